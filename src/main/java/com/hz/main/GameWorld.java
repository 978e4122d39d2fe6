package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.core.Item;
import com.hz.core.ShopItem;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 游戏世界：本地玩家、登录数据与设置、当前地图上的其他角色，以及各处调用的世界级操作。
 * 登录、世界绘制与按键处理不在此处。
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

	public static Player myPlayer;

	/** 登录数据，用户名与密码不能为null */
	public static String username = "";
	public static String password = "";
	public static String tempUsername = "";
	public static String tempPassword = "";
	public static boolean isSave;
	public static int lastPlayerID;

	/** 登录设置(掩码)：1 区号显示ID, 2 已设安全锁, 4 安全锁本次锁定, 256 搭讪等附加功能 */
	public static int loginSetting;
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
		return (loginSetting & mask) != 0;
	}

	public static void setLoginSetting(boolean isOn, int mask) {
		if (isOn) {
			loginSetting |= mask;
		} else {
			loginSetting &= ~mask;
		}
	}

	public static int getPlayerID() {
		return myPlayer == null ? -1 : myPlayer.getId();
	}

	public static int getCurMapID() {
		return curMapID;
	}

	/**
	 * 按ID查找角色：本地玩家或当前地图上的角色，没有时返回null。
	 */
	public static Model getModel(int id) {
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
		if (model.isFollower()) {
			return SPEED_RIDE;
		}
		int transport = (model.getIcon3() >> Model.OFFSET_TRANSPORT_STYLE) & Model.LEN_TRANSPORT_STYLE;
		return transport != 0 ? SPEED_RIDE : SPEED_WALK;
	}

	/**
	 * VIP徽章已过期：有徽章时看其到期时间，没有徽章(他人)时看VIP状态位。
	 */
	public static boolean isVipOverDue(Player player) {
		if (player == null) {
			return true;
		}
		Item vipItem = player.bag == null ? null : player.bag.getItem(VIP_ITEM_SLOT);
		if (vipItem != null) {
			return vipItem.expireTime - System.currentTimeMillis() <= 0;
		}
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
		for (int i = 0; i < max || i < star; i++) {
			sb.append(i < star ? on : off);
		}
		return sb.toString();
	}

	public static short[] getSuit(int setId) {
		return (short[]) suitTable.get(new Integer(setId));
	}

	/** 由MsgHandler.processGetSuitInfoMsg存入套装数据 */
	public static void addSuit(int setId, short[] data) {
		suitTable.put(new Integer(setId), data);
	}

	/**
	 * 为列表中的物品向服务器取得尚未缓存的套装数据。
	 */
	public static void doGetItemSuit(Vector items) {
		if (items == null) {
			return;
		}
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
		if (setIds.size() == 0) {
			return;
		}
		Message msg = MsgHandler.createGetSuitInfoMsg(setIds);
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
		if (step == GUIDE_ATTR_END) {
			GameStore.setGuideSetting(true, GameStore.GUIDE_PLAYER);
			GameStore.saveSystem();
		}
	}

	/**
	 * 打开NPC商店(4为商城)。npc为提供商店的NPC，从菜单或活动打开时为null。
	 */
	public static void doBrowseShop(short shopId, NPC npc) {
		ShopItem.openItemShop(shopId);
	}

	/**
	 * 货币需求换成{黄金, 金叶, 铜币}：typeValues为{货币类型, 数量}对，每种最多扣max(max>0时)。
	 */
	public static int[] getMoneyArrayValue(int[] typeValues, int max) {
		int[] money = new int[3];
		for (int i = 0; i + 1 < typeValues.length; i += 2) {
			int index = typeValues[i] - Model.MONEY1;
			if (index >= 0 && index < money.length) {
				money[index] += typeValues[i + 1];
			}
		}
		for (int i = 0; i < money.length; i++) {
			if (max > 0 && money[i] > max) {
				money[i] = max;
			}
		}
		return money;
	}

	/**
	 * 在世界中使用背包物品；isSure为已确认，否则先询问。成功后生效并从背包扣除一个。
	 */
	public static boolean doWorldUseItemAction(Player player, Item item, boolean isSure) {
		if (player == null || item == null) {
			return false;
		}
		if (!isSure && UIHandler.waitForTwiceSureUI(GameText.getText(15), "确定使用" + item.name + "?", 3) != 10) {
			return false;
		}
		Message msg = MsgHandler.createUseItemMsg(item);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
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
		MyPet pet = (MyPet) myPlayer.getPet();
		Item petItem = myPlayer.bag == null ? null : myPlayer.bag.getItem(PET_ITEM_SLOT);
		if (pet == null) {
			if (petItem == null || !petItem.isPetType()) {
				return null;
			}
			pet = new MyPet(myPlayer);
		}
		if (pet.petItem == null) {
			pet.petItem = petItem;
		}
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
	public static boolean isShowSrpiteGuideGlint() {
		return isNewChatUp;
	}

	public static boolean isShowResolveMenu() {
		return myPlayer != null && myPlayer.getLevel() >= RESOLVE_MENU_LEVEL;
	}
}
