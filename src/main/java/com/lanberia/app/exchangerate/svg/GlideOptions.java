package com.lanberia.app.exchangerate.svg;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that GlideRequests keeps as its defaults.
 */
public final class GlideOptions extends RequestOptions {
}
