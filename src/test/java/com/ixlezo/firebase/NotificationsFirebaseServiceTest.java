/*
 * Robolectric tests of the push messaging service. They check that the Firebase messaging action
 * reaches it, that a message posts a notification only while the game is in the background, and
 * that a token change reaches Unity only after Init. They also check that launching with extras is
 * logged as opened from a notification. Each test first clears the static singleton and current
 * activity, so no game exists until startGame builds one.
 */
package com.ixlezo.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.ixlezo.firebase.unity.UnityToNative;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFirebaseServiceTest {

    /**
     * JUnit makes a new test instance for each test, so this recorder holds only the current
     * test's events.
     */
    private final UnityToNativeTest.Recorder unity = new UnityToNativeTest.Recorder();
    private NotificationsFirebaseService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Both statics outlive a test, so clearing them keeps one test's game and service from
        // leaking into the next.
        NotificationsService._singleton = null;
        UnityPlayer.currentActivity = null;
        Context context = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // setupService creates the service and runs its onCreate, as the system would before
        // delivering messages.
        service = Robolectric.setupService(NotificationsFirebaseService.class);
    }

    private ActivityController<UnityPlayerActivity> startGame(Intent launch) {
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        UnityToNative.Init(unity);
        // Runs the tasks queued on the main looper, so any callback from Init reaches the recorder
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /**
     * The payload uses the Title and Body keys, which the background test expects to become the
     * notification's title and text.
     */
    private static RemoteMessage message(String title, String body) {
        Map<String, String> data = new HashMap<>();
        data.put("Title", title);
        data.put("Body", body);
        return new RemoteMessage(data);
    }

    @Test
    public void messagingEventResolvesToTheService() {
        Context context = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(event, 0);
        // Exactly one service in the package must answer the action; zero or two would mean
        // Firebase could not deliver or the choice is ambiguous.
        assertEquals(1, found.size());
        assertEquals(NotificationsFirebaseService.class.getName(), found.get(0).serviceInfo.name);
    }

    @Test
    public void messageInTheBackgroundPostsOneNotification() {
        // Pausing after setup leaves the activity existing but not in the foreground, the state in
        // which a notification is expected.
        startGame(null).pause();
        assertFalse(NotificationsService.isForeground());
        service.onMessageReceived(message("First", "one"));
        service.onMessageReceived(message("Second", "two"));

        // Two messages yield one notification under id 1: the second replaces the first, so the
        // title is "Second", not "First".
        assertEquals(1, notifications.size());
        Notification posted = notifications.getNotification(1);
        // The channel the notification names must already exist, or newer Android versions would
        // not show it.
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel(posted.getChannelId()));
        assertEquals("Second", shadowOf(posted).getContentTitle().toString());
        assertEquals("two", shadowOf(posted).getContentText().toString());
        assertTrue(shadowOf(posted.contentIntent).isImmutable());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        // The content intent must open the Unity activity, so tapping the notification brings back
        // the game.
        assertEquals(UnityPlayerActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void messageInTheForegroundPostsNothing() {
        startGame(null);
        assertTrue(NotificationsService.isForeground());
        service.onMessageReceived(message("Title", "Body"));
        // A message with an empty data map must not throw, and posts nothing while in the
        // foreground.
        service.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap()));
        assertEquals(0, notifications.size());
    }

    @Test
    public void newTokenReachesUnityOnlyAfterInit() {
        // The expected list has no entry for "early", which arrives before Init and is dropped.
        service.onNewToken("early");
        startGame(null);
        service.onNewToken("late");
        // The instance id token is fixed for the install, so reading it again gives the value that
        // onInit should carry.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals("[onInit:" + token + ", onTokenChanged:late]", unity.events.toString());
    }

    @Test
    public void launchWithExtrasIsOpenedFromNotification() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class).putExtra("from", "push");
        startGame(launch);
        boolean opened = false;
        // A launch carrying extras should log onOpenedFromNotification under this tag; the loop
        // accepts a match anywhere in the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NotificationsService")) {
            opened |= item.msg.equals("onOpenedFromNotification");
        }
        assertTrue(opened);
    }
}
