package com.ralvalor.game.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * An animation that shows its frames in turn, each for frameMs of the time it is given.
 */
public abstract class BitmapSeries {
	protected Bitmap[] _frames;
	private int _frameMs;
	private long _frameTime;

	public abstract float getWidth();

	public void setFrameMs(int frameMs) {
		_frameMs = frameMs;
	}

	public void setFrameTime(long frameTime) {
		_frameTime = frameTime;
	}

	public int getCurIndex() {
		// frameMs must be set above 0 first, or this throws ArithmeticException. For example, time
		// 250 with frameMs 100 over 3 frames gives index 2.
		return (int) (_frameTime / _frameMs % _frames.length);
	}

	public void draw(GL10 gl) {
		_frames[getCurIndex()].draw(gl);
	}
}
