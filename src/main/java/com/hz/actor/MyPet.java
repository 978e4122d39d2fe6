/*
 * Holds a pet's detail fields and fills them from server replies. doPetInfoMsg and the stone
 * buttons of doPetMenuButton send a request, wait for it, then read the reply through
 * fromBytesDetail, whose read order must match the reply layout field by field. The other panel
 * buttons change the owner's active pet or bag only after the server accepts, then refresh the
 * panel or tell it the pet is gone.
 */
package com.hz.actor;

import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.main.GameText;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

/**
 * 玩家的宠物。
 */
public class MyPet extends Player {
	/** doPetInfoMsg的查询类型 */
	public static final int INFO_MY_PET = 1; // 自己的宠物 {Short slotPos}
	public static final int INFO_PLAYER_PET = 4; // 其他玩家出战的宠物 {Integer playerId}
	public static final int INFO_CHAT_PET = 5; // 聊天中展示的宠物 {Integer playerId, Short slotPos}
	public static final int INFO_GOODS_PET = 6; // 交易所中的宠物 {Long goodId}

	/** 宠物对应的道具 */
	public Item petItem;
	/** 主人，查看他人展示的宠物时为null */
	public Player owner;
	/** 寿命与最大寿命 */
	public int petAge;
	public int petmaxage;
	/** 成长、悟性 0..100，-1为随机 */
	public int grow;
	public int compre;
	/** 颜色、星级、成长等级(get(81..83)) */
	public byte petColor;
	public byte petGrade;
	public byte petGrowLevel;
	/** 天生状态的名称与说明 */
	public String[] bornStatusName = new String[0];
	public String[] bornStatusDesc = new String[0];

	public MyPet(Player owner) {
		setType(TYPE_PET);
		this.owner = owner;
	}

	/**
	 * Color, grade and grow level live in this class's own fields, so these three power types are
	 * answered here and every other type falls back to Player.
	 */
	public int get(int powerType) {
		switch (powerType) {
		case PET_COLOR:
			return petColor;
		case PET_GRADE:
			return petGrade;
		case PET_GROW_LEVEL:
			return petGrowLevel;
		default:
			return super.get(powerType);
		}
	}

	public String getPetAge() {
		return petAge + "/" + petmaxage;
	}

