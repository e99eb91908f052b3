/*
 * Plain holder for one chat line. The time is in milliseconds, as ChatListAdapter turns it into a
 * Date, and the sender decides which bubble is drawn.
 */
package com.miterix.model;

/**
 * One chat line. The status is changed from a scheduler thread, so it is volatile.
 */
public class ChatMessage {

    private String messageText;
    private long messageTime;
    private UserType userType;
    /**
     * Being volatile, a status written by the scheduler thread is seen by the UI thread's next
     * read in getView, without locking.
     */
    private volatile Status messageStatus;

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public Status getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(Status messageStatus) {
        this.messageStatus = messageStatus;
    }
}
