/*
 * Keeps a strip of ground decorations around the camera offset. Each update frees those that fall
 * more than a screen width behind. It then adds new ones until the farthest reaches three screens
 * ahead or the level's pass-slope exit. Placement walks _curX forward in random steps, asks the
 * mileage for ground height and slope there, and picks a texture from the adornmentIds row for the
 * level's color; repeated ids make some textures more likely.
 */
package com.ralvalor.game.sprite;

import android.graphics.RectF;

import com.ralvalor.game.global.Constants2;
import com.ralvalor.game.opengl.scale.ScaleFactory;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.tortebex.moonchaser.GLTextures;
import org.tortebex.moonchaser.Game;
import org.tortebex.moonchaser.Level;

public class Adornments implements Sprite {
    private static final Random RANDOM = new Random();
    private static int[][] adornmentIds = new int[][] { //
    { 30, 30, 30, 30, 30, 30, 30, 30, 30, 31, 32 }, //
	    { 33, 33, 33, 34, 34, 34, 35 }, //
	    { 36, 37, 37, 38, 38 }, //
	    { 39, 39, 39, 39, 39, 39, 40 }, //
	    { 41, 42, 43, 44 }, //
	    { 45, 45, 45, 45, 45, 46, 46, 46, 46, 46, 47, 48 } };

    private ArrayList<Adornment> _adornments = new ArrayList<Adornment>();
    
    private float _screenWidth;
    private float _curX;
    private float _lastTempleX;
    private int _textureColor;
    // 当前点的右边的位置
    private float _farthestRight;
    // passSlope结束的位置
    private float _passSlopeExitX;

    private Game _game;
    private GLTextures _textures;
    private Mileage _mileage;

    public Adornments(Game game, GLTextures textures, Level level) {
	_game = game;
	_textures = textures;
	_mileage = level.getMileage();
	_textureColor = level.getTextureColor();
	_screenWidth = ScaleFactory.COORD_MAPPER.getScreenFullWidth();
	_curX = _screenWidth / 3;
	_passSlopeExitX = level.getPassSlopeExitX();
	updateAdornments(_game.getOffsetX());
    }

    private void updateAdornments(float offsetX) {
	while (_adornments.size() > 0
		&& _adornments.get(0).getRight() < offsetX - _screenWidth) {
	    Adornment adorn = _adornments.remove(0);
	    AdornmentFactory.free(adorn);
	}

	// && binds tighter than ||, so an empty list keeps adding, whatever the two limits, until one
	// adornment exists.
	while (_adornments.size() == 0 || _farthestRight < offsetX
		+ _screenWidth * 3 && _farthestRight < _passSlopeExitX) {
	    addAdornment();
	}
    }

    private void addAdornment() {
	float y = _mileage.detectYAtX(_curX);
	// A y of Float.MIN_VALUE is treated as no ground here: nothing is placed, and _curX moves on
	// with _farthestRight following it.
	if (y == Float.MIN_VALUE) {
	    int interval = RANDOM.nextInt(10) + 1;
	    // The step is 1 to 10 thirtieths of the screen width; a width of 1280 with interval 3
	    // gives 128.
	    _curX += _screenWidth / 30.0f * interval;
	    _farthestRight = _curX;
	    
	    return;
	}

	float radian = _mileage.detectRadian(_curX);
	int rand = RANDOM.nextInt(adornmentIds[_textureColor].length);
	int textureId = adornmentIds[_textureColor][rand];

	if (textureId == 32) {
	    // close temple
	    if (_lastTempleX > 0 && _curX - _lastTempleX < _screenWidth * 4) {
		textureId = 30;
	    } else {
		_lastTempleX = _curX;
	    }
	}

	Adornment adornment = AdornmentFactory.get();
	adornment.init(_textures.getGLTexture(textureId));
	adornment.update(_curX, y - Constants2.ADORNMENT_OFFSET, radian);

	_farthestRight = adornment.getRight();
	_adornments.add(adornment);
	int interval = RANDOM.nextInt(10) + 1;

	_curX += _screenWidth / 30.0f * interval;
    }

    @Override
    public void update() {
	updateAdornments(_game.getOffsetX());
    }

    @Override
    public void draw(GL10 gl) {
	for (int i = 0; i < _adornments.size(); i++) {
	    _adornments.get(i).draw(gl);
	}
    }

    @Override
    public void getRect(RectF rect) {
    }

    /**
     * 设置新的关卡。
     */
    public void setLevel(Level level) {
	_mileage = level.getMileage();
	_textureColor = level.getTextureColor();
	_curX = level.getStartX() + _screenWidth / 3;
	_farthestRight = _curX;
	_passSlopeExitX = level.getPassSlopeExitX();
    }

    /**
     * 设置新关卡，重置相关的参数。
     */
    public void reset(Level level) {
	setLevel(level);
	// release returns every adornment to the pool; the zeros below then replace the start position
	// setLevel computed, so placement restarts at x 0.
	release();

	_curX = 0;
	_lastTempleX = 0;
	_farthestRight = 0;
    }

    public void release() {
	int len = _adornments.size();
	for (int i = 0; i < len; i++) {
	    AdornmentFactory.free(_adornments.get(i));
	}
	_adornments.clear();
    }
}
