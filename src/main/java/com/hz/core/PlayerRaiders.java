package com.hz.core;

import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.gui.GWindow;
import com.hz.ui.UIHandler;

/** 攻略：查看其他玩家的阵容（装备、宠物） */
public class PlayerRaiders {

	/**
	 * Shows the pet focused in the equipment window (30) of the raiders view of the player, in
	 * the pet view of the raiders sub type 6.
	 */
	public static void doSeePlayerRaidersPet(Player player, UIHandler ui) {
		GWindow equipWindow = ui.getGWindowByEventType(30);
		if (player == null || equipWindow == null || equipWindow.focusWidget == null) {
			return;
		}
		MyPet pet = new MyPet(player);
		// The focused widget's object is taken as the pet item.
		pet.petItem = (Item) equipWindow.focusWidget.getObj();
		// The player id is the request argument. The pet view opens only when the request
		// succeeds.
		if (MyPet.doPetInfoMsg(pet, MyPet.INFO_PLAYER_PET, new Object[] { new Integer(player.getId()) })) {
			UIHandler.createPetInfoUI(pet, ui, (byte) 6);
		}
	}
}
