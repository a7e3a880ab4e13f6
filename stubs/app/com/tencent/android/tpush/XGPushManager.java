// A stand-in for the Xinge (Tencent) push SDK, not the real one: binds the device to an account with the
// (imagined) push server and tells the app's XGPushBaseReceiver the result by the SDK's broadcast.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {
    static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    static XGCustomPushNotificationBuilder notificationBuilder;

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    // account "*" unbinds the device
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        Intent intent = new Intent();
        if ("*".equals(account)) {
            intent.putExtra("type", "unregister");
            if (callback != null) callback.onSuccess(null, 0);
        } else {
            String token = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + account).getBytes())
                    .toString().replace("-", "");
            intent.putExtra("type", "register").putExtra("token", token).putExtra("account", account);
            if (callback != null) callback.onSuccess(token, 0);
        }
        deliver(context, intent);
    }

    public static void setPushNotificationBuilder(Context context, int notificationBuilderId,
                                                  XGCustomPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }

    static void deliver(Context context, Intent intent) {
        context.sendBroadcast(intent.setAction(ACTION_PUSH_MESSAGE).setPackage(context.getPackageName()));
    }
}
