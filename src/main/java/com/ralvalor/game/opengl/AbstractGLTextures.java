package com.ralvalor.game.opengl;

import android.content.res.Resources;
import android.util.SparseArray;

import javax.microedition.khronos.opengles.GL10;

/**
 * Hands out one Texture per texture id, made on first request, and loads them all into each new
 * GL context.
 */
public abstract class AbstractGLTextures {
	private SparseArray<Texture> _textures = new SparseArray<Texture>();

	/**
	 * The asset file that holds the image of a texture id.
	 */
	protected abstract String getFileName(int textureId);

	/**
	 * Textures with the same id are shared. Every Bitmap made from an id sees the size and GL name
	 * that its one Texture holds.
	 */
	public synchronized Texture getGLTexture(int textureId) {
		Texture texture = _textures.get(textureId);
		if (texture == null) {
			texture = new Texture(getFileName(textureId));
			_textures.put(textureId, texture);
		}
		return texture;
	}

	/**
	 * A new GL context has none of the earlier texture objects, so every texture handed out so
	 * far is loaded again.
	 */
	public synchronized void initTextures(Resources res, GL10 gl) {
		// Only textures requested so far are loaded here. A texture first requested later is
		// loaded on its first draw, through ensureLoad.
		for (int i = 0; i < _textures.size(); i++) {
			_textures.valueAt(i).load(gl);
		}
	}
}
