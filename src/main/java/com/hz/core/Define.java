/*
 * Holds the game's name tables and turns codes into display text. Every table lookup goes through
 * getText, which gives "" for an index outside the table. POWER_DESC is filled once in the static
 * block, most entries in ranges built from smaller name tables and the rest one by one. The class
 * also converts player IDs to and from the area form and applies item powers outside battle.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;

/**
 * 游戏常量和名称表：职业、种族、性别、官职、品质、道具类型、属性(power)描述、战斗状态位。
 */
public class Define {

	/** 道具的删除标记，与Item.STATUS_DEL相同 */
	public static final int STATUS_DELETE_512 = 512;

	/** 每个种族可选的职业数 */
	public static final int JOB_NUM_OF_RACE = 2;

	/** 发型道具、脸型道具的编号范围 */
	public static final int HAIR_ITEM_START = 42100;
	public static final int FACE_ITEM_START = 42200;
	public static final int STYLE_ITEM_NUM = 100;

	/** 玩家ID中每个区的ID数：ID = 区号 * AREA_ID_BASE + 区内编号 */
	public static final int AREA_ID_BASE = 1000000;

	/**
	 * Index 0 means no job, and entries 7 to 9 are empty, so those codes show nothing.
	 */
	private static final String[] JOB = { "无", "战士", "游侠", "法师", "祭司", "武僧", "术士", "", "", "", "新手" };
	private static final String[] RACE = { "人族", "魔族", "仙族" };
	private static final String[] SEX = { "男", "女" };
	private static final String[] RANK = { "国民", "国王", "丞相", "元帅", "大臣" };
	private static final String[] GRADE = { "普通", "优秀", "精良", "史诗", "传说", "神器" };
	private static final String[] PET_GRADE = { "普通", "优秀", "杰出", "卓越", "完美", "神兽" };
	/**
	 * One color per index of GRADE; getGradeColor falls back to white outside it.
	 */
	private static final int[] GRADE_COLOR = { 0xFFFFFF, 0x00FF00, 0x0099FF, 0xCC00FF, 0xFF9900, 0xFF0000 };
	private static final String[] ATK_TYPE = { "劈砍攻击", "穿刺攻击", "魔法攻击" };
	private static final String[] MERCENARY_FIGHT = { "近战型", "远程型", "法术型", "辅助型" };
	private static final String[] SKILL_AREA = { "单体", "横排", "竖排", "十字", "全体" };
	private static final String[] ITEM_TYPE = { "头盔", "项链", "衣服", "腰带", "披风", "裤子", "手套", "鞋子", "戒指",
			"护肩", "坐骑", "饰品", "时装", "单手剑", "双手剑", "单手刀", "双手刀", "单手锤", "双手斧", "弓", "长枪", "法杖",
			"魔杖", "法器", "盾牌", "任务物品", "药品", "卷轴", "道具", "任务道具", "宝石", "技能书", "宠物", "任务物品", "拳套",
			"双刺", "暗器" };

	/** 属性(power)描述，%U为数值；编号 = 下标 */
	private static final String[] POWER_DESC = new String[192];

	/** 百分比属性23..48的名称，同名的固定值属性编号为其加30 */
	private static final String[] RATE_POWER = { "速度", "命中", "闪避", "法术命中", "致命", "劈砍攻击", "穿刺攻击",
			"魔法攻击", "劈砍防御", "穿刺防御", "魔法防御", "状态抵抗", "免伤", "", "格挡", "洞察", "破甲", "法术防御", "反击",
			"魔法反馈", "生命吸收", "法力吸收", "魔法穿透", "强制命中", "生命恢复", "法力恢复" };

	/** 攻击次数122..130与伤害133..141所对应的武器 */
	private static final String[] WEAPON_POWER = { "剑类", "刀类", "斧锤", "枪类", "弓类", "空手", "法杖", "副手", "全部武器" };

