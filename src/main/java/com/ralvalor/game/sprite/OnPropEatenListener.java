/*
 * Callback taking a prop's type and an x position.
 */
package com.ralvalor.game.sprite;

public interface OnPropEatenListener {
	void onPropEaten(PropType propType, float x);
}
