package com.ralvalor.game.opengl;

import java.nio.ByteBuffer;

/**
 * What every textured quad shares: the indices of its two triangles.
 */
public class BitmapConstants {
	/** Six unsigned shorts: the quad's corners 0 to 3 as two triangles. */
	protected static final ByteBuffer indicesBytes = ByteUtil.byteBuffer(6 * 2);

	static {
		// Triangles (0, 1, 2) and (1, 3, 2) share the edge from corner 1 to corner 2.
		indicesBytes.asShortBuffer().put(new short[] { 0, 1, 2, 1, 3, 2 });
	}
}
