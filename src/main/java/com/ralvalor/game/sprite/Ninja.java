/*
 * Moves the player sprite each frame along a level's ground profile (the Mileage) and draws it.
 * update() runs one of three phases: a start pose that holds until the first touch, a game-over
 * fall until the sprite reaches the ground, or normal play, where it slides along the surface,
 * flies under gravity plus extra acceleration while touched, or is carried through a level switch.
 * Each play frame then adds score for the distance covered, caps height, moves the screen, checks
 * props and picks the draw frame from touch, score doubling and motion. draw() renders that frame
 * rotated to the velocity angle, then the ribbon. Props call back through onPropEaten.
 */
package com.ralvalor.game.sprite;

import android.graphics.RectF;

import com.ralvalor.game.global.Constants2;
import com.ralvalor.game.global.Sounds;
import com.ralvalor.game.opengl.Bitmap;
import com.ralvalor.game.opengl.BitmapSeries;
import com.ralvalor.game.opengl.scale.ScaleFactory;
import com.ralvalor.game.opengl.scale.ScaleType;
import com.ralvalor.game.sound.SoundType;

import javax.microedition.khronos.opengles.GL10;

import org.tortebex.moonchaser.GLTextures;
import org.tortebex.moonchaser.Game;
import org.tortebex.moonchaser.GameActivity;
import org.tortebex.moonchaser.Level;

public class Ninja implements Sprite,OnPropEatenListener{
	//屠夫的中心在整张图片的0.59322035处
	private final static float X_OFFSET_RATIO=0.59322035f;
	/**
	 * Played in turn by onPropEaten; the index wraps after the eighth sound.
	 */
	private final static SoundType[] COIN_SOUNDS=new SoundType[]{Sounds.EAT_COIN_1,Sounds.EAT_COIN_2,
											Sounds.EAT_COIN_3,Sounds.EAT_COIN_4,Sounds.EAT_COIN_5,
											Sounds.EAT_COIN_6,Sounds.EAT_COIN_7,Sounds.EAT_COIN_8};
	private float _curX;
	private float _curY;
	/**
	 * _v is the live velocity; the two temps are scratch speeds where a trial step is computed,
	 * then copied into _v or dropped, with no allocation per frame.
	 */
	private Speed _v=new Speed();
	private Speed _temp1=new Speed();
	private Speed _temp2=new Speed();
	private float _distanceOfPassedLevel;//用于统计距离
	/**
	 * Total miles of the current level, added to _distanceOfPassedLevel when setLevel moves to the
	 * next level.
	 */
	private float _milesOfCurrentLevel;
	private float _passSlopeEntranceX;
	private float _passSlopeExitX;
	private float _passSlopeLowestX;
	private float _levelStartX;
	private float _initDis;
	private boolean _isFlying;
	private boolean _isSwitchingLevel=false;
	private boolean _isOver=false;
	private boolean _startOver=false;
	private boolean _isInit=true;
	/**
	 * Set by a hard landing so draw can ease the rotation from _lastDegree toward the slope angle.
	 */
	private boolean _justHardLanded=false;
	private float _lastDegree;
	private NinjaDrawInfo _current;
	private Ribbon _ribbon;
	private float _xcenterPosition;
	private Bitmap _over;
	private Game _game;
	private Mileage _mileage;
	private Props _props;
	private PerfectSlide _perfectSlide;
	private int _coinSoundPoint=0;
	//上一个吃到的金币的坐标
	private float _lastPropX=0;
	//距离
	private float _distance;
	/**
	 * _game must be assigned before updateSystem, which calls _game.setScreen; initBmps inits
	 * every NinjaDrawInfo constant, which all instances share.
	 */
	public Ninja(Game game,GLTextures glt,Level level,Props props,PerfectSlide perfectSlide){
		_props=props;
		_props.setOnPropEatenListener(this);
		_perfectSlide=perfectSlide;
		_ribbon=new Ribbon(game,glt);
		initBmps(glt);
		_game=game;
		_mileage=level.getMileage();
		// The mileage is placed at the start offset before _initDis is read, so distance counts
		// from this point.
		_mileage.setPos(Constants2.INIT_OFFSETX);
		_milesOfCurrentLevel=_mileage.getTotalMiles();
		_distanceOfPassedLevel=0;
		_initDis=_mileage.getMile();
		_passSlopeEntranceX=level.getPassSlopeEntranceX();
		_passSlopeExitX=level.getPassSlopeExitX();
		_passSlopeLowestX=level.getPassSlopeLowestX();
		_levelStartX=level.getStartX();
		updateSystem();
	
	}
	/**
	 * Does not move the sprite; it only swaps slope bounds and banks the finished level's miles so
	 * getDistance keeps growing across levels.
	 */
	public void setLevel(Level level){
		_mileage=level.getMileage();
		_passSlopeEntranceX=level.getPassSlopeEntranceX();
		_passSlopeExitX=level.getPassSlopeExitX();
		_passSlopeLowestX=level.getPassSlopeLowestX();
		_levelStartX=level.getStartX();
		_distanceOfPassedLevel+=_milesOfCurrentLevel;
		_milesOfCurrentLevel=_mileage.getTotalMiles();
	}
	
