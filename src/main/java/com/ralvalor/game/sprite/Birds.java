/*
 * Keeps three reusable birds. Once the camera offset is more than ten screen widths past the last
 * spawn point, it records the offset and revives zero or one dead bird. Birds are drawn only while
 * alive, and each bird moves itself during draw.
 */
package com.ralvalor.game.sprite;

import android.graphics.RectF;

import com.ralvalor.game.opengl.scale.ScaleFactory;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.tortebex.moonchaser.GLTextures;
import org.tortebex.moonchaser.Game;

/**
 * 鸟类
 * 
 * 管理动画的申请和显示
 * 
 */
public class Birds implements Sprite {
    private static final int BIRDS_MAX = 3;
    private static final Random RANDOM = new Random();

    private Bird[] _birds = new Bird[BIRDS_MAX];
    private Game _game;
    private GLTextures _textures;

    private float _screenWidth;
    private float _lastGeneratedOffsetX;

    public Birds(Game game, GLTextures textures) {
	_game = game;
	_textures = textures;

	_screenWidth = ScaleFactory.COORD_MAPPER.getScreenFullWidth();
	// Any offset above -1 passes the first spawn check.
	_lastGeneratedOffsetX = -_screenWidth * 10 - 1;

	for (int i = 0; i < BIRDS_MAX; i++) {
	    _birds[i] = new Bird();
	}

	updateBirds(_game.getOffsetX());
    }

    private void updateBirds(float offsetX) {
	if (offsetX - _lastGeneratedOffsetX > _screenWidth * 10) {
	    _lastGeneratedOffsetX = offsetX;
	    int genNum = RANDOM.nextInt(2);

	    int cur = 0;
	    // cur carries over between spawns, so each revived bird takes a different slot; the return
	    // ends once every slot has been scanned.
	    for (int i = 0; i < genNum; i++) {
		while (cur < BIRDS_MAX) {
		    if (!_birds[cur].isAlive()) {
			_birds[cur].init(_game, _textures);
			cur++;
			break;
		    } else {
			cur++;
		    }
		}
		
		if (cur == BIRDS_MAX) {
		    return;
		}
	    }
	}
    }

    @Override
    public void update() {
	updateBirds(_game.getOffsetX());
    }

    @Override
    public void draw(GL10 gl) {
	for (int i = 0; i < BIRDS_MAX; i++) {
	    if (_birds[i] != null && _birds[i].isAlive()) {
		_birds[i].draw(gl);
	    }
	}
    }

    @Override
    public void getRect(RectF rect) {
    }

}
