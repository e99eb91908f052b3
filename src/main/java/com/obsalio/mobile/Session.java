/*
 * Hands out a session id that is reused while calls come less than five minutes apart and is
 * rebuilt from the installation id plus the current time otherwise; every call stamps the last-use
 * time, and endSession wipes both stored values.
 */
package com.obsalio.mobile;

/**
 * <p>
 * Manages a session of an end-user.
 * </p>
 * 
 */
class Session {
	private static final String SESSION_SETTINGS = "sessionSetting";
	private static final String SESSION_ID = "sessionId";
	private static final String SESSION_ID_LAST_USED = "lastUseTime";

	protected static String getSessionId() {
		long diff;
		ObsalioLocalSession session = ObsalioLocalSession.getInstance(Obsalio.getContext());
		long lastUseTime = session.getLong(SESSION_SETTINGS, SESSION_ID_LAST_USED, 0);
		diff = System.currentTimeMillis() - lastUseTime;
		String sessionId = null;
		// A missing timestamp reads as 0, so diff is huge and a new id is built.
		if (diff <= 5 * 60 * 1000) {
			sessionId = session.getString(SESSION_SETTINGS, SESSION_ID, null);
		}
		if (sessionId == null) {
			sessionId = Obsalio.getInstallationID() + "." + System.currentTimeMillis();
		}
		session.put(SESSION_SETTINGS, SESSION_ID, sessionId);
		session.put(SESSION_SETTINGS, SESSION_ID_LAST_USED, System.currentTimeMillis());

		return sessionId;
	}

	protected static void endSession() {
		ObsalioLocalSession.getInstance(Obsalio.getContext()).clearAttributes(SESSION_SETTINGS);
	}
}
