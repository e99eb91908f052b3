/*
 * Installs a process-wide uncaught exception handler that reports crashes as
 * "nm:AppExceptionEvent" analytics events and then passes them on to the handler that was
 * installed before. register wraps the current default handler in an inner Handler unless one is
 * already installed. getInstance registers on demand and reaches the reporter through that
 * installed Handler. The public sendExceptionReport reports caught exceptions with "ih" true. The
 * crash path passes false, calls AppLifeCycleTracker.killApp first, and then delegates to the
 * previous handler.
 */
package com.obsalio.mobile;

import android.os.Environment;
import android.os.StatFs;

import com.obsalio.mobile.util.StringUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This singleton class reports any uncaught exceptions after application is crashed
 * <p>
 * <p/>
 * Exceptions are detected using a standard Java {@link Thread.UncaughtExceptionHandler}.
 * <p>
 * <p/>
 * Exceptions are sent with {@link ObsalioEvent#sendEvent(String, org.json.JSONObject)} with type <code>nm:AppExceptionEvent</code>. 
 */
public final class ObsalioExceptionReporter {
	private static final String LOG_TAG_NAME = "Obsalio Analytics";

	/**
	 * Get the singleton instance of {@code ObsalioExceptionReporter}.
	 * Registers the exception handler first if it is not the current default handler.
	 *
	 * @return Returns exception reporter.
	 *         {@link #register}
	 */
	private static ObsalioExceptionReporter getInstance() {
		// If another library has replaced the default handler since then, registering again wraps
		// that one.
		final Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (!(currentHandler instanceof Handler)) {
			register();
		}

		// After register, the default handler is a Handler, and its field leads back to the
		// reporter that owns it.
		return ((Handler) Thread.getDefaultUncaughtExceptionHandler()).exceptionReporter;
	}

	/**
	 * Sets the current default exception handler to an instance of {@link ObsalioExceptionReporter}.
	 */
	static void register() {
		final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

		// The instanceof check stops a second wrap, so each crash is reported once.
		if (!(previousHandler instanceof Handler)) {
			final Handler obsalioExceptionHandler = new ObsalioExceptionReporter(previousHandler).outerHandler;
			Thread.setDefaultUncaughtExceptionHandler(obsalioExceptionHandler);
		}
	}

	private Handler outerHandler;

	/**
	 * Create {@code ObsalioExceptionReporter} object and prepare uncaught exception handler
	 *
	 * @param masterHandler
	 */
	private ObsalioExceptionReporter(Thread.UncaughtExceptionHandler masterHandler) {
		outerHandler = new Handler(masterHandler);
	}

	/**
	 * Inner (non-static) class, so each Handler keeps a link to the reporter that created it.
	 */
	private class Handler implements Thread.UncaughtExceptionHandler {
		private ObsalioExceptionReporter exceptionReporter;
		private Thread.UncaughtExceptionHandler masterHandler;

		private Handler(Thread.UncaughtExceptionHandler masterHandler) {
			this.masterHandler = masterHandler;
			this.exceptionReporter = ObsalioExceptionReporter.this;
		}

		@Override
		public void uncaughtException(Thread t, Throwable e) {
			exceptionReporter.sendExceptionReport(t, e, false);
			// The previous handler still receives the exception after the report has been queued.
			masterHandler.uncaughtException(t, e);
		}
	}

	/**
	 * Report an exception
	 *
	 * @param thread
	 * @param throwable
	 */
	public static void sendExceptionReport(Thread thread, Throwable throwable) {
		getInstance().sendExceptionReport(thread, throwable, true);
	}

	private void sendExceptionReport(Thread thread, Throwable throwable, boolean isHandled) {
		if (!isHandled) {
			// Only the crash path calls killApp, and it does so before the report is built.
			AppLifeCycleTracker.getInstance().killApp();
		}

		StringWriter errors = new StringWriter();
		throwable.printStackTrace(new PrintWriter(errors));
		String stackTrace = errors.toString();
		// The literal 'Z' is correct only because the formatter's zone is set to UTC on the next
		// line.
		SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		String date = isoFormat.format(new Date());

		JSONObject errorObject = new JSONObject();
		try {
			String exceptionName = null;
			// Prefers the cause's class: a RuntimeException wrapping an IOException reports
			// "java.io.IOException".
			if (throwable.getCause() != null) {
				exceptionName = throwable.getCause().getClass().getName();
			}

			errorObject.putOpt("exn",
					StringUtils.isNotBlank(exceptionName) ? exceptionName.toString() : throwable.getClass().getName());
			errorObject.putOpt("date", date);
			errorObject.putOpt("threadName", thread.getName());
			errorObject.putOpt("st", stackTrace.toString());
			// A blank message falls back to the thrown object's class name.
			errorObject.putOpt("em",
					StringUtils.isNotBlank(throwable.getMessage()) ? throwable.getMessage().toString() :
							throwable.getClass().getName());
			errorObject.putOpt("availableMemory", getAvailableInternalMemorySize());
			errorObject.putOpt("totalMemory", getTotalInternalMemorySize());
			errorObject.putOpt("ih", isHandled);
		} catch (JSONException e1) {
			Logging.error(LOG_TAG_NAME, "Creating exception report is failed. JSON error.");
		}

		try {
			Logging.info(LOG_TAG_NAME, "Exception report is sending now..");
			// sendEvent posts on a background task, so on a crash the previous handler runs
			// without waiting for the network.
			ObsalioEvent.sendEvent("nm:AppExceptionEvent", errorObject);
		} catch (ObsalioException e) {
			Logging.error(LOG_TAG_NAME, "Sending exception report is failed.", e);
		}
	}

	private long getAvailableInternalMemorySize() {
		// Bytes are blocks times block size; for example, 1000 free blocks of 4096 bytes give
		// 4,096,000.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	private long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}
}
