/*
 * Keeps a moving window of pickups along the level track, taken in order from Level.propInfos. A
 * shoe entry becomes one prop; any other entry becomes a row of props along the track between its
 * start and end x. Each update drops props more than a screen behind the camera offset and adds
 * entries up to three screens ahead. Prop objects are borrowed from and returned to PropFactory.
 * calc() tests the ninja against nearby props, and eatProp() counts pickups, reports coins to
 * missions and notifies the listener.
 */
package com.ralvalor.game.sprite;

import android.graphics.RectF;

import com.ralvalor.game.global.Constants2;
import com.ralvalor.game.mission.MissionManager;
import com.ralvalor.game.mission.MissionType;
import com.ralvalor.game.opengl.scale.ScaleFactory;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.tortebex.moonchaser.GLTextures;
import org.tortebex.moonchaser.Game;
import org.tortebex.moonchaser.Level;

public class Props implements Sprite {
	private ArrayList<Prop> _props = new ArrayList<Prop>();
	private GLTextures _textures;
	private float _screenWidth;
	private int _curIndex;
	private float _nextLeft; // -1表示道具已经生成完毕
	private Mileage _mileage;
	private Game _game;
	private int _levelIndex;
	private OnPropEatenListener _listener;
	/**
	 * -1 while the ninja is not sliding; otherwise the x where the slide began. calc() uses it to
	 * collect props passed along the ground.
	 */
	private float _ninjaSlideStartX = -1;
	private int _coinsCount = 0;
	private int _shoesCount = 0;

	public Props(Game game, GLTextures textures, Level level) {
		_game = game;
		_textures = textures;

		_mileage = level.getMileage();
		_levelIndex = level.getLevelIndex();
		_screenWidth = ScaleFactory.COORD_MAPPER.getScreenFullWidth();

		_curIndex = 0;
		// Assumes the level has at least one prop entry.
		_nextLeft = Level.propInfos[_levelIndex][_curIndex].getX();

		updateProps(_game.getOffsetX());
	}

	private void updateProps(float offsetX) {
		// 更新道具列表
		// 前移屏幕时，将最左边的道具从头部清除
		while (_props.size() > 0
				&& _props.get(0).getRight() < offsetX - _screenWidth) {
			Prop prop = _props.remove(0);
			PropFactory.free(prop);
		}
		// 在右边距添加道具
		while (_nextLeft > 0 && _nextLeft < offsetX + _screenWidth * 3) {
			addProp();
		}
	}

	private void addProp() {
		float x, y, angle;
		int id;
		PropInfo info = Level.propInfos[_levelIndex][_curIndex];

		x = info.getX();
		y = _mileage.detectYAtX(x);
		// Texture 49 is used by default and 50 for shoes.
		id = 49;

		if (info.type == PropType.SHOE) {
			id = 50;
		}
		angle = _mileage.detectRadian(x);

		if (info.type == PropType.SHOE) {
			Prop prop = PropFactory.get();
			prop.init(_textures.getGLTexture(id), info.type);
			prop.update(x, y, angle);
			_props.add(prop);

			_curIndex++;
			if (_curIndex < Level.propInfos[_levelIndex].length)
				_nextLeft = Level.propInfos[_levelIndex][_curIndex].getX();
			else
				_nextLeft = -1;
		} else {
			// The result is a flat array of x, y, angle triples, one prop per triple. A null
			// result adds nothing, but the entry is still consumed below.
			float[] decilePoints = _mileage.getDecilePoints(x, info.getEndX());
			if (decilePoints != null) {
				for (int i = 0; i < decilePoints.length; i += 3) {
					x = decilePoints[i];
					y = decilePoints[i + 1];
					angle = decilePoints[i + 2];
					Prop prop = PropFactory.get();

					prop.init(_textures.getGLTexture(id), info.type);
					prop.update(x, y, angle);
					_props.add(prop);
				}
			}

			_curIndex++;
			if (_curIndex < Level.propInfos[_levelIndex].length)
				_nextLeft = Level.propInfos[_levelIndex][_curIndex].getX();
			else
				_nextLeft = -1;
		}
	}

