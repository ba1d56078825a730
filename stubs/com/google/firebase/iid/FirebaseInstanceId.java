package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id service, which needs Google Play services and the push
 * server: the token is made once for this install from a random UUID and kept.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId _instance = new FirebaseInstanceId();
    private static Exception _failure;
    private final String _token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return _instance;
    }

    /**
     * For tests only: while set, getInstanceId() fails with this exception.
     */
    public static void setFailure(Exception failure) {
        _failure = failure;
    }

    public Task<InstanceIdResult> getInstanceId() {
        if (_failure != null) {
            return Tasks.forException(_failure);
        }
        return Tasks.forResult(new InstanceIdResult(_token));
    }
}