	private void initBmps(GLTextures glt){
		for(NinjaDrawInfo ndi:NinjaDrawInfo.values()){
			ndi.init(glt);
		}
		// One pivot taken from the Down frame width is used for every frame, both for the rotation
		// centre and for the ribbon offset.
		_xcenterPosition=NinjaDrawInfo.Down.getSeries().getWidth()*X_OFFSET_RATIO;
		_over=new Bitmap(glt,60,ScaleType.KeepRatio);
	}
	

	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(_curX,_curY,0);
		float degree=(float)Math.toDegrees(restrictFlyRadian(_v.getRadian()));
		if(_justHardLanded&&!_isFlying){
			// Compares degrees against about 1.57; while the gap is larger, each frame covers a
			// third of it, e.g. last 0 and target 30 gives 10, then 16.67 on the next frame; a
			// smaller or negative gap ends the easing.
			if(degree-_lastDegree>Math.PI/2){
				//马上站好会抖,这个是慢慢站好
				degree=_lastDegree+(degree-_lastDegree)/3;
				_lastDegree=degree;
			}else{
				_justHardLanded=false;
			}
		}
		if(_isInit){
			//设置到地面
			gl.glTranslatef(0,-Constants2.INIT_OFFSETY_DELTA,0);
		}else{
			gl.glRotatef(degree,0,0,1);
		}
		// Shifts left by the pivot so the sprite's centre, not its left edge, sits on _curX.
		gl.glTranslatef(-_xcenterPosition,0,0);
		if(_isOver||_isInit){
			_over.draw(gl);
		}else{
			if(_current!=null)
				_current.getSeries().draw(gl);
		}
		gl.glPopMatrix();
		_ribbon.draw(gl);
	}
	
	/**
	 * While flying, angles below -30 degrees in radians are clamped, e.g. -1.0 becomes -0.5236;
	 * sliding angles pass unchanged.
	 */
	private float restrictFlyRadian(float radian){
		//scale中角度是顺时针,30度 ===>-0.5235987755982988
		return (_isFlying&&radian<-0.5235987755982988)?-0.5235988f:radian;
	}

	@Override
	public void getRect(RectF rect) {
		
	}

	@Override
	public void update() {
		if(_isInit){
			// Zero speed but the surface angle, so the ribbon and the first frame follow the slope
			// until the first touch.
			_v.setVR(0,_mileage.getRadian());
			if(_game.isTouched()){
				_isInit=false;
			}
		}else if(_game.isGameOver()){
			// Once the over flag was set on an earlier frame, every later update reports game over
			// to Game.
			if(_isOver){
				//结束了
				_game.gameOver();
			}else{
				if(!_isFlying){//站着
					_isOver=true;
					_ribbon.updateOver();
				}else{
					int span=(int)_game.getLastSpanTime();
					// The first falling frame zeroes the velocity so the sprite drops straight;
					// each later frame adds AccDead along the pi/2 direction.
					if(!_startOver){
						_v.setVR(0,0);
						_startOver=true;
					}
					_v.apply(Constants2.AccDead,1.5707964f,span,0);
					float surfaceY=_mileage.getY();
					float tempY=_curY+_v.getDeltaY();
					// A surface at or above the next y means the fall would pass into the ground,
					// so the sprite is snapped onto it.
					if(surfaceY>=tempY){
						_curY=surfaceY;
						_v.setVR(0,_mileage.getRadian());
						_isFlying=false;
					}else{
						_curY=tempY;
					}
					updateRibbon();
				}
			}
		}else{
			int span=(int)_game.getLastSpanTime();
			float radian=_v.getRadian();
			float acc=Constants2.G;
			float tempY;
			float dis;
			float surfaceY;
			if(_game.isTouched()&&(!_isSwitchingLevel))
				acc+=Constants2.AccByTouch;
			
			boolean extraG=ninjaInPassDownSlope();
			if(_isSwitchingLevel){
				_temp1.set(_v);
				// Three zones before the new level's start: within 2 PASS_WIDTH full acceleration
				// and friction, from 2 to 3 half of both, farther out a plain coast.
				if(_curX<_levelStartX&&_curX>=_levelStartX-Constants2.PASS_WIDTH*2){
					//飞向安全地带
					_temp1.apply(acc,1.5707964f,span,Constants2.AirFriction);
				}else if(_curX<_levelStartX-Constants2.PASS_WIDTH*2&&_curX>=_levelStartX-Constants2.PASS_WIDTH*3){
					_temp1.apply(acc/2,1.5707964f,span,Constants2.AirFriction/2);
				}else{
					_temp1.apply(0,1.5707964f,span,0);
				}
				_curX+=_temp1.getDeltaX();
				_curY+=_temp1.getDeltaY();
				dis=_temp1.getDeltaS();
				_v.set(_temp1);
				// The switch ends only when x reaches the start; until then neither touch nor the
				// other branches act.
				if(_curX>=_levelStartX){
					_isSwitchingLevel=false;
				}
			}else if(_curX>_passSlopeExitX){
				_game.switchLevel();
				_isSwitchingLevel=true;
				_temp1.set(_v);
				_temp1.apply(acc,1.5707964f,span,0);
				_curX+=_temp1.getDeltaX();
				dis=_temp1.getDeltaS();
				_curY=Constants2.PASS_OFFSETY;
				_v.setXY(Constants2.PASS_SPEEDX,Constants2.PASS_SPEEDY);
				_isFlying=true;
			}else if(_isFlying){//不管陡不陡坡都要过一遍
				_temp1.set(_v);
				// Extra gravity on the pass down-slope; air friction grows by height band: none
				// below 1.5 MAX_OFFSETY, normal up to 2, doubled above.
				acc+=extraG?Constants2.G*1.5f:0;
				//计算y
				if(_curY<Constants2.MAX_OFFSETY*1.5f){
					//速度上升范围
					_temp1.apply(acc,1.5707964f,span,0);
				}else if(_curY<Constants2.MAX_OFFSETY*2){//最高点
					_temp1.apply(acc,1.5707964f,span,Constants2.AirFriction);
				}else{
					//高空阻力加倍
					_temp1.apply(acc,1.5707964f,span,Constants2.AirFriction*2);
				}
				tempY=_curY+_temp1.getDeltaY();
				_curX+=_temp1.getDeltaX();
				dis=_temp1.getDeltaS();
				// setPos throws once x leaves the mileage's range, which is treated as reaching
				// the level's end.
				try{
					_mileage.setPos(_curX);
				}catch(IndexOutOfBoundsException ioobe){
					//转一下level.
					ioobe.printStackTrace();
					_game.switchLevel();
					_isSwitchingLevel=true;
				}
				surfaceY=_mileage.getY();
				if((!_isSwitchingLevel)&&surfaceY>=tempY){
					_isFlying=false;
					_curY=surfaceY;
					float v;
					v=_temp1.getV();
					float angleDelta=_mileage.getRadian()-_temp1.getRadian();
					// Only the speed along the slope survives, e.g. speed 10 at 60 degrees off the
					// slope gives 5, raised to MINI_SLIDE_SPEED if below it.
					v=v*(float)Math.cos(angleDelta);//把速度投影到arc之上
					if(v<Constants2.MINI_SLIDE_SPEED){
						v=Constants2.MINI_SLIDE_SPEED;
					}
					float arc=_mileage.getRadian();
					// Read before _v is reset so the perfect slide and the landing sound get the
					// vertical speed from before landing.
					float vy=_v.getVy();
					_lastDegree=(float)Math.toDegrees(restrictFlyRadian(_v.getRadian()));
					_v.setVR(v,arc);
					if(_curX<_passSlopeEntranceX){
						_perfectSlide.start(_curX,vy,arc);
					}
					_props.ninjaStartSlide(_curX);
					// The easing and landing sounds apply only on an arc above zero outside the
					// pass down-slope; vy below HARD_LANDING_EFFECT_SPEEDY plays the hard sound,
					// below PERFECT_SLIDE_INIT_SPEEDY the normal one, otherwise none.
					if((!extraG)&&arc>0){
						_justHardLanded=true;
						if(vy<Constants2.HARD_LANDING_EFFECT_SPEEDY){
							GameActivity.playSound(Sounds.LANDING_HARD);
						}else if(vy<Constants2.PERFECT_SLIDE_INIT_SPEEDY){
							GameActivity.playSound(Sounds.LANDING_NORMAL);
						}
					}else{
						_justHardLanded=false;
					}
				}else{
					_curY=tempY;
					_v.set(_temp1);
					//速度太大
					if(extraG&&_v.getVy()>Constants2.MAX_PASS_SPEEDY){
						_v.setXY(_v.getVx(),Constants2.MAX_PASS_SPEEDY);
					}
				}
				//判断是否要切换level
				if(_isSwitchingLevel){
					_curY=Constants2.PASS_OFFSETY;
					_v.setXY(Constants2.PASS_SPEEDX,Constants2.PASS_SPEEDY);
				}
			}else{//滑动着
				// Two trial steps: _temp1 moves along the slope with acceleration scaled by
				// sin(angle), _temp2 falls freely; if the free fall stays within FLY_HEIGHT of the
				// surface ahead (ten times that on a downward slope) the sprite stays attached,
				// otherwise it takes off.
				_temp1.set(_v);
				float accSliding=acc*(float)Math.sin(radian);
				_temp1.apply(accSliding,radian,span,0);
				dis=_temp1.getDeltaS();
				surfaceY=_mileage.detectY(dis);
				//忽略摩擦力
				_temp2.set(_v);
				_temp2.apply(acc,1.5707964f,span,0);
				tempY=_curY+_temp2.getDeltaY();
				//判断能不能贴紧地面
				if((radian>=0&&Constants2.FLY_HEIGHT+surfaceY>=tempY)||(radian<0&&Constants2.FLY_HEIGHT*10.0f+surfaceY>=tempY)){
					//贴紧
					_mileage.add(dis);
					_v.set(_temp1);
					_v.setRadians(_mileage.getRadian());
					_curX=_mileage.getX();
					_curY=_mileage.getY();
				}else{//飞起来
					_v.set(_temp2);
					_curY=tempY;
					_curX+=_temp2.getDeltaX();
					try{
						_mileage.setPos(_curX);
					}catch(IndexOutOfBoundsException ioobe){
						//转一下level.
						ioobe.printStackTrace();
						_game.switchLevel();
						_isSwitchingLevel=true;
						_curY=Constants2.PASS_OFFSETY;
						_v.setXY(Constants2.PASS_SPEEDX,Constants2.PASS_SPEEDY);
					}
					_isFlying=true;
					if(_curX<_passSlopeEntranceX){
						_perfectSlide.end(_curX,_mileage.getRadian());
					}
					_props.ninjaEndSlide(_curX);
				}
			}
			// Score is distance over scale over 2, e.g. 40 game units at scale 2 gives 10; the
			// long cast drops fractions per frame.
			long score=(long)(dis/ScaleFactory.COORD_MAPPER.getScale()/2);
			_game.addScore(score);
			// Distance from the start point across all levels, floored at zero.
			_distance=_distanceOfPassedLevel+_mileage.getMile()-_initDis;
			if(_distance<0)_distance=0;
			
			//处理系统属性
			if(_curY>Constants2.MAX_OFFSETY*3){
				_curY=Constants2.MAX_OFFSETY*3;
			}
			surfaceY=_mileage.getY();
			// On the pass down-slope, above MAX_OFFSETY over a surface below zero, the sprite is
			// pulled down 100 game-length units each frame.
			if(extraG&&(_curY-surfaceY)>Constants2.MAX_OFFSETY&&surfaceY<0){
				_curY-=ScaleFactory.COORD_MAPPER.genGameLength(100);
			}
			_game.setScreen(_curX-Constants2.INIT_OFFSETX,_curY,surfaceY);
			// Props are checked only on the ground or below PROP_SKIP_HEIGHT above it.
			if((!_isFlying)||(_curY-surfaceY)<Constants2.PROP_SKIP_HEIGHT)
				_props.calc(_curX,_curY,_isFlying);
			if(_game.getScoreDouble()){
				if(_isFlying){
					_current=getCurrent(NinjaDrawInfo.Double_Fly, NinjaDrawInfo.Double_FlyPressed);
				}else if(_v.getRadian()<0){
					_current=getCurrent(NinjaDrawInfo.Double_Down, NinjaDrawInfo.Double_DownPressed);
				}else{
					_current=getCurrent(NinjaDrawInfo.Double_Up, NinjaDrawInfo.Double_UpPressed);
				}
			}else{
				if(_isFlying){
					_current=getCurrent(NinjaDrawInfo.Fly, NinjaDrawInfo.FlyPressed);
				}else if(_v.getRadian()<0){
					_current=getCurrent(NinjaDrawInfo.Down, NinjaDrawInfo.DownPressed);
				}else{
					_current=getCurrent(NinjaDrawInfo.Up, NinjaDrawInfo.UpPressed);
				}
			}
			updateRibbon();
		}
	}

	/**
	 * Reads _current, which the play branch sets; the attach point is the current frame's offset,
	 * turned with the same clamped angle draw uses.
	 */
	private void updateRibbon(){
		BitmapSeries curSeries=_current.getSeries();
		curSeries.setFrameTime(_game.getGameTime());
		int idx=curSeries.getCurIndex();
		float dx,dy;
		//变换成屠夫中心位置为原点
		dx=_xcenterPosition-_current.getX(idx);
		dy=_current.getY(idx);
		float radian=restrictFlyRadian(_v.getRadian());
		float sin=(float)Math.sin(radian);
		float cos=(float)Math.cos(radian);
		// Rotates the offset (-dx, dy) by the angle and adds it to the sprite position.
		float rx=_curX-dy*sin-dx*cos;
		float ry=_curY +dy*cos-dx*sin;
		_ribbon.updateXY(rx, ry);
	}
	private NinjaDrawInfo getCurrent(NinjaDrawInfo unTouched,NinjaDrawInfo touched){
		return _game.isTouched()?touched:unTouched;
	}
	
	/**
	 * Snaps the sprite onto the mileage at slide speed and moves the screen there.
	 */
	private void updateSystem(){
		_curX=_mileage.getX();
		_curY=_mileage.getY();
		_v.setVR(Constants2.MINI_SLIDE_SPEED,_mileage.getRadian());
		_game.setScreen(_curX-Constants2.INIT_OFFSETX,_curY,_mileage.getY());
	}

	@Override
	public void onPropEaten(PropType propType,float x) {
		if(propType==PropType.SHOE){
			_v.setV(_v.getV()+Constants2.PROP_SPEED);
			GameActivity.playSound(Sounds.EAT_SHOE);
		}else{
			_game.addScore(3);
			// A gap over 8 coin distances restarts the sequence at the first sound; closer coins
			// step up through the eight.
			if(x-_lastPropX>Constants2.COIN_DISTANCE*8){
				_coinSoundPoint=0;
			}
			_lastPropX=x;
			GameActivity.playSound(COIN_SOUNDS[_coinSoundPoint++]);
			if(_coinSoundPoint>=8)_coinSoundPoint-=8;
		}

	}

	/**
	 * True while switching levels, before the first touch, or at or past the lowest point of the
	 * pass slope.
	 */
	public boolean immortal(){
		return _isSwitchingLevel||_isInit||_curX>=_passSlopeLowestX;
	}
	public void reset(Level level){
		_ribbon.reset();
		// setLevel also adds the old level's miles to the passed distance; a new run starts it again.
		setLevel(level);
		_distanceOfPassedLevel=0;
		// Puts the new level's mileage back at the start offset, where setLevel left it as it was.
		_mileage.setPos(Constants2.INIT_OFFSETX);
		_passSlopeEntranceX=level.getPassSlopeEntranceX();
		_passSlopeExitX=level.getPassSlopeExitX();
		_passSlopeLowestX=level.getPassSlopeLowestX();
		_levelStartX=level.getStartX();
		// The temps are cleared too; updateSystem then gives _v slide speed along the surface.
		_v.setVR(0,0);
		_temp1.setVR(0,0);
		_temp2.setVR(0,0);
		_isOver=false;
		_startOver=false;
		_isInit=true;
		updateSystem();
	}

	
	
	public boolean isOver(){
		return _isOver;
	}
	/**
	 * Converts game length back through the scale.
	 */
	public float getDistance(){
		return _distance/ScaleFactory.COORD_MAPPER.getScale();
	}
	
	/**
	 * From the pass entrance up to, but not including, the lowest point, where update adds extra
	 * gravity.
	 */
	public boolean ninjaInPassDownSlope(){
		return _curX>=_passSlopeEntranceX&&_curX<_passSlopeLowestX;
	}
	public boolean ninjaInPassUpSlope(){
		return _curX>=_passSlopeLowestX;
	}
	public boolean isInit(){
		return _isInit;
	}
}
