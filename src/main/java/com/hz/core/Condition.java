/*
 * Models one requirement that a player must meet, such as a level, a stat threshold, money, an
 * item or a finished mission. It is read from a stream as a type tag, an inversion flag and a
 * payload. isConditionOfSatisfy re-reads the payload on each call and compares it with live player
 * or GameWorld state. getConditionDesc and getAcceptConditionDesc decode the same payload into
 * coloured text for display. The kill-monster payload also carries a progress counter, and
 * setKilledMonsterNum rewrites it in place; updateHaveItemNum only reports item progress into a
 * caller's buffer.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameWorld;
import com.hz.string.PowerString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Each instance pairs a type constant below with a raw payload whose layout is given in that
 * constant's comment. Every reader must consume the fields in exactly that order, or later fields
 * are misread.
 */
public class Condition {
	// 无条件
	public static final byte CONDITION_NONE = 0;
	// 等级 1个Byte 等级
	public static final byte CONDITION_LEVEL = 1;
	// 杀怪 1个Short 怪物ID, 1个UTF 怪物名称, 1个Byte 消灭数目, 1个Byte 当前已经击杀的怪物数
	public static final byte CONDITION_KILL_MONSTER = 2;
	// 金钱 1个Int 所需数目
	public static final byte CONDITION_MONEY = 3;
	// 金钱 1个Int 所需数目
	public static final byte CONDITION_MONEY2 = 4;
	// 金钱 1个Int 所需数目
	public static final byte CONDITION_MONEY3 = 5;
	// 功勋 1个Short 所需数目
	public static final byte CONDITION_HONOR = 6;
	// 物品 1个Int 物品ID, 1个UTF 物品名, 1个Byte 所需数目
	public static final byte CONDITION_HAVE_ITEM = 7;
	// 身上装备有该装备 1个Int 装备ID, 1个UTF 装备名
	public static final byte CONDITION_EQUIP_ITEM = 8;
	// 完成任务 1个Short 任务ID, 1个UTF 任务名
	public static final byte CONDITION_MISSION_DONE = 9;
	// 接受任务  1个Short 任务ID, 1个UTF 任务名
	public static final byte CONDITION_MISSION_DOING = 10;
	// 种族 1个Byte 种族
	public static final byte CONDITION_SCHOOL = 11;
	// 到达地图 1个Short 地图ID, 1个UTF 地图名
	public static final byte CONDITION_IN_MAP = 12;
	// 提交任务到此为止 1个Byte 月 ,1个Byte 日
	public static final byte CONDITION_AFTER_DATE = 13;
	// 提交任务到此为止 1个Byte 小时 ,1个Byte 分
	public static final byte CONDITION_AFTER_TIME = 14;
	// 性别 无
	public static final byte CONDITION_SEX = 15;
	// 在任意帮会中 无
	public static final byte CONDITION_IN_GUILD = 16;
	// 是否带有某个BUFF 1个Byte Buff ID
	public static final byte CONDITION_HAVE_BUFF = 17;

	// 血量 1个Int HP数
	public static final byte CONDITION_PLAYER_HP = 18;
	// 魔量 1个Int MP数
	public static final byte CONDITION_PLAYER_MP = 19;
	// 体质 1个Short 数目
	public static final byte CONDITION_PLAYER_CON = 20;
	// 力量 1个Short 数目
	public static final byte CONDITION_PLAYER_STR = 21;
	// 智力 1个Short 数目
	public static final byte CONDITION_PLAYER_ITL = 22;
	// 敏捷 1个Short 数目
	public static final byte CONDITION_PLAYER_AGI = 23;
	// VIP 1个Byte VIP等级需求数目
	public static final byte CONDITION_VIP = 24;
	// 在某城内
    public static final byte CONDITION_CITY_ID = 25;
	// 城市规模 1个Byte 城市规模
    public static final byte CONDITION_CITY_SCALE = 26;
	// 城市等级 1个Byte 城市等级
    public static final byte CONDITION_CITY_LEVEL = 27;
	// 完成城市支线 1个Byte 支线完成数目
    public static final byte CONDITION_CITY_BRANCH = 28;
	// 城市繁荣度 1个Int 繁荣度需求数目
    public static final byte CONDITION_CITY_DEGREE = 29;
	// 所需城市军力 1个Int 军力需求数目
    public static final byte CONDITION_CITY_ARMY = 30;
	// 城主 无
    public static final byte CONDITION_CITY_ISMASTER = 31;
	// 职业 1个Byte 职业
    public static final byte CONDITION_JOB = 32;
	// 官阶为 1个Byte 官阶
    public static final byte CONDITION_COUNTRY_RANK = 33;
	// 官阶达到 1个Byte 官阶
    public static final byte CONDITION_COUNTRY_RANK_2 = 34;
	/**
	 * Selects both the payload layout and the check that checkCondition applies. It is set only in
	 * the constructor.
	 */
	private byte type;
	/**
	 * Any nonzero value inverts the result of checkCondition, applied after the type-specific
	 * test.
	 */
	public byte not;
	/**
	 * Raw payload bytes read by fromBytes. For kill-monster conditions, setKilledMonsterNum
	 * replaces this array with a freshly encoded copy.
	 */
	public byte[] data;

