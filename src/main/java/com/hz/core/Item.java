/*
 * Models one game item on the client, fills it from server messages, and turns it into stat totals
 * and coloured display text. fromBytesAtts1 reads the per-instance state: quantity, durability,
 * inlay, slot, status bits and expiry. fromBytesAtts2 reads the template data, whose layout
 * depends on the class that getItemClass derives from the type byte, so the type must be set
 * before anything class-specific is read. The status short is one bitmask shared by the readers,
 * the many is/set helpers and the stat getters; a zero durability or a timeout flag turns the
 * stats off. Effect values pass through getpowerValueAdd, which raises them by star levels on
 * bound items, before getPowerValue, getDesc and getEquipCompareDesc use them. doViewItem and
 * doMailViewItem fetch missing details from the server once and mark the item with
 * STATUS_GET_INFO.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * Instances are mutable and their fields are public: static readers and the copy helpers write
 * them directly, so a field read here is only meaningful after the matching reader has filled it.
 */
public class Item {

	/**
	 * The negative ids mark the local shortcut items built by the getOneKey factories. Ids parsed
	 * from messages are masked with 0xffff, which keeps them in 0..65535, so the two ranges cannot
	 * clash.
	 */
	public static final int ITEM_ID_QUICK_FILL_HP = -10000;

	public static final int ITEM_ID_SPRITE_GUIDE = -10001;

	public static final int ITEM_ID_WORLD_SHOP = -10002;

	public static final int BAG_ICON_VIP = 39;

	/** 比较方式：全属性比较 */
	public final static byte COMPARE_ALL = 0;

	/** 比较方式-鉴定装备属性比较 */
	public final static byte COMPARE_IDENTIFY = 1;

	/**
	 * In getEquipCompareDesc this behaves like COMPARE_IDENTIFY: it compares the three main
	 * effects and the two bind effects. It also adds a star line first and a combined-skill line
	 * last.
	 */
	public final static byte COMPARE_COMBIN = 2;

	/** 比较方式-鉴定已鉴定属性比较 */
	public final static byte COMPARE_IDENTIFY_G = 3;

	/**
	 * The EQP_ constants select the attribute returned by get(int). Unknown selectors return 0
	 * there, and EQP_ITEM_TYPE returns -400 for a broken item.
	 */
	public final static int EQP_DEF_STR = 1;

	public final static int EQP_DEF_AGI = 2;

	public final static int EQP_DEF_MAGIC = 3;

	public final static int EQP_HITRATE = 4;

	public final static int EQP_ATK_MIN = 5;

	public final static int EQP_ATK_MAX = 6;

	public final static int EQP_HIT_TIME = 7;

	public final static int EQP_ATK_TYPE = 8;

	public final static int EQP_ITEM_TYPE = 9;

	public final static int EQP_ITEM_SET_ID = 10;

	/**
	 * The CAN_USE_ constants are the context argument of isCanUse. CAN_USE_ALL accepts every item
	 * type.
	 */
	public static final int CAN_USE_WORLD = 1;

	public static final int CAN_USE_BATTLE = 2;

	public static final int CAN_USE_ALL = 3;

	/** 商店锁定 */
	public static final byte STATUS_SHOP_LOCKED = 0x04;

	/** 是否绑定 */
	public static final byte STATUS_BINDED = 0x02;

	/**
	 * Checked by isIdentifyItem, and shown as an identify hint beside the binding text in getDesc.
	 */
	public static final byte STATUS_CAN_IDENTIFY = 0x10;

	/** 是否过期 */
	public static final byte STATUS_TIME_OUT = 0x08;

	/** 过期VIP装备 */
	public static final byte STATUS_VIP_TIME_OUT = 0x40;

	/** 是否镶嵌失败 */
	public static final byte STATUS_ATTACH_BROKEN = 0x20;

	/**
	 * When this flag is set, fromBytesAtts1 reads a remaining-minutes field. Once STATUS_TIME_OUT
	 * is also set, get and getPowerValue report zero for this item.
	 */
	public static final byte STATUS_TIME_ITEM = 0x01;

	/** 拍卖中 */
	public static final short STATUS_SELLING = 0x100;

	/** 脱离背包或装备删除 */
	public static final short STATUS_DEL = 0x200;

	/** 查看信息 */
	public static final short STATUS_GET_INFO = 0x400;

	/** 邮件选择 */
	public static final short STATUS_MAIL_SELECT = 0x800;

	/** 积分装备显示本地使用 */
	public static final short STATUS_INTEGRAL = 0x1000;

	/** 附魔 */
	public static final short STATUS_ENCHANT = 0x2000;

	/**
	 * The lowest attachDone count for which getWeaponFlashType returns a nonzero flash level.
	 */
	public static final int WEAPON_FLASH_GEM_NUM = 7;

	/**
	 * The ITEM_CLASS_ constants are the values compared against getItemClass. fromBytesAtts2
	 * switches on them to choose the wire layout.
	 */
	public final static byte ITEM_CLASS_WEAPON = 1;

	public final static byte ITEM_CLASS_ARMOR = 2;

	public final static byte ITEM_CLASS_PET = 3;

	public final static byte ITEM_CLASS_USE_ITEM = 4;

	public final static byte ITEM_CLASS_QUEST = 5;

	public final static byte ITEM_CLASS_GEM = 6;

	public final static byte ITEM_CLASS_ORTHER = 7;

	/**
	 * isVipSignItem accepts ids from this value up to VIP_ITEM_SIGN_END, both ends inclusive.
	 */
	public final static int VIP_ITEM_SIGN_START = 41000;

	public final static int VIP_ITEM_SIGN_END = 41019;

	/**
	 * isVipTimeItem uses this value as its inclusive upper bound, so it accepts ids 41000..41008.
	 */
	public final static int VIP_TIEM_ITEM_SIGN_START = 41008;

	/**
	 * Static, so it is shared by every item. getPowerValue adds the upgrade effects power4..power7
	 * only when this is true and the item is bound.
	 */
	public static boolean isUpgradeItemOpen=false;
	/**
	 * fromBytesAtts2 stores 24 here for pet records. The other readers store the masked wire id in
	 * the range 0..65535.
	 */
	public int id; // shortid
	public String name; // string
	public short icon; // shorts
	/**
	 * Passed to PowerString.makeItemIconString by getIconString, which builds the icon markup.
	 */
	public short bagIcon; // byte(0)
	/**
	 * Read through getInfo, which hides "" and "0". getVipSignItemInfo appends the raw field
	 * instead.
	 */
	private String info; // string
	/**
	 * Drives getItemClass, isCanEquip, isCanUse and isPetType. fromBytesAtts2 reads it before any
	 * other template field so the layout can be chosen.
	 */
	public byte type; // byte

	/**
	 * Used for the name colour and the grade label. getRepairCost multiplies by grade + 1.
	 */
	public byte grade; // byte

	/**
	 * 装备使用条件
	 */
	public byte reqLv; // byte(0)

	/**
	 * A value above zero makes isVipItem true. A value of 1 is shown with a fixed label in
	 * getVipDesc rather than the level text.
	 */
	public byte vipLevelReq;

	/**
	 * The five stat requirements are compared with the player's stats in isValidEquipRequire.
	 * getDesc lists the nonzero ones and colours a requirement red when the player falls short.
	 */
	public short reqStr; // shorts

	public short reqCon; // shorts

	public short reqAgi; // shorts

	public short reqIlt; // shorts

	public short reqWis; // shorts

	/**
	 * 攻击频率
	 */
	public byte atk_time; // byte(0)

	/**
	 * Read only for weapon-class items. For type 24, get(EQP_ATK_TYPE) returns -1 and getDesc
	 * omits the attack-type line.
	 */
	public byte atkType; // byte(0)

	/**
	 * 攻击力
	 */
	public short atkMin; // shorts

	public short atkMax; // shorts

	/**
	 * The three defences are read for both weapons and armour. get returns 0 for them while the
	 * item is broken or timed out.
	 */
	public short def_str; // shorts

	public short def_agi; // shorts

	public short def_mag; // shorts

	/**
	 * 属性
	 */
	public short power1; // byte(0)

	/**
	 * This is the base value. getpowerValueAdd may raise it by the star levels before it is summed
	 * or shown.
	 */
	public short powerValue1; // shorts

	/**
	 * Only the identify and combine readers fill the add fields. They reach the display through
	 * the four-value Define.getPowerDesc overload in comparisons; getPowerValue never adds them.
	 */
	public short powerValue1add;

	public short power2; // byte(0)

	public short powerValue2; // shorts

	public short powerValue2add;

	public short power3; // byte(0)

	public short powerValue3; // shorts

	public short powerValue3add;

	/** 技能描述 */
	public String skillDesc;

	/**
	 * Any nonzero value makes isBinded true whatever the status bits say, and getDesc labels the
	 * item as auto-binding.
	 */
	public int autoBinding;

	/**
	 * getPowerValue adds the two bind effects only while isBinded is true. getDesc marks them as
	 * needing binding when the item is unbound.
	 */
	public short bindPower1; // byte(0)

	public short bindPowerValue1; // shorts

	public short bindPowerValue1add;

	public short bindPower2; // byte(0)

	public short bindPowerValue2; // shorts

	public short bindPowerValue2add;

	/**
	 * The upgrade slots power4..power7 are read only when the wire flag isUpgradeItem is set. They
	 * are scaled by upgradeAscensionStar and upgradeStar instead of the main stars.
	 */
	public short power4; // shorts

	public short powerValue4; // shorts

	public short powerValue4add;

	public short power5; // shorts

	public short powerValue5; // shorts

	public short powerValue5add;

	public short power6; // shorts

	public short powerValue6; // shorts

	public short powerValue6add;

	public short power7; // shorts

	public short powerValue7; // shorts

	public short powerValue7add;

	/**
	 * Shown by getDesc only for use items and only when it is above 1.
	 */
	public byte round; // byte(0)

	/**
	 * Shown by getDesc for use items when it is 0 or more, formatted by Define.getSkillAreaString.
	 */
	public byte area; // byte

	/**
	 * -1 means not placed. isEquited treats 0..EQUIP_SIZE-1 as equipped, and getDurMax gives slots
	 * 8 and 10 their own bonus. Slot 17 reads its expiry as an int and hides the binding,
	 * durability and VIP lines. doMailViewItem uses this field as the attachment index.
	 */
	public short slotPos; // short(-1)

	/**
	 * A bitmask of the STATUS_ constants. fromBytesAtts1 overwrites it from one byte, so locally
	 * set flags are lost when the item is parsed again.
	 */
	public short status; // short(0)

	/**
	 * fromBytesAtts1 reads it as a short, fromMissionBytes and fromMailBytes as a byte.
	 * getRewardDesc shows a count only when it is above 1.
	 */
	public short quantity; // short

	/**
	 * Zero or below turns off every stat in get and getPowerValue, and isDestroy becomes true.
	 */
	public short durability; // shorts

	/**
	 * The base maximum. getDurMax adds the player's bonuses, and setItemDataTo copies this value
	 * into the target's durability.
	 */
	public short durMax; // short

	public byte hitrate; // byte

	/**
	 * Read as an unsigned short, so a value such as 0xFFFF is stored as 65535.
	 */
	public int ownTime;

	public int price; // int

	/**
	 * isStackable requires a value above 1, and it also refuses time items and shop-locked items.
	 */
	public int stackNum;

	/**
	 * The number of inlay slots: isCanAttach requires a value above 0, and the attach UI shows
	 * attachDone against it.
	 */
	public int attachCount;

	public byte attachDone;

	public short attachPower;

	public short attachValue;

	/**
	 * Stored as a signed byte; getItemSetID reads it back as 0..255.
	 */
	public byte itemSet;

	/** 套装属性 */
	public short itemSetPower;
	public short itemSetPowerValue;

	/**
	 * An epoch time in milliseconds; -1 means no expiry. isExpired only reports expiry for
	 * positive values, so a -1 item never expires.
	 */
	public long expireTime = -1;

	/**
	 * Read only for armour of type 12. Other items keep 0.
	 */
	public int fashIcon1, fashIcon2, fashIcon3;

	/**
	 * getpowerValueAdd boosts the main and bind effects only when both ascensionStar and star are
	 * above zero.
	 */
	public byte ascensionStar;
	public byte star;
	/**
	 * The same rule applies to the upgrade slots power4..power7, using these two fields.
	 */
	public byte upgradeAscensionStar;
	public byte upgradeStar;
	
	/**
	 * getPowerValue adds the enchant pairs without the binding check, but still only while the
	 * durability and timeout conditions hold.
	 */
	public short enchantPower1;
	public short enchantPowerValue1;
	public short enchantPower2;
	public short enchantPowerValue2;
	
	/**
	 * Set from the wire flag that decides whether power4..power7 are present. getNameInfo appends
	 * an upgrade tag when it is true, and getDesc lists the upgrade effects.
	 */
	public boolean isUpgradeItem;

	/**
	 * The strings start empty rather than null, so getDesc and the string checks can run before
	 * any reader has filled them.
	 */
	public Item() {
		this.slotPos = -1;
		this.status = 0;
		this.expireTime = -1;
		this.name = "";
		this.info = "";
		this.skillDesc = "";

	}

	/**
	 * Masks the signed byte back to 0..255. For example, a stored -56 gives set id 200.
	 */
	public int getItemSetID() {
		return this.itemSet & 0xFF;
	}

	/**
	 * Uses the same mask: a stored -1 reads back as a hit rate of 255.
	 */
	public int getItemHitRate() {
		return this.hitrate & 0xff;
	}

