/*
 * Shows a fading tip with the current mountain index for INTERVAL after showPassTip. update
 * advances the timer, derives the alpha and rebuilds the digit tiles; draw centres the tip and the
 * number together and tints both with that alpha.
 */
package com.ralvalor.game.sprite;

import android.graphics.RectF;

import com.ralvalor.game.global.Constants;
import com.ralvalor.game.global.Constants2;
import com.ralvalor.game.opengl.Bitmap;
import com.ralvalor.game.opengl.BitmapTiles;
import com.ralvalor.game.opengl.scale.ScaleFactory;
import com.ralvalor.game.opengl.scale.ScaleType;
import com.ralvalor.game.util.DigitUtil;

import javax.microedition.khronos.opengles.GL10;

import org.tortebex.moonchaser.GLTextures;
import org.tortebex.moonchaser.Game;

public class PassTip implements Sprite{
	/**
	 * Same time units as Game.getLastSpanTime.
	 */
	private final static int INTERVAL=1800;
	private float _screenWidth;
	private float _width;
	private Bitmap _passTip;
	private BitmapTiles _nums;
	private boolean _show;
	private float _alpha;
	private float _showTime;
	private int _dataCount;
	private int[] _datas=new int[10];
	private Game _game;
	private int _mountainIndex;
	public PassTip(Game game,GLTextures glt){
		_game=game;
		_passTip=new Bitmap(glt,77,ScaleType.KeepRatio);
		_screenWidth=ScaleFactory.COORD_MAPPER.getScreenFullWidth();
		_width=_passTip.getWidth();
		_nums=new BitmapTiles(glt,53,10);
	}
	@Override
	public void draw(GL10 gl) {
		if(_show){
			// Counts digits minus one, e.g. 123 gives 2, and the group moves left by that many
			// number widths to stay centred.
			int tmp=_mountainIndex;
			int len=0;
			while(tmp/10>0){
				len++;
				tmp/=10;
			}
			gl.glPushMatrix();
			gl.glColor4f(1.0f, 1.0f, 1.0f, _alpha);
			gl.glTranslatef(_screenWidth/2-_width/2-len*Constants2.NUMBER_WIDTH,Constants2.PERFECT_SLIDE_INITY,0);
			_passTip.draw(gl);
			//return to right
			gl.glTranslatef(_width,Constants2.PASS_TIP_NUM_DELTAY,0);
			//draw nums
			_nums.draw(gl);
			// Opaque white is restored so later sprites are not faded.
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			gl.glPopMatrix();
		}
	}

	@Override
	public void getRect(RectF rect) {
		
	}

	@Override
	public void update() {
		if(_show){
			// Hidden on the first update after time passes INTERVAL; that update still refreshes
			// alpha and digits.
			if(_showTime>INTERVAL) _show=false;
			if(_show)_showTime+=_game.getLastSpanTime();
			// Fades in over FADE_IN_TIME, then (INTERVAL - t)/FADE_OUT_TIME, capped at 1, so it
			// stays full until the last FADE_OUT_TIME, e.g. half a fade-out before the end gives
			// 0.5.
			if(_showTime>Constants.PASS_TIP_FADE_IN_TIME){
				_alpha=(INTERVAL-_showTime)/Constants.PASS_TIP_FADE_OUT_TIME;
			}else{
				_alpha=_showTime/Constants.PASS_TIP_FADE_IN_TIME;
			}
			if(_alpha>1.0f){
				_alpha=1.0f;
			}
			if(_alpha<0){
				_alpha=0.0f;
			}
			_mountainIndex=_game.getMountainIndex();
			// The digits fill _datas from the returned index to its end; the copy moves them to
			// the front and _dataCount becomes their count.
			int start=DigitUtil.intToDigits(_mountainIndex, _datas);
			System.arraycopy(_datas,start,_datas,0,_dataCount=_datas.length-start);
			_nums.setTiles(_datas, _dataCount);
		}
	}
	
	
	
	
	public void showPassTip(){
		_show=true;
		_showTime=0;
	}

}
