package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/** 任务 */
public class Mission {
	/** 请求：任务自动寻路 (short 任务id)；回复同精灵助手寻路：byte rs, rs<0 时 UTF 错误, 否则寻路数据 */
	public static final int MSG_MISSION_AUTO_PATH = 19711;

	/** 护送任务：接受后不放入任务列表 */
	public static final byte TYPE_ESCORT = 2;

	/** Missions whose radar (mini map) marker is new. */
	public static Vector newRadarList = new Vector();

	public short id;
	public String name;
	public byte type;
	public byte level;
	public String desc;
	/** 交任务的NPC */
	public String submitNpc;
	public Condition[] conditions;
	public int rewardExp;
	public int rewardMoney2;
	public int rewardMoney3;
	public Item[] rewardItems;

	/**
	 * Layout: short id, UTF name, byte type, byte level, UTF desc, UTF submitNpc, byte n,
	 * n × Condition, int exp, int money2, int money3, byte m, m × reward item. Returns null when
	 * the blob is short.
	 */
	public static Mission fromBytes(byte[] data) {
		// Any read failure, including a blob cut short, ends in the catch and returns null.
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try {
			Mission m = new Mission();
			m.id = dis.readShort();
			m.name = dis.readUTF();
			m.type = dis.readByte();
			m.level = dis.readByte();
			m.desc = dis.readUTF();
			m.submitNpc = dis.readUTF();
			// A count byte above 127 reads negative, and the array creation throws inside the try,
			// so the result is null.
			m.conditions = new Condition[dis.readByte()];
			for (int i = 0; i < m.conditions.length; i++) {
				m.conditions[i] = Condition.fromBytes(dis);
			}
			m.rewardExp = dis.readInt();
			m.rewardMoney2 = dis.readInt();
			m.rewardMoney3 = dis.readInt();
			m.rewardItems = new Item[dis.readByte()];
			for (int i = 0; i < m.rewardItems.length; i++) {
				m.rewardItems[i] = Item.fromMissionBytes(dis);
			}
			return m;
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on both the return path and the failure path.
			Tool.safeCloseInputStream(dis);
		}
	}

	public short getId() {
		return id;
	}

	public boolean isEscort() {
		return type == TYPE_ESCORT;
	}

	/** True when every condition is met by the player. */
	private boolean isCanSubmit(Player player) {
		// Null conditions count as met, so a mission without conditions can always be submitted.
		for (int i = 0; conditions != null && i < conditions.length; i++) {
			if (!conditions[i].isConditionOfSatisfy(player)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The mission text: name, description, targets with progress, submit NPC and rewards. isOwn
	 * marks the local player's own mission, which also gets its done state.
	 */
	public String getDetails(boolean isOwn) {
		StringBuffer sb = new StringBuffer();
		sb.append(PowerString.makeColorString(name, Utilities.COLOR_YELLOW));
		// The done mark needs a local player and applies only to the own mission.
		if (isOwn && GameWorld.myPlayer != null && isCanSubmit(GameWorld.myPlayer)) {
			sb.append(PowerString.makeColorString("(已完成)", Utilities.COLOR_GREEN));
		}
		sb.append('\n');
		if (!Tool.isNullText(desc)) {
			sb.append(desc).append('\n');
		}
		StringBuffer target = new StringBuffer();
		for (int i = 0; conditions != null && i < conditions.length; i++) {
			String s = conditions[i].getConditionDesc();
			if (!Tool.isNullText(s)) {
				target.append(s).append('\n');
			}
		}
		// The header is added only when at least one target line exists.
		if (target.length() > 0) {
			sb.append("任务目标:\n").append(target.toString());
		}
		if (!Tool.isNullText(submitNpc)) {
			sb.append("交任务:").append(submitNpc).append('\n');
		}
		StringBuffer reward = new StringBuffer();
		if (rewardExp > 0) {
			reward.append("经验").append(rewardExp).append('\n');
		}
		if (rewardMoney2 > 0) {
			reward.append(Model.getMoneyText(Model.MONEY2)).append(rewardMoney2).append('\n');
		}
		if (rewardMoney3 > 0) {
			reward.append(Model.getMoneyText(Model.MONEY3)).append(rewardMoney3).append('\n');
		}
		reward.append(Item.getRewardItemListDesc(rewardItems));
		// The reward header is added only when there is some reward line, items included.
		if (reward.length() > 0) {
			sb.append("任务奖励:\n").append(reward.toString());
		}
		return sb.toString();
	}

	public void cleanKillMission() {
		for (int i = 0; conditions != null && i < conditions.length; i++) {
			conditions[i].cleanKillMonster();
		}
	}

	/** Adds count kills of the monster to the kill conditions; sb gets the progress lines. */
	public void updateKillMission(int monsterId, int count, StringBuffer sb) {
		for (int i = 0; conditions != null && i < conditions.length; i++) {
			conditions[i].updateKilledMonsterNum(monsterId, count, sb);
		}
	}

	/** Appends the bag count against the need of an item condition on this item. */
	public void updateHaveItemDesc(int itemId, StringBuffer sb) {
		for (int i = 0; conditions != null && i < conditions.length; i++) {
			conditions[i].updateHaveItemNum(itemId, sb);
		}
	}

	public static void setNewRadar(Mission mission) {
		// The list holds each mission once.
		if (mission != null && !newRadarList.contains(mission)) {
			newRadarList.addElement(mission);
		}
	}

	public static void clearNewRadar(Mission mission) {
		// Removing a mission that is not in the list changes nothing.
		newRadarList.removeElement(mission);
	}

	/** A finished mission has its bit set in player.missionStatus (bit id of the byte array). */
	public static boolean isMissionFinish(Player player, short missionId) {
		// A negative id would give a negative index, so it counts as not finished.
		if (player == null || player.missionStatus == null || missionId < 0) {
			return false;
		}
		// For example, id 11 is byte 1, mask 1 << 3 = 8. Ids past the array count as not finished.
		int index = missionId >> 3;
		return index < player.missionStatus.length
				&& (player.missionStatus[index] & (1 << (missionId & 7))) != 0;
	}

	/** Asks the server for the way to the mission's target and walks the local player there. */
	public static void doMissionAutoPathMsg(short missionId) {
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return;
		}
		Message msg = new Message(MSG_MISSION_AUTO_PATH);
		msg.putShort(missionId);
		msg = MsgHandler.waitForResult(msg);
		// The path is applied only when a reply arrives.
		if (msg != null) {
			player.fromBytesByAutoMove(msg);
		}
	}
}
