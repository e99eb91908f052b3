/*
 * Bootstraps the SDK through static methods. Each init variant first resolves an application
 * context and stores the API key in ObsalioLocalSession under generalSettings/apiKey. It then
 * checks the INTERNET permission and, depending on configuration, registers push, the exception
 * reporter, location tracking and the push inbox. Last, it builds AppInfo and starts a session
 * through SessionManager. The Application-only variants read assets/obsalio.properties into an
 * ObsalioProperties builder and pass the result to the three-argument init. The key slot is
 * shared: setLoggedUserSecurityToken swaps a user token into it, and finish puts the saved value
 * back.
 */
package com.obsalio.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.obsalio.mobile.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * Main class that holds Obsalio API and application settings. 
 *
 */
public class Obsalio
{
	/**
	 * Shared by every static helper here and also reset by ObsalioActivity.onCreate; it must be
	 * set before checkConnection or writeApiKeyToSharedPref run, because both read it instead of
	 * their own arguments.
	 */
	private static Context appContext;
	/**
	 * Filled by initializeAppInfo during init and null before that.
	 */
	protected static AppInfo appInfo;
	private static String INTERNET_PERM = "android.permission.INTERNET";
	private static final String LOG_TAG ="Obsalio";
	
	// For keeping root user's security token when logged with another user. 
	private static String securityTokenBackup;
	
	/**
	 * The class is static-only, and the private constructor stops instantiation.
	 */
	private Obsalio(){};
	
	/**
	 * This older entry point takes the key directly, always registers the exception reporter and
	 * starts the session with no callback; push and location are not configured here.
	 */
	@Deprecated
	public static void init(Context context, String apiKey){
		if(context == null){
			throw new ObsalioRuntimeException("Context can not be null! Use getApplicationContext() or this instead null!");
		}
		// Assigned before checkConnection and writeApiKeyToSharedPref, which both read the static
		// context.
		appContext = context.getApplicationContext();
		checkConnection();
		
		writeApiKeyToSharedPref(apiKey,appContext);

		initializeAppInfo();
		ObsalioExceptionReporter.register();
		SessionManager.initSession(null);
	}
	
