/*
 * Shows a dialog announcing a new version. Confirming opens downloadUrl with an ACTION_VIEW
 * intent, and declining just closes the dialog. No version check happens here; the caller decides
 * when to call checkUpdateInfo.
 */
package com.dalvofen.jianyang.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 版本更新提示
 */
public class UpdateHelper {
    private Context mContext;

    public UpdateHelper(Context context) {
        this.mContext = context;
    }

    public void checkUpdateInfo(final String downloadUrl) {
        // The stored context builds the dialog, so it must be an activity context for the dialog
        // to show.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("版本更新");
        builder.setMessage("发现新版本，是否下载更新？");
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Whichever app handles the URL does the download; nothing here tracks it.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
