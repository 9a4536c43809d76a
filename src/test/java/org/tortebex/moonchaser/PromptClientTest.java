/*
 * Runs the game to its game over screen and checks what the prompt client does with the answer it
 * fetches. A recommended app that is not installed gets a dialog activity, while an installed one
 * or a broken answer gets nothing. A notification is posted only when the last prompt is over an
 * hour old, and never twice for the same notify id. Each test writes the answer as prompt2.php
 * into the folder StandInServer.start returns, and gameOver() sends msg_game_over to the
 * activity's handler. The fetch runs off the main thread, so waitFor sleeps and idles the main
 * looper in turns until an intent or saved entry appears or the tries run out. The share and more
 * games buttons are checked through the intents they start.
 */
package org.tortebex.moonchaser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.api.promptclient.prompt.RecommendActivity;
import com.melverio.api.promptclient.prompt.RecommendSaver;
import com.melverio.api.promptclient.prompt.Utils;
import com.ralvalor.game.global.GlobalSession;

import name.yq.yqkg.BoutiqueActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The prompt client as the game uses it: the recommendation at game over as a dialog and as a
 * notification, share and more games.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PromptClientTest {

	private static final String PKG = "org.example.comet";
	private static final String PAGE = "https://market.android.com/details?id=";

	private File _root;

	@Before
	public void start() throws Exception {
		// Files written under this folder are what the client fetches: prompt2.php is the answer
		// and comet.png the icon it names.
		_root = StandInServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Static fields keep their values across tests in one JVM, so the flag is cleared for
		// GlobalSession to set up again in each test.
		ReflectionHelpers.setStaticField(GlobalSession.class, "_initedflag", false);
		Files.copy(Paths.get("src/main/res/drawable/r_icon.png"), new File(_root, "comet.png").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	@After
	public void stop() {
		// Removes the answer, so a later test that writes none gets no answer.
		new File(_root, "prompt2.php").delete();
	}

	private void answer(String text) throws Exception {
		Files.write(new File(_root, "prompt2.php").toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** A recommendation of an app that is not installed, with notify id 1. */
	private void answer() throws Exception {
		// Every field is present and PKG is not installed, which is the case that shows the
		// dialog.
		answer("{\"package\":\"" + PKG + "\",\"title\":\"Comet Hop\",\"description\":\"Hop from comet to comet.\","
				+ "\"icon\":\"comet.png\",\"notify_id\":1,\"notify\":true,\"notify_url\":\"" + PAGE + PKG + "\"}");
	}

	private static GameActivity gameOver() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The message goes straight to the activity's handler, as at the end of a run; idling
		// delivers it and starts the prompt fetch.
		game._handler.sendEmptyMessage(R.id.msg_game_over);
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	/** Runs the main looper for up to tries * 10 ms, while the prompt is asked off the main thread. */
	private static void waitFor(int tries, BooleanSupplier done) throws InterruptedException {
		// Example: tries 500 waits up to about 5 s and returns early once done holds; it asserts
		// nothing, so callers check the result themselves.
		for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Intent started(Activity activity, int tries) throws InterruptedException {
		waitFor(tries, () -> shadowOf(activity).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent it returns, so a later call sees the next one,
		// or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Intent dialog(Activity activity) throws InterruptedException {
		Intent intent = started(activity, 500);
		assertEquals(RecommendActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void gameOverShowsTheRecommendation() throws Exception {
		answer();
		Intent intent = dialog(gameOver());
		// The dialog is built from the intent the game started, as Android would build it.
		RecommendActivity dialog = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
		assertEquals("Comet Hop", text(dialog, R.id.r_dlg_title));
		assertEquals("Hop from comet to comet.", text(dialog, R.id.r_dlg_desc));
		// Download opens the notify_url as a VIEW intent and finishes the dialog; cancel, below,
		// finishes it and starts nothing.
		dialog.findViewById(R.id.r_dlg_download).performClick();
		Intent page = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Uri.parse(PAGE + PKG), page.getData());
		assertTrue(dialog.isFinishing());

		dialog = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
		dialog.findViewById(R.id.r_dlg_cancel).performClick();
		assertNull(shadowOf(dialog).getNextStartedActivity());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void installedTargetOrBrokenAnswerShowsNothing() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = PKG;
		// With PKG installed the answer is still fetched and saved as entry 0, but no dialog may
		// start; waiting for the entry first makes the short 20-try check meaningful.
		shadowOf(app.getPackageManager()).installPackage(info);
		answer();
		GameActivity game = gameOver();
		waitFor(500, () -> RecommendSaver.retrieveEntry(app, 0, false) != null);
		assertEquals(PKG, RecommendSaver.retrieveEntry(app, 0, false).getPackage());
		assertNull(started(game, 20));

		shadowOf(app.getPackageManager()).deletePackage(PKG);
		// Cases, in order: no answer at all, an HTML error page, JSON with only a package, and a
		// full answer whose icon was never copied into the folder. Each must start nothing and
		// leave the game over layout showing.
		for (String broken : new String[] { null, "<html>Server error</html>", "{\"package\":\"" + PKG + "\"}",
				"{\"package\":\"" + PKG + "\",\"title\":\"T\",\"description\":\"D\",\"icon\":\"missing.png\","
						+ "\"notify_id\":1,\"notify\":true,\"notify_url\":\"u\"}" }) {
			// Deleted each time, so the null case really has no answer and the others replace the
			// previous one.
			new File(_root, "prompt2.php").delete();
			if (broken != null) {
				answer(broken);
			}
			game = gameOver();
			// The broken text is the assertion message, naming the case that failed.
			assertNull(broken, started(game, 50));
			assertEquals(View.VISIBLE, game.findViewById(R.id.gameover_layout).getVisibility());
		}
	}

	/**
	 * Native graphics lets BitmapFactory really decode the kept icon, so the notification's
	 * ImageView gets a drawable.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void notificationOncePerNotifyIdNotWithinAnHourOfAPrompt() throws Exception {
		// Mounted external storage lets the client keep the downloaded icon.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notes = shadowOf(manager);
		answer();
		// The first game over saves the entry and shows only the dialog.
		dialog(gameOver());
		// The entry is kept, but this game over comes within the hour of the last prompt.
		dialog(gameOver());
		assertEquals(0, notes.size());

		// Moving lastActiveTime back 3600000 ms, one hour, puts the next game over outside the
		// hour, so the notification is posted along with the dialog.
		Utils.lastActiveTime -= 3600000L;
		dialog(gameOver());
		assertEquals(1, notes.size());
		// Applying the RemoteViews inflates real views, from which the title and icon are read.
		View view = notes.getAllNotifications().get(0).contentView.apply(app, null);
		assertEquals("Comet Hop", ((TextView) view.findViewById(R.id.title)).getText().toString());
		assertNotNull("the kept icon", ((ImageView) view.findViewById(R.id.icon)).getDrawable());
		assertEquals(Uri.parse(PAGE + PKG),
				shadowOf(notes.getAllNotifications().get(0).contentIntent).getSavedIntent().getData());

		// Even with the shown notification cleared and another hour passed, notify id 1 is not
		// notified again.
		manager.cancelAll();
		Utils.lastActiveTime -= 3600000L;
		dialog(gameOver());
		assertEquals(0, notes.size());
	}

	@Test
	public void shareSendsTheScoreAndAReadablePicture() throws Exception {
		GameActivity game = gameOver();
		game.findViewById(R.id.over_share_btn).performClick();
		// Share starts a chooser that wraps the ACTION_SEND intent holding the text and the
		// picture.
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The text joins the score shown on the game over screen with the store page of the game's
		// own package.
		assertEquals("I scored " + text(game, R.id.over_score_value) + " chasing the moon! Can you beat it? "
				+ "Get the game: " + PAGE + "org.tortebex.moonchaser", send.getStringExtra(Intent.EXTRA_TEXT));
		File picture = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(picture.canRead());
		// The shared file must be readable and equal byte for byte to assets/photo.jpg.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/photo.jpg")), Files.readAllBytes(picture.toPath()));

		// From the cover there is no score, so the text is the shorter invitation.
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		cover.findViewById(R.id.share_btn).performClick();
		send = shadowOf(cover).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Come and chase the moon with me! Get the game: " + PAGE + "org.tortebex.moonchaser",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreGamesOpensTheAppList() throws Exception {
		GameActivity game = gameOver();
		game.findViewById(R.id.over_more_btn).performClick();
		assertEquals(BoutiqueActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
