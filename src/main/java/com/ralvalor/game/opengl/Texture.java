package com.ralvalor.game.opengl;

import android.graphics.BitmapFactory;

import com.ralvalor.game.global.GlobalSession;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image of the assets as a GL texture. Its size is read from the image bounds when it is made,
 * before any GL surface exists; its pixels reach GL when it is loaded, in the top left corner of a
 * texture whose sides are powers of two.
 */
public class Texture {
	/** The image's region in the texture, in pixels. */
	public int left, right, top, bottom;
	/** The sides of the texture, in pixels. */
	public int wrapWidth, wrapHeight;
	/** The GL texture name, 0 until loaded. */
	public int textureId;

	private String _fileName;

	public Texture(String fileName) {
		_fileName = fileName;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the size is read here and no pixels are decoded, so no GL context is needed yet.
		options.inJustDecodeBounds = true;
		decode(options);
		right = options.outWidth;
		bottom = options.outHeight;
		// Each side grows to the next power of two: a 100 by 60 image gets a 128 by 64 texture.
		wrapWidth = powerOfTwo(right);
		wrapHeight = powerOfTwo(bottom);
	}

	private static int powerOfTwo(int size) {
		int power = 1;
		// A size of 1 or less gives 1.
		while (power < size) {
			power <<= 1;
		}
		return power;
	}

	private android.graphics.Bitmap decode(BitmapFactory.Options options) {
		try {
			InputStream in = GlobalSession.getAssetMgr().open(_fileName);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// An asset that cannot be read fails at once, as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	public int width() {
		return right - left;
	}

	public int height() {
		return bottom - top;
	}

	/**
	 * Uploads the image through the given GL into a new texture object.
	 */
	public void load(GL10 gl) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Four bytes a pixel, matching the GL_RGBA and GL_UNSIGNED_BYTE upload below.
		options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
		android.graphics.Bitmap image = decode(options);
		ByteBuffer pixels = ByteUtil.byteBuffer(image.getByteCount());
		image.copyPixelsToBuffer(pixels);
		// copyPixelsToBuffer leaves the position at the end, and GL reads from the position.
		pixels.position(0);
		image.recycle();

		int[] names = new int[1];
		gl.glGenTextures(1, names, 0);
		textureId = names[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// The whole power of two texture is allocated empty first. The image then fills only its
		// top left corner.
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, wrapWidth, wrapHeight, 0,
				GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
		gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, right, bottom, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, pixels);
	}

	/**
	 * Makes sure the texture is loaded before it is bound.
	 */
	public void ensureLoad(GL10 gl) {
		// glGenTextures never returns 0, so 0 marks a texture not yet loaded.
		if (textureId == 0) {
			load(gl);
		}
	}
}
