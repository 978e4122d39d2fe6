/*
 * Keeps the game's world-wide static state: the local player, login data and settings, the current
 * map and the other actors on it, shop and city data, the guide step and a suit cache. It also
 * holds the operations other classes call on that state. doLogin runs the start-up chain on the
 * game thread: login form, server login, role choice or creation, then doEnterWorld. Each step
 * blocks in GameForm.waitForGameForm or MsgHandler.waitForRequest. Once myPlayer is set, logic,
 * draw and doKeyPressed run each frame, while MsgHandler's push handling adds, replaces and
 * removes entries in modelList.
 */
package com.hz.main;

import com.hz.GameMIDlet;
import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.Mission;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏世界：本地玩家、登录数据与设置、当前地图上的其他角色，以及各处调用的世界级操作。
 * 登录、选择角色、进入世界，世界的逻辑、绘制与按键。
 */
public class GameWorld {
	/** 分解装备开放的等级 */
	public static final int RESOLVE_MENU_LEVEL = 30;
	/** 新手引导：加点结束的步骤 */
	public static final int GUIDE_ATTR_END = 24;
	/** 步行、坐骑(及追随者追赶)时每步的像素 */
	public static final int SPEED_WALK = 4;
	public static final int SPEED_RIDE = 6;
	/** VIP徽章所在的背包位置 */
	public static final int VIP_ITEM_SLOT = 17;
	/** 出战宠物所在的背包位置 */
	public static final int PET_ITEM_SLOT = 1;

	/**
	 * Stays null until doEnterWorld succeeds. doLogin loops on it, and logic, draw and doMove
	 * assume it is set.
	 */
	public static Player myPlayer;

	/** 登录数据，用户名与密码不能为null */
	public static String username = "";
	public static String password = "";
	public static String tempUsername = "";
	public static String tempPassword = "";
	/**
	 * isSave and lastPlayerID persist across login passes: isSave preselects the save-password
	 * choice, and doChooseRole moves lastPlayerID to the top of the role list.
	 */
	public static boolean isSave;
	public static int lastPlayerID;

	/** 登录设置(掩码)：1 区号显示ID, 2 已设安全锁, 4 安全锁本次锁定, 256 搭讪等附加功能 */
	public static int loginSetting;
	/**
	 * ukey and sessionID are filled from the login reply.
	 */
	public static String ukey = "";
	public static String sessionID = "";

	public static GameMap gameMap;
	public static int curMapID;
	/** 当前地图上的其他角色(Model) */
	public static Vector modelList = new Vector();

	/** 当前打开的NPC商店与摆摊/交易所列表 */
	public static short shopID;
	public static Vector shopList;

	/** 所在城市信息 */
	public static int cityScale;
	public static int cityLevel;
	public static int cityDegree;
	public static int cityArmy;
	public static int cityMasterId;

	/** 当前新手引导步骤 */
	public static int guideStep;
	/** 有新的搭讪消息 */
	public static boolean isNewChatUp;

	/** 套装数据：setId(Integer) -> short[] */
	private static Hashtable suitTable = new Hashtable();

	public static boolean isLoginSetting(int mask) {
		// True if any bit of mask is set. For example, mask 2 | 4 is true when either bit is on.
		return (loginSetting & mask) != 0;
	}

	public static void setLoginSetting(boolean isOn, int mask) {
		if (isOn) {
			loginSetting |= mask;
		} else {
			// Clearing with ~mask leaves all other bits untouched.
			loginSetting &= ~mask;
		}
	}

	public static int getPlayerID() {
		// Returns -1 before the player has entered the world.
		return myPlayer == null ? -1 : myPlayer.getId();
	}

	public static int getCurMapID() {
		return curMapID;
	}

