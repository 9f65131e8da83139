// Stand-in for Firebase Analytics: keeps the logged events for tests to read; sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Logged events in order: event name and its parameters. */
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Test-only: forget the instance and its events. */
    public static synchronized void resetForTest() {
        instance = null;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new Pair<>(name, params));
    }

    public static class Event {
        public static final String LOGIN = "login";
        public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
        public static final String LEVEL_UP = "level_up";
        public static final String SIGN_UP = "sign_up";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String SCREEN_VIEW = "screen_view";
    }
}
