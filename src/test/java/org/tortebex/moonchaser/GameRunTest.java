package org.tortebex.moonchaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvalor.game.global.Constants;
import com.ralvalor.game.opengl.GL2DView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandInGL10;
import standin.StandInServer;

/** A run on the game screen in real time, from the first touch to the over panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameRunTest {
	private GameActivity _activity;
	private GL2DView _view;
	private final StandInGL10 _gl = new StandInGL10();

	private View view(int id) {
		return _activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private static float number(String value) {
		return Float.parseFloat(value.replace("M", ""));
	}

	/** Holds or releases the screen, then draws frames as the GL thread would for ms. */
	private void play(boolean hold, long ms) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		_activity.dispatchTouchEvent(MotionEvent.obtain(now, now,
				hold ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 400, 240, 0));
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end && view(R.id.gameover_layout).getVisibility() != View.VISIBLE) {
			_view.onDrawFrame(_gl);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(15);
		}
	}

	/** Score, coins, distance and mountain from the pause panel, then back to the game. */
	private String[] paused() {
		view(R.id.pause_btn).performClick();
		String[] values = { text(R.id.resume_score_value), text(R.id.resume_coins_count),
				text(R.id.resume_distance), text(R.id.resume_mountain_index) };
		view(R.id.resume_btn).performClick();
		return values;
	}

	@Test
	public void runFromFirstTouchToGameOver() throws Exception {
		StandInServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		_activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		_view = (GL2DView) ((ViewGroup) view(R.id.game_holder)).getChildAt(0);
		_view.onSurfaceCreated(_gl, null);
		_view.onSurfaceChanged(_gl, 800, 480);

		long start = System.currentTimeMillis();
		play(false, 1000);
		String[] last = paused();
		assertEquals("the ninja waits for the first touch", "0", last[0]);
		assertEquals("0.0M", last[2]);

		// Holding dives down the slopes, releasing flies off them; the first island is passed
		// within the first minute.
		for (int i = 0; i < 12 && last[3].equals("1"); i++) {
			play(true, 4000);
			play(false, 1000);
			String[] values = paused();
			assertTrue(number(values[0]) > number(last[0]));
			assertTrue(number(values[2]) > number(last[2]));
			last = values;
		}
		assertEquals("2", last[3]);
		assertTrue(number(last[1]) > 0);

		// The bumps of the second island slow a ninja held down until the run's time is spent.
		play(true, 120000);
		assertEquals(View.VISIBLE, view(R.id.gameover_layout).getVisibility());
		assertTrue("the pass added its award to the first minute",
				System.currentTimeMillis() - start > Constants.INIT_TIME + Constants.PASS_AWARD_TIME);
		assertTrue(number(text(R.id.over_score_value)) > number(last[0]));
		assertTrue(number(text(R.id.over_coins_count)) >= number(last[1]));
		assertTrue(number(text(R.id.over_distance)) > number(last[2]));
		assertTrue(number(text(R.id.over_mountain_index)) >= 2);
	}
}
