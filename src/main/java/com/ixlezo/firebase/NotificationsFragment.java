/*
 * A headless, retained fragment that NotificationsService attaches to the Unity activity. It
 * records the pause state that isForeground reads. On every resume it checks the chosen intent for
 * extras and reports that as an opening from a notification.
 */
package com.ixlezo.firebase;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NotificationsFragment extends Fragment {

    private static final String TAG = "NotificationsFragment";
    /**
     * Static and never cleared, so once onActivityResult sets it, it takes precedence over the
     * activity's intent on every later resume.
     */
    private static Intent newIntent = null;
    private boolean _paused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the same instance, and its pause flag, survive activity recreation.
        setRetainInstance(true);
        _paused = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // no-op, super is intentionally not called
    }

    @Override
    public void onResume() {
        super.onResume();
        _paused = false;
        CheckIfOpenedFromNotification();
    }

    @Override
    public void onPause() {
        super.onPause();
        _paused = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        newIntent = data;
    }

    void CheckIfOpenedFromNotification() {

        Intent i = newIntent;

        if(i==null){
            i = UnityPlayer.currentActivity.getIntent();
        }

        Bundle extras = i.getExtras();

        // Any extras at all count as an opening from a notification, not only ones that a
        // notification set.
        if (extras != null) {
            Log.d(TAG, "was opened by notification" + extras.toString());
            NotificationsService.instance().onOpenedFromNotification();
        }
    }

    public boolean isPaused() {
        return _paused;
    }
}
