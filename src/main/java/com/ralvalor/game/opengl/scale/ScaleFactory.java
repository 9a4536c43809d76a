/*
 * Builds the shared CoordinateMapper, either from the activity's default display metrics or from a
 * width and height passed in. The larger side is always used as the width, so the mapping is
 * landscape. COORD_MAPPER is null until init or update runs, and each call replaces it.
 */
package com.ralvalor.game.opengl.scale;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import com.ralvalor.game.global.Constants;

/**
 * 缩放工具
 * 
 */
public class ScaleFactory {
    public static CoordinateMapper COORD_MAPPER = null;

    public static void init(Activity activity) {
	Display display = activity.getWindowManager().getDefaultDisplay();
	DisplayMetrics dm = new DisplayMetrics();
	display.getMetrics(dm);

	int h = dm.heightPixels;
	int w = dm.widthPixels;

	// 本框架以横屏（宽大于高）为基准
	int currentHeight = h < w ? h : w;
	int currentWidth = w > h ? w : h;
	COORD_MAPPER = new CoordinateMapper(Constants.DESIGNED_SCREEN_WIDTH,
		Constants.DESIGNED_SCREEN_HEIGHT, currentWidth,
		currentHeight);
    }

    public static void update(int width, int height) {
	// Uses the same landscape normalisation as init: a 720 by 1280 surface becomes width 1280 and
	// height 720.
	int currentHeight = height < width ? height : width;
	int currentWidth = width > height ? width : height;
	COORD_MAPPER = new CoordinateMapper(Constants.DESIGNED_SCREEN_WIDTH,
		Constants.DESIGNED_SCREEN_HEIGHT, currentWidth,
		currentHeight);
    }

}
