package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting service: crash() crashes the app as it does.
 */
public class Crashlytics {
    private static final Crashlytics _instance = new Crashlytics();

    public static Crashlytics getInstance() {
        return _instance;
    }

    public void crash() {
        throw new RuntimeException("This is a crash");
    }
}
