package org.tortebex.moonchaser;

import android.content.Context;
import android.os.Handler;

import com.ralvalor.game.global.Constants;
import com.ralvalor.game.global.Constants2;
import com.ralvalor.game.global.Sounds;
import com.ralvalor.game.layout.Screen;
import com.ralvalor.game.mission.MissionManager;
import com.ralvalor.game.mission.MissionType;
import com.ralvalor.game.opengl.AbstractGame;
import com.ralvalor.game.opengl.ByteUtil;
import com.ralvalor.game.opengl.Texture;
import com.ralvalor.game.opengl.scale.CoordinateMapper;
import com.ralvalor.game.opengl.scale.ScaleFactory;
import com.ralvalor.game.sprite.Adornments;
import com.ralvalor.game.sprite.Birds;
import com.ralvalor.game.sprite.Cloud;
import com.ralvalor.game.sprite.Ninja;
import com.ralvalor.game.sprite.PassTip;
import com.ralvalor.game.sprite.PerfectSlide;
import com.ralvalor.game.sprite.Props;
import com.ralvalor.game.sprite.Score;
import com.ralvalor.game.sprite.StartTip;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A run over the levels of the islands, from the first touch until its time is spent. Each frame
 * updates the sprites, then draws the sky, the world as the camera sees it, and the tips over it.
 */
public class Game extends AbstractGame {
	private GLTextures _textures;
	private Islands _islands;
	private Level _level;

	private Score _score;
	private PerfectSlide _perfectSlide;
	private Props _props;
	private Ninja _ninja;
	private Adornments _adornments;
	private Birds _birds;
	private Cloud _cloud;
	private PassTip _passTip;
	private StartTip _startTip;

	/**
	 * Volatile, so a touch flag set on another thread is seen by the frame loop.
	 */
	private volatile boolean _touched;
	private boolean _isGameOver;
	private boolean _scoreDouble;
	/**
	 * 1 is the first island; switchLevel counts up from here.
	 */
	private int _mountainIndex = 1;
	/** The game time the run may last: three pass awards, and one more for each pass. */
	private long _timeLimit = Constants.INIT_TIME;

	private float _offsetX;
	private float _offsetY;
	private float _screenHeight;

	private int _hillPoints;
	private ByteBuffer _hillVertices;
	private ByteBuffer _hillTexCoords;
	private FloatBuffer _hillVertexFloats;
	private FloatBuffer _hillTexFloats;

	public Game(Context context, GLTextures textures, Handler handler) {
		super(context, handler);
		_textures = textures;
		CoordinateMapper cm = ScaleFactory.COORD_MAPPER;
		// The sprites take their sizes as they are built, before any GL surface exists.
		Screen.CURRENT_SCREEN.setBounds((int) cm.getScreenFullWidth(), (int) cm.getScreenFullHeight());
		// Kept for setScreen, which puts the ground a quarter of this height up.
		_screenHeight = cm.getScreenFullHeight();
		MissionManager.bindHandler(handler);

		_islands = new Islands(context);
		// The first level is built before the sprites that keep a reference to it.
		_level = LevelFactory.getFirstLevel(_islands);
		_score = new Score(this, textures);
		_perfectSlide = new PerfectSlide(this, textures);
		_props = new Props(this, textures, _level);
		// The ninja takes the props and the perfect-slide sprite, so both are built first.
		_ninja = new Ninja(this, textures, _level, _props, _perfectSlide);
		_adornments = new Adornments(this, textures, _level);
		_birds = new Birds(this, textures);
		_cloud = new Cloud(textures);
		_passTip = new PassTip(this, textures);
		_startTip = new StartTip(textures);

		// Enough track points to span the screen, plus 3 spare, so a strip starting left of the
		// screen still reaches past its right edge. A width of 800 and an interval of 20 give 43
		// points.
		_hillPoints = (int) (cm.getScreenFullWidth() / Constants2.MAP_X_INTERVAL) + 3;
		// Two vertices per point, two floats each, four bytes a float. 43 points need 688 bytes.
		_hillVertices = ByteUtil.byteBuffer(_hillPoints * 2 * 2 * 4);
		_hillTexCoords = ByteUtil.byteBuffer(_hillPoints * 2 * 2 * 4);
		// Written through these float views, while drawHill hands the byte buffers to GL, so each
		// view must share its buffer's storage.
		_hillVertexFloats = ByteUtil.asFloatBuffer(_hillVertices);
		_hillTexFloats = ByteUtil.asFloatBuffer(_hillTexCoords);
	}

	@Override
	protected void updateFrameImpl() {
		// The run ends once its time is spent, but not in the moments the ninja is immortal.
		if (getGameTime() > _timeLimit && !_ninja.immortal()) {
			_isGameOver = true;
		}
		_ninja.update();
		// Checked every frame, so showSprites(true) cannot bring the tip back once the ninja is
		// past its start.
		if (!_ninja.isInit()) {
			_startTip.setVisible(false);
		}
		_props.update();
		_adornments.update();
		_birds.update();
		_cloud.update();
		_score.update();
		_perfectSlide.update();
		_passTip.update();
	}

