/*
 * Shows a two-page help screen. Next and back swap the image and each other's visibility, and the
 * play button opens GameActivity and closes this screen. A "play" extra marks that help was opened
 * on the way to a game, so pressing back then also starts GameActivity.
 */
package org.tortebex.moonchaser;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ralvalor.game.global.GlobalSession;

public class HelpActivity extends Activity implements View.OnClickListener {
	
	private ImageButton _nextBtn;
	private ImageButton _backBtn;
	
	private ImageView _help;
	
	private boolean _isFromPlay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nothing is set up unless the session initialises; once it does, the help flag is
		// cleared.
		if (GlobalSession.init(this)) {
			
			setContentView(R.layout.help);

			Intent intent = getIntent();
			if (intent != null) {
				// Defaults to false when the extra is absent.
				_isFromPlay = intent.getBooleanExtra("play", false);
			}
			
			ImageButton playBtn = (ImageButton) findViewById(R.id.play_btn);
			playBtn.setOnClickListener(this);
			
			_nextBtn = (ImageButton) findViewById(R.id.next_btn);
			_nextBtn.setOnClickListener(this);
			
			_backBtn = (ImageButton) findViewById(R.id.back_btn);
			_backBtn.setOnClickListener(this);
			
			_help = (ImageView) findViewById(R.id.help);
			
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			GlobalSession.setHelp(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_btn:
			startActivity(new Intent(getApplicationContext(),
					GameActivity.class));
			finish();
			break;
		case R.id.next_btn:
			_help.setImageResource(R.drawable.help_02);
			_nextBtn.setVisibility(View.GONE);
			_backBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.back_btn:
			_help.setImageResource(R.drawable.help_01);
			_nextBtn.setVisibility(View.VISIBLE);
			_backBtn.setVisibility(View.GONE);
			break;
		default:
			break;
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
			// Falls through to default, so back still gets the default handling after GameActivity
			// is started.
			if (_isFromPlay) {
				startActivity(new Intent(getApplicationContext(),
						GameActivity.class));
			} 
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
}
