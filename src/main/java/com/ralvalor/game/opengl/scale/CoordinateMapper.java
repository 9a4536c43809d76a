/*
 * Converts a designed resolution and the current screen size into scale factors. Each axis gets
 * its own ratio of actual to designed size, and the uniform factor used by genGameLength is the Y
 * ratio. The actual screen size is kept so callers can read the full width and height.
 */
package com.ralvalor.game.opengl.scale;

/**
 * 屏幕坐标转化器。
 * 
 */
public class CoordinateMapper {
    /** 系统X方向缩放系数。 */
    private float _scaleX;
    
    /** 系统Y方向缩放系数。 */    
    private float _scaleY;
    
    /** 系统缩放系数。使用_scaleY。 */    
    private float _scale;
    
    /** 实际屏幕宽度。 */
    private float _actualWidth;
    
    /** 实际屏幕高度。 */    
    private float _actualHeight;    
    
    /**
     * 通过预设分辨率和当前屏幕的分辨率，计算得到坐标的缩放系数。
     * 
     * @param designedWidth 预设宽度
     * @param designedHeight 预设高度
     * @param currentWidth 当前屏幕宽度
     * @param currentHeight 当前屏幕高度
     */
    public CoordinateMapper(int designedWidth, int designedHeight, int currentWidth,
	    int currentHeight) {
	_actualHeight = currentHeight;
	_actualWidth = currentWidth;

	// _actualWidth is a float, so this is float division with no truncation; a designed size of
	// zero gives Infinity or NaN instead of an exception.
	_scaleX = _actualWidth / designedWidth;
	_scaleY = _actualHeight / designedHeight;

	// The uniform factor follows height: designed 800 by 480 on a 1280 by 720 screen gives _scaleX
	// 1.6 and _scaleY 1.5, so lengths scale by 1.5.
	_scale = _scaleY;
    }
    
    public float getScale() {
	return _scale;
    }

    public float getScaleX() {
	return _scaleX;
    }

    public float getScaleY() {
	return _scaleY;
    }

    public float genGameLength(float preferredLength) {
	return getScale() * preferredLength;
    }

    public float getScreenFullWidth() {
	return _actualWidth;
    }

    public float getScreenFullHeight() {
	return _actualHeight;
    }

}
