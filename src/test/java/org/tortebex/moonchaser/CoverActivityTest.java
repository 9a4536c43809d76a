/*
 * Checks the cover and help screens: which activity each cover button starts, paging through help,
 * when Play and Back lead to the game, the sound toggle and its icon, and GameActivity closing on
 * a too-small screen. Each test starts StandInServer, gives every media source a fixed length, and
 * makes GlobalSession reload its settings.
 */
package org.tortebex.moonchaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.ralvalor.game.global.GlobalSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import name.yq.yqkg.BoutiqueActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CoverActivityTest {

	@Before
	public void freshSession() throws Exception {
		StandInServer.start();
		// Every media source reports a 1000 ms duration with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The session is read once per process; each test starts from a new app's settings.
		Field inited = GlobalSession.class.getDeclaredField("_initedflag");
		// The static flag is private, so it is reached by reflection and set back to false.
		inited.setAccessible(true);
		inited.set(null, false);
	}

	/**
	 * Clicks the view and returns the class name of the next started activity, or null if none.
	 * Each call consumes one started intent, so consecutive clicks are checked in order.
	 */
	private static String clickAndNext(CoverActivity cover, int id) {
		cover.findViewById(id).performClick();
		Intent next = shadowOf(cover).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * The 320x200 dp qualifiers override the class's screen. GameActivity finishes during setup,
	 * and the remaining pause, stop and destroy steps must still run without throwing.
	 */
	@Test
	@Config(qualifiers = "w320dp-h200dp-land-mdpi")
	public void unsupportedScreenClosesTheGameThatThenLeavesCleanly() {
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		assertTrue(game.get().isFinishing());
		game.pause().stop().destroy();
	}

	@Test
	public void playShowsTheHelpOnceThenTheGame() {
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		// The first Play goes to help with play=true. After HelpActivity has been set up once, the
		// next Play goes straight to GameActivity.
		cover.findViewById(R.id.play_btn).performClick();
		Intent help = shadowOf(cover).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		assertTrue(help.getBooleanExtra("play", false));

		Robolectric.buildActivity(HelpActivity.class, help).setup();
		assertEquals(GameActivity.class.getName(), clickAndNext(cover, R.id.play_btn));
	}

	@Test
	public void helpPagesAndPlay() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		View next = help.findViewById(R.id.next_btn);
		View back = help.findViewById(R.id.back_btn);
		ImageView image = (ImageView) help.findViewById(R.id.help);
		// Help has two pages: page one hides Back, page two hides Next, and Back returns to page
		// one.
		assertEquals(View.GONE, back.getVisibility());
		assertEquals(R.drawable.help_01, shadowOf(image.getDrawable()).getCreatedFromResId());

		next.performClick();
		assertEquals(R.drawable.help_02, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, next.getVisibility());
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertEquals(R.drawable.help_01, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, next.getVisibility());

		help.findViewById(R.id.play_btn).performClick();
		ShadowActivity shadow = shadowOf(help);
		assertEquals(GameActivity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
		// Play in help both starts the game and finishes the help screen.
		assertTrue(help.isFinishing());
	}

	@Test
	public void backFromHelpStartsTheGameOnlyWhenOpenedFromPlay() {
		Intent fromPlay = new Intent().putExtra("play", true);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, fromPlay).setup().get();
		// Back starts the game only when the intent carried play=true; a help screen opened
		// without it starts nothing.
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(GameActivity.class.getName(),
				shadowOf(help).getNextStartedActivity().getComponent().getClassName());

		HelpActivity plain = Robolectric.buildActivity(HelpActivity.class).setup().get();
		plain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(null, shadowOf(plain).getNextStartedActivity());
	}

	@Test
	public void eachCoverButtonOpensItsScreen() {
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		assertEquals(HelpActivity.class.getName(), clickAndNext(cover, R.id.help_btn));
		assertEquals(HighScoresActivity.class.getName(), clickAndNext(cover, R.id.scores_btn));
		assertEquals(BoutiqueActivity.class.getName(), clickAndNext(cover, R.id.more_btn));
		assertEquals(AchievementListActivity.class.getName(), clickAndNext(cover, R.id.achievement));
		// Share starts a chooser rather than a named activity, so its action is checked instead of
		// a class.
		cover.findViewById(R.id.share_btn).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(cover).getNextStartedActivity().getAction());

		ImageView sound = (ImageView) cover.findViewById(R.id.sound);
		// The toggle is checked against the current setting. Turning sound off shows the mute
		// icon, turning it on shows the sound icon, and a second click restores the starting
		// value.
		boolean on = GlobalSession.getSound();
		sound.performClick();
		assertEquals(!on, GlobalSession.getSound());
		assertEquals(on ? R.drawable.mute : R.drawable.sound,
				shadowOf(sound.getDrawable()).getCreatedFromResId());
		sound.performClick();
		assertFalse(on != GlobalSession.getSound());
	}
}
