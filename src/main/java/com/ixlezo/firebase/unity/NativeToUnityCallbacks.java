/*
 * Events that native code reports to Unity: the init result and token changes.
 */
package com.ixlezo.firebase.unity;

public interface NativeToUnityCallbacks {
    void onInitError(String error);
    void onInit(String token);
    void onTokenChanged(String token);
}