	@Override
	public void update() {
		updateProps(_game.getOffsetX());
	}

	@Override
	public void draw(GL10 gl) {
		for (int i = 0; i < _props.size(); i++) {
			_props.get(i).draw(gl);
		}
	}

	@Override
	public void getRect(RectF rect) {
	}

	public void setLevel(Level level) {
		_mileage = level.getMileage();
		_levelIndex = level.getLevelIndex();

		_curIndex = 0;
		_nextLeft = Level.propInfos[_levelIndex][_curIndex].getX();
	}

	// 检测小人与道具的距离，吃道具
	public void calc(float ninjaX, float ninjaY, boolean isFlying) {
		// Walks props in x order. Eaten ones are skipped, props far behind are passed over, and
		// the scan stops at the first prop too far ahead.
		float distanceSquared = 0;
		int size = _props.size();
		for (int i = 0; i < size; i++) {
			Prop prop = _props.get(i);
			if (prop._eaten)
				continue;

			float propX = prop.getX();
			// While sliding on the ground, every prop between the slide start and the ninja's x is
			// collected without a distance test.
			if (!isFlying && _ninjaSlideStartX > 0
					&& _ninjaSlideStartX < propX && propX < ninjaX) {
				eatProp(prop, propX);
			} else if (ninjaX - propX > Constants2.PROP_JUDGE_WIDTH) {
				// already passed, skip
			} else if (propX - ninjaX > Constants2.PROP_JUDGE_WIDTH) {
				// Every later prop lies further right, so none of them can be in range.
				return;
			} else if (isFlying && prop._type == PropType.SHOE) {
				// shoes can't be eaten while flying
			} else {
				float angle = prop.getRadian();
				float width = prop.getWidth();
				float height = prop.getHeight();

				// Point half the prop width back along its slope. The ninja eats the prop when
				// within the prop height of this point.
				float propTopTileX = (float) (propX - width / 2 * Math
						.cos(angle));
				float propTopTileY = (float) (prop.getY() + width / 2 * Math
						.sin(angle));

				// 小人距离上层圆心的距离的平方
				distanceSquared = (ninjaX - propTopTileX) * (ninjaX - propTopTileX)
						+ (ninjaY - propTopTileY) * (ninjaY - propTopTileY);

				// 小于上层圆圆心到下层圆圆心半径的平方，判为吃到道具
				if (distanceSquared < height * height) {
					eatProp(prop, propX);
				}
			}
		}

	}

	/**
	 * The eaten flag keeps the prop from being counted twice. Only coins feed the COINS mission,
	 * and any other type counts as a shoe.
	 */
	private void eatProp(Prop prop, float propX) {
		prop._eaten = true;
		if (prop._type == PropType.COIN) {
			_coinsCount++;
			MissionManager.checkMission(MissionType.COINS, _coinsCount);
		} else {
			_shoesCount++;
		}

		if (_listener != null)
			_listener.onPropEaten(prop._type, propX);
	}

	public void setOnPropEatenListener(OnPropEatenListener listener) {
		_listener = listener;
	}

	public void ninjaStartSlide(float startX) {
		_ninjaSlideStartX = startX;
	}

	public void ninjaEndSlide(float endX) {
		_ninjaSlideStartX = -1;
	}

	/**
	 * Props are not rebuilt here; the next update() refills the window from the first entry.
	 */
	public void reset(Level level) {
		setLevel(level);

		release();

		_ninjaSlideStartX = -1;
		_coinsCount = 0;
	}

	public void release() {
		for (int i = 0, len = _props.size(); i < len; i++) {
			PropFactory.free(_props.get(i));
		}
		_props.clear();
	}

	public int getCoinsCount() {
		return _coinsCount;
	}

	public int getShoesCount() {
		return _shoesCount;
	}
}
