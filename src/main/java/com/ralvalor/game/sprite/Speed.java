/*
 * Keeps a velocity both as speed plus angle and as x/y components. setXY() and setVR() recompute
 * the other form. apply() advances one time step and stores the trapezoidal displacement for
 * getDeltaX/Y/S.
 */
package com.ralvalor.game.sprite;

import com.ralvalor.game.global.Constants2;

public class Speed {
	public static final double EQUAL_THRESHOLD = 1.0E-7f;

	private double _v;
	private double _radians;

	private double _vx;
	private double _vy;

	private double _deltaX;
	private double _deltaY;

	public void setXY(float vx, float vy) {
		_vx = vx;
		_vy = vy;
		combineXY();
	}

	public void setVR(float v, float radians) {
		_v = v;
		_radians = radians;
		splitXY();
	}

	private void splitXY() {
		_vx = _v * Math.cos(_radians);
		_vy = _v * Math.sin(_radians);
	}

	private void combineXY() {
		_v = Math.sqrt(_vx * _vx + _vy * _vy);
		_radians = Math.atan2(_vy, _vx);
	}

	public void set(Speed otherSpeed) {
		set(otherSpeed, 1);
	}

	public void set(Speed otherSpeed, float factor) {
		_v = otherSpeed._v * factor;
		_radians = otherSpeed._radians;
		_vx = otherSpeed._vx * factor;
		_vy = otherSpeed._vy * factor;
	}

	/**
	 * Only the polar value changes here; the components keep their old values until the next split
	 * or combine.
	 */
	public void setRadians(float radians) {
		_radians = radians;
	}

	public void setV(float v) {
		_v = v;
	}

	public float getV() {
		return (float) _v;
	}

	public float getVx() {
		return (float) _vx;
	}

	public float getVy() {
		return (float) _vy;
	}

	public float getRadian() {
		return (float) _radians;
	}

	public void apply(double acceleration, float accRadians,
			int deltaTime, double airFriction) {
		// The signed comparison sends any acceleration angle not more than the threshold above the
		// current angle down this branch. Here speed grows along the current direction and is
		// floored at the minimum slide speed.
		if (accRadians - _radians < EQUAL_THRESHOLD) {
			// 能量分配不考虑空气阻力
			double vx0 = _vx;
			double vy0 = _vy;

			// from v combine
			_v += deltaTime * acceleration;
			if (_v < Constants2.MINI_SLIDE_SPEED)
				_v = Constants2.MINI_SLIDE_SPEED;

			splitXY();

			// Average of the old and new velocity times the step; vx moving from 2 to 4 over 10
			// gives 30.
			_deltaX = (_vx + vx0) * deltaTime / 2;
			_deltaY = (_vy + vy0) * deltaTime / 2;
		} else if (accRadians - Math.PI / 2 < EQUAL_THRESHOLD) {
			double vy0 = _vy;
			double vx0 = _vx;
			// from vx vy
			_vy += deltaTime * (acceleration + airFriction);
			_vx += deltaTime * airFriction / 2;
			if (_vx < Constants2.MINI_SLIDE_SPEED)
				_vx = Constants2.MINI_SLIDE_SPEED; 
			else if (_v > Constants2.MAX_FLY_SPEED) {
				_v = Constants2.MAX_FLY_SPEED;
			}

			combineXY();

			_deltaX = (_vx + vx0) * deltaTime / 2;
			_deltaY = (_vy + vy0) * deltaTime / 2;
		} else {
			// Any other acceleration angle is rejected.
			throw new RuntimeException();
		}
	}

	public float getDeltaS() {
		return (float) Math.sqrt(_deltaX * _deltaX + _deltaY * _deltaY);
	}

	public float getDeltaX() {
		return (float) _deltaX;
	}

	public float getDeltaY() {
		return (float) _deltaY;
	}

	@Override
	public String toString() {
		return _v + "," + _radians + ",(vx=" + _vx + "," + _vy + ")";
	}
}
