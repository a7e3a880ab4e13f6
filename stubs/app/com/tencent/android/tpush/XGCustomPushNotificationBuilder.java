// A stand-in for the Xinge (Tencent) push SDK, not the real one: the style of the notifications the push
// server's messages show (a custom layout with title, text, icon and time views), used by XGPushStandIn.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each setter only stores its value. build creates the channel "xg" each time it runs and uses a
 * custom layout only when layoutId is non-zero, filling only the views whose ids are non-zero. It
 * then ORs in defaults and flags and replaces sound.
 */
public class XGCustomPushNotificationBuilder {
    private Uri sound;
    private int defaults, flags, layoutId, layoutTextId, layoutTitleId, layoutIconId, layoutIconDrawableId, icon, layoutTimeId;

    public void setSound(Uri sound) {
        this.sound = sound;
    }

    public void setDefaults(int defaults) {
        this.defaults = defaults;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setLayoutTextId(int layoutTextId) {
        this.layoutTextId = layoutTextId;
    }

    public void setLayoutTitleId(int layoutTitleId) {
        this.layoutTitleId = layoutTitleId;
    }

    public void setLayoutIconId(int layoutIconId) {
        this.layoutIconId = layoutIconId;
    }

    public void setLayoutIconDrawableId(int layoutIconDrawableId) {
        this.layoutIconDrawableId = layoutIconDrawableId;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setLayoutTimeId(int layoutTimeId) {
        this.layoutTimeId = layoutTimeId;
    }

    Notification build(Context context, String title, String content) {
        context.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("xg", "push", NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(context, "xg")
                .setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setContentTitle(title).setContentText(content);
        if (layoutId != 0) {
            RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
            if (layoutTitleId != 0) views.setTextViewText(layoutTitleId, title);
            if (layoutTextId != 0) views.setTextViewText(layoutTextId, content);
            if (layoutIconId != 0 && layoutIconDrawableId != 0) views.setImageViewResource(layoutIconId, layoutIconDrawableId);
            if (layoutTimeId != 0) views.setTextViewText(layoutTimeId, new SimpleDateFormat("HH:mm").format(new Date()));
            builder.setCustomContentView(views);
        }
        Notification notification = builder.build();
        notification.defaults |= defaults;
        notification.flags |= flags;
        notification.sound = sound;
        return notification;
    }
}
