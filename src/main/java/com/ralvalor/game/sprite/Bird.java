/*
 * Draws one bird that moves toward smaller x. init places it at the full screen width and near
 * three-quarters of the screen height, with a random speed and bobbing range. Each draw renders
 * the current animation frame and then moves the bird. It counts as dead once x drops below 0, and
 * Birds revives dead instances by calling init again.
 */
package com.ralvalor.game.sprite;

import com.ralvalor.game.global.Constants2;
import com.ralvalor.game.opengl.BitmapSeries;
import com.ralvalor.game.opengl.BitmapSeriesIdentical;
import com.ralvalor.game.opengl.scale.ScaleFactory;
import com.ralvalor.game.opengl.scale.ScaleType;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.tortebex.moonchaser.GLTextures;
import org.tortebex.moonchaser.Game;

public class Bird {
    private static int[] birdIds = new int[] { 2, 3 };
    /**
     * These are read from COORD_MAPPER when the class loads, so it must be set by then.
     */
    private static final float INIT_X = ScaleFactory.COORD_MAPPER
	    .getScreenFullWidth();
    private static final float INIT_Y = ScaleFactory.COORD_MAPPER
	    .getScreenFullHeight() * 0.75f;

    private final Random RANDOM = new Random();
    private BitmapSeries _series;
    private Game _game;

    private float _speedX;
    private float _curX;
    private float _curY;
    private float _vibrationY;
    private boolean _vibrationUp = false;

    public Bird() {
	// -1 keeps the bird dead until init runs.
	_curX = _curY = -1;
    }

    public void init(Game game, GLTextures textures) {
	_game = game;
	_series = new BitmapSeriesIdentical(textures, birdIds,
		ScaleType.KeepRatio);
	_series.setFrameMs(100);

	_curX = INIT_X;
	_curY = INIT_Y + RANDOM.nextInt((int) Constants2.BIRD_INITY_AMEND);
	_speedX = Constants2.BIRD_MIN_SPEEDX + RANDOM.nextInt((int) Constants2.BIRD_MAX_SPEEDX);
	_vibrationY = RANDOM.nextInt((int) Constants2.BIRD_MAX_VIBRATIONY);
	if (_vibrationY < Constants2.BIRD_MIN_VIBRATIONY) {
	    _vibrationY = 0;
	}
    }

    private void update() {
	_curX -= _speedX;
	if (_vibrationY <= 0) {
	    return;
	}

	if (!_vibrationUp) {
	    // Bobbing moves one unit per frame: with _vibrationY 5 and _curY at INIT_Y, it steps down
	    // to INIT_Y - 4, flips, and rises until it reaches INIT_Y + 4.
	    float amend = INIT_Y - _curY + 1;
	    if (amend < _vibrationY) {
		_curY -= 1;
	    } else {
		_vibrationUp = !_vibrationUp;
	    }
	} else {
	    float amend = _curY - INIT_Y + 1;
	    if (amend < _vibrationY) {
		_curY += 1;
	    } else {
		_vibrationUp = !_vibrationUp;
	    }
	}
    }

    public void draw(GL10 gl) {
	if (_curX < 0) {
	    return;
	}

	gl.glPushMatrix();

	gl.glTranslatef(_curX, _curY, 0);
	_series.setFrameTime(_game.getGameTime());
	_series.draw(gl);

	gl.glPopMatrix();

	// Moving after drawing means the first frame shows the bird at its init position.
	update();
    }

    public boolean isAlive() {
	return _curX >= 0;
    }
}
