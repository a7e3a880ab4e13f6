// A stand-in for the Xinge (Tencent) push SDK, not the real one: the app's push receiver, declared in its
// manifest for the SDK's action; hands each broadcast of the stand-in to the matching callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    /**
     * This stub passes error code 0 for every result and never calls onSetTagResult or
     * onDeleteTagResult. The real SDK also reports failures with a non-zero code and delivers tag
     * results.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String customContent = intent.getStringExtra("custom_content");
        if ("register".equals(type)) {
            onRegisterResult(context, 0, new XGPushRegisterResult(intent.getStringExtra("token"), intent.getStringExtra("account")));
        } else if ("unregister".equals(type)) {
            onUnregisterResult(context, 0);
        } else if ("text".equals(type)) {
            onTextMessage(context, new XGPushTextMessage(title, content, customContent));
        } else if ("showed".equals(type)) {
            onNotifactionShowedResult(context, new XGPushShowedResult(title, content, customContent));
        } else if ("clicked".equals(type)) {
            onNotifactionClickedResult(context, new XGPushClickedResult(title, content, customContent,
                    intent.getLongExtra("action_type", 0L)));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
