/*
 * Stand-in for the image selector library (com.yancy.imageselector), not the real one:
 * opens ImageSelectorActivity, whose pick comes back to onActivityResult for IMAGE_REQUEST_CODE
 * as the string list EXTRA_RESULT.
 */
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {

    public static final int IMAGE_REQUEST_CODE = 1002;
    public static final String EXTRA_RESULT = "select_result";

    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("config", config);
        activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }
}
