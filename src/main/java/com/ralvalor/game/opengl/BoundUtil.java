package com.ralvalor.game.opengl;

/**
 * Corner arrays of a quad, in the corner order of BitmapConstants.indicesBytes: left top, left
 * bottom, right top, right bottom.
 */
public class BoundUtil {
	/**
	 * Texture coordinates of an image region given in pixels of a texture wrapWidth by wrapHeight
	 * big; top is the first image row.
	 */
	public static float[] setTextureArray(float left, float right, float top, float bottom,
			float wrapWidth, float wrapHeight) {
		// Pixels become fractions of the power of two texture. A 100 pixel image in a 128 pixel
		// texture ends at 0.78125.
		float l = left / wrapWidth, r = right / wrapWidth;
		float t = top / wrapHeight, b = bottom / wrapHeight;
		return new float[] { l, t, l, b, r, t, r, b };
	}

	/**
	 * Vertex coordinates (x, y, 0) of a quad; y grows upwards, so top is the larger y.
	 */
	public static float[] setVertexArray(float left, float right, float top, float bottom) {
		return new float[] { left, top, 0, left, bottom, 0, right, top, 0, right, bottom, 0 };
	}
}
