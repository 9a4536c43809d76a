/*
 * Draws one fixed tip image centred horizontally, three image heights below the top of the screen,
 * while visible.
 */
package com.ralvalor.game.sprite;

import android.graphics.RectF;

import com.ralvalor.game.opengl.Bitmap;
import com.ralvalor.game.opengl.scale.ScaleFactory;
import com.ralvalor.game.opengl.scale.ScaleType;

import javax.microedition.khronos.opengles.GL10;

import org.tortebex.moonchaser.GLTextures;

public class StartTip implements Sprite {
	private Bitmap _startTip;
	private float _screenWidth;
	private float _width;
	private float _height;
	private boolean _visible = true;
	private float _screenHeight;

	public StartTip(GLTextures textures) {
		_startTip = new Bitmap(textures, 51, ScaleType.KeepRatio);
		_screenWidth = ScaleFactory.COORD_MAPPER.getScreenFullWidth();
		_screenHeight = ScaleFactory.COORD_MAPPER.getScreenFullHeight();
		_width = _startTip.getWidth();
		_height = _startTip.getHeight();
	}

	@Override
	public void update() {
	}

	@Override
	public void draw(GL10 gl) {
		if (_visible) {
			gl.glPushMatrix();
			// Width and height are read once in the constructor, so the position does not follow
			// later size changes.
			gl.glTranslatef(_screenWidth / 2 - _width / 2, _screenHeight-3*_height,
					0);
			_startTip.draw(gl);
			gl.glPopMatrix();
		}
	}

	@Override
	public void getRect(RectF rect) {
		return;
	}

	public void setVisible(boolean visible) {
		_visible = visible;
	}
}
