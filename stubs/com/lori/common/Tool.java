/*
 * Stand-in for the phone platform's glue library (com.lori.common), which cannot be had: only the
 * members the game calls.
 */
package com.lori.common;

public class Tool {

	public static GameListener gameListener = null;

	public static void setGameListener(GameListener listener) {
		gameListener = listener;
	}
}
