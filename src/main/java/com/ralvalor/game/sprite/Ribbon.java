/*
 * Draws a trail behind a moving point as a textured triangle strip of at most 10 samples.
 * updateXY() records a new sample at most once per 50 ms of game time once the trail is full.
 * Between those times it moves the newest sample, and afterwards it drops the oldest. Each sample
 * gives two vertices, half a texture height above and below it. draw() alternates between two
 * textures every 100 ms.
 */
package com.ralvalor.game.sprite;

import android.graphics.RectF;

import com.ralvalor.game.opengl.ByteUtil;
import com.ralvalor.game.opengl.Texture;
import com.ralvalor.game.util.CvPoint;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.tortebex.moonchaser.GLTextures;
import org.tortebex.moonchaser.Game;

public class Ribbon implements Sprite {
	private static int[] ribbonIds = new int[] { 17, 18 };

	protected ByteBuffer textureBytes = null;
	protected FloatBuffer textureBuffer = null;
	protected ByteBuffer verticesBytes;
	protected FloatBuffer verticesBuffer;
	private ArrayList<CvPoint> _points = new ArrayList<CvPoint>();
	private Game _game;
	private long _lastTailTime;
	private Texture _textures[] = new Texture[ribbonIds.length];

	private static final int MAX_COUNT = 10;

	public Ribbon(Game game, GLTextures textures) {
		_game = game;
		_textures[0] = textures.getGLTexture(ribbonIds[0]);
		_textures[1] = textures.getGLTexture(ribbonIds[1]);

		// Per sample there are two vertices, each with 2 texture floats or 3 position floats of 4
		// bytes.
		textureBytes = ByteUtil.byteBuffer(MAX_COUNT * (2 * 2 * 4));
		textureBuffer = ByteUtil.asFloatBuffer(textureBytes);

		verticesBytes = ByteUtil.byteBuffer(MAX_COUNT * (2 * 3 * 4));
		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
	}

	public void updateXY(float x, float y) {
		CvPoint point;
		boolean needADD = true;

		// New CvPoint objects are allocated until 10 exist; after that the oldest is reused as the
		// new tail.
		if (_points.size() < MAX_COUNT) {
			point = new CvPoint();
		} else {
			if (_game.getGameTime() - _lastTailTime < 50) {
				point = _points.get(_points.size() - 1);
				needADD = false;
			} else {
				point = _points.remove(0);
			}
		}

		point.x = x;
		point.y = y;
		if (needADD) {
			_points.add(point);
			_lastTailTime = _game.getGameTime();
		}

		updateBuffer();
	}

	public void updateOver() {
		_points.clear();
	}

	private void updateBuffer() {
		int count = _points.size();
		if (count < 2)
			return;
		verticesBuffer.position(0);
		textureBuffer.position(0);

		CvPoint p;
		Texture texture = _textures[0];
		// Both textures are sized from the first one. U spreads the texture width evenly over
		// count-1 segments; with 10 samples it grows by width/9/wrapWidth per sample.
		float maxV = texture.height() * 1.0f / _textures[0].wrapHeight;
		float halfHeight = texture.height() / 2;

		float maxU = texture.width() / (count - 1.0f) / texture.wrapWidth;

		for (int i = 0; i < count; i++) {
			p = _points.get(i);

			verticesBuffer.put(p.x);
			verticesBuffer.put(p.y + halfHeight);
			verticesBuffer.put(0.0f);

			verticesBuffer.put(p.x);
			verticesBuffer.put(p.y - halfHeight);
			verticesBuffer.put(0.0f);
			
			float u = maxU * i;
			textureBuffer.put(u);
			textureBuffer.put(0f);
			textureBuffer.put(u);
			textureBuffer.put(maxV);
		}
	}

	@Override
	public void update() {
	}

	@Override
	public void draw(GL10 gl) {
		if (_points.size() < 2)
			return;

		// Game time divided by 100, modulo 2, alternates the texture index 0, 1 every 100 ms.
		int id = (int) (_game.getGameTime() / 100 % 2);
		_textures[id].ensureLoad(gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, _textures[id].textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBytes);
		// Uses the buffers filled by updateBuffer(), which returns early below two samples, the
		// same case skipped here.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, _points.size() * 2);
	}

	@Override
	public void getRect(RectF rect) {
		return;
	}

	public void reset() {
		_points.clear();
		_lastTailTime = 0;
	}

}
