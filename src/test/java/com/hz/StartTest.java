package com.hz;

import static org.junit.Assert.assertSame;

import com.hz.main.GameCanvas;

import org.junit.Test;

public class StartTest {

	@Test
	public void startCreatesOneRegisteredCanvasAndRunsItsLoop() throws Exception {
		Emulator.start();
		final GameCanvas canvas = GameCanvas.instance;
		// The started canvas must be the one registered as Tool.gameListener.
		assertSame(canvas, com.lori.common.Tool.gameListener);
		final int frames = GameCanvas.gCounter;
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				// More than three new frames shows that the game loop is running.
				return GameCanvas.gCounter > frames + 3;
			}
		});
		// A resume runs startApp again; it must keep the one canvas and loop.
		GameMIDlet.instance.startApp();
		assertSame(canvas, GameCanvas.instance);
	}
}