	public static void init(Application application, final ObsalioCallback<Void> callback){
		if(application == null){
			throw new ObsalioRuntimeException("Application can not be null! You should call init from Application class of your application!");
		}
		setContext(application.getApplicationContext());
		
		/*
		 * Read all the properties from obsalio.properties file
		 * Then create a ObsalioProperties object and start Obsalio SDK.
		 */
		try{
			AssetManager assetManager = application.getAssets();
			Properties properties = new Properties();
			// Any IOException from opening, loading or closing this stream lands in the catch at
			// the end and is rethrown as ObsalioRuntimeException with the missing-file message.
			InputStream propertiesStream = assetManager.open("obsalio.properties");
			try{
				properties.load(propertiesStream);
			}finally{
				propertiesStream.close();
			}
			
			checkConnection();
			
			String apiKey = properties.getProperty("apiKey");
			// The key is written here and again by the delegated init; a blank apiKey throws at
			// this point.
			writeApiKeyToSharedPref(apiKey,application);
			
			String obsalioSubDomain = properties.getProperty("obsalioSubDomain");
			// A blank subdomain leaves URLConstants unchanged.
			if(StringUtils.isNotBlank(obsalioSubDomain)){
				URLConstants.setObsalioSubDomain(obsalioSubDomain);
			}
			
			ObsalioProperties.Builder builder = new ObsalioProperties.Builder(apiKey);
			
			String googleProjectNumber = properties.getProperty("googleProjectNumber");
			String pushActivityClass = properties.getProperty("pushActivityClassName");
			// Push is configured only when both keys are present; if just one is set, push is
			// skipped and the warning below is logged.
			if(StringUtils.isNotBlank(pushActivityClass) && StringUtils.isNotBlank(googleProjectNumber)){
				try {
					Class<?> activityClass = Class.forName(pushActivityClass);
					// The named class must be an Activity subclass; otherwise init fails with
					// ObsalioRuntimeException, as it also does when the class cannot be loaded.
					if(Activity.class.isAssignableFrom(activityClass)){
						@SuppressWarnings("unchecked")
						Class<? extends Activity> pushActivityClazz = (Class<? extends Activity>) Class.forName(pushActivityClass);
						builder.pushActivityClass(pushActivityClazz);
						builder.googleProjectNumber(googleProjectNumber);
					}else{
						throw new ObsalioRuntimeException(pushActivityClass+" is not an Activity. Be sure that you are trying to register with an Activity.");
					}
				} catch (ClassNotFoundException e) {
					throw new ObsalioRuntimeException("Can not register push. Push activity class with name "+ pushActivityClass +" can not be found! Please update assets/obsalio.properties file.",e);
				}
			}else{
				Logging.warn(LOG_TAG, "Can not register push from Obsalio.init(Application) method. You need to add both Google project number and activity class name to register push.");
			}
			
			String logLevelString = properties.getProperty("logLevel");
			if(StringUtils.isNotBlank(logLevelString)){
				try{
					// valueOf needs the exact, case-sensitive enum constant name; an unknown name
					// throws IllegalArgumentException, which is logged and leaves the builder's
					// level unchanged.
					Logging.LogLevel level = Logging.LogLevel.valueOf(logLevelString);
					builder.logLevel(level);
				}catch(Exception e){
					Logging.error(LOG_TAG, "Log level can not be read. Name is not proper. Please check.", e);
				}
			}else{
				Logging.warn(LOG_TAG, "Log level is not defined in assets/obsalio.properties file. Default is ERROR.");
			}
			
			String locationEnabledString = properties.getProperty("locationEnabled");
			if(StringUtils.isNotBlank(locationEnabledString)){
				// parseBoolean gives true only for "true" in any letter case, so a value such as
				// "yes" or "1" turns tracking off instead of being ignored.
				boolean locationEnabled = Boolean.parseBoolean(locationEnabledString);
				builder.locationTrackingEnabled(locationEnabled);
			}else{
				Logging.warn(LOG_TAG, "Location tracking setting is not defined in assets/obsalio.properties file. Default is false.");
			}
			
			String exceptionReportingEnabledString = properties.getProperty("exceptionReportingEnabled");
			if(StringUtils.isNotBlank(exceptionReportingEnabledString)){
				boolean exceptionReportingEnabled = Boolean.parseBoolean(exceptionReportingEnabledString);
				builder.exceptionReportingEnabled(exceptionReportingEnabled);
			}else{
				Logging.warn(LOG_TAG, "Exception reporting setting is not defined in assets/obsalio.properties file. Default is true.");
			}
			
			String pushInboxEnabledString = properties.getProperty("pushInboxEnabled");
			if(StringUtils.isNotBlank(pushInboxEnabledString)){
				boolean pushInboxEnabled = Boolean.parseBoolean(pushInboxEnabledString);
				builder.pushInboxEnabled(pushInboxEnabled);
			}else{
				Logging.warn(LOG_TAG, "Push inbox setting is not defined in assets/obsalio.properties file. Default is false.");
			}
			
			String popupRetrievalOnStartupEnabledString = properties.getProperty("popupRetrievalOnStartupEnabled");
			if(StringUtils.isNotBlank(popupRetrievalOnStartupEnabledString)){
				boolean popupRetrievalOnStartupEnabled = Boolean.parseBoolean(popupRetrievalOnStartupEnabledString);
				builder.popupEnabled(popupRetrievalOnStartupEnabled);
			}else{
				Logging.warn(LOG_TAG, "Pop-up setting is not defined in assets/obsalio.properties file. Default is false.");
			}
			// The settings produced by builder.build() are applied by the three-argument init.
			init(application, builder.build(), callback);
		}catch(IOException ioe){
			throw new ObsalioRuntimeException("obsalio.properties file is missing from assets folder. Please add obsalio.properties file to assets folder. See the reference doc for more detail!");
		}
	}
	
	public static void init(Application application, ObsalioProperties properties)
	{
		init(application, properties, null);
	}
	
