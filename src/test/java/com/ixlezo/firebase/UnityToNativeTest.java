/*
 * Tests the calls Unity makes into the plug-in. Init should hand Unity either the install's token
 * or the failed request's message. Toast and Alert should show their text, and ForceCrash should
 * throw. Each test first clears the singleton and creates the game activity so these calls have a
 * current activity. After each test the static token failure is cleared, so it cannot affect later
 * tests. The last test checks that weakly held callbacks stop forwarding after the first
 * UnsatisfiedLinkError.
 */
package com.ixlezo.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixlezo.firebase.unity.NativeToUnityCallbacks;
import com.ixlezo.firebase.unity.UnityToNative;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityToNativeTest {

    /** Plays the Unity side: records each event as "name:value". */
    static class Recorder implements NativeToUnityCallbacks {
        /**
         * Events are appended in arrival order, so a test can compare the whole sequence as one
         * string.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onInitError(String error) {
            events.add("onInitError:" + error);
        }

        @Override
        public void onInit(String token) {
            events.add("onInit:" + token);
        }

        @Override
        public void onTokenChanged(String token) {
            events.add("onTokenChanged:" + token);
        }
    }

    @Before
    public void startGame() {
        NotificationsService._singleton = null;
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    @After
    public void reset() {
        FirebaseInstanceId.setFailure(null);
    }

    @Test
    public void initHandsTheTokenToUnity() {
        Recorder unity = new Recorder();
        UnityToNative.Init(unity);
        shadowOf(Looper.getMainLooper()).idle();
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // Exactly one event is expected: a second onInit or an extra error would fail here.
        assertEquals(1, unity.events.size());
        assertEquals("onInit:" + token, unity.events.get(0));
    }

    @Test
    public void initReportsAFailedTokenRequest() {
        // The exception's message, "no network", becomes the text that onInitError passes to
        // Unity.
        FirebaseInstanceId.setFailure(new Exception("no network"));
        Recorder unity = new Recorder();
        UnityToNative.Init(unity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onInitError:no network]", unity.events.toString());
    }

    @Test
    public void toastShowsTextAndDuration() {
        UnityToNative.Toast("hello", Toast.LENGTH_LONG);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void alertShowsTitleAndMessage() {
        UnityToNative.Alert("Title", "Message");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checking isShowing confirms that show() ran, not just that the dialog was built.
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
    }

    @Test(expected = RuntimeException.class)
    public void forceCrashThrows() {
        UnityToNative.ForceCrash();
    }

    @Test
    public void weakCallbacksStopAfterUnsatisfiedLinkError() {
        // A one-element array lets the anonymous subclass increment a counter captured from this
        // method.
        final int[] calls = {0};
        Recorder unity = new Recorder() {
            @Override
            public void onTokenChanged(String token) {
                calls[0]++;
                // UnsatisfiedLinkError is what the JVM throws when a native method has no native
                // code to call.
                throw new UnsatisfiedLinkError();
            }
        };
        NativeWeakCallbacks callbacks = new NativeWeakCallbacks(unity);
        callbacks.onTokenChanged("a");
        callbacks.onTokenChanged("b");
        callbacks.onInit("c");
        // Only the first call got through; after its error, "b" and the later onInit("c") were not
        // forwarded.
        assertEquals(1, calls[0]);
        // An empty list shows the onInit("c") call never arrived, since the inherited onInit would
        // have recorded it.
        assertTrue(unity.events.isEmpty());
    }
}
