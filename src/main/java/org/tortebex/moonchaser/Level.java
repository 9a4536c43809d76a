/*
 * Describes one level placed along a continuous horizontal track. It keeps the level's point
 * array, texture index and colour code. From the level's start and its point count, it derives the
 * x positions of the pass slope near the level's end. The constructor also calls setOffsetX with
 * the level's start on every prop in this level's row of the shared static prop table. getMileage
 * builds its Mileage helper lazily from the same points and start.
 */
package org.tortebex.moonchaser;

import com.ralvalor.game.global.Constants;
import com.ralvalor.game.global.Constants2;
import com.ralvalor.game.opengl.Texture;
import com.ralvalor.game.sprite.Mileage;
import com.ralvalor.game.sprite.PropInfo;
import com.ralvalor.game.sprite.PropType;

public class Level {
	/**
	 * Colour codes passed in as textureColor and returned by getTextureColor, running from 0 to 5.
	 */
	public static final int BLUE = 0;
	public static final int BROWN = 1;
	public static final int GREEN = 2;
	public static final int PURPLE = 3;
	public static final int RED = 4;
	public static final int YELLOW = 5;

	private static final float POINT_ZOOM = 0.18f;
	/**
	 * Prop layout for each level, indexed by level index. Each of the ten rows lists its props in
	 * increasing position order, and each row ends with a COIN. COIN entries carry two positions
	 * and SHOE entries carry one. The table is static, so every Level built with the same index
	 * calls setOffsetX on the same entries. A level index outside 0 to 9 makes the constructor
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public static PropInfo[][] propInfos = {
			new PropInfo[] {
					new PropInfo(PropType.COIN, 1548.0001f, 2016.0001f),
					new PropInfo(PropType.SHOE, 3054.2402f),
					new PropInfo(PropType.COIN, 6282.0005f, 6750.0005f),
					new PropInfo(PropType.COIN, 8406.0f, 8820.0f),
					new PropInfo(PropType.COIN, 11844.0f, 12240.0f),
					new PropInfo(PropType.COIN, 17172.0f, 17712.0f),
					new PropInfo(PropType.COIN, 19562.4f, 22266.0f), },
			new PropInfo[] {
					new PropInfo(PropType.COIN, 616.5f, 811.44f),
					new PropInfo(PropType.COIN, 3709.62f, 4392.72f),
					new PropInfo(PropType.SHOE, 6959.8804f),
					new PropInfo(PropType.COIN, 8491.141f, 8562.24f),
					new PropInfo(PropType.COIN, 10407.061f, 10660.5f),
					new PropInfo(PropType.SHOE, 13261.141f),
					new PropInfo(PropType.COIN, 15128.82f, 15278.581f),
					new PropInfo(PropType.COIN, 15491.7f, 15705.541f),
					new PropInfo(PropType.COIN, 17820.9f, 20524.5f), },
			new PropInfo[] {
					new PropInfo(PropType.SHOE, 666.36005f),
					new PropInfo(PropType.COIN, 1424.7001f, 1736.1001f),
					new PropInfo(PropType.COIN, 4158.3604f, 4380.8403f),
					new PropInfo(PropType.COIN, 4591.8003f, 4855.3203f),
					new PropInfo(PropType.COIN, 5031.0f, 5280.12f),
					new PropInfo(PropType.SHOE, 8316.54f),
					new PropInfo(PropType.COIN, 9997.92f, 10228.5f),
					new PropInfo(PropType.COIN, 13151.5205f, 13405.681f),
					new PropInfo(PropType.COIN, 14042.5205f, 14292.001f),
					new PropInfo(PropType.COIN, 18297.9f, 21001.5f), },
			new PropInfo[] {
					new PropInfo(PropType.COIN, 633.42004f, 809.10004f),
					new PropInfo(PropType.SHOE, 1789.56f),
					new PropInfo(PropType.COIN, 2058.84f, 2247.48f),
					new PropInfo(PropType.SHOE, 3586.6802f),
					new PropInfo(PropType.COIN, 4196.3403f, 4445.2803f),
					new PropInfo(PropType.COIN, 7450.2f, 7679.16f),
					new PropInfo(PropType.SHOE, 11511.0f),
					new PropInfo(PropType.COIN, 12123.721f, 12356.28f),
					new PropInfo(PropType.COIN, 15029.641f, 15213.601f),
					new PropInfo(PropType.COIN, 18023.4f, 20727.0f), },
			new PropInfo[] {
					new PropInfo(PropType.SHOE, 260.28f),
					new PropInfo(PropType.COIN, 499.32f, 753.48004f),
					new PropInfo(PropType.COIN, 2053.8f, 2248.2002f),
					new PropInfo(PropType.COIN, 4466.52f, 4580.2803f),
					new PropInfo(PropType.COIN, 7972.2f, 8112.9604f),
					new PropInfo(PropType.SHOE, 10601.641f),
					new PropInfo(PropType.COIN, 12604.681f, 12884.04f),
					new PropInfo(PropType.COIN, 12996.721f, 13143.601f),
					new PropInfo(PropType.COIN, 17121.24f, 17381.16f),
					new PropInfo(PropType.COIN, 19184.4f, 21888.0f), },
			new PropInfo[] {
					new PropInfo(PropType.SHOE, 312.12003f),
					new PropInfo(PropType.COIN, 572.76f, 817.2f),
					new PropInfo(PropType.COIN, 1919.16f, 2118.6f),
					new PropInfo(PropType.SHOE, 4039.56f),
					new PropInfo(PropType.SHOE, 7905.9604f),
					new PropInfo(PropType.COIN, 10444.681f, 10749.24f),
					new PropInfo(PropType.COIN, 12498.12f, 12801.961f),
					new PropInfo(PropType.COIN, 15402.601f, 15632.28f),
					new PropInfo(PropType.COIN, 18266.4f, 20970.0f), },
			new PropInfo[] {
					new PropInfo(PropType.COIN, 1787.7601f, 1867.68f),
					new PropInfo(PropType.COIN, 3239.6401f, 3516.12f),
					new PropInfo(PropType.COIN, 5365.8003f, 5460.48f),
					new PropInfo(PropType.SHOE, 6516.3604f),
					new PropInfo(PropType.COIN, 6800.04f, 6945.8403f),
					new PropInfo(PropType.COIN, 10222.2f, 10469.881f),
					new PropInfo(PropType.COIN, 11091.24f, 11222.28f),
					new PropInfo(PropType.SHOE, 12364.2f),
					new PropInfo(PropType.COIN, 14489.641f, 14757.48f),
					new PropInfo(PropType.COIN, 17838.9f, 20542.5f), },
			new PropInfo[] {
					new PropInfo(PropType.COIN, 325.62003f, 709.02f),
					new PropInfo(PropType.SHOE, 1344.6001f),
					new PropInfo(PropType.COIN, 5553.18f, 5862.7803f),
					new PropInfo(PropType.COIN, 7930.62f, 8031.4204f),
					new PropInfo(PropType.COIN, 8954.46f, 9098.46f),
					new PropInfo(PropType.SHOE, 10723.5f),
					new PropInfo(PropType.COIN, 13306.141f, 13712.221f),
					new PropInfo(PropType.COIN, 14192.461f, 14623.0205f),
					new PropInfo(PropType.COIN, 17438.4f, 20142.0f), },
			new PropInfo[] {
					new PropInfo(PropType.SHOE, 258.30002f),
					new PropInfo(PropType.COIN, 555.66003f, 788.22003f),
					new PropInfo(PropType.COIN, 1909.9801f, 2146.5f),
					new PropInfo(PropType.SHOE, 4268.7f),
					new PropInfo(PropType.COIN, 6628.14f, 6852.06f),
					new PropInfo(PropType.COIN, 14036.221f, 14309.82f),
					new PropInfo(PropType.COIN, 17843.4f, 20547.0f), },
			new PropInfo[] {
					new PropInfo(PropType.COIN, 228.42001f, 417.06003f),
					new PropInfo(PropType.COIN, 2541.78f, 2854.26f),
					new PropInfo(PropType.COIN, 3963.06f, 4145.22f),
					new PropInfo(PropType.SHOE, 8531.46f),
					new PropInfo(PropType.COIN, 9445.141f, 9517.86f),
					new PropInfo(PropType.COIN, 13846.501f, 14061.961f),
					new PropInfo(PropType.COIN, 15961.501f, 16104.421f),
					new PropInfo(PropType.COIN, 17915.4f, 20619.0f), }, };
	/**
	 * Selects this level's row in propInfos.
	 */
	private int _levelIndex;
	/**
	 * Holds the array as passed in, not a copy, so a caller's later changes show through
	 * getPoints.
	 */
	private float[] _points;
	private int _textureIndex;
	private int _textureColor;
	/**
	 * Pass slope x positions, each counted back from the level's end in whole intervals (see the
	 * constructor).
	 */
	private float _passSlopeExitX;
	private float _passSlopeLowestX;
	private float _passSlopeEntranceX;
	/**
	 * Track x where the level begins; it is also the offset given to the props and the start given
	 * to Mileage.
	 */
	private float _startX;
	/**
	 * Stays null until the first getMileage call.
	 */
	private Mileage _mileage;

