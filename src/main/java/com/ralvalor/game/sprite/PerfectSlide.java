/*
 * Shows a "good / great / perfect" tip when the player makes a qualifying slide, and gives score
 * and mission credit for it. start() arms the check when a slide begins, and end() judges how the
 * slide landed. A run of qualifying slides raises the tier, and the third in a row turns on double
 * score through Game. update() moves the fade timer forward and turns the award into digit tiles.
 * draw() renders the tip, a plus sign and the digits. enterNewMountain() and reset() clear the
 * state kept per mountain and per run.
 */
package com.ralvalor.game.sprite;

import android.graphics.RectF;

import com.ralvalor.game.global.Constants;
import com.ralvalor.game.global.Constants2;
import com.ralvalor.game.global.Sounds;
import com.ralvalor.game.mission.MissionManager;
import com.ralvalor.game.mission.MissionType;
import com.ralvalor.game.opengl.Bitmap;
import com.ralvalor.game.opengl.BitmapTiles;
import com.ralvalor.game.opengl.scale.ScaleFactory;
import com.ralvalor.game.opengl.scale.ScaleType;
import com.ralvalor.game.util.DigitUtil;

import javax.microedition.khronos.opengles.GL10;

import org.tortebex.moonchaser.GLTextures;
import org.tortebex.moonchaser.Game;
import org.tortebex.moonchaser.GameActivity;

public class PerfectSlide implements Sprite {
	private float _slideStartX;
	private float _slideEndX;
	/**
	 * Starts at 1.0f, which is not negative, so the very first start() can pass the "previous
	 * slide" test; reset() sets it back to the same value.
	 */
	private float _slideEndR = 1.0f;
	private boolean _perfectSliding = false;

	/**
	 * Digit scratch buffer: intToDigits leaves the digits ending at the last slot, and update()
	 * shifts them to the front.
	 */
	private int[] _datas = new int[10];
	private int _dataCount;
	private BitmapTiles _nums;
	private float _screenWidth;
	private int _awardScore = 200;
	private Bitmap _good;
	private Bitmap _great;
	private Bitmap _perfect;
	private Bitmap _add;
	private boolean _visible = true;
	private float _alpha;
	private int _continuousCount;
	private int _feverModeCount;
	private boolean _showPerfectSlide;
	private float _showTime;
	private Bitmap _tip;
	private Game _game;
	private int _count;
	private boolean _justEnter = true; // 是否刚进入山上
	private int _countOnMountain; // 当前山上的完美滑行次数

	public PerfectSlide(Game game, GLTextures textures) {
		_game = game;
		_nums = new BitmapTiles(textures, 53, 10);
		_screenWidth = ScaleFactory.COORD_MAPPER.getScreenFullWidth();
		_good = new Bitmap(textures, 57, ScaleType.KeepRatio);
		_great = new Bitmap(textures, 58, ScaleType.KeepRatio);
		_perfect = new Bitmap(textures, 59, ScaleType.KeepRatio);
		_add = new Bitmap(textures, 56, ScaleType.KeepRatio);
	}

	public void start(float slideStartX, float slideEndVY,
			float slideStartEndR) {
		_slideStartX = slideStartX;
		// A slide is armed only with a low vertical speed, a negative current R and a non-negative
		// R at the end of the previous slide. Any other start breaks the streak, turns off double
		// score and clears _justEnter.
		if (slideEndVY < Constants2.PERFECT_SLIDE_INIT_SPEEDY
				&& slideStartEndR < 0 // 在上山
				&& _slideEndR >= 0) {// 且上一次不在上山
			_perfectSliding = true;
		} else {
			_continuousCount = 0;
			_game.setScoreDouble(false);
			_justEnter = false;
		}
	}