	static {
		String[] base = { "力量", "体质", "敏捷", "智力", "感知", "生命上限", "法力上限" };
		for (int i = 0; i < base.length; i++) {
			// Each base power takes two codes, the fixed one at 2i+1 and the percent one right
			// after, so 力量 is 1 and 2 and 法力上限 is 13 and 14.
			POWER_DESC[i * 2 + 1] = base[i] + "+%U";
			POWER_DESC[i * 2 + 2] = base[i] + "+%U%";
		}
		for (int i = 0; i < RATE_POWER.length; i++) {
			// The empty name at index 13 leaves codes 36 and 66 without text.
			if (RATE_POWER[i].length() > 0) {
				POWER_DESC[23 + i] = RATE_POWER[i] + "+%U%";
				POWER_DESC[53 + i] = RATE_POWER[i] + "+%U";
			}
		}
		for (int i = 0; i < WEAPON_POWER.length; i++) {
			// Weapon i gets attack count code 122+i and damage code 133+i, so 全部武器 is 130 and 141.
			POWER_DESC[122 + i] = WEAPON_POWER[i] + "攻击次数+%U";
			POWER_DESC[133 + i] = WEAPON_POWER[i] + "伤害+%U%";
		}
		// These single codes fall outside the ranges filled by the loops above, so no looped entry
		// is overwritten.
		POWER_DESC[49] = "恢复生命%U";
		POWER_DESC[50] = "恢复生命%U%";
		POWER_DESC[51] = "恢复法力%U";
		POWER_DESC[52] = "恢复法力%U%";
		POWER_DESC[80] = "原地复活";
		POWER_DESC[97] = "复活并恢复%U%生命";
		POWER_DESC[99] = "开启个人商店";
		POWER_DESC[100] = POWER_DESC[101] = POWER_DESC[102] = POWER_DESC[183] = "打开获得宝箱物品";
		POWER_DESC[184] = "打开获得彩色宝箱物品";
		POWER_DESC[109] = "孵化宠物";
		POWER_DESC[112] = "获得称号";
		POWER_DESC[118] = "宠物经验+%U";
		POWER_DESC[119] = "经验+%U";
		POWER_DESC[121] = "待鉴定";
		POWER_DESC[142] = "耐久上限+%U%";
		POWER_DESC[174] = "拳套攻击次数+%U";
		POWER_DESC[175] = "拳套伤害+%U%";
		POWER_DESC[177] = "学习宠物技能";
		POWER_DESC[178] = "抵消%U次攻击伤害";
		POWER_DESC[186] = "封印宠物";
		POWER_DESC[190] = "暗器攻击次数+%U";
		POWER_DESC[191] = "暗器伤害+%U%";
	}

	private static String getText(String[] table, int index) {
		// Out-of-range indexes, negative ones included, give "" instead of an exception, but an
		// unset slot inside the table still gives null.
		return index >= 0 && index < table.length ? table[index] : "";
	}

	public static String getJobString(byte job) {
		return getText(JOB, job);
	}

	/**
	 * 种族race可选的第index个职业
	 */
	public static byte getJobByRace(byte race, int index) {
		// Each race owns JOB_NUM_OF_RACE consecutive codes after 0; race 1 with index 1 gives
		// 1*2+1+1 = 4, which is 祭司.
		return (byte) (race * JOB_NUM_OF_RACE + index + 1);
	}

	public static String getRaceString(byte race) {
		return getText(RACE, race);
	}

	public static String getSexString(byte sex) {
		return getText(SEX, sex);
	}

	/**
	 * 国家官职，数字越小官职越高，0为国民
	 */
	public static String getRankString(byte rank) {
		return getText(RANK, rank);
	}

	public static String getGradeString(byte grade, boolean isPet) {
		return getText(isPet ? PET_GRADE : GRADE, grade);
	}

	public static int getGradeColor(byte grade) {
		return grade >= 0 && grade < GRADE_COLOR.length ? GRADE_COLOR[grade] : Utilities.COLOR_WHITE;
	}

	public static String getItemTypeString(byte type) {
		return getText(ITEM_TYPE, type);
	}

	public static String getAtkTypeString(byte atkType) {
		return getText(ATK_TYPE, atkType);
	}

	public static String getMercenaryFightString(byte type) {
		return getText(MERCENARY_FIGHT, type);
	}

	public static String getSkillAreaString(byte area) {
		return getText(SKILL_AREA, area);
	}

