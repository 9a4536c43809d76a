/*
 * Describes one sound: its raw resource id, whether it is a short effect or a looping background
 * track, and its volume. SoundManagerImpl fills in the sound id during loading; it is a pool id
 * for effects and a player index otherwise.
 */
package com.ralvalor.game.sound;

public class SoundType {
    /** 资源文件ID。 */
    private int _rawId;
    private int _soundId;
    /** 是否为特效声音。 */
    private boolean _isEffect;
    private float _volume;

    /**
     * 声音的默认音量为全音量。
     * 
     * @param resId
     * @param isEffect
     */
    public SoundType(int resId, boolean isEffect) {
	this(resId, isEffect, 1f);
    }

    public SoundType(int resId, boolean isEffect, float volume) {
	_rawId = resId;
	_isEffect = isEffect;
	_volume = volume;
    }

    public int getResId() {
	return _rawId;
    }

    public boolean isEffect() {
	return _isEffect;
    }

    public void setSoundId(int id) {
	_soundId = id;
    }

    public float volume() {
	return _volume;
    }

    public int getSoundId() {
	return _soundId;
    }

}
