package com.google.firebase.iid;

/**
 * Stand-in for Firebase's instance id result: the push token of this install.
 */
public class InstanceIdResult {
    private final String _token;

    InstanceIdResult(String token) {
        _token = token;
    }

    public String getToken() {
        return _token;
    }
}
