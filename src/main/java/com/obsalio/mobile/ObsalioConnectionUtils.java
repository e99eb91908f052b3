package com.obsalio.mobile;

import com.obsalio.mobile.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides post/get request capabilities for
 * RESTful API Call
 * 
 * For internal purpose only
 */
public class ObsalioConnectionUtils {
	
	/**
	 * Timeouts are in milliseconds and static, so they are shared by every request. The setters
	 * below change them for all later requests.
	 */
	private static int CONNECTION_TIMEOUT = 15*1000;     // 15 seconds 
	private static long CONN_MGR_TIMEOUT = 15*1000;      // 15 seconds
	private static int SOCKET_TIMEOUT = 50*1000;         // 50 seconds
	
	
	/**
	 * Executes post request with given URL with specified parameters.
	 * @param url the url to request.
	 * @param params the parameters to send, any of the values will added request 
	 * @return String the content response
	 * @throws ObsalioException with error code and error message.
	 */
	static String makePostRequest( String url, Map<String, String> params ) throws ObsalioException {
		// The API key is checked before anything is built, so a missing key fails without any
		// network work.
		Obsalio.checkApiKey();
		
		// A null map is treated as no extra parameters.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		
		List<BasicNameValuePair> qparams = new LinkedList<BasicNameValuePair>();
		
		// The fixed SDK parameters go first. The list allows duplicates, so a caller key such as
		// "sdk" is sent a second time rather than replacing this one.
		qparams.add(new BasicNameValuePair("sdk", "android"));
        qparams.add(new BasicNameValuePair("sdkVersion", "2.9.2"));
        // Only POST sends the security token in the query string; GET carries it in the header
        // alone.
        qparams.add(new BasicNameValuePair("st", Obsalio.getSecurityToken(Obsalio.getContext())));
        qparams.add(new BasicNameValuePair("iid", Obsalio.getInstallationID() ));
        qparams.add(new BasicNameValuePair("sid", Session.getSessionId() ));
        
		for (String key : params.keySet()) {
			qparams.add(new BasicNameValuePair(key, params.get(key)));
		}
		
		// Produces form-encoded pairs, e.g. "sdk=android&sdkVersion=2.9.2&...".
		String paramString = URLEncodedUtils.format(qparams, "UTF-8");
		
		// A '?' is added unless the url already ends with one, so "/path" becomes
		// "/path?sdk=android&...".
		if (!url.endsWith("?")) {
			url += "?" ;
		}
		
		url += paramString;
		// Every parameter travels in the query string; no entity is set on this request.
		HttpClient httpclient = null;
		try {
			// A new client is built per call, so it picks up the current timeout values.
			httpclient = new DefaultHttpClient(getHttpParams());
			HttpPost httppost = new HttpPost(url);
			
			// setHeader replaces any existing value; the headers below are appended.
			httppost.setHeader("X-obsalio-api-key", Obsalio.getSecurityToken(Obsalio.getContext()));
			httppost.addHeader("X-obsalio-sdk", "android");
			httppost.addHeader("X-obsalio-sdk-version", "2.9.2");
			httppost.addHeader("Content-Type", "application/json;charset=UTF-8");
			
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			int response_code = response.getStatusLine().getStatusCode();
			// The body is read before the status is checked, so a server error message can go into
			// the exception.
			String responseBody = getResponseContent(response);
			checkServerMessage(responseBody, response_code);
			return responseBody;
			
		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so this catch must stay before
			// the IOException one.
			throw new ObsalioException(ObsalioException.ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Client Protol Exception when connecting to Obsalio.");
		} catch (IOException e) {
			throw new ObsalioException(ObsalioException.ErrorCode.EC_IO_EXCEPTION, "IO Exception occurred when posting request.");
		} catch(ObsalioException e){
			// Rethrown unchanged so the generic catch below does not wrap it in a runtime
			// exception.
			throw e;
		}catch(Exception e){
			// Any other exception becomes unchecked, with the original kept as the cause.
			throw new ObsalioRuntimeException("Exception occurred while executing your request. "
					+ "Probably Obsalio api call code is written on a main thread. "
					+ "Network operations must work on background threads on Android SDK version 3.1 or higher.", e);
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
	
	/**
	 * This function makes get requests with given parameters.
	 * <pre>
	 * {@code 
	 * 	Map<String, String> paramMap = new HashMap<String, String>();
	 *  paramMap.put("k1", "v1");
	 *  String response = ObsalioConnectionUtils.makeGetRequest("/*path", paramMap);
	 * }
	 * </pre>
	 * @param url the path to request
	 * @param params the parameters to request
	 * @return the content response, or an empty string if there is no response
	 * @throws ObsalioException throws exception if an error occurs
	 */
	static String makeGetRequest( String url, Map<String, String> params ) throws ObsalioException {
		Obsalio.checkApiKey();
		
		if (params == null) {
			params = new HashMap<String, String>();
		}
		
		List<BasicNameValuePair> qparams = new LinkedList<BasicNameValuePair>();
		
		qparams.add(new BasicNameValuePair("sdk", "android"));
        qparams.add(new BasicNameValuePair("sdkVersion", "2.9.2"));
        qparams.add(new BasicNameValuePair("iid", Obsalio.getInstallationID() ));
        qparams.add(new BasicNameValuePair("sid", Session.getSessionId() ));
        
		for (String key : params.keySet()) {
			qparams.add(new BasicNameValuePair(key, params.get(key)));
		}
		
		String paramString = URLEncodedUtils.format(qparams, "UTF-8");
		
		if (!url.endsWith("?")) {
			url += "?" ;
		}
		url += paramString;
		
		HttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient(getHttpParams());
			HttpGet httpget = new HttpGet(url);
			
			httpget.setHeader("X-obsalio-api-key", Obsalio.getSecurityToken(Obsalio.getContext()) );
			httpget.addHeader("X-obsalio-sdk", "android");
			httpget.addHeader("X-obsalio-sdk-version", "2.9.2");
			
			// Execute HTTP Get Request
			
			HttpResponse response = httpclient.execute(httpget);
			// A null response gives an empty string instead of an error.
			if(response!=null){
				int response_code = response.getStatusLine().getStatusCode();
				String responseBody = getResponseContent(response);			
				checkServerMessage(responseBody, response_code);
				return responseBody;
				
			}
			return "";
			
		} catch (ClientProtocolException e) {
			throw new ObsalioException(ObsalioException.ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Client Protol Exception when connecting to Obsalio.");
		} catch (IOException e) {
			throw new ObsalioException(ObsalioException.ErrorCode.EC_IO_EXCEPTION, "IO Exception occurred when posting request.");
		} catch(ObsalioException e){
			throw e;
		} catch(Exception e){
			throw new ObsalioRuntimeException("Exception occurred while executing your request. "
					+ "Probably Obsalio api call code is written on a main thread. "
					+ "Network operations must work on background threads on Android SDK version 3.1 or higher.", e);
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
	
	/**
	 * This function reads response from server and inserts it into a {@link String} 
	 * @param httpResponse the {@link HttpResponse} Object to read the response 
	 * @return {@link String} which contains response from Server
	 */
	static String getResponseContent(HttpResponse httpResponse) throws IOException {
		// Returned as is when there is no entity or the body is empty.
		String responseBody = "";
		HttpEntity entity = httpResponse.getEntity();
		if (entity != null) {
			// Read Response from Server is JSON Formatted string.
			InputStream instream = null;
			try{
			instream = entity.getContent();
			BufferedReader r = new BufferedReader(new InputStreamReader(instream, "utf8"));
			// readLine drops line terminators, so "a\nb" comes back as "ab".
			for (String line; (line = r.readLine()) != null; ) {
			    responseBody += line;
			}
			}catch(Exception ex){
				// A read failure is logged and thrown, so a partial body is never returned.
				Logging.error("parse", "Error is: "+ ex);
				throw new IOException("Error reading response from Obsalio.", ex);
			}finally{
				if (instream != null) {
					try {
						instream.close();
					} catch (IOException e) {
						Logging.error("parse", "Error is: "+ e);
					}
				}
			}
			
		}
		
		return responseBody;
		
	}
	
	/**
	 * This function check response from server for error messages 
	 * @param responseBody response from the Server
	 * @param httpResponseCode HTTP status code of the response
	 * @throws ObsalioException with error code and error message.
	 */
	private static void checkServerMessage(String responseBody, int httpResponseCode ) throws ObsalioException {
		// A blank body skips the JSON checks; only its status is checked.
		if(StringUtils.isNotBlank(responseBody)){
			try {
				JSONObject json = new JSONObject(responseBody);
				// For 400 and 500 the server's own "message" is preferred over a generic text.
				if(httpResponseCode == 400 || httpResponseCode == 500){
					if(json.has("message")){
						throw new ObsalioException(ObsalioException.ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION,	json.getString("message"));
					}else{
						throw new ObsalioException(ObsalioException.ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred with HTTP Code : "+httpResponseCode);
					}
				}
				
				// Every other non-200 status fails with the status code alone.
				if(httpResponseCode != 200){
					throw new ObsalioException(ObsalioException.ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred with HTTP Code : "+httpResponseCode);
				}
				
				// Even a 200 response can carry an error; codes 5001 and 5003 both map to
				// EC_LIMIT_EXCEEDED, and other codes pass.
				if (json.has("code") && json.has("message")) {
					String code = json.getString("code");
					String message = json.getString("message");
					if(code.equals("5001")){
						throw new ObsalioException(ObsalioException.ErrorCode.EC_LIMIT_EXCEEDED, message);
					}else if(code.equals("5003")){
						throw new ObsalioException(ObsalioException.ErrorCode.EC_LIMIT_EXCEEDED, message);
					}
				}
				
			} catch (JSONException e) {
				// A body that is not JSON is only logged, so such a response passes only with
				// status 200.
				Logging.error("ObsalioConnectionUtils", "Can not read message", e);
				if(httpResponseCode != 200){
					throw new ObsalioException(ObsalioException.ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred with HTTP Code : "+httpResponseCode);
				}
			}
		}else if(httpResponseCode != 200){
			throw new ObsalioException(ObsalioException.ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred with HTTP Code : "+httpResponseCode);
		}
	}
	
	/**
	 * This function sets timeout for http requests and other connections
	 * @return {@link HttpParams}
	 */
	private static HttpParams getHttpParams() {
		HttpParams httpParams = new BasicHttpParams();
		// Connection timeout limits connecting; SO timeout limits waiting for data; the manager
		// timeout limits waiting for a pooled connection.
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
		ConnManagerParams.setTimeout(httpParams, CONN_MGR_TIMEOUT);
		return httpParams;
	}
	
	/**
	 * Sets the default connection timeout for the connection between device and Obsalio server in millis (default is 15 sec)
	 * <p>
	 * <b>note:</b> defaultConnectionTimeoutMillis should greater than 5000 millis
	 * @param defaultConnectionTimeoutMillis 
	 */
	public static void setConnectionTimeout(long defaultConnectionTimeoutMillis) {
		// Values of 5000 or less are silently ignored. For example, 20000 sets both the manager
		// and connection timeouts to 20000.
		if (defaultConnectionTimeoutMillis > 5000) {
			CONN_MGR_TIMEOUT = defaultConnectionTimeoutMillis;
			// A value above Integer.MAX_VALUE wraps when cast to int here.
			CONNECTION_TIMEOUT  = (int) defaultConnectionTimeoutMillis;
		}
	}
	
	/**
	 * Sets the default connection read timeout for the connection between device and Obsalio server in millis (default is 50 sec)
	 * <p>
	 * <b>note:</b> defaultSocketTimeoutMillis should be greater than 10000 millis
	 * @param defaultSocketTimeoutMillis
	 */
	public static void setReadTimeout(int defaultSocketTimeoutMillis) {
		// Values of 10000 or less are silently ignored and the current value is kept.
		if (defaultSocketTimeoutMillis > 10000) {
			SOCKET_TIMEOUT = defaultSocketTimeoutMillis;
		}
	}
	
}
