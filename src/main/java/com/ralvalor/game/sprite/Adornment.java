/*
 * Draws one textured decoration quad on the ground. init sizes it from a texture with the uniform
 * scale and fills the texture and vertex buffers, update sets its position and slope angle, and
 * draw renders it rotated about the midpoint of its bottom edge. Instances are reused through
 * AdornmentFactory, so init runs again on reuse.
 */
package com.ralvalor.game.sprite;

import com.ralvalor.game.opengl.BitmapConstants;
import com.ralvalor.game.opengl.BoundUtil;
import com.ralvalor.game.opengl.ByteUtil;
import com.ralvalor.game.opengl.Texture;
import com.ralvalor.game.opengl.scale.BmpScaler;
import com.ralvalor.game.opengl.scale.ScaleType;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Adornment extends BitmapConstants {
    private Texture _texture;
    protected float _width;
    protected float _height;
    // 水平方向的中心点，用于绕底边中点旋转
    private float _xcenterPosition;
    protected float _x;
    protected float _y;
    protected float _radian;

    protected ByteBuffer textureBytes = null;
    protected ByteBuffer verticesBytes = null;

    protected FloatBuffer textureBuffer = null;
    protected FloatBuffer verticesBuffer = null;

    public Adornment() {
	// Byte sizes at four bytes per float: four corners with two texture coordinates each, and four
	// corners with three vertex coordinates each.
	textureBytes = ByteUtil.byteBuffer(8 * 4);
	verticesBytes = ByteUtil.byteBuffer(12 * 4);

	verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
	textureBuffer = ByteUtil.asFloatBuffer(textureBytes);
    }

    public void init(Texture texture) {
	_texture = texture;
	BmpScaler sc = BmpScaler.INSTANCE;

	float[] textureArray = BoundUtil.setTextureArray( //
		_texture.left, _texture.right, _texture.top,
		_texture.bottom, _texture.wrapWidth, _texture.wrapHeight);
	textureBuffer.put(textureArray);
	// Rewinding after the put lets init on a reused instance overwrite the same floats; otherwise
	// the next put would overflow the buffer.
	textureBuffer.position(0);

	ScaleType type = ScaleType.KeepRatio;
	_width = sc.scaleX(_texture.width(), type);
	_height = sc.scaleY(_texture.height(), type);

	float[] vertices = BoundUtil.setVertexArray(0, _width, _height, 0);
	verticesBuffer.put(vertices);
	verticesBuffer.position(0);

	_xcenterPosition = _width / 2;
    }

    public void update(float x, float y, float radian) {
	_x = x;
	_y = y;
	_radian = radian;
    }

    public void draw(GL10 gl) {
	gl.glPushMatrix();

	// The order matters: move to (x, y), rotate by the slope, then shift left by half the width,
	// so the quad's bottom-edge midpoint sits at the anchor.
	gl.glTranslatef(_x, _y, 0);
	float degree = (float) Math.toDegrees(_radian);
	gl.glRotatef(degree, 0, 0, 1);

	gl.glTranslatef(-_xcenterPosition, 0, 0);

	_texture.ensureLoad(gl);
	gl.glBindTexture(GL10.GL_TEXTURE_2D, _texture.textureId);
	gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes);

	gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBytes);
	gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT,
		indicesBytes);

	gl.glPopMatrix();
    }

    public float getRight() {
	// Adds the full width to the anchor x and ignores rotation; Adornments uses this to retire and
	// space decorations.
	return _x + _width;
    }
}
