package com.ralvalor.game.sprite;

import com.ralvalor.game.global.Constants2;

/**
 * A position on a level's track, the line through the island points placed one every
 * MAP_X_INTERVAL from the level start. The position is held as x and as miles, the length of
 * track from the start.
 */
public class Mileage {
	private float[] _points;
	private float _startX;
	private float _interval;
	/** The miles of each point. */
	private float[] _miles;
	/** The position lies between point _index and the next. */
	private int _index;
	private float _mile;
	private float _x;
	private float _y;

	public Mileage(float[] points, float startX) {
		_points = points;
		_startX = startX;
		_interval = Constants2.MAP_X_INTERVAL;
		_miles = new float[points.length];
		for (int i = 1; i < points.length; i++) {
			// Each segment spans one interval in x, and its miles are its slant length. Points 0
			// and 30 with interval 40 give a segment of 50 miles.
			_miles[i] = _miles[i - 1] + (float) Math.hypot(_interval, points[i] - points[i - 1]);
		}
		setPos(startX);
	}

	private void moveTo(int index, float fraction) {
		_index = index;
		_x = _startX + (index + fraction) * _interval;
		_y = yAt(index, fraction);
		// Miles are interpolated linearly along the segment, which is exact on a straight line.
		_mile = _miles[index] + fraction * (_miles[index + 1] - _miles[index]);
	}

	private float yAt(int index, float fraction) {
		return _points[index] + fraction * (_points[index + 1] - _points[index]);
	}

	private float radianAt(int index) {
		return (float) Math.atan2(_points[index + 1] - _points[index], _interval);
	}

	/**
	 * The segment under x; throws IndexOutOfBoundsException when x is off the track data.
	 */
	private int segmentAt(float x) {
		float at = (x - _startX) / _interval;
		// at equals points.length - 1 only at the very last point.
		if (at < 0 || at > _points.length - 1) {
			throw new IndexOutOfBoundsException("x " + x + " is off the track");
		}
		// The last point belongs to the final segment, so index + 1 always stays in range.
		return Math.min((int) at, _points.length - 2);
	}

	/**
	 * The segment that holds a mile, searched from the current one; the end segments also hold
	 * the miles beyond them.
	 */
	private int segmentAtMile(float mile) {
		int index = _index;
		// The search starts at the current segment, so small steps stay cheap. Neither loop leaves
		// segments 0 to length - 2.
		while (index < _points.length - 2 && _miles[index + 1] < mile) {
			index++;
		}
		while (index > 0 && _miles[index] > mile) {
			index--;
		}
		return index;
	}

	private float fractionAtMile(int index, float mile) {
		// Past either end the fraction falls below 0 or above 1, so the position extrapolates
		// along the end segment.
		return (mile - _miles[index]) / (_miles[index + 1] - _miles[index]);
	}

	/**
	 * Moves to the track at x; throws IndexOutOfBoundsException once x is past the end of the
	 * track data.
	 */
	public void setPos(float x) {
		int index = segmentAt(x);
		moveTo(index, (x - _startX) / _interval - index);
	}

	public void add(float dis) {
		float mile = _mile + dis;
		int index = segmentAtMile(mile);
		moveTo(index, fractionAtMile(index, mile));
	}

	/**
	 * The surface y dis further along the track, without moving.
	 */
	public float detectY(float dis) {
		float mile = _mile + dis;
		int index = segmentAtMile(mile);
		return yAt(index, fractionAtMile(index, mile));
	}

	/**
	 * The surface y at x, or Float.MIN_VALUE where the track has no ground.
	 */
	public float detectYAtX(float x) {
		float at = (x - _startX) / _interval;
		if (at < 0 || at > _points.length - 1) {
			// Float.MIN_VALUE is the smallest positive float, not the most negative one.
			return Float.MIN_VALUE;
		}
		int index = segmentAt(x);
		return yAt(index, at - index);
	}

	public float detectRadian(float x) {
		return radianAt(segmentAt(x));
	}

	/**
	 * A run of coins from x to endX, one every COIN_DISTANCE of x while the track lasts, as
	 * (x, y, angle) triples; null when no coin of it lies on the track.
	 */
	public float[] getDecilePoints(float x, float endX) {
		float lastX = _startX + (_points.length - 1) * _interval;
		// For example, x 0 to endX 100 with COIN_DISTANCE 30 gives coins at 0, 30, 60 and 90, a
		// count of 4.
		int count = (int) Math.floor((Math.min(endX, lastX) - x) / Constants2.COIN_DISTANCE) + 1;
		// An x before the start refuses the whole run. An x at least COIN_DISTANCE past the end,
		// or an endX more than that before x, makes count 0 or less.
		if (x < _startX || count <= 0) {
			return null;
		}
		float[] points = new float[count * 3];
		for (int i = 0; i < count; i++) {
			float coinX = x + i * Constants2.COIN_DISTANCE;
			points[i * 3] = coinX;
			points[i * 3 + 1] = detectYAtX(coinX);
			points[i * 3 + 2] = detectRadian(coinX);
		}
		return points;
	}

	public float getTotalMiles() {
		return _miles[_miles.length - 1];
	}

	public float getMile() {
		return _mile;
	}

	public float getRadian() {
		return radianAt(_index);
	}

	public float getX() {
		return _x;
	}

	public float getY() {
		return _y;
	}
}
