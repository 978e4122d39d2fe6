/*
 * Runs the mercenary panel buttons. Each button passes its confirmation, then a server request,
 * and only after the server accepts does the mercenary move between the owner's fighting set and
 * restMerList. getCoolDownTime turns the cool-down fields into panel text.
 */
package com.hz.actor;

import com.hz.main.GameText;
import com.hz.main.MsgHandler;
import com.hz.ui.UIHandler;

/**
 * 佣兵：跟随玩家的战斗伙伴，按组ID区分。
 */
public class Mercenary extends Player {
	public short groupId;
	/** 体力 0..100 */
	public int strength;
	/** 战斗类型，见Define.getMercenaryFightString */
	public byte monstertype;
	/** 攻击类型，见Define.getAtkTypeString */
	public byte atkType;
	/** 雇佣后的冷却时长(毫秒) */
	public long coolDown;
	/** 冷却结束的时间(毫秒)，0为没有冷却 */
	public long coolDownEndTime;

	public Mercenary() {
		setType(TYPE_MERCENARY);
	}

	/**
	 * 冷却时间文字：商店中为冷却时长，否则为剩余时间。
	 */
	public String getCoolDownTime(boolean isShop) {
		// In the shop the fixed hire cool-down is shown. Elsewhere it is the time left until
		// coolDownEndTime, so an end time of 0 or in the past gives the ready text.
		long time = isShop ? coolDown : coolDownEndTime - System.currentTimeMillis();
		if (time > 0) {
			return "冷却" + ListPlayer.getTime(time);
		}
		return isShop ? "无冷却" : "可出战";
	}

	/**
	 * 佣兵面板按钮：出战、休息、解雇、雇佣。之后刷新面板，解雇后通知面板佣兵已不在。
	 */
	public static void doMercenaryMenuButton(Player owner, Mercenary mer, UIHandler ui, int event) {
		if (owner == null || mer == null || (event != 11131 && event != 11132 && event != 11134 && event != 11136)) {
			return;
		}
		// Only dismiss and hire ask twice, and a dialog reply other than 10 cancels before
		// anything is sent.
		if ((event == 11134 || event == 11136) && UIHandler.waitForTwiceSureUI(GameText.getText(15),
				(event == 11134 ? "确定解雇" : "确定雇佣") + mer.getName() + "?", 3) != 10) {
			return;
		}
		if (!MsgHandler.waitForRequest(MsgHandler.createMercenaryActionMsg(event, mer.groupId))) {
			return;
		}
		switch (event) {
		case 11131: // 出战
			owner.addMercenary(mer);
			owner.restMerList.removeElement(mer);
			break;
		case 11132: // 休息
			owner.removeMercenary(mer);
			owner.restMerList.addElement(mer);
			break;
		case 11134: // 解雇
			owner.removeMercenary(mer);
			owner.restMerList.removeElement(mer);
			// Dismissing tells the panel by action 112 and returns without the refresh.
			ui.notifyLayerAction(112);
			return;
		case 11136: // 雇佣
			UIHandler.alertMessage("雇佣成功!");
			break;
		}
		ui.notifyLayerAction(UIHandler.ACTION_REFRESH);
	}
}
