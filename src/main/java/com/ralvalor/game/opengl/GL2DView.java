/*
 * A GLSurfaceView that renders continuously and acts as its own renderer for 2D drawing. On
 * surface creation it enables alpha blending and texturing and loads textures. On a size change it
 * sets a pixel-unit orthographic projection and updates the Screen bounds. On each frame it clears
 * the buffers and hands drawing to the bound game. bindGame must be called before the render
 * thread creates the surface, because onSurfaceCreated and onDrawFrame use the bound objects.
 */
package com.ralvalor.game.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.ralvalor.game.layout.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2DView extends GLSurfaceView implements GLSurfaceView.Renderer
{
  private AbstractGame _game;
  private AbstractGLTextures _textures;

  public GL2DView(Context context)
  {
    super(context);
    init();
  }

  public GL2DView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }
  
  private void init()
  {
    setRenderer(this);
    
    setRenderMode(RENDERMODE_CONTINUOUSLY);
  }
  
  public void bindGame(AbstractGame game, AbstractGLTextures textures)
  {
    _game = game;
    _textures = textures;
  }

  @Override
  public void onDrawFrame(GL10 gl)
  {
    gl.glClearDepthf(1.0f);
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glLoadIdentity();
    _game.drawFrame(gl);
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
    gl.glViewport(0, 0, width, height);
    Screen.CURRENT_SCREEN.setBounds(width, height);
    
    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glLoadIdentity();
    // The origin is at the bottom-left with one unit per pixel; for example, an 800x480 surface
    // maps x to 0 through 800 and y to 0 through 480.
    gl.glOrthof(0f, width, 0f, height, -1, 1);
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    gl.glClearDepthf(1.0f);

    gl.glDisable(GL10.GL_DEPTH_TEST);
    gl.glEnable(GL10.GL_BLEND);
    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    gl.glDepthFunc(GL10.GL_LEQUAL);
    gl.glShadeModel(GL10.GL_SMOOTH);

    gl.glClearColor(0f, 0f, 0f, 0f);
    gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

    gl.glEnable(GL10.GL_FOG_HINT);
    gl.glHint(GL10.GL_FOG_HINT, GL10.GL_NICEST);
    
    gl.glEnable(GL10.GL_TEXTURE_2D);

    // Both arrays are enabled once here for every later draw, so vertex and texture-coordinate
    // data are read on each draw call.
    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    
    _textures.initTextures(getResources(), gl);
  }

  
}
