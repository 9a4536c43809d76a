package com.ralvalor.game.sprite;

import com.ralvalor.game.opengl.scale.ScaleFactory;

/**
 * A prop of a level: a shoe at x, or a run of coins from x to endX. The x values are design
 * lengths from the level start; getX and getEndX give them in game units, shifted by the offset.
 */
public class PropInfo {
	PropType type;
	private float _x;
	private float _endX;
	private float _offsetX;

	public PropInfo(PropType type, float x) {
		// A shoe has no length, so its end is its start.
		this(type, x, x);
	}

	public PropInfo(PropType type, float x, float endX) {
		this.type = type;
		_x = x;
		_endX = endX;
	}

	/**
	 * Replaces the offset; it is not added to an earlier one.
	 */
	public void setOffsetX(float offsetX) {
		_offsetX = offsetX;
	}

	public float getX() {
		// The offset is added after conversion, so it is already in game units.
		return ScaleFactory.COORD_MAPPER.genGameLength(_x) + _offsetX;
	}

	public float getEndX() {
		return ScaleFactory.COORD_MAPPER.genGameLength(_endX) + _offsetX;
	}
}
