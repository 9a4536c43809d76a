package com.ralvalor.game.sprite;

import com.ralvalor.game.opengl.Texture;
import com.ralvalor.game.opengl.scale.BmpScaler;
import com.ralvalor.game.opengl.scale.ScaleType;

import javax.microedition.khronos.opengles.GL10;

/**
 * A coin or a shoe standing on the slope; once eaten it is no longer drawn.
 */
public class Prop extends Adornment {
	boolean _eaten;
	PropType _type;
	private float _x;
	private float _y;
	private float _radian;
	private float _width;
	private float _height;

	public void init(Texture texture, PropType type) {
		init(texture);
		_type = type;
		_eaten = false;
		_width = BmpScaler.INSTANCE.scaleX(texture.width(), ScaleType.KeepRatio);
		_height = BmpScaler.INSTANCE.scaleY(texture.height(), ScaleType.KeepRatio);
	}

	@Override
	public void update(float x, float y, float radian) {
		super.update(x, y, radian);
		_x = x;
		_y = y;
		_radian = radian;
	}

	public float getX() {
		return _x;
	}

	public float getY() {
		return _y;
	}

	public float getRadian() {
		return _radian;
	}

	public float getWidth() {
		return _width;
	}

	public float getHeight() {
		return _height;
	}

	@Override
	public void draw(GL10 gl) {
		if (!_eaten) {
			super.draw(gl);
		}
	}
}
