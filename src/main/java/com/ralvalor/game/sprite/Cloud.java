/*
 * Scrolls four translucent cloud images toward smaller x by a step scaled by the uniform factor. A
 * cloud that is fully past the left edge wraps to four screen widths. The clouds start one screen
 * width apart, beginning at the right edge. draw skips any cloud that lies outside the screen
 * horizontally.
 */
package com.ralvalor.game.sprite;

import android.graphics.RectF;

import com.ralvalor.game.opengl.AbstractGLTextures;
import com.ralvalor.game.opengl.Bitmap;
import com.ralvalor.game.opengl.scale.ScaleFactory;
import com.ralvalor.game.opengl.scale.ScaleType;

import javax.microedition.khronos.opengles.GL10;

public class Cloud implements Sprite {
    private static final int COUNT = 4;

    private Bitmap[] _clouds = new Bitmap[COUNT];
    private float _width;
    private float _height;
    private float _screenWidth, _screenHeight;
    /**
     * This is a step of 2 at design scale; with a scale of 1.5, each update moves the clouds 3
     * units.
     */
    private float _cloudStep = 2;
    private float[] _cloudsX = new float[COUNT];

    public Cloud(AbstractGLTextures textures) {
	_clouds[0] = new Bitmap(textures, 73, ScaleType.KeepRatio);
	_clouds[1] = new Bitmap(textures, 74, ScaleType.KeepRatio);
	_clouds[2] = new Bitmap(textures, 75, ScaleType.KeepRatio);
	_clouds[3] = new Bitmap(textures, 76, ScaleType.KeepRatio);
	// All four clouds use the first cloud's size for the visibility checks and for vertical
	// placement.
	_width = _clouds[0].getWidth();
	_height = _clouds[0].getHeight();

	_screenWidth = ScaleFactory.COORD_MAPPER.getScreenFullWidth();
	_screenHeight = ScaleFactory.COORD_MAPPER.getScreenFullHeight();
	_cloudStep *= ScaleFactory.COORD_MAPPER.getScale();

	for (int i = 0; i < COUNT; i++) {
	    _cloudsX[i] = _screenWidth * (i + 1);
	}
    }

    @Override
    public void draw(GL10 gl) {
	gl.glColor4f(1, 1, 1, 0.4f);

	for (int i = 0; i < COUNT; i++) {
	    if (_cloudsX[i] < -_width || _cloudsX[i] > _screenWidth) {
		continue;
	    }

	    gl.glPushMatrix();

	    gl.glTranslatef(_cloudsX[i], _screenHeight - _height * 2, 0);
	    _clouds[i].draw(gl);

	    gl.glPopMatrix();
	}

	// Restoring opaque white keeps sprites drawn later from getting the clouds' 0.4 alpha.
	gl.glColor4f(1, 1, 1, 1);

    }

    @Override
    public void update() {
	for (int i = 0; i < COUNT; i++) {
	    _cloudsX[i] -= _cloudStep;
	    if (_cloudsX[i] < -_width) {
		_cloudsX[i] = _screenWidth * COUNT;
	    }
	}
    }

    @Override
    public void getRect(RectF rect) {
    }

}
