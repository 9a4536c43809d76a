package com.ralvalor.game.util;

/**
 * A point in game coordinates.
 */
public class CvPoint {
	public float x;
	public float y;
}
