// Stand-in for the device's OpenGL ES 1.0 renderer: takes every GL10 call, hands out texture names and draws nothing.
package standin;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class StandInGL10 implements GL10 {
	private int _names;

	public void glActiveTexture(int a) { }
	public void glAlphaFunc(int a, float b) { }
	public void glAlphaFuncx(int a, int b) { }
	public void glBindTexture(int a, int b) { }
	public void glBlendFunc(int a, int b) { }
	public void glClear(int a) { }
	public void glClearColor(float a, float b, float c, float d) { }
	public void glClearColorx(int a, int b, int c, int d) { }
	public void glClearDepthf(float a) { }
	public void glClearDepthx(int a) { }
	public void glClearStencil(int a) { }
	public void glClientActiveTexture(int a) { }
	public void glColor4f(float a, float b, float c, float d) { }
	public void glColor4x(int a, int b, int c, int d) { }
	public void glColorMask(boolean a, boolean b, boolean c, boolean d) { }
	public void glColorPointer(int a, int b, int c, Buffer d) { }
	public void glCompressedTexImage2D(int a, int b, int c, int d, int e, int f, int g, Buffer h) { }
	public void glCompressedTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) { }
	public void glCopyTexImage2D(int a, int b, int c, int d, int e, int f, int g, int h) { }
	public void glCopyTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h) { }
	public void glCullFace(int a) { }
	/**
	 * Frees nothing, and the counter never goes back, so a deleted name is not given again here; a
	 * real GL10 deletes the textures and makes their names unused.
	 */
	public void glDeleteTextures(int a, int[] b, int c) { }
	public void glDeleteTextures(int a, IntBuffer b) { }
	public void glDepthFunc(int a) { }
	public void glDepthMask(boolean a) { }
	public void glDepthRangef(float a, float b) { }
	public void glDepthRangex(int a, int b) { }
	public void glDisable(int a) { }
	public void glDisableClientState(int a) { }
	public void glDrawArrays(int a, int b, int c) { }
	public void glDrawElements(int a, int b, int c, Buffer d) { }
	public void glEnable(int a) { }
	public void glEnableClientState(int a) { }
	public void glFinish() { }
	public void glFlush() { }
	public void glFogf(int a, float b) { }
	public void glFogfv(int a, float[] b, int c) { }
	public void glFogfv(int a, FloatBuffer b) { }
	public void glFogx(int a, int b) { }
	public void glFogxv(int a, int[] b, int c) { }
	public void glFogxv(int a, IntBuffer b) { }
	public void glFrontFace(int a) { }
	public void glFrustumf(float a, float b, float c, float d, float e, float f) { }
	public void glFrustumx(int a, int b, int c, int d, int e, int f) { }
	public void glGenTextures(int a, int[] b, int c) { for (int i = 0; i < a; i++) b[c + i] = ++_names; }
	public void glGenTextures(int a, IntBuffer b) { for (int i = 0; i < a; i++) b.put(++_names); }
	/**
	 * Always GL_NO_ERROR, where a real GL10 returns the recorded error flag and clears it.
	 */
	public int glGetError() { return GL10.GL_NO_ERROR; }
	/**
	 * Writes nothing into the array, where a real GL10 stores the queried value there.
	 */
	public void glGetIntegerv(int a, int[] b, int c) { }
	public void glGetIntegerv(int a, IntBuffer b) { }
	/**
	 * An empty string for every name, where a real GL10 returns the vendor, renderer, version or
	 * extension string asked for.
	 */
	public String glGetString(int a) { return ""; }
	public void glHint(int a, int b) { }
	public void glLightModelf(int a, float b) { }
	public void glLightModelfv(int a, float[] b, int c) { }
	public void glLightModelfv(int a, FloatBuffer b) { }
	public void glLightModelx(int a, int b) { }
	public void glLightModelxv(int a, int[] b, int c) { }
	public void glLightModelxv(int a, IntBuffer b) { }
	public void glLightf(int a, int b, float c) { }
	public void glLightfv(int a, int b, float[] c, int d) { }
	public void glLightfv(int a, int b, FloatBuffer c) { }
	public void glLightx(int a, int b, int c) { }
	public void glLightxv(int a, int b, int[] c, int d) { }
	public void glLightxv(int a, int b, IntBuffer c) { }
	public void glLineWidth(float a) { }
	public void glLineWidthx(int a) { }
	public void glLoadIdentity() { }
	public void glLoadMatrixf(float[] a, int b) { }
	public void glLoadMatrixf(FloatBuffer a) { }
	public void glLoadMatrixx(int[] a, int b) { }
	public void glLoadMatrixx(IntBuffer a) { }
	public void glLogicOp(int a) { }
	public void glMaterialf(int a, int b, float c) { }
	public void glMaterialfv(int a, int b, float[] c, int d) { }
	public void glMaterialfv(int a, int b, FloatBuffer c) { }
	public void glMaterialx(int a, int b, int c) { }
	public void glMaterialxv(int a, int b, int[] c, int d) { }
	public void glMaterialxv(int a, int b, IntBuffer c) { }
	public void glMatrixMode(int a) { }
	public void glMultMatrixf(float[] a, int b) { }
	public void glMultMatrixf(FloatBuffer a) { }
	public void glMultMatrixx(int[] a, int b) { }
	public void glMultMatrixx(IntBuffer a) { }
	public void glMultiTexCoord4f(int a, float b, float c, float d, float e) { }
	public void glMultiTexCoord4x(int a, int b, int c, int d, int e) { }
	public void glNormal3f(float a, float b, float c) { }
	public void glNormal3x(int a, int b, int c) { }
	public void glNormalPointer(int a, int b, Buffer c) { }
	public void glOrthof(float a, float b, float c, float d, float e, float f) { }
	public void glOrthox(int a, int b, int c, int d, int e, int f) { }
	public void glPixelStorei(int a, int b) { }
	public void glPointSize(float a) { }
	public void glPointSizex(int a) { }
	public void glPolygonOffset(float a, float b) { }
	public void glPolygonOffsetx(int a, int b) { }
	public void glPopMatrix() { }
	public void glPushMatrix() { }
	/**
	 * Leaves the buffer unchanged, where a real GL10 copies pixels from the framebuffer into it.
	 */
	public void glReadPixels(int a, int b, int c, int d, int e, int f, Buffer g) { }
	public void glRotatef(float a, float b, float c, float d) { }
	public void glRotatex(int a, int b, int c, int d) { }
	public void glSampleCoverage(float a, boolean b) { }
	public void glSampleCoveragex(int a, boolean b) { }
	public void glScalef(float a, float b, float c) { }
	public void glScalex(int a, int b, int c) { }
	public void glScissor(int a, int b, int c, int d) { }
	public void glShadeModel(int a) { }
	public void glStencilFunc(int a, int b, int c) { }
	public void glStencilMask(int a) { }
	public void glStencilOp(int a, int b, int c) { }
	public void glTexCoordPointer(int a, int b, int c, Buffer d) { }
	public void glTexEnvf(int a, int b, float c) { }
	public void glTexEnvfv(int a, int b, float[] c, int d) { }
	public void glTexEnvfv(int a, int b, FloatBuffer c) { }
	public void glTexEnvx(int a, int b, int c) { }
	public void glTexEnvxv(int a, int b, int[] c, int d) { }
	public void glTexEnvxv(int a, int b, IntBuffer c) { }
	public void glTexImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) { }
	public void glTexParameterf(int a, int b, float c) { }
	public void glTexParameterx(int a, int b, int c) { }
	public void glTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) { }
	public void glTranslatef(float a, float b, float c) { }
	public void glTranslatex(int a, int b, int c) { }
	public void glVertexPointer(int a, int b, int c, Buffer d) { }
	public void glViewport(int a, int b, int c, int d) { }
}
