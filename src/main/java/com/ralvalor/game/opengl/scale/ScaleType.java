/*
 * Chooses whether X and Y scale by separate factors or by one shared factor.
 */
package com.ralvalor.game.opengl.scale;

/**
 * 坐标在屏幕上沿X轴，Y轴的缩放方式。
 * 
 * FitScreen是指根据屏幕大小不同，沿X轴与Y轴的缩放系数不同。 KeepRatio是指沿X轴与Y轴的缩放系数相同。
 * 
 */
public enum ScaleType {
    FitScreen, KeepRatio
}
