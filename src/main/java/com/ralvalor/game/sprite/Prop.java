package com.ralvalor.game.sprite;

import com.ralvalor.game.opengl.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * A coin or a shoe standing on the slope; once eaten it is no longer drawn.
 */
public class Prop extends Adornment {
	boolean _eaten;
	PropType _type;

	/**
	 * This clears _eaten, so a prop recycled through PropFactory is drawn again.
	 */
	public void init(Texture texture, PropType type) {
		init(texture);
		_type = type;
		_eaten = false;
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
		// An eaten prop keeps its place but is skipped when drawing.
		if (!_eaten) {
			super.draw(gl);
		}
	}
}
