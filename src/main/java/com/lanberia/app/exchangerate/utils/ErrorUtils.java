/*
 * Shows a short Toast for an app Error entity: code 302 picks the invalid-date message, and any
 * other code, or a null error, picks the generic message.
 */
package com.lanberia.app.exchangerate.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.MainThread;

import com.lanberia.app.exchangerate.R;

public class ErrorUtils {
    public final static String tag = ErrorUtils.class.getSimpleName();

    @MainThread
    public static void handleError(Context context, com.lanberia.app.exchangerate.entity.Error error) {

        Log.d(tag, "handleError - error: " + error);

        String message;
        if (error != null) {
            if (error.getCode() == 302) {
                message = context.getString(R.string.invalid_date);
            } else {
                message = context.getString(R.string.err1);
            }
        } else {
            message = context.getString(R.string.err1);
        }

        // The Toast must be shown from the main thread, as the annotation on this method requires.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
