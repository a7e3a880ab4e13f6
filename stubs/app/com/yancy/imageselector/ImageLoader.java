/*
 * Stand-in for the image selector library (com.yancy.imageselector), not the real one:
 * the app hands the selector its own way of showing a picture file in an ImageView.
 */
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
