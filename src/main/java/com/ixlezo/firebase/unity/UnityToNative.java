/*
 * Static entry points that Unity calls into native code. Init starts Firebase through the
 * NotificationsService singleton. The other methods forward to crash-reporting, toast and alert
 * helpers.
 */
package com.ixlezo.firebase.unity;

import com.crashlytics.android.Crashlytics;
import com.ixlezo.firebase.AlertService;
import com.ixlezo.firebase.NativeWeakCallbacks;
import com.ixlezo.firebase.NotificationsService;
import com.ixlezo.firebase.ToastService;

public class UnityToNative {

    public static void Init(NativeToUnityCallbacks callbacks){
        // The weak wrapper keeps native code from holding the Unity object alive or calling it
        // after its binding is gone.
        NotificationsService.instance().init(new NativeWeakCallbacks(callbacks));
    }

    public static void ForceCrash(){
        Crashlytics.getInstance().crash();
    }

    public static void Toast(String msg, int duration){
        ToastService.ShowSimple(msg,duration);
    }

    public static void Alert(String title, String msg){
        AlertService.ShowOk(title, msg);
    }
}
