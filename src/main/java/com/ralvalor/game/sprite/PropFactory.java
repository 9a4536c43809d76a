/*
 * Pools props: get reuses the last freed Prop, or else makes a new one.
 */
package com.ralvalor.game.sprite;

import java.util.Stack;

public class PropFactory {
	private static Stack<Prop> _props = new Stack<Prop>();

	public static Prop get() {
		return !_props.empty() ? _props.pop() : new Prop();
	}

	public static void free(Prop prop) {
		_props.push(prop);
	}
}
