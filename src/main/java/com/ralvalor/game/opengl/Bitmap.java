/*
 * Scales a texture's size once, when built, and fills direct buffers with its texture coordinates
 * and vertex corners. draw then loads the texture on first use, binds it and draws the shared two
 * triangles.
 */
package com.ralvalor.game.opengl;

import com.ralvalor.game.opengl.scale.BmpScaler;
import com.ralvalor.game.opengl.scale.ScaleType;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A texture drawn whole as a quad of its scaled size, with its bottom left corner at the current
 * origin.
 */
public class Bitmap extends BitmapConstants {
	private Texture _texture;
	private float _width;
	private float _height;
	/**
	 * Eight floats, a u and a v for each corner.
	 */
	private ByteBuffer _textureBytes = ByteUtil.byteBuffer(8 * 4);
	private ByteBuffer _verticesBytes = ByteUtil.byteBuffer(12 * 4);

	public Bitmap(AbstractGLTextures textures, int textureId, ScaleType type) {
		_texture = textures.getGLTexture(textureId);
		_width = BmpScaler.INSTANCE.scaleX(_texture.width(), type);
		_height = BmpScaler.INSTANCE.scaleY(_texture.height(), type);
		// Dividing the image region by the power-of-two texture sides maps only the image, not the
		// padding around it.
		ByteUtil.asFloatBuffer(_textureBytes).put(BoundUtil.setTextureArray(_texture.left,
				_texture.right, _texture.top, _texture.bottom, _texture.wrapWidth,
				_texture.wrapHeight));
		ByteUtil.asFloatBuffer(_verticesBytes).put(BoundUtil.setVertexArray(0, _width, _height, 0));
	}

	public float getWidth() {
		return _width;
	}

	public float getHeight() {
		return _height;
	}

	public void draw(GL10 gl) {
		// Uploads only while the texture has no GL name yet.
		_texture.ensureLoad(gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, _texture.textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, _textureBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, _verticesBytes);
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indicesBytes);
	}
}
