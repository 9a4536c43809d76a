/*
 * Base for a game loop that measures elapsed play time excluding pauses. updateFrame adds the
 * wall-clock time since the previous mark to a running total and calls the subclass's
 * updateFrameImpl only while unpaused. resume moves the mark to now, so time spent paused is never
 * counted. Subclasses supply drawing and per-frame logic and read getGameTime and getLastSpanTime.
 */
package com.ralvalor.game.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractGame {
	private boolean _isGameStarted;
	private boolean _isGamePaused;
	
	private long _lastGameTime;
	private long _totalGameTime;
	
	private long _prevMarkForTotal;
	
	protected Resources _res;
	protected Handler _handler;
	
	public AbstractGame(Context context, Handler handler)
	{
		_isGameStarted = false;
		
		_res = context.getResources();
		_handler = handler;
	}
	
	public synchronized void updateFrame()
	{
		if(!_isGameStarted)
		{
			_prevMarkForTotal = System.currentTimeMillis();
			_totalGameTime = 0;
			_isGameStarted = true;
		}
		
		if(!_isGamePaused)
		{
			// The span is the time added in this frame; for example, a total going from 1000 to
			// 1016 gives a span of 16 ms.
			_lastGameTime = _totalGameTime;
			long mark = System.currentTimeMillis();
			_totalGameTime += (mark - _prevMarkForTotal);
			_prevMarkForTotal = mark;
			
			updateFrameImpl();
		}
	}
	
	public synchronized void pause()
	{
		_isGamePaused = true;
	}
	
	public synchronized void resume()
	{
		_isGamePaused = false;
		_prevMarkForTotal = System.currentTimeMillis();
	}
	
	public synchronized boolean isPaused()
	{
		return _isGamePaused;
	}
	
	public abstract void drawFrame(GL10 gl);
	protected abstract void updateFrameImpl();
	
	public long getGameTime()
	{
		return _totalGameTime >= 0 ? _totalGameTime : 0;
	}
	
	public long getLastSpanTime()
	{
		long last = _totalGameTime - _lastGameTime;
		// reset zeroes the total but not _lastGameTime, so the difference can go negative; it is
		// reported as 0.
		return last >= 0 ? last : 0;
	}
	
	public void reset()
	{
		_totalGameTime = 0;
	}
	
}
