/*
 * Runs one play session. On create it builds the layout, wires the buttons to onClick, and creates
 * a GL2DView and a Game that share one GLTextures set. The Game reports back through _handler: its
 * game-over message shows the over screen and its mission message shows a toast. pause, resume,
 * gameOver and gameRestart move between the running view, the resume overlay and the over screen.
 * They do this by toggling visibility, pausing or replacing the Game, and switching the GL view
 * between continuous and on-demand rendering. _isGameOver decides which path the back key, retry
 * and lifecycle callbacks take.
 */
package org.tortebex.moonchaser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.api.promptclient.more.MoreHelper;
import com.melverio.api.promptclient.prompt.PromptUtil;
import com.melverio.api.promptclient.util.ShareFileUtil;
import com.melverio.api.promptclient.util.ShareUtil;
import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.melverio.api.scoreclient.ui.OnSubmitListener;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.ralvalor.game.global.GlobalSession;
import com.ralvalor.game.global.Sounds;
import com.ralvalor.game.layout.GameLayout;
import com.ralvalor.game.mission.MissionManager;
import com.ralvalor.game.opengl.GL2DView;
import com.ralvalor.game.sound.SoundFactory;
import com.ralvalor.game.sound.SoundManager;
import com.ralvalor.game.sound.SoundType;
import com.ralvalor.game.util.CustomizeFontMgr;

import java.text.DecimalFormat;

public class GameActivity extends Activity implements View.OnClickListener, OnSubmitListener {

	private ImageView _pauseBtn;
	private LinearLayout _resumeLayout;
	private ImageButton _shareBtn;
	private ImageButton _closeBtn;
	private ImageButton _achievementBtn;

	private TextView _resumeScore;
	private TextView _resumeCoin;
	private TextView _resumePerfectSlides;
	private TextView _resumeDistance;
	private TextView _resumeMountain;

	private LinearLayout _overLayout;

	private TextView _overScore;
	private TextView _overCoin;
	private TextView _overPerfectSlides;
	private TextView _overDistance;
	private TextView _overMountain;

	private UsernameEdit _username;

	private Game _game;
	/**
	 * True from the first gameOver until gameRestart. It makes gameOver run once per game and
	 * picks the branch in gameRestart, onPause, onStop and the back key.
	 */
	private boolean _isGameOver = false;

	/**
	 * Static so that the static playSound and stopBackground can reach it; both do nothing while
	 * it is null.
	 */
	private static SoundManager _soundManager;

	private Toast _toast;
	private TextView _toastMessage;
	private CustomizeFontMgr _font;

	private GL2DView _glView;

	private GLTextures _textures;

