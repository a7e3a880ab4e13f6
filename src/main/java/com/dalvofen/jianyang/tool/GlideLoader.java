/*
 * Lets the image selector library load images through Glide: each path is loaded centre-cropped
 * into the view, with the default avatar shown until it arrives.
 */
package com.dalvofen.jianyang.tool;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalvofen.jianyang.R;
import com.yancy.imageselector.ImageLoader;

/**
 * 图片选择器的图片加载（Glide）
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .placeholder(R.drawable.default_avatar)
                .centerCrop()
                .into(imageView);
    }
}
