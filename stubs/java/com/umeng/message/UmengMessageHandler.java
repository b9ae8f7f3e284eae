// Stand-in for Umeng push's message handler: builds the notification for a received message.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIconId(context, msg))
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .build();
    }

    /**
     * The application's icon as a bitmap, or a small solid bitmap when it can't be decoded.
     */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
        if (icon == null) {
            icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            icon.eraseColor(Color.GRAY);
        }
        return icon;
    }

    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }
}