	/**
	 * Set only when back is pressed on the over screen, and read by onPause; nothing in this class
	 * resets it.
	 */
	private boolean _isShowPromptDlg = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the session does not initialise, nothing below runs: no layout, no views and no Game.
		// The fields then stay null, and later callbacks such as onPause check for that.
		if (GlobalSession.init(this)) {
			_font = new CustomizeFontMgr();
			_font.init(getApplicationContext(), "aka.ttf");

			setContentView(new GameLayout(this).gen());

			_resumeLayout = (LinearLayout) findViewById(R.id.resume_layout);
			_overLayout = (LinearLayout) findViewById(R.id.gameover_layout);

			ImageButton overRetryBtn = (ImageButton) findViewById(R.id.over_retry_btn);
			overRetryBtn.setOnClickListener(this);

			_closeBtn = (ImageButton) findViewById(R.id.over_menu_btn);
			_closeBtn.setOnClickListener(this);

			ImageButton overScoreBtn = (ImageButton) findViewById(R.id.over_score_btn);
			overScoreBtn.setOnClickListener(this);

			ImageButton overMoreBtn = (ImageButton) findViewById(R.id.over_more_btn);
			overMoreBtn.setOnClickListener(this);

			ImageButton overSubmitBtn = (ImageButton) findViewById(R.id.over_submit_btn);
			overSubmitBtn.setOnClickListener(this);

			ImageButton resumeBtn = (ImageButton) findViewById(R.id.resume_btn);
			resumeBtn.setOnClickListener(this);

			ImageButton resumeRetryBtn = (ImageButton) findViewById(R.id.resume_retry_btn);
			resumeRetryBtn.setOnClickListener(this);

			ImageButton resumeMenuBtn = (ImageButton) findViewById(R.id.resume_menu_btn);
			resumeMenuBtn.setOnClickListener(this);

			ImageView nameInputTip = (ImageView) findViewById(R.id.over_name_input_tip);
			nameInputTip.setOnClickListener(this);

			_pauseBtn = (ImageView) findViewById(R.id.pause_btn);
			_pauseBtn.setOnClickListener(this);

			_shareBtn = (ImageButton) findViewById(R.id.over_share_btn);
			_shareBtn.setOnClickListener(this);

			_achievementBtn = (ImageButton) findViewById(R.id.achievement_btn);
			_achievementBtn.setOnClickListener(this);

			_resumeScore = (TextView) findViewById(R.id.resume_score_value);
			_font.setFont(_resumeScore);
			_resumePerfectSlides = (TextView) findViewById(R.id.resume_perfect_slide_count);
			_font.setFont(_resumePerfectSlides);
			_resumeCoin = (TextView) findViewById(R.id.resume_coins_count);
			_font.setFont(_resumeCoin);
			_resumeDistance = (TextView) findViewById(R.id.resume_distance);
			_font.setFont(_resumeDistance);
			_resumeMountain = (TextView) findViewById(R.id.resume_mountain_index);
			_font.setFont(_resumeMountain);

			_username = (UsernameEdit) findViewById(R.id.over_username);
			_font.setFont(_username);

			_overScore = (TextView) findViewById(R.id.over_score_value);
			_font.setFont(_overScore);
			_overPerfectSlides = (TextView) findViewById(R.id.over_perfect_slide_count);
			_font.setFont(_overPerfectSlides);
			_overCoin = (TextView) findViewById(R.id.over_coins_count);
			_font.setFont(_overCoin);
			_overDistance = (TextView) findViewById(R.id.over_distance);
			_font.setFont(_overDistance);
			_overMountain = (TextView) findViewById(R.id.over_mountain_index);
			_font.setFont(_overMountain);

			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			_soundManager = SoundFactory.getInstance(getApplicationContext(),
					Sounds.ALL_SOUNDS);

			// initViewAndGame must run before startGame, because startGame shows the new Game's
			// sprites. The ad is loaded here, but its area stays hidden until a pause or a game
			// over.
			initViewAndGame();
			AdController.loadAd(this);
			startGame();
		}
	}

	private void showAd(boolean show) {
		if (show) {
			findViewById(R.id.ad_area).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ad_area).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Puts the screen into the running state: sprites on, pause button shown, ad hidden,
	 * background sound started if sound is enabled, and a new mission round begun.
	 */
	private void startGame() {
		if (_game != null) {
			_game.showSprites(true);
		}

		_pauseBtn.setVisibility(View.VISIBLE);

		playSound(Sounds.BACKGROUND);

		showAd(false);
		
		MissionManager.newGame();
	}

	/**
	 * Turns touches into a held or released flag on the Game. Down sets it, up or cancel clears
	 * it, and moves or other actions leave it as it is. The event still goes on to the default
	 * handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		if (_game != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				_game.setTouchFlag(true);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				_game.setTouchFlag(false);
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The GL view is created once, fills the game_holder container and is kept across restarts,
	 * while initGame may run again.
	 */
	private void initViewAndGame() {
		_textures = new GLTextures();

		ViewGroup glHolder = (ViewGroup) findViewById(R.id.game_holder);
		_glView = new GL2DView(this);
		glHolder
				.addView(_glView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		initGame();
	}

	private void initGame() {
		// Each call makes a fresh Game that posts its messages to _handler and binds it to the
		// existing view with the same textures, replacing the previous Game.
		_game = new Game(getApplicationContext(), _textures, _handler);
		_glView.bindGame(_game, _textures);
	}

	@Override
	protected void onStop() {
		if (_isGameOver) {
			_username.clearFocus();
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		// No automatic pause after game over, because the over screen is already shown. None
		// either while the back-key prompt is up, so the overlay does not appear on top of it, nor
		// when the session did not initialise and there is no game.
		if (!_isGameOver && !_isShowPromptDlg && _game != null) {
			pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows the resume overlay and ad, filled with the current score, perfect slides, coins,
	 * distance and mountain index, all read before the Game is paused.
	 */
	private void pause() {
		_pauseBtn.setVisibility(View.GONE);
		_resumeLayout.setVisibility(View.VISIBLE);
		_achievementBtn.setVisibility(View.VISIBLE);

		// AD
		showAd(true);

		if (_game != null) {
			_resumeScore.setText(String.valueOf(_game.getScoreValue()));
			_resumePerfectSlides.setText(String.valueOf(_game
					.getPerfectSlidesCount()));
			_resumeCoin.setText(String.valueOf(_game.getCoinsCount()));
			_resumeDistance.setText(formatDistance());
			_resumeMountain.setText(String.valueOf(_game.getMountainIndex()));

			_game.pause();
		}
		if (_glView != null) {
			// On-demand rendering stops the frame loop, and the one requested render draws the
			// frozen state once.
			_glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			_glView.requestRender();
		}
		stopBackground(Sounds.BACKGROUND);
	}

	/**
	 * Undoes pause: hides the overlay, achievement button and ad, resumes the Game, restores
	 * continuous rendering and restarts the background sound.
	 */
	private void resume() {

		_pauseBtn.setVisibility(View.VISIBLE);
		_resumeLayout.setVisibility(View.GONE);
		_achievementBtn.setVisibility(View.GONE);

		if (_game != null) {
			_game.resume();
		}

		showAd(false);

		if (_glView != null) {
			_glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}

		playSound(Sounds.BACKGROUND);
	}

	/**
	 * Synchronized and guarded by _isGameOver, so a second game-over message before a restart
	 * changes nothing.
	 */
	synchronized private void gameOver() {
		if (!_isGameOver) {
			// AD
			showAd(true);

			_isGameOver = true;
			_overLayout.setVisibility(View.VISIBLE);

			_pauseBtn.setVisibility(View.GONE);
			_shareBtn.setVisibility(View.VISIBLE);
			_closeBtn.setVisibility(View.VISIBLE);
			_achievementBtn.setVisibility(View.VISIBLE);

			if (_game != null) {
				// The final score is handed to the username widget before the over screen's texts
				// are filled; the Game is paused only after all its values are read.
				long score = _game.getScoreValue();
				_username.saveScore(score, 0);

				_overScore.setText(String.valueOf(score));
				_overPerfectSlides.setText(String.valueOf(_game.getPerfectSlidesCount()));
				_overCoin.setText(String.valueOf(_game.getCoinsCount()));
				_overDistance.setText(formatDistance());
				_overMountain.setText(String.valueOf(_game.getMountainIndex()));
				
				_game.pause();
			}
			if (_glView != null) {
				_glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				_glView.requestRender();
			}

			stopBackground(Sounds.BACKGROUND);
			
			PromptUtil.show(this);

		}
	}

	/**
	 * Divides the Game's distance by 200 and shows it with one decimal and an M suffix. For
	 * example, a distance of 3100 becomes 15.5 and the text 15.5M.
	 */
	private String formatDistance() {
		float distance = _game.getDistance() / 200.0F;
		DecimalFormat df = new DecimalFormat("0.0");
		StringBuilder sb = new StringBuilder();
		sb.append(df.format(distance)).append("M");
		return sb.toString();
	}

	/**
	 * Leaves either the over screen or the resume overlay, depending on _isGameOver. It then
	 * replaces the Game with a new one rather than resetting the old one, so all its counts start
	 * over.
	 */
	private void gameRestart() {
		if (_isGameOver) {
			_username.clearFocus();
			_isGameOver = false;
			_overLayout.setVisibility(View.GONE);
			_pauseBtn.setVisibility(View.VISIBLE);
			_shareBtn.setVisibility(View.GONE);
			_closeBtn.setVisibility(View.GONE);
			_achievementBtn.setVisibility(View.GONE);
		} else {
			_pauseBtn.setVisibility(View.VISIBLE);
			_resumeLayout.setVisibility(View.GONE);
			_achievementBtn.setVisibility(View.GONE);
		}

		initGame();

		if (_glView != null) {
			_glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}

		// AD
		showAd(false);

		// Requests a collection now that the previous Game is no longer referenced here.
		System.gc();

		playSound(Sounds.BACKGROUND);
		
		MissionManager.newGame();
	}

	@Override
	public void onClick(View v) {
		// Both overlays have retry and menu buttons. Retry from either goes through gameRestart,
		// and menu from either ends the activity.
		switch (v.getId()) {
		case R.id.resume_btn:
			resume();
			break;
		case R.id.pause_btn:
			pause();
			break;
		case R.id.resume_retry_btn:
			gameRestart();
			break;
		case R.id.resume_menu_btn:
			finish();
			break;
		case R.id.over_retry_btn:
			gameRestart();
			break;
		case R.id.over_menu_btn:
			finish();
			break;
		case R.id.over_score_btn:
			_username.clearFocus();
			HighScoresHelper.showHighScores(this, null, 0, true);
			break;
		case R.id.over_more_btn:
			MoreHelper.showMoreGames(this, AdController.INSTANCE, true);
			break;
		case R.id.over_submit_btn:
			// Submit and share read the score from the current Game, which still holds the ended
			// round's values because it is replaced only on retry.
			HighScoresHelper.submitHighScore(this, null, 0, _game.getScoreValue(), this);
			break;
		case R.id.over_share_btn:
			ShareUtil.share(this, String.valueOf(_game.getScoreValue()),
					ShareFileUtil.getShareFileFromAsset(this, "photo.jpg"));
			break;
		case R.id.over_name_input_tip:
			// Tapping the name tip moves focus to the username field and opens its input.
			v.clearFocus();
			_username.requestFocus();
			_username.startInput();
			break;
		case R.id.achievement_btn:
			startActivity(new Intent(getApplicationContext(), AchievementListActivity.class));
			break;
		default:
			break;
		}
	}

	public static void playSound(SoundType type) {
		if (_soundManager != null && GlobalSession.getSound()) {
			_soundManager.playSound(type);
		}
	}

	public static void stopBackground(SoundType type) {
		if (_soundManager != null) {
			_soundManager.stopBackground(type);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and search are consumed and do nothing.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
			break;
		case KeyEvent.KEYCODE_BACK:
			// During play, back pauses the game and is consumed. After game over it sets the
			// prompt flag, drops the name focus and falls through to default, so the usual back
			// handling runs.
			if (!_isGameOver) {
				pause();
				break;
			} else {
				_isShowPromptDlg = true;
				_username.clearFocus();
			}
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// The name-input dialog comes from the high score helper. Other ids use the default
		// handling.
		case HighScoresHelper.INPUT_NAME_DIALOG:
			dialog = HighScoresHelper.createInputNameDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void OnSubmit(String name) {
		if(name == null) {
			finish();
		} else if (_username.changeUserName(name)){
			finish();
		}
	}

	/**
	 * Created with the activity on its thread, so the view changes made here run on that thread.
	 */
	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.msg_game_over:
				gameOver();
				break;
			case R.id.msg_mission_complete:
				String description = (String) msg.obj;
				// The toast and its custom view are built only on the first mission message and
				// then reused; later messages just replace the text.
				if (_toast == null) {
					_toast = new Toast(getApplicationContext());
					_toast.setGravity(Gravity.TOP, 0, 0);
					_toast.setDuration(Toast.LENGTH_LONG);
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.toast_layout,
							(ViewGroup) findViewById(R.id.toast_layout_root));
					_toastMessage = (TextView) layout.findViewById(R.id.text);
					_font.setFont(_toastMessage);
					_toast.setView(layout);
				}

				_toastMessage.setText(description);
				_toast.show();
				break;
			default:
				break;
			}
		};
	};

}
