package name.yq.common;

import android.util.Log;

/**
 * Stands in for the ad SDK's logger (name.yq.common): writes each message to the Android log as a
 * debug line under its tag.
 */
public class Logger {

	public static void log(String tag, String msg){
		Log.d(tag, msg);
	}
}
