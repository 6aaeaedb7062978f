package com.torlarix.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops an image to its largest centred circle, for avatars.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap circle = HttpUtils.GetBitmapClippedCircle(source);
        // Picasso expects the source to be recycled when a new bitmap is returned.
        if (circle != source) {
            source.recycle();
        }
        return circle;
    }

    @Override
    public String key() {
        return "circle";
    }
}
