/*
 * Loads every SoundType once, putting effects into a SoundPool and background tracks into looping
 * MediaPlayers. Each SoundType gets back either its pool id or its index into the players array,
 * and play and stop dispatch on isEffect and use that stored id. A single instance is kept, so
 * sound types passed to later getInstance calls are never loaded.
 */
package com.ralvalor.game.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * 声音管理器。
 * 
 * 
 */
public class SoundManagerImpl implements SoundManager {
    private static SoundManagerImpl INSTANCE;
    /** 用于播放特效声音。 */
    protected SoundPool _soundPool;

    private MediaPlayer[] players;

    /**
     * Only the first caller's context and sound types are used to build the instance.
     */
    public static SoundManagerImpl getInstance(Context ctx, SoundType[] soundTypes) {
	if (INSTANCE == null) {
	    synchronized (SoundManagerImpl.class) {
		if (INSTANCE == null) {
		    INSTANCE = new SoundManagerImpl(ctx, soundTypes);
		}
	    }
	}

	return INSTANCE;
    }

    public SoundManagerImpl(Context ctx, SoundType[] soundTypes) {
	_soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

	// Non-effect types are counted first so players is sized exactly: five types, two of them
	// effects, give three players.
	int length = 0;
	for (SoundType soundType : soundTypes) {
	    if (!soundType.isEffect()) {
		length++;
	    }
	}

	players = new MediaPlayer[length];

	int index = 0;
	for (SoundType soundType : soundTypes) {
	    if (soundType.isEffect()) {
		int id = _soundPool.load(ctx, soundType.getResId(), 1);
		soundType.setSoundId(id);
	    } else {
		Context applicationContext = ctx.getApplicationContext();
		MediaPlayer player = MediaPlayer.create(applicationContext, soundType.getResId());
		player.setLooping(true);
		player.setVolume(soundType.volume(), soundType.volume());
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);

		players[index] = player;
		// The sound id here is a player index, while for effects above it is the pool's sample id;
		// playSound and stopBackground depend on that split.
		soundType.setSoundId(index);

		index++;
	    }
	}
    }

    @Override
    public void playSound(SoundType type) {
	if (type.isEffect()) {
	    _soundPool.play(type.getSoundId(), type.volume(), type.volume(), 1, 0, 1);
	} else {
	    playBackground(players[type.getSoundId()]);
	}
    }

    @Override
    public void stopBackground(SoundType type) {
	if (!type.isEffect()) {
	    stopBackground(players[type.getSoundId()]);
	}
    }

    @Override
    public void stopAll() {
	for (int i = players.length - 1; i >= 0; i--) {
	    stopBackground(players[i]);
	}
    }

    private void playBackground(MediaPlayer player) {
	try {
	    if (!player.isPlaying()) {
		player.start();
	    }
	} catch (IllegalStateException e) {
	    e.printStackTrace();
	}
    }

    private void stopBackground(MediaPlayer player) {
	try {
	    if (player.isPlaying()) {
		// Pausing rather than stopping lets playBackground resume with start(), since a stopped
		// MediaPlayer must be prepared again first.
		player.pause();
	    }
	} catch (IllegalStateException e) {
	    e.printStackTrace();
	}
    }

}
