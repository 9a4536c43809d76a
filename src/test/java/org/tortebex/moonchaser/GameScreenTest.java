/*
 * Checks the game screen's panels, values, font, mission toast and music. Before each test
 * GameActivity is built and its GL2DView is sized to 800x480 by hand with StandInGL10. play holds
 * and releases the screen while drawing frames in real time, gameOver calls Game.gameOver
 * directly, and click idles the main looper so panel changes are applied before the checks. Values
 * are compared with the current Game, read by reflection because retry replaces it. Music and
 * effects are read from GameActivity's static _soundManager.
 */
package org.tortebex.moonchaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.ralvalor.game.global.GlobalSession;
import com.ralvalor.game.global.Sounds;
import com.ralvalor.game.mission.MissionManager;
import com.ralvalor.game.opengl.GL2DView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

import standin.StandInGL10;
import standin.StandInServer;

/** The game screen: its panels, values, font, mission toast and music. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {
	private ActivityController<GameActivity> _controller;
	private GameActivity _activity;
	private GL2DView _view;
	private final StandInGL10 _gl = new StandInGL10();

	@Before
	public void start() throws Exception {
		StandInServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// As HelpActivity and the cover start it.
		_controller = Robolectric.buildActivity(GameActivity.class).setup();
		_activity = _controller.get();
		// The holder's first child is the GL view, whose callbacks are called directly because no
		// GL thread runs.
		_view = (GL2DView) ((ViewGroup) view(R.id.game_holder)).getChildAt(0);
		_view.onSurfaceCreated(_gl, null);
		_view.onSurfaceChanged(_gl, 800, 480);
	}

	private View view(int id) {
		return _activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(int id) {
		view(id).performClick();
		// Idling runs the work the click posted to the main thread before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Game game() {
		// Read anew on each call, because retry builds a new Game.
		return ReflectionHelpers.getField(_activity, "_game");
	}

	private MediaPlayer music() {
		Object manager = ReflectionHelpers.getStaticField(GameActivity.class, "_soundManager");
		// These tests treat element 0 of the manager's players array as the music.
		return ((MediaPlayer[]) ReflectionHelpers.getField(manager, "players"))[0];
	}

	/** Holds the screen, then lets go, drawing frames over real time as the GL thread would. */
	private void play(long millis) throws Exception {
		// Holds for the first half of millis and releases for the second. For example, play(2000)
		// draws for about 1 s held and 1 s released, at least 10 ms apart.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			_activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 400, 240, 0));
			for (long end = System.currentTimeMillis() + millis / 2; System.currentTimeMillis() < end;) {
				_view.onDrawFrame(_gl);
				Thread.sleep(10);
			}
		}
		// One idle at the end runs whatever the frames posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void gameOver() {
		game().gameOver();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The five values of a panel, as the game holds them. */
	private void assertValues(int score, int slides, int coins, int distance, int mountain) {
		Game game = game();
		assertEquals(String.valueOf(game.getScoreValue()), text(score));
		assertEquals(String.valueOf(game.getPerfectSlidesCount()), text(slides));
		assertEquals(String.valueOf(game.getCoinsCount()), text(coins));
		// Distance is shown in metres with one decimal: 300 units give 300 / 200 = 1.5, shown as
		// 1.5M.
		assertEquals(new DecimalFormat("0.0").format(game.getDistance() / 200f) + "M", text(distance));
		assertEquals(String.valueOf(game.getMountainIndex()), text(mountain));
	}

	@Test
	public void pauseShowsValuesAndHaltsUntilResume() throws Exception {
		play(2000);
		// The score must have risen, so the panel values are not all zero.
		assertTrue(game().getScoreValue() > 0);
		assertTrue(music().isPlaying());
		assertEquals(View.GONE, view(R.id.resume_layout).getVisibility());

		click(R.id.pause_btn);
		assertEquals(View.VISIBLE, view(R.id.resume_layout).getVisibility());
		assertEquals(View.GONE, view(R.id.pause_btn).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.achievement_btn).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.ad_area).getVisibility());
		assertValues(R.id.resume_score_value, R.id.resume_perfect_slide_count,
				R.id.resume_coins_count, R.id.resume_distance, R.id.resume_mountain_index);
		assertTrue(game().isPaused());
		assertFalse(music().isPlaying());

		click(R.id.resume_btn);
		assertEquals(View.GONE, view(R.id.resume_layout).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.pause_btn).getVisibility());
		assertEquals(View.GONE, view(R.id.achievement_btn).getVisibility());
		// After resume the ad area is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, view(R.id.ad_area).getVisibility());
		assertFalse(game().isPaused());
		assertTrue(music().isPlaying());

		// Back pauses while playing; so does leaving the screen.
		assertTrue(_activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(game().isPaused());
		assertEquals(View.VISIBLE, view(R.id.resume_layout).getVisibility());
		click(R.id.resume_btn);
		// Leaving the screen through the controller also pauses the game and opens the resume
		// panel.
		_controller.pause();
		assertTrue(game().isPaused());
		assertEquals(View.VISIBLE, view(R.id.resume_layout).getVisibility());

		// With sound off, resuming leaves the music and the effects silent.
		GlobalSession.setSound(false);
		// The finally turns sound back on, so a failing assert does not leave it off for later
		// tests.
		try {
			click(R.id.resume_btn);
			GameActivity.playSound(Sounds.PASS);
			assertFalse(music().isPlaying());
			SoundPool pool = ReflectionHelpers.getField(
					ReflectionHelpers.getStaticField(GameActivity.class, "_soundManager"), "_soundPool");
			// The shadow SoundPool records played resource ids, so a silenced effect shows as not
			// played.
			assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.pass));
			GlobalSession.setSound(true);
			GameActivity.playSound(Sounds.PASS);
			assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.pass));
		} finally {
			GlobalSession.setSound(true);
		}
	}

	@Test
	public void retryFromEitherPanelStartsANewRun() throws Exception {
		play(600);
		Game first = game();
		click(R.id.pause_btn);
		click(R.id.resume_retry_btn);
		// Retry from the pause panel builds a new Game with score 0 and restarts the music.
		assertNotSame(first, game());
		assertEquals(View.GONE, view(R.id.resume_layout).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.pause_btn).getVisibility());
		assertEquals(0, game().getScoreValue());
		assertTrue(music().isPlaying());

		Game second = game();
		gameOver();
		click(R.id.over_retry_btn);
		assertNotSame(second, game());
		assertEquals(View.GONE, view(R.id.gameover_layout).getVisibility());
		// After retry from the over panel its share and achievement buttons are hidden.
		assertEquals(View.GONE, view(R.id.over_share_btn).getVisibility());
		assertEquals(View.GONE, view(R.id.achievement_btn).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.pause_btn).getVisibility());
		assertTrue(music().isPlaying());

		// The next game over shows the over panel and its buttons again.
		gameOver();
		assertEquals(View.VISIBLE, view(R.id.gameover_layout).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.over_share_btn).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.over_menu_btn).getVisibility());
	}

	@Test
	public void menuFromEitherPanelReturnsToTheCover() throws Exception {
		click(R.id.pause_btn);
		click(R.id.resume_menu_btn);
		assertTrue(_activity.isFinishing());

		// A second GameActivity is built, because the first is finishing.
		start();
		gameOver();
		click(R.id.over_menu_btn);
		assertTrue(_activity.isFinishing());
	}

	@Test
	public void gameOverShowsTheValuesAndSavesTheScore() throws Exception {
		play(2000);
		gameOver();
		assertEquals(View.VISIBLE, view(R.id.gameover_layout).getVisibility());
		assertEquals(View.GONE, view(R.id.pause_btn).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.achievement_btn).getVisibility());
		assertValues(R.id.over_score_value, R.id.over_perfect_slide_count, R.id.over_coins_count,
				R.id.over_distance, R.id.over_mountain_index);
		assertTrue(game().isPaused());
		assertFalse(music().isPlaying());

		// A repeated game-over message changes nothing and saves no second score.
		gameOver();

		// The decor view is drawn into target/game_over.png; native graphics mode lets the panel
		// actually render.
		View decor = _activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(new File("target/game_over.png"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// The tip opens input on the name field.
		click(R.id.over_name_input_tip);
		// Tapping the tip moves focus to the name field.
		assertTrue(view(R.id.over_username).hasFocus());

		click(R.id.over_score_btn);
		Intent scores = shadowOf(_activity).getNextStartedActivity();
		assertEquals(HighScoresActivity.class.getName(), scores.getComponent().getClassName());
		ListView list = (ListView) Robolectric.buildActivity(HighScoresActivity.class, scores).setup()
				.get().findViewById(com.melverio.api.scoreclient.R.id.highscores_list);
		// Exactly one row shows, because the repeated game over saved nothing. The row's second
		// column holds the panel's score.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(text(R.id.over_score_value), ((String[]) list.getAdapter().getItem(0))[1]);
	}

	@Test
	public void completedMissionShowsItsDescriptionInTheGameFont() throws Exception {
		// The description is read before completion, because currentMission has moved on by the
		// time the next message is checked.
		String description = MissionManager.currentMission.description;
		MissionManager.missionComplete("Completed");
		shadowOf(Looper.getMainLooper()).idle();

		Toast toast = ShadowToast.getLatestToast();
		TextView message = (TextView) toast.getView().findViewById(R.id.text);
		assertEquals(description, message.getText().toString());
		// The toast sits at the top and uses the same Typeface object as the panel text, which is
		// not the default one.
		assertEquals(Gravity.TOP, toast.getGravity());
		Typeface font = ((TextView) view(R.id.over_score_value)).getTypeface();
		assertSame(font, message.getTypeface());
		assertNotSame(Typeface.DEFAULT, font);

		// The next mission's message reuses the toast with its own text.
		String next = MissionManager.currentMission.description;
		// After newGame a second completion reuses the same Toast instance and only its text
		// changes.
		MissionManager.newGame();
		MissionManager.missionComplete("Completed");
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(toast, ShadowToast.getLatestToast());
		assertEquals(next, message.getText().toString());
	}
}