	@Override
	public void drawFrame(GL10 gl) {
		// State advances before drawing, so each frame shows the new positions.
		updateFrame();

		// Drawn before the camera translation, so they stay fixed on screen.
		_cloud.draw(gl);
		_birds.draw(gl);

		gl.glPushMatrix();
		// Everything until glPopMatrix is in world coordinates and scrolls with the camera.
		gl.glTranslatef(-_offsetX, -_offsetY, 0);
		// Later draws cover earlier ones: hill, adornments, props, then the ninja on top.
		drawHill(gl);
		_adornments.draw(gl);
		_props.draw(gl);
		_ninja.draw(gl);
		gl.glPopMatrix();

		// Drawn after the pop, in screen coordinates, over the world.
		_score.draw(gl);
		_perfectSlide.draw(gl);
		_passTip.draw(gl);
		_startTip.draw(gl);
	}

	/**
	 * The level's hill on screen: a strip from each point of its track down to the bottom of the
	 * screen, in the level's texture.
	 */
	private void drawHill(GL10 gl) {
		float[] points = _level.getPoints();
		float interval = Constants2.MAP_X_INTERVAL;
		// The track point at or just left of the camera's left edge, or 0 when the camera is left
		// of the level's start. Offset 130, start 100 and interval 20 give point 1.
		int first = Math.max(0, (int) ((_offsetX - _level.getStartX()) / interval));
		// At most _hillPoints, so the buffers are never overrun, and never past the track's end.
		int last = Math.min(points.length, first + _hillPoints);
		// One quad needs two points; fewer draws nothing.
		if (last - first < 2) {
			return;
		}
		Texture texture = _level.getTexture(_textures);
		// put advances the position, so both views are rewound before each frame's strip is
		// written.
		_hillVertexFloats.position(0);
		_hillTexFloats.position(0);
		for (int i = first; i < last; i++) {
			float x = _level.getStartX() + i * interval;
			// u follows world x, so the texture stays fixed to the hill as the camera scrolls.
			float u = x / texture.wrapWidth;
			// A top vertex on the track and a bottom vertex at _offsetY, the camera's bottom edge,
			// fill the hill down to the screen's bottom.
			_hillVertexFloats.put(x).put(points[i]).put(x).put(_offsetY);
			// v is 0 on the track and grows with depth below it, so the texture's top row lines
			// the surface.
			_hillTexFloats.put(u).put(0).put(u).put((points[i] - _offsetY) / texture.wrapHeight);
		}
		texture.ensureLoad(gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, _hillTexCoords);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, _hillVertices);
		// Two vertices per point: 10 points make 20 vertices, which form 18 triangles.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, (last - first) * 2);
	}

	/**
	 * The ninja has left the level: the next island becomes the level of the ninja, the props and
	 * the adornments, on the next mountain.
	 */
	public void switchLevel() {
		// Ninja, props and adornments switch to the new level together, before any update reads
		// it.
		_level = LevelFactory.getNextLevel(_islands);
		_ninja.setLevel(_level);
		_props.setLevel(_level);
		_adornments.setLevel(_level);
		_mountainIndex++;
		// Each pass lengthens the run by PASS_AWARD_TIME.
		_timeLimit += Constants.PASS_AWARD_TIME;
		_passTip.showPassTip();
		_perfectSlide.enterNewMountain();
		GameActivity.playSound(Sounds.PASS);

		// Reported after the count goes up, so the check sees the new mountain number.
		MissionManager.checkMission(MissionType.REACH_MOUNTAINS, _mountainIndex);
		// The special mission counts only while it is current and the props count no speed shoes.
		if (MissionManager.currentMission != null
				&& MissionManager.currentMission.id == MissionManager.ACHIEVEMENT_REACH_MOUNTAIN_5_WITHOUT_SPEEDSHOES_ID
				&& _props.getShoesCount() == 0) {
			MissionManager.checkMission(MissionType.SPECIAL, _mountainIndex);
		}
	}

	/**
	 * The camera follows the ninja: the ninja stays INIT_OFFSETX from the left edge, and the ground
	 * under it a quarter up the screen unless the ninja flies more than MAX_OFFSETY above the
	 * bottom.
	 */
	public void setScreen(float offsetX, float ninjaY, float surfaceY) {
		_offsetX = offsetX;
		// The higher offset wins. Height 480 and surface 300 give 180; a ninja at 500 with a
		// MAX_OFFSETY of 250 gives 250, so the camera rises.
		_offsetY = Math.max(surfaceY - _screenHeight / 4, ninjaY - Constants2.MAX_OFFSETY);
	}

	public float getOffsetX() {
		return _offsetX;
	}

	public boolean isTouched() {
		return _touched;
	}

	public void setTouchFlag(boolean touched) {
		_touched = touched;
	}

	public boolean isGameOver() {
		return _isGameOver;
	}

	/**
	 * The ninja rests after the run ended: the activity shows the over panel.
	 */
	public void gameOver() {
		_handler.sendEmptyMessage(R.id.msg_game_over);
	}

	public void addScore(long value) {
		_score.addScore(value);
	}

	public boolean getScoreDouble() {
		return _scoreDouble;
	}

	public void setScoreDouble(boolean scoreDouble) {
		_scoreDouble = scoreDouble;
		// The flag and the score's display are kept in step.
		_score.setDouble(scoreDouble);
	}

	public void showSprites(boolean show) {
		_score.setVisible(show);
		_perfectSlide.setVisible(show);
		_startTip.setVisible(show);
	}

	public int getMountainIndex() {
		return _mountainIndex;
	}

	public long getScoreValue() {
		return _score.getScoreValue();
	}

	public int getPerfectSlidesCount() {
		return _perfectSlide.getCount();
	}

	public int getCoinsCount() {
		return _props.getCoinsCount();
	}

	public float getDistance() {
		return _ninja.getDistance();
	}
}
