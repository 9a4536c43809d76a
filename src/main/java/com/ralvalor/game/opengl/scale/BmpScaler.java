package com.ralvalor.game.opengl.scale;

import com.ralvalor.game.global.Constants;
import com.ralvalor.game.layout.Screen;

/**
 * 游戏坐标转换器。
 * 
 * 根据当前屏幕的分辨率调整游戏的比例。
 * 
 * 提供了两种坐标的换算，FitScreen和KeepRatio。
 * 如果是KeepRatio，当前给定的坐标的宽度和高度使用统一的缩放系数，如果是FitScreen，那么使用不同的缩放系数。
 * 如果开启了CLIP_EXTRA_AREA，那么一律使用统一的缩放系数。
 */
public class BmpScaler {
    /** 屏幕坐标转换器实例。*/
    public static BmpScaler INSTANCE = new BmpScaler();
    /** 使用refer比例尺寸等比例缩放。*/
    private float _scale;
    /**  屏幕宽度与坐标转换器设定的宽度之间的比例。*/
    private float _scaleX;
    /**  屏幕高度度与坐标转换器设定的高度之间的比例。*/
    private float _scaleY;
    
    /**
     * 单例模式。
     */
    private BmpScaler() {
    }
     
    /**
     * 设定坐标转换器坐标到屏幕的比例系数。
     * @param scaleX
     * @param scaleY
     */
    public void setScale(float scaleX, float scaleY) {
    	// The uniform factor always follows the Y ratio, so KeepRatio scales both axes by the
    	// height ratio.
    	_scaleX = scaleX;
    	_scaleY = scaleY;
    	
    	_scale = _scaleY;
    }
    
    /**
     * 更新缩放比例。
     * 
     * 通过当前的坐标转换率设定适合于当前屏幕的系数。
     */
    public void updateScale() {
    	int w = Screen.CURRENT_SCREEN.getWidth();
    	int h = Screen.CURRENT_SCREEN.getHeight();
    	// The reference layout is 480 wide by 800 high. For example, a 720-pixel-wide screen gives
    	// 720 / 480 = 1.5.
    	float scaleX = w / 480f;
    	float scaleY = h / 800f;
    	
    	// Screen gives the short side as the width, while the landscape game's X axis runs along
    	// the long side: the ratios go in crosswise, so the uniform factor is the game's height
    	// ratio, as in CoordinateMapper.
    	INSTANCE.setScale(scaleY, scaleX);
    }
    
    /**
     * 坐标换算公式。
     * 
     * @param x 需要换算的坐标值
     * @param type 缩放类型
     * @return 算好的值
     */
    public float scaleX(float x, ScaleType type) {
    	// When CLIP_EXTRA_AREA is on, the type argument is ignored and the uniform factor is
    	// always used.
    	return Constants.CLIP_EXTRA_AREA ? _scale * x : (type == ScaleType.FitScreen ? _scaleX * x : _scale * x);
    }
    
    /**
     * 坐标换算公式。
     * 
     * @param y 需要换算的坐标值
     * @param type 缩放类型
     * @return 算好的值
     */
    public float scaleY(float y, ScaleType type) {
    	// Same rule as scaleX: FitScreen uses the Y ratio, and everything else uses the uniform
    	// factor.
    	return Constants.CLIP_EXTRA_AREA ? _scale * y : (type == ScaleType.FitScreen ? _scaleY * y : _scale * y);
    }
    
}
