package com.melverio.api.scoreclient.ui;

/**
 * Runs on the main thread; a failed submission never reaches it.
 */
public interface OnSubmitListener {

    /**
     * Called once a score has reached the online board. The name is the one typed for it, or null
     * when the stored name was used.
     */
    void OnSubmit(String name);
}
