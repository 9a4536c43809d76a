/*
 * Returns a real sound manager or a silent one, depending on a boolean stored in the default
 * shared preferences that counts as enabled when absent. The preferences object is fetched from
 * the first context passed and cached statically.
 */
package com.ralvalor.game.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SoundFactory {
    private static final String SOUND_EFFECT_ENABLED = "sound_enabled";
    private static SharedPreferences _preferences;

    public static SoundManager getInstance(Context ctx, SoundType[] soundTypes) {
	if (isSoundEnabled(ctx)) {
	    return SoundManagerImpl.getInstance(ctx, soundTypes);
	}

	return new MockSoundManager();
    }

    private static void ensureInit(Context ctx) {
	if (_preferences == null) {
	    _preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
	}
    }

    public static boolean isSoundEnabled(Context ctx) {
	ensureInit(ctx);
	return _preferences.getBoolean(SOUND_EFFECT_ENABLED, true);
    }

    public static void enableSound(Context ctx, boolean enableSound) {
	ensureInit(ctx);

	SharedPreferences.Editor edit = _preferences.edit();
	edit.putBoolean(SOUND_EFFECT_ENABLED, enableSound);
	// commit writes the change synchronously, so a later isSoundEnabled reads the new value.
	edit.commit();
    }

}