	/**
	 * 按ID查找角色：本地玩家或当前地图上的角色，没有时返回null。
	 */
	public static Model getModel(int id) {
		// The local player is checked first, so it wins over any map actor with the same id.
		if (myPlayer != null && myPlayer.getId() == id) {
			return myPlayer;
		}
		for (int i = 0; i < modelList.size(); i++) {
			Model model = (Model) modelList.elementAt(i);
			if (model != null && model.getId() == id) {
				return model;
			}
		}
		return null;
	}

	/**
	 * 解散队伍：每个玩家队员离队，队长只保留自己的佣兵。
	 */
	public static void dismissTeam(int leaderId) {
		Model leader = getModel(leaderId);
		if (leader == null) {
			return;
		}
		// Only members of type TYPE_PLAYER have their team cleared here. The leader is cleared
		// last, and its follow positions are re-initialised.
		Vector members = leader.getMembers();
		if (members != null) {
			for (int i = 0; i < members.size(); i++) {
				Model model = (Model) members.elementAt(i);
				if (model != null && model.getType() == Model.TYPE_PLAYER) {
					model.clearMember();
				}
			}
		}
		leader.clearMember();
		leader.initFollowPos();
	}

	/**
	 * 每步移动的像素：坐骑比步行快，追随者(宠物)用坐骑速度以免掉队。
	 */
	public static int getSpeed(Model model) {
		// Followers always move at SPEED_RIDE. Other models ride when the transport-style field of
		// icon3 is nonzero: a field of 0 means 4 pixels per step, anything else means 6.
		if (model.isFollower()) {
			return SPEED_RIDE;
		}
		// Shifts the transport field down to bit 0, then masks it with LEN_TRANSPORT_STYLE.
		int transport = (model.getIcon3() >> Model.OFFSET_TRANSPORT_STYLE) & Model.LEN_TRANSPORT_STYLE;
		return transport != 0 ? SPEED_RIDE : SPEED_WALK;
	}

	/**
	 * VIP徽章已过期：有徽章时看其到期时间，没有徽章(他人)时看VIP状态位。
	 */
	public static boolean isVipOverDue(Player player) {
		// A missing player counts as expired, so isVip returns false for it.
		if (player == null) {
			return true;
		}
		Item vipItem = player.bag == null ? null : player.bag.getItem(VIP_ITEM_SLOT);
		if (vipItem != null) {
			// An expiry time at or before the current System.currentTimeMillis value counts as
			// expired.
			return vipItem.expireTime - System.currentTimeMillis() <= 0;
		}
		// With no badge in the VIP slot, as for other players whose bag is not loaded, the VIP
		// status bit decides.
		return !player.isStatusBit(Model.STATUS_VIP);
	}

	/**
	 * 有VIP等级且徽章未过期。
	 */
	public static boolean isVip(Player player) {
		return player != null && player.getVipLevel() > 0 && !isVipOverDue(player);
	}

	/** 星级文字：已升的星为实心，剩余可升的为空心 */
	public static String getStarInfo(byte star, byte ascensionStar) {
		return getStarText(star, ascensionStar, "★", "☆");
	}

	/** 强化星级文字 */
	public static String getUpgradeStarInfo(byte upgradeStar, byte upgradeAscensionStar) {
		return getStarText(upgradeStar, upgradeAscensionStar, "◆", "◇");
	}

	private static String getStarText(int star, int max, String on, String off) {
		StringBuffer sb = new StringBuffer();
		// The loop runs to the larger of star and max, so stars beyond max still show. For
		// example, star 2 and max 5 give ★★☆☆☆, while star 6 and max 5 give six ★.
		for (int i = 0; i < max || i < star; i++) {
			sb.append(i < star ? on : off);
		}
		return sb.toString();
	}

	public static short[] getSuit(int setId) {
		// Returns null until the set has been fetched; doGetItemSuit fills the cache.
		return (short[]) suitTable.get(new Integer(setId));
	}

	/** 由MsgHandler.processGetSuitInfoMsg存入套装数据 */
	public static void addSuit(int setId, short[] data) {
		// New data for a setId replaces the earlier entry.
		suitTable.put(new Integer(setId), data);
	}

