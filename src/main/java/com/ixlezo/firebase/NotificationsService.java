/*
 * A process-wide singleton that links Firebase to Unity. instance() creates it lazily and attaches
 * a NotificationsFragment to the current Unity activity. init stores the callbacks and requests
 * the Firebase instance ID, whose token or error comes back through those callbacks. The messaging
 * service queries isForeground and forwards token refreshes here.
 */
package com.ixlezo.firebase;

import android.app.FragmentTransaction;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.unity3d.player.UnityPlayer;

public class NotificationsService {
    static NotificationsService _singleton;
    private static final String TAG = "NotificationsService";

    public static synchronized NotificationsService instance() {

        if (_singleton == null) {
            _singleton = new NotificationsService();
            // Creation happens only once, so if no activity exists yet the singleton keeps a null
            // fragment for good and isForeground always returns false.
            if (UnityPlayer.currentActivity != null) {
                FragmentTransaction transaction = UnityPlayer.currentActivity.getFragmentManager().beginTransaction();
                _singleton._fragment = new NotificationsFragment();
                // commitAllowingStateLoss lets the add go through even if the activity has already
                // saved its state.
                transaction
                        // Add the headless fragment to the current activity
                        .add(_singleton._fragment, TAG)
                        .commitAllowingStateLoss();
            } else {
                Log.e(TAG, "could not init");
            }
        }

        return _singleton;
    }

    private NativeWeakCallbacks _callbacks;
    private NotificationsFragment _fragment;

    public static synchronized boolean isForeground(){
        if(_singleton==null || _singleton._fragment==null){
            return false;
        }
        return !_singleton._fragment.isPaused();
    }

    public void onOpenedFromNotification(){
        Log.d(TAG, "onOpenedFromNotification");
    }
    public void onNotificationReceived(){
        Log.d(TAG, "onNotificationReceived");
    }

    public void deviceTokenChanged(String token){
        // Token changes that arrive before init has stored callbacks are dropped.
        if(_callbacks!=null) {
            _callbacks.onTokenChanged(token);
        }
    }

    public void init(NativeWeakCallbacks callbacks){

        Log.d(TAG, "firebase init");
        // A second call to init replaces the earlier callbacks, and only the newest receive
        // events.
        _callbacks = callbacks;

        initializeFirebase();
    }

    void initializeFirebase(){
        try {
            FirebaseInstanceId.getInstance()
                    .getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // On failure the exception message is sent to Unity instead of a
                            // token.
                            if (!task.isSuccessful()) {
                                Log.e(TAG, "getInstanceId failed: ", task.getException());
                                _callbacks.onInitError(task.getException().getMessage());
                                return;
                            }
                            String token = task.getResult().getToken();
                            _callbacks.onInit(token);
                        }
                    });
        }
        catch(Exception ex){
            // Errors thrown while starting the request, as opposed to async task failures, are
            // reported through the same onInitError path.
            String exMsg = ex.getMessage();
            Log.e(TAG, "firebase init failed: "+exMsg);
            _callbacks.onInitError(exMsg);
        }
    }
}
