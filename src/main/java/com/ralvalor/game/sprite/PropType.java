package com.ralvalor.game.sprite;

/**
 * Coins score; speed shoes speed the ninja up.
 */
public enum PropType {
	COIN, SHOE
}
