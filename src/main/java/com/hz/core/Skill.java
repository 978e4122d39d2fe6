package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.GameText;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.ui.PlayerInfoUIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** 技能 */
public class Skill {
	/** 请求：设置自动释放技能 (byte n, n × short id, short 默认主动技能id) */
	public static final int MSG_SET_AUTO_SKILL = 19701;
	/** 请求：设置默认阵型 (int 阵型id) */
	public static final int MSG_SET_FORMATION = 19702;

	/** 被动技能 */
	public static final byte TYPE_PASSIVE = 1;
	/** 自动释放技能 */
	public static final byte TYPE_AUTO = 2;
	/** 主动技能 */
	public static final byte TYPE_ACTIVE = 3;
	/** 阵型 */
	public static final byte TYPE_FORMATION = 4;

	/** get(): 攻击类型 */
	public static final int ATK_TYPE = 1;
	/** get(): 作用范围 */
	public static final int AREA = 2;
	/** get(): 消耗法力 */
	public static final int MP = 3;
	/** get(): 持续回合 */
	public static final int ROUND = 4;

	/** The plain attack: no skill data, the attacker's weapon decides the attack type. */
	public static final Skill DUMMY_SKILL = new Skill();

	public int id;
	public String name;
	public String info;
	public byte type;
	/** Level including addLevel (the bonus from equipment). */
	public int level;
	public byte addLevel;
	public byte atkType;
	public byte area;
	public short mp;
	public byte round;
	public boolean isLearnByBook;
	/** 默认阵型 */
	public boolean isDefault;
	/** Pairs {power id, value}. */
	public short[] powers;

	/**
	 * Layout: int id, UTF name, UTF info, byte type, byte level, byte atkType, byte area, short mp,
	 * byte round, boolean isLearnByBook, byte n, n × (short power, short value).
	 */
	public static Skill fromBytes(Message msg) {
		Skill skill = new Skill();
		skill.id = msg.getInt();
		skill.name = msg.getString();
		skill.info = msg.getString();
		skill.type = msg.getByte();
		// The level read here counts as the full level. addLevel is not in this layout and stays
		// 0.
		skill.level = msg.getByte();
		skill.atkType = msg.getByte();
		skill.area = msg.getByte();
		skill.mp = msg.getShort();
		skill.round = msg.getByte();
		skill.isLearnByBook = msg.getBoolean();
		int n = msg.getByte();
		// n pairs take 2n shorts, e.g. 3 powers read 6 shorts. A negative count byte throws here.
		skill.powers = new short[n * 2];
		for (int i = 0; i < skill.powers.length; i++) {
			skill.powers[i] = msg.getShort();
		}
		return skill;
	}

