package com.hz;

import com.hz.main.GameCanvas;

import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once in MicroEmulator's headless phone, sharing the tests' class loader so
 * the tests see the game's statics.
 */
public class Emulator {

	public static synchronized void start() throws InterruptedException {
		if (GameMIDlet.instance == null) {
			Headless.main(new String[] { "--usesystemclassloader", "com.hz.GameMIDlet" });
		}
		waitFor(new Condition() {
			public boolean done() {
				return GameCanvas.instance != null;
			}
		});
	}

	public interface Condition {
		boolean done();
	}

	public static void waitFor(Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.done()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
