/*
 * Represents players as shown in lists (relations, country members, escort teams, actor sales,
 * master listings, monster book entries) and holds the static helpers that fill those lists from
 * server replies and act on them. Each helper builds a Message, blocks on
 * MsgHandler.waitForRequest, then reads MsgHandler.getReceiveMsg field by field in the order the
 * server writes them, so one missed or extra read shifts every later field. doShowPlayerMenu
 * builds parallel text and event vectors for a listed player's context menu, with entries chosen
 * by the screen it was opened from. A ListPlayer used as a screen's owner also keeps the
 * actor-sale and master search filters and the last fetched page, which index-based getters read
 * back. The question flow keeps static state between doOpenQuestion and answerSelect.
 */
package com.hz.actor;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.City;
import com.hz.core.Country;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.OpenVip;
import com.hz.core.PlayerBag;
import com.hz.core.Skill;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/**
 * Extends Player with list data; entries are built by the fromBytes* readers and the relation and
 * search helpers.
 */
public class ListPlayer extends Player
{
	/**
	 * Holds two kinds of time: getOnlineDesc passes it to getTimeStrByMin as a count, while
	 * getLeaveTime and getLongLeaveTime treat it as a millisecond timestamp, so its meaning
	 * depends on which reader filled it.
	 */
	public long times;

	/**
	 * Appearance index 0 to 2 for setStyleDataToIcon; relation lists of types 3 and 4 also store
	 * the shared role byte here, which getListDesc shows as 师父 for 3 and 徒弟 for 4.
	 */
	public byte model;
	/**
	 * Bit set tested with isFlag; relation lists fill it with FRIEND_FLAG_* bits, and the master
	 * list stores the server's master flag byte here.
	 */
	public byte flag;
	/**
	 * Stored as bytes, so setGridXY keeps only the low 8 bits of each coordinate; a grid x of 200
	 * reads back as -56.
	 */
	private byte gridX, gridY;

	/**
	 * Single-bit values so several can be combined in flag; a flag of 5 means both VIP and
	 * teacher.
	 */
	public final static byte FRIEND_FLAG_IS_VIP = 1;
	public final static byte FRIEND_FLAG_IS_GM = 2;
	public final static byte FRIEND_FLAG_IS_TEACHER = 4;
	public final static byte FRIEND_FLAG_IS_VIP_CQ = 8;

	// 收徒查找类型
	public static final byte ACTOR_ACCEPTDISCIPLE_FIND_TYPE_ONLINE = 1;
	public static final byte ACTOR_ACCEPTDISCIPLE_FIND_TYPE_OFFLINE = 2;
	public static final byte ACTOR_ACCEPTDISCIPLE_FIND_TYPE_ALL = 3;

	// 角色出售排序类型
	public static final byte ACTOR_SELL_FIND_ORDER_BY_DF = -1;
	public static final byte ACTOR_SELL_FIND_ORDER_BY_LEVEL_ASC = 1;
	public static final byte ACTOR_SELL_FIND_ORDER_BY_LEVEL_DESC = 2;
	public static final byte ACTOR_SELL_FIND_ORDER_BY_MONEY_ASC = 3;
	public static final byte ACTOR_SELL_FIND_ORDER_BY_MONEY_DESC = 4;

	// 角色出售查找类型
	public static final byte ACTOR_SELL_FIND_TYPE_DF = 1;
	public static final byte ACTOR_SELL_FIND_TYPE_NAME = 2;
	public static final byte ACTOR_SELL_FIND_TYPE_ID = 3;

	// 角色出售查看信息类型
	public static final byte ACTOR_SELL_INFO_TYPE_DETAIL = 1;
	public static final byte ACTOR_SELL_INFO_TYPE_ITEM = 2;
	public static final byte ACTOR_SELL_INFO_TYPE_SKILL = 3;
	public static final byte ACTOR_SELL_INFO_TYPE_PET_LIST = 4;
	public static final byte ACTOR_SELL_INFO_TYPE_PET_DATA = 5;
	public static final byte ACTOR_SELL_INFO_TYPE_STORAGE = 6;
	public static final byte ACTOR_SELL_INFO_TYPE_CITY = 7;
	public static final byte ACTOR_SELL_INFO_TYPE_COUNTRY = 8;
	public static final byte ACTOR_SELL_INFO_TYPE_STORAGE_VIP = 9;

	// 怪物图鉴列表类型
	public static final int MONSTER_BOOK_ALL_OPEN = 1;
	public static final int MONSTER_BOOK_OPEN = 2;

