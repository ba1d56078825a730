/*
 * Receives Firebase Messaging pushes and token refreshes. A data message with entries becomes a
 * system notification when the app is in the background, and only a log call through
 * NotificationsService when it is in the foreground. New tokens go to NotificationsService, which
 * passes them to the Unity callbacks registered through init.
 */
package com.ixlezo.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayerActivity;

public class NotificationsFirebaseService extends FirebaseMessagingService {

    private static final String TAG = "NotificationsFirebaseService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived");

        if(remoteMessage == null){
            return;
        }

        // Messages without a data payload are ignored. Only the "Title" and "Body" keys are read,
        // and a missing key yields null text.
        if(remoteMessage.getData()!=null && !remoteMessage.getData().isEmpty()) {

            String title = remoteMessage.getData().get("Title");
            String body = remoteMessage.getData().get("Body");

            // isForeground returns false when the service singleton or its fragment does not exist
            // yet, so in that case a notification is always shown.
            if(!NotificationsService.isForeground()) {
                sendNotification(title,body);
            } else {
                NotificationsService.instance().onNotificationReceived();
            }
        }
    }

    private void sendNotification(String title, String body) {
        Log.d(TAG, "sendNotification " + title);

        Context context = getBaseContext();

        String packageName = context.getPackageName();
        Resources resources = getResources();
        int drawableIcon = context.getApplicationInfo().icon;
        // getIdentifier returns 0 when the package has no drawable named icon_small.
        int smallIcon  = resources.getIdentifier("icon_small", "drawable",packageName);
        Intent notificationIntent = new Intent(context, UnityPlayerActivity.class);

        // The channel id here must match the one created below, or the notification is not shown
        // on Android O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id")
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(resources, drawableIcon))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; recreating an existing channel with the same
        // values does nothing, so calling this on every notification is harmless.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("channel_id", "Notifications", NotificationManager.IMPORTANCE_HIGH));
        }
        // The fixed id 1 means each new notification replaces the previous one instead of
        // stacking.
        manager.notify(1, builder.build());
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "onNewToken "+token);
        // instance() creates the singleton and attaches its fragment if this is the first use in
        // the process.
        NotificationsService.instance().deviceTokenChanged(token);
    }
}
