/*
 * Three helpers that start a Glide request from the ImageView's own context and differ only in the
 * transformation: none, a circle crop, or rounded corners.
 */
package com.branotro.indonesiat.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a picture url into an ImageView: plain, round, or with rounded corners.
 */
public class GlideUtils {

    public static void glideimg(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void ronimg(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * RoundedCorners takes its radius in pixels, so the 8 is passed through Utils.dip2px with the
     * view's context on every call.
     */
    public static void rounimg(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(Utils.dip2px(imageView.getContext(), 8))))
                .into(imageView);
    }
}
