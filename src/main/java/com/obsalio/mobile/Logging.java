/*
 * Filters log output by a single static threshold and prints through android.util.Log. Every
 * convenience method funnels into log, which prints only when the message level is at least the
 * current threshold. The threshold can be set from an int or from a LogLevel value.
 */
package com.obsalio.mobile;

import android.util.Log;

public class Logging
{
	public static final int VERBOSE = android.util.Log.VERBOSE;
	public static final int DEBUG = android.util.Log.DEBUG;
	public static final int INFO = android.util.Log.INFO;
	public static final int WARNING = android.util.Log.WARN;
	public static final int ERROR = android.util.Log.ERROR;
	/**
	 * Higher than every Android level, so setting it as the threshold silences all output.
	 */
	public static final int NONE = Integer.MAX_VALUE;
	
	/**
	 * Defaults to ERROR, so only error messages print until setLogLevel lowers it.
	 */
	private static int logLevel = ERROR;
	
	public enum LogLevel 
	{
		VERBOSE(android.util.Log.VERBOSE),
		DEBUG(android.util.Log.DEBUG),
		INFO(android.util.Log.INFO),
		WARNING(android.util.Log.WARN),
		ERROR(android.util.Log.ERROR),
		NONE(Integer.MAX_VALUE);
		
		/**
		 * Holds the matching android.util.Log priority, which setLogLevel(LogLevel) copies into
		 * the threshold.
		 */
		private final int level;
		
		private LogLevel(int level) 
		{
			this.level = level;
		}
		
		protected int getLevel() 
		{
			return level;
		}

	}
	
	/**
	 * Any int is accepted; for example, setting 4 (Log.INFO) lets info, warning and error messages
	 * print but not debug or verbose ones.
	 */
	public static void setLogLevel(int level)
	{
		logLevel = level;
	}
	
	public static void setLogLevel(LogLevel level)
	{
		logLevel = level.getLevel();
	}
	
	public static int getLogLevel()
	{
		return logLevel;
	}
	
	private Logging()
	{
		
	}
	
	private static void log(int msgLevel, String TAG, String message, Throwable throwable)
	{
		// Levels rise with severity, so a message prints when its level is at least the threshold:
		// WARNING (5) passes an INFO (4) threshold, while DEBUG (3) does not.
		if(msgLevel >= logLevel)
		{
			if(throwable == null)
			{
				Log.println(msgLevel, TAG, message);
			}
			else
			{
				// The stack trace is appended on a new line, so one println call carries both the
				// message and the trace.
				Log.println(msgLevel, TAG, message+"\n"+Log.getStackTraceString(throwable));
			}
		}
	}
	
	public static void verbose(String tag, String msg, Throwable tr) 
	{
		log(VERBOSE, tag, msg, tr); 
	}

	public static void verbose(String tag, String msg) 
	{
		verbose(tag, msg, null); 
	}

	public static void debug(String tag, String msg, Throwable tr) 
	{
		log(DEBUG, tag, msg, tr);
	}

	public static void debug(String tag, String msg) 
	{
		debug(tag, msg, null); 
	}
	
	public static void info(String tag, String msg, Throwable tr) 
	{
		log(INFO, tag, msg, tr);
	}

	public static void info(String tag, String msg) 
	{
		info(tag, msg, null); 
	}
	
	public static void warn(String tag, String msg, Throwable tr) 
	{
		log(WARNING, tag, msg, tr); 
	}

	public static void warn(String tag, String msg) 
	{
		warn(tag, msg, null); 
	}
	
	public static void error(String tag, String msg, Throwable tr) 
	{
		log(ERROR, tag, msg, tr); 
	}

	public static void error(String tag, String msg) 
	{
		error(tag, msg, null); 
	}

}
