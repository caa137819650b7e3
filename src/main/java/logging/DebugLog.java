/*
 * Writes a message to Logcat at debug level under the tag "DebugLog".
 */
package logging;

import android.util.Log;

public class DebugLog {

    public static void log(String message) {
        Log.d("DebugLog", message);
    }
}
