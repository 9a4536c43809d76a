/*
 * Drives Game frame by frame without a screen: frames() calls drawFrame on a GL10 that draws
 * nothing and then idles the main looper, so messages the game posts to its handler reach
 * _messages before a test reads them. spend() sets the private run time by reflection, which lets
 * a test jump past Constants.INIT_TIME at once. The tests check three things: the run ends only
 * after the first touch, a reset run's distance starts below COIN_DISTANCE, and each switchLevel
 * gives a particular mountain index and mission message.
 */
package org.tortebex.moonchaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvalor.game.global.Constants;
import com.ralvalor.game.global.Constants2;
import com.ralvalor.game.mission.MissionManager;
import com.ralvalor.game.sprite.Ninja;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.StandInGL10;
import standin.StandInServer;

/** The rules Game keeps: the time of a run with the ninja's immortal moments, and the passes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameTest {
	/**
	 * Message.obtain(msg) keeps a copy, because the looper recycles the delivered message once
	 * handleMessage returns.
	 */
	private final List<Message> _messages = new ArrayList<Message>();
	private final StandInGL10 _gl = new StandInGL10();
	private Game _game;

	@Before
	public void start() throws Exception {
		StandInServer.start();
		// Gives every media source a 1000 ms duration and no preparation delay, so the sounds the
		// activity loads can be prepared under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		_game = new Game(activity.getApplicationContext(), new GLTextures(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				_messages.add(Message.obtain(msg));
			}
		});
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			_game.drawFrame(_gl);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Game time as if the run had lasted ms. */
	private void spend(long ms) {
		ReflectionHelpers.setField(_game, "_totalGameTime", ms);
	}

	private Message last() {
		return _messages.get(_messages.size() - 1);
	}

	@Test
	public void runEndsWhenItsTimeIsSpentOutsideImmortalMoments() {
		frames(1);
		spend(Constants.INIT_TIME + 1);
		frames(2);
		assertFalse("immortal while it waits for the first touch", _game.isGameOver());
		assertTrue(_messages.isEmpty());

		// Until the first touch the ninja is immortal, so only now can the spent time end the run,
		// and two frames are enough.
		_game.setTouchFlag(true);
		frames(2);
		assertTrue(_game.isGameOver());
		// isGameOver turns true at once, but msg_game_over is sent only once the ninja stops, so
		// more frames are drawn first.
		frames(100);
		assertEquals("the ninja came to rest", R.id.msg_game_over, last().what);
	}

	@Test
	public void resetStartsTheDistanceOfANewRunFromNothing() {
		Ninja ninja = ReflectionHelpers.getField(_game, "_ninja");
		_game.switchLevel();
		ninja.reset(LevelFactory.getFirstLevel(ReflectionHelpers.getField(_game, "_islands")));
		_game.setTouchFlag(true);
		frames(2);
		// A distance below COIN_DISTANCE shows the count began again at the reset instead of
		// carrying on from the switched level.
		assertTrue(_game.getDistance() < Constants2.COIN_DISTANCE);
	}

	@Test
	public void switchLevelPassesToTheNextMountain() {
		_game.switchLevel();
		// Zero frames only idles the looper, which delivers the message switchLevel posted.
		frames(0);
		assertEquals(2, _game.getMountainIndex());
		assertEquals(R.id.msg_mission_complete, last().what);
		assertEquals("Reach the 2nd Mountain", last().obj);

		// Mission 31 is met on reaching the 5th mountain with no speed shoes eaten.
		MissionManager.currentMissionIndex = 20;
		MissionManager.currentMission = MissionManager.missions[20];
		MissionManager.newGame();
		_game.switchLevel();
		_game.switchLevel();
		frames(0);
		// Only the message from the first switch is kept; the switches to the 3rd and 4th
		// mountains completed no mission.
		assertEquals("no mission at the 4th mountain", 1, _messages.size());
		_game.switchLevel();
		frames(0);
		assertEquals(5, _game.getMountainIndex());
		assertEquals("Reach the 5th Mountain without speedshoes", last().obj);
	}
}