	/**
	 * Only the type is set here. not stays 0 and data stays null until the caller fills them in,
	 * as fromBytes does.
	 */
	public Condition(byte type) {
		this.type = type;
	}

	/**
	 * The wire layout is a type byte, a not byte, an unsigned length byte and then that many
	 * payload bytes. The & 0xFF keeps lengths above 127 positive, so a length byte of 0xC8 reads
	 * as 200 rather than -56. readFully throws if the stream ends before the payload is complete.
	 */
	public static Condition fromBytes(DataInputStream dis) throws Exception {
		Condition condition = new Condition(dis.readByte());
		
		condition.not = dis.readByte();	
		int dataNum=dis.readByte()&0xFF;
		byte[] data=new byte[dataNum];
		dis.readFully(data);
		condition.data = data;
		return condition;
	}

	/**
	 * A new stream over data is built on every call, so repeated checks always start at the first
	 * payload field. Any exception from checkCondition, such as a payload too short for its type,
	 * makes this return false. That happens before the not flag is applied, so an inverted
	 * condition with a broken payload also fails.
	 */
	public boolean isConditionOfSatisfy(Player player) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		boolean isSatisfy;
		try {
			isSatisfy = checkCondition(player, dis);
		} catch (Exception e) {
			return false;
		} 
		finally {
			Tool.safeCloseInputStream(bais);
			Tool.safeCloseInputStream(dis);
		}
		return isSatisfy;
	}

	/**
	 * A null player is rejected before the not flag is applied, so it fails even for inverted
	 * conditions. isTrue starts as true, so an unlisted type, and any case that leaves it
	 * untouched, passes. Most numeric cases pass when the current value is at least the required
	 * one.
	 */
	private boolean checkCondition(Player player, DataInputStream dis)
			throws Exception {
		if (player == null) {
			return false;
		}
		boolean isTrue = true;
		switch (type) {
		case CONDITION_NONE:
			isTrue = true;
			break;
		case CONDITION_LEVEL:
			// The level is a signed byte, so the stored requirement ranges from -128 to 127.
			byte level = dis.readByte();
			if (player.getLevel() >= level) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case CONDITION_KILL_MONSTER:
			// Progress is taken from the payload itself, not from the player, and kept current by
			// setKilledMonsterNum. For example, need 5 with current 3 fails, and current 5 passes.
			dis.readShort();// monsterID
			dis.readUTF();// monsterName
			byte monsterNeed = dis.readByte();
			byte monsterCurrent = dis.readByte();
			if (monsterCurrent >= monsterNeed) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case CONDITION_MONEY:
			int money1 = dis.readInt();
			if (player.get(Model.MONEY1) >= money1) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		// MONEY2 is tried first, then MONEY1 is accepted as a fallback when MONEY2 falls
		// short.
		case CONDITION_MONEY2:
			int money2 = dis.readInt();
			if (player.get(Model.MONEY2) >= money2) {
				isTrue = true;
			} else {
				isTrue = false;
			}

			if (!isTrue) {
				if (player.get(Model.MONEY1) >= money2) {
					isTrue = true;
				} else {
					isTrue = false;
				}
			}
			break;
		case CONDITION_MONEY3:
			int money3 = dis.readInt();
			if (player.get(Model.MONEY3) >= money3) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case CONDITION_HONOR:
			short honor = dis.readShort();
			if (player.get(Model.COUNTRY_HONOR) >= honor) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case CONDITION_HAVE_ITEM:
			int itemID = dis.readInt();
			dis.readUTF(); // item name
			byte itemNeed = dis.readByte();
			// Unlike the kill counter, the item count is queried live from the player's bag on
			// each check.
			int itemCurrent = player.getItemNumByIdInBag(itemID);
			if (itemCurrent >= itemNeed) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case CONDITION_EQUIP_ITEM:
			int equipID = dis.readInt();
			dis.readUTF();// item name
			isTrue = player.isEquipItemByIdInEquip(equipID);
			break;
		case CONDITION_MISSION_DONE:
			short missionID1 = dis.readShort();
			dis.readUTF(); // mission name
			isTrue = Mission.isMissionFinish(player, missionID1);
			break;
		case CONDITION_MISSION_DOING:
			short missionID2 = dis.readShort();
			dis.readUTF(); // mission name
			// The mission counts as accepted whenever the player currently holds it, whatever its
			// progress.
			Mission mission = player.getMissionById(missionID2);
			if (mission != null) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case CONDITION_SCHOOL:
			byte race = dis.readByte();
			if (player.getRace() == race) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case CONDITION_IN_MAP:
			short mapID = dis.readShort();
			dis.readUTF(); // map name
			// This compares the map GameWorld reports as current, not a value read from the player
			// argument.
			if (GameWorld.getCurMapID() == mapID) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case CONDITION_AFTER_DATE:
			dis.readByte(); // month
			dis.readByte(); // day
			// 日期不参与判断
			break;
		case CONDITION_AFTER_TIME:
			dis.readByte(); // hour
			dis.readByte(); // minute
			// 时间不参与判断
			break;
		// Passes only when SEX is 0, matching the text shown for this type in
		// getAcceptConditionDesc.
		case CONDITION_SEX:
			if (player.get(Model.SEX) == 0) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		// The buff ID is consumed but no buff is looked up, so isTrue keeps its starting value of
		// true.
		case Condition.CONDITION_HAVE_BUFF:
			dis.readByte();// buffId
			break;
		case CONDITION_PLAYER_HP:
			int hp = dis.readInt();
			if (player.get(Model.HP) >= hp) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case CONDITION_PLAYER_MP:
			int mp = dis.readInt();
			if (player.get(Model.MP) >= mp) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case CONDITION_PLAYER_CON:
			short con = dis.readShort();
			if (player.get(Model.CON) >= con) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case CONDITION_PLAYER_STR:
			short str = dis.readShort();
			if (player.get(Model.STR) >= str) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case CONDITION_PLAYER_ITL:
			short itl = dis.readShort();
			if (player.get(Model.ILT) >= itl) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case CONDITION_PLAYER_AGI:
			short agi = dis.readShort();
			if (player.get(Model.AGI) >= agi) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case Condition.CONDITION_VIP:
			byte needViplevel = dis.readByte();
			// The outer test admits a player who is VIP by GameWorld or who has a positive
			// getSuperQqLevel. Either level may then meet the need: with need 3, VIP level 1 and
			// super level 4, the check passes.
			if(GameWorld.isVip(player) || player.getSuperQqLevel()>0){
				if(player.getVipLevel()>=needViplevel || player.getSuperQqLevel()>=needViplevel){
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			} else{
				isTrue = false;
			}			
			break;
		// Both types read no payload and leave isTrue true.
		case CONDITION_IN_GUILD:			
		case CONDITION_CITY_ID:
			break;
		case CONDITION_CITY_SCALE:
			// The byte is widened to int and compared with the shared GameWorld city state, not
			// with anything on the player argument.
			int value = dis.readByte();
			if(GameWorld.cityScale  >= value){
				isTrue = true;
			}else{
				isTrue = false;
			}
			break;
		case CONDITION_CITY_LEVEL:
			value = dis.readByte();
			if(GameWorld.cityLevel  >= value){
				isTrue = true;
			}else{
				isTrue = false;
			}
			break;
		case CONDITION_CITY_BRANCH:
			// No payload bytes are read for this type during the check, and it passes.
			break;
		case CONDITION_CITY_DEGREE:
			value = dis.readInt();
			if(GameWorld.cityDegree  >= value){
				isTrue = true;
			}else{
				isTrue = false;
			}
			break;
		case CONDITION_CITY_ARMY:
			value = dis.readInt();
			if(GameWorld.cityArmy  >= value){
				isTrue = true;
			}else{
				isTrue = false;
			}
			break;
		case CONDITION_CITY_ISMASTER:
			// This uses GameWorld's own player ID, so the player argument plays no part in this
			// case.
			if(GameWorld.getPlayerID() == GameWorld.cityMasterId)
				isTrue = true;
			else
				isTrue = false;
			break;
			
		case CONDITION_JOB:			
			byte job = dis.readByte();
			if(player.getJob() == job)
				isTrue = true;
			else
				isTrue = false;
			break;
		case CONDITION_COUNTRY_RANK:			
			byte rank = dis.readByte();
			// Rank 8 is decided by a status bit rather than by COUNTRY_RANK, and unlike rank 2
			// this type requires an exact match.
			if(rank == 8){ // 官阶8由状态位判断
				isTrue = player.isStatusBit(8192);				
			}else{
				if(player.get(Model.COUNTRY_RANK)==rank){
					isTrue = true;
				}else{
					isTrue = false;
				}
			}
			break;
		case CONDITION_COUNTRY_RANK_2:			
			rank = dis.readByte();		
			if(player.get(Model.COUNTRY_RANK) >= rank)
					isTrue = true;
			else
				isTrue = false;
			break;
		}
		// Inversion runs for every type once the switch completes. For example, LEVEL 10 with not
		// = 1 fails for a level-12 player and passes for a level-8 player.
		if (not != 0) {
			if (isTrue) {
				isTrue = false;
			} else {
				isTrue = true;
			}
		}
		return isTrue;
	}
	
	/**
	 * An empty or null payload returns null straight away, even for types whose text needs no
	 * bytes. Any decoding exception also yields null. Types not matched in this method fall
	 * through to getAcceptConditionDesc.
	 */
	public String getConditionDesc() {
		if (data == null || data.length <= 0) {
			return null;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		String desc = null;
		try {
			StringBuffer sb = new StringBuffer();
			// The displayed progress is clamped to the requirement, so 7 kills against a need of 5
			// shows as 5/5.
			if (type == Condition.CONDITION_KILL_MONSTER) {
				dis.readShort();// ID
				String name = dis.readUTF();
				byte need = dis.readByte();
				byte current = dis.readByte();
				sb.append("消灭");
				sb.append(PowerString.makeColorString(name,
						Utilities.COLOR_YELLOW));
				if (current > need) {
					current = need;
				}
				sb.append(PowerString.makeColorString(current + "/" + need,
						Utilities.COLOR_RED));
			} else if (type == Condition.CONDITION_HAVE_ITEM) {
				int id = dis.readInt();
				String name = dis.readUTF();
				byte need = dis.readByte();
				// The item count comes from GameWorld.myPlayer rather than from the payload, so
				// the text reflects the local player's bag at the moment it is built.
				int current = GameWorld.myPlayer.getItemNumByIdInBag(id);
				sb.append("获得");
				sb.append(PowerString.makeColorString(name,
						Utilities.COLOR_YELLOW));
				if (current > need) {
					current = need;
				}
				sb.append(PowerString.makeColorString(current + "/" + need,
						Utilities.COLOR_RED));
			} else if (type == Condition.CONDITION_MISSION_DONE) {
				short id = dis.readShort();
				String name = dis.readUTF();
				// The mission name is shown in green once the local player has finished that
				// mission, and in red otherwise.
				sb.append(Utilities.manageString("完成任务<%U>",
						PowerString.makeColorString(name, Mission
								.isMissionFinish(GameWorld.myPlayer, id) ? Utilities.COLOR_GREEN
								: Utilities.COLOR_RED)));
			} else if (type == Condition.CONDITION_HONOR) {
				short honor = dis.readShort();
				sb.append(Utilities.manageString("需求贡献值%U", PowerString
						.makeColorString(honor + "", Utilities.COLOR_RED)));
			} else if (type == Condition.CONDITION_MONEY) {
				int money = dis.readInt();
				sb.append(Utilities.manageString(
						"需求%U",
						Model.getMoneyText(Model.MONEY1)
								+ PowerString.makeColorString(money + "",
										Utilities.COLOR_RED)));
			} else if (type == Condition.CONDITION_MONEY2) {
				int money = dis.readInt();
				sb.append(Utilities.manageString(
						"需求%U",
						Model.getMoneyText(Model.MONEY2)
								+ PowerString.makeColorString(money + "",
										Utilities.COLOR_RED)));
			}else if (type == Condition.CONDITION_MONEY3) {
				int money = dis.readInt();
				sb.append(Utilities.manageString(
						"需求%U",
						Model.getMoneyText(Model.MONEY3)
								+ PowerString.makeColorString(money + "",
										Utilities.COLOR_RED)));
			}else if (type == Condition.CONDITION_CITY_DEGREE) {
				int degree = dis.readInt();
				sb.append(Utilities.manageString(
						"需求城市繁荣度%U",
						PowerString.makeColorString(degree + "",
										Utilities.COLOR_RED)));
			}else if (type == Condition.CONDITION_CITY_ARMY) {
				int army = dis.readInt();
				sb.append(Utilities.manageString(
						"需求城市军力值%U",
						PowerString.makeColorString(army + "",
										Utilities.COLOR_RED)));
			} else {
				// Here sb is still empty. A type matched by neither method leaves it empty, so the
				// result is "" rather than null.
				getAcceptConditionDesc(sb, dis);
			}
			desc = sb.toString();
		} catch (Exception e) {
			return null;
		} finally {
			Tool.safeCloseInputStream(dis);
			Tool.safeCloseInputStream(bais);
		}
		return desc;
	}

	/**
	 * This appends text for types that getConditionDesc does not format itself, reading the
	 * payload in the same field order that checkCondition uses. A type not listed here appends
	 * nothing and reads nothing.
	 */
	public void getAcceptConditionDesc(StringBuffer sb,
			DataInputStream dis) throws Exception {
		if (type == CONDITION_LEVEL) {
			byte level = dis.readByte();
			sb.append(Utilities.manageString("达到%U级", PowerString
					.makeColorString(level + "", Utilities.COLOR_RED)));
		} else if (type == CONDITION_EQUIP_ITEM) {
			dis.readInt();// ITEMID
			String name = dis.readUTF();// ITEMNAME
			sb.append(Utilities.manageString("身上装备%U",
					PowerString.makeColorString(name, Utilities.COLOR_RED)));
		} else if (type == CONDITION_MISSION_DOING) {
			dis.readShort();// ID
			String name = dis.readUTF();// NAME
			sb.append(Utilities.manageString("接受任务%U",
					PowerString.makeColorString(name, Utilities.COLOR_RED)));
		} else if (type == CONDITION_SCHOOL) {
			byte race = dis.readByte();
			sb.append(Utilities.manageString("种族%U",
					PowerString.makeColorString(Define.getRaceString(race),
							Utilities.COLOR_RED)));
		}  else if (type == CONDITION_JOB) {
			byte job = dis.readByte();
			sb.append(Utilities.manageString("职业%U",
					PowerString.makeColorString(Define.getJobString(job),
							Utilities.COLOR_RED)));
		} else if (type == CONDITION_COUNTRY_RANK) {
			byte rank = dis.readByte(); 
			sb.append(Utilities.manageString("官阶为%U",
					PowerString.makeColorString(Define.getRankString(rank),
							Utilities.COLOR_RED)));							
		}else if (type == CONDITION_COUNTRY_RANK_2) {
			byte rank = dis.readByte(); 
			sb.append(Utilities.manageString("官阶达到%U",
					PowerString.makeColorString(Define.getRankString(rank),
							Utilities.COLOR_RED)));							
		} else if (type == CONDITION_IN_MAP) {
			dis.readShort();// ID
			String name = dis.readUTF();// NAME
			sb.append(Utilities.manageString("到地图%U",
					PowerString.makeColorString(name, Utilities.COLOR_RED)));
		} else if (type == CONDITION_AFTER_DATE) {
			byte month = dis.readByte();// month
			byte day = dis.readByte();// day
			// The month and day are formatted into their own string first, then coloured as one
			// unit and placed into the outer template.
			sb.append(Utilities.manageString("到%U为止", PowerString
					.makeColorString(Utilities.manageString("%U月%U日",
							new String[] { month + "", day + "" }),
							Utilities.COLOR_RED)));
		} else if (type == CONDITION_AFTER_TIME) {
			byte hour = dis.readByte();// hour
			byte minute = dis.readByte();// minute
			sb.append(Utilities.manageString("到%U为止", PowerString
					.makeColorString(Utilities.manageString("%U时%U分",
							new String[] { hour + "", minute + "" }),
							Utilities.COLOR_RED)));
		} else if (type == CONDITION_SEX) {
			// The payload is not read for this type, matching checkCondition, which reads no bytes
			// for it either.
			sb.append("男性");
		} else if (type == CONDITION_IN_GUILD) {
			sb.append("加入帮派");
		} else if (type == CONDITION_HAVE_BUFF) {
			byte id = dis.readByte();// buffId
			// The buff ID is shown as a plain number, without a colour.
			sb.append(Utilities.manageString("带有Buf%U", id + ""));
		} else if (type == CONDITION_PLAYER_HP) {
			int hp = dis.readInt();// hp
			sb.append(Utilities.manageString("生命值达到%U", PowerString
					.makeColorString(hp + "", Utilities.COLOR_RED)));
		} else if (type == CONDITION_PLAYER_MP) {
			int mp = dis.readInt();// mp
			sb.append(Utilities.manageString("法力值达到%U", PowerString
					.makeColorString(mp + "", Utilities.COLOR_RED)));
		} else if (type == CONDITION_PLAYER_CON) {
			short con = dis.readShort();// to=con
			sb.append(Utilities.manageString("体质达到%U", PowerString
					.makeColorString(con + "", Utilities.COLOR_RED)));
		} else if (type == CONDITION_PLAYER_STR) {
			short str = dis.readShort();// to=str
			sb.append(Utilities.manageString("力量达到%U", PowerString
					.makeColorString(str + "", Utilities.COLOR_RED)));
		} else if (type == CONDITION_PLAYER_ITL) {
			short ilt = dis.readShort();// to=itl
			sb.append(Utilities.manageString("智力达到%U", PowerString
					.makeColorString(ilt + "", Utilities.COLOR_RED)));
		} else if (type == CONDITION_PLAYER_AGI) {
			short agi = dis.readShort();// to=agi
			sb.append(Utilities.manageString("敏捷达到%U", PowerString
					.makeColorString(agi + "", Utilities.COLOR_RED)));
		} else if (type == Condition.CONDITION_VIP) {
			byte level = dis.readByte(); // level
			// A fixed label is placed in front of the coloured level inside the template.
			String strvipname="蓝钻";			
			sb.append(Utilities.manageString("达到%U级", strvipname
					+ PowerString.makeColorString(level + "",
							Utilities.COLOR_RED)));
		}  else if (type == Condition.CONDITION_CITY_SCALE) {
			byte scale = dis.readByte(); // scale
			sb.append(Utilities.manageString("城市规模达到%U", PowerString
					.makeColorString(scale + "", Utilities.COLOR_RED)));
		} else if (type == Condition.CONDITION_CITY_LEVEL) {
			byte level = dis.readByte(); // level
			sb.append(Utilities.manageString("城市等级达到%U", PowerString
					.makeColorString(level + "", Utilities.COLOR_RED)));
		} else if (type == Condition.CONDITION_CITY_BRANCH) {
			byte branch = dis.readByte(); // branch
			sb.append(Utilities.manageString("完成城市任务%U", PowerString
					.makeColorString(branch + "", Utilities.COLOR_RED)));
			}  else if (type == Condition.CONDITION_CITY_ISMASTER) {
			sb.append("城主");
		}
	}

	public byte getType() {
		return type;
	}
	
	/**
	 * The isClean flag skips the monster-ID match, so the counter is reset to 0 whatever monster
	 * the payload names. No progress text is produced.
	 */
	public void cleanKillMonster() {
	   setKilledMonsterNum(0, 0, true, null);
	}
	
	/**
	 * This passes the update through with isClean false, so only a matching monster ID changes the
	 * stored count.
	 */
	public void updateKilledMonsterNum(int monsterId, int ackMonsterNum, StringBuffer sb) {
		setKilledMonsterNum(monsterId, ackMonsterNum, false, sb);
	}
	
	/**
	 * This decodes the four kill-monster fields and re-encodes them with a new counter, leaving
	 * the ID, name and requirement unchanged. Conditions of other types are left untouched.
	 */
	public void setKilledMonsterNum(int monsterId, int ackMonsterNum, boolean isClean, StringBuffer sb) {
		if (type == Condition.CONDITION_KILL_MONSTER) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
		 
		 try {
			short id = dis.readShort();
			String monsterName = dis.readUTF();
			byte need = dis.readByte();
			byte current = dis.readByte();
			byte killNum = 0;
			if (!isClean) {
				// A kill for a different monster returns early and keeps the old payload. The
				// finally block still closes the streams.
				if (id == monsterId) {
					int temkillnum=current + ackMonsterNum;
					// The sum is capped at Byte.MAX_VALUE so the byte cast cannot wrap. For
					// example, current 120 plus 10 gives 127, not -126.
					if(temkillnum>Byte.MAX_VALUE){
					    temkillnum=Byte.MAX_VALUE;
					}
					killNum = (byte) (temkillnum);
				} else {
					return;
				}
				
			    // A progress line is added only on a real update. It shows the count in green once
			    // it reaches the requirement.
			    if (sb != null) {// 不为空的话
			    	sb.append(PowerString.makeColorString("任务：", Utilities.COLOR_YELLOW)
			    			+ monsterName + " "
			    			+ PowerString.makeColorString(killNum+"", killNum>=need?Utilities.COLOR_GREEN:Utilities.COLOR_RED)
			    			+ "/" + need + "\n");
			    }
			}
		 
			dos.writeShort(id);
			dos.writeUTF(monsterName);
			dos.writeByte(need);
			dos.writeByte(killNum);
			// The array is replaced only after every write succeeds. An IOException is caught and
			// swallowed, leaving the previous payload in place.
			data = baos.toByteArray();
		
		} catch (IOException e) {
			
		} finally {
			Tool.safeCloseInputStream(dis);
			Tool.safeCloseInputStream(bais);
			Tool.safeCloseOutputStream(dos);
			Tool.safeCloseOutputStream(baos);
		}}
	}
	
	/**
	 * This reports progress for a have-item condition into sb without changing data. Text is
	 * appended only when the payload's item ID equals itemID, and in that case sb must be
	 * non-null. Decoding errors are swallowed and leave sb unchanged.
	 */
	public void updateHaveItemNum(int itemID, StringBuffer sb) {
		Player player = GameWorld.myPlayer;
		if (type == Condition.CONDITION_HAVE_ITEM && player != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				try {
				 int id = dis.readInt();
				 dis.readUTF();
				 byte itemNeed = dis.readByte();
				 // The bag count is looked up before the ID comparison, so it is fetched even when
				 // the IDs do not match.
				 int itemCurrent = player.getItemNumByIdInBag(itemID);
				 // The count is shown in green once it reaches the requirement, for example
				 // "(3/3)", and in red below it, for example "(1/3)".
				 if(id == itemID)
				     sb.append("  ("+ PowerString.makeColorString(itemCurrent+"", 
			    	    itemCurrent>=itemNeed?Utilities.COLOR_GREEN:Utilities.COLOR_RED)
			    	          + "/" + itemNeed+")");
				} catch (Exception e) {
			     }			
		    }			
    }
}
