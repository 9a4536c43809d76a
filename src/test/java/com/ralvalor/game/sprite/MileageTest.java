/*
 * Checks Mileage on tracks whose points lie MAP_X_INTERVAL apart: height, slope and distance along
 * the track, looking ahead without moving, the end of the data, and coin runs along a slope.
 */
package com.ralvalor.game.sprite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ralvalor.game.global.Constants2;

import org.junit.Test;

/** Position, slope, surface ahead and end of a track; coin runs along it. */
public class MileageTest {
	private static final float D = Constants2.MAP_X_INTERVAL;
	private static final float ROOT2 = (float) Math.sqrt(2);
	private static final float QUARTER = (float) (Math.PI / 4);

	@Test
	public void followsTheTrackAndEndsWithIt() {
		// Up 45 degrees, flat, down 45 degrees, from x 100.
		Mileage mileage = new Mileage(new float[] { 0, D, D, 0 }, 100);
		assertEquals(0, mileage.getMile(), 1e-4);
		// Each 45 degree segment runs D times root 2 along the surface and the flat one D, so the
		// total is 2·D·√2 + D.
		assertEquals(2 * D * ROOT2 + D, mileage.getTotalMiles(), 1e-3);

		mileage.setPos(100 + D / 2);
		assertEquals(D / 2, mileage.getY(), 1e-4);
		assertEquals(QUARTER, mileage.getRadian(), 1e-4);
		assertEquals(D / 2 * ROOT2, mileage.getMile(), 1e-4);

		mileage.setPos(100 + 1.5f * D);
		assertEquals(0, mileage.getRadian(), 1e-4);
		// From mid-flat, D/2 reaches the flat's end and D/2·√2 more runs halfway down the slope,
		// ending at x 100 + 2.5 D, height D/2.
		float ahead = D / 2 + D / 2 * ROOT2;
		assertEquals(D / 2, mileage.detectY(ahead), 1e-4);
		assertEquals("detecting does not move", 100 + 1.5f * D, mileage.getX(), 1e-4);
		mileage.add(ahead);
		assertEquals(100 + 2.5f * D, mileage.getX(), 1e-3);
		assertEquals(D / 2, mileage.getY(), 1e-3);
		assertEquals(-QUARTER, mileage.getRadian(), 1e-4);

		assertEquals(D / 2, mileage.detectYAtX(100 + D / 2), 1e-4);
		assertEquals(-QUARTER, mileage.detectRadian(100 + 2.5f * D), 1e-4);
		// An x past the last track point yields Float.MIN_VALUE instead of a height.
		assertEquals(Float.MIN_VALUE, mileage.detectYAtX(100 + 3.5f * D), 0);
		mileage.setPos(100 + 3 * D);
		assertEquals(0, mileage.getY(), 1e-4);
		try {
			mileage.setPos(100 + 3 * D + 1);
			fail("past the end of the track data");
		} catch (IndexOutOfBoundsException e) {
			assertEquals(100 + 3 * D, mileage.getX(), 1e-4);
		}
	}

	@Test
	public void coinRunsLieOnTheTrack() {
		// A 45 degree slope from x 0: y equals x up to the last point.
		float[] points = new float[30];
		for (int i = 0; i < points.length; i++) {
			points[i] = i * D;
		}
		Mileage mileage = new Mileage(points, 0);
		float c = Constants2.COIN_DISTANCE;
		// Each coin is x, y and slope angle; on y = x the coins sit at x 10, 10 + c and 10 + 2c,
		// all at 45 degrees.
		float[] run = { 10, 10, QUARTER, 10 + c, 10 + c, QUARTER, 10 + 2 * c, 10 + 2 * c, QUARTER };
		assertArrayEquals(run, mileage.getDecilePoints(10, 10 + 2.5f * c), 1e-3f);
		assertArrayEquals("cut where the track ends", run, mileage.getDecilePoints(10, 1e6f), 1e-3f);
		assertEquals("coins at both ends", 9, mileage.getDecilePoints(0, 2 * c).length);
		// A start at 30 D, past the last point at 29 D, yields null.
		assertNull(mileage.getDecilePoints(points.length * D, 1e6f));
	}
}