	public void end(float slideEndX, float currentR) {
		_slideEndX = slideEndX;
		_slideEndR = currentR;

		// Horizontal distance covered by the slide. It must be above the minimum and below one
		// screen width to count.
		float width = _slideEndX - _slideStartX;

		if (_perfectSliding) {
			if (currentR > 0 // 在下山
					&& width > Constants2.PERFECT_SLIDE_MIN_DISTANCE
					&& width < ScaleFactory.COORD_MAPPER.getScreenFullWidth()) {

				_count++;
				_continuousCount++;
				_countOnMountain++;
				_showPerfectSlide = true;
				_showTime = 0;

				_game.addScore(_awardScore);

				// Streak tiers: 1 gives good, 2 gives great, 3 or more gives perfect. Double score
				// and the fever count change only at exactly 3, so a long streak counts as one
				// fever mode.
				if (_continuousCount >= 3) {
					if (_continuousCount == 3) {
						_game.setScoreDouble(true);
						_feverModeCount++;
					}

					_tip = _perfect;

					GameActivity.playSound(Sounds.PERFECT_SLIDE);
				} else if (_continuousCount == 2) {
					_tip = _great;

					GameActivity.playSound(Sounds.GOOD_SLIDE);
				} else { // _continuousCount==1
					_tip = _good;

					GameActivity.playSound(Sounds.GOOD_SLIDE);
				}

				// Mission 18 gets one SPECIAL credit only for a slide made just after entering a
				// mountain. Mission 17 gets the per-mountain count on mountain index 1. Every
				// other case reports the total perfect slides and fever modes.
				if (MissionManager.currentMission != null) {
					if (MissionManager.currentMission.id == 18 && _justEnter) {
						MissionManager.checkMission(MissionType.SPECIAL, 1);
					} else if (MissionManager.currentMission.id == 17
							&& _game.getMountainIndex() == 1) { 
						MissionManager.checkMission(MissionType.SPECIAL,
								_countOnMountain);
					} else {
						MissionManager.checkMission(
								MissionType.PERFECT_SLIDES, _count);
						MissionManager.checkMission(MissionType.FEVER_MODES,
								_feverModeCount);
					}
				}
			} else {
				// An armed slide that lands badly also breaks the streak and ends double score.
				_continuousCount = 0;
				_game.setScoreDouble(false);
			}
			_perfectSliding = false;
		}
		// Cleared after every end(), so only the first slide on a new mountain can satisfy mission
		// 18.
		_justEnter = false;
	}

	@Override
	public void update() {
		if (_visible) {
			// The tip shows for 1200 ms of accumulated frame time. The timer stops advancing once
			// the tip is hidden, and end() restarts it at 0.
			if (_showTime > 1200.0f)
				_showPerfectSlide = false;

			if (_showPerfectSlide)
				_showTime += _game.getLastSpanTime();

			// fade in for 400 ms, then fade out until 1200 ms
			if (_showTime > Constants.PERFECT_SLIDE_TIP_FADE_IN_TIME) {
				// Alpha rises linearly to 1 at the fade-in time, then falls toward 0 at 1200 ms;
				// the clamps below keep it within 0..1.
				_alpha = (1200.0f - _showTime) / Constants.PERFECT_SLIDE_TIP_FADE_OUT_TIME;
			} else {
				_alpha = _showTime / Constants.PERFECT_SLIDE_TIP_FADE_IN_TIME;
			}

			if (_alpha > 1)
				_alpha = 1;
			if (_alpha < 0)
				_alpha = 0;

			// Shifting left by one doubles the number shown while double score is on, so 200 is
			// displayed as 400.
			int value = _awardScore;
			if (_game.getScoreDouble()) {
				value = value << 1;
			}

			// The returned start index marks where the digits begin. They are copied to index 0,
			// and their count is the buffer length minus start.
			int start = DigitUtil.intToDigits(value, _datas);
			System.arraycopy(_datas, start, _datas, 0, _dataCount = _datas.length
					- start);
			_nums.setTiles(_datas, _dataCount);
		}
	}

	@Override
	public void draw(GL10 gl) {
		if (_visible && _showPerfectSlide) {
			gl.glPushMatrix();
			gl.glColor4f(1, 1, 1, _alpha);
			// Centres the tip horizontally at a fixed Y. The later translations are relative,
			// placing the plus sign below the tip and the digits just right of it.
			gl.glTranslatef(_screenWidth / 2 - _tip.getWidth() / 2,
					Constants2.PERFECT_SLIDE_INITY, 0);
			_tip.draw(gl);
			gl.glTranslatef(_tip.getWidth()/2 - 1.5f*Constants2.NUMBER_WIDTH-_add.getWidth(), -_tip.getHeight()-_nums.getHeight()*0.4f,
					0);
			_add.draw(gl);
			gl.glTranslatef(_add.getWidth(), -_nums.getHeight()*0.1f, 0);
			_nums.draw(gl);
			// Restores opaque white so that sprites drawn afterwards are not faded.
			gl.glColor4f(1, 1, 1, 1);
			gl.glPopMatrix();
		}
	}

	@Override
	public void getRect(RectF rect) {
		return;
	}

	public void reset() {
		_slideStartX = 0;
		_slideEndX = 0;
		_slideEndR = 1.0f;
		_perfectSliding = false;
		_count = 0;
		_continuousCount = 0;
		_showPerfectSlide = false;
		_showTime = 0;
	}

	public void setVisible(boolean visible) {
		_visible = visible;
	}

	public int getCount() {
		return _count;
	}

	/**
	 * Lets the next slide count as the first on this mountain and restarts the per-mountain tally
	 * that mission 17 uses.
	 */
	public void enterNewMountain() {
		_justEnter = true;
		_countOnMountain = 0;
	}

}
