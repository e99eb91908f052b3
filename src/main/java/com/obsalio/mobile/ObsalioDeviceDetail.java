package com.obsalio.mobile;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used for device registration  or updating device details.
 * <p>
 * <b>Example:</b>
 * </p>
 * <pre>
 * {@code
 * 		List<String> groups = new ArrayList<String>();
 * 		groups.add("group_1");
 *		groups.add("group_2");
 *		Map<String, Object> customFields = new HashMap<String,Object>();
 *		customFields.put("park2",2);
 *		customFields.put("park3",3);
 *		customFields.put("park4","values of park 4");
 * 
 *		ObsalioDeviceDetail mobileDevice = new ObsalioDeviceDetail(context, senderId, PushActivity.class);
 *		mobileDevice.setTags(groups);
 *		mobileDevice.setCustomFields(customFields);
 *		mobileDevice.setDeviceLocation(location);
 * }
 * </pre>
 */
public class ObsalioDeviceDetail {
	
	/**
	 * Fields are package-visible and are read directly from within the package.
	 */
	Context context;
	/**
	 * Set only by the package-private constructor; null otherwise.
	 */
	String regId;
	String senderId ;
	ObsalioGeoLocation deviceLocation;
	/**
	 * Starts as an empty mutable list, so addTag works without setTags being called first.
	 */
	List<String> tags = new ArrayList<String>();
	/**
	 * Defaults to false.
	 */
	boolean overrideTags = false;
	Map<String , Object> customFields = new HashMap<String, Object>();
	Class<? extends Activity> pushActivityClass;
	
	/**
	 * Constructor to create device information with specified {@link Context}
	 * @param context
	 */
	public ObsalioDeviceDetail(Context context) {
		this.context = context;
	}
	
	/**
	 * Constructor to create device information with specified {@link Context} and regId
	 * @param context
	 * @param regId GCM Registration id
	 */
	ObsalioDeviceDetail( Context context, String regId ){
		this.regId = regId;
		this.context = context;
	}

	/**
	 * Constructor to create device information with specified Context, gcm project id and callback activity when push notification is opened.
	 * @param context
	 * @param gcmProjectId GCM ProjectId
	 * @param pushOpenActivity push notification receive callback class
	 */
	public ObsalioDeviceDetail( Context context, String gcmProjectId, Class<? extends Activity> pushOpenActivity ){
		this.senderId = gcmProjectId;
		this.pushActivityClass = pushOpenActivity;
		this.context = context;
	}

	/**
	 * With this method, you can set {@link Context} object.
	 * @param context
	 */
	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * This method returns {@link Context} object.
	 * @return context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * With this method, you can set multiple groups at the same time to a specific device. 
	 * 
	 * <pre>
	 * {@code
	 * 		List<String> groups = new ArrayList<String>();
	 *		groups.add("group_1");
	 * 		groups.add("group_2");
	 * 		deviceDetail.setDeviceGroups(groups);
	 * }
	 * </pre>
	 * 
	 * @param deviceGroups
	 * @deprecated use setTags instead.
	 */
	@Deprecated
	public void setDeviceGroups(List<String> deviceGroups) {
		// Shares the same storage as setTags, so both names see the same list.
		this.setTags(deviceGroups);
	}
	
	/**
	 * This method retrieves the group list of specific device. 
	 * @return
	 * @deprecated use getTags instead.
	 */
	@Deprecated
	public List<String> getDeviceGroups() {
		return tags;
	}
	
	/**
	 * This method adds a group into specific device. 
	 * @param deviceGroup
	 * @deprecated use addTag instead.
	 */
	@Deprecated
	public void setDeviceGroup(String deviceGroup) {
		this.addTag(deviceGroup);
	}
	
	/**
	 * Sets all groups of a device.
	 * @param tags
	 */
	public void setTags( List<String> tags ){
		// The caller's list is stored by reference, not copied. Later addTag calls modify that
		// list, and a null list makes addTag throw. A list that cannot be modified makes addTag
		// throw as well.
		this.tags = tags;
	}
	
	/**
	 * adds a group to existing group list of device.
	 * @param tag
	 */
	public void addTag( String tag ){
		// Duplicates are not filtered; adding the same tag twice stores it twice.
		tags.add(tag);
	}
	
	/**
	 * returns a list of groups of a spesific device.
	 * @return
	 */
	public List<String> getTags(){
		// Returns the live list, so changes made by the caller show up on this device detail.
		return tags;
	}
	
	/**
	 * Sets all custom attributes of a device at the same time.
	 * 
	 * <pre>
	 * {@code
	 * 		Map<String, Object> customFields = new HashMap<String,Object>();
	 *		customFields.put("park2",2);
	 *		customFields.put("park3",3);
	 *		customFields.put("park4","values of park 4");
	 *		deviceDetail.setCustomFields(customFields);
	 * }
	 * </pre>
	 * @param customFields
	 */
	public void setCustomFields( Map<String , Object> customFields ){
		// Stored by reference, like setTags. A null map makes addCustomField throw.
		this.customFields = customFields;
	}
	
	/**
	 * This method adds a custom field into specific device. 
	 * @param fieldName field name
	 * @param fieldValue field value
	 */
	public void addCustomField( String fieldName, Object fieldValue ){
		// An existing field with the same name is overwritten.
		this.customFields.put(fieldName, fieldValue );
	}
	
	/**
	 * Retrieves custom attributes of device if exists.
	 * @return
	 */
	public Map<String , Object> getCustomFields(){
		// Returns the live map, not a copy.
		return this.customFields;
	}
	
	/**
	 * Sets GCM project id.
	 * @param senderId
	 */
	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}
	
	/**
	 * Returns gcm project identifier 
	 * @return
	 */
	public String getSenderId() {
		return senderId;
	}
	
	/**
	 * Sets the location information of the device.
	 * @param deviceLocation
	 */
	public void setDeviceLocation( ObsalioGeoLocation deviceLocation ){
		this.deviceLocation = deviceLocation;
	}
	
	/**
	 * This method retrieves location of a spesific device if exists.
	 * @return
	 */
	public ObsalioGeoLocation getDeviceLocation(){
		return this.deviceLocation;
	}
	
	/**
	 * Retrieves callback activity
	 * @return Activity class
	 */
	public Class<? extends Activity> getPushActivityClass() {
		return pushActivityClass;
	}

	/**
	 * Sets the push notification callback activity. This class is used when opened push notification received.
	 * @param pushActivityClass
	 */
	public void setPushActivityClass(Class<? extends Activity> pushActivityClass) {
		this.pushActivityClass = pushActivityClass;
	}

	public boolean isOverrideTags() {
		return overrideTags;
	}

	public void setOverrideTags(boolean overrideTags) {
		this.overrideTags = overrideTags;
	}
}
