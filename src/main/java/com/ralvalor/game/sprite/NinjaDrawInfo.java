/*
 * Twelve drawing states, each with a two-frame texture animation and a per-frame (x, y) offset
 * that Ninja uses to place the ribbon. Offsets are kept raw and converted to game lengths only
 * when genGameLen runs, so getX and getY return zero before that; init must run before getSeries
 * is used. As enum constants, the series and offsets are shared by every user.
 */
package com.ralvalor.game.sprite;

import com.ralvalor.game.opengl.BitmapSeries;
import com.ralvalor.game.opengl.BitmapSeriesIdentical;
import com.ralvalor.game.opengl.scale.CoordinateMapper;
import com.ralvalor.game.opengl.scale.ScaleFactory;
import com.ralvalor.game.opengl.scale.ScaleType;

import org.tortebex.moonchaser.GLTextures;

public enum NinjaDrawInfo{
	/**
	 * Offsets hold x,y per frame: frame 0 at indexes 0 and 1, frame 1 at 2 and 3, e.g. Down frame
	 * 1 is (24,27).
	 */
	Down(new int[]{5,6},new float[]{26,30,24,27}),
	DownPressed(new int[]{7,8},new float[]{28,30,28,30}),
	Up(new int[]{13,14},new float[]{23,27,23,27}),
	UpPressed(new int[]{15,16},new float[]{24,27,23,27}),
	Fly(new int[]{9,10},new float[]{24,29,24,29}),
	FlyPressed(new int[]{11,12},new float[]{24,30,24,30}),
	Double_Down(new int[]{61,62},new float[]{26,30,24,27}),
	Double_DownPressed(new int[]{63,64},new float[]{28,30,28,30}),
	Double_Up(new int[]{69,70},new float[]{23,27,23,27}),
	Double_UpPressed(new int[]{71,72},new float[]{24,27,23,27}),
	Double_Fly(new int[]{65,66},new float[]{24,29,24,29}),
	Double_FlyPressed(new int[]{67,68},new float[]{24,30,24,30});
	private BitmapSeries _series;
	private int[] _textures;
	private float[] _offsets;
	private float[] _originalOffsets;
	private NinjaDrawInfo(int[] textures,float[] offsets){
		_textures=textures;
		_originalOffsets=offsets;
		_offsets=new float[_originalOffsets.length];
	}
	/**
	 * Each call recomputes from the originals, so repeated calls do not compound the scaling.
	 */
	public static void genGameLen(){
		CoordinateMapper cm=ScaleFactory.COORD_MAPPER;
		for(NinjaDrawInfo ndi:NinjaDrawInfo.values()){
			for(int i=0;i<ndi._offsets.length;i++){
				ndi._offsets[i]=cm.genGameLength(ndi._originalOffsets[i]);
			}
		}
	}
	public void init(GLTextures glt){
		_series=new BitmapSeriesIdentical(glt,_textures,ScaleType.KeepRatio);
		_series.setFrameMs(75);
	}
	
	public BitmapSeries getSeries(){
		return _series;
	}
	/**
	 * The index is the series frame, 0 or 1 given four values.
	 */
	public float getX(int index){
		return _offsets[index*2];
	}
	public float getY(int index){
		return _offsets[index*2+1];
	}
	
}
