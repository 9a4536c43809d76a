/*
 * Builds GameActivity, takes its Game and GL2DView by reflection, and draws frames with
 * StandInGL10 on the test thread. The play loop reads the ninja's velocity each frame to press or
 * release the screen. It also records the perfect-slide count while on mountain 1 and whether
 * score doubling ever turned on. The final asserts read these values, the over panel's texts and
 * the SoundPool's record once the run ends.
 */
package org.tortebex.moonchaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvalor.game.global.Constants;
import com.ralvalor.game.opengl.GL2DView;
import com.ralvalor.game.sprite.Speed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInGL10;
import standin.StandInServer;

/**
 * A run on the game screen in real time at about 30 frames a second, from the first touch to the
 * over panel, played as the game is meant: the screen held while the ninja moves down and
 * released while it moves up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameRunTest {
	private GameActivity _activity;
	private Game _game;
	private GL2DView _view;
	private final StandInGL10 _gl = new StandInGL10();
	/**
	 * Last perfect-slide count seen while the mountain index was 1.
	 */
	private int _perfectSlidesOnFirstIsland;
	/**
	 * Set once any frame reports score doubling, and never cleared.
	 */
	private boolean _fever;

	private View view(int id) {
		return _activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private static float number(String value) {
		// Panel values may carry an M suffix, as in 0.0M, which is stripped before parsing.
		return Float.parseFloat(value.replace("M", ""));
	}

	private void touch(boolean hold) {
		long now = SystemClock.uptimeMillis();
		// A touch at the screen centre, 400,240: ACTION_DOWN holds the screen and ACTION_UP
		// releases it.
		_activity.dispatchTouchEvent(MotionEvent.obtain(now, now,
				hold ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 400, 240, 0));
	}

	/** Draws frames as the GL thread would for ms, or until the over panel shows. */
	private void play(boolean played, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end && view(R.id.gameover_layout).getVisibility() != View.VISIBLE) {
			if (played) {
				Speed v = ReflectionHelpers.getField(ReflectionHelpers.getField(_game, "_ninja"), "_v");
				// A negative velocity angle is read as moving down. A touch is sent only when the
				// held state differs, so there is one event per change of direction.
				boolean down = v.getRadian() < 0;
				if (down != _game.isTouched()) {
					touch(down);
				}
			}
			_view.onDrawFrame(_gl);
			// Idling runs what the frame posted to the main thread, such as panel updates.
			shadowOf(Looper.getMainLooper()).idle();
			if (_game.getMountainIndex() == 1) {
				_perfectSlidesOnFirstIsland = _game.getPerfectSlidesCount();
			}
			_fever |= _game.getScoreDouble();
			// About 30 ms per pass gives roughly 30 frames a second, so game time follows real
			// time.
			Thread.sleep(30);
		}
	}

	@Test
	public void runFromFirstTouchToGameOver() throws Exception {
		StandInServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		_activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		_game = ReflectionHelpers.getField(_activity, "_game");
		_view = (GL2DView) ((ViewGroup) view(R.id.game_holder)).getChildAt(0);
		// No GL thread runs, so the surface is created and sized by hand before any frame is
		// drawn.
		_view.onSurfaceCreated(_gl, null);
		_view.onSurfaceChanged(_gl, 800, 480);

		long start = System.currentTimeMillis();
		// One unplayed second first; the pause panel must still show score 0 and 0.0M, since
		// nothing moves before the first touch.
		play(false, 1000);
		view(R.id.pause_btn).performClick();
		assertEquals("the ninja waits for the first touch", "0", text(R.id.resume_score_value));
		assertEquals("0.0M", text(R.id.resume_distance));
		view(R.id.resume_btn).performClick();

		// Up to three minutes of play; the loop ends early once the over panel is visible.
		play(true, 180000);
		assertEquals(View.VISIBLE, view(R.id.gameover_layout).getVisibility());
		assertTrue("perfect slides on the first island", _perfectSlidesOnFirstIsland > 0);
		assertTrue("fever mode: three perfect slides in a row", _fever);
		SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(GameActivity.class, "_soundManager"), "_soundPool");
		assertTrue("a landing sound", shadowOf(sounds).wasResourcePlayed(R.raw.landing_hard)
				|| shadowOf(sounds).wasResourcePlayed(R.raw.landing_normal));
		int mountain = Integer.parseInt(text(R.id.over_mountain_index));
		assertTrue("the third mountain passed", mountain >= 4);
		// Each mountain passed adds PASS_AWARD_TIME to the run, so reaching mountain 4 means the
		// run outlasted INIT_TIME plus three awards.
		assertTrue("each pass added its award to the run's time", System.currentTimeMillis() - start
				> Constants.INIT_TIME + (mountain - 1) * Constants.PASS_AWARD_TIME);
		assertTrue(number(text(R.id.over_perfect_slide_count)) >= 3);
		assertTrue(number(text(R.id.over_score_value)) > 0);
		assertTrue(number(text(R.id.over_coins_count)) > 0);
		assertTrue(number(text(R.id.over_distance)) > 0);
	}
}