	/**
	 * Order matters on this main path: context, API key, connectivity check, optional features,
	 * AppInfo, and the session last, whose callback receives the outcome.
	 */
	public static void init(Application application, ObsalioProperties properties, ObsalioCallback<Void> callback)
	{ 
		if(application == null || properties == null){
			throw new ObsalioRuntimeException("Application and Properties can not be null! You should call init from Application class of your application!");
		}
		setContext(application.getApplicationContext());

		// Fails before anything is stored when StringUtils.isNotBlank rejects the key.
		if(!StringUtils.isNotBlank(properties.getApiKey())){
			throw new ObsalioRuntimeException("Api key can not be null!");
		}
		writeApiKeyToSharedPref(properties.getApiKey(),application);
		
		checkConnection();
		
		if(StringUtils.isNotBlank(properties.getGoogleProjectNumber()) && properties.getPushActivityClass() != null){
			try
			{
				String pushActivityClassName = properties.getPushActivityClass().getName();
				// The push activity's class name is stored in ObsalioLocalSession under
				// ObsalioPushActivity/class.
				ObsalioLocalSession.getInstance(application.getApplicationContext()).put("ObsalioPushActivity", "class", pushActivityClassName);
				
				// The unregister_called flag is read from pushSettings with a default of false;
				// when it is set, the registration below is skipped.
				boolean unregisterCalled = ObsalioLocalSession.getInstance(application)
												.getBoolean("pushSettings", "unregister_called", false);
				
				// Registration runs only when the device is not registered or has no registration
				// id, and no unregister was recorded; an existing registration is left as it is.
				if(!ObsalioPushService.isRegistered(Obsalio.getContext()) || !StringUtils.isNotBlank(ObsalioPushService.getRegistrationId(appContext))){
					if(!unregisterCalled){
						ObsalioPushService.register(Obsalio.getContext(), properties.getGoogleProjectNumber(), properties.getPushActivityClass());
					}
				}
			}
			catch (ObsalioException e)
			{
				Logging.error(LOG_TAG, "Can not register push! ", e);
			}
		}
	
		// These flags are read from ObsalioProperties.get(), not from the properties parameter.
		if(ObsalioProperties.get().isExceptionReportingEnabled()) ObsalioExceptionReporter.register();
		
		// If location settings is true then start location service. 
		if(ObsalioProperties.get().isLocationTrackingEnabled()) startLocationTracking();


		// Both branches make an explicit call, so the inbox state follows the current setting on
		// every init.
		if(ObsalioProperties.get().isPushInboxEnabled()){
			ObsalioPushService.enablePushInbox();
		}else{
			ObsalioPushService.disablePushInbox();
		}
		
		initializeAppInfo();
	
		// The session starts last, after AppInfo has been built and stored.
		SessionManager.initSession(callback);
	}
	
	/**
	 * Convenience form that passes a callback ignoring both success and failure.
	 */
	public static void init(final Application application){
		init(application, new ObsalioCallback<Void>() {

			@Override
			public void onSuccess(Void result) {}

			@Override
			public void onFail(ObsalioException e) {}
		});
	}
	
	public static void setContext(Context context){
		appContext = context;
	}
	
	public static Context getContext(){
		return appContext;
	}
	
	/**
	 * Returns null until something stores generalSettings/appIIDStr.
	 */
	public static String getInstallationID(){
		return ObsalioLocalSession.getInstance(getContext()).getString("generalSettings", "appIIDStr", null);
	}
	
	/**
	 * The context argument is not used. The value comes from the shared generalSettings/apiKey
	 * slot, which holds either the API key or a logged-in user's token.
	 */
	public static String getSecurityToken(Context context){
		return ObsalioLocalSession.getInstance(getContext()).getString("generalSettings", "apiKey", null);
	}
	
	public static AppInfo getAppInfo(){
		return appInfo;
	}
	
	/**
	 * Lack of connectivity, or a failure to read the network state, is only logged; a missing
	 * INTERNET permission is the only condition here that aborts init.
	 */
	private static void checkConnection(){ 
		try{
			if(!AppUtils.isOnline(appContext)){
				Logging.error(LOG_TAG, "NO CONNECTION! App can not connect to the internet. Please check your internet connection!");
			}
		}catch (Exception e) {
			Logging.error(LOG_TAG, "Network state can not be read!");
		}
		
		if(!AppUtils.checkAppHasPermission(appContext, INTERNET_PERM)){
			throw new ObsalioRuntimeException("No internet permission! Add this permission to Manifest.xml file: <uses-permission android:name=\"android.permission.INTERNET\" />");
		}
	}
	
	/**
	 * Builds a new AppInfo on each call and stores its JSON form under generalSettings/appInfoStr,
	 * replacing any earlier value.
	 */
	private static void initializeAppInfo(){
		AppInfoCreator appInfoCreator = new AppInfoCreator(appContext);
		appInfo = new AppInfo();
		appInfoCreator.fillAppInfo(appInfo);
		
		ObsalioLocalSession.getInstance(getContext())
						.put("generalSettings",
								"appInfoStr", appInfo.getAppInfoInJsonFormat().toString());
	}
	
	/**
	 * Only one backup is kept, so a second call before finish overwrites it with whatever token is
	 * current at that moment.
	 */
	static void setLoggedUserSecurityToken(String securityToken){
		/*
		 * Keep the current token so that finish() can restore it.
		 */
		securityTokenBackup = getSecurityToken(getContext());
		writeApiKeyToSharedPref(securityToken,getContext());
	}
	
	/**
	 * Restores the backed-up token once and clears it, so any call after the first does nothing.
	 */
	private static void setRootSecurityToken(){
		if(securityTokenBackup != null){
			writeApiKeyToSharedPref(securityTokenBackup,getContext());
			securityTokenBackup = null;
		}
	}
	
	/**
	 * Synchronous read of the cached id, which is null until the asynchronous overload has stored
	 * one.
	 */
	static String getUniqueDeviceId()
	{
		return ObsalioLocalSession.getInstance(getContext()).getString("generalSettings", "appDIDStr", null);
	}