	public int getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}
	/**
	 * True when any bit of type is set in flag; with a combined type such as 9, either VIP or
	 * VIP_CQ is enough.
	 */
	public boolean isFlag( int type)
	{
		return (flag & type) != 0;
	}

	public void setGridXY( int gx, int gy)
	{
		gridX = (byte) gx;
		gridY = (byte) gy;
	}

	public byte getGridX()
	{
		return gridX;
	}

	public byte getGridY()
	{
		return gridY;
	}

	// 主UI进入类型
	public final static int UI_INTO_NEAR_LIST = 0;
	public final static int UI_INTO_TYPE_CHAT = 1;
	public final static int UI_INTO_FRIEND_LIST = 2;
	public final static int UI_INTO_BLACK_LIST = 3;
	public final static int UI_INTO_TEMP_TALK = 4;

	public final static int UI_INTO_COUNTRY_MEM = 5;
	public final static int UI_INTO_COUNTRY_APPLY = 6;
	public final static int UI_INTO_ESCORT_TEAM = 7;
	public final static int UI_INTO_COUNTRY_OTHER_MEM = 8;

	public final static int UI_INTO_MASTER_LIST = 9;

	public final static int UI_INTO_SOLDIER_LIST = 10;
	public final static int UI_INTO_SOLDIER_APPLY = 11;

	public final static int UI_INTO_WARTOP_LIST = 12;
	public final static int UI_INTO_PHOTO_LIST = 13;
	public final static int UI_INTO_RANK_LIST = 14;
	public final static int UI_INTO_ACTOR_SELL_LIST = 15;
	public final static int UI_INTO_MASTER_SHOP_LIST = 16;
	public final static int UI_INTO_LOTTERY_DRAW_PLAYER = 17;
	public final static int UI_INTO_ARENA_SEE_OTHER = 18;
	public final static int UI_INTO_CLOSEFRIEND_LIST = 19;

	/**
	 * Bound for the random model in getRandomCreatePlayer; setStyleDataToIcon maps models 0, 1 and
	 * 2.
	 */
	public final static int MAX_MODEL = 3;
	public final static int MAX_JOB_SELECT = 2;

	public byte jobSelectIndex;

	// 排序类型显示信息
	public final static String[] SortText = { "不限", "等级低到高", "等级高到低", "价格低到高", "价格高到低" };

	/**
	 * Selectors for addPlayerMenu, which adds each entry only when its own condition holds.
	 */
	private final static int MENU_VIEW_PHOTO = 0;
	private final static int MENU_VIEW_CARD = 1;
	private final static int MENU_VIEW_CITY = 2;
	private final static int MENU_INVITE_COUNTRY = 3;
	private final static int MENU_ADD_MASTER = 4;

	public final static short FAG_IS_PHOTO = 1;
	public final static short FAG_IS_VIP = 2;

	public String mapName = "";// 地图名称
	public String killInfo;// 杀死时信息
	public int mapId;// 地图ID
	public Item rewarditem;// 玩家杀死领奖时奖励道具
	public int rewardMoney2;// 玩家杀死领奖时奖励的钱
	public int rewardMoney3;
	public String rewardDate;
	public String winnerList;
	public int luckNum;
	public String disciple;
	public String manifesto;// 收徒宣言
	public int ownerId;
	public Object tempObj;
	public int sellPrice;// 出售的价格
	public byte actorSearchType = ACTOR_SELL_FIND_TYPE_DF;// 出售搜索的参数类型
	public String actorSearchValueName;// 出售搜索的参数值字符型
	public int actorSearchValueID;// 出售搜索的参数值数字型
	public byte actorBuyJobIndex;// 出售购买职业索引
	public byte actorBuySexIndex;// 出售购买性别索引
	public byte actorBuySortIndex;// 出售购买排序索引
	/**
	 * Last page fetched by doActorBuy, replaced on every successful call; getListPlayerInfoData
	 * reads it by index, so indexes refer to the current page only.
	 */
	Vector actorBuyList = new Vector();// 出售搜索的列表
	public byte actorMasterJobIndex;// 收徒职业索引
	public byte actorMasterStatusIndex;// 收徒状态索引
	/**
	 * Last page of master listings from doMasterList, read back by getMasterListPlayer.
	 */
	Vector masterList = new Vector();
	public GameSprite sellSprite;// 出售精灵数据
	public short countryBookNum;// 国家战书挑战剩余次数
	/**
	 * Server job IDs for the job filter; index 0 holds -1, which the menu shows as all jobs, and
	 * getJobEvent also returns -1 for an index outside the table.
	 */
	byte[] jobSortIDTable =
	{ -1, 1, 2, 3, 4, 5, 6, 10 };// 职业排行参数
	/**
	 * Sex filter IDs; -1 at index 0 means no restriction.
	 */
	byte[] sexSortIDTable =
	{ -1, 0, 1 };// 性别排行参数
	/**
	 * Order codes in the same order as SortText, so menu position i sends SortEvent[i].
	 */
	byte[] SortEvent =
	{ ACTOR_SELL_FIND_ORDER_BY_DF, ACTOR_SELL_FIND_ORDER_BY_LEVEL_ASC, ACTOR_SELL_FIND_ORDER_BY_LEVEL_DESC, ACTOR_SELL_FIND_ORDER_BY_MONEY_ASC, ACTOR_SELL_FIND_ORDER_BY_MONEY_DESC };// 排行参数

	/**
	 * Reads one country member entry in wire order: the offline time int is present only when the
	 * online flag is false, and the VIP level byte only when Tool.isBit reports 1 or 2 in the
	 * status byte. Reordering or skipping a read shifts every field after it.
	 */
	public static ListPlayer fromBytesToCountryAssingMem( Message msg)
	{
		if (msg == null)
			return null;
		ListPlayer listPlayer = new ListPlayer();
		listPlayer.setId(msg.getInt());
		listPlayer.setName(msg.getString());
		listPlayer.setLevel(msg.getByte());
		listPlayer.setJob(msg.getByte());
		listPlayer.setSex(msg.getByte());
		listPlayer.setCountryRank(msg.getByte());
		listPlayer.countryHonor = msg.getInt();
		listPlayer.countryBookNum = msg.getShort();
		boolean isOnline = msg.getBoolean();
		if (isOnline)
		{
			listPlayer.setStatusBit(STATUS_ONLINE);
		}
		else
		{
			// Kept in times, the value getOnlineDesc later formats with getTimeStrByMin.
			listPlayer.times = msg.getInt(); // 离线时间
		}
		byte status = msg.getByte();
		if (Tool.isBit(1, status) || Tool.isBit(2, status))
		{
			byte vipLevel = msg.getByte();
			listPlayer.setVipLevel(vipLevel);
		}
		// 1 marks a teacher and 2 a GM; any other value sets neither bit.
		byte newStatus = msg.getByte();
		if (newStatus == 1)
		{
			listPlayer.setStatusBit(STATUS_IS_TEACHER);
		}
		else if (newStatus == 2)
		{
			listPlayer.setStatusBit(STATUS_IS_GM);
		}
		return listPlayer;
	}

	/**
	 * Reads one escort team member: type 3 builds a plain Player, type 5 a Mercenary whose group
	 * ID short follows the type byte; the icon, name, level, job and HP fields after that are
	 * common to both.
	 */
	public static Player fromBytesToEscortTeam( Message msg)
	{
		if (msg == null)
			return null;
		int id = msg.getInt();
		byte type = msg.getByte();
		Player player = null;
		if (type == 3)
		{
			player = new Player();
		}
		else if (type == 5)
		{
			player = new Mercenary();
			((Mercenary) player).groupId = msg.getShort();
		}
		player.id = id;
		player.icon1 = msg.getInt();
		player.icon2 = msg.getInt();
		player.icon3 = msg.getInt();
		player.name = msg.getString();
		player.level = msg.getByte();
		player.job = msg.getByte();
		player.hp = msg.getInt();
		player.hpMax = msg.getInt();
		// The sprite is built last, once every appearance field has been read.
		player.setPlayerSprite(player.createSprite(false));
		return player;
	}

	/**
	 * Online players get text 174; otherwise times is formatted, text 175 replaces an empty
	 * result, and text 176 is appended to a non-empty time string.
	 */
	public String getOnlineDesc()
	{
		if (isStatusBit(STATUS_ONLINE))
			return GameText.getText(174);
		String timeStr = Utilities.getTimeStrByMin((int) times, false);
		if (Tool.isNullText(timeStr))
			return GameText.getText(175);
		return timeStr + GameText.getText(176);
	}

	/**
	 * Name, then in parentheses the level placed into text 177 followed by the job name.
	 */
	public String getWarTopNameInfo()
	{
		return getName() + " (" + Utilities.manageString(GameText.getText(177), getLevel() + "") + Define.getJobString(getJob()) + ")";
	}

	public String getMapName()
	{
		return mapName;
	}

	public void setMapName( String mapName)
	{
		this.mapName = mapName;
	}

	public long getTimes()
	{
		return times;
	}

	/**
	 * Delegates to Utilities.getPlanTime with times as the timestamp.
	 */
	public int getLongLeaveTime()
	{
		return Utilities.getPlanTime(times);
	}

	/**
	 * 获取剩余时间描述
	 * 
	 * @return
	 */
	public String getLeaveTime()
	{
		// Remaining time rounds up to whole minutes: with a 60,000 ms minute, 90,000 ms left is 1
		// minute plus a remainder, so 2 minutes are shown; a time now or in the past gives empty
		// text.
		long leaveTime = getTimes() - System.currentTimeMillis();
		if (leaveTime <= 0)
			return "";
		int min = (int) (leaveTime / Utilities.MILLIS_IN_MINUTE);
		if (leaveTime % Utilities.MILLIS_IN_MINUTE > 0)
			min++;
		return Utilities.getTimeStrByMin(min, true);
	}

	public void setTimes( long times)
	{
		this.times = times;
	}

	// 获取玩家模型
	public byte getModel()
	{
		return model;
	}

	// 设置玩家模型
	public void setModel( byte model)
	{
		this.model = model;
	}

	/**
	 * Keeps icon1 in step with the sex field: bit 0 is cleared and the new value, masked by
	 * LEN_SEX and shifted by OFFSET_SEX, is ORed in. The cleared mask must cover the same bits as
	 * that shifted field, or an old value would stay set.
	 */
	public void setSex( byte sex)
	{
		super.setSex(sex);

		icon1 &= ~1;
		icon1 |= (sex & LEN_SEX) << OFFSET_SEX;
	}

	/**
	 * Same scheme for race with bits 1 and 2 cleared first.
	 */
	public void setRace( byte race)
	{
		super.setRace(race);
		icon1 &= ~6;
		icon1 |= (race & LEN_RACE) << OFFSET_RACE;
	}

	/**
	 * Same scheme for job with bits 3 to 6 (mask 0x78) cleared first.
	 */
	public void setJob( byte job)
	{
		super.setJob(job);
		icon1 &= ~0x78;
		icon1 |= (job & LEN_JOB) << OFFSET_JOB;
	}

	/*
	 * 随机生成创建角色的玩家
	 */
	public static ListPlayer getRandomCreatePlayer()
	{
		// Sex and race come from Tool.rand(0, 1) and the job is the first one of that race; the
		// setters also update icon1, and model is drawn with the MAX_MODEL bound.
		ListPlayer player = new ListPlayer();
		player.setSex((byte) Tool.rand(0, 1));
		player.setRace((byte) Tool.rand(0, 1));
		player.initJobByRace(0);
		player.model = (byte) Tool.rand(MAX_MODEL);
		return player;
	}

	/**
	 * Remembers the choice index and sets the job from Define.getJobByRace; going through setJob
	 * also refreshes the job bits of icon1.
	 */
	public void initJobByRace( int selectIndex)
	{
		jobSelectIndex = (byte) selectIndex;
		setJob(Define.getJobByRace(race, selectIndex));
	}

	/**
	 * Rebuilds icon1 from zero, so bits not written here or by setHandAndFeet are dropped. Model 0
	 * gives hair 1 and face 1, model 1 hair 2 and face 1, model 2 hair 3 and face 2; any other
	 * model keeps hair 1 and face 1.
	 */
	public void setStyleDataToIcon()
	{
		int styleIcon = 0;
		styleIcon |= (getSex() & LEN_SEX) << OFFSET_SEX;

		int race = getRace();
		styleIcon |= (race & LEN_RACE) << OFFSET_RACE;

		int job = getJob();
		styleIcon |= (job & LEN_JOB) << OFFSET_JOB;

		styleIcon = setHandAndFeet(styleIcon);

		int hairStyle = 1;
		int faceStyle = 1;
		switch (model)
		{
		case 0:
			hairStyle = 1;
			faceStyle = 1;
			break;
		case 1:
			hairStyle = 2;
			faceStyle = 1;
			break;
		case 2:
			hairStyle = 3;
			faceStyle = 2;
			break;
		}

		styleIcon |= (hairStyle & LEN_HAIR_STYLE) << OFFSET_HAIR_STYLE;
		styleIcon |= (faceStyle & LEN_FACE_STYLE) << OFFSET_FACE_STYLE;

		setIcon1(styleIcon);
	}

	/**
	 * Returns only the event list without showing a menu (isBack is true), for callers that need
	 * the available actions.
	 */
	public static Vector doShowPlayerMenu( Model model, int type)
	{
		return doShowPlayerMenu(null, model, type, true, null);
	}

	/**
	 * Shows the menu for model under uiHandler with no extra info text.
	 */
	public static void doShowPlayerMenu( UIHandler uiHandler, Model model, int type)
	{
		doShowPlayerMenu(uiHandler, model, type, false, null);
	}

	/**
	 * Same, with info passed on to the menu.
	 */
	public static void doShowPlayerMenu( UIHandler uiHandler, Model model, int type, String info)
	{
		doShowPlayerMenu(uiHandler, model, type, false, info);
	}

	/**
	 * Returns null when model or GameWorld.myPlayer is missing or model has tab status 64. Entries
	 * go through addChoiceMenu so text i in menuList pairs with event i in eventList. The menu is
	 * shown only when isBack is false and a handler exists; the event list is returned either way.
	 */
	private static Vector doShowPlayerMenu( UIHandler uiHandler, Model model, int type, boolean isBack, String info)
	{
		if (model == null)
			return null;
		if (model.isTabStatus(64))
			return null;
		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer == null)
			return null;
		UIObject uiObj = null;
		ChatMsg chatMsg = null;
		if (uiHandler != null)
			uiObj = uiHandler.getUIObject();
		if (uiObj != null)
			chatMsg = uiObj.getChatMsg();
		boolean isShop = model.isShopMode();
		boolean isCanViewBattle = model.isBattleRemote();
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		// Voice chat channel 8 gets only the play and stop voice entries, and only for a
		// recording; with isBack set nothing is added, so the returned list is empty.
		if (type == UI_INTO_TYPE_CHAT && chatMsg != null && chatMsg.channel == 8)
		{
			if (!isBack && uiHandler != null)
			{
				if (chatMsg.isRecord())
				{
					addChoiceMenu(menuList, "播放语音", eventList, 11369);
					addChoiceMenu(menuList, "停止播放", eventList, 11370);
				}
				UIHandler.createTitleChoiceMenu(Tool.getStringArrayByVector(menuList), eventList, uiHandler, model, info);
			}
		}
		else
		{
			boolean isOtherPlayer = false;// 是否其他玩家
			// A model counts as another player when its ID differs from the own ID and is at least
			// 10; IDs under 10 never get the leading two entries.
			if (model.getId() != GameWorld.getPlayerID() && model.getId() >= 10)
				isOtherPlayer = true;
			// The actor sale list has its own entries, so the shared leading pair with events
			// 11000 and 11010 is left out there.
			if (isOtherPlayer && type != UI_INTO_ACTOR_SELL_LIST)
			{
				addChoiceMenu(menuList, GameText.getText(106), eventList, 11000);
				addChoiceMenu(menuList, GameText.getText(180), eventList, 11010);
			}
			switch (type)
			{
			case UI_INTO_NEAR_LIST:
				if (isCanViewBattle)
					addChoiceMenu(menuList, GameText.getText(181), eventList, 11280);
				// Shop mode adds event 11007 and drops the team entries below.
				if (isShop) // 摆摊面板查看玩家
				{
					addChoiceMenu(menuList, GameText.getText(137), eventList, 11007);
				}
				if (!isShop)
				{
					// The team invite entry needs the own player not to be a team member, the
					// target to have no team, and the target not to be in the own team already.
					if (!myPlayer.isMember() && !model.isPlayerTeam() && !myPlayer.hasMemberById(model.id))
						addChoiceMenu(menuList, GameText.getText(184), eventList, 11008);
					if (!myPlayer.isPlayerTeam())
					{
						addChoiceMenu(menuList, GameText.getText(16), eventList, 11009);
					}

					if (!Model.isSameTeam(myPlayer, model) && !model.isMember())
						addChoiceMenu(menuList, GameText.getText(22), eventList, 11003);
				}
				addChoiceMenu(menuList, GameText.getText(42), eventList, 11246);
				addPlayerMenu(menuList, eventList, MENU_ADD_MASTER, model);
				addChoiceMenu(menuList, GameText.getText(183), eventList, 11001);
				addChoiceMenu(menuList, GameText.getText(131), eventList, 11002);
				addPlayerMenu(menuList, eventList, MENU_INVITE_COUNTRY, model);
				addChoiceMenu(menuList, GameText.getText(135), eventList, 11005);
				addPlayerMenu(menuList, eventList, MENU_VIEW_CARD, model);
				addPlayerMenu(menuList, eventList, MENU_VIEW_PHOTO, model);
				// The last two entries appear only when Tool.isBit reports 256 in
				// GameWorld.loginSetting.
				if (Tool.isBit(256, GameWorld.loginSetting) )
				{
					addChoiceMenu(menuList, GameText.getText(182), eventList, 11290);
					addChoiceMenu(menuList, "表达好感", eventList, 11346);
				}
				break;
			case UI_INTO_TYPE_CHAT: // 聊天频道
				if (chatMsg != null)
				{
					if (chatMsg.isHaveItem()) // 查看道具
						addChoiceMenu(menuList, GameText.getText(185), eventList, 11250);
					if (chatMsg.isRecord())
					{
						addChoiceMenu(menuList, "播放语音", eventList, 11369);
						addChoiceMenu(menuList, "停止播放", eventList, 11370);
					}
					if (chatMsg.isLuckMoney())
						addChoiceMenu(menuList, "抢红包", eventList, 11041);
					if (chatMsg.isHaveMission()) // 任务
						addChoiceMenu(menuList, GameText.getText(186), eventList, 11251);
					if (chatMsg.isCountry())
						addChoiceMenu(menuList, GameText.getText(187), eventList, 11286);
					if (Tool.isBit(ChatMsg.FLAG_BIND_PHONE, chatMsg.flag) )
					{
						addChoiceMenu(menuList, GameText.getText(188), eventList, 11258);
						addChoiceMenu(menuList, GameText.getText(189), eventList, 11301);
					}
					if (Tool.isBit(ChatMsg.FLAG_IS_PHOTO, chatMsg.flag))
						addChoiceMenu(menuList, GameText.getText(190), eventList, 11038);
					if (Tool.isBit(512, chatMsg.flag))
						addChoiceMenu(menuList, "蓝钻激活", eventList, 11302);
				}
				// Entries for another player in chat; the two team entries are added only for chat
				// channels 2 and 5.
				if (isOtherPlayer)
				{
					addChoiceMenu(menuList, GameText.getText(183), eventList, 11001);
					addChoiceMenu(menuList, GameText.getText(131), eventList, 11002);
					addChoiceMenu(menuList, GameText.getText(42), eventList, 11246);
					if (chatMsg != null && (chatMsg.channel == 2 || chatMsg.channel == 5))
					{
						addChoiceMenu(menuList, GameText.getText(184), eventList, 11008);
						addChoiceMenu(menuList, GameText.getText(16), eventList, 11009);
					}
					addChoiceMenu(menuList, GameText.getText(135), eventList, 11005);
					addPlayerMenu(menuList, eventList, MENU_VIEW_CARD, model);
				}
				// Event 11241 is skipped for lucky money messages and for channel 6, event 11242
				// only for lucky money messages.
				if (chatMsg != null && chatMsg.channel != 6 && !chatMsg.isLuckMoney())
				{
					addChoiceMenu(menuList, GameText.getText(192), eventList, 11241);
				}
				if (chatMsg != null && !chatMsg.isLuckMoney())
				{
					addChoiceMenu(menuList, GameText.getText(193), eventList, 11242);
				}
				break;
			case UI_INTO_FRIEND_LIST:
				addChoiceMenu(menuList, "修改备注", eventList, 11336);
				addChoiceMenu(menuList, GameText.getText(42), eventList, 11246);
				addChoiceMenu(menuList, GameText.getText(194), eventList, 11011);
				addChoiceMenu(menuList, GameText.getText(131), eventList, 11002);
				addChoiceMenu(menuList, GameText.getText(195), eventList, 11248);
				addPlayerMenu(menuList, eventList, MENU_ADD_MASTER, model);
				addChoiceMenu(menuList, GameText.getText(184), eventList, 11008);
				addChoiceMenu(menuList, GameText.getText(16), eventList, 11009);
				addPlayerMenu(menuList, eventList, MENU_INVITE_COUNTRY, model); // 邀请加入国家
				addChoiceMenu(menuList, GameText.getText(135), eventList, 11005);
				addPlayerMenu(menuList, eventList, MENU_VIEW_CARD, model);
				addChoiceMenu(menuList, GameText.getText(190), eventList, 11038);
				break;
			// Same entries as the friend list.
			case UI_INTO_CLOSEFRIEND_LIST:
				addChoiceMenu(menuList, "修改备注", eventList, 11336);
				addChoiceMenu(menuList, GameText.getText(42), eventList, 11246);
				addChoiceMenu(menuList, GameText.getText(194), eventList, 11011);
				addChoiceMenu(menuList, GameText.getText(131), eventList, 11002);
				addChoiceMenu(menuList, GameText.getText(195), eventList, 11248);
				addPlayerMenu(menuList, eventList, MENU_ADD_MASTER, model);
				addChoiceMenu(menuList, GameText.getText(184), eventList, 11008);
				addChoiceMenu(menuList, GameText.getText(16), eventList, 11009);
				addPlayerMenu(menuList, eventList, MENU_INVITE_COUNTRY, model); // 邀请加入国家
				addChoiceMenu(menuList, GameText.getText(135), eventList, 11005);
				addPlayerMenu(menuList, eventList, MENU_VIEW_CARD, model);
				addChoiceMenu(menuList, GameText.getText(190), eventList, 11038);
				break;
			case UI_INTO_BLACK_LIST:
				addChoiceMenu(menuList, "修改备注", eventList, 11336);
				addChoiceMenu(menuList, GameText.getText(138), eventList, 11011);
				addChoiceMenu(menuList, GameText.getText(183), eventList, 11001);
				addChoiceMenu(menuList, GameText.getText(135), eventList, 11005);
				addPlayerMenu(menuList, eventList, MENU_VIEW_CARD, model);
				addChoiceMenu(menuList, GameText.getText(190), eventList, 11038);
				break;
			// These five screens share one entry list.
			case UI_INTO_TEMP_TALK: // 临时对话
			case UI_INTO_ARENA_SEE_OTHER: //竞技场查看
			case UI_INTO_RANK_LIST: // 排行榜
			case UI_INTO_LOTTERY_DRAW_PLAYER: // 抽取的玩家
			case UI_INTO_MASTER_SHOP_LIST:
				addPlayerMenu(menuList, eventList, MENU_ADD_MASTER, model);
				addChoiceMenu(menuList, GameText.getText(183), eventList, 11001);
				addChoiceMenu(menuList, GameText.getText(131), eventList, 11002);
				addChoiceMenu(menuList, GameText.getText(42), eventList, 11246);
				addPlayerMenu(menuList, eventList, MENU_INVITE_COUNTRY, model);
				addChoiceMenu(menuList, GameText.getText(135), eventList, 11005);
				addPlayerMenu(menuList, eventList, MENU_VIEW_CARD, model);
				addChoiceMenu(menuList, GameText.getText(190), eventList, 11038);
				addChoiceMenu(menuList, GameText.getText(182), eventList, 11290);
				break;
			case UI_INTO_ESCORT_TEAM: // 队员菜单
				addChoiceMenu(menuList, GameText.getText(42), eventList, 11246);
				break;
			case UI_INTO_PHOTO_LIST:
				addChoiceMenu(menuList, GameText.getText(190), eventList, 11038);
				addChoiceMenu(menuList, GameText.getText(183), eventList, 11001);
				addChoiceMenu(menuList, GameText.getText(42), eventList, 11246);
				addChoiceMenu(menuList, GameText.getText(131), eventList, 11002);
				addChoiceMenu(menuList, GameText.getText(135), eventList, 11005);
				break;
			case UI_INTO_MASTER_LIST: // 收徒列表
				addChoiceMenu(menuList, "修改备注", eventList, 11336);
				addChoiceMenu(menuList, GameText.getText(42), eventList, 11246);
				addChoiceMenu(menuList, GameText.getText(195), eventList, 11248);
				addChoiceMenu(menuList, GameText.getText(196), eventList, 11253);
				addPlayerMenu(menuList, eventList, MENU_INVITE_COUNTRY, model);
				addChoiceMenu(menuList, GameText.getText(135), eventList, 11005);
				addPlayerMenu(menuList, eventList, MENU_VIEW_CARD, model);
				addChoiceMenu(menuList, GameText.getText(190), eventList, 11038);
				break;
			case UI_INTO_COUNTRY_MEM:
				// Rank actions need the own rank to be positive and smaller than the target's:
				// ranks 1 to 4 get event 11018, 1 to 3 also 11161, and only rank 1 adds 11162.
				// Example: own rank 2 against rank 5 gets 11018 and 11161.
				int rank = myPlayer.getCountryRank();
				if (rank > 0 && rank < model.getCountryRank())
				{
					if (rank >= 1 && rank <= 4)
						addChoiceMenu(menuList, GameText.getText(197), eventList, 11018);
					if (rank >= 1 && rank < 4)
						addChoiceMenu(menuList, GameText.getText(198), eventList, 11161);
					if (rank == 1)
						addChoiceMenu(menuList, GameText.getText(199), eventList, 11162);
				}
				addChoiceMenu(menuList, GameText.getText(42), eventList, 11246);
				addChoiceMenu(menuList, GameText.getText(183), eventList, 11001);
				addChoiceMenu(menuList, GameText.getText(131), eventList, 11002);
				addChoiceMenu(menuList, GameText.getText(135), eventList, 11005);
				addPlayerMenu(menuList, eventList, MENU_VIEW_CARD, model);
				addChoiceMenu(menuList, GameText.getText(190), eventList, 11038);
				break;
			case UI_INTO_WARTOP_LIST:
				addChoiceMenu(menuList, GameText.getText(42), eventList, 11246);
				break;
			case UI_INTO_SOLDIER_LIST:
				addChoiceMenu(menuList, GameText.getText(200), eventList, 30104);
				addChoiceMenu(menuList, GameText.getText(42), eventList, 11246);
				addChoiceMenu(menuList, GameText.getText(183), eventList, 11001);
				addChoiceMenu(menuList, GameText.getText(131), eventList, 11002);
				addChoiceMenu(menuList, GameText.getText(135), eventList, 11005);
				addPlayerMenu(menuList, eventList, MENU_VIEW_CARD, model);
				addChoiceMenu(menuList, GameText.getText(190), eventList, 11038);
				break;
			case UI_INTO_COUNTRY_OTHER_MEM:
				addChoiceMenu(menuList, GameText.getText(42), eventList, 11246);
				addChoiceMenu(menuList, GameText.getText(183), eventList, 11001);
				addChoiceMenu(menuList, GameText.getText(131), eventList, 11002);
				addChoiceMenu(menuList, GameText.getText(135), eventList, 11005);
				addPlayerMenu(menuList, eventList, MENU_VIEW_CARD, model);
				addChoiceMenu(menuList, GameText.getText(190), eventList, 11038);
				break;
			// Sale list entries use their own event IDs, including the VIP storage entry built
			// from a format string.
			case UI_INTO_ACTOR_SELL_LIST: // 角色出售列表
			{
				addChoiceMenu(menuList, GameText.getText(201), eventList, 11289);
				addChoiceMenu(menuList, GameText.getText(202), eventList, 11292);
				addChoiceMenu(menuList, GameText.getText(203), eventList, 11293);
				addChoiceMenu(menuList, GameText.getText(187), eventList, 11297);
				addChoiceMenu(menuList, GameText.getText(135), eventList, 11296);
				addChoiceMenu(menuList, GameText.getText(204), eventList, 11294);
				addChoiceMenu(menuList, GameText.getText(205), eventList, 11295);
				String strvipname = "蓝钻";
				addChoiceMenu(menuList, Utilities.manageString("查看%U仓库", strvipname), eventList, 11315);
				addChoiceMenu(menuList, GameText.getText(182), eventList, 11291);
				addChoiceMenu(menuList, GameText.getText(206), eventList, 11299);
			}
				break;
			}

			// Not reached on the voice channel path, which shows its own menu above.
			if (!isBack && uiHandler != null)
				UIHandler.createTitleChoiceMenu(Tool.getStringArrayByVector(menuList), eventList, uiHandler, model, info);

		}

		return eventList;
	}

	/**
	 * Adds at most one entry: the photo, card and city views depend on the target's data, the
	 * country invite on the own player having a positive country ID and rank 1 to 4, and the
	 * master entry on the own player not being a master and at level 40 or below. A missing own
	 * player skips the last two.
	 */
	private static void addPlayerMenu( Vector menuList, Vector eventList, int menuType, Model model)
	{
		if (model == null)
			return;
		Player myPlayer = GameWorld.myPlayer;
		switch (menuType)
		{
		case MENU_VIEW_PHOTO:
			if (model.isHasPhoto())
				addChoiceMenu(menuList, GameText.getText(190), eventList, 11038);
			break;
		case MENU_VIEW_CARD:
			if (model.isHasCard())
				addChoiceMenu(menuList, GameText.getText(208), eventList, 11036);
			break;
		case MENU_VIEW_CITY:
			if (model.isHasCity())
				addChoiceMenu(menuList, GameText.getText(135), eventList, 11005);
			break;
		case MENU_INVITE_COUNTRY:
			if (myPlayer != null && myPlayer.getCountryId() > 0 && myPlayer.getCountryRank() >= 1
					&& myPlayer.getCountryRank() <= 4)
				addChoiceMenu(menuList, GameText.getText(134), eventList, 11004);
			break;
		case MENU_ADD_MASTER: // 收徒
			if (myPlayer != null && !myPlayer.isMaster() && myPlayer.getLevel() <= 40)
				addChoiceMenu(menuList, GameText.getText(207), eventList, 11252);
			break;
		}
	}

	/**
	 * Keeps the two vectors the same length; the event is boxed as an Integer in eventList.
	 */
	private static void addChoiceMenu( Vector menuList, String menu, Vector eventList, int event)
	{
		menuList.addElement(menu);
		eventList.addElement(new Integer(event));
	}

	/**
	 * 根据监听器返回进入类型
	 * 
	 * @param uiHandler
	 * @return
	 */
	public static int getUIIntoType( UIHandler uiHandler)
	{
		// Returns -1 without a handler and UI_INTO_NEAR_LIST for handler types not listed. On the
		// relation screen the text of the focused tab, which must be a GLabel, picks the list
		// type; text matching none of the five tabs keeps UI_INTO_NEAR_LIST.
		if (uiHandler == null)
			return -1;
		int type = UI_INTO_NEAR_LIST;
		switch (uiHandler.getType())
		{
		case UIHandler.UI_NEAR_LIST:
			type = UI_INTO_NEAR_LIST;
			break;
		case UIHandler.UI_CHAT:
			type = UI_INTO_TYPE_CHAT;
			break;
		case UIHandler.UI_RELATION: // 好友黑名单
			GWindow tabWindow = uiHandler.getGWindowByEventType(UIHandler.EVENT_RELATION_TAB);
			if (tabWindow != null)
			{
				String tabStr = ((GLabel) tabWindow.focusWidget).getText();
				if (tabStr.equals(GameText.getText(126)))// 好友列表
				{
					type = UI_INTO_FRIEND_LIST;
				}
				else if (tabStr.equals(GameText.getText(131)))
				{
					type = UI_INTO_BLACK_LIST;
				}
				else if (tabStr.equals(GameText.getText(145)))
				{
					type = UI_INTO_TEMP_TALK;
				}
				else if (tabStr.equals(GameText.getText(150)))
				{
					type = UI_INTO_MASTER_LIST;
				}
				else if (tabStr.equals("密友"))
				{
					type = UI_INTO_CLOSEFRIEND_LIST;
				}
			}
			break;
			
		case UIHandler.UI_TEAM:
			type = UI_INTO_ESCORT_TEAM;
			break;
		}
		return type;
	}

	/**
	 * 处理添加屏蔽关系信息
	 * 
	 * @param type
	 *            ： 0好友 1屏蔽
	 * @param sendType
	 *            : 1id 2昵称 3uid
	 * @param object
	 *            : id 或者昵称 或Uid
	 * @return
	 */
	public static boolean doRelationAddMsg( byte type, byte sendType, Object object)
	{
		// The safe lock check comes first, so nothing is sent when it fails. object must be an
		// Integer for send type 1 and a String for types 2 and 3.
		if (!SafeLock.doSafeLockVerify())
			return false;
		if (object == null)
			return false;
		Message sendMsg = null;
		switch (sendType)
		{
		case 1:
			sendMsg = MsgHandler.createRelationAddById(type, (Integer) object);
			break;
		case 2:
			sendMsg = MsgHandler.createRelationAddByName(type, (String) object);
			break;
		case 3:
			sendMsg = MsgHandler.createRelationAddByUid(type, (String) object);
			break;
		}
		if (!MsgHandler.waitForRequest(sendMsg))
			return false;
		// Types 0 and 1 get their own success text; other types keep the generic one.
		String info = "操作成功！";
		if (type == 0)
		{
			info = "成功加为好友";
		}
		else if (type == 1)
		{
			info = "成功屏蔽玩家";
		}
		UIHandler.alertMessage(info);
		return true;
	}

	/**
	 * 处理删除屏蔽好友
	 * 
	 * @param type
	 * @param id
	 * @return
	 */
	public static boolean doRelationDelMsg( byte type, int id)
	{
		// Types 0 and 7 report a removed friend and type 1 a lifted block; other types succeed
		// with no alert.
		if (!SafeLock.doSafeLockVerify())
			return false;
		Message sendMsg = MsgHandler.createRelationDel(type, id);
		if (!MsgHandler.waitForRequest(sendMsg))
			return false;
		if (type == 0|| type == 7)
		{
			UIHandler.alertMessage("删除好友成功！");
		}
		else if (type == 1)
		{
			UIHandler.alertMessage("取消屏蔽成功！");
		}

		return true;
	}

	/**
	 * 处理添加收徒关系信息
	 * 
	 * @param model
	 * @return
	 */
	public static boolean doRelationAddMaster( Model model)
	{
		// Sends the request to become the target's disciple and reports success once the server
		// accepts it.
		if (!SafeLock.doSafeLockVerify())
			return false;
		if (model == null)
			return false;
		Message sendMsg = MsgHandler.createRelationAddMaster(model.getId());
		if (!MsgHandler.waitForRequest(sendMsg))
			return false;
		UIHandler.alertMessage("成功向对方发送拜师请求,请耐心等候!");
		return true;
	}

	/**
	 * 删除师徒关系信息
	 * 
	 * @param model
	 * @return
	 */
	public static boolean doRelationDelMaster( Model model)
	{
		// model must be a ListPlayer, since its list description is put into the confirm text.
		if (!SafeLock.doSafeLockVerify())
			return false;
		if (model == null)
			return false;
		// A SURE_NO result from the confirm dialog is treated as declined throughout this class.
		int rs = UIHandler.waitForTwiceSureUI(GameText.getText(196), Utilities.manageString("您确定和%U解除师徒关系吗？", PowerString.makeColorString(((ListPlayer) model).getListDesc(false), Utilities.COLOR_GREEN)), 3);

		if (rs == UIHandler.SURE_NO)
			return false;
		Message sendMsg = MsgHandler.createRelationDelMaster(model.getId());
		if (!MsgHandler.waitForRequest(sendMsg))
			return false;

		// A negative first byte means failure and is followed by an error string. Otherwise the
		// value is added to the player's MASTER_FLAG.
		Message receiveMsg = MsgHandler.getReceiveMsg();
		byte result = receiveMsg.getByte();
		if (result < 0)
		{
			UIHandler.errorMessage(receiveMsg.getString());
			return false;
		}
		else
		{
			Player myPlayer = GameWorld.myPlayer;
			if (myPlayer != null)
			{
				myPlayer.addValue(MASTER_FLAG, result);
			}
			UIHandler.alertMessage("解除师徒成功");

			return true;
		}
	}

	/**
	 * 获取好友列表
	 * 
	 * @return
	 */
	public static Object[] doRelationListMsg( UIHandler uiHandler, int pageSize, int pageNum)
	{
		// Picks the list by the focused relation tab's text: friends (type 0), blacklist (1),
		// master list (3), close friends (7) and tutors (8). Returns null when the handler, tab
		// window or label is missing or the text matches no tab.
		Object[] objs = null;
		if (uiHandler != null) // 开始处理不同的类型
		{
			GWindow tabWindow = uiHandler.getGWindowByEventType(UIHandler.EVENT_RELATION_TAB);
			if (tabWindow != null)
			{
				GLabel tabLabel = (GLabel) tabWindow.focusWidget;
				if (tabLabel != null)
				{
					String tabStr = tabLabel.getText();
					if (tabStr != null)
					{
						if (tabStr.equals(GameText.getText(126)))// 好友列表
						{
							objs = doRelationFriendListMsg(pageSize, pageNum);
						}
						else if (tabStr.equals(GameText.getText(131))) // 黑名单
						{
							objs = doRelationBlackListMsg(pageSize, pageNum);
						}
						else if (tabStr.equals(GameText.getText(150)))
						{
							objs = doRelationMasterListMsg(pageSize, pageNum);
						}
						else if (tabStr.equals("密友")) //密友列表
						{
							objs = doRelationCloseFriendListMsg(pageSize, pageNum);
						}
						else if (tabStr.equals("导师")) //导师列表
						{
							objs = doRelationTutorListMsg(pageSize, pageNum);
						}
					}
				}
			}
		}
		return objs;
	}

	public static Object[] doRelationFriendListMsg( int pageSize, int pageNum)
	{
		// Each of these wrappers passes its fixed relation type to doRelationListMsg.
		return doRelationListMsg(0, pageSize, pageNum);
	}

	public static Object[] doRelationBlackListMsg( int pageSize, int pageNum)
	{
		return doRelationListMsg(1, pageSize, pageNum);
	}

	public static Object[] doRelationMasterListMsg( int pageSize, int pageNum)
	{
		return doRelationListMsg(3, pageSize, pageNum);
	}

	public static Object[] doRelationCloseFriendListMsg( int pageSize, int pageNum)
	{
		return doRelationListMsg(7, pageSize, pageNum);
	}
	
	public static Object[] doRelationTutorListMsg( int pageSize, int pageNum)
	{
		return doRelationListMsg(8, pageSize, pageNum);
	}

	// 按类型获取关系列表
	public static Object[] doRelationListMsg( int type, int pageSize, int pageNum)
	{
		// Returns a two-element array: the Vector of ListPlayer entries and the total as an
		// Integer; null when the request fails or no reply is available.
		Message sendMsg;
		Message receiveMsg;
		ListPlayer listPlayer;
		Vector playerList = new Vector();
		byte size;
		int allSize;
		if(type==8) //导师列表协议
		{
			// Tutors use their own request; each entry carries a manifesto in info and a granted
			// title, and every one is marked online with the teacher flag and model 0.
			sendMsg = MsgHandler.createRelationTutorList();
			if (!MsgHandler.waitForRequest(sendMsg))
				return null;
			
			receiveMsg = MsgHandler.getReceiveMsg();
			if (receiveMsg == null)
				return null;

			// The tutor reply gives its total as an int, the other lists as a short.
			allSize = receiveMsg.getInt(); //获取协议返回总数
			if (allSize == 0) //总数为0
			{
				size = receiveMsg.getByte();
				for (int i = 0; i < size; i++)
				{
					listPlayer = new ListPlayer();
					
					listPlayer.setId(receiveMsg.getInt()); //导师ID
					
					listPlayer.setName(receiveMsg.getString()); //导师名
					
					listPlayer.setInfo(receiveMsg.getString()); //导师宣言
					
					listPlayer.setTitle(receiveMsg.getString()); //导师玩家被授予称号
					
					listPlayer.setSex(receiveMsg.getByte());  //导师性别
					
					listPlayer.setRace(receiveMsg.getByte());  //导师种族
					
					listPlayer.setJob(receiveMsg.getByte()); //导师职业
					
					listPlayer.setLevel(receiveMsg.getByte()); // 等级
					
					listPlayer.setStatusBit(STATUS_ONLINE);
					listPlayer.flag = FRIEND_FLAG_IS_TEACHER;
					listPlayer.model = 0;
					
					playerList.addElement(listPlayer);
				}
			}
		}
		else //其他类型列表
		{
			// Page size and page number are narrowed to byte and short, so a page size above 127
			// wraps.
			sendMsg = MsgHandler.createRelationList((byte) type, (byte) pageSize, (short) pageNum);
			if (!MsgHandler.waitForRequest(sendMsg))
				return null;
			receiveMsg = MsgHandler.getReceiveMsg();
			if (receiveMsg == null)
				return null;
			allSize = receiveMsg.getShort();
			if (allSize > 0)
			{
				size = receiveMsg.getByte();
				byte model = 0;
				// For types 3 and 4 one role byte follows the entry count and is shared by every
				// entry of the page.
				if (type == 3 || type == 4)
					model = receiveMsg.getByte();
				for (int i = 0; i < size; i++)
				{
					listPlayer = new ListPlayer();
					listPlayer.setId(receiveMsg.getInt());
					listPlayer.setName(receiveMsg.getString());
					listPlayer.setLevel(receiveMsg.getByte());
					listPlayer.setVipLevel2(receiveMsg.getByte()); //vip等级
					// Closeness is present only in close friend lists (type 7).
					if(7==type) //如果为密友类型
					listPlayer.setCloseness(receiveMsg.getInt()); //亲密度
					boolean isOnline = receiveMsg.getBoolean();
					if (isOnline)
					{
						listPlayer.setStatusBit(STATUS_ONLINE);
						// The map name is sent only for online players.
						listPlayer.mapName = receiveMsg.getString();
					}
					else
					{
						listPlayer.clearStatusBit(STATUS_ONLINE);
					}

					listPlayer.flag = receiveMsg.getByte();
					// The VIP byte is present only when the VIP or VIP_CQ flag is set. Values
					// above 50 are stored plus 1 and values 1 to 50 plus 10, so 52 becomes 53 and
					// 3 becomes 13; 0 or less leaves the VIP level unset.
					if (listPlayer.isFlag(FRIEND_FLAG_IS_VIP) || listPlayer.isFlag(FRIEND_FLAG_IS_VIP_CQ))
					{
						byte mVipLevel = receiveMsg.getByte(); // vip等级
						if (mVipLevel > 50) //是蓝钻
						{
							listPlayer.setVipLevel((byte) (mVipLevel + 1));
						}
						else if (mVipLevel > 0)
							listPlayer.setVipLevel((byte) (mVipLevel + 10));
					}

					// The remark closes each entry, after any optional fields.
					listPlayer.setRemark(receiveMsg.getString());
					listPlayer.model = model;
					playerList.addElement(listPlayer);
				}
			}
		}
		return new Object[] { playerList, new Integer(allSize) };
	}

	/**
	 * 根据玩家信息查看玩家
	 * 
	 * @param model
	 */
	public static boolean doSeePlayerMsg( Model model, ListPlayer player)
	{
		// Fills player from a see-player reply; model supplies the ID to request and, at the end,
		// the team data and fallback title. An offline target gives an alert and false before any
		// further field is read.
		if (model == null)
			return false;
		if (player == null)
			return false;
		Message sendMsg = MsgHandler.createPlayerSee(model.getId());
		if (!MsgHandler.waitForRequest(sendMsg))
			return false;
		Message msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return false;
		boolean isOnline = msg.getBoolean();
		if (isOnline)
		{
			player.setStatusBit(STATUS_ONLINE);
		}
		else
		{
			player.clearStatusBit(STATUS_ONLINE);
			UIHandler.alertMessage("对方不在线不能查看信息!");
			return false;
		}
		// 个人基本信息
		player.setId(msg.getInt()); // 角色ID
		player.setName(msg.getString()); // 角色昵称
		player.setLevel(msg.getByte()); // 等级
		player.setLevel2(msg.getByte()); // 转生等级
		player.setJob(msg.getByte()); // 职业
		player.setIcon1(msg.getInt()); // 图标1
		player.setIcon2(msg.getInt()); // 图标2
		player.setIcon3(msg.getInt()); // 图标3
		player.partnerName = msg.getString(); // 伴侣名称
		player.combatPoint = msg.getInt(); // 战斗力
		player.killCount = msg.getInt(); // 人物杀人数
		player.Pkwincount = msg.getInt(); // 人物pk胜利数
		player.Pklosecount = msg.getInt(); // 人物pk失败数
		player.countryName = msg.getString(); // 国家名称
		String titleName = msg.getString(); // 称号名称
		byte vipLevel = msg.getByte();
		// A byte above 10 is stored as a VIP level less 10 (13 gives 3); 10 or less goes to the
		// second VIP level unchanged.
		if (vipLevel > 10)
		{
			player.setVipLevel((byte) (vipLevel - 10));
		}
		else
		{
			player.setVipLevel2(vipLevel);
		}
		player.fromItemSetData(msg);
		// A new bag is created only when items follow; with a count of 0 the player's existing bag
		// stays. Items that parse to null are skipped.
		byte size = msg.getByte();
		if (size > 0)
		{
			PlayerBag bag = new PlayerBag(player);
			player.setBag(bag);
		}
		for (int i = 0; i < size; i++)
		{
			Item item = Item.fromBytes(msg);
			if (item != null)
			{
				player.bag.setItem(item);
			}
		}
		player.setEnchantValue(msg.getInt());
		player.setIconpet1(msg.getShort());
		// An empty title from the server falls back to the title on model.
		if (Tool.isNullText(titleName))
		{
			player.setTitle(model.getTitle());
		}
		else
		{
			player.setTitle(titleName);
		}
		player.setMode(model.getMode());
		player.setLeaderID(model.getLeaderID());
		// members is assigned the same object as model's list, so changes through either are
		// shared.
		player.members = model.members;
		player.setPlayerSprite(player.createSprite(false));

		// 更新装备所包含的套装属性
		GameWorld.doGetItemSuit(player.getBagAllEquip());
		return true;
	}

	/**
	 * 邀请入队
	 * 
	 * @param model
	 */
	public static boolean doInviteTeamMsg( Player myPlayer, Model model)
	{
		if (myPlayer == null)
			return false;
		if (model == null)
			return false;
		// Invite and join are queued with addSyncMessage without waiting, so true means only that
		// the request was queued and a chat note added.
		if (model.isPlayerTeam())
		{
			UIHandler.alertMessage("对方已经有队伍了!");
			return false;
		}
		else if (myPlayer.isMember())
		{
			UIHandler.alertMessage("你不是队长不能邀请别人入队!");
			return false;
		}
		Message sendMsg = MsgHandler.createInviteTeamMsg((byte) 1, model.getId());
		MsgHandler.addSyncMessage(sendMsg);
		WorldMessage.addSystemChat(Utilities.manageString("你已经向%U发出组队邀请", model.getName()));
		return true;
	}

	/**
	 * 申请入队
	 * 
	 * @param model
	 */
	public static boolean doJoinTeamMsg( Player myPlayer, Model model)
	{
		if (myPlayer == null)
			return false;
		if (model == null)
			return false;
		if (myPlayer.isPlayerTeam())
		{
			UIHandler.alertMessage("你已经在队伍中!");
			return false;
		}
		// Same message as the invite with action 2 instead of 1.
		Message sendMsg = MsgHandler.createInviteTeamMsg((byte) 2, model.getId());
		MsgHandler.addSyncMessage(sendMsg);
		WorldMessage.addSystemChat(Utilities.manageString("你已经向%U发出申请入队", model.getName()));
		return true;
	}

	/**
	 * 解散队伍
	 * 
	 * @param myPlayer
	 */
	public static boolean doDelTeamMsg( Player myPlayer)
	{
		if (myPlayer == null)
			return false;
		// Local team state changes only after the server accepts the request.
		if (!myPlayer.isLeader())
		{
			UIHandler.alertMessage("你不是队长不能解散队伍!");
			return false;
		}
		Message sendMsg = MsgHandler.createSetTeamMsg((byte) 3, 0);
		if (MsgHandler.waitForRequest(sendMsg))
		{
			GameWorld.dismissTeam(myPlayer.getLeaderID());
			UIHandler.alertMessage("成功解散队伍!");
			return true;
		}
		return false;
	}

	/**
	 * 离开队伍
	 * 
	 * @param myPlayer
	 */
	public static boolean doLeaveTeamMsg( Player myPlayer)
	{
		if (myPlayer == null)
			return false;
		if (!myPlayer.isPlayerTeam())
		{
			UIHandler.alertMessage("你不在队伍中无需离开!");
			return false;
		}
		Message sendMsg = MsgHandler.createSelfLeaveTeamMsg();
		if (MsgHandler.waitForRequest(sendMsg))
		{

			// The own player is removed from the leader's member list only when the leader model
			// is known locally.
			Model leader = GameWorld.getModel(myPlayer.getLeaderID());
			if (leader != null)
			{
				leader.removeMember(myPlayer.getId());
			}
			UIHandler.alertMessage("成功离开队伍!");
			return true;
		}
		return false;
	}

	/**
	 * 踢人出队伍
	 * 
	 * @param myPlayer
	 */
	public static boolean doKickTeamerMsg( Player myPlayer, Model model)
	{
		if (myPlayer == null)
			return false;
		if (model == null)
			return false;
		// Kicking and changing the leader check isPlayerLeader, while dissolving checks isLeader.
		if (!myPlayer.isPlayerLeader())
		{
			UIHandler.alertMessage("你不是队长不能踢人!");
			return false;
		}
		Message sendMsg = MsgHandler.createSetTeamMsg((byte) 4, model.getId());
		if (MsgHandler.waitForRequest(sendMsg))
		{
			myPlayer.removeMember(model.getId());
			UIHandler.alertMessage("成功踢除队员");
			return true;
		}
		return false;
	}

	/**
	 * 禅让队长
	 * 
	 * @param myPlayer
	 */
	public static boolean doChangeLeaderMsg( Player myPlayer, Model model)
	{
		if (myPlayer == null)
			return false;
		if (model == null)
			return false;
		if (!myPlayer.isPlayerLeader())
		{
			UIHandler.alertMessage("你不是队长不能提升别人做队长!");
			return false;
		}
		// Success changes no local state here.
		Message sendMsg = MsgHandler.createSetTeamMsg((byte) 2, model.getId());
		if (MsgHandler.waitForRequest(sendMsg))
		{
			return true;
		}
		return false;
	}

	/**
	 * 处理怪物列表
	 * 
	 * @param pageSize
	 * @param pageNum
	 */
	public static Object[] doMonsterBookListMsg( UIObject uiObj, int type, int pageSize, int pageNum)
	{
		// Counts depend on type: for MONSTER_BOOK_ALL_OPEN the first short is the total and also
		// the open total, then comes the count; for MONSTER_BOOK_OPEN the first short is the open
		// total and the second is both the count and the returned total. Other types leave all
		// three at 0. uiObj must not be null, as it receives the open total and the count.
		Message sendMsg = MsgHandler.createMonsterBookList(type, pageSize, pageNum);
		if (!MsgHandler.waitForRequest(sendMsg))
			return null;
		Message msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return null;
		short allOkSize = 0;
		short allSize = 0;
		short okSize = 0;
		if (type == MONSTER_BOOK_ALL_OPEN)
		{
			allSize = msg.getShort();
			allOkSize = allSize;
			okSize = msg.getShort();
		}
		else if (type == MONSTER_BOOK_OPEN)
		{
			allOkSize = msg.getShort();
			okSize = msg.getShort();
			allSize = okSize;
		}

		short size = msg.getShort();
		uiObj.intValue2 = allOkSize;
		uiObj.intValue3 = okSize;
		Vector objList = new Vector();
		ListPlayer listPlayer;
		for (int i = 0; i < size; i++)
		{
			listPlayer = new ListPlayer();
			boolean isOpen = true;
			// Only the all-entries list sends a per-entry open flag; closed entries carry just the
			// partnerId short and keep their other fields unset.
			if (type == MONSTER_BOOK_ALL_OPEN)
			{
				isOpen = msg.getBoolean();
			}
			if (isOpen)
			{
				listPlayer.partnerId = msg.getShort();
				listPlayer.id = msg.getShort();
				listPlayer.name = msg.getString();
				listPlayer.mapName = msg.getString();
			}
			else
			{
				listPlayer.partnerId = msg.getShort();
			}
			objList.addElement(listPlayer);
		}

		// Example: type 2 with shorts 120 and 35 sets intValue2 to 120, intValue3 to 35 and
		// returns 35 as the total.
		return new Object[] { objList, new Integer(allSize) };
	}

	/**
	 * 处理怪物图鉴详细
	 * 
	 * @param listPlayer
	 * @return
	 */
	public static boolean doMonsterBookDetailMsg( ListPlayer listPlayer)
	{
		// Entries without a positive ID get no details; once the MONSTER_BOOK_INFO tab status is
		// set, the stored info, title and image are reused without a request.
		if (listPlayer == null || !listPlayer.isHasMonsterBook())
			return false;
		if (listPlayer.isTabStatus(MONSTER_BOOK_INFO))
			return true;
		// The ID is narrowed to a short, the same width the list reply used for it.
		Message sendMsg = MsgHandler.createMonsterBookDetail((short) listPlayer.id);
		if (!MsgHandler.waitForRequest(sendMsg))
			return false;
		Message msg = MsgHandler.getReceiveMsg();
		if (msg != null)
		{
			listPlayer.info = msg.getString(); // 开始描述
			// title holds the map text here and tempObj the image built from the returned bytes;
			// the tab status is set only after all three are stored.
			listPlayer.title = msg.getString(); // 出现地图
			listPlayer.tempObj = Utilities.loadColorImage(msg.getBytes(), null);
			listPlayer.setTabStatus(true, MONSTER_BOOK_INFO);
			return true;
		}
		return false;
	}

	/**
	 * 判断怪物图鉴是否有信息
	 * 
	 * @return
	 */
	public boolean isHasMonsterBook()
	{
		// Closed book entries never set id from the list reply.
		return getId() > 0 ;
	}

	/**
	 * 获取玩家列表信息
	 * 
	 * @return
	 */
	public static String getPlayerListInfo( ListPlayer listPlayer)
	{
		// Three lines: name, sex and level; race and job; map. A status line follows only when at
		// least one state applies, and time-limited states appear only while getLeaveTime still
		// returns text.
		if (listPlayer == null)
			return "";
		StringBuffer sb = new StringBuffer();
		sb.append(listPlayer.getName() + "(" + Define.getSexString(listPlayer.getSex()) + ")" + " " + Utilities.manageString(GameText.getText(177), listPlayer.getLevel() + "") + "\n");
		sb.append(Define.getRaceString(listPlayer.getRace()) + " " + Define.getJobString(listPlayer.getJob()) + "\n");
		sb.append(Utilities.manageString("地图:%U\n", listPlayer.getMapName()));
		String status = "";
		// Status bit 4 uses times as the end of a temporary deletion.
		if (listPlayer.isStatusBit(4))
		{
			String timeStr = listPlayer.getLeaveTime();
			if (!Tool.isNullText(timeStr))
				status += Utilities.manageString("临时删除剩余%U ", timeStr);
		}
		if (listPlayer.isStatusBit(STATUS_FROST)) // 冻结资产
			status += "冻结资产中 ";
		if (listPlayer.isStatusBit(STATUS_SELL)) // 出售中
			status += "出售中  ";
		if (listPlayer.isStatusBit(32)) // 雇佣状态
			status += "雇佣中 ";
		if (listPlayer.isStatusBit(64)) // 封号
			status += "封号中 ";
		if (listPlayer.isStatusBit(STATUS_MOUTH)) // 禁言状态
			status += "禁言中 ";
		// Tab status 512 marks an offline task; its name comes from info and the time left from
		// times.
		if (listPlayer.isTabStatus(512)) // 离线任务状态
		{
			String timeStr = listPlayer.getLeaveTime();
			if (!Tool.isNullText(timeStr))
			{
				status += Utilities.manageString("执行离线任务%U", listPlayer.getInfo());
				status += Utilities.manageString(",剩余%U ", timeStr);
			}
		}
		if (listPlayer.isStatusBit(STATUS_COMMENTS)) // 相册禁言状态
			status += "禁止评论(相册)中 ";
		if (!Tool.isNullText(status))
		{
			sb.append(Utilities.manageString("状态:%U", status));
		}

		return sb.toString();
	}

	/**
	 * 获取列表描述
	 * 
	 * @return
	 */
	public String getListDesc( boolean isShowRemards)
	{
		// Uses the remark instead of the name when one exists and isShowRemards is true. Example:
		// remark set, level 30, online and model 3 gives the remark, then in parentheses the level
		// text, the online text and 师父.
		StringBuffer sb = new StringBuffer();
		String strname = name;
		if (!Tool.isNullText(remark) && isShowRemards)
		{
			strname = remark;
		}
		sb.append(strname);
		sb.append("(" + Utilities.manageString(GameText.getText(177), level + ""));
		if (isStatusBit(STATUS_ONLINE))
			sb.append(" " + GameText.getText(174));
		else
			sb.append(" 离线");
		if (GameWorld.myPlayer != null && GameWorld.myPlayer.partnerId == id)
		{
			sb.append(" 伴侣");
		}
		if (model == 3){
			sb.append(" 师父");
		}else if (model == 4){
			sb.append(" 徒弟");
		}
		sb.append(")");
		return sb.toString();
	}

	public static void doSeePlayerPet( Player player, Item item, UIHandler uiHandler)
	{
		// Reuses the player's pet object if it has one, otherwise a new MyPet; it is attached to
		// the player and shown only after the info request succeeds.
		MyPet pet = (MyPet) player.getPet();
		if (pet == null)
			pet = new MyPet(player);
		pet.petItem = item;
		if (MyPet.doPetInfoMsg(pet, MyPet.INFO_PLAYER_PET, new Object[] { new Integer(player.getId()) })) // 查看
		{
			player.setPet(pet);
			UIHandler.createPetInfoUI(pet, uiHandler, (byte) 1);
		}
	}

	/**
	 * 查看出售角色列表
	 */
	public static void doActorSellList()
	{
		// A negative result byte is followed by an error text. The minimum and maximum prices come
		// after all entries, so every entry must be read first.
		Message msg = new Message(11039);
		if (MsgHandler.waitForRequest(msg) == false)
			return;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return;
		byte rs = msg.getByte(); // 处理结果
		if (rs < 0)
		{
			UIHandler.alertMessage(msg.getString());
			return;
		}
		byte size = msg.getByte();
		Player player;
		Vector playerList = new Vector();
		for (int i = 0; i < size; i++)
		{
			// Null entries are left out; the others get a sprite before they are listed.
			player = fromBytesToActorSellList(msg);
			if (player != null)
			{
				player.setPlayerSprite(player.createSprite(false));
				playerList.addElement(player);
			}
		}
		int minPrice = msg.getInt(); // 最小价格
		int maxPrice = msg.getInt(); // 最大价格
		UIHandler.createActorSellListUI(playerList, minPrice, maxPrice);

	}

	/**
	 * Fields are set directly rather than through the setters, so icon1 is kept as sent. The price
	 * is present only when the in-shop flag is true.
	 */
	public static Player fromBytesToActorSellList( Message msg)
	{
		if (msg == null)
			return null;
		ListPlayer player = new ListPlayer();
		player.id = msg.getInt();
		player.name = msg.getString();
		player.sex = msg.getByte();
		player.race = msg.getByte();
		player.job = msg.getByte();
		player.level = msg.getByte();
		player.icon1 = msg.getInt();
		player.icon2 = msg.getInt();
		player.icon3 = msg.getInt();
		boolean isInshop = msg.getBoolean();
		if (isInshop)
		{
			player.setStatusBit(STATUS_SELL);
			player.sellPrice = msg.getInt(); //出售价格
		}

		return player;
	}

	/**
	 * uiHandler must not be null. The price range in the prompt comes from the UI object's
	 * intValue1 and intValue2, or 0 to 0 without one. The local price and sale bit change only
	 * after the server accepts.
	 */
	public static boolean doActorSell( UIHandler uiHandler, Player p)
	{
		if (!SafeLock.doSafeLockVerify())
			return false;
		if (p == null)
			return false;
		ListPlayer listPlayer = (ListPlayer) p;
		UIObject uiObj = uiHandler.getUIObject();
		int minPrice = 0, maxPrice = 0;
		if (uiObj != null)
		{
			minPrice = uiObj.intValue1;
			maxPrice = uiObj.intValue2;
		}

		GameForm gameForm = GameForm.createInputForm(51, "出售角色", Utilities.manageString("请输入价格(黄金%U):", minPrice + "~" + maxPrice), "", 6, 2);
		Message inputMsg = GameForm.waitForGameForm(gameForm);
		if (inputMsg == null)
			return false;
		int money = inputMsg.getInt();
		int rs = UIHandler.waitForTwiceSureUI("出售角色", Utilities.manageString("您确定要出售该角色吗？出售价格:%U", money + "黄金"), 3);
		if (rs == UIHandler.SURE_NO)
			return false;
		Message msg = new Message(11040);
		msg.putInt(listPlayer.id);
		msg.putInt(money);
		if (MsgHandler.waitForRequest(msg) == false)
			return false;
		listPlayer.sellPrice = money;
		listPlayer.setStatusBit(STATUS_SELL);
		return true;
	}

	/**
	 * Clears the local sale bit only after the server accepts the withdrawal.
	 */
	public static boolean doCancelActorSell( Player player)
	{
		if (!SafeLock.doSafeLockVerify())
			return false;
		if (player == null)
			return false;
		int rs = UIHandler.waitForTwiceSureUI("角色下架", "您确定要将该出售中的角色下架吗？", 3);
		if (rs == UIHandler.SURE_NO)
			return false;
		Message msg = new Message(11041);
		msg.putInt(player.id);
		if (MsgHandler.waitForRequest(msg) == false)
			return false;
		player.clearStatusBit(STATUS_SELL);
		return true;
	}

	/**
	 * Event 11190 sells and 11191 cancels; the sale list UI is refreshed only after a success.
	 */
	public static void doActorSellMyMenuAction( UIHandler uiHandler, Player player, int eventID)
	{
		boolean isSucess = false;
		switch (eventID)
		{
		case 11190:
			isSucess = doActorSell(uiHandler, player);
			break;
		case 11191:
			isSucess = doCancelActorSell(player);
			break;
		}
		if (isSucess)
			if (uiHandler != null)
				UIHandler.updateDataToActorSellList(uiHandler);
	}

	/**
	 * One entry per jobSortIDTable slot: -1 becomes 全部 and other IDs their job names, so menu
	 * position and table index match.
	 */
	public Vector getSortJobMenuList()
	{
		Vector menu = new Vector();
		for (int i = 0; i < jobSortIDTable.length; i++)
		{
			byte jobID = getJobEvent(i);
			if (jobID < 0)
				menu.addElement("全部");
			else
				menu.addElement(Define.getJobString(jobID));
		}
		return menu;
	}

	/**
	 * Empty text when the selected job index is outside the menu.
	 */
	public String getJobStr()
	{
		Vector menu = getSortJobMenuList();
		if (Tool.isArrayIndexOutOfBounds(actorBuyJobIndex, menu))
			return "";
		return (String) menu.elementAt(actorBuyJobIndex);
	}

	/**
	 * 职业事件
	 * 
	 * @param index
	 * @return
	 */
	public byte getJobEvent( int index)
	{
		// An index outside the table gives -1, the same code as the all-jobs entry.
		if (Tool.isArrayIndexOutOfBounds(index, jobSortIDTable))
		{
			return -1;
		}
		return jobSortIDTable[index]; // 获取事件ID
	}

	/**
	 * Same layout as the job menu: -1 becomes 不限 and other IDs their sex names.
	 */
	public Vector getSortSexMenuList()
	{
		Vector menu = new Vector();
		for (int i = 0; i < sexSortIDTable.length; i++)
		{
			byte sexID = getSexEvent(i);
			if (sexID < 0)
				menu.addElement("不限");
			else
				menu.addElement(Define.getSexString(sexID));
		}
		return menu;
	}

	public String getSexStr()
	{
		Vector menu = getSortSexMenuList();
		if (Tool.isArrayIndexOutOfBounds(actorBuySexIndex, menu))
			return "";
		return (String) menu.elementAt(actorBuySexIndex);
	}

	public byte getSexEvent( int index)
	{
		if (Tool.isArrayIndexOutOfBounds(index, sexSortIDTable))
		{
			return -1;
		}
		return sexSortIDTable[index]; // 获取事件ID
	}

	/**
	 * An index outside SortText gives a placeholder such as sort_7 instead of an exception.
	 */
	public static String getSortString( int index)
	{
		if (index < 0 || index >= SortText.length)
			return "sort_" + index;
		return SortText[index];
	}

	/**
	 * Same mapping as SortEvent; any index outside 0 to 4 falls back to the default order.
	 */
	public byte getSortEvent( int index)
	{
		byte eventID;
		switch (index)
		{
		case 0:
			eventID = ACTOR_SELL_FIND_ORDER_BY_DF;
			break;
		case 1:
			eventID = ACTOR_SELL_FIND_ORDER_BY_LEVEL_ASC;
			break;
		case 2:
			eventID = ACTOR_SELL_FIND_ORDER_BY_LEVEL_DESC;
			break;
		case 3:
			eventID = ACTOR_SELL_FIND_ORDER_BY_MONEY_ASC;
			break;
		case 4:
			eventID = ACTOR_SELL_FIND_ORDER_BY_MONEY_DESC;
			break;
		default:
			eventID = ACTOR_SELL_FIND_ORDER_BY_DF;
		}
		return eventID;
	}

	/**
	 * The body depends on actorSearchType: a name string, an ID int, or, for the default and any
	 * other type, job, sex and sort bytes from the selected indexes. Page size and page number
	 * follow in every case. A negative total returns null and keeps the old page; otherwise
	 * actorBuyList is replaced.
	 */
	public static Object[] doActorBuy( ListPlayer player, int pageSize, int pageNum)
	{
		Message msg = new Message(11042);
		byte jobID = player.getJobEvent(player.actorBuyJobIndex);
		byte sexID = player.getSexEvent(player.actorBuySexIndex);
		byte sortID = player.getSortEvent(player.actorBuySortIndex);
		msg.putByte(player.actorSearchType); // 查找类型
		switch (player.actorSearchType)
		{
		case ACTOR_SELL_FIND_TYPE_NAME: // 查找姓名
			msg.putString(player.actorSearchValueName);
			break;
		case ACTOR_SELL_FIND_TYPE_ID: // 查找ID
			msg.putInt(player.actorSearchValueID);
			break;
		case ACTOR_SELL_FIND_TYPE_DF: // 按照排序查找
		default:
			msg.putByte(jobID);
			msg.putByte(sexID);
			msg.putByte(sortID);
			break;
		}

		msg.putByte((byte) pageSize);
		msg.putShort((short) pageNum);
		if (!MsgHandler.waitForRequest(msg))
			return null;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return null;
		short allSize = msg.getShort();
		if (allSize < 0)
			return null;
		byte size = msg.getByte();
		player.actorBuyList = new Vector();
		for (int i = 0; i < size; i++)
		{
			ListPlayer playerdata = fromBytesToActorBuyList(msg);
			if (playerdata != null)
			{
				player.actorBuyList.addElement(playerdata);
			}
		}

		return new Object[] { player.actorBuyList, new Integer(allSize) };
	}

	/**
	 * Fields are set directly, so icon1 is used as sent; the sprite is built at once and also kept
	 * in sellSprite.
	 */
	public static ListPlayer fromBytesToActorBuyList( Message msg)
	{
		if (msg == null)
			return null;
		ListPlayer player = new ListPlayer();
		player.id = msg.getInt();
		player.name = msg.getString();
		player.sex = msg.getByte();
		player.race = msg.getByte();
		player.job = msg.getByte();
		player.level = msg.getByte();
		player.icon1 = msg.getInt();
		player.icon2 = msg.getInt();
		player.icon3 = msg.getInt();
		player.sellPrice = msg.getInt(); // 价格
		player.ownerId = msg.getInt();
		player.setPlayerSprite(player.createSprite(false));
		player.sellSprite = player.getPlayerSprite();

		return player;
	}

	/**
	 * 获取出售角色的信息
	 * 
	 * @param index
	 * @return
	 */
	public ListPlayer getListPlayerInfoData( int index)
	{
		// Null for an empty page or an index outside it.
		if (actorBuyList == null || actorBuyList.isEmpty() || Tool.isArrayIndexOutOfBounds(index, actorBuyList))
			return null;
		return (ListPlayer) actorBuyList.elementAt(index);
	}

	/**
	 * The name and ID branches set actorSearchType, so the next doActorBuy sends that kind of
	 * search; the ID branch turns the typed text into an ID with Define.getIdByAreaID and the own
	 * player ID.
	 */
	public boolean doActorSearchType( UIHandler uiHandler)
	{
		try
		{
			GameForm gameForm = GameForm.createActorSellSearch();
			Message msgForm = GameForm.waitForGameForm(gameForm);
			if (msgForm == null)
				return false;
			// An exception while reading the form returns false, so no search is made.
			// Unknown send types leave the search settings unchanged.
			byte sendType = msgForm.getByte();
			String name = msgForm.getString();
			switch (sendType)
			{
			case ACTOR_SELL_FIND_TYPE_NAME: // 查找姓名
				actorSearchType = ACTOR_SELL_FIND_TYPE_NAME;
				actorSearchValueName = name;
				break;
			case ACTOR_SELL_FIND_TYPE_ID: // 查找ID
				actorSearchType = ACTOR_SELL_FIND_TYPE_ID;
				actorSearchValueID = Define.getIdByAreaID(name, GameWorld.getPlayerID());
				break;
			}
		}
		catch (Exception ex)
		{
			return false;
		}
		return true;
	}

	public static void doActorSelectJob( UIHandler parentUI, ListPlayer listplayer, GWidget actionGWidget)
	{
		// Shows the job filter menu just under actionGWidget: same x, top at the widget's bottom
		// minus 5, width of the longest text plus 20.
		Vector menuList = listplayer.getSortJobMenuList();
		Vector eventList = new Vector(), keyList = new Vector();
		String[] menuStr = Tool.getStringArrayByVector(menuList);
		for (int i = 0; i < listplayer.jobSortIDTable.length; i++)
		{
			eventList.addElement(new Integer(listplayer.jobSortIDTable[i]));
			keyList.addElement(new Integer(-1));
		}
		int menuWidth = Utilities.getMenuWidth(menuStr);
		int maxWinHeight = -1;
		UIHandler ui = UIHandler.createChoiceMenu(menuStr, menuList, menuWidth + 20, UIAction.getUIActionInstance(), (short) 38, parentUI, maxWinHeight);
		if (ui != null)
		{
			GContainer frameContainer = ui.getFrameContainer();
			if (frameContainer != null && actionGWidget != null)
			{
				frameContainer.setPos(actionGWidget.getXX(), actionGWidget.getYY() + actionGWidget.getH() - 5);
			}
		}
	}

	public static void doActorSelectSex( UIHandler parentUI, ListPlayer listplayer, GWidget actionGWidget)
	{
		// Same placement and width rule as the job menu, for the sex filter.
		Vector menuList = listplayer.getSortSexMenuList();
		Vector eventList = new Vector(), keyList = new Vector();
		String[] menuStr = Tool.getStringArrayByVector(menuList);
		for (int i = 0; i < listplayer.sexSortIDTable.length; i++)
		{
			eventList.addElement(new Integer(listplayer.sexSortIDTable[i]));
			keyList.addElement(new Integer(-1));
		}
		int menuWidth = Utilities.getMenuWidth(menuStr);
		int maxWinHeight = -1;
		UIHandler ui = UIHandler.createChoiceMenu(menuStr, menuList, menuWidth + 20, UIAction.getUIActionInstance(), (short) 39, parentUI, maxWinHeight);
		if (ui != null)
		{
			GContainer frameContainer = ui.getFrameContainer();
			if (frameContainer != null && actionGWidget != null)
			{
				frameContainer.setPos(actionGWidget.getXX(), actionGWidget.getYY() + actionGWidget.getH() - 5);
			}
		}
	}

	public static void doActorSelectSort( UIHandler parentUI, ListPlayer listplayer, GWidget actionGWidget)
	{
		// Same placement as the other filter menus, but the width is the longest text with no
		// extra 20.
		Vector menuList = new Vector();
		Vector eventList = new Vector(), keyList = new Vector();
		for (int i = 0; i < SortText.length; i++)
		{
			menuList.addElement(getSortString(i));
			eventList.addElement(new Integer(listplayer.SortEvent[i]));
			keyList.addElement(new Integer(-1));
		}
		String[] menuStr = Tool.getStringArrayByVector(menuList);
		int menuWidth = Utilities.getMenuWidth(menuStr);
		int maxWinHeight = -1;
		UIHandler ui = UIHandler.createChoiceMenu(menuStr, menuList, menuWidth, UIAction.getUIActionInstance(), (short) 40, parentUI, maxWinHeight);
		if (ui != null)
		{
			GContainer frameContainer = ui.getFrameContainer();
			if (frameContainer != null && actionGWidget != null)
			{
				frameContainer.setPos(actionGWidget.getXX(), actionGWidget.getYY() + actionGWidget.getH() - 5);
			}
		}
	}

	/**
	 * Works on the entry at index of the current page. A dialog result of 20 stops the purchase,
	 * as does too little money; after success the money of type 11 is set to the amount in the
	 * reply. Returns false when no own player exists, even after the server call.
	 */
	public boolean doActorSellBuy( int index)
	{
		if (!SafeLock.doSafeLockVerify())
			return false;
		ListPlayer player = getListPlayerInfoData(index);
		if (player == null)
			return false;
		int rs = UIHandler.waitForTwiceSureUI("购买角色", Utilities.manageString("您确定要购买该角色吗? 该角色价格: %U", player.sellPrice + Player.getMoneyText(11)), 3);
		if (rs == 20)
			return false;
		if (!Model.checkEnoughMoney(player.sellPrice, 0, 0))
			return false;
		Message msg = new Message(11048);
		msg.putInt(player.id);
		if (MsgHandler.waitForRequest(msg) == false)
			return false;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return false;
		int getmoney = msg.getInt();
		Player myplayer = GameWorld.myPlayer;
		if (myplayer != null)
		{
			myplayer.setMoneyByType(11, getmoney);
			return true;
		}
		return false;
	}

	/**
	 * Only ListPlayer models are handled. Detail, item, skill and pet list share one loaded flag,
	 * so the first of them loads all four and the others reuse it; storage and VIP storage have
	 * their own flags. Pet data, city and country are requested every time.
	 */
	public static void doSeeSellActorInfo( Model model, byte type, MyPet pet)
	{
		if (model == null || model instanceof ListPlayer == false)
		{
			return;
		}
		ListPlayer player = (ListPlayer) model;
		boolean needRequest = true;
		if (type == ACTOR_SELL_INFO_TYPE_DETAIL || type == ACTOR_SELL_INFO_TYPE_ITEM || type == ACTOR_SELL_INFO_TYPE_SKILL || type == ACTOR_SELL_INFO_TYPE_PET_LIST) // 基本信息
		{
			if (player.isTabStatus(SELL_PLAYER_INFO_LOAD))
				needRequest = false;
		}
		else if (type == ACTOR_SELL_INFO_TYPE_STORAGE)
		{
			if (player.isTabStatus(SELL_PLAYER_STORE_LOAD))
				needRequest = false;
		}
		else if (type == ACTOR_SELL_INFO_TYPE_STORAGE_VIP)
		{
			if (player.isTabStatus(SELL_PLAYER_STORE_VIP_LOAD))
				needRequest = false;
		}
		Message msg;
		if (needRequest) // 需要先更新角色信息
		{
			msg = new Message(11049);
			msg.putInt(player.id);
			msg.putByte(type);
			// Pet data also sends the pet's slot position, or -1 when no pet item is known.
			if (type == ACTOR_SELL_INFO_TYPE_PET_DATA) // 宠物需要取得宠物位置信息
			{
				int petPos = -1;
				if (pet != null && pet.petItem != null)
				{
					petPos = pet.petItem.slotPos;
				}
				msg.putShort((short) petPos);
			}
			if (!MsgHandler.waitForRequest(msg))
				return;
			msg = MsgHandler.getReceiveMsg();
			if (msg == null)
				return;
			switch (type)
			{
			case ACTOR_SELL_INFO_TYPE_DETAIL:
			case ACTOR_SELL_INFO_TYPE_ITEM:
			case ACTOR_SELL_INFO_TYPE_SKILL:
			case ACTOR_SELL_INFO_TYPE_PET_LIST:
				// The detail reply holds detail, bag items, skills and formations in that order.
				// The items fill a bag only when the player had none.
				MsgHandler.processDataPlayerDetail(msg, player);
				Vector bagItemList = MsgHandler.processDataPlayerItemMsg(msg);
				if (player.bag == null)
				{
					player.bag = new PlayerBag(player);
					player.bag.initBagItem(bagItemList); // 加载数据
				}
				player.skillList = MsgHandler.processDataPlayerSkillMsg(msg, true); // 技能信息
				player.formationList = Skill.doGetFormation(msg); // 阵行信息
				player.setTabStatus(true, SELL_PLAYER_INFO_LOAD);
				break;
			case ACTOR_SELL_INFO_TYPE_PET_DATA: // 查看宠物信息
				// pet must not be null here. Its details are read only once, tracked by its
				// PET_INFO tab status.
				if (!pet.isTabStatus(Model.PET_INFO))
				{
					pet.setTabStatus(true, Model.PET_INFO);
					MyPet.fromBytesDetail(msg, pet);
					if (pet != null)
						pet.refreshWorldSprite(); // 刷新宠物精灵
				}
				UIHandler.createPetInfoUI(pet, null, (byte) 3);
				break;
			case ACTOR_SELL_INFO_TYPE_STORAGE:
				// Storage starts with a byte kept in numStroe, then the item list.
				player.numStroe = msg.getByte();
				Vector itemStoreList = MsgHandler.processDataPlayerItemMsg(msg);
				if (player.bag == null)
				{
					player.bag = new PlayerBag(player);
				}
				player.bag.initBagItem(itemStoreList);
				player.setTabStatus(true, SELL_PLAYER_STORE_LOAD);
				break;
			case ACTOR_SELL_INFO_TYPE_STORAGE_VIP:
				msg.getByte();// 暂时不使用
				// The VIP storage items are loaded into the bag the same way as the normal
				// storage.
				bagItemList = MsgHandler.processDataPlayerItemMsg(msg);
				if (player.bag == null)
				{
					player.bag = new PlayerBag(player);
				}
				player.bag.initBagItem(bagItemList);
				player.setTabStatus(true, SELL_PLAYER_STORE_VIP_LOAD);
				break;
			case ACTOR_SELL_INFO_TYPE_CITY:
				// The city view opens its own window and returns, skipping the display step below.
				City city = City.fromBytes(msg);
				city.isOtherPlayer = true;
				UIHandler.createCityInfoUI(city); // 城市
				return;
			case ACTOR_SELL_INFO_TYPE_COUNTRY:
				// The country reply gives the player's honor, rank and status, then the country
				// data; the country keeps a link to the sale player.
				player.countryHonor = msg.getInt();
				player.countryRank = msg.getByte();
				player.status = msg.getInt();
				Country country = new Country(-1);
				Country.fromBytes(country, msg);
				country.sellPlayer = player;
				UIHandler.createCountryStatusUI(country, (byte) 2);
				break;
			}
		}
		// Display step, run whether the data was just loaded or already cached; the item and pet
		// list views use the data loaded with the details.
		switch (type) // 显示在界面上
		{
		case ACTOR_SELL_INFO_TYPE_DETAIL:
		case ACTOR_SELL_INFO_TYPE_SKILL:
		{
			UIHandler ui = UIHandler.createWorldPlayerInfoUI(player, -1);
			if (ui != null)
			{
				// Hides the widget with event type 34 in this view.
				GWidget gw = ui.getGWidgetByEventType(34);
				if (gw != null)
					gw.setShow(false);
			}
		}
			break;
		case ACTOR_SELL_INFO_TYPE_ITEM:
			UIHandler.createWorldEquipUI(player, 0);
			break;
		case ACTOR_SELL_INFO_TYPE_PET_LIST:
			UIHandler.createMercenaryListUI(player, (byte) 4);
			break;
		case ACTOR_SELL_INFO_TYPE_STORAGE: // 查看仓库
		{
			UIHandler ui = UIHandler.createStorageUI((byte) 3, player);
			if (ui != null)
			{
				// Both storage views hide the widgets with event types 38 and 11356.
				GWidget gw = ui.getGWidgetByEventType(38);
				if (gw != null)
					gw.setShow(false);
				gw = ui.getGWidgetByEventType(11356);
				if (gw != null)
					gw.setShow(false);
			}
		}
			break;
		case ACTOR_SELL_INFO_TYPE_STORAGE_VIP:
		{
			UIHandler ui = UIHandler.createStorageUI((byte) 5, player);
			if (ui != null)
			{
				GWidget gw = ui.getGWidgetByEventType(38);
				if (gw != null)
					gw.setShow(false);
				gw = ui.getGWidgetByEventType(11356);
				if (gw != null)
					gw.setShow(false);
			}
		}
			break;
		}
	}

	/**
	 * Shows the sale-list menu for the entry at curIndex of the current page.
	 */
	public static void doSeeActorSell( UIHandler parentUI, ListPlayer listplayer, int curIndex)
	{
		if (listplayer == null)
			return;
		ListPlayer curPlayer = listplayer.getListPlayerInfoData(curIndex);
		if (curPlayer == null)
			return;
		doShowPlayerMenu(parentUI, curPlayer, UI_INTO_ACTOR_SELL_LIST);
	}

	/**
	 * 开通VIP
	 * 
	 * @param item
	 * @param uiHandler
	 */
	public static void doOpenVIP( Item item, UIHandler uiHandler)
	{
		// Defaults isOpenQQ to true.
		doOpenVIP(item, uiHandler, true);
	}

	/**
	 * Sends 1 or 0 for isOpenQQ. A negative result shows the error text; result 1 carries a URL
	 * opened with Tool.platformRequest and nothing else is shown. Otherwise each offer becomes a
	 * menu entry whose event is an int array {id, price, money type}, which vipSelect reads by
	 * position, followed by a cancel entry with event -1.
	 */
	public static void doOpenVIP( Item item, UIHandler uiHandler, boolean isOpenQQ)
	{
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;		
		Message msg = new Message(11053);
		if (isOpenQQ)
		{
			msg.putByte((byte) 1);
		}
		else
		{
			msg.putByte((byte) 0);
		}
		if (!MsgHandler.waitForRequest(msg))
			return;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return;
		byte rs = msg.getByte();
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		String info;
		String strvip = "VIP";
		// The default text depends on whether the second VIP level is below 1.
		if (GameWorld.myPlayer.getVipLevel2() < 1)
		{
			info = Utilities.manageString("您的%U特权已过期,续期%U权限，可继续享受%U尊贵特权！%U特权对账号下/c00ff00所有角色/p生效。", new String[] { strvip, strvip, strvip, strvip });
		}
		else
		{
			info = Utilities.manageString("您的%U特权已过期,续期%U权限，可继续享受%U尊贵特权！%U特权对账号下/c00ff00该角色/p生效。", new String[] { strvip, strvip, strvip, strvip });
		}
		String strqqdiamondinfo = "";
		if (rs < 0)
		{
			UIHandler.alertMessage(msg.getString());
		}
		else
		{
			if (rs == 1)
			{
				String strUrl = msg.getString();				
				Tool.platformRequest(strUrl);
				return;
			}
			short size = msg.getShort();
			if (size > 0)
			{
				for (int i = 0; i < size; i++)
				{
					short id = msg.getShort();
					String str = msg.getString();
					byte moneytype = msg.getByte();
					int money = msg.getInt();
					int[] data =
					{ id, money, moneytype };
					menuList.addElement(str);
					eventList.addElement(data);
				}
			}
			Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1); // 取消

			// With an active VIP level the text shows the time left on the item in bag slot 17,
			// and under one day (86,400,000 ms) a fixed text replaces it. Example: 3 hours left
			// first gives the remaining-time text, then the under-a-day text overrides it.
			if (player.getVipLevel() > 0)
			{
				if (item == null)
				{
					item = player.bag.getItem(17);
				}
				if (item != null)
				{
					long time = item.expireTime;
					long timeVip = time - System.currentTimeMillis();
					if (timeVip > 0)
					{
						info = Utilities.manageString("您的%U特权还剩下: %U,选择续期可延长%U使用日期。", new String[] { strvip, getTime(timeVip), strvip });						
					}
					if (timeVip < 86400000L)
					{
						info = "您的世界OLVIP特权剩余时长已不足一天或已过期,选择续期可延长使用日期。";
					}
				}
			}
			else
			{
				info = Utilities.manageString("成为%U可激活%U精灵和享受各种专享特权。%U特权对账号下/c00ff00所有角色/p生效。", new String[] { strvip, strvip, strvip });
			}
			info += strqqdiamondinfo;
			UIHandler.createAreaMessageWin(info, Tool.getStringArrayByVector(menuList), eventList, UIAction.getUIActionInstance(), (byte) 33, uiHandler);
		}
	}

	/**
	 * selectId is the array from doOpenVIP: [0] offer ID, [1] price, [2] money type. Money types
	 * 11, 12 and 13 pass the price in the first, second or third position of checkEnoughMoney;
	 * other types are not checked. A dialog result of 20 stops the purchase.
	 */
	public static void vipSelect( UIHandler uiHandler, int[] selectId)
	{
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;
		if (uiHandler == null)
			return;
		if (!SafeLock.doSafeLockVerify())
			return;
		int rs = UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString("继续操作您需要支付%U, 是否确认？", PowerString.makeColorString(Model.getMoneyText(selectId[2]) + selectId[1], 16711680)), 3);
		if (rs == 20)
			return;
		switch (selectId[2])
		{
		case 11:
			if (!Model.checkEnoughMoney(selectId[1], 0, 0))
				return;
			break;
		case 12:
			if (!Model.checkEnoughMoney(0, selectId[1], 0))
				return;
			break;
		case 13:
			if (!Model.checkEnoughMoney(0, 0, selectId[1]))
				return;
			break;
		}
		// Saved before the request to tell a renewal from a first activation in the final message.
		byte oldVipStutas = player.getVipLevel();// 记录开通前状态
		Message msg = new Message(11054);
		msg.putShort((short) selectId[0]);
		if (!MsgHandler.waitForRequest(msg))
			return;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return;
		// Reply order: money type, new amount, VIP level, time as a long, active byte, item, item
		// set data and skill data; each read depends on the ones before it.
		byte moneytype = msg.getByte();
		int money = msg.getInt();
		byte level = msg.getByte();
		long time = msg.getLong();
		GameWorld.myPlayer.setIsVIPActive( msg.getByte());
		if (time > 0)
		{
			getTime(time);
		}
		Item item = Item.fromBytes(msg);
		player.fromItemSetData(msg);
		player.fromSkillData(msg);
		// A returned item goes into bag slot 17, the slot the VIP checks read.
		if (item != null)
			player.bag.setItem(item, (short) 17);
		player.setMoneyByType(moneytype, money);
		player.vipLevel = level;
		// A positive time also sets status bit 1024.
		if (time > 0)
			player.setStatusBit(1024);
		player.refreshWorldSprite(); // 反映在精灵
		// 更新各种界面
		UIHandler parentUI = uiHandler.getParent();
		// With a parent, the parent is closed and the equipment UI above it refreshed if an item
		// came back; without one, any open UI of type 2 is refreshed.
		if (parentUI != null)
		{
			parentUI.close();
			if (item != null && player.bag != null)
			{
				UIHandler.updateDataToPlayerEquipUI(parentUI.getParent(), player, false);
			}
		}
		else
		{
			UIHandler equipUI = UIHandler.getUIByType(2);

			if (equipUI != null)
			{
				UIHandler.updateDataToPlayerEquipUI(equipUI, GameWorld.myPlayer, false);
			}
		}
		// 判断VIP是否续期	
		if (oldVipStutas > 0)
		{
			// The renewal text depends on whether the second VIP level is below 2.
			if (player.getVipLevel2() < 2)
				UIHandler.alertMessage("成功续期：您已成功续期VIP权限，可继续享受VIP尊贵特权！VIP特权对账号下/c00ff00所有角色/p生效。");
			else
				UIHandler.alertMessage("成功续期：您已成功续期VIP权限，可继续享受VIP尊贵特权！VIP特权对账号下/c00ff00该角色/p生效。");
		}
		else
		{
			UIHandler.alertMessage("成功激活：您已成功激活VIP，获得VIP专享尊贵特权！");
		}
	}

	/**
	 * Rounds up to whole minutes: 90,000 ms is 1 minute plus a remainder, so 2; 120,000 ms gives
	 * exactly 2; 0 or less gives empty text.
	 */
	public static String getTime( long time)
	{
		String strTime = "";
		if (time > 0)
		{
			int min = (int) (time / 60000L);
			if (time % 60000L != 0)
				min++;
			strTime = Utilities.getTimeStrByMin(min, true);
		}
		return strTime;
	}

	/**
	 * Opens the VIP window with the parsed reply, which is null when the request fails.
	 */
	public static void getVipInfo()
	{
		OpenVip openvip = new OpenVip();
		openvip = getOpenVipByMSg();
		UIHandler.createOpenVIPUI(openvip);
	}
	
	public static void getQQGameInfo()
	{
		OpenVip openvip = new OpenVip();
		openvip = getOpenQQGameByMSg();
		UIAction.createOpenQQGameUI(openvip);
	}

	/**
	 * Reads the info text, current and maximum experience and a list of items; VIP time items
	 * carry an extra expiry int. An item that throws while parsing is left out, and each kept item
	 * shows full durability. Returns null when the request fails or no reply exists.
	 */
	private static OpenVip getOpenVipByMSg()
	{
		OpenVip openvip = null;
		Message msg = new Message(11055);
		if (MsgHandler.waitForRequest(msg))
		{
			msg = MsgHandler.getReceiveMsg();
			if (msg != null)
			{
				String strInfo = msg.getString();
				int curExp = msg.getInt();
				int maxExp = msg.getInt();
				Tool.debug("exp=======" + curExp + "=============" + maxExp);
				byte size = msg.getByte();
				openvip = new OpenVip();
				openvip.strInfo = strInfo;
				openvip.curExp = curExp;
				openvip.maxExp = maxExp;
				openvip.itemVector = new Vector();
				for (int i = 0; i < size; i++)
				{
					Item item = new Item();
					try
					{
						Item.fromBytesAtts2(item, msg);
						if (item.isVipTimeItem())
						{
							item.setExpireTime(msg.getInt());
						}
						openvip.itemVector.addElement(item);
						item.durability = item.durMax;
					}
					catch (Exception ex)
					{

					}
				}
			}
		}
		return openvip;
	}
	
	/**
	 * Same reader as the VIP one, without the experience or expiry fields.
	 */
	public static OpenVip getOpenQQGameByMSg()
	{
		OpenVip openvip = null;
		Message msg = new Message(11162);
		if (MsgHandler.waitForRequest(msg))
		{
			msg = MsgHandler.getReceiveMsg();
			if (msg != null)
			{
				String strInfo = msg.getString();
				byte size = msg.getByte();
				openvip = new OpenVip();
				openvip.strInfo = strInfo;
				openvip.itemVector = new Vector();
				for (int i = 0; i < size; i++)
				{
					Item item = new Item();
					try
					{
						Item.fromBytesAtts2(item, msg);
						openvip.itemVector.addElement(item);
						item.durability = item.durMax;
					}
					catch (Exception ex)
					{

					}
				}
			}
		}
		return openvip;
	}
	
	/**
	 * Shared between doOpenQuestion and answerSelect: the question being answered and the flags of
	 * the current round, sent back with each answer.
	 */
	private static short questionId = 0;
	private static boolean isVipType = false;
	private static boolean isSuperType = false;
	
	/**
	 * Stores the flags first so answerSelect reuses them. For VIP rounds the own player needs an
	 * item in bag slot 17; the request goes on when item time is left, the super flag is set or
	 * the dialog returns 20, and otherwise the VIP window opens instead. A super round without a
	 * super QQ level shows a notice.
	 */
	public static void doOpenQuestion( boolean isVipType, boolean isSuperType)
	{
		ListPlayer.isVipType = isVipType;
		ListPlayer.isSuperType = isSuperType;
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;
		if (isVipType) // VIP答题
		{
			if (player.bag == null)
				return;
			Item item = player.bag.getItem(17);
			if (item == null)
				return;
			String strvip = "蓝钻";
			String strContent = Utilities.manageString("您还不是%U，无法参与%U答题。是否需要开通%U尊贵特权？", new String[] { strvip, strvip, strvip });
			long viptime = item.expireTime - System.currentTimeMillis();
			// The renewal text replaces the first one when a VIP level exists but the item time
			// has run out.
			if (player.getVipLevel() > 0 && viptime <= 0)
			{
				strContent = Utilities.manageString("您的%U特权已过期，续期后可继续享受%U尊贵特权！是否进行%U续期？", new String[] { strvip, strvip, strvip });				
			}
			if (viptime > 0 || isSuperType || UIHandler.waitForTwiceSureUI(GameText.getText(15), strContent, 3) == 20)
				;
			else
			{
				ListPlayer.doOpenVIP(item, null);
				return;
			}
		}
		if (isSuperType && player.getSuperQqLevel() <= 0)
		{
			ListPlayer.doSuperQQNotice();
			return;
		}
		Message msg = new Message(11056);
		msg.putBoolean(isVipType);
		msg.putBoolean(isSuperType);
		if (!MsgHandler.waitForRequest(msg))
			return;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return;
		// A count of 0 or less ends the day's questions. Otherwise the question ID is kept for
		// answerSelect, and each answer ID is both its number in the text and its menu event, with
		// cancel as -1.
		byte myCount = msg.getByte();
		if (myCount <= 0)
		{
			UIHandler.waitForTwiceSureUI(GameText.getText(15), "您已经答完今天的所有题目，请明天再来。");
			return;
		}
		else
		{
			StringBuffer info = new StringBuffer("请选择正确答案：\n");
			questionId = msg.getShort();
			String questionInfo = msg.getString();
			info.append(questionInfo + "\n");
			byte size = msg.getByte();
			Vector answerList = new Vector();
			Vector eventList = new Vector();
			if (size > 0)
			{
				for (int i = 0; i < size; i++)
				{
					byte id = msg.getByte();
					String str = msg.getString();
					info.append(id);
					info.append("、");
					info.append(str);
					info.append("\n");
					Tool.addChoiceMenu(answerList, str, eventList, id);
				}
			}
			Tool.addChoiceMenu(answerList, GameText.getText(4), eventList, -1);
			info.append(Utilities.manageString("你今天还有%U次答题机会", myCount + ""));
			UIHandler.createAreaMessageWin(info.toString(), Tool.getStringArrayByVector(answerList), eventList, UIAction.getUIActionInstance(), (byte) 34, null);
		}
	}
	
	/**
	 * 答卷结果
	 * 
	 * @param selectId
	 */
	public static void answerSelect( int selectId)
	{
		// Sends the stored question ID, the chosen answer and the round flags. The pass-all flag
		// and reward are read only for a correct answer. It then calls doOpenQuestion with the
		// same flags, so questions keep coming until the count reaches 0 or the player cancels.
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;
		Message msg = new Message(11057);
		msg.putShort(questionId);
		msg.putByte((byte) selectId);
		msg.putBoolean(isVipType);
		msg.putBoolean(isSuperType);
		if (!MsgHandler.waitForRequest(msg))
			return;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return;
		byte myCount = msg.getByte();
		boolean isPass = msg.getBoolean();
		short questionCount = msg.getShort();
		boolean isPassAll = false;
		StringBuffer info = new StringBuffer();
		if (isPass)
		{
			isPassAll = msg.getBoolean();
			String rewardInfo = MsgHandler.processMissionReward(player, 0, msg, false);
			info.append(Utilities.manageString("回答正确！\n得到 %U\n", rewardInfo));
		}
		else
		{
			info.append("回答错误！\n");
		}
		if (questionCount > 0)
		{
			info.append(Utilities.manageString("你已答中/c00ff00%U/p题", questionCount + "") + "\n");
		}
		if (myCount > 0)
		{
			info.append(Utilities.manageString("你今天还有%U次答题机会", myCount + ""));
		}
		else
		{
			info.append("您已经答完今天的所有题目，请明天再来。");
		}
		UIHandler.waitForTwiceSureUI(GameText.getText(15), info.toString());
		if (isPassAll)
		{
			UIHandler.waitForTwiceSureUI(GameText.getText(15), "恭喜您答对今天所有问题，额外奖励将通过邮件下发，请注意查收！");
		}
		doOpenQuestion(isVipType, isSuperType);
	}
	/**
	 * 超级QQ提示
	 */
	public static void doSuperQQNotice()
	{
		// Shows the notice text from the server.
		Message msg = new Message(11080);
		if (!MsgHandler.waitForRequest(msg))
			return;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return;
		UIHandler.alertMessage(msg.getString());
	}
	/**
	 * Job text for the master filter, from the same job table as the sale filter.
	 */
	public String getMasterJobStr()
	{
		Vector menu = getSortJobMenuList();
		if (Tool.isArrayIndexOutOfBounds(actorMasterJobIndex, menu))
			return "";
		return (String) menu.elementAt(actorMasterJobIndex);
	}

	/**
	 * Labels by position: online, offline, all; statusIDTable gives codes 1, 2 and 3 for the same
	 * positions.
	 */
	public final static String[] StatusText =
	{ GameText.getText(174), "离线", "全部" };

	/**
	 * A status outside the table falls back to the same text as index 0.
	 */
	public static String getStatusString( byte status)
	{
		if (status < 0 || status >= StatusText.length)
			return GameText.getText(174);
		return StatusText[status];
	}

	byte[] statusIDTable =
	{ ACTOR_ACCEPTDISCIPLE_FIND_TYPE_ONLINE, ACTOR_ACCEPTDISCIPLE_FIND_TYPE_OFFLINE, ACTOR_ACCEPTDISCIPLE_FIND_TYPE_ALL };

	public Vector getStatusMenuList()
	{
		Vector menu = new Vector();
		for (int i = 0; i < statusIDTable.length; i++)
		{
			menu.addElement(getStatusString((byte) i));
		}
		return menu;
	}

	public String getStatusStr()
	{
		Vector menu = getStatusMenuList();
		if (Tool.isArrayIndexOutOfBounds(actorMasterStatusIndex, menu))
			return "";
		return (String) menu.elementAt(actorMasterStatusIndex);
	}

	/**
	 * -1 for an index outside the table.
	 */
	public byte getStatusEvent( int index)
	{
		if (Tool.isArrayIndexOutOfBounds(index, statusIDTable))
		{
			return -1;
		}
		return statusIDTable[index]; // 获取事件ID
	}

	/**
	 * Sends status code, job code, page size and page number. A negative total shows the server's
	 * text and returns null, keeping the old page; otherwise masterList is replaced.
	 */
	public static Object[] doMasterList( ListPlayer player, int pageSize, int pageNum)
	{
		Message msg = new Message(11062);
		byte statusID = player.getStatusEvent(player.actorMasterStatusIndex);
		byte jobID = player.getJobEvent(player.actorMasterJobIndex);
		msg.putByte(statusID);
		msg.putByte(jobID);
		msg.putByte((byte) pageSize);
		msg.putShort((short) pageNum);
		if (!MsgHandler.waitForRequest(msg))
			return null;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return null;
		short allSize = msg.getShort();
		if (allSize < 0)
		{
			UIHandler.alertMessage(msg.getString());
			return null;
		}
		byte size = msg.getByte();
		player.masterList = new Vector();
		for (int i = 0; i < size; i++)
		{
			ListPlayer playerdata = fromBytesToMasterList(msg);
			if (playerdata != null)
			{
				player.masterList.addElement(playerdata);
			}
		}

		return new Object[] { player.masterList, new Integer(allSize) };
	}

	/**
	 * Fields are read in wire order; the online bit is only ever set, on a fresh object.
	 */
	public static ListPlayer fromBytesToMasterList( Message msg)
	{
		if (msg == null)
			return null;
		ListPlayer player = new ListPlayer();
		player.id = msg.getInt(); // 角色ID
		player.name = msg.getString(); // 角色昵称
		player.flag = msg.getByte(); // 收徒标志
		player.job = msg.getByte(); // 职业
		player.manifesto = msg.getString(); // 收徒宣言
		player.level = msg.getByte(); // 等级
		player.vipLevel = msg.getByte(); // vip等级
		boolean isOnline = msg.getBoolean();
		if (isOnline)
		{
			player.setStatusBit(STATUS_ONLINE);
		}
		return player;
	}

	/**
	 * 获取收徒列表中的玩家
	 * 
	 * @param index
	 * @return
	 */
	public ListPlayer getMasterListPlayer( int index)
	{
		// Null for an empty page or an index outside it.
		if (masterList == null || masterList.isEmpty() || Tool.isArrayIndexOutOfBounds(index, masterList))
			return null;
		return (ListPlayer) masterList.elementAt(index);
	}

	public static void doMasterSelectJob( UIHandler parentUI, ListPlayer listplayer, GWidget actionGWidget)
	{
		// Same placement and width rule as the sale job menu, with menu type 44.
		Vector menuList = listplayer.getSortJobMenuList();
		Vector eventList = new Vector(), keyList = new Vector();
		String[] menuStr = Tool.getStringArrayByVector(menuList);
		for (int i = 0; i < listplayer.jobSortIDTable.length; i++)
		{
			eventList.addElement(new Integer(listplayer.jobSortIDTable[i]));
			keyList.addElement(new Integer(-1));
		}
		int menuWidth = Utilities.getMenuWidth(menuStr);
		int maxWinHeight = -1;
		UIHandler ui = UIHandler.createChoiceMenu(menuStr, menuList, menuWidth + 20, UIAction.getUIActionInstance(), (short) 44, parentUI, maxWinHeight);
		if (ui != null)
		{
			GContainer frameContainer = ui.getFrameContainer();
			if (frameContainer != null && actionGWidget != null)
			{
				frameContainer.setPos(actionGWidget.getXX(), actionGWidget.getYY() + actionGWidget.getH() - 5);
			}
		}
	}

	public static void doMasterSelectStatus( UIHandler parentUI, ListPlayer listplayer, GWidget actionGWidget)
	{
		// Same placement and width rule, listing online, offline and all.
		Vector menuList = listplayer.getStatusMenuList();
		Vector eventList = new Vector(), keyList = new Vector();
		String[] menuStr = Tool.getStringArrayByVector(menuList);
		for (int i = 0; i < listplayer.statusIDTable.length; i++)
		{
			eventList.addElement(new Integer(listplayer.statusIDTable[i]));
			keyList.addElement(new Integer(-1));
		}
		int menuWidth = Utilities.getMenuWidth(menuStr);
		int maxWinHeight = -1;
		UIHandler ui = UIHandler.createChoiceMenu(menuStr, menuList, menuWidth + 20, UIAction.getUIActionInstance(), (short) 45, parentUI, maxWinHeight);
		if (ui != null)
		{
			GContainer frameContainer = ui.getFrameContainer();
			if (frameContainer != null && actionGWidget != null)
			{
				frameContainer.setPos(actionGWidget.getXX(), actionGWidget.getYY() + actionGWidget.getH() - 5);
			}
		}
	}

	/**
	 * 收徒标准信息
	 * 
	 * @param uiHandler
	 */
	public static void doMasterListAcceptInfo( UIHandler uiHandler)
	{
		// Level 40 and above get the master rules and an entry with event 11304; lower levels see
		// the disciple rules and only the cancel entry.
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		String strInfo = "你可以收取40级以下玩家为徒弟，最多可同时收5个徒弟：\n" + "1、输入收徒宣言后可在师徒列表中挂名收徒，系统将为你保留48小时。其他玩家可以通过师徒列表向你拜师。\n" + "2、收徒宣言不可主动取消。\n" + "3、只要徒弟入门满3天或者满40级自动出师，你将得到徒弟充值额的5%金叶奖励。\n" + "4、师徒之间传送无需使用传送石。\n" + "5、可参加专为师徒设计的师徒副本等相关内容活动。";
		if (player.getLevel() >= 40)
			Tool.addChoiceMenu(menuList, "挂名收徒", eventList, 11304);
		else
			strInfo = "1、与师父同时在线，你可以获得1.1倍的经验。\n" + "2、师徒之间互相传送无需使用传送石。\n" + "3、可参加专为师徒设计的师徒副本等相关内容活动。\n" + "4、成为师父的入门弟子后，只要你进行充值，师父就可以得到充值额5%的金叶奖励。（必须入师满3天或者达到40级出师。）";
		Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
		UIHandler.createAreaMessageWin(strInfo, Tool.getStringArrayByVector(menuList), eventList, UIAction.getUIActionInstance(), (byte) 35, uiHandler);
	}

	public static void doMasterListAccept( UIHandler uiHandler, int eventID)
	{
		// Acts only on event 11304. After a successful listing the current page is fetched again
		// and the master list UI updated.
		if (uiHandler == null || eventID != 11304)
			return;
		if (!SafeLock.doSafeLockVerify())
			return;
		GameForm gameForm = GameForm.createInputForm(59, "我要收徒", "请输入收徒宣言:", "", 100, 0);
		Message inputMsg = GameForm.waitForGameForm(gameForm);
		if (inputMsg == null)
			return;
		String str = inputMsg.getString();
		Message msg = new Message(11060);
		msg.putString(str);
		if (!MsgHandler.waitForRequest(msg))
			return;
		UIHandler.alertMessage("挂名成功");
		UIObject uiObj = uiHandler.getUIObject();
		if (uiObj != null)
		{
			uiObj.getPageData();
			UIHandler.updateDataToMasterListUI(uiHandler, false);
		}
	}

	public static void doSeeMasterInfo( UIHandler parentUI, ListPlayer listplayer, int curIndex)
	{
		// The listing's manifesto goes to the menu as its info text.
		if (listplayer == null)
			return;
		ListPlayer curListPlayer = listplayer.getMasterListPlayer(curIndex);
		if (curListPlayer == null)
			return;
		doShowPlayerMenu(parentUI, curListPlayer, UI_INTO_MASTER_SHOP_LIST, curListPlayer.manifesto);
	}

	public static void doChangeFriendRemards( Model otherPlayer)
	{
		// Sends the new remark and then the target ID. A negative result shows the error text; on
		// success the open relation list reloads its page.
		if (otherPlayer == null)
			return;
		GameForm gameForm = GameForm.createFriendsRemards();
		Message inputMsg = GameForm.waitForGameForm(gameForm);
		if (inputMsg == null)
			return;
		String strRemard = inputMsg.getString();
		Message msg = new Message(13548);
		msg.putString(strRemard);
		msg.putInt(otherPlayer.id);
		if (!MsgHandler.waitForRequest(msg))
			return;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return;
		byte rs = msg.getByte();
		if (rs < 0)
		{
			UIHandler.alertMessage(msg.getString());
			return;
		}
		else
		{
			UIObject uiObj;
			UIHandler uiHandler = UIHandler.getUIByType(UIHandler.UI_RELATION);
			if (uiHandler != null)
			{
				uiObj = uiHandler.getUIObject();
				if (uiObj != null)
				{
					uiObj.getPageData();
				}
			}
			UIHandler.alertMessage("修改备注成功");
		}
	}
	
	//进入VIP升级框
	public static void doOpenVIPLevelUp( Item item, UIHandler uiHandler)
	{
		// Like doOpenVIP without the URL branch: offers become int arrays {id, price, money type}
		// for vipLevelUpSelect, shown with window type 79.
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;		
		Message msg = new Message(11160);
		
		if (!MsgHandler.waitForRequest(msg))
			return;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return;
		byte rs = msg.getByte();
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		String info;
		info = "VIP1(不包括VIP1)以上VIP特权只有消耗黄金的角色享有VIP1以上的权限，请确认后再升级VIP";
		if (rs < 0)
		{
			UIHandler.alertMessage(msg.getString());
		}
		else
		{
			short size = msg.getShort();
			if (size > 0)
			{
				for (int i = 0; i < size; i++)
				{
					short id = msg.getShort();
					String str = msg.getString();
					byte moneytype = msg.getByte();
					int money = msg.getInt();
					int[] data =
					{ id, money, moneytype };
					menuList.addElement(str);
					eventList.addElement(data);
				}
			}
			Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1); // 取消
			UIHandler.createAreaMessageWin(info, Tool.getStringArrayByVector(menuList), eventList, UIAction.getUIActionInstance(), (byte) 79, uiHandler);
		}
	}
	
	//VIP升级
	public static void vipLevelUpSelect( UIHandler uiHandler, int[] selectId)
	{
		// Same money checks as vipSelect. The reply holds a result byte, money type, amount,
		// second VIP level, active byte and an alert flag, where 1 adds a text to show, then item,
		// item set and skill data. Unlike vipSelect it sets vipLevel2 and does not close the
		// parent UI.
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;
		if (uiHandler == null)
			return;
		if (!SafeLock.doSafeLockVerify())
			return;
		int rs = UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString("继续操作您需要支付%U, 是否确认？", PowerString.makeColorString(Model.getMoneyText(selectId[2]) + selectId[1], 16711680)), 3);
		if (rs == 20)
			return;
		switch (selectId[2])
		{
		case 11:
			if (!Model.checkEnoughMoney(selectId[1], 0, 0))
				return;
			break;
		case 12:
			if (!Model.checkEnoughMoney(0, selectId[1], 0))
				return;
			break;
		case 13:
			if (!Model.checkEnoughMoney(0, 0, selectId[1]))
				return;
			break;
		}
		Message msg = new Message(11161);
		msg.putShort((short) selectId[0]);
		if (!MsgHandler.waitForRequest(msg))
			return;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return;
		byte rs2 = msg.getByte();
		if(rs2<0){
			UIHandler.alertMessage(msg.getString());
		}
		byte moneytype = msg.getByte();
		int money = msg.getInt();
		
		byte level2 = msg.getByte();
		GameWorld.myPlayer.setIsVIPActive(msg.getByte());
    	
    	byte isopenAlert=msg.getByte();
    	if(isopenAlert==1){
    		String result=msg.getString();
    		UIHandler.alertMessage(result);
    	}    	
		
		Tool.debug("moneytype====="+moneytype+"======money======"+money+"====level2 ===== "+level2+"===========isopenAlert ======"+isopenAlert);
		
		Item item = Item.fromBytes(msg);
		player.fromItemSetData(msg);
		player.fromSkillData(msg);
		if (item != null)
			player.bag.setItem(item, (short) 17);
		player.setMoneyByType(moneytype, money);
		player.vipLevel2 = level2;
		player.refreshWorldSprite(); // 反映在精灵
		// 更新各种界面
		UIHandler parentUI = uiHandler.getParent();
		if (parentUI != null)
		{
			if (item != null && player.bag != null)
			{
				UIHandler.updateDataToPlayerEquipUI(parentUI.getParent(), player, false);
			}
		}
		else
		{
			UIHandler equipUI = UIHandler.getUIByType(2);

			if (equipUI != null)
			{
				UIHandler.updateDataToPlayerEquipUI(equipUI, GameWorld.myPlayer, false);
			}
		}
	}
	
	/**玩家是否是伴侣
	 */
	public boolean isPartner()
	{
		// True when the own player exists and its partner ID equals this entry's ID.
		return GameWorld.myPlayer!=null&&GameWorld.myPlayer.partnerId==id;
	}
}
