/*
 * Builds flag image addresses and starts Glide loads into an ImageView with a cross-fade. The SVG
 * path requests a PictureDrawable, the type SvgDrawableTranscoder produces, and attaches
 * SvgSoftwareLayerSetter to set the view's layer type.
 */
package com.lanberia.app.exchangerate.utils;

import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lanberia.app.exchangerate.svg.GlideApp;
import com.lanberia.app.exchangerate.svg.SvgSoftwareLayerSetter;

public class GlideUtils {
    public final static String tag = GlideUtils.class.getSimpleName();

    public static String getUrl(String key) {
        // The key is lowercased in the default locale, so "GB" makes the address end in "gb.png";
        // a null key throws.
        return "https://flagpedia.net/data/flags/normal/" + key.toLowerCase() + ".png";
    }

    public static void loadImage(String url, ImageView view) {
        Log.d(tag, "loadImage - url: " + url);
        Uri uri = Uri.parse(url);
        // with(view) ties the request to the view's lifecycle, and into(view) cancels any earlier
        // load into that same view.
        GlideApp.with(view)
                .asDrawable()
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }

    public static void loadSvgImage(String url, ImageView view) {
        Uri uri = Uri.parse(url);
        GlideApp.with(view)
                .as(PictureDrawable.class)
                .listener(new SvgSoftwareLayerSetter())
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }
}
