/*
 * Shows a toast on the Unity activity's application context for the given duration.
 */
package com.ixlezo.firebase;

import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class ToastService {
    public static void ShowSimple(String msg, int duration){
        Toast.makeText(UnityPlayer.currentActivity.getApplicationContext(), msg, duration).show();
    }
}
