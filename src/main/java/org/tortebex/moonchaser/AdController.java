package org.tortebex.moonchaser;

import android.app.Activity;

import name.yq.yqkg.KuguoAdsManager;

/**
 * The game's way to the ad SDK: the desktop sprite on the game screen and the app list.
 */
public class AdController {

	/**
	 * A single instance, handed to the more-games screen.
	 */
	public static final AdController INSTANCE = new AdController();

	/**
	 * Starts the SDK for the game screen with the side sprite.
	 */
	public static void loadAd(Activity activity) {
		// Static, so it needs no INSTANCE. STYLE_KUZAI asks for the side sprite.
		KuguoAdsManager.getInstance().showKuguoSprite(activity, KuguoAdsManager.STYLE_KUZAI);
	}

	/**
	 * Opens the app list.
	 */
	public void showAppList(Activity activity) {
		KuguoAdsManager.getInstance().showAppList(activity);
	}
}