	/**
	 * When an id is cached, it is returned at once on the calling thread. Otherwise one is
	 * resolved on a background thread, cached, and delivered from onPostExecute.
	 */
	static void getUniqueDeviceId(final ObsalioCallback<String> callback)
	{
		final ObsalioLocalSession nls = ObsalioLocalSession.getInstance(getContext());
		
		String cacheDeviceUniqueId = nls.getString("generalSettings", "appDIDStr", null);
		if(!TextUtils.isEmpty(cacheDeviceUniqueId)){
			callback.onSuccess(cacheDeviceUniqueId);
			return;
		}
		
		new AsyncTask<Void, Void, String>() {
			
			@Override
			protected String doInBackground(Void... params)
			{
				String deviceUniqueID = null;
				
				// 0 means Google Play Services is available
				if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(Obsalio.getContext()) == 0)
				{
					try
					{
						// Any failure while fetching the advertising id leaves deviceUniqueID
						// null, so the fallback below runs.
						AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(Obsalio.getContext());
						deviceUniqueID = adInfo.getId();
					}catch (Exception e){/*Ignore exception*/}
				}
				
				// Fallback order: advertising id, then ANDROID_ID, then a random UUID when
				// ANDROID_ID is empty or equals the fixed value compared below.
				if(TextUtils.isEmpty(deviceUniqueID))
				{
					String androidId = Settings.Secure.getString(
							Obsalio.getContext().getContentResolver(),
							Settings.Secure.ANDROID_ID);
					
					if(TextUtils.isEmpty(androidId) || TextUtils.equals(androidId, "9774d56d682e549c")){
						deviceUniqueID = UUID.randomUUID().toString();
					}else{
						deviceUniqueID = androidId;
					}
				}
				
				return deviceUniqueID;
			}
			
			protected void onPostExecute(String result) 
			{
				super.onPostExecute(result);
				// Caching the result means later calls, including after the random UUID path, take
				// the early return and get the same id.
				nls.put("generalSettings", "appDIDStr", result);
				callback.onSuccess(result);
			}
		}.execute();
	}
	
	/**
	 * Ends a user session by putting the backed-up token back into the key slot.
	 */
	static void finish(){
		setRootSecurityToken();
	}
	
	/**
	 * Throws when no key or token has been stored yet.
	 */
	static void checkApiKey(){
		if(getSecurityToken(getContext()) == null){
			throw new ObsalioRuntimeException("Apikey cannot be null, please call Obsalio.init(Application) method first!");
		}
	}
	
	/**
	 * The write goes through getContext(), not the context argument, so the static context must
	 * already be set; a blank key throws before anything is written.
	 */
	private static void writeApiKeyToSharedPref(String apiKey, Context context){
		if(!StringUtils.isNotBlank(apiKey)){
			throw new ObsalioRuntimeException("Apikey cannot be null, please call Obsalio.init() method with a proper api key!");
		}
		
		ObsalioLocalSession.getInstance(getContext()).put("generalSettings", "apiKey", apiKey);
	}
	
	/**
	 * Starts location updates only when the location classes are on the classpath and the app
	 * holds either coarse or fine location permission; otherwise it logs and returns.
	 */
	static void startLocationTracking(){
		/*
		 * Check if Google Play location service is included in the project
		 */
		try{
			// This reflection probe fails with ClassNotFoundException when the location library is
			// absent.
			Class.forName("com.google.android.gms.location.LocationListener");
		}catch(ClassNotFoundException cnfe){
			Logging.warn(LOG_TAG, "You did not include Google Play Services library project to your application. Location tracking can not be started.");
			return;
		}

		/*
		 * If here, Google Play Location Service exists, Then look permission 
		 */
		if((AppUtils.checkAppHasPermission(getContext(), "android.permission.ACCESS_COARSE_LOCATION")
				|| AppUtils.checkAppHasPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION"))){
			// Sets an interval of 15*60 = 900 seconds, a displacement of 150 meters and a fastest
			// interval of 10*60*1000 = 600000 ms, which is 10 minutes.
			ObsalioLocationSettings locationSettings = new ObsalioLocationSettings();
			// 104 is the low power priority
			locationSettings.setIntervalSeconds(15*60).setIntervalMeters(150).setFastestInterval(10 * 60 *1000).setPriority(104);
			try{
				ObsalioLocationService.init(locationSettings, Obsalio.getContext());
				// A failure in either init or start is logged rather than thrown, so init still
				// completes.
				LocationService.startLocationService(LOG_TAG);
			}catch(ObsalioException ne){
				Logging.error("Obsalio Location", "Location Service can not be started. Cause: ", ne);
			}
		}else{
			Logging.warn("Obsalio Location", "App does not have location permission, Location Service can not be started.");
		}
	}
}