	/**
	 * 为列表中的物品向服务器取得尚未缓存的套装数据。
	 */
	public static void doGetItemSuit(Vector items) {
		if (items == null) {
			return;
		}
		// Collects distinct positive set ids that are not yet cached, so one request covers the
		// whole list and no id is asked for twice. Elements that are not Items are skipped.
		Vector setIds = new Vector();
		for (int i = 0; i < items.size(); i++) {
			Object obj = items.elementAt(i);
			if (obj instanceof Item) {
				Integer setId = new Integer(((Item) obj).getItemSetID());
				if (setId.intValue() > 0 && !suitTable.containsKey(setId) && !setIds.contains(setId)) {
					setIds.addElement(setId);
				}
			}
		}
		// With nothing left to fetch, no request is sent.
		if (setIds.size() == 0) {
			return;
		}
		Message msg = MsgHandler.createGetSuitInfoMsg(setIds);
		// The reply is parsed only after a successful request. A failure leaves the cache
		// unchanged, so a later call asks again.
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				MsgHandler.processGetSuitInfoMsg(msg);
			}
		}
	}

	/**
	 * 新手引导前进到step；加点引导结束后记下并保存。
	 */
	public static void setGuide(int step) {
		guideStep = step;
		// Only reaching exactly GUIDE_ATTR_END records the player guide as finished and saves the
		// system store.
		if (step == GUIDE_ATTR_END) {
			GameStore.setGuideSetting(true, GameStore.GUIDE_PLAYER);
			GameStore.saveSystem();
		}
	}

	/**
	 * 打开NPC商店(4为商城)。npc为提供商店的NPC，从菜单或活动打开时为null。
	 */
	public static void doBrowseShop(short shopId, NPC npc) {
		// The shop is chosen by shopId alone; npc is not read here.
		ShopItem.openItemShop(shopId);
	}

	/**
	 * 货币需求换成{黄金, 金叶, 铜币}：typeValues为{货币类型, 数量}对，每种最多扣max(max>0时)。
	 */
	public static int[] getMoneyArrayValue(int[] typeValues, int max) {
		// Amounts are summed per currency at index type - MONEY1. Pairs with a type outside the
		// three currencies are ignored, and the i + 1 bound skips a trailing odd element. For
		// example, {MONEY1, 100, MONEY1+2, 50, MONEY1, 20} with max 0 gives {120, 0, 50}; with max
		// 80 the first entry becomes 80.
		int[] money = new int[3];
		for (int i = 0; i + 1 < typeValues.length; i += 2) {
			int index = typeValues[i] - Model.MONEY1;
			if (index >= 0 && index < money.length) {
				money[index] += typeValues[i + 1];
			}
		}
		for (int i = 0; i < money.length; i++) {
			// A max of zero or less means no cap.
			if (max > 0 && money[i] > max) {
				money[i] = max;
			}
		}
		return money;
	}

	/**
	 * 在世界中使用背包物品；需求不够(使用物品只看等级)时提示原因，isSure为已确认，否则先询问。成功后生效并从背包扣除一个。
	 */
	public static boolean doWorldUseItemAction(Player player, Item item, boolean isSure) {
		if (player == null || item == null) {
			return false;
		}
		StringBuffer reason = new StringBuffer();
		// The requirement check fills reason with the text shown when it fails.
		if (!Item.isValidEquipRequire(player, item, reason)) {
			UIHandler.alertMessage(reason.toString());
			return false;
		}
		// Unless isSure is already true, the two-step confirmation must return SURE_YES. The title
		// is text 15 of GameText.
		if (!isSure && UIHandler.waitForTwiceSureUI(GameText.getText(15), "确定使用" + item.name + "?", 3) != UIHandler.SURE_YES) {
			return false;
		}
		Message msg = MsgHandler.createUseItemMsg(item);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		// The item's effect and the bag deduction happen only after the server accepts the
		// request, and exactly one unit is removed from the item's slot.
		item.usePower(player);
		if (player.bag != null) {
			player.bag.removeBagItemByPos(item.slotPos, 1);
		}
		return true;
	}

	/**
	 * 本地玩家的宠物(出战的，或背包宠物位的)，详细资料未取得时先向服务器取得；没有时为null。
	 */
	public static MyPet getPlayerPet() {
		if (myPlayer == null) {
			return null;
		}
		// An active pet is used when there is one. Otherwise a new MyPet is built only if the pet
		// slot holds a pet-type item.
		MyPet pet = (MyPet) myPlayer.getPet();
		Item petItem = myPlayer.bag == null ? null : myPlayer.bag.getItem(PET_ITEM_SLOT);
		if (pet == null) {
			if (petItem == null || !petItem.isPetType()) {
				return null;
			}
			pet = new MyPet(myPlayer);
		}
		// The bag item is linked only when the pet has none yet; an existing link is kept.
		if (pet.petItem == null) {
			pet.petItem = petItem;
		}
		// Details are requested until the PET_INFO tab status is set. A failed request returns
		// null even though a pet exists.
		if (!pet.isTabStatus(Model.PET_INFO) && pet.petItem != null) {
			if (!MyPet.doPetInfoMsg(pet, MyPet.INFO_MY_PET, new Object[] { new Short(pet.petItem.slotPos) })) {
				return null;
			}
		}
		return pet;
	}

	/**
	 * 交易所中宠物商品的详细资料。
	 */
	public static void doGoodPetDetail(Item item, UIHandler ui) {
		// Only exchange goods (ShopItem) of pet type are handled. The detail request is keyed by
		// goodId and opens the pet UI only on success.
		if (!(item instanceof ShopItem) || !item.isPetType()) {
			return;
		}
		MyPet pet = new MyPet(null);
		pet.petItem = item;
		if (MyPet.doPetInfoMsg(pet, MyPet.INFO_GOODS_PET, new Object[] { new Long(((ShopItem) item).goodId) })) {
			UIHandler.createPetInfoUI(pet, ui, (byte) 3);
		}
	}

	/** 精灵助手图标闪烁：有新的搭讪消息 */
	public static boolean isShowSpriteGuideGlint() {
		return isNewChatUp;
	}

	public static boolean isShowResolveMenu() {
		return myPlayer != null && myPlayer.getLevel() >= RESOLVE_MENU_LEVEL;
	}

	// ---------------------------------------------------------------- 登录与进入世界

	/** 等到界面上的提示都关闭 */
	private static void waitForNoUI() {
		// Repaints every 50 ms until no UI remains, so alerts are seen and closed before the next
		// form replaces the canvas.
		while (UIHandler.hasUI()) {
			GameCanvas.instance.doRepaint();
			Tool.sleep(50);
		}
	}

	/**
	 * 登录、选择或创建角色并进入世界；在游戏线程上阻塞到玩家进入世界。登录表单取消时退出程序。
	 * 用户名为空或登录被拒时显示提示，关闭后回到登录表单。
	 */
	public static boolean doLogin() {
		// Loops until doEnterWorld sets myPlayer. Each pass shows the login form filled with the
		// values typed last.
		while (myPlayer == null) {
			Message input = GameForm.waitForGameForm(GameForm.createLoginForm(tempUsername, tempPassword, isSave));
			if (input == null) {
				// Cancelling the login form ends the MIDlet.
				GameMIDlet.instance.notifyDestroyed();
				return false;
			}
			// Fields are read in form order: username (trimmed), password, then the save byte.
			tempUsername = input.getString().trim();
			tempPassword = input.getString();
			isSave = input.getByte() == 1; // 登录失败时表单也带回所选的保存密码
			if (Tool.isNullText(tempUsername)) {
				UIHandler.alertMessage("用户名不能为空！");
			} else if (MsgHandler.waitForRequest(MsgHandler.createLoginMsg(tempUsername, tempPassword))) {
				// The reply starts with ukey, sessionID and loginSetting, followed by the role
				// list that doChooseRole reads. username and password are committed only on
				// success; the temp values keep what was typed.
				Message msg = MsgHandler.getReceiveMsg();
				ukey = msg.getString();
				sessionID = msg.getString();
				loginSetting = msg.getInt();
				username = tempUsername;
				password = tempPassword;
				doChooseRole(msg);
			}
			// Waits until alerts from an empty name, a failed login or the role steps are closed
			// before the login form reappears.
			waitForNoUI();
		}
		return true;
	}

	/**
	 * 账号下的角色(上次玩的在前)与“创建新角色”中选一个，进入世界；创建或进入失败时回到这里，取消时回到登录。
	 */
	private static void doChooseRole(Message msg) {
		// Reads n role records and reserves one extra last slot for 创建新角色 with id -1.
		int n = msg.getByte();
		String[] names = new String[n + 1];
		int[] ids = new int[n + 1];
		for (int i = 0; i < n; i++) {
			ids[i] = msg.getInt();
			names[i] = msg.getString() + " Lv." + msg.getByte() + " " + Define.getSexString(msg.getByte()) + " "
					+ Define.getRaceString(msg.getByte()) + " " + Define.getJobString(msg.getByte());
			// When a record is the last-played role, it is swapped into entry 0 so it is listed,
			// and preselected, first. For example, ids read as 7, 9, 4 with lastPlayerID 4 end as
			// {4, 9, 7}.
			if (ids[i] == lastPlayerID) {
				ids[i] = ids[0];
				ids[0] = lastPlayerID;
				String text = names[i];
				names[i] = names[0];
				names[0] = text;
			}
		}
		names[n] = "创建新角色";
		ids[n] = -1;
		Message input;
		// Repeats until a role enters the world or the form is cancelled; cancel returns to the
		// login loop.
		while (myPlayer == null && (input = GameForm.waitForGameForm(GameForm.createRoleForm(names, ids))) != null) {
			int id = input.getInt();
			if (id == -1) {
				id = doCreateRole();
			}
			// Only positive ids enter the world. The -1 from a failed or cancelled creation shows
			// the role form again.
			if (id > 0) {
				doEnterWorld(id);
			}
			waitForNoUI();
		}
	}

	/** 创建角色：外形先随机，表单中可改；名字为空或不合规时提示后回到表单；返回新角色id，失败或取消时返回-1 */
	private static int doCreateRole() {
		// Starts from a random look. Each pass writes the form's values back into player, so the
		// next form shows the last choices.
		ListPlayer player = ListPlayer.getRandomCreatePlayer();
		String name;
		do {
			Message input = GameForm.waitForGameForm(GameForm.createCreateRoleForm(player));
			if (input == null) {
				return -1;
			}
			name = input.getString().trim();
			player.setName(name);
			player.setSex(input.getByte());
			// raceJob splits into race raceJob / JOB_NUM_OF_RACE and job slot raceJob %
			// JOB_NUM_OF_RACE, the inverse of the encoding in createCreateRoleForm.
			int raceJob = input.getInt();
			player.setRace((byte) (raceJob / Define.JOB_NUM_OF_RACE));
			player.initJobByRace(raceJob % Define.JOB_NUM_OF_RACE);
			player.setModel(input.getByte());
			// An empty name, or one that fails Utilities.checkName, shows an alert, waits for it
			// to close, and loops back to the form.
			if (Tool.isNullText(name) || !Utilities.checkName(name)) {
				UIHandler.alertMessage("名字不能为空，也不能有空格和.。%&*#");
				waitForNoUI();
				name = null;
			}
		} while (name == null);
		// The chosen style is packed into the icon here, before createCreateRoleMsg reads
		// getIcon1.
		player.setStyleDataToIcon();
		if (!MsgHandler.waitForRequest(MsgHandler.createCreateRoleMsg(player))) {
			return -1;
		}
		// The reply body is the new role's id.
		return MsgHandler.getReceiveMsg().getInt();
	}

	/**
	 * 进入世界：角色数据、背包、技能、阵形、任务与所在地图(地图上的其他角色随回复推送)；成功后保存登录数据与所选角色。
	 */
	public static void doEnterWorld(int id) {
		// On failure myPlayer stays null and the caller shows the role form again.
		if (!MsgHandler.waitForRequest(MsgHandler.createEnterWorldMsg(id))) {
			return;
		}
		// The reply is read in a fixed order: player detail, items, skills with add levels,
		// formations, missions, map id, then grid position. Each reader depends on the ones before
		// it having consumed their part.
		Message msg = MsgHandler.getReceiveMsg();
		Player player = new Player();
		MsgHandler.processDataPlayerDetail(msg, player);
		player.bag = new PlayerBag(player);
		player.bag.initBagItem(MsgHandler.processDataPlayerItemMsg(msg));
		player.skillList = MsgHandler.processDataPlayerSkillMsg(msg, true);
		player.formationList = Skill.doGetFormation(msg);
		for (int i = msg.getByte(); i > 0; i--) {
			player.addMission(Mission.fromBytes(msg.getBytes()));
		}
		curMapID = msg.getShort();
		gameMap = new GameMap(curMapID);
		player.setPosition(msg.getByte(), msg.getByte());
		// myPlayer is set only after the map and position are ready. From then on, processFrames
		// handles pushes directly and doSoftSync replays the ones saved while it was null.
		myPlayer = player;
		player.updateIcon();
		player.refreshWorldSprite();
		// The chosen role is saved so the next login lists it first.
		lastPlayerID = id;
		GameStore.saveSetting();
	}

	// ---------------------------------------------------------------- 世界

	/** 每帧：本地玩家与地图上其他角色的逻辑，镜头跟随本地玩家 */
	public static void logic() {
		// Everyone moves first, then the camera is centred on the local player's new position.
		myPlayer.logicPlayer();
		for (int i = 0; i < modelList.size(); i++) {
			((Model) modelList.elementAt(i)).logic();
		}
		gameMap.setCamera(myPlayer.getPx(), myPlayer.getPy());
	}

	/** 地图、角色(名字在脚下)、消息栏与本地玩家的名字、等级、生命和法力 */
	public static void draw(Graphics g) {
		// Draw order is map, other actors, the local player on top, the message bar, then the
		// status overlay.
		gameMap.draw(g);
		for (int i = 0; i < modelList.size(); i++) {
			drawModel(g, (Model) modelList.elementAt(i));
		}
		drawModel(g, myPlayer);
		WorldMessage.draw(g);
		GameView.drawBorderString(g, 0xffffff, myPlayer.getName() + " Lv." + myPlayer.getLevel(), 4, 4,
				Graphics.TOP | Graphics.LEFT);
		// The HP bar sits at y 22 and the MP bar at y 30, each 100 by 6 pixels, filled from
		// current against maximum.
		GameView.drawBar(g, 4, 22, 100, 6, 0xff0000, 0xff8080, myPlayer.hp, myPlayer.get(Model.HPMAX));
		GameView.drawBar(g, 4, 30, 100, 6, 0x0000ff, 0x8080ff, myPlayer.mp, myPlayer.get(Model.MPMAX));
	}

	private static void drawModel(Graphics g, Model model) {
		// World pixels are shifted by the map offsets into screen coordinates.
		int x = model.getPx() + GameMap.offsetLeftX;
		int y = model.getPy() + GameMap.offsetTopY;
		if (model.getPlayerSprite() != null) {
			model.getPlayerSprite().draw(g, x, y);
		}
		if (model instanceof NPC) {
			GameView.drawNPCSign(g, (NPC) model, x, y - 40);
		}
		// A small dot marks each model's position: yellow for the local player, white for others.
		g.setColor(model == myPlayer ? 0xffff00 : 0xffffff);
		g.fillArc(x - 4, y - 4, 8, 8, 0, 360);
		GameView.drawBorderString(g, 0xffffff, model.getName(), x, y + 4, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * 世界里的按键：方向键行走，确定键打开附近玩家列表和身边玩家的玩家菜单，左软键打开主菜单，
	 * 7 人物信息，3 背包，1 任务。
	 */
	public static void doKeyPressed(int key) {
		switch (key) {
		case Utilities.KEY_UP:
			doMove(Model.DIR_UP, 0, -1);
			break;
		case Utilities.KEY_DOWN:
			doMove(Model.DIR_DOWN, 0, 1);
			break;
		case Utilities.KEY_LEFT:
			doMove(Model.DIR_LEFT, -1, 0);
			break;
		case Utilities.KEY_RIGHT:
			doMove(Model.DIR_RIGHT, 1, 0);
			break;
		case Utilities.KEY_FIRE:
			// Finds the nearest other player within 48 pixels of Manhattan distance; no menu opens
			// when there is none.
			Model near = getNearModel(myPlayer, 48);
			if (near != null) {
				ListPlayer.doShowPlayerMenu(UIHandler.createNearListUI(), near, ListPlayer.UI_INTO_NEAR_LIST);
			}
			break;
		case Utilities.KEY_SOFT_LEFT:
			UIAction.doMainMenu();
			break;
		case Utilities.PLAYER_INFO_KEY:
			UIHandler.createWorldPlayerInfoUI(myPlayer, -1);
			break;
		case Utilities.BAG_KEY:
			UIHandler.createWorldEquipUI(myPlayer, 1);
			break;
		case Utilities.MISSION_KEY:
			UIHandler.createPlayerMissionListUI((byte) 0, 0);
			break;
		}
	}

	/** 朝dir走一步(dx, dy为-1、0或1)；这一步压到的格子有在地图外的就不走 */
	private static void doMove(byte dir, int dx, int dy) {
		// Nothing happens while the player cannot move. The direction is set before the bounds
		// check, so the player turns even when the step is blocked.
		if (myPlayer.isCanMove()) {
			myPlayer.setDir(dir);
			int mx = dx * getSpeed(myPlayer), my = dy * getSpeed(myPlayer);
			// 格子按非负的像素坐标算，负坐标已在地图外
			boolean inMap = myPlayer.getPx() + mx >= 0 && myPlayer.getPy() + my >= 0;
			int[][] cells = myPlayer.getNextMovePos(mx, my);
			for (int i = 0; i < cells.length; i++) {
				// Every cell the step would touch must lie within the map's pixel width and
				// height. For example, with CELL_SIZE 16 and width 320, cell x 20 gives 320 and
				// blocks the step.
				inMap &= cells[i][0] * GameMap.CELL_SIZE < gameMap.width && cells[i][1] * GameMap.CELL_SIZE < gameMap.height;
			}
			if (inMap) {
				myPlayer.move(mx, my);
			}
		}
	}

	/** 离本地玩家最近、不超过range像素的其他玩家 */
	private static Model getNearModel(Model me, int range) {
		Model near = null;
		for (int i = 0; i < modelList.size(); i++) {
			Model model = (Model) modelList.elementAt(i);
			// Uses Manhattan distance. range shrinks to each accepted distance, so later models
			// must be at least as close, and ties go to the later model.
			int d = Math.abs(model.getPx() - me.getPx()) + Math.abs(model.getPy() - me.getPy());
			if (model.getType() == Model.TYPE_PLAYER && d <= range) {
				near = model;
				range = d;
			}
		}
		return near;
	}
}
