/*
 * Receives action events from JavaScript in a rich push or popup page and forwards them as events.
 * Each event is tagged with the push id and, when given, the push creation date.
 */
package com.obsalio.mobile;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

final class JavascriptEventHandler 
{
	private String pushId = null;
    /**
     * Boxed so that null can mean the one-argument constructor was used; "pcdt" is then left out.
     */
    private Long createDate = null;
    
    public JavascriptEventHandler(String pushId)
	{
        this.pushId = pushId;
    }
    
    public JavascriptEventHandler(String pushId, long createDate)
    {
    	this.pushId = pushId;
    	this.createDate = createDate;
    }	

	/**
	 * Exposed to page JavaScript through the JavascriptInterface annotation; it expects a JSON
	 * string with "et" (event type) and a "data" object.
	 */
	@JavascriptInterface
	public void eventOccured(String event) 
	{
		Logging.info("JavascriptEventHandler", "Event occured in rich push html!");
		
		try 
		{
			JSONObject eventObj = new JSONObject(event);
			// A missing "et" or "data" throws JSONException, so the event is logged as malformed
			// and not sent.
			String eventType = eventObj.getString("et");
			JSONObject data = eventObj.getJSONObject("data");
			data.put("pid", pushId);
            if(createDate != null)
                data.put("pcdt", createDate);
			String pushType = null;
			if("nm:RichPushActionEvent".equals(eventType))
			{	
				pushType = "RICH";
			}
			else if("nm:PopupActionEvent".equals(eventType))
			{
				pushType = "POPUP";
			}
			// For event types other than the two above pushType stays null, and Android's
			// JSONObject.put with a null value removes "pt" instead of storing it.
			data.put("pt", pushType);
			
			ObsalioEvent.sendEvent(eventType, data);
		} 
		catch (ObsalioException e) 
		{
			Logging.error("JavascriptEventHandler", e.getMessage());
		} 
		catch (JSONException e) 
		{
			Logging.error("JavascriptEventHandler", "Malformed event json, "+e.getMessage());
		}
		
	}

}
