package com.melverio.api.promptclient.prompt;

/**
 * A recommendation as the prompt page gives it and as it is kept: the shown part plus the
 * notification's id, flag and page.
 */
public class RecommendEntry extends RecommendOutputEntry {

    private int notifyId;
    private boolean needNotify;
    private String notifyUrl;

    /**
     * The icon is not an argument; callers set the public field after decoding it.
     */
    public RecommendEntry(String packageName, String title, String description, int notifyId,
            boolean needNotify, String notifyUrl) {
        this.packageName = packageName;
        this.title = title;
        this.description = description;
        this.notifyId = notifyId;
        this.needNotify = needNotify;
        this.notifyUrl = notifyUrl;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public boolean isNeedNotify() {
        return needNotify;
    }

    /**
     * Clears only the flag in memory; the kept entry changes only when it is saved again.
     */
    public void resetNotify() {
        needNotify = false;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
