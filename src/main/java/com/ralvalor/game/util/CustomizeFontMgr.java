package com.ralvalor.game.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Holds one typeface loaded from the assets and sets it on text views, so every view given to it
 * shares the same font.
 */
public class CustomizeFontMgr {
	private Typeface _typeface;

	/**
	 * The font name is a path inside the assets, for example "aka.ttf".
	 */
	public void init(Context context, String fontName) {
		// init must run before setFont, or the views get a null typeface.
		_typeface = Typeface.createFromAsset(context.getAssets(), fontName);
	}

	public void setFont(TextView view) {
		view.setTypeface(_typeface);
	}
}
