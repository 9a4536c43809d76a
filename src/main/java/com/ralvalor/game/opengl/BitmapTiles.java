package com.ralvalor.game.opengl;

import com.ralvalor.game.opengl.scale.BmpScaler;
import com.ralvalor.game.opengl.scale.ScaleType;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A row of tiles cut from a texture that holds count tiles of equal width side by side (the
 * digits 0 to 9), drawn left to right from the current origin.
 */
public class BitmapTiles extends BitmapConstants {
	private Texture _texture;
	private float _tileWidth;
	private float _height;
	private ByteBuffer[] _tileBytes;
	private ByteBuffer _verticesBytes = ByteUtil.byteBuffer(12 * 4);
	private int[] _tiles;
	private int _count;

	public BitmapTiles(AbstractGLTextures textures, int textureId, int count) {
		_texture = textures.getGLTexture(textureId);
		// A 200 pixel wide texture with 10 tiles gives 20 pixel tiles, and tile i covers pixels
		// 20i to 20(i + 1).
		float tilePixels = _texture.width() / (float) count;
		_tileWidth = BmpScaler.INSTANCE.scaleX(tilePixels, ScaleType.KeepRatio);
		_height = BmpScaler.INSTANCE.scaleY(_texture.height(), ScaleType.KeepRatio);
		// Each tile gets its own texture coordinates. All tiles share one vertex buffer, since
		// they have the same size.
		_tileBytes = new ByteBuffer[count];
		for (int i = 0; i < count; i++) {
			_tileBytes[i] = ByteUtil.byteBuffer(8 * 4);
			ByteUtil.asFloatBuffer(_tileBytes[i]).put(BoundUtil.setTextureArray(
					_texture.left + i * tilePixels, _texture.left + (i + 1) * tilePixels,
					_texture.top, _texture.bottom, _texture.wrapWidth, _texture.wrapHeight));
		}
		ByteUtil.asFloatBuffer(_verticesBytes).put(BoundUtil.setVertexArray(0, _tileWidth, _height, 0));
	}

	/**
	 * Shows the tiles named by the first count entries of tiles; the array is read when drawn.
	 */
	public void setTiles(int[] tiles, int count) {
		_tiles = tiles;
		_count = count;
	}

	public float getHeight() {
		return _height;
	}

	public void draw(GL10 gl) {
		_texture.ensureLoad(gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, _texture.textureId);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, _verticesBytes);
		// The per-tile translations are undone at the pop, so the caller's origin is unchanged.
		gl.glPushMatrix();
		for (int i = 0; i < _count; i++) {
			// Each entry of tiles must be from 0 to count - 1, as given to the constructor.
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, _tileBytes[_tiles[i]]);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indicesBytes);
			gl.glTranslatef(_tileWidth, 0, 0);
		}
		gl.glPopMatrix();
	}
}
