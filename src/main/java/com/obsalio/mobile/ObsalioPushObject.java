/*
 * Holds one push notification as plain mutable fields. Every field starts as null or false and is
 * filled one by one through the setters, then read back through the getters. Nothing checks or
 * converts a value, and no method depends on another, so the setters can be called in any order.
 */
package com.obsalio.mobile;

import java.util.Date;
import java.util.Map;

/**
 * A push notification: what {@link ObsalioPushSender} sends and what
 * {@link ObsalioPushService#getNotification(String)} returns.
 */
public class ObsalioPushObject {

    /** Push types as the server names them ("pushType"). */
    public enum NotificationType {
        /**
         * pushType holds one of these five constants, or null while setPushType has not been
         * called.
         */
        STANDARD, RICH, URLPUSH, INTERACTIVE, POPUP
    }

    /** Read state of a push on the server. */
    public enum PushStatus {
        /**
         * With READ as the only constant, pushStatus is either READ or null, which is its value
         * before setPushStatus is called.
         */
        READ
    }

    private String notificationId;
    private String title;
    private String message;
    /**
     * The map is kept as given, not copied, so later changes the caller makes to it show through
     * getCustomData.
     */
    private Map<String, String> customData;
    private Map<String, String> eventCustomData;
    private boolean backgroundPush;
    /**
     * Dates are kept by reference as well, so changing a Date after passing it in changes what
     * this object holds.
     */
    private Date sendDate;
    private Date createDate;
    private PushStatus pushStatus;
    private NotificationType pushType;
    private String category;
    private String logoUrl;

    public ObsalioPushObject() {
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Key-value pairs delivered with the push. */
    public Map<String, String> getCustomData() {
        return customData;
    }

    public void setCustomData(Map<String, String> customData) {
        this.customData = customData;
    }

    public void setEventCustomData(Map<String, String> eventCustomData) {
        this.eventCustomData = eventCustomData;
    }

    /** True when the push is delivered to the app without a notification. */
    public boolean isBackgroundPush() {
        return backgroundPush;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setPushStatus(PushStatus pushStatus) {
        this.pushStatus = pushStatus;
    }

    public NotificationType getPushType() {
        return pushType;
    }

    public void setPushType(NotificationType pushType) {
        this.pushType = pushType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
