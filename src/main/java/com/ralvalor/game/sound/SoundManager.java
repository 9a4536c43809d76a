package com.ralvalor.game.sound;

/**
 * 游戏中的音效，包括背景和特效。
 * 
 */
public interface SoundManager {

    /**
     * 播放声音。
     * 
     * @param type
     */
    void playSound(SoundType type);

    /**
     * 停止播放声音。目前只能停止背景声音。
     * 
     * @param type
     */
    void stopBackground(SoundType type);

    /**
     * 停止播放所有背景声音。
     */
    void stopAll();

}
