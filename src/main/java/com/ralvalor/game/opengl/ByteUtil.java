package com.ralvalor.game.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Direct buffers in native byte order, as GL reads them.
 */
public class ByteUtil {
	public static ByteBuffer byteBuffer(int bytes) {
		// Direct buffers sit outside the Java heap, where GL can read them in place. Native order
		// gives the float and short layout GL expects.
		return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
	}

	/**
	 * A float view over the same bytes, so floats written through it reach the ByteBuffer handed
	 * to GL.
	 */
	public static FloatBuffer asFloatBuffer(ByteBuffer bytes) {
		return bytes.asFloatBuffer();
	}
}
