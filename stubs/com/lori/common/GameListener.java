/*
 * Stand-in for the phone platform's glue library (com.lori.common), which cannot be had: only the
 * members the game calls. The platform calls the game back through this listener.
 */
package com.lori.common;

public interface GameListener {
}
