package com.hz;

import com.hz.common.Utilities;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameWorld;
import com.hz.ui.UIHandler;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the stand-in game server on a free loopback port and the real MIDlet once in
 * MicroEmulator's headless phone, sharing the tests' class loader so the tests see the game's
 * statics. The MIDlet's server setting (the JAD attribute) points at that server.
 */
public class Emulator {

	public static int port;

	public static synchronized void start() throws Exception {
		// Only the first call starts the server and the MIDlet; later calls just wait for the
		// canvas.
		if (GameMIDlet.instance == null) {
			// Port 0 makes the system choose a free port. The socket is closed again so that the
			// server can bind the same port.
			ServerSocket socket = new ServerSocket(0);
			port = socket.getLocalPort();
			socket.close();
			try {
				// The photo channel is reached at port 2000 of the server's host.
				server.Server.main(new String[] { "" + port, "stubs/server/replies.txt", "2000" });
			} catch (java.net.BindException e) {
			}
			File jad = File.createTempFile("game", ".jad");
			jad.deleteOnExit();
			FileWriter out = new FileWriter(jad);
			// MIDlet-1 names the class to run; Server-URL points the game at the server started
			// above.
			out.write("MIDlet-1: Game, , com.hz.GameMIDlet\nServer-URL: http://127.0.0.1:" + port + "/game\n");
			out.close();
			// --usesystemclassloader keeps the game's classes in the tests' class loader, so the
			// statics the tests read are the game's own.
			Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad", jad.getPath(),
					"com.hz.GameMIDlet" });
		}
		waitFor(new Condition() {
			public boolean done() {
				return GameCanvas.instance != null;
			}
		});
	}

	/** Whether the refused log-in of the first enterWorld showed its message and came back to the form. */
	public static boolean refusedLoginShown;
	/** Whether a new character with a name that Utilities.checkName refuses was sent (18101). */
	public static boolean badNameSent;

	/**
	 * Logs in through the real log-in form (the first time with a user name the server refuses),
	 * takes the first character of the account and waits until the player is in the world.
	 */
	public static synchronized void enterWorld() throws Exception {
		start();
		// A world entered by an earlier test class is kept, and the log-in steps are skipped.
		if (GameCanvas.status != GameCanvas.STATUS_WORLD) {
			submitForm(new String[] { "bad", "x" });
			waitFor(new Condition() {
				public boolean done() {
					return UIHandler.hasUI() && GameForm.currentForm == null;
				}
			});
			// Dismisses the refusal message so that the log-in form is shown again.
			key(Utilities.KEY_FIRE);
			submitForm(new String[] { "tester", "pw" });
			refusedLoginShown = true;
			// 创建新角色 with a bad name: a message, then its form again; cancelled, the characters again
			waitFor(() -> GameForm.currentForm != null);
			ChoiceGroup roles = (ChoiceGroup) GameForm.currentForm.get(0);
			// The last entry of the character list is chosen, so the next form is the
			// new-character one.
			roles.setSelectedIndex(roles.size() - 1, true);
			submitForm(new String[0]);
			submitForm(new String[] { "a b%" });
			waitFor(() -> UIHandler.hasUI() && GameForm.currentForm == null);
			key(Utilities.KEY_FIRE);
			waitFor(() -> GameForm.currentForm != null);
			// 18101 in the request log would mean the refused name reached the server; LoginTest
			// expects this to be false.
			badNameSent = server.Server.requests.toString().indexOf("18101") >= 0;
			cancelForm();
			// Back on the character list, OK enters the world with the first character.
			submitForm(new String[0]);
			// in the world once the frames pushed with entering it are handled (the last: the letter into slot 36)
			waitFor(() -> GameCanvas.status == GameCanvas.STATUS_WORLD && GameWorld.myPlayer.bag.getItem(36) != null);
		}
	}

	/** Presses and releases a phone key; the game thread handles it. */
	public static void key(int code) {
		DisplayAccess display = MIDletBridge.getMIDletAccess(GameMIDlet.instance).getDisplayAccess();
		display.keyPressed(code);
		display.keyReleased(code);
	}

	/**
	 * Waits until the game thread has handled the keys pressed so far (or, for a key whose handler
	 * blocks, taken it): the phone's event queue has passed them on and a frame begun after that has
	 * run its keys. Stops early once the condition (when given) holds.
	 */
	public static void keysHandled(final Condition or) throws InterruptedException {
		// -9 marks that the callback has not run yet. callSerially runs after the key events
		// already queued, so the frame it records comes after them. A counter two frames past it
		// means a frame begun afterwards has finished.
		final AtomicInteger frame = new AtomicInteger(-9);
		GameMIDlet.display.callSerially(() -> frame.set(GameCanvas.gCounter));
		waitFor(() -> or != null && or.done() || frame.get() >= 0 && GameCanvas.gCounter > frame.get() + 1);
	}

	/** Chooses the cancel command of a form left shown (by a failed test). */
	public static void cancelForm() throws Exception {
		GameForm form = GameForm.currentForm;
		if (form != null) {
			choose(form, "cancelCommand");
		}
	}

	static void choose(GameForm form, String command) throws Exception {
		// The commands are private fields of GameForm, read by reflection and passed to
		// commandAction just as the phone would pass them.
		Field field = GameForm.class.getDeclaredField(command);
		field.setAccessible(true);
		form.commandAction((Command) field.get(form), form);
	}

	/** Fills the shown form's text fields in order and chooses its OK command. */
	public static void submitForm(String[] values) throws Exception {
		waitFor(new Condition() {
			public boolean done() {
				return GameForm.currentForm != null;
			}
		});
		GameForm form = GameForm.currentForm;
		int next = 0;
		// Values fill TextFields only, in order. Extra values are ignored, and unfilled fields
		// keep their text.
		for (int i = 0; i < form.size() && next < values.length; i++) {
			if (form.get(i) instanceof TextField) {
				((TextField) form.get(i)).setString(values[next++]);
			}
		}
		choose(form, "okCommand");
	}

	public interface Condition {
		boolean done();
	}

	public static void waitFor(Condition condition) throws InterruptedException {
		// Every wait gives up with an AssertionError after 20 seconds and polls every 20 ms.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.done()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