	/**
	 * 交易所分类列表的下标转为服务器的物品类型：0为全部(-1)，其余为Item.ITEM_CLASS_*
	 */
	public static byte getGoodsType(byte index) {
		return index <= 0 ? -1 : index;
	}

	/**
	 * 属性描述，例如getPowerDesc(1, 10)为"力量+10"；没有描述的属性为""
	 */
	public static String getPowerDesc(int power, int value) {
		String desc = getText(POWER_DESC, power);
		// An unset POWER_DESC slot is null and gives "". Otherwise the value text goes through
		// Utilities.manageString with the entry.
		return desc == null ? "" : Utilities.manageString(desc, value + "");
	}

	/**
	 * 带星级加成的属性描述：add大于0时在后面加"(+add)"，未绑定时加成在绑定后才生效
	 */
	public static String getPowerDesc(int power, int value, int add, boolean isBind) {
		String desc = getPowerDesc(power, value);
		// A power without text gets no bonus suffix, so an unknown code stays "".
		if (add > 0 && !Tool.isNullText(desc)) {
			desc += isBind ? "(+" + add + ")" : "(绑定后+" + add + ")";
		}
		return desc;
	}

	/**
	 * 在大地图上使用道具属性：恢复生命、法力，获得经验
	 */
	public static void processWorldPower(Player player, int power, int value) {
		if (player == null || value == 0) {
			return;
		}
		switch (power) {
		case 49:
			player.addValue(Model.HP, value);
			break;
		case 50:
			// Percent codes scale by the max: HPMAX 500 and value 20 add 500*20/100 = 100, and the
			// integer division drops any fraction.
			player.addValue(Model.HP, player.get(Model.HPMAX) * value / 100);
			break;
		case 51:
			player.addValue(Model.MP, value);
			break;
		case 52:
			player.addValue(Model.MP, player.get(Model.MPMAX) * value / 100);
			break;
		case 119:
			player.addValue(Model.EXP, value);
			break;
		case 118:
			Model pet = player.getPet();
			// Pet experience goes only to a pet that is a Player; with no pet nothing happens.
			if (pet instanceof Player) {
				((Player) pet).addValue(Model.EXP, value);
			}
			break;
		}
	}

	/**
	 * 战斗状态status在状态位中的值，例如29为0x20000000；0为没有状态
	 */
	public static int getBufferBitValue(int status) {
		// Status 31 gives 1 << 31, the sign bit, while 0, negatives and values over 31 give 0.
		return status <= 0 || status > 31 ? 0 : 1 << status;
	}

	/**
	 * 战斗状态的类别，同类状态最多同时存在3个；每种状态自成一类
	 */
	public static int getBufferType(int status) {
		return status;
	}

	public static boolean isHairItem(int itemId) {
		// Hair items are 42100 to 42199 inclusive, and face items likewise run 42200 to 42299.
		return itemId >= HAIR_ITEM_START && itemId < HAIR_ITEM_START + STYLE_ITEM_NUM;
	}

	public static boolean isFaceItem(int itemId) {
		return itemId >= FACE_ITEM_START && itemId < FACE_ITEM_START + STYLE_ITEM_NUM;
	}

	/**
	 * 显示用的ID：isShowArea为true时为"区号-区内编号"
	 */
	public static String getAreaID(int id, boolean isShowArea) {
		if (isShowArea) {
			// Id 12000345 gives "12-345", and the in-area part loses leading zeros, so 12000005
			// gives "12-5".
			return id / AREA_ID_BASE + "-" + id % AREA_ID_BASE;
		}
		return id + "";
	}

	/**
	 * getAreaID的反向："区号-区内编号"，或不带区号时按myId所在的区
	 */
	public static int getIdByAreaID(String idText, int myId) {
		int index = idText.indexOf('-');
		if (index >= 0) {
			return Tool.parseInt(idText.substring(0, index)) * AREA_ID_BASE + Tool.parseInt(idText.substring(index + 1));
		}
		int id = Tool.parseInt(idText);
		// A bare number below AREA_ID_BASE is placed in myId's area, so "345" with myId 12000001
		// gives 12000345; a larger number is taken as a full ID, and a non-number gives 0 before
		// this step.
		return id < AREA_ID_BASE ? myId / AREA_ID_BASE * AREA_ID_BASE + id : id;
	}
}
