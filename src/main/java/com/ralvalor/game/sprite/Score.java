/*
 * Holds the running score and draws it right-aligned near the top of the screen. Its digits use a
 * separate tile set while double score is on. addScore() counts each award twice when doubled and
 * reports the new total to the mission system.
 */
package com.ralvalor.game.sprite;

import android.graphics.RectF;

import com.ralvalor.game.global.Constants2;
import com.ralvalor.game.mission.MissionManager;
import com.ralvalor.game.mission.MissionType;
import com.ralvalor.game.opengl.BitmapTiles;
import com.ralvalor.game.opengl.scale.ScaleFactory;
import com.ralvalor.game.util.DigitUtil;

import javax.microedition.khronos.opengles.GL10;

import org.tortebex.moonchaser.GLTextures;
import org.tortebex.moonchaser.Game;

public class Score implements Sprite {
	private long _value;
	private boolean _isDouble = false;

	private int[] _datas = new int[10];
	private int _dataCount;

	private BitmapTiles _normalNums;
	private BitmapTiles _doubleNums;
	private float _screenHeight;
	private float _screenWidth;
	private boolean _visible = true;
	private Game _game;

	public Score(Game game, GLTextures textures) {
		_game = game;
		_normalNums = new BitmapTiles(textures, 53, 10);
		_doubleNums = new BitmapTiles(textures, 54, 10);
		_screenWidth = ScaleFactory.COORD_MAPPER.getScreenFullWidth();
		_screenHeight = ScaleFactory.COORD_MAPPER.getScreenFullHeight();
	}

	/**
	 * When doubling, the value is added twice, so 200 becomes 400. Mission 11 on mountain index 1
	 * gets the total as a SPECIAL check, and every other case as POINTS.
	 */
	public void addScore(long value) {
		_value += value;
		if (_isDouble)
			_value += value;

		if (MissionManager.currentMission != null
				&& MissionManager.currentMission.id == 11
				&& _game.getMountainIndex() == 1) {
			MissionManager.checkMission(MissionType.SPECIAL, _value);
		} else {
			MissionManager.checkMission(MissionType.POINTS, _value);
		}
	}

	public void setDouble(boolean isDouble) {
		_isDouble = isDouble;
	}

	@Override
	public void update() {
		if (_visible) {
			// The long total is cast to int for digit conversion, and the digits are moved to the
			// front of the buffer as in the award display.
			int start = DigitUtil.intToDigits((int) _value, _datas);

			System.arraycopy(_datas, start, _datas, 0, _dataCount = _datas.length
					- start);
			if (_isDouble) {
				_doubleNums.setTiles(_datas, _dataCount);
			} else {
				_normalNums.setTiles(_datas, _dataCount);
			}
		}
	}

	@Override
	public void draw(GL10 gl) {
		if (_visible) {
			BitmapTiles nums = null;
			if (_isDouble) {
				nums = _doubleNums;
			} else {
				nums = _normalNums;
			}
			long tmp = _value;

			// len is the digit count minus one; for 12345 it is 4. Each extra digit shifts the
			// start left by one digit width, so the right edge stays put.
			int len = 0;
			while (tmp / 10 > 0) {
				len++;
				tmp = tmp / 10;
			}
			gl.glPushMatrix();
			gl.glTranslatef(_screenWidth - len * Constants2.NUMBER_WIDTH
					- Constants2.NUMBER_WIDTH * 2, _screenHeight - nums.getHeight()*1.5f, 0);
			nums.draw(gl);
			gl.glPopMatrix();
		}
	}

	@Override
	public void getRect(RectF rect) {
		return;
	}

	public long getScoreValue() {
		return _value;
	}

	public void reset() {
		_value = 0;
		_isDouble = false;
	}

	public void setVisible(boolean visible) {
		_visible = visible;

	}

}
