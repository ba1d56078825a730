/*
 * Runs the whole plug-in once in Robolectric, playing both Unity and the push service, and prints
 * what each step produced instead of asserting it. It starts the game, calls Init, then shows a
 * toast and an alert. Next comes a new token, and then a message received while the game is
 * paused, which should end as a posted notification.
 */
package com.ixlezo.firebase;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.google.firebase.messaging.RemoteMessage;
import com.ixlezo.firebase.unity.NativeToUnityCallbacks;
import com.ixlezo.firebase.unity.UnityToNative;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays Unity's part, and the push service's: run with mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    // A field, so that the weakly held callbacks live as long as the game.
    private final NativeToUnityCallbacks unity = new NativeToUnityCallbacks() {
        // These callbacks only print, so the console shows which events reached the Unity side.
        @Override
        public void onInitError(String error) {
            System.out.println("Unity got onInitError: " + error);
        }

        @Override
        public void onInit(String token) {
            System.out.println("Unity got onInit, token " + token);
        }

        @Override
        public void onTokenChanged(String token) {
            System.out.println("Unity got onTokenChanged, token " + token);
        }
    };

    @Test
    public void run() {
        // Setting up the activity makes it Unity's current activity, which the toast, alert and
        // notification steps need.
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        UnityToNative.Init(unity);
        // Lets the queued token request finish, so onInit prints before the next step.
        shadowOf(Looper.getMainLooper()).idle();

        // The latest toast's text is read back through Robolectric's shadow, since nothing appears
        // on screen.
        UnityToNative.Toast("Hello from Unity", Toast.LENGTH_SHORT);
        System.out.println("Toast shown: " + ShadowToast.getTextOfLatestToast());

        // The alert's title and message are read back the same way, from the latest dialog.
        UnityToNative.Alert("Unity", "An alert from the game");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Alert shown: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());

        // The push service: a new token, then a message while the game is paused.
        NotificationsFirebaseService push = Robolectric.setupService(NotificationsFirebaseService.class);
        // Init has already run, so this token should reach Unity as onTokenChanged.
        push.onNewToken("new-token");
        // The game must be paused before the message, because a message in the foreground posts
        // nothing.
        game.pause();
        Map<String, String> data = new HashMap<>();
        data.put("Title", "Daily reward");
        data.put("Body", "Come back and collect it");
        push.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) game.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // The posted notification is read under id 1, the id the service tests expect for it.
        Notification posted = shadowOf(manager).getNotification(1);
        System.out.println("Notification posted: " + shadowOf(posted).getContentTitle() + " / " + shadowOf(posted).getContentText());
    }
}