	/**
	 * 天生状态文字。isColor为名称加绿色；isDesc时每个状态一行并附说明，否则名称以空格分隔，
	 * lineCount>0时每lineCount个换行。
	 */
	public String getPetBornStatusInfo(boolean isColor, int lineCount, boolean isDesc) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bornStatusName.length; i++) {
			if (i > 0) {
				// No separator goes before the first name. With names {A, B, C}, lineCount 2 and
				// isDesc false, i=1 gives a space and i=2 a newline, so the text is "A B\nC".
				sb.append(isDesc || (lineCount > 0 && i % lineCount == 0) ? "\n" : " ");
			}
			sb.append(isColor ? PowerString.makeColorString(bornStatusName[i], Utilities.COLOR_GREEN) : bornStatusName[i]);
			if (isDesc) {
				// bornStatusDesc is indexed alongside bornStatusName; fromBytesDetail creates both
				// with the same length.
				sb.append("：").append(bornStatusDesc[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * 向服务器查询宠物详细资料并读入pet；type为INFO_*，args为其参数。
	 */
	public static boolean doPetInfoMsg(MyPet pet, int type, Object[] args) {
		if (pet == null) {
			return false;
		}
		Message msg = MsgHandler.createPetInfoMsg(type, args);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		// The reply is fetched separately after waitForRequest succeeds; a null reply leaves pet
		// unchanged and returns false.
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}
		fromBytesDetail(msg, pet);
		// The PET_INFO tab status and the world sprite are updated only after all fields have been
		// read.
		pet.setTabStatus(true, PET_INFO);
		pet.refreshWorldSprite();
		return true;
	}

	/**
	 * 宠物面板按钮：出战、休息、放生，重生石/洗髓石/潜能石(服务器回复宠物的新资料)。
	 * 之后刷新面板，放生后通知面板宠物已不在。
	 */
	public static void doPetMenuButton(Player owner, MyPet pet, UIHandler ui, int event) {
		// Any other event returns before a dialog or request is made.
		switch (event) {
		case 11131:
		case 11132:
		case 11134:
		case 11137:
		case 11138:
		case 11139:
			break;
		default:
			return;
		}
		if (owner == null || pet == null || pet.petItem == null) {
			return;
		}
		if (event == 11134 && UIHandler.waitForTwiceSureUI(GameText.getText(15),
				"确定放生" + pet.getName() + "?", 3) != UIHandler.SURE_YES) {
			return;
		}
		Message msg = MsgHandler.createPetActionMsg(event, pet.petItem);
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}
		switch (event) {
		case 11131: // 出战
			owner.setPet(pet);
			// A pet sent to fight is placed at the owner's current position.
			pet.setPos(owner.getPx(), owner.getPy());
			break;
		case 11132: // 休息
			owner.setPet(null);
			break;
		case 11134: // 放生
			// Releasing clears the active pet only when it is this pet, then removes one item at
			// the pet item's slot from the bag.
			if (owner.getPet() == pet) {
				owner.setPet(null);
			}
			if (owner.bag != null) {
				owner.bag.removeBagItemByPos(pet.petItem.slotPos, 1);
			}
			ui.notifyLayerAction(112);
			return;
		case 11137: // 重生石
		case 11138: // 洗髓石
		case 11139: // 潜能石
			// The three stone events bring the pet's new data in the reply; without a reply the
			// old fields stay.
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				fromBytesDetail(msg, pet);
			}
			break;
		}
		ui.notifyLayerAction(UIHandler.ACTION_REFRESH);
	}

	/**
	 * 宠物详细资料：int id, String name, byte level, int icon1, byte vipLevel, byte vipLevel2,
	 * byte color, byte grade, byte growLevel, int age, int maxAge, byte grow, byte compre,
	 * int exp, int expMax, int hp, int hpMax, int mp, int mpMax, short cp,
	 * short str, short con, short agi, short ilt, short wis,
	 * byte n, n × {String name, String desc} 天生状态, 然后技能(MsgHandler.processDataPlayerSkillMsg, 无addLevel)。
	 */
	public static void fromBytesDetail(Message msg, MyPet pet) {
		// Each read advances the message, so reordering or dropping a line shifts every later
		// field.
		pet.setId(msg.getInt());
		pet.setName(msg.getString());
		pet.setLevel(msg.getByte());
		pet.setIcon1(msg.getInt());
		pet.setVipLevel(msg.getByte());
		pet.setVipLevel2(msg.getByte());
		pet.petColor = msg.getByte();
		pet.petGrade = msg.getByte();
		pet.petGrowLevel = msg.getByte();
		pet.petAge = msg.getInt();
		pet.petmaxage = msg.getInt();
		pet.grow = msg.getByte();
		pet.compre = msg.getByte();
		pet.exp = msg.getInt();
		pet.expMax = msg.getInt();
		pet.hp = msg.getInt();
		pet.hpMax = msg.getInt();
		pet.mp = msg.getInt();
		pet.mpMax = msg.getInt();
		pet.cp = msg.getShort();
		pet.str = msg.getShort();
		pet.con = msg.getShort();
		pet.agi = msg.getShort();
		pet.ilt = msg.getShort();
		pet.wis = msg.getShort();
		int n = msg.getByte();
		// New arrays of the count just read replace the old ones, so a pet with fewer statuses
		// keeps no stale entries.
		pet.bornStatusName = new String[n];
		pet.bornStatusDesc = new String[n];
		for (int i = 0; i < n; i++) {
			pet.bornStatusName[i] = msg.getString();
			pet.bornStatusDesc[i] = msg.getString();
		}
		// Skills are the last block of the reply and replace skillList.
		pet.skillList = MsgHandler.processDataPlayerSkillMsg(msg, false);
	}
}
