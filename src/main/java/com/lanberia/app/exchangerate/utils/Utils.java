/*
 * Helpers that start outside activities for rating, sharing and feedback mail, plus a theme
 * attribute lookup. The store link is the store address followed by the application id. Each
 * intent gets FLAG_ACTIVITY_NEW_TASK so it can start from a context that is not an activity, such
 * as the application context. When no installed app handles an intent, startActivity throws
 * ActivityNotFoundException to the caller.
 */
package com.lanberia.app.exchangerate.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;

import androidx.annotation.AttrRes;

import com.lanberia.app.exchangerate.BuildConfig;
import com.lanberia.app.exchangerate.R;

public class Utils {

    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens the store page of this application.
     */
    public static void rateOnStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + BuildConfig.APPLICATION_ID));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shares a text with the app's store link.
     */
    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text,
                context.getString(R.string.app_name), STORE_URL + BuildConfig.APPLICATION_ID));
        // The chooser shows the app list each time, even when the user has a default share target,
        // and uses the share menu text as its title.
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.nav_share));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Starts an e-mail to the app's report address.
     */
    public static void report(Context context) {
        // A mailto address with ACTION_SENDTO narrows the handlers to mail apps; the subject
        // carries the app name and version name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.report_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.report_subject,
                context.getString(R.string.app_name), BuildConfig.VERSION_NAME));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The value of a theme attribute; throws when the theme does not set it.
     */
    public static int resolveOrThrow(Context context, @AttrRes int attributeResId, String errorMessageComponent) {
        TypedValue typedValue = new TypedValue();
        // The true argument follows references to the final value, so typedValue.data holds the
        // raw value, such as a color int.
        if (context.getTheme().resolveAttribute(attributeResId, typedValue, true)) {
            return typedValue.data;
        }
        // The message names the calling component and the attribute's resource name, which shows
        // what is missing from the theme.
        throw new IllegalArgumentException(errorMessageComponent + " requires a value for the "
                + context.getResources().getResourceName(attributeResId) + " attribute to be set in your app theme.");
    }
}
