// Stand-in for Firebase Crashlytics (its SDK needs a Firebase project and crash server this app has none of): keeps the user id crash reports are tagged with.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        // No FirebaseApp needed, unlike Firebase, which throws.
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
