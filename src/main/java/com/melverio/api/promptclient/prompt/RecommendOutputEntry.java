package com.melverio.api.promptclient.prompt;

import android.graphics.Bitmap;

/**
 * What the recommendation dialog shows: the recommended app's package, title, description and icon.
 */
public class RecommendOutputEntry {

    protected String packageName;
    protected String title;
    protected String description;
    /**
     * Public and set after construction; null until a decoded icon is assigned.
     */
    public Bitmap icon;

    public String getPackage() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
