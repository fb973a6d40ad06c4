/*
 * Thin wrapper over android.util.Log that prefixes every tag with "EXR#", so the tag "JsonHelper"
 * is logged as "EXR#JsonHelper".
 */
package com.lanberia.app.exchangerate.utils;

public class Log {
    static final String TAGS = "EXR";

    public static void e(String tag, String message) {
        android.util.Log.e(TAGS + "#" + tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(TAGS + "#" + tag, message);
    }

    // Debug output is disabled.
    public static void d(String tag, String message) {
    }

    public static void e(String tag, String message, Throwable throwable) {
        // The throwable is appended through toString, so only its class and message are logged. i
        // with a throwable instead passes it on, which logs the stack trace.
        android.util.Log.e(TAGS + "#" + tag, message + " - " + throwable);
    }

    public static void i(String tag, String message, Throwable throwable) {
        android.util.Log.i(TAGS + "#" + tag, message, throwable);
    }

    // Debug output is disabled.
    public static void d(String tag, String message, Throwable throwable) {
    }
}
