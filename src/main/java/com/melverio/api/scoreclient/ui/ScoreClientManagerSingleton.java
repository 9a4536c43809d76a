package com.melverio.api.scoreclient.ui;

import android.content.Context;

public class ScoreClientManagerSingleton {

    private static ScoreClientManager manager;

    /**
     * Makes the manager the app registers with; get() then serves it.
     */
    public static ScoreClientManager init(Context context) {
        // A second init replaces the manager and everything registered on it; get() returns null
        // until init runs.
        manager = new ScoreClientManager(context.getApplicationContext());
        return manager;
    }

    public static ScoreClientManager get() {
        return manager;
    }
}
