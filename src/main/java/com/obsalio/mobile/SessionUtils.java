/*
 * Collects session data: the sorted names of raw resources starting with nps_, found by reflection
 * on the app's R class, and a first-open flag that reads true once.
 */
package com.obsalio.mobile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Utility methods fetching data to establish a session
 * 
 * 
 */
class SessionUtils {
	private static final String LOG_TAG = "Obsalio SessionUtils";

	static ArrayList<String> getPushSounds() {
		ArrayList<String> soundFileNames = new ArrayList<String>();

		try {
			int rawIndex = -1;
			Class<?> c = Class.forName(Obsalio.getContext().getPackageName() + ".R");
			Class<?>[] sourceClasses = c.getClasses();
			for (int i = 0; i < sourceClasses.length; i++) {
				// Nested classes are named like pkg.R$raw, so the part after $ is matched against
				// raw.
				if (sourceClasses[i].getName().split("\\$")[1].equals("raw")) {
					rawIndex = i;
					break;
				}
			}

			if (rawIndex != -1) {
				Field[] fs = sourceClasses[rawIndex].getFields();
				for (int j = 0; j < fs.length; j++) {
					if (fs[j].getName().startsWith("nps_")) {
						soundFileNames.add(fs[j].getName());
					}
				}
				// Names are sorted for a stable order; on any error or when none match, an empty
				// list is returned.
				if (!soundFileNames.isEmpty()) {
					Collections.sort(soundFileNames);
					return soundFileNames;
				}
			}
		} catch (Exception e) {
			Logging.warn(LOG_TAG, "Can not retrieve push sound files.", e);
		}

		return soundFileNames;
	}

	static boolean isFirstOpen() {
		 ObsalioLocalSession session = ObsalioLocalSession.getInstance(Obsalio.getContext());
		 boolean isFirst = session.getBoolean("generalSettings", "isFirst", false);
		 // The flag is reset when it is read as true, so only one call returns true; a missing
		 // flag reads false.
		 if(isFirst) {
			 session.put("generalSettings", "isFirst", false);
			 return true;
		 } else {
			 return false;
		 }
	}
}