	/**
	 * 阵型列表: byte n, n × (Skill data, boolean isDefault). Formations get type 4.
	 */
	public static Vector doGetFormation(Message msg) {
		Vector list = new Vector();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			Skill skill = fromBytes(msg);
			// The type from the data is overwritten. isDefault follows each skill's own data.
			skill.type = TYPE_FORMATION;
			skill.isDefault = msg.getBoolean();
			list.addElement(skill);
		}
		return list;
	}

	/** Sum of this skill's values for the power id. */
	public int getPowerValue(int power) {
		int value = 0;
		if (powers != null) {
			for (int i = 0; i + 1 < powers.length; i += 2) {
				if (powers[i] == power) {
					value += powers[i + 1];
				}
			}
		}
		return value;
	}

	public int get(int attribute) {
		switch (attribute) {
		case ATK_TYPE:
			return atkType;
		case AREA:
			return area;
		case MP:
			return mp;
		case ROUND:
			return round;
		}
		return 0;
	}

	/** "5级", or "5级+2" when equipment adds 2 levels. */
	public String getRealLevelInfo() {
		// Shows the base level, e.g. level 7 with addLevel 2 gives "5级+2".
		String s = (level - addLevel) + "级";
		if (addLevel > 0) {
			s += "+" + addLevel;
		}
		return s;
	}

	/** The detail text: level, cost, attack type and range, rounds, powers and the info text. */
	private String getDesc() {
		StringBuffer sb = new StringBuffer();
		sb.append("等级:").append(getRealLevelInfo()).append('\n');
		if (mp > 0) {
			sb.append("消耗法力:").append(mp).append('\n');
		}
		// Passive skills and formations get no attack type or range line.
		if (type != TYPE_PASSIVE && type != TYPE_FORMATION) {
			sb.append(Define.getAtkTypeString(atkType)).append("  ")
					.append(Define.getSkillAreaString(area)).append('\n');
		}
		if (round > 0) {
			sb.append("持续").append(round).append("回合\n");
		}
		if (powers != null) {
			for (int i = 0; i + 1 < powers.length; i += 2) {
				sb.append(Define.getPowerDesc(powers[i], powers[i + 1])).append('\n');
			}
		}
		if (!Tool.isNullText(info)) {
			sb.append(info);
		}
		return sb.toString();
	}

	/**
	 * A click on a row of the skill list. 11020 forgets the skill after a confirm, 11022 turns auto
	 * casting on or off, 11039 makes the skill the default active skill (or the formation the
	 * default formation); any other widget shows the skill's details.
	 */
	public static void doMenuButton(UIHandler ui, Player player, Skill skill, int event) {
		if (player == null || skill == null) {
			return;
		}
		switch (event) {
		case 11020:
			// Forgetting needs the safe lock and then a confirm. Refusing either one changes
			// nothing.
			if (!SafeLock.doSafeLockVerify()) {
				return;
			}
			if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "确定要遗忘" + skill.name + "吗？", 3) == UIHandler.SURE_NO) {
				return;
			}
			PlayerInfoUIAction.doDropSkill(player, skill);
			break;
		case 11022:
			if (player.autoSkillID == null) {
				return;
			}
			// A copy of the old list, kept so it can be restored if the send fails.
			short[] oldAuto = new short[player.autoSkillID.length];
			System.arraycopy(player.autoSkillID, 0, oldAuto, 0, oldAuto.length);
			// A skill already on auto is turned off. Otherwise it is added, and a negative result
			// means the list is full.
			if (player.getAutoSkillIndex(skill.id) >= 0) {
				player.setAutoSkillInvalid(skill.id);
			} else if (player.setAutoSkillActive(skill.id) < 0) {
				UIHandler.alertMessage("自动释放技能已满");
				return;
			}
			if (!doSendAutoSkill(player)) {
				// Restores the local list when the server did not take the change.
				player.autoSkillID = oldAuto;
			}
			break;
		case 11039:
			if (skill.type == TYPE_FORMATION) {
				Message msg = new Message(MSG_SET_FORMATION);
				msg.putInt(skill.id);
				// A failed request changes nothing locally.
				if (!MsgHandler.waitForRequest(msg)) {
					return;
				}
				for (int i = 0; i < player.formationList.size(); i++) {
					Skill s = (Skill) player.formationList.elementAt(i);
					// Afterwards exactly the clicked formation is the default, matched by
					// identity.
					s.isDefault = (s == skill);
				}
				player.formationSkill = skill;
			} else {
				int oldInitiative = player.autoSkillID_Initiative;
				// Clicking the current default again clears it to -1.
				player.autoSkillID_Initiative = (oldInitiative == skill.id) ? -1 : skill.id;
				if (!doSendAutoSkill(player)) {
					// Restored when the send fails.
					player.autoSkillID_Initiative = oldInitiative;
				}
			}
			break;
		default:
			UIHandler.alertMessage(skill.name, skill.getDesc(), 6, true);
			// Returns before the refresh because nothing changed.
			return;
		}
		PlayerInfoUIAction.updatePlayerSkillUI(ui, player, false);
	}

	/** Sends the auto-cast list and the default active skill. */
	private static boolean doSendAutoSkill(Player player) {
		Message msg = new Message(MSG_SET_AUTO_SKILL);
		// A null list is sent as a count of 0.
		int n = player.autoSkillID == null ? 0 : player.autoSkillID.length;
		msg.putByte((byte) n);
		for (int i = 0; i < n; i++) {
			msg.putShort(player.autoSkillID[i]);
		}
		// -1 is sent when there is no default active skill.
		msg.putShort((short) player.autoSkillID_Initiative);
		return MsgHandler.waitForRequest(msg);
	}
}
