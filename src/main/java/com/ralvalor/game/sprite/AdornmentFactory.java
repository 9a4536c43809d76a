/*
 * Pools Adornment objects on a stack: get reuses the most recently freed one or creates a new one.
 */
package com.ralvalor.game.sprite;

import java.util.Stack;

public class AdornmentFactory {
    public static Stack<Adornment> _adornments = new Stack<Adornment>();

    public static Adornment get() {
	return !_adornments.empty() ? _adornments.pop() : new Adornment();
    }

    public static void free(Adornment adorn) {
	_adornments.push(adorn);
    }

}
