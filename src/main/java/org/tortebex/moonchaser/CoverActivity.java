/*
 * Launcher screen that wires seven buttons of its layout to one click handler and keeps the sound
 * icon in step with the saved sound setting. Play opens the help first while the help flag is set,
 * otherwise the game; the other buttons open help, high scores, more games through the ad
 * controller, sharing of a bundled photo, the sound switch or the achievement list.
 */
package org.tortebex.moonchaser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melverio.api.promptclient.more.MoreHelper;
import com.melverio.api.promptclient.util.ShareFileUtil;
import com.melverio.api.promptclient.util.ShareUtil;
import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.ralvalor.game.global.GlobalSession;

/**
 * The launcher screen: play, help, high scores, more games, share, the sound switch and the
 * missions.
 */
public class CoverActivity extends Activity implements View.OnClickListener {

	/**
	 * Each id must exist in R.layout.cover, since onCreate calls findViewById on it with no null
	 * check.
	 */
	private static final int[] BUTTONS = { R.id.play_btn, R.id.help_btn, R.id.scores_btn,
			R.id.more_btn, R.id.share_btn, R.id.sound, R.id.achievement };

	private ImageView _sound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the session fails to initialise, no layout is set and _sound stays null, so no button
		// can be clicked.
		if (GlobalSession.init(this)) {
			setContentView(R.layout.cover);
			for (int id : BUTTONS) {
				findViewById(id).setOnClickListener(this);
			}
			_sound = (ImageView) findViewById(R.id.sound);
			showSound();
		}
	}

	private void showSound() {
		_sound.setImageResource(GlobalSession.getSound() ? R.drawable.sound : R.drawable.mute);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_btn:
			// The help is shown before the first game; it clears the flag itself.
			if (GlobalSession.getHelp()) {
				startActivity(new Intent(this, HelpActivity.class).putExtra("play", true));
			} else {
				startActivity(new Intent(this, GameActivity.class));
			}
			break;
		case R.id.help_btn:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.scores_btn:
			HighScoresHelper.showHighScores(this, null, 0, true);
			break;
		case R.id.more_btn:
			MoreHelper.showMoreGames(this, AdController.INSTANCE, true);
			break;
		case R.id.share_btn:
			ShareUtil.share(this, null, ShareFileUtil.getShareFileFromAsset(this, "photo.jpg"));
			break;
		case R.id.sound:
			// Flips the stored setting, then redraws the icon from it.
			GlobalSession.setSound(!GlobalSession.getSound());
			showSound();
			break;
		case R.id.achievement:
			startActivity(new Intent(this, AchievementListActivity.class));
			break;
		default:
			break;
		}
	}
}
