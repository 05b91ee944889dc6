/*
 * Forwards error and debug messages to android.util.Log under the given tag.
 */
package com.norvario.core.error;

import android.util.Log;

public class OCVLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
