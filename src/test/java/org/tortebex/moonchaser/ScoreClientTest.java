/*
 * Drives the app's screens to check the score client. The cover's buttons open the high score and
 * achievement screens, and GameActivity ends runs through Game.addScore and gameOver. The name
 * dialog and the submit button send a score to the server whose URL is read from the server.url
 * system property. Online lists and the submit run off the main thread, so waitFor sleeps and
 * idles the main looper until a condition holds, and fails the test if it never does. Missions are
 * read back as achievement rows, and restartApp builds a new application on the same base context
 * to show that completion and order survive a restart.
 */
package org.tortebex.moonchaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.ralvalor.game.global.GlobalSession;
import com.ralvalor.game.mission.MissionManager;
import com.ralvalor.game.mission.MissionType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The score client as the app uses it: registration at start, local and online high scores, the
 * name dialog, submission and its failure, and the missions as achievements across a restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ScoreClientTest {

	@Before
	public void start() throws Exception {
		StandInServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Cleared so GlobalSession sets up again; static fields otherwise keep their values
		// between tests.
		ReflectionHelpers.setStaticField(GlobalSession.class, "_initedflag", false);
	}

	/**
	 * Fixed at 500 tries of 10 ms, about 5 s, and it fails the test if done never holds.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The screen the cover's button opens. */
	private static <T extends Activity> T open(int button, Class<T> screen) {
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		cover.findViewById(button).performClick();
		Intent intent = shadowOf(cover).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The target screen is built from the very intent the cover started, extras included.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(ListView list, int row, int id) {
		// A null convertView makes the adapter inflate a fresh row, so rows are read without
		// laying out the list.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static ListView scores(HighScoresActivity screen, int tab) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.highscores_list);
		// Each tab loads its list off the main thread, and the adapter appears only when loading
		// ends, which is what the wait checks.
		screen.findViewById(tab).performClick();
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Ends the game's current run with the given score, as the game does. */
	private static void endRun(GameActivity activity, long score) {
		Game game = ReflectionHelpers.getField(activity, "_game");
		// addScore then gameOver ends the run; idling delivers what gameOver posts.
		game.addScore(score);
		game.gameOver();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static GameActivity gameOver(long score) {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		endRun(game, score);
		return game;
	}

	/** Creates the application again, as a new process would, on the same stored data. */
	private static void restartApp() {
		Application app = new NinjarushApplication();
		// attach is hidden API, called by reflection with the running app's base context, so
		// onCreate reads the same preferences and files as before.
		ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		app.onCreate();
	}

	@Test
	public void appStartRegistersTheMissionsAsAchievements() {
		assertNotNull(ScoreClientManagerSingleton.get());
		// get() returns one object each time, already there after app start.
		assertSame(ScoreClientManagerSingleton.get(), ScoreClientManagerSingleton.get());

		AchievementListActivity screen = open(R.id.achievement, AchievementListActivity.class);
		assertEquals("Missions", ((TextView) screen.findViewById(R.id.achievement_name)).getText());
		// N missions give 0/N before any is completed.
		assertEquals("0/" + MissionManager.missions.length,
				((TextView) screen.findViewById(R.id.achievement_count)).getText().toString());
		assertEquals(0xff37adda, ((ColorDrawable) screen.findViewById(R.id.achievements_header_layout)
				.getBackground()).getColor());
		// Only the current mission is shown; the later ones are hidden.
		ListView list = (ListView) screen.findViewById(R.id.achievements_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Current Mission", text(list, 0, R.id.achievement_title));
		assertEquals("Reach the 2nd Mountain", text(list, 0, R.id.achievement_description));
	}

	@Test
	public void gameOverSavesLocallyBestFirstAndCutToTheListSize() throws Exception {
		// With no runs yet the local list is empty and no_score_tip shows.
		HighScoresActivity empty = open(R.id.scores_btn, HighScoresActivity.class);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.no_score_tip).getVisibility());

		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		UsernameEdit name = (UsernameEdit) game.findViewById(R.id.over_username);
		assertTrue(name.changeUserName("Ann"));
		endRun(game, 1200);
		// Retry starts a new run in the same activity.
		game.findViewById(R.id.over_retry_btn).performClick();
		endRun(game, 3400);
		ListView list = scores(open(R.id.scores_btn, HighScoresActivity.class), R.id.local_highscores);
		// Trace: runs of 1200 then 3400 give row 0 as 3400 and row 1 as 1200 with rank 2, best
		// first.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("3400", text(list, 0, R.id.score_info));
		assertEquals("1200", text(list, 1, R.id.score_info));
		assertEquals("Ann", text(list, 1, R.id.player_name));
		assertEquals("2", text(list, 1, R.id.score_rank));

		// An equal score goes after the older one; the list keeps its registered size.
		assertTrue(name.changeUserName("Bob"));
		name.saveScore(1200, 0);
		ScoreClientManagerSingleton.get().setLocalScoreListSize(3);
		// Trace: with the size now 3, the four scores order as 5000, 3400, the older 1200 and the
		// newer 1200, and the newer 1200 is cut; so row 2 holds the older 1200 under the first
		// name.
		name.saveScore(5000, 0);
		list = scores(open(R.id.scores_btn, HighScoresActivity.class), R.id.local_highscores);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Bob", text(list, 0, R.id.player_name));
		assertEquals("Ann", text(list, 2, R.id.player_name));
		assertEquals("1200", text(list, 2, R.id.score_info));
	}

	@Test
	public void submitAsksForANameAndTheScoreReachesTheOnlineBoard() throws Exception {
		GameActivity game = gameOver(777);
		game.findViewById(R.id.over_submit_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText edit = (EditText) dialog.findViewById(R.id.username_edit);
		// A name of only spaces is refused and the dialog stays open.
		edit.setText("  ");
		dialog.findViewById(R.id.dialog_submit_btn).performClick();
		assertTrue(dialog.isShowing());

		// nanoTime makes the name unique, so it cannot match rows already on the server from
		// earlier runs.
		String name = "Cleo" + System.nanoTime();
		edit.setText(name);
		dialog.findViewById(R.id.dialog_submit_btn).performClick();
		assertFalse(dialog.isShowing());
		// A successful submit finishes the activity; the submit runs off the main thread, hence
		// the wait.
		waitFor(game::isFinishing);
		assertEquals(name, ((TextView) game.findViewById(R.id.over_username)).getText().toString());

		HighScoresActivity screen = open(R.id.scores_btn, HighScoresActivity.class);
		// The score must appear on both the daily and the history board; each tab is scanned row
		// by row.
		for (int tab : new int[] { R.id.daily_highscores, R.id.history_highscores }) {
			ListView list = scores(screen, tab);
			boolean found = false;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				found |= name.equals(text(list, i, R.id.player_name))
						&& "777".equals(text(list, i, R.id.score_info));
			}
			assertTrue(found);
		}
	}

	@Test
	public void anEmptyNameIsRefusedAndAFailedSubmitOffersRetry() throws Exception {
		GameActivity game = gameOver(50);
		UsernameEdit name = (UsernameEdit) game.findViewById(R.id.over_username);
		assertTrue(name.changeUserName("Dan"));
		// A blank name is refused and the activity does not finish.
		game.OnSubmit(" ");
		assertFalse(game.isFinishing());
		name.requestFocus();
		name.setText("");
		name.clearFocus();
		// Emptying the field while focused and then leaving it brings the stored name back.
		assertEquals("Dan", name.getText().toString());

		// The client reads server.url when it submits, so adding /missing makes this one submit
		// fail; the finally restores it even if the wait fails.
		String url = System.getProperty("server.url");
		System.setProperty("server.url", url + "/missing");
		try {
			game.findViewById(R.id.over_submit_btn).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		} finally {
			System.setProperty("server.url", url);
		}
		AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
		// The failure dialog gives a message, a close button and a positive button that submits
		// again.
		assertEquals(game.getString(R.string.dialog_submit_failed_message),
				shadowOf(failed).getMessage().toString());
		assertEquals(game.getString(R.string.dialog_btn_close),
				failed.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertFalse(game.isFinishing());
		// The URL is restored by now, so the retry succeeds and the activity finishes.
		failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(game::isFinishing);
	}

	@Test
	public void aCompletedMissionKeepsItsOrderAndTitleAcrossARestart() {
		// Reaching mountain 2 completes the first mission; newGame follows, as at the start of a
		// run.
		MissionManager.checkMission(MissionType.REACH_MOUNTAINS, 2);
		MissionManager.newGame();
		// The same checks run before and after restartApp, showing that the completion, its order
		// and its title are read back from storage.
		for (int start = 0; start < 2; start++) {
			AchievementListActivity screen = open(R.id.achievement, AchievementListActivity.class);
			ListView list = (ListView) screen.findViewById(R.id.achievements_list);
			// Two rows: the next mission as current first, then the completed one.
			assertEquals(2, list.getAdapter().getCount());
			assertEquals("Current Mission", text(list, 0, R.id.achievement_title));
			assertEquals("Do 1 perfect slide in one game", text(list, 0, R.id.achievement_description));
			assertTrue(text(list, 1, R.id.achievement_title).startsWith("Completed at "));
			assertEquals(R.drawable.default_achieved_icon, shadowOf(((ImageView) list.getAdapter()
					.getView(1, null, list).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
			assertEquals("1/" + MissionManager.missions.length,
					((TextView) screen.findViewById(R.id.achievement_count)).getText().toString());
			restartApp();
		}

		// Once every mission is completed, all of them are shown.
		RuntimeEnvironment.getApplication().getSharedPreferences(MissionManager.MISSION_FILE_NAME, 0)
				.edit().putInt(MissionManager.MISSION_CURRENT_INDEX_KEY, -1).commit();
		// The restart makes the app read the -1 index written just above.
		restartApp();
		ListView list = (ListView) open(R.id.achievement, AchievementListActivity.class)
				.findViewById(R.id.achievements_list);
		// One row for every mission.
		assertEquals(MissionManager.missions.length, list.getAdapter().getCount());
	}
}
