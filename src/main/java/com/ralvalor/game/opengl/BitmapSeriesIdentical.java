package com.ralvalor.game.opengl;

import com.ralvalor.game.opengl.scale.ScaleType;

/**
 * A series whose frames all have the size of the first.
 */
public class BitmapSeriesIdentical extends BitmapSeries {
	public BitmapSeriesIdentical(AbstractGLTextures textures, int[] textureIds, ScaleType type) {
		_frames = new Bitmap[textureIds.length];
		for (int i = 0; i < textureIds.length; i++) {
			_frames[i] = new Bitmap(textures, textureIds[i], type);
		}
	}

	@Override
	public float getWidth() {
		// Only the first frame is measured, so an empty textureIds makes this throw.
		return _frames[0].getWidth();
	}
}
