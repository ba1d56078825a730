/*
 * Wraps a Unity-side callback in a weak reference and forwards the init error, init and
 * token-change events to it. Each forwarding method first checks whether the reference was already
 * dropped and then whether the target was garbage-collected. It drops the reference for good in
 * either case, or when the call throws UnsatisfiedLinkError, so every later event becomes a no-op.
 */
package com.ixlezo.firebase;

import com.ixlezo.firebase.unity.NativeToUnityCallbacks;

import java.lang.ref.WeakReference;

public class NativeWeakCallbacks implements NativeToUnityCallbacks {
    
    /* Holds the Unity callback weakly; the reference is dropped once the
     * callback has been collected or its native side is no longer linked.
     */
    private WeakReference<NativeToUnityCallbacks> _callback;

    public NativeWeakCallbacks(NativeToUnityCallbacks callback) {
        this._callback = new WeakReference<>(callback);
    }

    @Override
    public void onInitError(String error) {

        if (_callback == null) {
            return;
        }

        NativeToUnityCallbacks callback = _callback.get();

        if (callback == null) {
            _callback = null;
            return;
        }

        try {
            callback.onInitError(error);
        } catch (UnsatisfiedLinkError e) {
            // The Unity object may still be reachable while its native binding is not, so the link
            // error is swallowed and the wrapper disables itself instead of crashing the caller.
            _callback = null;
        }
    }

    @Override
    public void onInit(String token) {

        if (_callback == null) {
            return;
        }

        NativeToUnityCallbacks callback = _callback.get();

        if (callback == null) {
            _callback = null;
            return;
        }

        try {
            callback.onInit(token);
        } catch (UnsatisfiedLinkError e) {
            _callback = null;
        }
    }
    
    @Override
    public void onTokenChanged(String token) {

        if (_callback == null) {
            return;
        }

        NativeToUnityCallbacks callback = _callback.get();

        if (callback == null) {
            _callback = null;
            return;
        }

        try {
            callback.onTokenChanged(token);
        } catch (UnsatisfiedLinkError e) {
            _callback = null;
        }
    }
}