	public Level(float startPixels, float[] points, int textureIndex,
			int textureColor, int levelIndex) {
		_levelIndex = levelIndex;

		_points = points;
		_textureIndex = textureIndex;
		_textureColor = textureColor;

		// The level spans one MAP_X_INTERVAL per point. With startPixels 1000, 200 points and an
		// interval of 10, it ends at 1000 + 200 * 10 = 3000.
		float endPixels = startPixels + _points.length
				* Constants2.MAP_X_INTERVAL;

		// Each pass slope mark lies its index count of intervals before the end, so a larger index
		// puts it further left. With the end at 3000, an interval of 10 and an index of 5, the
		// mark sits at 3000 - 50 = 2950.
		_passSlopeExitX = endPixels - Constants.PASS_SLOPE_EXIT_INDEX * Constants2.MAP_X_INTERVAL;
		_passSlopeLowestX = endPixels - Constants.PASS_SLOPE_LOWEST_INDEX * Constants2.MAP_X_INTERVAL;
		_passSlopeEntranceX = endPixels - Constants.PASS_SLOPE_ENTRANCE_INDEX * Constants2.MAP_X_INTERVAL;
		_startX = startPixels;
		// Passes the level's start to every prop in this level's row. This needs levelIndex to be
		// a valid row of the table.
		for (int i = 0; i < propInfos[_levelIndex].length; i++) {
			propInfos[_levelIndex][i].setOffsetX(startPixels);
		}
	}

	public float[] getPoints() {
		return _points;
	}

	public Mileage getMileage() {
		// The first call builds the Mileage from the points and start, and later calls return that
		// same object.
		if (_mileage == null) {
			_mileage = new Mileage(_points, _startX);
		}
		return _mileage;
	}

	/**
	 * Looks up the stored texture index in the given texture set on every call; nothing is cached
	 * here.
	 */
	public Texture getTexture(GLTextures textures) {
		return textures.getGLTexture(_textureIndex);

	}

	public int getTextureColor() {
		return _textureColor;
	}

	public int getTextureIndex() {
		return _textureIndex;
	}

	public float getPassSlopeEntranceX() {
		return _passSlopeEntranceX;
	}

	public float getPassSlopeExitX() {
		return _passSlopeExitX;
	}

	public float getPassSlopeLowestX() {
		return _passSlopeLowestX;
	}

	public float getStartX() {
		return _startX;
	}

	public int getLevelIndex() {
		return _levelIndex;
	}

}
