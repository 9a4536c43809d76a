package com.melverio.api.scoreclient.ui;

/**
 * The colours of the score client's screens: their headers and their backgrounds.
 */
public class Theme {

    /**
     * Colour ints as Views take them, e.g. 0xFF000000 for opaque black.
     */
    final int headerColor;
    final int backgroundColor;

    public Theme(int headerColor, int backgroundColor) {
        this.headerColor = headerColor;
        this.backgroundColor = backgroundColor;
    }
}
