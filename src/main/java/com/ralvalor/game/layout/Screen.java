package com.ralvalor.game.layout;

import com.ralvalor.game.opengl.scale.BmpScaler;

/**
 * The screen the game draws on. Its bounds are held short side first, as the 480 by 800 reference
 * of BmpScaler reads them, and each change rescales BmpScaler.
 */
public class Screen {
	public static Screen CURRENT_SCREEN = new Screen();

	private int _width;
	private int _height;

	/**
	 * The game scales to any screen whose short side has at least 240 pixels.
	 */
	public static boolean isSupported(int width, int height) {
		return Math.min(width, height) >= 240;
	}

	/**
	 * Either orientation may be passed in; the short side always becomes the width. BmpScaler is
	 * updated only after both sides are set, so it reads the new bounds.
	 */
	public void setBounds(int width, int height) {
		_width = Math.min(width, height);
		_height = Math.max(width, height);
		BmpScaler.INSTANCE.updateScale();
	}

	public int getWidth() {
		return _width;
	}

	public int getHeight() {
		return _height;
	}
}
