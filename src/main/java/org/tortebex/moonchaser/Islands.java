/*
 * Loads island shapes as float arrays from asset files under islands/. It reads the raw bytes into
 * one reusable buffer and reinterprets them as floats in the device's native byte order.
 */
package org.tortebex.moonchaser;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Islands {
	
	private static final String ISLANDS_FILE_PREFIX = "islands/island_";
	
	public static final int ISLANDS_COUNT = 10;
	
	// _buffer 20k
	private byte[] _buffer = new byte[20*1024];
	private Context _context;
	
	public Islands(Context context) {
		_context = context;
	}

	/**
	 * Indices are zero-based: 0 reads island_1, and 9, the last of ISLANDS_COUNT, reads island_10.
	 * No range check is made.
	 */
	public float[] loadIsland(int index) {
		return loadMap(ISLANDS_FILE_PREFIX+(index+1));
	}
	
	public float[] loadMap(String fileName) {

		float[] pts = null;
		InputStream inputStream = null;
		int read = 0;

		try {
			AssetManager assets = _context.getAssets();
			inputStream = assets.open(fileName);
			// A stream may hand the file over in several reads.
			int n;
			while (read < _buffer.length && (n = inputStream.read(_buffer, read, _buffer.length - read)) > 0)
				read += n;
			ByteBuffer buf = ByteBuffer.wrap(_buffer, 0, read);
			buf.order(ByteOrder.nativeOrder());
			FloatBuffer fbuf = buf.asFloatBuffer();
			// One float for every four bytes, with leftover bytes dropped; 8000 bytes read give
			// 2000 floats.
			int limit = fbuf.limit();
			pts = new float[limit];
			fbuf.get(pts, 0, limit);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pts;
	}
}
