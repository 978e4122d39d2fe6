/*
 * Drives the real game in the emulator through Emulator.enterWorld, then checks what the log-in
 * left behind: the player's state in GameWorld, the saved system record in GameStore, and
 * arrow-key walking. Both tests call enterWorld, which logs in only once, so they share one
 * logged-in player. The first test blanks the in-memory values before reading the record back, so
 * its last asserts can pass only through what readSystem restores.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hz.Emulator;
import com.hz.actor.Model;

import org.junit.Test;

public class LoginTest {

	@Test
	public void logInEntersTheWorldAndKeepsTheUserName() throws Exception {
		Emulator.enterWorld();
		assertTrue(Emulator.refusedLoginShown);
		assertFalse(Emulator.badNameSent);
		assertEquals("k1", GameWorld.ukey);
		assertEquals("小侠", GameWorld.myPlayer.getName());
		assertNotNull(GameWorld.myPlayer.bag.getItem(8));
		assertEquals(2, GameWorld.myPlayer.skillList.size());
		assertNotNull(GameWorld.myPlayer.getMissionById((short) 101));
		assertEquals(1, GameWorld.getCurMapID());
		assertTrue(GameWorld.getModel(2) != null && GameWorld.getModel(3) != null);
		// What the log-in saved is there on the next start.
		GameWorld.username = "";
		// Zeroing username and lastPlayerID means the asserts after readSystem see only the values
		// it loads from the store.
		GameWorld.lastPlayerID = 0;
		GameStore.setGameSetting(0);
		GameStore.readSystem();
		assertEquals(1 << 18, GameStore.getLoginSetting()); // bits 18-30 of the player record's setting
		assertEquals("tester", GameWorld.username);
		assertEquals(1, GameWorld.lastPlayerID);
	}

	@Test
	public void arrowKeysWalkThePlayerButNotOffTheMap() throws Exception {
		Emulator.enterWorld();
		com.hz.ui.ListPlayerJobsTest.closeAll(); // the world has the keys
		final Model me = GameWorld.myPlayer;
		final int x = me.getPx(), y = me.getPy();
		// setPosition takes the pixel position divided by 24, as the restore in the finally block
		// shows, so column 0 puts the player on the map's left edge, where the left key has
		// nowhere to go.
		me.setPosition(0, 1);
		try {
			Emulator.key(com.hz.common.Utilities.KEY_LEFT); // off the map: not taken
			Emulator.key(com.hz.common.Utilities.KEY_RIGHT);
			// The wait ends once the right key has carried the player to px 4, right of the edge
			// at 0.
			Emulator.waitFor(() -> me.getPx() == 4);
		} finally {
			me.setPosition(x / 24, y / 24);
		}
	}
}
