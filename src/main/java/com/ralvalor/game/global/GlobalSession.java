/*
 * Keeps process-wide game state in static fields: the asset manager, the sound and help switches
 * and the high score, all loaded once from the private "config" preferences and written back when
 * they change. init must succeed before any setter or checkRateTip runs, because those write
 * through the preferences it loads. It also drives scaling by resetting Constants2 to its design
 * values and then converting each of them into game lengths.
 */
package com.ralvalor.game.global;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.view.Display;
import android.widget.Toast;

import com.ralvalor.game.layout.Screen;
import com.ralvalor.game.opengl.scale.ScaleFactory;
import com.ralvalor.game.sprite.NinjaDrawInfo;

import java.lang.reflect.Field;

public class GlobalSession {
	private static boolean _initedflag = false;
	 
	private static SharedPreferences _preferences;
	private static AssetManager _assetMgr;
	
	private static boolean _sound = true;
	private static boolean _help = true;
	private static long _highScore = 0;

	private static final String CONFIG_FILE_NAME = "config";
	private static final String CONFIG_SHOW_HELP_KEY = "help";
	private static final String CONFIG_SOUND_KEY = "sound";
	private static final String CONFIG_HIGHSCORE_KEY = "highscore";
	

	/**
	 * Synchronized so that concurrent first calls initialize only once; on an unsupported display
	 * the flag stays false, so a later call checks the display again.
	 */
	public synchronized static boolean init(Activity activity) {
		if (_initedflag)
			return true;

		Display display = activity.getWindowManager().getDefaultDisplay();
		if (!Screen.isSupported(display.getWidth(), display.getHeight())) {
			Toast.makeText(activity.getApplicationContext(),
					"DONOT SUPPORT YOUR DEVICE!", Toast.LENGTH_LONG).show();
			activity.finish();
			return false;
		}
		ScaleFactory.init(activity);
		updateScale();

		_assetMgr = activity.getAssets();
		 
		// read saved settings
		_preferences = activity.getSharedPreferences(CONFIG_FILE_NAME, Activity.MODE_PRIVATE);
		_sound = _preferences.getBoolean(CONFIG_SOUND_KEY, true);
		_help = _preferences.getBoolean(CONFIG_SHOW_HELP_KEY, true);
		_highScore = _preferences.getLong(CONFIG_HIGHSCORE_KEY, 0);
		
		// finish initialization
		_initedflag = true;

		return true;
	}

	public static void updateScale() {
		// Resetting first keeps repeated calls from scaling values that were already scaled.
		Constants2.init(); // reinitialize the game constants
		scaleConstants();
	}

	// maps every public constant of Constants2 into game lengths
	private static void scaleConstants() {
		try {
			// Each public field of Constants2 must be a static float; a field that cannot be read
			// or set as one ends the loop with a RuntimeException.
			Field[] fields = Constants2.class.getFields();
			for (Field field : fields) {
				float value = field.getFloat(null);
				value = ScaleFactory.COORD_MAPPER.genGameLength(value);
				field.set(null, value);
			}
			// NinjaDrawInfo scales its own values
			NinjaDrawInfo.genGameLen(); 
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static AssetManager getAssetMgr() {
		return _assetMgr;
	}

	public static void setSound(boolean sound) {
		_sound = sound;
		
		SharedPreferences.Editor editor = _preferences.edit();
		editor.putBoolean(GlobalSession.CONFIG_SOUND_KEY, _sound);
		editor.commit();
	}
	
	public static boolean getSound() {
		return _sound;
	}
	
	public static void setHelp(boolean help) {
		// Writes to storage only when the value changes, unlike setSound, which commits on every
		// call.
		if(_help != help) {
			_help = help;
			
			SharedPreferences.Editor editor = _preferences.edit();
			editor.putBoolean(GlobalSession.CONFIG_SHOW_HELP_KEY, _help);
			editor.commit();
		}
	}

	public static boolean getHelp() {
		return _help;
	}
	
	// check whether to tip the user to rate the game
	// score 为本次score
	public static boolean checkRateTip(long score) {
		boolean rate = false;
		// A score equal to the stored high score leaves it unchanged and returns false.
		if (score > _highScore) {
			_highScore = score;
			
			SharedPreferences.Editor editor = _preferences.edit();
			editor.putLong(GlobalSession.CONFIG_HIGHSCORE_KEY, _highScore);
			editor.commit();
			
			// For example, with a stored 35000 and a score of 45000, the score is saved and, being
			// above 40000, the tip is shown; a new best of 38000 is saved but returns false.
			if(Constants.DEBUG || _highScore > Constants.RATE_TIP_MIN_HIGHSCORE) {
				rate = true;
			}
		}
		
		return rate;
	}
	
	public static boolean showRate() {
		return _highScore > Constants.RATE_BTN_MIN_HIGHSCORE;
	}
}