	/**
	 * Returns true when this item has a combined skill, or when any item in the equip slots that
	 * PlayerBag maps to this type has one.
	 */
	public boolean isNeedWaitForSkill() {
		if (this.isHasSkill()) {
			return true;
		}

		boolean ret = false;
		// 查看当前已装备物品是否带有合成技
		byte[] pos = PlayerBag.getEquipPosByType(this.type);
		if (pos != null && pos.length > 0) {
			Player player = GameWorld.myPlayer;
			// With no local player or bag there is nothing to check, and the method reports false.
			if (player == null || player.bag == null) {
				return ret;
			}

			for (int i = 0; i < pos.length; i++) {
				Item item = player.bag.getItem(pos[i]);
				if (item != null && item.isHasSkill()) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * 是否拥有合成技
	 * 
	 * @return
	 */
	public boolean isHasSkill() {
		return !Tool.isNullText(this.skillDesc);
	}

	/**
	 * 装备大类型
	 * 
	 * @return
	 */
	public byte getItemClass() {
		// The branches are tested in order, and any type they do not cover falls to armour. So
		// types 0..12, negatives and values above 36 all count as armour.
		if (this.type == 32) {
			return ITEM_CLASS_PET;
		} else if (this.type == 30) {
			return ITEM_CLASS_GEM;
		} else if (this.type == 25 || this.type == 29 || this.type == 33) {
			return ITEM_CLASS_QUEST;
		} else if ((this.type >= 13 && this.type <= 24)
				|| (this.type >= 34 && this.type <= 36)) {
			return ITEM_CLASS_WEAPON;
		} else if ((this.type >= 26 && this.type <= 28) || this.type == 31) {
			return ITEM_CLASS_USE_ITEM;
		} else {
			return ITEM_CLASS_ARMOR;
		}
	}

	public int getPrice() {
		return this.price;
	}

	public int getMoneyIconIndex() {
		return 2;
	}

	/**
	 * The bonus applies only when a player is given and the item sits in an equip slot. Otherwise
	 * the base durMax is returned unchanged.
	 */
	public int getDurMax(Player player) {
		int v = this.durMax;
		if (player != null && this.isEquited()) {
			// The two slots 8 and 10 take their value from the player's addWeaponSkillDamageOrDur.
			if (this.slotPos == 8 || this.slotPos == 10) {
				v = player.addWeaponSkillDamageOrDur(v, this.slotPos);
			} else {
				// The skill value and the bag equipment value for power 142 add up to a percent.
				// For example, durMax 80 with 25 percent gives 80 + 2000/100 = 100, with integer
				// division.
				int percent = player.getSkillPowerValue(1, 142);
				percent += player.getBagEquipPowerValue(142);
				if (percent > 0) {
					v += (v * percent) / 100;
				}
			}
		}
		return v;
	}

	/**
	 * Passes no player, so it returns the base durMax without bonuses.
	 */
	public short getDurMax() {
		return (short) getDurMax(null);
	}

	/**
	 * 判断是否可以修理
	 * 
	 * @return
	 */
	public boolean isCanRepair(Player player) {
		// Pets (type 32) are refused even though isCanEquip accepts them. An item also needs a
		// positive maximum and missing durability.
		if (!isCanEquip() || type == 32) {
			return false;
		}
		int durMax = getDurMax(player);
		if (durMax > 0 && this.durability < durMax) {
			return true;
		}

		return false;
	}

	/**
	 * 获取修理费用
	 * 
	 * @return
	 */
	public int getRepairCost(Player player) {
		// The missing durability is clamped at 0 and multiplied by the grade and a level factor.
		// For example, durMax 100, durability 60, reqLv 25 and grade 2 give 40 × (2 + 1) × (25 /
		// 10 + 1 = 3) = 360.
		int durMax = getDurMax(player);
		int costDur = durMax - this.durability;
		if (costDur < 0) {
			costDur = 0;
		}
		int controlParam = this.reqLv / 10 + 1;
		return (this.grade + 1) * costDur * controlParam;
	}

	/**
	 * Reads a short reward record: id, a byte quantity, name, icon and grade. Every other field
	 * keeps its constructor default, and a short stream throws from DataInputStream.
	 */
	public static Item fromMissionBytes(DataInputStream message)
			throws Exception {
		Item item = new Item();

		int id = message.readShort();

		item.id = id & 0xffff;
		item.quantity = message.readByte();
		item.name = message.readUTF();
		item.bagIcon = Tool.byte2short(message.readByte());
		item.grade = message.readByte();

		return item;
	}

	/**
	 * Reads a mail attachment record. slotPos holds the attachment index, and STATUS_GET_INFO
	 * stays clear, so doMailViewItem fetches the full record when the item is opened.
	 */
	public static Item fromMailBytes(Message message) {
		Item item = new Item();

		int id = message.getShort();
		item.id = id & 0xffff;
		item.quantity = message.getByte();
		item.name = message.getString();
		item.bagIcon = Tool.byte2short(message.getByte());
		item.grade = message.getByte();
		item.type = message.getByte();
		item.slotPos = message.getShort();
		item.isUpgradeItem=message.getBoolean();
		return item;
	}

	/**
	 * Parses the instance part followed by the template part into a new item.
	 */
	public static Item fromBytes(Message message) {
		Item item = new Item();

		fromBytes(item, message);

		return item;
	}

	/**
	 * Instance fields come first and template fields second, matching the message order. Any
	 * exception is caught here, so the caller gets an item filled only up to the failing read.
	 */
	public static void fromBytes(Item item, Message message) {
		try {
			fromBytesAtts1(item, message);
			fromBytesAtts2(item, message);
		} catch (Exception e) {

		}
	}

	/**
	 * 读取 PlayerBag 数据跟自身属性
	 * 
	 * @param item
	 * @param message
	 * @throws Exception
	 */
	protected static void fromBytesAtts1(Item item, Message message)
			throws Exception {
		// A null item returns without reading, so the message position stays where it was.
		if (item == null) {
			return;
		}

		item.quantity = message.getShort();
		item.durability = message.getShort();
		item.attachDone = message.getByte();
		item.attachPower = Tool.byte2short(message.getByte());
		item.attachValue = message.getShort();
		item.slotPos = message.getShort();
		// Read as a byte and assigned to the short, replacing every bit, including the high local
		// flags such as STATUS_GET_INFO.
		item.status = message.getByte();
		Tool.debug("item.quantity:" + item.quantity + "item.durability:"
				+ item.durability + "item.attachDone :" + item.attachDone
				+ "item.attachPower:" + item.attachPower + "item.attachValue:"
				+ item.attachValue + "item.slotPos:" + item.slotPos
				+ "item.status:" + item.status);
		// Only time items carry a remaining-time field, so the next read depends on the status
		// byte read just above.
		if (item.isTimeItem()) {
			// VIP徽章位的剩余分钟数为int，其他为无符号short
			if (item.slotPos == 17) {
				int ownTime = message.getInt();
				item.setExpireTime(ownTime);
			} else {
				item.setExpireTime(message.getShort() & 0xffff);
			}
		}
	}

	/**
	 * Converts minutes into an absolute time. For example, 90 minutes gives now + 5,400,000 ms.
	 * The long cast keeps large int minute counts from overflowing.
	 */
	public void setExpireTime(int min) {
		this.expireTime = (System.currentTimeMillis() + ((long) min) * 60000L);
	}

	/**
	 * The type byte comes first because getItemClass, and with it every later field, depends on
	 * it.
	 */
	public static void fromBytesAtts2(Item item, Message message)
			throws Exception {
		if (item == null) {
			return;
		}

		int itemclass = 0;
		item.type = message.getByte();
		itemclass = item.getItemClass();

		// 数据包解析时，如果直接跟属性打包的话直接解析就可以了
		if (itemclass == ITEM_CLASS_PET) {
			// Pet records carry no id on the wire, and the id is set to 24. They also read a
			// different short field list.
			item.id = 24;
			item.name = message.getString();
			item.bagIcon = Tool.byte2short(message.getByte());
			item.info = message.getString();
			item.grade = message.getByte();

			item.autoBinding = message.getByte();
			item.icon = message.getShort();
			item.reqLv = message.getByte();
			item.vipLevelReq = message.getByte();
		} else {
			// The id is masked to 0..65535 so that a high short stays positive.
			int id = message.getShort();
			item.id = id & 0xffff;
			item.name = message.getString();
			item.bagIcon = Tool.byte2short(message.getByte());
			item.info = message.getString();
			item.grade = message.getByte();
			item.autoBinding = message.getByte();
			item.stackNum = message.getByte();

			// Weapon and armour share most of their layout. Weapons then read hitrate right after
			// the star block, while only type 12 armour reads fashion icons. A class without a
			// case reads nothing more.
			switch (itemclass) {
			case ITEM_CLASS_WEAPON:
				item.icon = message.getShort();
				item.ownTime = message.getShort() & 0xffff;
				item.durMax = Tool.byte2short(message.getByte());
				item.price = message.getInt();
				item.attachCount = message.getByte();
				item.itemSet = message.getByte();

				item.reqLv = message.getByte();
				item.reqStr = message.getShort();
				item.reqCon = message.getShort();
				item.reqAgi = message.getShort();
				item.reqIlt = message.getShort();
				item.reqWis = message.getShort();

				// The star block reads the defences, the main and bind effects, the skill text and
				// the star bytes, plus the attack fields for weapons.
				fromItemAscensionStarInfo(item, message);
				item.hitrate = message.getByte();
				item.vipLevelReq = message.getByte();

				item.enchantPower1 = message.getShort();
				item.enchantPowerValue1 = message.getShort();
				item.enchantPower2 = message.getShort();
				item.enchantPowerValue2 = message.getShort();

				// The four upgrade pairs exist only when this flag is true. The two upgrade-star
				// bytes after them are always read.
				item.isUpgradeItem=message.getBoolean();
				if (item.isUpgradeItem) {

					item.power4 = message.getShort();
					item.powerValue4 = message.getShort();
					item.power5 = message.getShort();
					item.powerValue5 = message.getShort();
					item.power6 = message.getShort();
					item.powerValue6 = message.getShort();
					item.power7 = message.getShort();
					item.powerValue7 = message.getShort();
				}
				item.upgradeAscensionStar = message.getByte();
				item.upgradeStar = message.getByte();

				break;
			case ITEM_CLASS_ARMOR:
				item.icon = message.getShort();
				item.ownTime = message.getShort() & 0xffff;
				item.durMax = Tool.byte2short(message.getByte());
				item.price = message.getInt();
				item.attachCount = message.getByte();
				item.itemSet = message.getByte();

				item.reqLv = message.getByte();
				item.reqStr = message.getShort();
				item.reqCon = message.getShort();
				item.reqAgi = message.getShort();
				item.reqIlt = message.getShort();
				item.reqWis = message.getShort();
				fromItemAscensionStarInfo(item, message);
				// Only type 12 armour carries the three fashion icon ints. For any other armour
				// the next byte is vipLevelReq.
				if (item.type == 12) {
					item.fashIcon1 = message.getInt();
					item.fashIcon2 = message.getInt();
					item.fashIcon3 = message.getInt();
				}

				item.vipLevelReq = message.getByte();

				item.enchantPower1 = message.getShort();
				item.enchantPowerValue1 = message.getShort();
				item.enchantPower2 = message.getShort();
				item.enchantPowerValue2 = message.getShort();

				item.isUpgradeItem=message.getBoolean();
				if (item.isUpgradeItem) {
					item.power4 = message.getShort();
					item.powerValue4 = message.getShort();
					item.power5 = message.getShort();
					item.powerValue5 = message.getShort();
					item.power6 = message.getShort();
					item.powerValue6 = message.getShort();
					item.power7 = message.getShort();
					item.powerValue7 = message.getShort();
				}
				item.upgradeAscensionStar = message.getByte();
				item.upgradeStar = message.getByte();
				break;
			case ITEM_CLASS_USE_ITEM:
				item.reqLv = message.getByte();
				item.ownTime = message.getShort() & 0xffff;

				item.durMax = Tool.byte2short(message.getByte());
				item.price = message.getInt();

				item.round = message.getByte();
				item.area = message.getByte();
				item.power1 = Tool.byte2short(message.getByte());
				item.powerValue1 = message.getShort();
				item.power2 = Tool.byte2short(message.getByte());
				item.powerValue2 = message.getShort();
				item.vipLevelReq = message.getByte();

				// Use items whose first effect is 181 carry a third effect pair. For any other
				// item the record ends here.
				if (181 == item.power1) {
					item.power3 = Tool.byte2short(message.getByte());
					item.powerValue3 = message.getShort();
				}
				break;
			case ITEM_CLASS_QUEST:
				item.price = message.getInt();
				break;
			// A gem carries its price and a single effect pair.
			case ITEM_CLASS_GEM:
				item.price = message.getInt();
				item.power1 = Tool.byte2short(message.getByte());
				item.powerValue1 = message.getShort();
				break;
			case ITEM_CLASS_ORTHER:
				item.price = message.getInt();
				break;
			}
		}
	}

	/**
	 * Expects item.type to be set already, because the class decides whether the weapon attack
	 * fields are present. The read order must match fromBytesAtts2.
	 */
	public static void fromItemAscensionStarInfo(Item item, Message message) {
		byte itemClass = item.getItemClass();

		item.def_str = message.getShort();
		item.def_agi = message.getShort();
		item.def_mag = message.getShort();
		item.power1 = Tool.byte2short(message.getByte());
		item.powerValue1 = message.getShort();
		item.power2 = Tool.byte2short(message.getByte());
		item.powerValue2 = message.getShort();
		item.power3 = Tool.byte2short(message.getByte());
		item.powerValue3 = message.getShort();
		item.skillDesc = message.getString();
		item.bindPower1 = Tool.byte2short(message.getByte());
		item.bindPowerValue1 = message.getShort();
		item.bindPower2 = Tool.byte2short(message.getByte());
		item.bindPowerValue2 = message.getShort();

		
		// Only weapons carry the attack type, the attack frequency and the damage range. For other
		// classes these fields keep their values.
		if (itemClass == ITEM_CLASS_WEAPON) {
			item.atkType = message.getByte();
			item.atk_time = message.getByte();
			item.atkMin = message.getShort();
			item.atkMax = message.getShort();
		}

		item.ascensionStar = message.getByte();
		item.star = message.getByte();

	}

	/**
	 * Reads the same four upgrade pairs and two star bytes as the block inside fromBytesAtts2, but
	 * without checking the isUpgradeItem flag.
	 */
	public static void fromItemAscensionUpgradeStarInfo(Item item,
			Message message) {
		item.power4 = message.getShort();
		item.powerValue4 = message.getShort();
		item.power5 = message.getShort();
		item.powerValue5 = message.getShort();
		item.power6 = message.getShort();
		item.powerValue6 = message.getShort();
		item.power7 = message.getShort();
		item.powerValue7 =  message.getShort();
		item.upgradeAscensionStar = message.getByte();
		item.upgradeStar = message.getByte();
		
	}

	/**
	 * 第一种 p1 p2
	 * 
	 * @param item
	 * @param message
	 */
	public static void fromIdentify1PowerBytes(Item item, Message message) {
		// Reads only values and their add parts. The effect ids already on the item stay as they
		// are, so they must come from an earlier read.
		item.powerValue1 = message.getShort();
		item.powerValue1add = message.getShort();
		item.powerValue2 = message.getShort();
		item.powerValue2add = message.getShort();
		item.powerValue3 = message.getShort();
		item.powerValue3add = message.getShort();
		item.bindPowerValue1 = message.getShort();
		item.bindPowerValue1add = message.getShort();
		item.bindPowerValue2 = message.getShort();
		item.bindPowerValue2add = message.getShort();
	}

	/**
	 * Reads upgrade ids and values with no add parts: eight shorts in total.
	 */
	public static void fromIdentifyUpgradePowerBytes(Item item, Message message) {
		item.power4 = message.getShort();
		item.powerValue4 = message.getShort();
		item.power5 = message.getShort();
		item.powerValue5 = message.getShort();
		item.power6 = message.getShort();
		item.powerValue6 = message.getShort();
		item.power7 = message.getShort();
		item.powerValue7 = message.getShort();

	}

	/**
	 * Reads each upgrade slot as an id, value, add triple: twelve shorts in total.
	 */
	public static void newFromIdentifyUpgradePowerBytes(Item item,
			Message message) {
		item.power4 = message.getShort();
		item.powerValue4 = message.getShort();
		item.powerValue4add = message.getShort();
		item.power5 = message.getShort();
		item.powerValue5 = message.getShort();
		item.powerValue5add = message.getShort();
		item.power6 = message.getShort();
		item.powerValue6 = message.getShort();
		item.powerValue6add = message.getShort();
		item.power7 = message.getShort();
		item.powerValue7 = message.getShort();
		item.powerValue7add = message.getShort();
	}

	/**
	 * Carries the same data as newFromIdentifyUpgradePowerBytes but in a different order: the four
	 * id/value pairs first, then the four add values. The caller must pick the reader that matches
	 * the message.
	 */
	public static void oldFromIdentifyUpgradePowerBytes(Item item,
			Message message) {
		item.power4 = message.getShort();
		item.powerValue4 = message.getShort();
		item.power5 = message.getShort();
		item.powerValue5 = message.getShort();
		item.power6 = message.getShort();
		item.powerValue6 = message.getShort();
		item.power7 = message.getShort();
		item.powerValue7 = message.getShort();

		item.powerValue4add = message.getShort();
		item.powerValue5add = message.getShort();
		item.powerValue6add = message.getShort();
		item.powerValue7add = message.getShort();

		Tool.debug("----===item.powerValue4add=" + item.powerValue4add
				+ ",----===item.powerValue4=" + item.powerValue4);
	}

	/**
	 * 第二种 ，p1 p2已鉴定
	 * 
	 * @param item
	 * @param message
	 */
	public static void fromIdentify2PowerBytes1(Item item, Message message,
			boolean ishasaddpw) {
		// power3 and its value are not read here. The add shorts are present only when ishasaddpw
		// is true.
		item.power1 = Tool.byte2short(message.getByte());
		item.powerValue1 = message.getShort();
		if (ishasaddpw) {
			item.powerValue1add = message.getShort();
		}
		item.power2 = Tool.byte2short(message.getByte());
		item.powerValue2 = message.getShort();
		if (ishasaddpw) {
			item.powerValue2add = message.getShort();
		}
		item.bindPower1 = Tool.byte2short(message.getByte());
		item.bindPowerValue1 = message.getShort();
		if (ishasaddpw) {
			item.bindPowerValue1add = message.getShort();
		}
		item.bindPower2 = Tool.byte2short(message.getByte());
		item.bindPowerValue2 = message.getShort();
		if (ishasaddpw) {
			item.bindPowerValue2add = message.getShort();
		}
	}

	/**
	 * 第二种 ，p3 bp1 bp2未鉴定
	 * 
	 * @param item
	 * @param message
	 */
	public static void fromIdentify2PowerBytes2(Item item, Message message) {
		// Same layout as fromIdentify1PowerBytes: a value and add pair for power1..power3 and the
		// two bind effects, without ids.
		item.powerValue1 = message.getShort();
		item.powerValue1add = message.getShort();
		item.powerValue2 = message.getShort();
		item.powerValue2add = message.getShort();
		item.powerValue3 = message.getShort();
		item.powerValue3add = message.getShort();
		item.bindPowerValue1 = message.getShort();
		item.bindPowerValue1add = message.getShort();
		item.bindPowerValue2 = message.getShort();
		item.bindPowerValue2add = message.getShort();
	}

	public static void newFromIdentify2PowerBytes2(Item item, Message message) {
		// Value and add pairs for the upgrade slots, without ids, so power4..power7 must already
		// be set.
		item.powerValue4 = message.getShort();
		item.powerValue4add = message.getShort();
		item.powerValue5 = message.getShort();
		item.powerValue5add = message.getShort();
		item.powerValue6 = message.getShort();
		item.powerValue6add = message.getShort();
		item.powerValue7 = message.getShort();
		item.powerValue7add = message.getShort();
	}

	/**
	 * 第三种 已鉴定属性，p1中
	 * 
	 * @param item
	 * @param message
	 * @param ishasaddpw
	 */
	public static void fromIdentify3PowerBytes1(Item item, Message message,
			boolean ishasaddpw) {
		// Same layout as fromIdentify2PowerBytes1: ids and values for power1, power2 and both bind
		// effects, with add shorts optional.
		item.power1 = Tool.byte2short(message.getByte());
		item.powerValue1 = message.getShort();
		if (ishasaddpw) {
			item.powerValue1add = message.getShort();
		}
		item.power2 = Tool.byte2short(message.getByte());
		item.powerValue2 = message.getShort();
		if (ishasaddpw) {
			item.powerValue2add = message.getShort();
		}
		item.bindPower1 = Tool.byte2short(message.getByte());
		item.bindPowerValue1 = message.getShort();
		if (ishasaddpw) {
			item.bindPowerValue1add = message.getShort();
		}
		item.bindPower2 = Tool.byte2short(message.getByte());
		item.bindPowerValue2 = message.getShort();
		if (ishasaddpw) {
			item.bindPowerValue2add = message.getShort();
		}
	}

	/**
	 * 第三种 已鉴定属性，bp1 bp2中
	 * 
	 * @param item
	 * @param message
	 */
	public static void fromIdentify3PowerBytes2(Item item, Message message) {
		// Same layout as fromIdentify2PowerBytes2.
		item.powerValue1 = message.getShort();
		item.powerValue1add = message.getShort();
		item.powerValue2 = message.getShort();
		item.powerValue2add = message.getShort();

		item.powerValue3 = message.getShort();
		item.powerValue3add = message.getShort();

		item.bindPowerValue1 = message.getShort();
		item.bindPowerValue1add = message.getShort();
		item.bindPowerValue2 = message.getShort();
		item.bindPowerValue2add = message.getShort();
	}

	/**
	 * Copies the template fields only. quantity, slotPos, status and expireTime are left
	 * untouched; setVarItemDataTo copies those.
	 */
	public void setItemDataTo(Item item) {
		// The target's durability is set to the source's maximum, so the copy starts fully
		// repaired.
		item.durability = this.durMax;
		item.attachDone = this.attachDone;
		item.attachPower = this.attachPower;
		item.attachValue = this.attachValue;

		item.id = this.id;
		item.name = this.name;
		item.icon = this.icon;
		item.bagIcon = this.bagIcon;
		item.info = this.info;
		item.type = this.type;
		item.grade = this.grade;

		item.reqLv = this.reqLv;
		item.reqStr = this.reqStr;
		item.reqCon = this.reqCon;
		item.reqAgi = this.reqAgi;
		item.reqIlt = this.reqIlt;
		item.reqWis = this.reqWis;

		item.atkType = this.atkType;
		item.atk_time = this.atk_time;
		item.atkMin = this.atkMin;
		item.atkMax = this.atkMax;

		item.def_str = this.def_str;
		item.def_agi = this.def_agi;
		item.def_mag = this.def_mag;

		item.hitrate = this.hitrate;
		item.round = this.round;
		item.area = this.area;

		// The effect ids, values, add values and the upgrade flag are copied by the helper.
		this.setItemPowerDataTo(item);
		item.skillDesc = this.skillDesc;

		item.ownTime = this.ownTime;
		item.durMax = this.durMax;
		item.price = this.price;

		item.autoBinding = this.autoBinding;
		item.stackNum = this.stackNum;

		item.attachCount = this.attachCount;
		item.itemSet = this.itemSet;
		item.itemSetPower = this.itemSetPower;
		item.itemSetPowerValue = this.itemSetPowerValue;

		item.fashIcon1 = this.fashIcon1;
		item.fashIcon2 = this.fashIcon2;
		item.fashIcon3 = this.fashIcon3;

		item.vipLevelReq = this.vipLevelReq;

		item.ascensionStar = this.ascensionStar;
		item.upgradeAscensionStar = this.upgradeAscensionStar;
		item.upgradeStar = this.upgradeStar;
		item.star = this.star;

		item.enchantPower1 = this.enchantPower1;
		item.enchantPowerValue1 = this.enchantPowerValue1;
		item.enchantPower2 = this.enchantPower2;
		item.enchantPowerValue2 = this.enchantPowerValue2;
	}

	/**
	 * Copies every effect slot, including the add values and power4..power7, which setItemDataTo
	 * does not list itself.
	 */
	public void setItemPowerDataTo(Item item) {
		item.power1 = this.power1;
		item.powerValue1 = this.powerValue1;
		item.powerValue1add = this.powerValue1add;
		item.power2 = this.power2;
		item.powerValue2 = this.powerValue2;
		item.powerValue2add = this.powerValue2add;
		item.power3 = this.power3;
		item.powerValue3 = this.powerValue3;
		item.powerValue3add = this.powerValue3add;

		item.bindPower1 = this.bindPower1;
		item.bindPowerValue1 = this.bindPowerValue1;
		item.bindPowerValue1add = this.bindPowerValue1add;
		item.bindPower2 = this.bindPower2;
		item.bindPowerValue2 = this.bindPowerValue2;
		item.bindPowerValue2add = this.bindPowerValue2add;
		
		item.isUpgradeItem=this.isUpgradeItem;
		item.power4 = this.power4;
		item.powerValue4 = this.powerValue4;
		item.powerValue4add = this.powerValue4add;
		item.power5 = this.power5;
		item.powerValue5 = this.powerValue5;
		item.powerValue5add = this.powerValue5add;
		item.power6 = this.power6;
		item.powerValue6 = this.powerValue6;
		item.powerValue6add = this.powerValue6add;
		item.power7 = this.power7;
		item.powerValue7 = this.powerValue7;
		item.powerValue7add = this.powerValue7add;

	}

	/**
	 * Reads ids and values into this item. The add short after the second value depends on
	 * ascensionStar rather than ishasaddpw, so the star level must already be set when this is
	 * called.
	 */
	public void setCombinAttribute(Message message, boolean ishasaddpw) {
		this.power1 = Tool.byte2short(message.getByte());
		this.powerValue1 = message.getShort();
		if (ishasaddpw) {
			this.powerValue1add = message.getShort();
		}
		this.power2 = Tool.byte2short(message.getByte());
		this.powerValue2 = message.getShort();
		if (this.ascensionStar > 0) {
			this.powerValue2add = message.getShort();
		}
		this.power3 = Tool.byte2short(message.getByte());
		this.powerValue3 = message.getShort();
		if (ishasaddpw) {
			this.powerValue3add = message.getShort();
		}
		this.bindPower1 = Tool.byte2short(message.getByte());
		this.bindPowerValue1 = message.getShort();
		if (ishasaddpw) {
			this.bindPowerValue1add = message.getShort();
		}
		this.bindPower2 = Tool.byte2short(message.getByte());
		this.bindPowerValue2 = message.getShort();
		if (ishasaddpw) {
			this.bindPowerValue2add = message.getShort();
		}
	}

	/**
	 * Reads only values, with their add parts when ishasaddpw is true; the effect ids must already
	 * be on the item.
	 */
	public void setCombinAttribute2(Message message, boolean ishasaddpw) {
		this.powerValue1 = message.getShort();
		if (ishasaddpw) {
			this.powerValue1add = message.getShort();
		}
		this.powerValue2 = message.getShort();
		if (ishasaddpw) {
			this.powerValue2add = message.getShort();
		}
		this.powerValue3 = message.getShort();
		if (ishasaddpw) {
			this.powerValue3add = message.getShort();
		}
		this.bindPowerValue1 = message.getShort();
		if (ishasaddpw) {
			this.bindPowerValue1add = message.getShort();
		}
		this.bindPowerValue2 = message.getShort();
		if (ishasaddpw) {
			this.bindPowerValue2add = message.getShort();
		}
	}

	/**
	 * Looks only at the three main effects and the two bind effects. Upgrade, inlay and enchant
	 * effects do not count.
	 */
	public boolean isHasPower() {
		boolean isHasPower = false;
		if (this.power1 != 0 && this.powerValue1 != 0) {
			isHasPower = true;
		}
		if (this.power2 != 0 && this.powerValue2 != 0) {
			isHasPower = true;
		}
		if (this.power3 != 0 && this.powerValue3 != 0) {
			isHasPower = true;
		}

		if (this.bindPower1 != 0 && this.bindPowerValue1 != 0) {
			isHasPower = true;
		}
		if (this.bindPower2 != 0 && this.bindPowerValue2 != 0) {
			isHasPower = true;
		}

		return isHasPower;
	}

	/**
	 * Builds the copy through setItemDataTo. The clone therefore has default status, slotPos -1
	 * and no expiry, and its durability equals durMax.
	 */
	@Override
	public Item clone() {
		Item item = new Item();
		this.setItemDataTo(item);
		return item;
	}

	/**
	 * copy var item date
	 * 
	 * @param item
	 */
	public void setVarItemDataTo(Item item) {
		// Copies only per-instance state; setItemDataTo copies the template. Calling both gives a
		// full copy, and a null target is ignored.
		if (item == null) {
			return;
		}

		item.quantity = this.quantity;
		item.durability = this.durability;
		item.attachDone = this.attachDone;
		item.attachPower = this.attachPower;
		item.attachValue = this.attachValue;
		item.slotPos = this.slotPos;
		item.status = this.status;
		item.expireTime = this.expireTime;
	}

	/**
	 * 获取属性值,如果耐久为0，属性值为0
	 * 
	 * @param attribute
	 * @return
	 */
	public int get(int attribute) {
		// Returns 0 unless the selector matches a case and the item is active.
		int v = 0;
		// The item type does not depend on the timeout flags: a broken item reports -400 and any
		// other item reports its type.
		if (attribute == EQP_ITEM_TYPE) {
			int dur = this.durability;
			if (dur > 0) {
				v = this.type;
			} else {
				v = -400;
			}
		} else {
			// 耐久为0 该装备属性为0
			int dur = this.durability;
			// An item is active when its durability is above 0, it is not a timed-out time item
			// and it is not a timed-out VIP item. The flags come from status, so checkTimeItem
			// must have run for this to follow the clock.
			if (dur > 0
					&& ((!this.isTimeItem() || !this.isTimeItemTimeOut()) && (!this
							.isVipItem() || !this.isVipItemTimeOut()))) {
				switch (attribute) {
				case EQP_ATK_TYPE:
					// For type 24, get reports -1 for the attack type and the attack frequency.
					if (this.type == 24) {
						v = -1;
					} else {
						v = this.atkType;
					}
					break;
				case EQP_HIT_TIME:
					if (this.type == 24) {
						v = -1;
					} else {
						v = this.atk_time;
					}
					break;
				case EQP_ATK_MIN:
					v = this.atkMin;
					break;
				case EQP_ATK_MAX:
					v = this.atkMax;
					break;
				case EQP_DEF_STR:
					v = this.def_str;
					break;
				case EQP_DEF_AGI:
					v = this.def_agi;
					break;
				case EQP_DEF_MAGIC:
					v = this.def_mag;
					break;
				case EQP_HITRATE:
					v = this.getItemHitRate();
					break;
				case EQP_ITEM_SET_ID:
					v = this.getItemSetID();
					break;
				default:

					break;
				}
			}

		}

		return v;
	}

	/**
	 * Uses the raw values without the star boost and skips the effect ids that are not positive.
	 * Each line ends in a newline.
	 */
	public String getPowerDesc() {
		StringBuffer sb = new StringBuffer();
		if (this.power1 > 0) {
			sb.append(Define.getPowerDesc(this.power1, this.powerValue1)
					+ "\n");
		}
		if (this.power2 > 0) {
			sb.append(Define.getPowerDesc(this.power2, this.powerValue2)
					+ "\n");
		}
		if (this.power3 > 0) {
			sb.append(Define.getPowerDesc(this.power3, this.powerValue3)
					+ "\n");
		}

		return sb.toString();
	}

	/**
	 * 获取属性
	 * 
	 * @param power
	 * @return
	 */
	public int getPowerValue(int power) {
		// Sums every slot whose id equals power under the same active rule as get. The same id in
		// two slots counts twice, and an inactive item sums to 0.
		int tmpValue = 0;
		// 耐久为0 该装备属性为0
		int dur = this.durability;
		if (dur > 0
				&& ((!this.isTimeItem() || !this.isTimeItemTimeOut()) && (!this
						.isVipItem() || !this.isVipItemTimeOut()))) {
			tmpValue += getPower1AndPower2(power);

			// The bind effects count only on bound items.
			if (this.isBinded()) {
				if (this.bindPower1 == power) {
					tmpValue += getpowerValueAdd(this.bindPowerValue1,
							this.ascensionStar, this.star, this.isBinded(),
							isAscension(this.bindPower1));
				}
				if (this.bindPower2 == power) {
					tmpValue += getpowerValueAdd(this.bindPowerValue2,
							this.ascensionStar, this.star, this.isBinded(),
							isAscension(this.bindPower2));
				}
			}

			// The inlay and enchant effects are added whenever the item is active.
			if (this.attachPower == power) {
				tmpValue += this.attachValue;
			}
			if (this.enchantPower1 == power) {		
				tmpValue += this.enchantPowerValue1;
			}
			if (this.enchantPower2 == power) {
				tmpValue += this.enchantPowerValue2;
			}
			// The upgrade slots need both a bound item and the global isUpgradeItemOpen switch.
			if (this.isBinded() && Item.isUpgradeItemOpen) {

				if (this.power4 == power) {
					tmpValue += getpowerValueAdd(this.powerValue4,
							this.upgradeAscensionStar, this.upgradeStar,
							this.isBinded(), isAscension(this.power4));
				}
				if (this.power5 == power) {
					tmpValue += getpowerValueAdd(this.powerValue5,
							this.upgradeAscensionStar, this.upgradeStar,
							this.isBinded(), isAscension(this.power5));
				}
				if (this.power6 == power) {
					tmpValue += getpowerValueAdd(this.powerValue6,
							this.upgradeAscensionStar, this.upgradeStar,
							this.isBinded(), isAscension(this.power6));
				}
				if (this.power7 == power) {
					tmpValue += getpowerValueAdd(this.powerValue7,
							this.upgradeAscensionStar, this.upgradeStar,
							this.isBinded(), isAscension(this.power7));
				}
			}
		}

		return tmpValue;
	}

	/**
	 * Despite its name it covers power1..power3, and it applies the star boost to each matching
	 * slot. It does not check durability or timeouts itself.
	 */
	public int getPower1AndPower2(int power) {
		int tmpValue = 0;
		if (this.power1 == power) {
			tmpValue += getpowerValueAdd(this.powerValue1, this.ascensionStar,
					this.star, this.isBinded(), isAscension(this.power1));
		}
		if (this.power2 == power) {
			tmpValue += getpowerValueAdd(this.powerValue2, this.ascensionStar,
					this.star, this.isBinded(), isAscension(this.power2));
		}
		if (this.power3 == power) {
			tmpValue += getpowerValueAdd(this.powerValue3, this.ascensionStar,
					this.star, this.isBinded(), isAscension(this.power3));
		}
		return tmpValue;
	}

	/**
	 * A value is boosted only when the item is bound, the effect id is one that isAscension
	 * accepts and both star counts are above zero. Otherwise it is returned as it is.
	 */
	public static short getpowerValueAdd(short powerValue, byte ascensionStar,
			byte star, boolean isbind, boolean isAscension) {
		if (isbind && isAscension && ascensionStar > 0 && star > 0) {
			short myValue = powerValue;
			// The boost is taken from the absolute value and then added to the signed value, so a
			// negative value moves toward zero.
			if (myValue < 0) {
				myValue = (short) -myValue;
			}

			// Rounds to the nearest hundredth of value × ascensionStar × star. For example, 40 × 2
			// × 3 = 240, and (240 + 50) / 100 = 2, so 40 becomes 42; -40 becomes -38.
			short powervaluesum = (short) ((myValue * ascensionStar * star + 50) / 100);
			// The sum is checked as an int, and any result above 32767 is capped at
			// Short.MAX_VALUE instead of wrapping around.
			if (powervaluesum + powerValue > Short.MAX_VALUE) {
				powervaluesum = Short.MAX_VALUE;
			} else {
				powervaluesum += powerValue;
			}
			powerValue = powervaluesum;

		}
		return powerValue;
	}

	/**
	 * 使用属性
	 */
	public void usePower(Player player) {
		// When power2 is 106 with a positive value, power1 is stored on the player, except for ids
		// 120 and 167. The world icon is refreshed in both cases. Any other item applies both
		// effects through Define.processWorldPower.
		if (this.power2 == 106 && this.powerValue2 > 0) {
			if (this.power1 != 120
					&& this.power1 != 167) {
				player.power = this.power1;
				player.powerValue = this.powerValue1;
			}

			UIHandler.updateWorldIconPoint();
		} else {
			Define.processWorldPower(player, this.power1, this.powerValue1);
			Define.processWorldPower(player, this.power2, this.powerValue2);
		}
	}

	/**
	 * Maps the number of inlaid gems to a flash level: 7..9 gives 1, 10..14 gives 2, 15..18 gives
	 * 3, and 19 or more gives 4. For example, attachDone 12 gives level 2.
	 */
	public int getWeaponFlashType() {
		if (this.attachDone >= 19) {
			return 4;
		} else if (this.attachDone >= 15) {
			return 3;
		} else if (this.attachDone >= 10) {
			return 2;
		} else if (this.attachDone >= WEAPON_FLASH_GEM_NUM) {
			return 1;
		}
		return 0;
	}

	/**
	 * 是否绑定
	 * 
	 * @return
	 */
	public boolean isBinded() {
		// Either auto-binding or the server bind bit makes the item bound. Unbound items lose
		// their bind effects and star boosts.
		return this.isAutoBinding() || (this.status & STATUS_BINDED) > 0;
	}

	public boolean isAutoBinding() {
		return this.autoBinding != 0;
	}

	/**
	 * Only sets the bit; the helpers shown here offer no way to clear it.
	 */
	public void setBinded() {
		this.status |= STATUS_BINDED;
	}

	public boolean isShopLocked() {
		return (this.status & STATUS_SHOP_LOCKED) > 0;
	}

	public void setShopLocked(boolean flag) {
		setStatusBit(flag, STATUS_SHOP_LOCKED);
	}

	public boolean isSelling() {
		return (this.status & STATUS_SELLING) > 0;
	}

	public void setSelling(boolean flag) {
		setStatusBit(flag, STATUS_SELLING);
	}

	public boolean isMailSelect() {
		return (this.status & STATUS_MAIL_SELECT) > 0;
	}

	public void setMailSelect(boolean flag) {
		setStatusBit(flag, STATUS_MAIL_SELECT);
	}

	public boolean isIntegral() {
		return (this.status & STATUS_INTEGRAL) > 0;
	}

	public void setIntegral(boolean flag) {
		setStatusBit(flag, STATUS_INTEGRAL);
	}
	
	public boolean isEnchant() {
		return (this.status & STATUS_ENCHANT) > 0;
	}

	public void setEnchant(boolean flag) {
		setStatusBit(flag, STATUS_ENCHANT);
	}

	/**
	 * The int mask is narrowed back to short by the compound assignment, so only the bits of the
	 * short flags take effect.
	 */
	public void setStatusBit(boolean flag, int type) {
		if (flag) {
			this.status |= type;
		} else {
			this.status &= ~type;
		}
	}

	/**
	 * Tests for nonzero rather than > 0, so it also works for a mask whose top bit is set.
	 */
	public boolean isStatusBit(int type) {
		return (this.status & type) != 0;
	}

	/**
	 * A shop-locked item or one being sold cannot be operated on.
	 */
	public boolean isNotOperate() {
		return (this.isShopLocked() || this.isSelling());
	}

	/**
	 * Accepts types 0..24, 32 and 34..36, so pets count as equippable while quest types 25 and 29
	 * do not.
	 */
	public boolean isCanEquip() {
		return (this.type >= 0 && this.type <= 24)
				|| this.type == 32
				|| (this.type >= 34 && this.type <= 36);
	}

	/**
	 * 是否可装备物品
	 * 
	 * @return
	 */
	public boolean isEquipClass() {
		// Differs from isCanEquip: it includes armour-class types outside 0..24 but excludes pets.
		return this.getItemClass() == ITEM_CLASS_ARMOR
				|| this.getItemClass() == ITEM_CLASS_WEAPON;
	}

	/**
	 * The range check uses PlayerBag.EQUIP_SIZE, so the default slotPos of -1 counts as not
	 * equipped.
	 */
	public boolean isEquited() {
		return this.slotPos >= 0 && this.slotPos < PlayerBag.EQUIP_SIZE;
	}

	public boolean isCanAttach() {
		return this.attachCount > 0;
	}

	/**
	 * Time items and shop-locked items never stack, whatever their stackNum.
	 */
	public boolean isStackable() {
		if (this.isTimeItem() || this.isShopLocked()) {
			return false;
		}
		return this.stackNum > 1;
	}

	public boolean isPetType() {
		return this.type == 32;
	}

	public boolean isPetEquip() {
		// Tests only the slot position, not the item type.
		return this.slotPos == 1;
	}

	/**
	 * 是否VIP道具
	 * 
	 * @return true：VIP道具
	 */
	public boolean isVipItem() {
		return this.vipLevelReq > 0;
	}

	public boolean isPetEgg() {
		return this.power1 == 109;
	}

	public boolean isOpenStoreItem() {
		return (this.power1 == 99);
	}

	public boolean isCountryBook() {

		return this.id == 40002;
	}

	public boolean isChangeNameItem() {

		return this.id == 40016;
	}

	public boolean isRepairItem() {

		return this.id == 40008;
	}

	/**
	 * Covers age, reset, experience, add-skill and skill-point items and both kinds of pet skill
	 * books.
	 */
	public boolean isPetCanUseItem() {

		return this.isPetAgeItem() || this.isPetResetItem()
				|| this.isPetExpItem() || this.isPetAddSkill()
				|| this.isPetSkillBook() || this.isSkillPetItem()
				|| this.isPetSealSkillBook();
	}

	/**
	 * Covers pet experience, country books and player experience items.
	 */
	public boolean isCanUseByOneKeyItem() {
		return this.isPetExpItem() || this.isCountryBook()
				|| this.isPlayerExpItem();
	}

	/**
	 * The same as isPetCanUseItem without the reset and add-skill items.
	 */
	public boolean isPetCanUseItem2() {
		return this.isPetAgeItem() || this.isPetExpItem()
				|| this.isPetSkillBook() || this.isSkillPetItem()
				|| this.isPetSealSkillBook();
	}

	public boolean isSkillBook() {
		return this.type == 31;
	}

	public boolean isPetSkillBook() {
		return (this.type == 31 && this.power1 == 177);
	}

	public boolean isPetSealSkillBook() {
		// Unlike isPetSkillBook it checks only the effect id, not the type.
		return (this.power1 == 186);
	}

	public boolean isPetExpBook() {
		// Writes a debug line with the id on every call.
		Tool.debug("id:" + this.id);
		return (this.id == 40047 || this.id == 40043 || this.id == 40006);
	}

	public boolean isPetAddSkill() {
		return this.id == 40020;
	}

	public boolean isPetReset1() {
		return this.id == 40004;
	}

	public boolean isPetReset2() {
		return this.id == 40015;
	}

	public boolean isPetAgeItem() {
		return this.id == 40005;
	}

	public boolean isPetResetItem() {
		// Both pet reset ids, so this is true exactly when isPetReset1 or isPetReset2 is true.
		return this.id == 40004
				|| this.id == 40015;
	}

	public boolean isIdentifyScrollItem() {
		return this.id == 40000
				|| this.id == 40001;
	}

	public boolean isHighIdentifyScrollItem() {
		return this.id == 40022
				|| this.id == 40023;
	}

	public boolean isUpgradeIdentifyScrollItem() {
		return this.id == 40024
				|| this.id == 40025;
	}

	public boolean isUpgradeIntensifyScroll() {
		return this.id == 40026
				|| this.id == 40027;
	}

	public boolean isPetExpItem() {
		return this.power1 == 118;
	}

	public boolean isTitleItem() {
		return this.power1 == 112;
	}

	public boolean isPlayerExpItem() {
		return this.power1 == 119;
	}

	public boolean isChestItem() {
		return this.power1 == 100
				|| this.power1 == 101
				|| this.power1 == 102
				|| this.power1 == 183
				|| this.power1 == 184;
	}

	public boolean isColorBox() {

		return this.power1 == 184;
	}

	public boolean isIdentifyItem() {
		return (this.status & STATUS_CAN_IDENTIFY) > 0;
	}

	public boolean isDestroy() {
		// Zero or negative durability counts as destroyed.
		return this.durability <= 0;
	}

	public boolean isWillDestroy() {
		// Below 10 is true for destroyed items as well.
		return this.durability < 10;
	}

	public boolean isTimeItem() {
		return (this.status & STATUS_TIME_ITEM) > 0;
	}

	public boolean isTimeItemTimeOut() {
		return (this.status & STATUS_TIME_OUT) > 0;
	}

	public boolean isVipItemTimeOut() {
		return (this.status & STATUS_VIP_TIME_OUT) > 0;
	}

	/**
	 * Turns expireTime into the STATUS_TIME_OUT bit. get and getPowerValue read only the bit, so
	 * this must be called before they can notice an expiry.
	 */
	public void checkTimeItem() {
		if (this.isExpired()) {
			this.status |= STATUS_TIME_OUT;
		} else {
			this.status &= ~STATUS_TIME_OUT;
		}
	}

	public boolean isExpired() {
		// Items with no expiry (-1) or a zero expiry never count as expired; otherwise an item
		// expires once the time is reached.
		return this.expireTime > 0
				&& (this.expireTime - System.currentTimeMillis() <= 0);
	}

	// 性别转换道具
	public boolean isChangeSexItem() {
		return (this.id == 42000);
	}

	// CP点加点道具
	public boolean isCpPointAddItem() {
		return (this.id == 42001);
	}

	// 主角技能点加点道具
	public boolean isSkillPlayerItem() {
		// Three ids count as player skill-point items.
		if (42004 == this.id || 42006 == id || 42017 == id) {
			return true;
		}
		return false;
	}

	// 宠物技能点加点道具
	public boolean isSkillPetItem() {
		// Three ids count as pet skill-point items.
		if (42005 == this.id || 42007 == id || 42018 == id) {
			return true;
		}
		return false;
	}

	// sp点加点道具
	public boolean isSpPointAddItem() {
		return (this.id == 42002);
	}

	// 声望加点道具
	public boolean isProsperityDegreePointAddItem() {
		return (this.id == 42003);
	}

	/**
	 * Types 27, 28 and 31 can be used in the world, 26 and 27 in battle, so 27 works in both. An
	 * unknown useType returns false.
	 */
	public boolean isCanUse(int useType) {
		switch (useType) {
		case CAN_USE_WORLD:
			if (this.type == 27
					|| this.type == 28
					|| this.type == 31) {
				return true;
			}
			break;
		case CAN_USE_BATTLE:
			if (this.type == 26
					|| this.type == 27) {
				return true;
			}
			break;
		case CAN_USE_ALL:
			return true;
		}
		return false;
	}

	public boolean isRebornItem() {
		// Either of the first two effect slots may carry id 80 or 97.
		return this.power1 == 80
				|| this.power1 == 97
				|| this.power2 == 80
				|| this.power2 == 97;
	}

	public String getInfo() {
		// "0" is treated as no info as well as null and "".
		if (this.info == null || this.info.equals("")
				|| this.info.equals("0")) {
			return "";
		}

		return this.info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Checks every requirement instead of stopping at the first failure, and appends one line per
	 * shortfall when reason is given. For example, level 20 against reqLv 25 adds a line saying 5
	 * more levels are needed. Null arguments return false and add nothing.
	 */
	public static boolean isValidEquipRequire(Player player, Item item,
			StringBuffer reason) {
		boolean success = true;
		if (item == null) {
			return false;
		}
		if (player == null) {
			return false;
		}

		int getValue = player.get(Model.LEVEL);
		if (getValue < item.reqLv) {
			if (reason != null) {
				reason.append(Utilities.manageString("等级不够:还差%U级\n", item.reqLv
						- getValue + ""));
			}
			success = false;
		}
		// Use items are checked only for level; the five stat requirements are skipped.
		if (item.getItemClass() != Item.ITEM_CLASS_USE_ITEM) {

			// 属性需求
			getValue = player.get(Model.STR);
			if (getValue < item.reqStr) {
				if (reason != null) {
					reason.append(Utilities.manageString("力量不够:还差%U点\n",
							item.reqStr - getValue + ""));
				}
				success = false;
			}

			getValue = player.get(Model.CON);
			if (getValue < item.reqCon) {
				if (reason != null) {
					reason.append(Utilities.manageString("体质不够:还差%U点\n",
							item.reqCon - getValue + ""));
				}
				success = false;
			}

			getValue = player.get(Model.AGI);
			if (getValue < item.reqAgi) {
				if (reason != null) {
					reason.append(Utilities.manageString("敏捷不够:还差%U点\n",
							item.reqAgi - getValue + ""));
				}
				success = false;
			}

			getValue = player.get(Model.ILT);
			if (getValue < item.reqIlt) {
				if (reason != null) {
					reason.append(Utilities.manageString("智力不够:还差%U点\n",
							item.reqIlt - getValue + ""));
				}
				success = false;
			}

			getValue = player.get(Model.WIS);
			if (getValue < item.reqWis) {
				if (reason != null) {
					reason.append(Utilities.manageString("感知不够:还差%U点\n",
							item.reqWis - getValue + ""));
				}
				success = false;
			}

		}

		return success;
	}

	/**
	 * Builds "old->new" for one effect slot, using a no-effect text on a side whose id is not
	 * positive or whose text is empty. It returns "" when neither id is positive.
	 */
	private final static String getIdentifyString(short power,
			short powerValue, short power2, short powerValue2) {
		String s = "";

		if (power > 0 || power2 > 0) {
			String info = Define.getPowerDesc(power, powerValue);
			// The empty branch keeps info as it is. Only the else branch replaces it.
			if (power > 0 && !Tool.isNullText(info)) {
			} else {
				info = "没有效果";
			}

			String info2 = Define.getPowerDesc(power2, powerValue2);
			if (power2 > 0 && !Tool.isNullText(info2)) {
			} else {
				info2 = "没有效果";
			}

			// Identical texts stay uncoloured. Otherwise each side is green by default.
			if (!info.equals(info2)) {
				int infoColor = 0xff00;

				// Id 121 uses a muted colour. When both sides share an id, the old side stays
				// plain and the new side turns red if its value fell.
				if (power == 121) {
					infoColor = 0xB0A67A;
				} else if (power == power2) {
					// 同类属性旧值不着色
					infoColor = -1;
				}

				int infoColor2 = 0xff00;

				if (power2 == 121) {
					infoColor2 = 0xB0A67A;
				} else if (power2 == power) {
					if (powerValue2 < powerValue) {
						infoColor2 = 0xff0000;
					}
				}

				if (infoColor >= 0) {
					info = PowerString.makeColorString(info, infoColor);
				}
				if (infoColor2 >= 0) {
					info2 = PowerString.makeColorString(info2, infoColor2);
				}

			}

			s = (info + "->" + info2);

		}

		return s;
	}

	/**
	 * The same colouring rules, but each side's text also shows its add value and bound state
	 * through Define.getPowerDesc.
	 */
	private final static String getIdentifyString(short power,
			short powerValue, short powervalueadd, boolean isband1,
			short power2, short powerValue2, short powervalueadd2,
			boolean isband2) {
		String s = "";

		if (power > 0 || power2 > 0) {
			String info = Define.getPowerDesc(power, powerValue, powervalueadd,
					isband1);
			if (power > 0 && !Tool.isNullText(info)) {
			} else {
				info = "没有效果";
			}

			String info2 = Define.getPowerDesc(power2, powerValue2,
					powervalueadd2, isband2);
			if (power2 > 0 && !Tool.isNullText(info2)) {
			} else {
				info2 = "没有效果";
			}

			if (!info.equals(info2)) {
				int infoColor = 0xff00;

				if (power == 121) {
					infoColor = 0xB0A67A;
				} else if (power == power2) {
					// 同类属性旧值不着色
					infoColor = -1;
				}

				int infoColor2 = 0xff00;

				if (power2 == 121) {
					infoColor2 = 0xB0A67A;
				} else if (power2 == power) {
					if (powerValue2 < powerValue) {
						infoColor2 = 0xff0000;
					}
				}

				if (infoColor >= 0) {
					info = PowerString.makeColorString(info, infoColor);
				}
				if (infoColor2 >= 0) {
					info2 = PowerString.makeColorString(info2, infoColor2);
				}

			}

			s = (info + "->" + info2);

		}

		return s;
	}

	/**
	 * Lists the boosted main and bind effects in green, then the combined skill in yellow. Slots
	 * with a zero id or zero boosted value are skipped, as is id 131, whose text the instance
	 * getPowerDesc returns as "".
	 */
	public String getAllPowerDesc() {
		StringBuffer sb = new StringBuffer();
		String tempStr;
		int color = 0xFF00;

		short pv1 = getpowerValueAdd(this.powerValue1, this.ascensionStar,
				this.star, this.isBinded(), isAscension(this.power1));
		tempStr = getPowerDesc(this.power1, pv1);
		if (this.power1 != 0 && pv1 != 0 && !Tool.isNullText(tempStr)) {
			sb.append(PowerString.makeColorString(tempStr, color));
			sb.append("\n");
		}

		short pv2 = getpowerValueAdd(this.powerValue2, this.ascensionStar,
				this.star, this.isBinded(), isAscension(this.power2));
		tempStr = getPowerDesc(this.power2, pv2);
		if (this.power2 != 0 && pv2 != 0 && !Tool.isNullText(tempStr)) {
			sb.append(PowerString.makeColorString(tempStr, color));
			sb.append("\n");
		}

		short pv3 = getpowerValueAdd(this.powerValue3, this.ascensionStar,
				this.star, this.isBinded(), isAscension(this.power3));
		tempStr = getPowerDesc(this.power3, pv3);
		if (this.power3 != 0 && pv3 != 0 && !Tool.isNullText(tempStr)) {
			sb.append(PowerString.makeColorString(tempStr, color));
			sb.append("\n");
		}

		short bpv1 = getpowerValueAdd(this.bindPowerValue1, this.ascensionStar,
				this.star, this.isBinded(), isAscension(this.bindPower1));
		tempStr = getPowerDesc(this.bindPower1, bpv1);
		if (this.bindPower1 != 0 && bpv1 != 0 && !Tool.isNullText(tempStr)) {
			sb.append(PowerString.makeColorString(tempStr, color));
			sb.append("\n");
		}

		short bpv2 = getpowerValueAdd(this.bindPowerValue2, this.ascensionStar,
				this.star, this.isBinded(), isAscension(this.bindPower2));
		tempStr = getPowerDesc(this.bindPower2, bpv2);
		if (this.bindPower2 != 0 && bpv2 != 0 && !Tool.isNullText(tempStr)) {
			sb.append(PowerString.makeColorString(tempStr, color));
			sb.append("\n");
		}
		if (!Tool.isNullText(this.skillDesc)) {
			sb.append(PowerString.makeColorString(this.skillDesc, 0xFFFF00));
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Returns null when either item is null, or when COMPARE_ALL is asked for with an item that
	 * cannot be equipped. The identify modes return early with their own lines; every other value
	 * falls through to the full comparison.
	 */
	public static String getEquipCompareDesc(Item newItem, Item oldItem,
			byte compareType) {
		if (oldItem == null || newItem == null) {
			return null;
		}

		if (compareType == COMPARE_ALL && (!oldItem.isCanEquip() || !newItem.isCanEquip())) {
			return null;
		}

		String split = " -> ";
		String lineEnd = "\n";
		String tempStr;

		// The bound state is read once, because both add-aware string calls need it for each slot.
		boolean olditemisband = oldItem.isBinded();
		boolean newitemisband = newItem.isBinded();

		StringBuffer sb = new StringBuffer();
		// Compares only the upgrade slots power4..power7. The add-aware form is used when both
		// items have upgrade ascension stars.
		if (compareType == COMPARE_IDENTIFY_G) {
			if (oldItem.upgradeAscensionStar > 0
					&& newItem.upgradeAscensionStar > 0) {
				tempStr = getIdentifyString(oldItem.power4,
						oldItem.powerValue4, oldItem.powerValue4add,
						olditemisband, newItem.power4, newItem.powerValue4,
						newItem.powerValue4add, newitemisband);
			} else {
				tempStr = getIdentifyString(oldItem.power4,
						oldItem.powerValue4, newItem.power4, newItem.powerValue4);
			}
			if (!Tool.isNullText(tempStr)) {
				// A row is dropped only when both sides carry id 131.
				if (oldItem.power4 != 131
						|| newItem.power4 != 131) {
					sb.append(Utilities.manageString("进阶效果%U:%U",
							new String[] { "1", tempStr }));
					sb.append("\n");
				}
			}

			if (oldItem.upgradeAscensionStar > 0
					&& newItem.upgradeAscensionStar > 0) {
				tempStr = getIdentifyString(oldItem.power5,
						oldItem.powerValue5, oldItem.powerValue5add,
						olditemisband, newItem.power5, newItem.powerValue5,
						newItem.powerValue5add, newitemisband);
			} else {
				tempStr = getIdentifyString(oldItem.power5,
						oldItem.powerValue5, newItem.power5, newItem.powerValue5);
			}
			if (!Tool.isNullText(tempStr)) {
				if (oldItem.power5 != 131
						|| newItem.power5 != 131) {
					sb.append(Utilities.manageString("进阶效果%U:%U",
							new String[] { "2", tempStr }));
					sb.append("\n");
				}

			}

			if (oldItem.upgradeAscensionStar > 0
					&& newItem.upgradeAscensionStar > 0) {
				tempStr = getIdentifyString(oldItem.power6,
						oldItem.powerValue6, oldItem.powerValue6add,
						olditemisband, newItem.power6, newItem.powerValue6,
						newItem.powerValue6add, newitemisband);
			} else {
				tempStr = getIdentifyString(oldItem.power6,
						oldItem.powerValue6, newItem.power6, newItem.powerValue6);
			}
			if (!Tool.isNullText(tempStr)) {
				if (oldItem.power6 != 131
						|| newItem.power6 != 131) {
					sb.append(Utilities.manageString("进阶效果%U:%U",
							new String[] { "3", tempStr }));
					sb.append("\n");
				}
			}

			if (oldItem.upgradeAscensionStar > 0
					&& newItem.upgradeAscensionStar > 0) {
				tempStr = getIdentifyString(oldItem.power7,
						oldItem.powerValue7, oldItem.powerValue7add,
						olditemisband, newItem.power7, newItem.powerValue7,
						newItem.powerValue7add, newitemisband);
			} else {
				tempStr = getIdentifyString(oldItem.power7,
						oldItem.powerValue7, newItem.power7, newItem.powerValue7);
			}
			if (!Tool.isNullText(tempStr)) {
				if (oldItem.power7 != 131
						|| newItem.power7 != 131) {
					sb.append(Utilities.manageString("进阶效果%U:%U",
							new String[] { "4", tempStr }));
					sb.append("\n");
				}
			}

			return sb.toString();
		} else if (compareType == COMPARE_IDENTIFY
				|| compareType == COMPARE_COMBIN) {
			// COMBIN starts with the star counts before and after, using the main stars only.
			if (compareType == COMPARE_COMBIN) {
				sb.append(Utilities.manageString("升星：%U --> %U \n",
						new String[] {
								GameWorld.getStarInfo(oldItem.star,
										oldItem.ascensionStar),
								GameWorld.getStarInfo(newItem.star,
										newItem.ascensionStar) }));
			}

			{
				// The add values are shown only when both items have main ascension stars.
				// Otherwise the plain two-value form is used.
				if (oldItem.ascensionStar > 0 && newItem.ascensionStar > 0) {
					tempStr = getIdentifyString(oldItem.power1,
							oldItem.powerValue1, oldItem.powerValue1add,
							olditemisband, newItem.power1,
							newItem.powerValue1, newItem.powerValue1add,
							newitemisband);
				} else {
					tempStr = getIdentifyString(oldItem.power1,
							oldItem.powerValue1, newItem.power1,
							newItem.powerValue1);
				}
				if (!Tool.isNullText(tempStr)) {
					if (oldItem.power1 != 131
							|| newItem.power1 != 131) {
						sb.append(Utilities.manageString("效果%U:%U",
								new String[] { "1", tempStr }));
						sb.append("\n");
					}
				}
			}

			{
				if (oldItem.ascensionStar > 0 && newItem.ascensionStar > 0) {
					tempStr = getIdentifyString(oldItem.power2,
							oldItem.powerValue2, oldItem.powerValue2add,
							olditemisband, newItem.power2,
							newItem.powerValue2, newItem.powerValue2add,
							newitemisband);
				} else {
					tempStr = getIdentifyString(oldItem.power2,
							oldItem.powerValue2, newItem.power2,
							newItem.powerValue2);
				}
				if (!Tool.isNullText(tempStr)) {
					if (oldItem.power2 != 131
							|| newItem.power2 != 131) {
						sb.append(Utilities.manageString("效果%U:%U",
								new String[] { "2", tempStr }));
						sb.append("\n");
					}
				}
			}

			{
				if (oldItem.ascensionStar > 0 && newItem.ascensionStar > 0) {
					tempStr = getIdentifyString(oldItem.power3,
							oldItem.powerValue3, oldItem.powerValue3add,
							olditemisband, newItem.power3,
							newItem.powerValue3, newItem.powerValue3add,
							newitemisband);
				} else {
					tempStr = getIdentifyString(oldItem.power3,
							oldItem.powerValue3, newItem.power3,
							newItem.powerValue3);
				}
				if (!Tool.isNullText(tempStr)) {
					if (oldItem.power3 != 131
							|| newItem.power3 != 131) {
						sb.append(Utilities.manageString("效果%U:%U",
								new String[] { "3", tempStr }));
						sb.append("\n");
					}
				}
			}

			{
				if (oldItem.ascensionStar > 0 && newItem.ascensionStar > 0) {
					tempStr = getIdentifyString(oldItem.bindPower1,
							oldItem.bindPowerValue1, oldItem.bindPowerValue1add,
							olditemisband, newItem.bindPower1,
							newItem.bindPowerValue1, newItem.bindPowerValue1add,
							newitemisband);
				} else {
					tempStr = getIdentifyString(oldItem.bindPower1,
							oldItem.bindPowerValue1, newItem.bindPower1,
							newItem.bindPowerValue1);
				}
				if (!Tool.isNullText(tempStr)) {
					if (oldItem.bindPower1 != 131
							|| newItem.bindPower1 != 131) {
						sb.append(Utilities.manageString("绑定效果%U:%U",
								new String[] { "1", tempStr }));
						sb.append("\n");
					}
				}
			}

			{
				if (oldItem.ascensionStar > 0 && newItem.ascensionStar > 0) {
					tempStr = getIdentifyString(oldItem.bindPower2,
							oldItem.bindPowerValue2, oldItem.bindPowerValue2add,
							olditemisband, newItem.bindPower2,
							newItem.bindPowerValue2, newItem.bindPowerValue2add,
							newitemisband);
				} else {
					tempStr = getIdentifyString(oldItem.bindPower2,
							oldItem.bindPowerValue2, newItem.bindPower2,
							newItem.bindPowerValue2);
				}
				if (!Tool.isNullText(tempStr)) {
					if (oldItem.bindPower2 != 131
							|| newItem.bindPower2 != 131) {
						sb.append(Utilities.manageString("绑定效果%U:%U",
								new String[] { "2", tempStr }));
						sb.append("\n");
					}
				}
			}

			// The skill line appears when either side has a combined skill; an empty side shows
			// the no-effect text.
			if (compareType == COMPARE_COMBIN
					&& (!Tool.isNullText(oldItem.skillDesc) || !Tool
							.isNullText(newItem.skillDesc))) {
				sb.append("合成技能:"
						+ (Tool.isNullText(oldItem.skillDesc) ? "没有效果"
								: PowerString.makeColorString(
										oldItem.skillDesc, 0xFFFF00))
						+ "->"
						+ (Tool.isNullText(newItem.skillDesc) ? "没有效果"
								: PowerString.makeColorString(
										newItem.skillDesc, 0xFFFF00)));
				sb.append("\n");
			}
			return sb.toString();
		}

		// The full comparison starts with both coloured names and their icons.
		String name1 = oldItem.getNameInfo();
		String name2 = newItem.getNameInfo();

		sb.append(name1 + split + name2 + lineEnd);
		// Only COMPARE_ALL adds the combined main and upgrade star line.
		if (compareType == COMPARE_ALL) {
			sb.append(Utilities.manageString("升星：%U --> %U \n", new String[] {
					GameWorld.getStarInfo(oldItem.star, oldItem.ascensionStar)
							+ " "
							+ GameWorld.getUpgradeStarInfo(oldItem.upgradeStar,
									oldItem.upgradeAscensionStar),
					GameWorld.getStarInfo(newItem.star, newItem.ascensionStar)
							+ " "
							+ GameWorld.getUpgradeStarInfo(newItem.upgradeStar,
									newItem.upgradeAscensionStar) }));
		}

		sb.append(Utilities.manageString("等级:%U", Utilities.compareColorText(
				oldItem.reqLv, newItem.reqLv)
				+ lineEnd));

		// The durability row appears only when the values differ and the new value is positive.
		if (oldItem.durability != newItem.durability) {
			if (newItem.durability > 0) {
				sb.append(Utilities.manageString("耐久:%U", Utilities
						.compareColorText(oldItem.durability, newItem.durability)
						+ lineEnd));
			}
		}

		if (oldItem.atk_time != newItem.atk_time) {
			if (newItem.atk_time != 0) {
				// The stored frequency is one below the number of attacks shown, so a stored 1
				// appears as 2.
				sb.append(Utilities.manageString("攻击次数:%U", Utilities
						.compareColorText(oldItem.atk_time + 1,
								newItem.atk_time + 1)
						+ lineEnd));
			}
		}

		// The damage range is always listed, even when both items have none.
		sb.append(Utilities.manageString("攻击伤害：%U", Utilities.compareColorText(
				oldItem.atkMin, oldItem.atkMax, newItem.atkMin, newItem.atkMax,
				"~")
				+ lineEnd));

		if (oldItem.def_str != newItem.def_str) {
			if (newItem.def_str > 0) {
				sb.append(Utilities.manageString("劈砍护甲:%U", Utilities
						.compareColorText(oldItem.def_str, newItem.def_str)
						+ lineEnd));
			}
		}

		if (oldItem.def_agi != newItem.def_agi) {
			if (newItem.def_agi > 0) {
				sb.append(Utilities.manageString("穿刺护甲:%U", Utilities
						.compareColorText(oldItem.def_agi, newItem.def_agi)
						+ lineEnd));
			}
		}

		if (oldItem.def_mag != newItem.def_mag) {
			if (newItem.def_mag > 0) {
				sb.append(Utilities.manageString("魔法护甲:%U", Utilities
						.compareColorText(oldItem.def_mag, newItem.def_mag)
						+ lineEnd));
			}
		}

		if (oldItem.getItemHitRate() != newItem.getItemHitRate()) {
			if (newItem.getItemHitRate() > 0) {
				sb.append(Utilities.manageString("武器命中率:%U", Utilities
						.compareColorText(oldItem.getItemHitRate(),
								newItem.getItemHitRate())
						+ lineEnd));
			}
		}

		if (oldItem.round != newItem.round) {
			if (newItem.round > 0) {
				sb.append(Utilities.manageString("持续回合:%U", Utilities
						.compareColorText(oldItem.round, newItem.round)
						+ lineEnd));
			}
		}

		if (oldItem.area != newItem.area) {
			if (newItem.area > 0) {
				// The area ids are turned into text with Define.getSkillAreaString, because
				// Utilities.comparePower is used only for effect pairs.
				sb.append(Utilities.manageString("范围:%U", Define
						.getSkillAreaString(oldItem.area)
						+ split
						+ Define.getSkillAreaString(newItem.area)
						+ lineEnd));
			}
		}

		// The inlay row appears when either the id or the value differs.
		if (oldItem.attachPower != newItem.attachPower
				|| oldItem.attachValue != newItem.attachValue) {
			sb.append(Utilities.manageString("镶嵌效果:%U",
					Utilities.comparePower(oldItem.attachPower,
							oldItem.attachValue, newItem.attachPower,
							newItem.attachValue)
							+ lineEnd));
		}

		// Both sides are boosted before comparing, so a row appears when binding or stars change
		// the effective value even though the stored value is the same.
		short oldpv1 = getpowerValueAdd(oldItem.powerValue1,
				oldItem.ascensionStar, oldItem.star, oldItem.isBinded(),
				oldItem.isAscension(oldItem.power1));
		short newpv1 = getpowerValueAdd(newItem.powerValue1,
				newItem.ascensionStar, newItem.star, newItem.isBinded(),
				newItem.isAscension(newItem.power1));

		if (oldItem.power1 != newItem.power1 || oldpv1 != newpv1) {
			{
				sb.append(Utilities.manageString("效果%U:%U",
						new String[] {
								"1",
								Utilities.comparePower(oldItem.power1,
										oldpv1,
										newItem.power1, newpv1)
										+ lineEnd }));
			}
		}

		short oldpv2 = getpowerValueAdd(oldItem.powerValue2,
				oldItem.ascensionStar, oldItem.star, oldItem.isBinded(),
				oldItem.isAscension(oldItem.power2));
		short newpv2 = getpowerValueAdd(newItem.powerValue2,
				newItem.ascensionStar, newItem.star, newItem.isBinded(),
				newItem.isAscension(newItem.power2));

		if (oldItem.power2 != newItem.power2 || oldpv2 != newpv2) {
			{
				sb.append(Utilities.manageString("效果%U:%U",
						new String[] {
								"2",
								Utilities.comparePower(oldItem.power2,
										oldpv2,
										newItem.power2, newpv2)
										+ lineEnd }));
			}
		}

		short oldpv3 = getpowerValueAdd(oldItem.powerValue3,
				oldItem.ascensionStar, oldItem.star, oldItem.isBinded(),
				oldItem.isAscension(oldItem.power3));
		short newpv3 = getpowerValueAdd(newItem.powerValue3,
				newItem.ascensionStar, newItem.star, newItem.isBinded(),
				newItem.isAscension(newItem.power3));
		if (oldItem.power3 != newItem.power3 || oldpv3 != newpv3) {
			{
				sb.append(Utilities.manageString("效果%U:%U",
						new String[] {
								"3",
								Utilities.comparePower(oldItem.power3,
										oldpv3,
										newItem.power3, newpv3)
										+ lineEnd }));
			}
		}

		short oldbpv1 = getpowerValueAdd(oldItem.bindPowerValue1,
				oldItem.ascensionStar, oldItem.star, oldItem.isBinded(),
				oldItem.isAscension(oldItem.bindPower1));
		short newbpv1 = getpowerValueAdd(newItem.bindPowerValue1,
				newItem.ascensionStar, newItem.star, newItem.isBinded(),
				newItem.isAscension(newItem.bindPower1));
		if (oldItem.bindPower1 != newItem.bindPower1 || oldbpv1 != newbpv1) {
			{
				sb.append(Utilities.manageString("绑定效果%U:%U",
						new String[] {
								"1",
								Utilities.comparePower(oldItem.bindPower1,
										oldbpv1,
										newItem.bindPower1, newbpv1)
										+ lineEnd }));
			}
		}

		short oldbpv2 = getpowerValueAdd(oldItem.bindPowerValue2,
				oldItem.ascensionStar, oldItem.star, oldItem.isBinded(),
				oldItem.isAscension(oldItem.bindPower2));
		short newbpv2 = getpowerValueAdd(newItem.bindPowerValue2,
				newItem.ascensionStar, newItem.star, newItem.isBinded(),
				newItem.isAscension(newItem.bindPower2));
		if (oldItem.bindPower2 != newItem.bindPower2 || oldbpv2 != newbpv2) {
			{
				sb.append(Utilities.manageString("绑定效果%U:%U",
						new String[] {
								"2",
								Utilities.comparePower(oldItem.bindPower2,
										oldbpv2,
										newItem.bindPower2, newbpv2)
										+ lineEnd }));
			}
		}
		
		// The upgrade slots are boosted with the upgrade stars, the same way getPowerValue does
		// it.
		short oldpv4 = getpowerValueAdd(oldItem.powerValue4,
				oldItem.upgradeAscensionStar, oldItem.upgradeStar,
				oldItem.isBinded(), oldItem.isAscension(oldItem.power4));
		short newpv4 = getpowerValueAdd(newItem.powerValue4,
				newItem.upgradeAscensionStar, newItem.upgradeStar,
				newItem.isBinded(), newItem.isAscension(newItem.power4));
		if (oldItem.power4 != newItem.power4 || oldpv4 != newpv4) {
			{
				sb.append(Utilities.manageString("进阶效果%U:%U",
						new String[] {
								"1",
								Utilities.comparePower(oldItem.power4,
										oldpv4,
										newItem.power4, newpv4)
										+ lineEnd }));
			}
		}

		short oldpv5 = getpowerValueAdd(oldItem.powerValue5,
				oldItem.upgradeAscensionStar, oldItem.upgradeStar,
				oldItem.isBinded(), oldItem.isAscension(oldItem.power5));
		short newpv5 = getpowerValueAdd(newItem.powerValue5,
				newItem.upgradeAscensionStar, newItem.upgradeStar,
				newItem.isBinded(), newItem.isAscension(newItem.power5));
		if (oldItem.power5 != newItem.power5 || oldpv5 != newpv5) {
			{
				sb.append(Utilities.manageString("进阶效果%U:%U",
						new String[] {
								"2",
								Utilities.comparePower(oldItem.power5,
										oldpv5,
										newItem.power5, newpv5)
										+ lineEnd }));
			}
		}

		short oldpv6 = getpowerValueAdd(oldItem.powerValue6,
				oldItem.upgradeAscensionStar, oldItem.upgradeStar,
				oldItem.isBinded(), oldItem.isAscension(oldItem.power6));
		short newpv6 = getpowerValueAdd(newItem.powerValue6,
				newItem.upgradeAscensionStar, newItem.upgradeStar,
				newItem.isBinded(), newItem.isAscension(newItem.power6));
		if (oldItem.power6 != newItem.power6 || oldpv6 != newpv6) {
			{
				sb.append(Utilities.manageString("进阶效果%U:%U",
						new String[] {
								"3",
								Utilities.comparePower(oldItem.power6,
										oldpv6,
										newItem.power6, newpv6)
										+ lineEnd }));
			}
		}

		short oldpv7 = getpowerValueAdd(oldItem.powerValue7,
				oldItem.upgradeAscensionStar, oldItem.upgradeStar,
				oldItem.isBinded(), oldItem.isAscension(oldItem.power7));
		short newpv7 = getpowerValueAdd(newItem.powerValue7,
				newItem.upgradeAscensionStar, newItem.upgradeStar,
				newItem.isBinded(), newItem.isAscension(newItem.power7));
		if (oldItem.power7 != newItem.power7 || oldpv7 != newpv7) {
			{
				sb.append(Utilities.manageString("进阶效果%U:%U",
						new String[] {
								"4",
								Utilities.comparePower(oldItem.power7,
										oldpv7,
										newItem.power7, newpv7)
										+ lineEnd }));
			}
		}
		

		// Colours each side green when it has a skill and muted when it shows the no-effect text.
		if (oldItem.isHasSkill() || newItem.isHasSkill()) {
			sb.append("合成技能"
					+ PowerString.makeColorString(oldItem.getSkillDesc(),
							oldItem.isHasSkill() ? 0xFF00 : 0xFADA89)
					+ " -> "
					+ PowerString.makeColorString(newItem.getSkillDesc(),
							newItem.isHasSkill() ? 0xFF00 : 0xFADA89)
					+ lineEnd);
		}

		return sb.toString();
	}

	public String getSkillDesc() {
		// A missing skill reads as the no-effect text rather than as an empty string.
		return Tool.isNullText(this.skillDesc) ? "没有效果" : this.skillDesc;
	}

	/**
	 * Starts with the item name and its inlay effect. On the first view it adds a red warning when
	 * the last inlay broke, then the success-rate hint.
	 */
	public String getAttachInfo(boolean isFirst) {
		String info = Utilities
				.manageString("您当前镶嵌的装备：%U", "\n" + this.getNameInfo() + "\n"
						+ PowerString.makeColorString(
								this.getAttachPowerDesc(true), 0xFF00));

		if (isFirst) {
			if (this.isAttachBroken()) {
				info += "\n"
						+ PowerString.makeColorString("该装备上次镶嵌失败，"
								+ "如果继续镶嵌，原镶嵌属性将清空，重新计算！", 0xFF0000);
			}
			info += Utilities.manageString("\n请选择您要镶嵌的宝石%U",
					this.getAttachRateDesc(isFirst));
		}
		return info;
	}

	/**
	 * 镶嵌成功率
	 * 
	 * @param isFirst
	 *            是否首次
	 * @return
	 */
	public String getAttachRateDesc(boolean isFirst) {
		// A broken inlay shows no rate. Otherwise fewer than 3 gems gives 100 percent and 3 or
		// more gives 50 percent; the prefix says whether the rate is for this attempt or the next.
		String info = "";
		if (this.isAttachBroken()) {
			return info;
		}
		String tips = "";
		if (isFirst) {
			tips = "成功率";
		} else {
			tips = "下次镶嵌成功率";
		}

		if (this.attachDone < 3) {
			info = tips + "100%";
		} else {
			info = tips + "50%";
		}
		info = "\n" + PowerString.makeColorString("(" + info + ")", 0xFFFF00);
		return info;
	}

	/**
	 * 镶嵌二次确定
	 * 
	 * @return
	 */
	public String getAttachTwoSureInfo() {
		// The broken-inlay warning is always appended, whatever the status bits say.
		return Utilities
				.manageString("您确定要进行镶嵌吗？\n当前宝石属性:\n%U",
						PowerString.makeColorString(
								this.getAttachPowerDesc(true), 0xFF00)
								+ "\n"
								+ PowerString
										.makeColorString(
												"该装备上次镶嵌失败，如果继续镶嵌，原镶嵌属性将清空，重新计算！",
												0xFF0000));
	}

	/**
	 * 是否镶嵌失败
	 * 
	 * @return
	 */
	public boolean isAttachBroken() {
		return (this.status & STATUS_ATTACH_BROKEN) > 0;
	}

	/**
	 * 设置镶嵌破损状态
	 * 
	 * @param flag
	 *            true：镶嵌破损
	 */
	public void setAttachBroken(boolean flag) {
		// Clears the bit first, so a false flag turns it off and a true flag sets it again.
		this.status &= ~STATUS_ATTACH_BROKEN;
		if (flag) {
			this.status |= STATUS_ATTACH_BROKEN;
		}
	}

	/**
	 * 获取镶嵌属性
	 * 
	 * @param isInAttachUI
	 * @return
	 */
	public String getAttachPowerDesc(boolean isInAttachUI) {
		// A zero id or zero value gives "". Otherwise the text is followed by either a broken
		// marker or the gem count, shown as done/capacity when isInAttachUI is true.
		if (this.attachPower == 0 || this.attachValue == 0) {
			return "";
		}

		String info = Define.getPowerDesc(this.attachPower, this.attachValue);

		// A broken inlay replaces the count with the broken marker.
		if (this.isAttachBroken()) {
			info += "(镶嵌破损)";
		} else {
			if (isInAttachUI) {
				info += Utilities.manageString("(镶嵌%U)", this.attachDone + "/"
						+ this.attachCount);
			} else {
				info += Utilities.manageString("(镶嵌%U)", this.attachDone + "");
			}
		}
		return info;
	}
	
	/**
	 * Each enchant pair with a nonzero id and value is listed. The label is written only once, so
	 * two pairs give one label and two texts separated by a space.
	 */
	public String getEnchantInfo()
	{
		String strinfo = "";
		if(this.enchantPower1 != 0 && this.enchantPowerValue1 != 0)
		{
			strinfo += "附魔属性: "+Define.getPowerDesc(enchantPower1, enchantPowerValue1);
		}
		if(this.enchantPower2 != 0 && this.enchantPowerValue2 != 0)
		{
			// When only the second pair exists, it still needs the label.
			if(this.enchantPower1 == 0 || this.enchantPowerValue1 == 0)
			{
				strinfo += "附魔属性: ";
			}
			strinfo += " "+Define.getPowerDesc(this.enchantPower2, this.enchantPowerValue2);
		}
		return strinfo;
	}

	/**
	 * 套装效果
	 * 
	 * @param player
	 * @return
	 */
	public String getItemSetDesc(Player player) {
		// Sets the player's second VIP level to 1 when the player has a VIP level and it is still
		// 0, before any set text is built.
		if (player!=null&&player.getVipLevel() > 0 &&  player.getVipLevel2() == 0) {
			player.setVipLevel2((byte) 1);
		}
		StringBuffer sb = new StringBuffer();
		int curSetID = this.getItemSetID();
		if (curSetID <= 0) {
			return "";
		}

		// setData holds groups of five shorts: the piece count, the effect id, the value, the VIP
		// level required and an enabled flag.
		short[] setData = GameWorld.getSuit(curSetID);
		if (setData == null || setData.length <= 0) {
			return "";
		}

		int playerEquipNum = 0;
		// The equipped count is looked up only when this item is equipped. Otherwise it stays 0
		// and no bonus shows as active.
		if (this.isEquited() && player != null && player.bag != null) {
			playerEquipNum = player.bag.getEquipItemSetNum(curSetID);
		}

		sb.append(PowerString.makeColorString("套装效果:", 0xFFFF00));

		int i=0;
		// Each pass reads one five-short group. For example, {2, p, 30, 0, 1} describes a bonus of
		// 30 for effect p with 2 pieces and no VIP level.
		while (i < setData.length) {
			//套装数量
			int num = setData[i++];

			//套装属性
			int power = setData[i++];

			//套装属性值
			short powerValue = setData[i++];

			//套装vip要求
			byte vipLevel = (byte) setData[i++];

			//是否开启
			byte effect = (byte) setData[i++];

			boolean isEffect = false;
			int color = 0xB0A67A;
			int colorvalue = 0xB0A67A;

			// For the local player the server's enabled flag decides. For any other player the
			// code checks VIP expiry and the second VIP level itself.
			if (player == GameWorld.myPlayer) {
				if (playerEquipNum >= num && effect > 0) {
					isEffect = true;
				}
			} else {

				if (playerEquipNum >= num && !GameWorld.isVipOverDue(player)
						&& player.getVipLevel2() >= vipLevel) {
					isEffect = true;
				}
			}

			if (isEffect) {
				colorvalue = 0xFFFFFF;
				color = 0xFF00;
			}

			String strvipinfo = "";

			// A positive VIP level adds a note saying the bonus only applies from that VIP level
			// upwards.
			if (vipLevel > 0 ) {
			
				strvipinfo = "("+ Utilities.manageString("只对VIP%U以上有效", vipLevel+"") + ")";
			} 
			sb.append("\n");
			sb.append(PowerString.makeColorString(Utilities.manageString(
					"%U件：%U", new String[] { num + "",
							Define.getPowerDesc(power, powerValue) }), color));
			sb.append(PowerString.makeColorString(strvipinfo, colorvalue));

		}

		return sb.toString();
	}

	/**
	 * Formats text 177 with the required level; a requirement of 1 uses a fixed label instead. The
	 * text turns red when the player's VIP level is too low or their VIP has expired.
	 */
	private String getVipDesc(Player player) {
		String strLevel = Utilities.manageString(GameText.getText(177),
				this.vipLevelReq + "");
		if (this.vipLevelReq == 1) {
			strLevel = "专用";
		}

		boolean isColor = false;
		if (player != null && player.getVipLevel() < this.vipLevelReq) {
			isColor = true;
		}

		if (!isColor) {
			if (player != null && GameWorld.isVipOverDue(player)) {
				isColor = true;
			}
		}

		// Vip装备默认显示蓝钻
		String strvip = "蓝钻";
		strLevel = strvip + strLevel;
		if (isColor) {
			strLevel = PowerString.makeColorString(strLevel, 0xFF0000);
		}

		return strLevel;
	}

	
	/**
	 * A width of -1 and no name line are passed on to composeString.
	 */
	public String getDesc(Player player) {
		return getDesc(player, -1);
	}

	public String getDesc(Player player, int allW) {
		return getDesc(player, allW, false);
	}

	/**
	 * 获得信息描述
	 * 
	 * @param player
	 * 
	 * @param allW
	 *            限制宽度
	 * @param isShowName
	 * @return
	 */
	public String getDesc(Player player, int allW, boolean isShowName) {
		// Builds the item description top to bottom: a star header, a binding and type line, and
		// for pets only a level and VIP line. Other items then get a list of {text, colour} pairs
		// for stats, effects, defences, requirements, durability and time, which
		// Utilities.composeString lays out. The info text and the set bonuses come last.
		StringBuffer sb = new StringBuffer();
		Vector strList = new Vector();
		String temStr = "";
		int itemClass = this.getItemClass();
		int _durMax = 0;

		if (isShowName) {
			sb.append(getNameInfo(false));
			sb.append("\n");
		}
		// Bound items show their stars plainly. Unbound items show a muted star line with a hint
		// that binding is needed, and with no main star the star count is shown as 0.
		if (this.ascensionStar > 0) {
			if (this.isBinded()) {
				sb.append(GameWorld.getStarInfo(this.star,
						this.ascensionStar)
						+ " "
						+ GameWorld.getUpgradeStarInfo(this.upgradeStar,
								this.upgradeAscensionStar) + "\n");
			} else {
				if (this.star <= 0) {
					if (this.upgradeStar > 0) {
						sb.append(PowerString.makeColorString(
								GameWorld.getStarInfo((byte) 0,
										this.ascensionStar)
										+ " "
										+ GameWorld.getUpgradeStarInfo(
												this.upgradeStar,
												this.upgradeAscensionStar)
										+ " " + "(绑定激活)" + "\n", 0xB0A67A));
					} else {
						sb.append(PowerString.makeColorString(
								GameWorld.getStarInfo((byte) 0,
										this.ascensionStar)
										+ " "
										+ GameWorld.getUpgradeStarInfo(
												this.upgradeStar,
												this.upgradeAscensionStar)
										+ " " + "(绑定升星)" + "\n", 0xB0A67A));
					}
				} else {
					sb.append(PowerString.makeColorString(
							GameWorld.getStarInfo(this.star, this.ascensionStar)
									+ " "
									+ GameWorld.getUpgradeStarInfo(
											this.upgradeStar,
											this.upgradeAscensionStar)
									+ " " + "(绑定激活)" + "\n", 0xB0A67A));
				}

			}

		}

		// VIP徽章位不显示绑定和类型信息
		if (this.slotPos != 17) {
			// The label follows isAutoBinding first, so an auto-binding item is never labelled as
			// already bound.
			String bingMsg = "不绑定";
			if (this.isAutoBinding()) {
				bingMsg = "自动绑定";
			} else if (this.isBinded()) {
				bingMsg = "已绑定";
			}
			sb.append(bingMsg);
			if (this.isIdentifyItem()) {
				sb.append(" 可鉴定");
			}

			// The grade label is added only for equippable items.
			sb.append("    " + Define.getItemTypeString(this.type));

			if (this.isCanEquip()) {
				sb.append("    "
						+ PowerString.makeColorString(Define.getGradeString(
								this.grade, this.isPetType()), Define
								.getGradeColor(this.grade)));
			}
			sb.append("\n");
		}

		// Pets stop after the level and VIP lines, so none of the stat lines below are built for
		// them.
		if (this.isPetType()) {
			sb.append(Utilities.manageString("等级%U", this.reqLv + ""));
			if (this.vipLevelReq != 0) {
				sb.append(getVipDesc(player));
			}
			return sb.toString();
		}

		// Only weapons list attack, hit rate, attack count and attack type. The damage line needs
		// both ends of the range to be nonzero.
		if (itemClass == ITEM_CLASS_WEAPON) {
			if (this.atkMin != 0 && this.atkMax != 0) {
				//攻击力
				strList.addElement(new Object[] { Utilities.manageString(
						"攻击:%U", this.atkMin + "~" + this.atkMax), null });
			}
			if (this.getItemHitRate() != 0) {
				//命中率
				strList.addElement(new Object[] { Utilities.manageString(
						"命中:%U", this.getItemHitRate() + ""), null });
			}
			//攻击次数
			if (this.atk_time != 0) {
				// The stored frequency is shown plus one, matching getEquipCompareDesc.
				strList.addElement(new Object[] { Utilities.manageString(
						"攻击次数:%U次", (this.atk_time + 1) + ""), null });
			}
			// For type 24 the attack-type line is left out, matching get(EQP_ATK_TYPE).
			if (this.type != 24) {
				strList.addElement(new Object[] { Define
						.getAtkTypeString(this.atkType), null });
			}

		}
		int color = 0xFF00;

		// Effect ids 121 and 131 are shown muted, and the value shown is boosted.
		if (this.power1 != 0 && this.powerValue1 != 0) {
			color = 0xFF00;
			if (isNotOKPower(this.power1)) {
				color = 0xB0A67A;
			}
			short pv1 = getpowerValueAdd(this.powerValue1, this.ascensionStar,
					this.star, this.isBinded(), isAscension(this.power1));
			strList.addElement(new Object[] { getPowerDesc(this.power1, pv1),
					new Integer(color) });
		}

		if (this.power2 != 0 && this.powerValue2 != 0) {
			color = 0xFF00;
			if (isNotOKPower(this.power2)) {
				color = 0xB0A67A;
			}
			short pv2 = getpowerValueAdd(this.powerValue2, this.ascensionStar,
					this.star, this.isBinded(), isAscension(this.power2));
			strList.addElement(new Object[] { getPowerDesc(this.power2, pv2),
					new Integer(color) });
		}

		if (this.power3 != 0 && this.powerValue3 != 0) {
			color = 0xFF00;
			if (isNotOKPower(this.power3)) {
				color = 0xB0A67A;
			}
			short pv3 = getpowerValueAdd(this.powerValue3, this.ascensionStar,
					this.star, this.isBinded(), isAscension(this.power3));
			strList.addElement(new Object[] { getPowerDesc(this.power3, pv3),
					new Integer(color) });
		}

		// Bind effects are muted and marked as needing binding on unbound items, and labelled with
		// text 132 on bound ones. Slot 17 gets no marker.
		int bindColor = 0xFF00;
		String bindString = "";
		if (this.slotPos != 17) {
			if (!this.isBinded()) {
				bindColor = 0xB0A67A;
				bindString = "(需绑定)";

			} else {
				bindString = "(" + GameText.getText(132) + ")";
			}
		}

		{
			String powerDesc=null;
			if (this.bindPower1 != 0 && this.bindPowerValue1 != 0) {
				short bpv1 = getpowerValueAdd(this.bindPowerValue1,
						this.ascensionStar, this.star, this.isBinded(),
						isAscension(this.bindPower1));
				// 绑定属性
				powerDesc = getPowerDesc(this.bindPower1, bpv1);
				color = bindColor;

				// Ids 121 and 131 get the muted colour and no binding marker.
				if (isNotOKPower(this.bindPower1)) {
					color = 0xB0A67A;
				} else {
					powerDesc += bindString;
				}
				if (!Tool.isNullText(powerDesc)) {
					strList.addElement(new Object[] { powerDesc,
							new Integer(color) });
				}

			}

			if (this.bindPower2 != 0 && this.bindPowerValue2 != 0) {
				short bpv2 = getpowerValueAdd(this.bindPowerValue2,
						this.ascensionStar, this.star, this.isBinded(),
						isAscension(this.bindPower2));
				// 绑定属性
				powerDesc = getPowerDesc(this.bindPower2, bpv2);

				color = bindColor;

				if (isNotOKPower(this.bindPower2)) {
					color = 0xB0A67A;
				} else {
					powerDesc += bindString;
				}

				if (!Tool.isNullText(powerDesc)) {
					strList.addElement(new Object[] { powerDesc,
							new Integer(color) });
				}
			}
		}

		//镶嵌
		strList.addElement(new Object[] { this.getAttachPowerDesc(false),
				new Integer(0xFF00) });
		//附魔
		strList.addElement(new Object[] { this.getEnchantInfo(),
				new Integer(0xFF00) });

			// The upgrade lines are added to the same list so that composeString lays them out
			// with the others.
			if(this.isUpgradeItem)
			{
				//进阶
				itemUpgradeDesc(strList);	
			}	

		if (!Tool.isNullText(this.skillDesc)) {
			// 合成技能
			strList.addElement(new Object[] { this.skillDesc, new Integer(0xFFFF00) });
		}

		// The three defences are joined into one armour line, which is left out when all of them
		// are zero.
		temStr = "";
		if (this.def_str != 0) {
			temStr += "  " + Utilities.manageString("劈砍%U", this.def_str + "");
		}
		if (this.def_agi != 0) {
			temStr += "  " + Utilities.manageString("穿刺%U", this.def_agi + "");
		}
		if (this.def_mag != 0) {
			temStr += "  " + Utilities.manageString("魔法%U", this.def_mag + "");
		}
		if (!Tool.isNullText(temStr)) {
			//护甲
			strList.addElement(new Object[] { Utilities.manageString(
					"护甲:%U", temStr), null });
		}

		// 属性需求
		temStr = "";
		// The level requirement is red when the player's level is lower.
		if (this.reqLv != 0) {
			boolean isColor = false;
			if (player != null
					&& player.get(Model.LEVEL) < this.reqLv) {
				isColor = true;
			}

			String strtemlevel = Utilities.manageString(GameText.getText(177),
					this.reqLv + "");
			temStr += isColor ? PowerString.makeColorString(strtemlevel, 0xFF0000) : strtemlevel;

		}

		if (this.vipLevelReq != 0) {
			if (this.slotPos != 17) {
				temStr += getVipDesc(player);
			}
		}

		if (this.reqStr != 0) {
			boolean isColor = false;
			if (player != null && player.get(Model.STR) < this.reqStr) {
				isColor = true;
			}

			String strtemreqstr = Utilities.manageString("%U力量", "  "
					+ this.reqStr);
			temStr += isColor ? PowerString.makeColorString(strtemreqstr, 0xFF0000) : strtemreqstr;
		}

		if (this.reqCon != 0) {
			boolean isColor = false;
			if (player != null && player.get(Model.CON) < this.reqCon) {
				isColor = true;
			}

			String strtempreqcon = Utilities.manageString("%U体质", "  "
					+ this.reqCon);
			temStr += isColor ? PowerString.makeColorString(strtempreqcon, 0xFF0000) : strtempreqcon;
		}

		if (this.reqAgi != 0) {
			boolean isColor = false;
			if (player != null && player.get(Model.AGI) < this.reqAgi) {
				isColor = true;
			}

			String strtempreqagi = Utilities.manageString("%U敏捷", "  "
					+ this.reqAgi);
			temStr += isColor ? PowerString.makeColorString(strtempreqagi, 0xFF0000) : strtempreqagi;
		}

		if (this.reqIlt != 0) {
			boolean isColor = false;
			if (player != null && player.get(Model.ILT) < this.reqIlt) {
				isColor = true;
			}

			String strtempreqilt = Utilities.manageString("%U智力", "  "
					+ this.reqIlt);
			temStr += isColor ? PowerString.makeColorString(strtempreqilt, 0xFF0000) : strtempreqilt;
		}

		if (this.reqWis != 0) {
			boolean isColor = false;
			if (player != null && player.get(Model.WIS) < this.reqWis) {
				isColor = true;
			}

			String strtempreqwis = Utilities.manageString("%U感知", "  "
					+ this.reqWis);
			temStr += isColor ? PowerString.makeColorString(strtempreqwis, 0xFF0000) : strtempreqwis;
		}

		if (!Tool.isNullText(temStr)) {
			strList.addElement(new Object[] { Utilities.manageString(
					"需求%U", temStr), null });
		}

		// The area line needs a value of 0 or more, and the duration line needs more than 1 round.
		if (itemClass == Item.ITEM_CLASS_USE_ITEM) {
			if (this.area >= 0) {
				strList.addElement(new Object[] { Utilities.manageString("范围:%U",
						Define.getSkillAreaString(this.area)), null });
			}
			if (this.round > 1) {
				strList.addElement(new Object[] { Utilities.manageString("持续%U回合",
						this.round + ""), null });
			}
		}

		// 耐久
		if (this.slotPos != 17) {
			// The maximum includes the player's bonuses, and a zero maximum hides the durability
			// line. A broken item's durability line is red.
			_durMax = getDurMax(player);
			if (_durMax != 0) {
				color = 0xFF00;
				String str = Utilities.manageString("耐久:%U", this.durability
						+ "/" + _durMax);
				if (this.durability <= 0) {
					strList.addElement(new Object[] { str, new Integer(0xFF0000) });
				} else {
					strList.addElement(new Object[] { str, null });
				}
			}

		}
		// Time items show a red expired line, or the remaining time in green. In slot 17 the label
		// changes, and an expired item is described as not activated when the player's VIP level
		// is below 2.
		if (this.isTimeItem()) {
			String timeStr;
			color = 0xFF00;

			timeStr = "时效:";
			if (this.slotPos == 17) {
				timeStr = "VIP期限:";
			}

			if (this.isExpired()) {
				if (this.slotPos == 17
						&& player.getVipLevel() < 2) {
					timeStr += "未激活";
				} else {
					timeStr += "已过期";
				}
				color = 0xFF0000;
			} else {
				timeStr += this.getTimeStr();
			}
			strList.addElement(new Object[] { timeStr, new Integer(color) });
		}

		// The list is laid out within allW; the 2 is passed on to Utilities.composeString.
		sb.append(Utilities.composeString(strList, allW, 2));

		// 信息
		temStr = this.getInfo();
		if (!Tool.isNullText(temStr)) {
			sb.append(temStr);
			sb.append("\n");
		}

		// Set bonuses come last, after the info text.
		sb.append(getItemSetDesc(player));

		return sb.toString();
	}

	/**
	 * Adds one {text, colour} pair for each upgrade slot with a nonzero id and value. The default
	 * colour is blue, and grey is used when the item is unbound or the id is 121 or 131.
	 */
	public void itemUpgradeDesc(Vector strList) {
		if(strList==null)
		{
			strList = new Vector();
		}
		
		int defalultcolor = 0x3FBCFF;
		int color;
		String powerDesc=null;
		String bindString = "";
		if (this.slotPos != 17) {
			if (!this.isBinded()) {
				bindString = "(需绑定)";

			} else {
				bindString = "(" + GameText.getText(132) + ")";
			}
		}
		if (this.power4 != 0 && this.powerValue4 != 0) {
			color = defalultcolor;

			
			// The grey is applied without skipping the line, so unbound items still list their
			// upgrade effects.
			if (!this.isBinded() || isNotOKPower(this.power4)	) {
				color = 0x6B6B6B;
			} 
				short pv4 = getpowerValueAdd(this.powerValue4, this.upgradeAscensionStar,
						this.upgradeStar, this.isBinded(),
						isAscension(this.power4));
				 powerDesc = getPowerDesc(this.power4, pv4);
				// The binding marker is added to every upgrade effect except ids 121 and 131.
				if (!isNotOKPower(this.power4)) {
					powerDesc += bindString;
				}
				strList.addElement(new Object[] { powerDesc,
						new Integer(color) });
		}

		powerDesc=null;
		if (this.power5 != 0 && this.powerValue5 != 0) {
			color = defalultcolor;

			if (!this.isBinded() || isNotOKPower(this.power5)) {
				color = 0x6B6B6B;
			} 
				short pv5 = getpowerValueAdd(this.powerValue5, this.upgradeAscensionStar,
						this.upgradeStar, this.isBinded(),
						isAscension(this.power5));
				powerDesc = getPowerDesc(this.power5, pv5);
				if (!isNotOKPower(this.power5)) {
					powerDesc += bindString;
				}

				strList.addElement(new Object[] { powerDesc,
						new Integer(color) });
		}

		powerDesc=null;
		if (this.power6 != 0 && this.powerValue6 != 0) {
			color = defalultcolor;

			if (!this.isBinded() || isNotOKPower(this.power6)) {
				color = 0x6B6B6B;
			}
				short pv6 = getpowerValueAdd(this.powerValue6, this.upgradeAscensionStar,
						this.upgradeStar, this.isBinded(),
						isAscension(this.power6));
			powerDesc=getPowerDesc(this.power6, pv6);
				if (!isNotOKPower(this.power6)) {
					powerDesc += bindString;
				}
				strList.addElement(new Object[] { powerDesc,
						new Integer(color) });
		}

		powerDesc=null;
		if (this.power7 != 0 && this.powerValue7 != 0) {
			color = defalultcolor;

			if (!this.isBinded() || isNotOKPower(this.power7)) {
				color = 0x6B6B6B;
			} 
					 short pv7 = getpowerValueAdd(this.powerValue7, this.upgradeAscensionStar,
								this.upgradeStar, this.isBinded(),
								isAscension(this.power7));
				powerDesc=getPowerDesc(this.power7, pv7);
				if (!isNotOKPower(this.power7)) {
					powerDesc += bindString;
				}

				strList.addElement(new Object[] { powerDesc,
						new Integer(color) });
		
	}
	}

	/**
	 * Ids 121 and 131 are the ones the description code shows muted and without binding markers.
	 */
	private static boolean isNotOKPower(int powerID) {
		if (powerID == 121
				|| powerID == 131) {
			return true;
		}
		return false;
	}

	/**
	 * Rounds the remaining time up to whole minutes. For example, 90,500 ms is 1 minute with a
	 * remainder, so it shows as 2 minutes; a time already past gives "".
	 */
	protected String getTimeStr() {
		long time = this.expireTime - System.currentTimeMillis();
		if (time <= 0) {
			return "";
		}

		//转换为分钟
		int min = (int) (time / 60000);
		if (time % 60000 > 0) {
			min++;
		}

		return Utilities.getTimeStrByMin(min, true);
	}

	/**
	 * Id 131 gives "", so callers that check for empty text drop its line.
	 */
	protected String getPowerDesc(int power, short value) {
		if (power == 131) {
			return "";
		} else {
			return Define.getPowerDesc(power, value);
		}
	}

	public String getIconString(int num) {
		return PowerString.makeItemIconString(this.bagIcon, this.grade, num);
	}

	/**
	 * The name is coloured by grade, and upgrade items get a yellow tag.
	 */
	public String getNameInfo(boolean isHasIcon) {
		int color = Define.getGradeColor(this.grade);
		String nameText = PowerString.makeColorString(this.name, color);
		String strupgradeitem="";
		if(this.isUpgradeItem)
		{
			strupgradeitem = PowerString.makeColorString("(进阶)", 0xFFFF00);
		}
	
		return isHasIcon ? getIconString(0) + nameText+strupgradeitem : nameText+strupgradeitem;		
	}

	public String getNameInfo() {
		return getNameInfo(true);
	}

	/**
	 * The description width is 14 less than the given width.
	 */
	public String getItemInfo(int w) {
		String name = this.getNameInfo();
		String desc = this.getDesc(GameWorld.myPlayer, w - 14);

		return name + "\n" + desc;
	}

	/**
	 * Places rewards two to a line by index parity: even indexes end with spaces, odd ones with a
	 * newline. A skipped null still uses up its index, so it shifts the pairing. A null array
	 * gives "".
	 */
	public static String getRewardItemListDesc(Item[] itemList) {
		if (itemList != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < itemList.length; i++) {
				Item item = itemList[i];
				if (item == null) {
					continue;
				}
				sb.append(item.getRewardDesc());
				if ((i & 0x01) == 0) {
					sb.append("    ");
				} else {
					sb.append("\n");
				}
			}

			return sb.toString();
		}

		return "";
	}

	/**
	 * A quantity of 1 or less is passed as 0, so single items are shown without a count.
	 */
	public String getRewardDesc() {
		int num = this.quantity;
		if (num <= 1) {
			num = 0;
		}

		return getIconString(num) + getNameInfo(false);
	}

	/**
	 * 查看道具信息
	 * 
	 * @return
	 */
	public boolean doViewItem() {
		// The server is asked only once per item. After a successful parse STATUS_GET_INFO stays
		// set, and later calls go straight to the dialog.
		if (!this.isStatusBit(Item.STATUS_GET_INFO)) {
			Message sendMsg = MsgHandler.createItemInfoMsg(id);

			if (!MsgHandler.waitForRequest(sendMsg)) {
				return false;
			}
            
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if (receiveMsg == null) {
				return false;
			}

			try {
				// Only the template part is read, so quantity, slot and status keep their current
				// values.
				fromBytesAtts2(this, receiveMsg);
				// The viewed item is shown at full durability.
				this.durability = this.durMax;

				// The suit data comes from the same message, after the item fields, so it must be
				// read after them.
				MsgHandler.processGetSuitInfoMsg(receiveMsg);

				this.setStatusBit(true, Item.STATUS_GET_INFO);
			} catch (Exception ex) {
				return false;
			}
		}

		// The dialog opens only on success. Every failure returns false without showing it.
		UIHandler.alertMessage(this.name, this.getDesc(GameWorld.myPlayer),
				6, true);
		return true;
	}
	
	/**
	 * Same caching as doViewItem, keyed by mail id and the attachment index stored in slotPos. It
	 * parses the full instance layout; a parse error returns false and the item is asked for again.
	 */
	public boolean doMailViewItem(Mail mail)
	{
		boolean doflag=false;
		if(mail==null)
		{
			return doflag;
		}
		if(!this.isStatusBit(Item.STATUS_GET_INFO))
		{
			// The attachment index is narrowed to a byte for the request.
			Message message=MsgHandler.createMailSeeItem(mail.id, (byte)this.slotPos);
			if(!MsgHandler.waitForRequest(message))
			{
				return doflag;
			}else
			{
				Message receiveMsg=MsgHandler.getReceiveMsg();
				if(receiveMsg==null)
				{
					return doflag;
				}
				try {
					// Unlike doViewItem, durability is not reset afterwards, so the mailed item
					// shows the durability the server sent.
					fromBytesAtts1(this, receiveMsg);
					fromBytesAtts2(this, receiveMsg);
					MsgHandler.processGetSuitInfoMsg(receiveMsg);
					this.setStatusBit(true, Item.STATUS_GET_INFO);
				} catch (Exception e) {
					return doflag;
				}
				
			}
		}
		UIHandler.alertMessage(this.name, this.getDesc(GameWorld.myPlayer),
				6, true);
		doflag=true;
		return doflag;
	}

	// 一键恢复快捷物品
	public static Item getOneKeyQuickHP() {
		// A local shortcut entry that is never sent to the server. Its negative id keeps it apart
		// from real items.
		Item item = new Item();
		item.name = "一键恢复";
		item.id = ITEM_ID_QUICK_FILL_HP;
		item.bagIcon = 17;
		item.grade = 1;
		item.setInfo("自动使用背包回复药,回复生命。");
		return item;
	}

	public static Item getOneKeySpriteGuide() {
        Item item = new Item();
        item.name = "精灵助手";
        item.id = ITEM_ID_SPRITE_GUIDE;
        item.bagIcon = 36;
        item.grade = 4;
        item.setInfo("使用精灵助手");
        return item;
    }
	
	public static Item getOneKeyWorldShop() {
        Item item = new Item();
        item.name = "商城";
        item.id = ITEM_ID_WORLD_SHOP;
        item.bagIcon = 28;
        item.grade = 4;
        item.setInfo("进入商城");
        return item;
    }

	/**
	 * 宝石镶嵌时，需将相同镶嵌属性隐藏起来
	 * 
	 * @param power
	 *            需要鉴定的属性ID
	 * @return true：宝石或强化属性
	 */
	public static boolean isReplaceInlayGem(short power) {
		// Effect ids 1, 3, 5, 7 and 9 return true; every other id returns false.
		switch (power) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 9:
			return true;
		default:
			break;
		}

		return false;
	}
	 
	public boolean isAscension(short power)
	{
	// Returns false for the listed ids and true for all others. getpowerValueAdd never boosts a
	// listed id, so 121 and 131 are never boosted.
	switch (power) {
	case 80:
	case 81:
	case 82:
	case 84:
	case 85:
	case 86:
	case 87:
	case 88:
	case 89:
	case 90:
	case 91:
	case 92:
	case 93:
	case 94:
	case 95:
	case 96:
	case 97:
	case 99:
	case 100:
	case 101:
	case 102:
	case 103:
	case 104:
	case 105:
	case 106:
	case 107:
	case 108:
	case 109:
	case 110:
	case 111:
	case 112:
	case 113:
	case 114:
	case 115:
	case 116:
	case 117:
	case 118:
	case 119:
	case 121:
	case 131:
	case 145:
	case 146:
	case 147:
	case 148:
	case 149:
	case 150:
	case 151:
	case 152:
	case 153:
	case 154:
	case 155:
	case 156:
	case 157:
	case 158:
	case 159:
	case 160:
	case 161:
	case 162:
	case 163:
	case 164:
	case 165:
	case 166:
	case 176:
	case 177:
	case 179:
	case 180:
	case 181:
	case 182:
	case 183:
	case 184:
	case 185:
	case 186:
		return false;
	
	default:
		break;
	}

		return true;
	}
	
	public boolean isVipTimeItem()
	{
		// Accepts ids from VIP_ITEM_SIGN_START up to VIP_TIEM_ITEM_SIGN_START, both inclusive,
		// which is a subset of isVipSignItem.
		return VIP_ITEM_SIGN_START <= this.id
				&& this.id <= VIP_TIEM_ITEM_SIGN_START;
	}
	
	public boolean isVipSignItem() {
		return VIP_ITEM_SIGN_START <= this.id
				&& this.id <= VIP_ITEM_SIGN_END;
	}
	

	/**
	 * Builds newline-separated coloured lines for the boosted main and bind effects with the same
	 * colour rules as getDesc, then a time line for VIP time items, then the raw info field.
	 */
	public String getVipSignItemInfo(boolean isShowTime)
	{
		String strInfo = "";
		int color;
		if (this.power1 != 0 && this.powerValue1 != 0) {
			color = 0xFF00;

			if (isNotOKPower(this.power1)) {
				color = 0xB0A67A;
			} 
			
			short pv1 = getpowerValueAdd(this.powerValue1, this.ascensionStar,
					this.star, this.isBinded(), isAscension(this.power1));
			String powerDesc = getPowerDesc(this.power1, pv1);
			if (!Tool.isNullText(powerDesc)) {
				strInfo+=PowerString.makeColorString(powerDesc, color)+"\n";
			}
		}
		if (this.power2 != 0 && this.powerValue2 != 0) {
			color = 0xFF00;

			if (isNotOKPower(this.power2)) {
				color = 0xB0A67A;
			} 
				short pv2 = getpowerValueAdd(this.powerValue2, this.ascensionStar,
						this.star, this.isBinded(), isAscension(this.power2));
				String powerDesc = getPowerDesc(this.power2, pv2);
				if (!Tool.isNullText(powerDesc)) {
					strInfo+=PowerString.makeColorString(powerDesc, color)+"\n";
				}
		}
		
		if (this.power3 != 0 && this.powerValue3 != 0) {
			color = 0xFF00;

			if (isNotOKPower(this.power3)) {
				color = 0xB0A67A;
			} 
				short pv3 = getpowerValueAdd(this.powerValue3, this.ascensionStar,
						this.star, this.isBinded(), isAscension(this.power3));
				String powerDesc = getPowerDesc(this.power3, pv3);
				if (!Tool.isNullText(powerDesc)) {
					strInfo+=PowerString.makeColorString(powerDesc, color)+"\n";
				}
				
		}
		
		int bindColor = 0xFF00;
		String bindString = "";
		if (this.slotPos != 17) {
			if (!this.isBinded()) {
				bindColor = 0xB0A67A;
				bindString = "(需绑定)";

			} else {
				bindString = "(" + GameText.getText(132) + ")";
			}
		}
		
		if (this.bindPower1 != 0 && this.bindPowerValue1 != 0) {
			short bpv1 = getpowerValueAdd(this.bindPowerValue1, this.ascensionStar,
					this.star, this.isBinded(), isAscension(this.bindPower1));
			String powerDesc = getPowerDesc(this.bindPower1, bpv1);
			color = bindColor;
			if (isNotOKPower(this.bindPower1)) {
				color = 0xB0A67A;
			}
			else
			{
				powerDesc+=bindString;
			}
			if (!Tool.isNullText(powerDesc)) {
				strInfo+=PowerString.makeColorString(powerDesc, color)+"\n";
			}
		}
		
		if (this.bindPower2 != 0 && this.bindPowerValue2 != 0) {
			short bpv2 = getpowerValueAdd(this.bindPowerValue2, this.ascensionStar,
					this.star, this.isBinded(), isAscension(this.bindPower2));
			String powerDesc = getPowerDesc(this.bindPower2, bpv2);
			
			color = bindColor;
			if (isNotOKPower(this.bindPower2)) {
				color = 0xB0A67A;
			}
			else
			{
				powerDesc+=bindString;
			}
			if (!Tool.isNullText(powerDesc)) {
				strInfo+=PowerString.makeColorString(powerDesc, color)+"\n";
			}
		}
		
		// The time line does not check expiry: for an expired item getTimeStr returns "", and only
		// the label is shown.
		if(isVipTimeItem())
		{
			 color=0xFF00;
			 String timeStr = "时效:";
			 if (this.slotPos == 17) {
				 timeStr = "VIP期限:";
			 }
			 timeStr += this.getTimeStr();
			 strInfo+=PowerString.makeColorString(timeStr, color)+"\n";
		}
		
		// Appends info directly rather than through getInfo, so a stored "0" would be shown.
		strInfo += this.info;
		
		return strInfo;
	}
	
}
