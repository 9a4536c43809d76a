package com.ralvalor.game.sound;

/**
 * 无声音效类，主要用于关闭声音的情况。
 * 
 */
public class MockSoundManager implements SoundManager {

    /**
     * Every method is a no-op, so callers need no null or enabled checks when sound is off.
     */
    @Override
    public void playSound(SoundType type) {
	// do nothing
    }

    @Override
    public void stopBackground(SoundType type) {
	// do nothing
    }

    @Override
    public void stopAll() {
	// do nothing
    }

}
