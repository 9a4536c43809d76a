package org.tortebex.moonchaser;

import com.ralvalor.game.global.Constants2;
import com.ralvalor.game.opengl.scale.CoordinateMapper;
import com.ralvalor.game.opengl.scale.ScaleFactory;

public class LevelFactory {

	/**
	 * The texture and colour tables have 11 entries, while island indices cycle through 10, so the
	 * two cycles drift apart.
	 */
	private final static int _levelTextureIds[] = new int[] { 19, 20, 21, 22, 23,
			24, 25, 26, 27, 28, 29, };

	private static final int[] _levelColors = new int[] { Level.BLUE,
			Level.RED, Level.YELLOW, Level.RED, Level.GREEN, Level.RED,
			Level.YELLOW, Level.GREEN, Level.PURPLE, Level.GREEN, Level.BROWN, };

	private static int _sequenceIndex;

	/**
	 * All state is static. This resets the running x offset and the sequence, so a new run starts
	 * at island 0 and x 0.
	 */
	public static Level getFirstLevel(Islands islands) {
		_lastPixels = 0;
		_sequenceIndex = 0;
		return getNextLevel(islands);
	}

	public static Level getNextLevel(Islands islands) {
		// Once _sequenceIndex reaches a nonzero multiple of 10, island 0 is skipped. The order is
		// 0 to 9 on the first pass and 1 to 9 after that.
		int currentLevel = _sequenceIndex % Islands.ISLANDS_COUNT;
		if (currentLevel == 0 && currentLevel != _sequenceIndex) {
			_sequenceIndex++;
			currentLevel = _sequenceIndex % Islands.ISLANDS_COUNT;
		}
		float points[] = islands.loadIsland(currentLevel);
		_sequenceIndex++;

		CoordinateMapper cm = ScaleFactory.COORD_MAPPER;
		int len = points.length;
		for (int i = 0; i < len; i++) {
			// This scales the array from loadIsland in place, into game units.
			points[i] = cm.genGameLength(points[i]);
		}

		// The skip above also advances this index. For example, _sequenceIndex 10 becomes 12 after
		// the load, which gives idx 0 and never uses entry 10 at that point.
		int idx = (_sequenceIndex - 1) % _levelTextureIds.length;
		int textureIndex = _levelTextureIds[idx];

		Level level = new Level(_lastPixels, points, textureIndex,
				_levelColors[idx], currentLevel);
		// The next level starts after this one's points plus four pass widths of gap.
		_lastPixels += (len * Constants2.MAP_X_INTERVAL)
				+ (Constants2.PASS_WIDTH * 4);// 四个pass的距离

		return level;
	}

	private static float _lastPixels = 0;

}
