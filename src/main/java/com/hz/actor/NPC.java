/*
 * Shows a mission's details in a message window with one button. When it is opened from an NPC,
 * the text starts with that NPC's name.
 */
package com.hz.actor;

import com.hz.core.Mission;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

/**
 * 场景NPC。
 */
public class NPC extends Model {
	/** 头顶任务符号：0 无，否则为符号图片集的帧号+1(可接任务、任务未完成) */
	public byte sign;

	public NPC() {
		super(TYPE_NPC);
	}

	public int getSign() {
		return sign;
	}

	/**
	 * 显示任务详情窗口；npc为对话的NPC(不是从NPC打开时为null)，type为窗口类型。
	 */
	public static void doMissionInfoView(Player player, Mission mission, NPC npc, byte type, UIHandler parent) {
		if (player == null || mission == null) {
			return;
		}
		// The detail text depends on whether player is the local player, GameWorld.myPlayer.
		String info = mission.getDetails(player == GameWorld.myPlayer);
		if (npc != null) {
			info = npc.getName() + ":\n" + info;
		}
		Vector events = new Vector();
		// The single button is labelled with text 4 and sends event -1.
		events.addElement(new Integer(-1));
		UIHandler.createAreaMessageWin(info, new String[] { GameText.getText(4) }, events,
				UIAction.getUIActionInstance(), type, parent);
	}
}
