// The server side of the stand-in for the Xinge (Tencent) push SDK, not part of the real SDK: delivers to this
// device what the push server would (a text message, a notification shown, a notification clicked or cleared).
package com.tencent.android.tpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class XGPushStandIn {

    public static void sendTextMessage(Context context, String title, String content, String customContent) {
        XGPushManager.deliver(context, message("text", title, content, customContent));
    }

    // shows the notification in the style set by XGPushManager.setPushNotificationBuilder
    public static void showNotification(Context context, int id, String title, String content, String customContent) {
        XGCustomPushNotificationBuilder builder = XGPushManager.notificationBuilder != null
                ? XGPushManager.notificationBuilder : new XGCustomPushNotificationBuilder();
        context.getSystemService(NotificationManager.class).notify(id, builder.build(context, title, content));
        XGPushManager.deliver(context, message("showed", title, content, customContent));
    }

    // actionType 0: clicked, 2: cleared
    public static void clickNotification(Context context, String title, String content, String customContent, long actionType) {
        XGPushManager.deliver(context, message("clicked", title, content, customContent).putExtra("action_type", actionType));
    }

    private static Intent message(String type, String title, String content, String customContent) {
        return new Intent().putExtra("type", type).putExtra("title", title).putExtra("content", content)
                .putExtra("custom_content", customContent);
    }
}
