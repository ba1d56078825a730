/*
 * Shows a modal alert on Unity's current activity with a title, a message and one OK button.
 */
package com.ixlezo.firebase;

import android.app.AlertDialog;

import com.unity3d.player.UnityPlayer;

public class AlertService {
    /**
     * Throws if Unity has no current activity.
     */
    public static void ShowOk(String title, String msg){
        // Passing a null listener to the positive button means tapping OK only closes the dialog.
        new AlertDialog.Builder(UnityPlayer.currentActivity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
