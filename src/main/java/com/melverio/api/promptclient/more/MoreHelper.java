package com.melverio.api.promptclient.more;

import android.app.Activity;

import org.tortebex.moonchaser.AdController;

/**
 * Opens the more-games list.
 */
public class MoreHelper {

    /**
     * Opens the list the code holds, the ad SDK's app list, through {@code controller}. Every
     * caller passes true for {@code adList}.
     */
    public static void showMoreGames(Activity activity, AdController controller, boolean adList) {
        controller.showAppList(activity);
    }
}
