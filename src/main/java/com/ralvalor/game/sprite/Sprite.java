package com.ralvalor.game.sprite;

import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

/**
 * A part of the game that is updated, then drawn, once a frame.
 */
public interface Sprite {
	void draw(GL10 gl);

	void update();

	/**
	 * Writes the bounds into the given rectangle, so a caller can reuse one RectF.
	 */
	void getRect(RectF rect);
}
