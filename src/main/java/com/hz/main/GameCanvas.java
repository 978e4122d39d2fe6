package com.hz.main;

import com.hz.ui.UIHandler;
import com.lori.common.GameListener;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's one canvas and its game thread. Keys are queued by the event thread and handed on by
 * the game thread in doRepaint, so blocking waits that call doRepaint keep the game answering.
 */
public class GameCanvas extends Canvas implements Runnable, GameListener {
	public static GameCanvas instance = null;

	public static int SCREEN_WIDTH = 320;
	public static int SCREEN_HEIGHT = 480;
	/**
	 * The half sizes must change together with the full sizes, as sizeChanged does.
	 */
	public static int SCREEN_HALF_WIDTH = SCREEN_WIDTH / 2;
	public static int SCREEN_HALF_HEIGHT = SCREEN_HEIGHT / 2;

	/** Frame counter; its low bit makes things blink. */
	public static int gCounter = 0;
	/** Bob offset in pixels for floating marks, 0 or 1 by frame. */
	public static int motionOffset = 0;
	/** The graphics that the current frame is drawn on. */
	public static Graphics g = null;

	public static final int FRAME_TIME = 80;

	public static final byte STATUS_LOADING = 0;
	public static final byte STATUS_WORLD = 1;
	/** Walking with an escort mission: the player cannot move by keys. */
	public static final byte STATUS_ESCORT = 2;
	public static byte status = STATUS_LOADING;

	public static boolean isEscortStatus() {
		return status == STATUS_ESCORT;
	}

	private final Vector keyQueue = new Vector();

	public GameCanvas() {
		setFullScreenMode(true);
	}

	protected void sizeChanged(int w, int h) {
		SCREEN_WIDTH = w;
		SCREEN_HEIGHT = h;
		SCREEN_HALF_WIDTH = w / 2;
		SCREEN_HALF_HEIGHT = h / 2;
	}

	protected void showNotify() {
		// The size is read again on every show, so the statics match the full-screen size.
		sizeChanged(getWidth(), getHeight());
	}

	/**
	 * Arrows and fire come as game actions and are turned into the code's own key codes (the digits
	 * 2, 8, 4, 6 and 5, as Utilities names them); digits and soft keys keep their codes.
	 */
	protected void keyPressed(int keyCode) {
		int key = keyCode;
		// Only negative codes are mapped. Positive codes, digits included, pass unchanged, and
		// negative codes without a game action keep their value.
		if (keyCode < 0) {
			switch (getGameAction(keyCode)) {
			case UP:
				key = KEY_NUM2;
				break;
			case DOWN:
				key = KEY_NUM8;
				break;
			case LEFT:
				key = KEY_NUM4;
				break;
			case RIGHT:
				key = KEY_NUM6;
				break;
			case FIRE:
				key = KEY_NUM5;
				break;
			}
		}
		// The event thread adds keys and the game thread takes them; Vector's methods are
		// synchronized.
		keyQueue.addElement(new Integer(key));
	}

	protected void keyRepeated(int keyCode) {
		// A held key is queued as extra presses.
		keyPressed(keyCode);
	}

	/**
	 * One frame: finishes a closed form that nobody waits for, hands the queued keys to the top UI
	 * (or to the world when no UI is open), then paints at once.
	 */
	public void doRepaint() {
		GameForm.doPendingForm();
		// All queued keys are handled in this frame, in the order they were pressed.
		while (!keyQueue.isEmpty()) {
			int key = ((Integer) keyQueue.elementAt(0)).intValue();
			keyQueue.removeElementAt(0);
			doKey(key);
		}
		gCounter++;
		// Flips every 4 frames: counts 0-3 give 0 and 4-7 give 1, which is 320 ms each at 80 ms
		// per frame.
		motionOffset = (gCounter >> 2) & 1;
		repaint();
		// serviceRepaints waits until paint has run, so the frame is drawn before the world logic
		// runs.
		serviceRepaints();
	}

	private void doKey(int key) {
		// The UI sees a key first. The world gets it only when no UI took it and loading is over.
		if (!UIHandler.doKeyPressed(key) && status != STATUS_LOADING) {
			GameWorld.doKeyPressed(key);
		}
	}

	protected void paint(Graphics graphics) {
		g = graphics;
		if (GameWorld.myPlayer == null) {
			GameView.drawLoading(g);
		} else {
			GameWorld.draw(g);
		}
		UIHandler.drawAll(g);
	}

	/**
	 * Loads the saved settings (before anything saves them) and the art, logs in and enters the
	 * world, then runs the world a frame at a time.
	 */
	public void run() {
		// The settings are read before the art is loaded and before anything can save them.
		GameStore.readSystem();
		GameView.initImage();
		if (!GameWorld.doLogin()) {
			// A failed login ends the game thread without entering the loop.
			return;
		}
		status = STATUS_WORLD;
		while (true) {
			long start = System.currentTimeMillis();
			doRepaint();
			MsgHandler.doSocketHeart();
			MsgHandler.doSoftSync();
			GameWorld.logic();
			// The frame budget is 80 ms, about 12.5 frames a second. A slower frame is followed at
			// once, with no catch-up.
			long wait = FRAME_TIME - (System.currentTimeMillis() - start);
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
