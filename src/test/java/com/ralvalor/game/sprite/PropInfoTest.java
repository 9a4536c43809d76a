package com.ralvalor.game.sprite;

import static org.junit.Assert.assertEquals;

import com.ralvalor.game.opengl.scale.ScaleFactory;

import org.junit.Test;
import org.tortebex.moonchaser.Level;

/** Prop positions: design lengths from a level's start, placed by the level's offset. */
public class PropInfoTest {
	@Test
	public void offsetPlacesDesignLengthsInTheLevel() {
		// The scale is set first, since design lengths are scaled to the screen when they are
		// read.
		ScaleFactory.update(800, 480);
		PropInfo coins = new PropInfo(PropType.COIN, 100, 300);
		coins.setOffsetX(1000);
		assertEquals(1100, coins.getX(), 1e-3);
		assertEquals(1300, coins.getEndX(), 1e-3);
		coins.setOffsetX(2000);
		assertEquals("the offset is replaced, not added", 2100, coins.getX(), 1e-3);

		ScaleFactory.update(1600, 960);
		// Doubling the screen turns the design length 100 into 200, while the offset stays: 2000 +
		// 200.
		assertEquals("lengths scale with the screen", 2200, coins.getX(), 1e-3);
		PropInfo shoe = new PropInfo(PropType.SHOE, 50);
		// A prop given one length is a point: its end is its start.
		assertEquals(shoe.getX(), shoe.getEndX(), 0);

		// A Level places the shared row of its island at its start.
		ScaleFactory.update(800, 480);
		new Level(5000, new float[10], 19, Level.BLUE, 0);
		// propInfos is static, so the last Level built sets it. Expected values are design
		// positions at 800 by 480, plus the start 5000.
		assertEquals(1548.0001f + 5000, Level.propInfos[0][0].getX(), 1e-2);
		assertEquals(2016.0001f + 5000, Level.propInfos[0][0].getEndX(), 1e-2);
	}
}
