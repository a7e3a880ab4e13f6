/*
 * Compresses a bitmap to JPEG at the given quality (0–100, higher keeps more detail) and returns
 * the bytes Base64-encoded, with the line breaks Base64.DEFAULT inserts.
 */
package com.dalvofen.jianyang.tool;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class ImageTools {

    /**
     * 图片压缩成JPEG后转base64字符串
     */
    public static String bitmaptoString(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
