/*
 * Carries game messages to and from the server over HTTP, and builds and parses their bodies.
 * waitForRequest sends one framed request and blocks the game thread while keeping repaints,
 * heartbeats and sync traffic going. It hands the reply frames to processFrames, which shows error
 * frames, dispatches push frames through processPushMsg, and keeps the matching reply for
 * getReceiveMsg. Messages that need no reply queue in syncList and are posted by doSoftSync, which
 * keeps at most one such request in flight; doSocketHeart queues a heartbeat after idle time. The
 * create methods write fields in the order given on each id constant, and the process methods read
 * replies in the server's order.
 */
package com.hz.main;

import java.util.Vector;

import com.hz.GameMIDlet;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Item;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.core.Vitality;
import com.hz.map.GameMap;
import com.hz.net.HttpConnector;
import com.hz.net.HttpRequest;
import com.hz.net.HttpThread;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/**
 * 消息处理：请求的收发（waitForRequest阻塞等待回复，同步消息与心跳不等待），各请求的创建和回复的解析。
 * <p>
 * 协议：请求以HTTP POST发往ServerInfo.getURL()，POST内容为一个或多个帧：int id, int length, 消息体。
 * 回复内容也是帧：回复帧的id与请求相同；错误帧id为ERROR_MSG_ID，消息体为一个UTF字符串；其余为推送帧
 * （PUSH_xxx），随任何回复一起到达。相片通道为 http://PHOTO_IP:2000/photo?P=ukey&S=sessionID&D=请求帧的十六进制，
 * 上传时POST内容为图片数据，回复同样是帧。
 */
public class MsgHandler {
	// ---- 通道 ----
	/** 错误帧：UTF错误文字 */
	public static final int ERROR_MSG_ID = -1;
	/** 相片通道回复：取第一个非推送帧 */
	public static final int ANY_MSG_ID = -2;
	/** 心跳（空消息体；回复只带推送帧） */
	public static final int HEART_MSG_ID = 18000;
	/** 推送：聊天 byte channel, int senderID, String name, String text, byte vipLevel, String extra, int flag,
	 * byte n + n*short itemIDList, byte n + n*short missionIDList, int countryID, byte VIPLevel2, long luckMoneyID,
	 * int isRecord, String serverName, String remark */
	public static final int PUSH_CHAT_ID = 18090;
	/** 推送：提示 String text */
	public static final int PUSH_PROMPT_ID = 18091;
	/** 推送：物品更新 processAddItemMsg(放入各自格子) */
	public static final int PUSH_ITEM_ID = 18092;
	/** 推送：金钱 int money1, int money2, int money3（新的总额） */
	public static final int PUSH_MONEY_ID = 18093;
	/** 推送：活跃度提示 String text (Vitality.doGetPush) */
	public static final int PUSH_VITALITY_ID = 14552;
	/** 推送：角色进入/更新 Model.fromBytes记录（放入GameWorld.modelList，同id替换） */
	public static final int PUSH_ACTOR_ID = 18094;
	/** 推送：角色离开 int id */
	public static final int PUSH_ACTOR_LEAVE_ID = 18095;
	/** 推送：有新的搭讪消息（空消息体） */
	public static final int PUSH_CHAT_UP_ID = 18096;
	/** 推送：击杀怪物 byte n, n*(short monsterId, short count)，更新任务的击杀数 */
	public static final int PUSH_KILL_ID = 18097;
	/** 推送：队伍 int leaderId(0 无队伍), byte n, n*队员(ListPlayer.fromBytesToEscortTeam) */
	public static final int PUSH_TEAM_ID = 18098;

	// ---- 登录与进入世界 ----
	/** 登录：String username, String password, String uid, String sid, String secret, int loginSetting。
	 * 回复：String ukey, String sessionID, int loginSetting, byte n, n*{int id, String name, byte level, byte sex,
	 * byte race, byte job} 账号下的角色 */
	public static final int LOGIN = 18100;
	/** 创建角色：String name, byte sex, byte race, byte job, int icon1。回复：int 新角色id */
	public static final int CREATE_ROLE = 18101;
	/** 进入世界：int id。回复：Player.fromBytes, 物品列表, 技能列表, 阵形, byte n + n*byte[] 任务,
	 * short 地图, byte gx, byte gy；地图上的其他角色随回复推送(PUSH_ACTOR_ID) */
	public static final int ENTER_WORLD = 18102;

	// ---- 社会关系、组队、怪物图鉴 ----
	/** 加好友/黑名单(按id)：byte type, int id */
	public static final int RELATION_ADD_BY_ID = 18001;
	/** 加好友/黑名单(按名字)：byte type, String name */
	public static final int RELATION_ADD_BY_NAME = 18002;
	/** 加好友/黑名单(按uid)：byte type, String uid */
	public static final int RELATION_ADD_BY_UID = 18003;
	/** 删除关系：byte type, int id */
	public static final int RELATION_DEL = 18004;
	/** 拜师：int id */
	public static final int RELATION_ADD_MASTER = 18005;
	/** 解除师徒：int id */
	public static final int RELATION_DEL_MASTER = 18006;
	/** 关系列表：byte type, byte pageSize, short pageNum */
	public static final int RELATION_LIST = 18007;
	/** 导师列表：无 */
	public static final int RELATION_TUTOR_LIST = 18008;
	/** 查看玩家：int id */
	public static final int PLAYER_SEE = 18009;
	/** 组队邀请/申请：byte kind(1邀请 2申请), int targetId */
	public static final int INVITE_TEAM = 18010;
	/** 队伍设置：byte op(2移交队长 3解散 4踢出), int targetId */
	public static final int SET_TEAM = 18011;
	/** 离开队伍：无 */
	public static final int SELF_LEAVE_TEAM = 18012;
	/** 怪物图鉴列表：byte type, byte pageSize, short pageNum */
	public static final int MONSTER_BOOK_LIST = 18013;
	/** 怪物图鉴详情：short id */
	public static final int MONSTER_BOOK_DETAIL = 18014;

	// ---- 物品、技能、移动 ----
	/** 物品信息：int itemId */
	public static final int ITEM_INFO = 18020;
	/** 邮件附件信息：int mailId, byte attachIndex */
	public static final int MAIL_SEE_ITEM = 18021;
	/** 聊天中的物品：int playerId, byte n, n*short itemId */
	public static final int CHAT_SEE_ITEM = 18022;
	/** 聊天中的任务：int playerId, byte n, n*short missionId */
	public static final int CHAT_SEE_MISSION = 18023;
	/** 加点：byte n, n*(byte attrId, short delta) */
	public static final int ATTR_ADD = 18024;
	/** 遗忘技能：int skillId, byte type(0人物 1宠物) */
	public static final int DROP_SKILL = 18025;
	/** 自动寻路：int mapId, int npcId */
	public static final int AUTO_MOVE = 18026;
	/** 活动地图传送：int activityId；回复由processDataBlockFlagMsg解析 */
	public static final int WORLD_MAP_VIP_ENTER = 18027;
	/** 寻路跳转地图：short mapId, byte gx, byte gy；回复由processDataBlockFlagMsg解析 */
	public static final int JUMP_MAP = 18028;
	/** 套装信息：byte n, n*short setId；回复由processGetSuitInfoMsg解析 */
	public static final int GET_SUIT_INFO = 18029;
	/** 使用物品：short slotPos, int itemId */
	public static final int USE_ITEM = 18015;
	/** 穿上背包中的/卸下身上的装备：short slotPos, int itemId；回复不读取 */
	public static final int EQUIP_ITEM = 18019;
	/** 修理身上的装备：short slotPos, int itemId；回复 int money1, int money2, int money3（新的总额） */
	public static final int REPAIR_ITEM = 18038;
	/** 宠物信息：byte type, 然后各参数(Integer->int, Short->short, Long->long)；回复由MyPet.fromBytesDetail解析 */
	public static final int PET_INFO = 18016;
	/** 宠物操作：short event(11131出战 11132休息 11134放生 11137重生石 11138洗髓石 11139潜能石), short slotPos, int itemId */
	public static final int PET_ACTION = 18017;
	/** 佣兵操作：short event(11131出战 11132休息 11134解雇 11136雇佣), short groupId */
	public static final int MERCENARY_ACTION = 18018;

	// ---- 商店、摆摊 ----
	/** 商店列表：short shopId */
	public static final int ITEM_SHOP_LIST = 18030;
	/** 商店购买：short shopId, int itemId, short num, int money1, int money2, int money3(单价，用于核对价格) */
	public static final int ITEM_SHOP_BUY = 18031;
	/** 卖给商店：short shopId, int itemId, short slotPos, byte num */
	public static final int ITEM_SHOP_SELL = 18032;
	/** 摆摊：String name, byte n, n*(short slotPos, byte quantity, int money1, int money3) */
	public static final int PLAYER_SHOP_START = 18033;
	/** 附魔摆摊：String name, byte n, n*(short slotPos, byte enchantType, int enchantNeed, int money1, int money3) */
	public static final int PLAYER_ENCHANT_SHOP_START = 18034;
	/** 摊位物品列表：int sellerId */
	public static final int PLAYER_SHOP_ITEM_LIST = 18035;
	/** 附魔摊位列表：int sellerId */
	public static final int PLAYER_ENCHANT_SHOP_ITEM_LIST = 18036;
	/** 购买摊位物品：int sellerId, int itemId, short slotPos, short quantity */
	public static final int PLAYER_SHOP_BUY = 18037;

	// ---- 寄售、收购 ----
	/** 寄售搜索：byte type, byte grade, byte level, byte sortPrice, byte sortTime, String name, short pageSize, int page */
	public static final int GOODS_SELL_FIND = 18040;
	/** 我的寄售：无 */
	public static final int GOODS_SELL_LIST = 18041;
	/** 寄售物品：int itemId, short slotPos, byte count, int gold, int coin */
	public static final int GOODS_SELL_SUBMIT = 18042;
	/** 取回寄售：long goodId */
	public static final int GOODS_SELL_RETRIEVE = 18043;
	/** 购买寄售：long goodId */
	public static final int GOODS_SELL_BUY = 18044;
	/** 收购列表：byte itemFrom, int itemId, byte sortPrice, byte sortTime, short pageSize, int page */
	public static final int GOODS_PURCHASE_LIST = 18045;
	/** 我的收购：无 */
	public static final int GOODS_PURCHASE_MY_LIST = 18046;
	/** 可收购物品：int type */
	public static final int GOODS_PURCHASE_TYPE_LIST = 18047;
	/** 发布收购：int itemId, short quantity, int gold, int coin(单价) */
	public static final int GOODS_PURCHASE_SUBMIT = 18048;
	/** 取消收购：long goodId */
	public static final int GOODS_PURCHASE_CANCEL = 18049;
	/** 领取收购物品：long goodId */
	public static final int GOODS_PURCHASE_GET = 18050;
	/** 供货：long goodId, int quantity */
	public static final int GOODS_PROVIDE = 18051;
	/** 自动供货：int itemId, short slotPos, int quantity, int gold, int coin, int count */
	public static final int GOODS_AUTO_PROVIDE = 18052;

	// ---- 充值 ----
	/** 充值列表：无 */
	public static final int PAY_INFO_LIST = 18060;
	/** QQ支付令牌：String uid, String sid */
	public static final int ANDROID_QQ_PAY = 18061;
	/** 充值卡：int id, String cardNumber, String cardPassword */
	public static final int PAY_INFO_BILL = 18062;
	/** 支付宝：int id */
	public static final int PAY_INFO_ZHIFUBAO = 18063;

	// ---- 相册（UPLOAD/VIEW_LIST/VIEW/COMMENT_LIST 走相片通道） ----
	/** 上传相片：byte imgType, int length */
	public static final int PHOTO_UPLOAD = 18070;
	/** 删除相片：int photoId */
	public static final int PHOTO_DEL = 18071;
	/** 相册头信息：int playerId */
	public static final int PHOTO_ALBUMS = 18072;
	/** 相片列表：int playerId, boolean isFirst */
	public static final int PHOTO_VIEW_LIST = 18073;
	/** 查看相片：int photoId */
	public static final int PHOTO_VIEW = 18074;
	/** 搜索相册：int searchType, String value, short pageSize, short page, byte sex */
	public static final int GET_ALBUMS_LIST = 18075;
	/** 留言列表：int ownerId, short pageSize, short page */
	public static final int PHOTO_COMMENT_LIST = 18076;
	/** 留言：int ownerId, String text */
	public static final int PHOTO_CONTENT = 18077;
	/** 暗恋：int ownerId, boolean tellTarget */
	public static final int PHOTO_LOVE = 18078;
	/** 顶/踩：int ownerId, byte type(1顶 2踩) */
	public static final int PHOTO_UP_DOWN = 18079;

	/** 请求超时(毫秒) */
	private static final int REQUEST_TIMEOUT = 30000;
	/** 心跳间隔(毫秒) */
	private static final int HEART_TIME = 10000;

	/** 相片服务器主机：服务器地址设置的主机部分 */
	public static String PHOTO_IP = ServerInfo.getHost();
	/**
	 * Set while waitForRequest blocks, together with its start time. The previous value is
	 * restored afterwards, so nested waits keep the outer state.
	 */
	public static boolean isRequestWaiting;
	public static long waitingStartTime;
	/**
	 * Reset to the default text after every waitForRequest.
	 */
	public static String loadingText = "请稍候...";

	/**
	 * The reply of the last waitForRequest. It is cleared before each send and stays null after a
	 * failure.
	 */
	private static Message receiveMsg;
	/**
	 * Messages waiting for doSoftSync, or for getSyncMessageData, to take them.
	 */
	private static Vector syncList = new Vector();
	/** 还没有本地玩家时收到的推送帧，进入世界后处理 */
	private static Vector laterPushList = new Vector();
	/**
	 * The one sync request in flight; doSoftSync sends nothing new until it completes.
	 */
	private static HttpRequest syncRequest;
	/**
	 * Time of the last send, which doSocketHeart uses to measure idle time.
	 */
	private static long lastSendTime;

	/** 发送请求并等待同id的回复；超时、连接失败或收到错误帧时返回false */
	public static boolean waitForRequest(Message msg) {
		if (msg == null) {
			return false;
		}
		// The POST body holds exactly one frame.
		Vector list = new Vector();
		list.addElement(msg);
		HttpRequest req = new HttpRequest(ServerInfo.getURL());
		req.setPostData(HttpConnector.toFrames(list));
		boolean oldWaiting = isRequestWaiting;
		isRequestWaiting = true;
		waitingStartTime = System.currentTimeMillis();
		lastSendTime = waitingStartTime;
		// Waiting ends when the request is done or 30 seconds after the send, whichever comes
		// first.
		long stopTime = waitingStartTime + REQUEST_TIMEOUT;
		receiveMsg = null;
		// If the HTTP thread refuses the request there is no wait, and the status check below
		// reports a failure.
		if (HttpThread.addHttpSend(req)) {
			// While waiting, the loop repaints and runs heartbeat and sync work every 50 ms, so
			// pushes keep flowing during long requests.
			while (!req.isTabStatus(HttpRequest.STATUS_DONE) && System.currentTimeMillis() < stopTime) {
				GameCanvas.instance.doRepaint();
				doSocketHeart();
				doSoftSync();
				Tool.sleep(50);
			}
		}
		isRequestWaiting = oldWaiting;
		loadingText = "请稍候...";
		// A timeout, a transport failure and any status other than 200 all show the same network
		// alert and return false.
		if (!req.isTabStatus(HttpRequest.STATUS_DONE) || req.isTabStatus(HttpRequest.STATUS_FAIL)
				|| req.responseCode != 200) {
			UIHandler.alertMessage("网络连接失败，请稍候重试!");
			return false;
		}
		// The reply is matched by the request's id. Any error frame makes the result null, and so
		// makes this call return false.
		receiveMsg = processFrames(req.getFrames(), msg.getId());
		return receiveMsg != null;
	}

	/**
	 * 发送请求并等待以byte结果开头的回复：结果小于0时显示其后的文字并返回null；成功时返回读过结果的回复，
	 * 请求失败时返回null。
	 */
	public static Message waitForResult(Message msg) {
		if (!waitForRequest(msg)) {
			return null;
		}
		// Reading the result byte advances the reply, so callers continue right after it. A
		// negative result is followed by the text to show.
		if (receiveMsg.getByte() < 0) {
			UIHandler.alertMessage(receiveMsg.getString());
			return null;
		}
		return receiveMsg;
	}

	/** 最近一次请求的回复，读取位置在消息体开头 */
	public static Message getReceiveMsg() {
		return receiveMsg;
	}

	/**
	 * 处理收到的帧：错误帧显示其文字，推送帧交给各自处理（还没有本地玩家时，如进入世界的回复所带的推送，留到进入世界后），
	 * 返回id相同（ANY_MSG_ID时为第一个非推送）的回复帧；有错误帧时返回null。
	 */
	public static Message processFrames(Vector frames, int id) {
		// A null frame list yields null with nothing processed.
		if (frames == null) {
			return null;
		}
		Message result = null;
		boolean isError = false;
		for (int i = 0; i < frames.size(); i++) {
			Message m = (Message) frames.elementAt(i);
			// An error frame fails the whole batch, but the loop continues so the other frames are
			// still applied.
			if (m.getId() == ERROR_MSG_ID) {
				UIHandler.alertMessage(m.getString());
				isError = true;
			} else if (GameWorld.myPlayer == null && m.getId() != id) {
				// Before the local player exists, every frame other than the awaited reply is
				// saved. Saved frames that are not pushes are ignored when doSoftSync replays them
				// through processPushMsg.
				laterPushList.addElement(m);
			} else if (!processPushMsg(m) && result == null && (id == ANY_MSG_ID || m.getId() == id)) {
				// Push frames are always consumed. Only the first non-push frame with the wanted
				// id, or with any id for ANY_MSG_ID, is kept.
				result = m;
			}
		}
		return isError ? null : result;
	}

	/** 推送帧交给各自处理；不是推送帧时返回false */
	private static boolean processPushMsg(Message msg) {
		switch (msg.getId()) {
		case PUSH_CHAT_ID:
			processChatMsg(msg);
			return true;
		case PUSH_PROMPT_ID:
			WorldMessage.addPromptMsg(msg.getString());
			return true;
		case PUSH_ITEM_ID:
			processAddItemMsg(msg, 1);
			return true;
		case PUSH_MONEY_ID:
			Model.setPlayerMoney(msg.getInt(), msg.getInt(), msg.getInt(), null);
			return true;
		case PUSH_VITALITY_ID:
			Vitality.doGetPush(msg);
			return true;
		case PUSH_ACTOR_ID:
			// The record is parsed, given its sprite, and replaces any model with the same id in
			// modelList.
			Player actor = new Player();
			Model.fromBytes(msg, actor);
			actor.refreshWorldSprite();
			removeActor(actor.getId());
			GameWorld.modelList.addElement(actor);
			return true;
		case PUSH_ACTOR_LEAVE_ID:
			removeActor(msg.getInt());
			return true;
		case PUSH_CHAT_UP_ID:
			GameWorld.isNewChatUp = true;
			return true;
		case PUSH_KILL_ID:
			processKillMsg(msg);
			return true;
		case PUSH_TEAM_ID:
			processTeamMsg(msg);
			return true;
		}
		return false;
	}

	/** 队伍：推送的队长和队员（地图上的角色，不在地图上的用推送的记录）离开原来的队伍，重组为一队；队长0表示本地玩家没有队伍 */
	private static void processTeamMsg(Message msg) {
		// The local player's old team and the new leader's old team are both dissolved before
		// rebuilding. A leader id not found locally, 0 included, leaves leader null: members are
		// still read so the message is consumed, but they are attached to nothing.
		leaveTeam(GameWorld.myPlayer);
		Model leader = GameWorld.getModel(msg.getInt());
		leaveTeam(leader);
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			Model member = com.hz.actor.ListPlayer.fromBytesToEscortTeam(msg);
			// A player member already on the map is used in place of the pushed record, after
			// leaving its old team. Mercenaries and absent players stay as the parsed records.
			Model inWorld = member.getType() == Model.TYPE_PLAYER ? GameWorld.getModel(member.getId()) : null;
			if (inWorld != null) {
				member = inWorld;
				leaveTeam(member);
			}
			// Mercenaries join through addMercenary and everyone else through addMember.
			if (leader != null && member.getType() == Model.TYPE_MERCENARY) {
				leader.addMercenary(member);
			} else if (leader != null) {
				leader.addMember(member);
			}
		}
	}

	/** 角色所在的队伍解散 */
	private static void leaveTeam(Model model) {
		if (model != null && model.isInTeam()) {
			// The old team is dissolved through its leader only if that leader is known locally.
			// The model's own member list is cleared either way.
			if (GameWorld.getModel(model.getLeaderID()) != null) {
				GameWorld.dismissTeam(model.getLeaderID());
			}
			model.clearMember();
		}
	}

	/** 击杀数加到本地玩家的任务上，进度显示在提示中 */
	private static void processKillMsg(Message msg) {
		// All pairs are read first, so the message is fully consumed even without a local player.
		int[] ids = new int[msg.getByte()];
		int[] counts = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = msg.getShort();
			counts[i] = msg.getShort();
		}
		StringBuffer sb = new StringBuffer();
		if (GameWorld.myPlayer != null) {
			// updateAllKillMission writes progress text into sb, and a prompt appears only if it
			// wrote something.
			GameWorld.myPlayer.updateAllKillMission(ids, counts, sb);
		}
		if (sb.length() > 0) {
			WorldMessage.addPromptMsg(sb.toString());
		}
	}

	private static void removeActor(int id) {
		// Looks up by id through getModel before removing from modelList.
		Model model = GameWorld.getModel(id);
		if (model != null) {
			GameWorld.modelList.removeElement(model);
		}
	}

	private static void processChatMsg(Message msg) {
		// Reads follow the PUSH_CHAT_ID layout. Java evaluates constructor arguments left to
		// right, so the first six fields are read in wire order.
		ChatMsg chat = new ChatMsg(msg.getByte(), msg.getInt(), msg.getString(), msg.getString(), msg.getByte(),
				msg.getString());
		chat.flag = msg.getInt();
		chat.itemIDList = getShortArray(msg);
		chat.missionIDList = getShortArray(msg);
		chat.countryID = msg.getInt();
		chat.VIPLevel2 = msg.getByte();
		chat.luckMoneyID = msg.getLong();
		chat.isRecord = msg.getInt();
		chat.serverName = msg.getString();
		String remark = msg.getString();
		// A remark is set only when it is not empty.
		if (!Tool.isNullText(remark)) {
			chat.setRemark(remark);
		}
		ChatMsg.addChatMsg(chat);
	}

	private static short[] getShortArray(Message msg) {
		// Reads a byte count, then that many shorts.
		short[] list = new short[msg.getByte()];
		for (int i = 0; i < list.length; i++) {
			list[i] = msg.getShort();
		}
		return list;
	}

	private static void putShortArray(Message msg, short[] list) {
		// A null list is written as count 0, the form that getShortArray reads back as an empty
		// array.
		int n = list == null ? 0 : list.length;
		msg.putByte((byte) n);
		for (int i = 0; i < n; i++) {
			msg.putShort(list[i]);
		}
	}

	/** 不等待回复的消息：在doSoftSync中发送 */
	public static void addSyncMessage(Message msg) {
		if (msg != null) {
			syncList.addElement(msg);
		}
	}

	/**
	 * 消息的URL编码（帧的十六进制）；isAddSync为true时同时带上并取走待发的同步消息。没有数据时返回null。
	 */
	public static String getSyncMessageData(Message msg, boolean isAddSync) {
		// msg comes first, followed by any queued sync messages. The queue is emptied here even
		// though this method only builds a string.
		Vector list = new Vector();
		if (msg != null) {
			list.addElement(msg);
		}
		if (isAddSync) {
			for (int i = 0; i < syncList.size(); i++) {
				list.addElement(syncList.elementAt(i));
			}
			syncList.removeAllElements();
		}
		if (list.isEmpty()) {
			return null;
		}
		byte[] data = HttpConnector.toFrames(list);
		// Each byte becomes two lowercase hex digits, high nibble first. Masking with 0xF after
		// the shift handles negative bytes; for example, byte -1 gives "ff".
		StringBuffer sb = new StringBuffer(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			sb.append("0123456789abcdef".charAt((data[i] >> 4) & 0xF));
			sb.append("0123456789abcdef".charAt(data[i] & 0xF));
		}
		return sb.toString();
	}

	/** 处理已完成的同步请求的回复，并发送待发的同步消息 */
	public static void doSoftSync() {
		// Once myPlayer is set, pushes saved before entering the world are replayed in arrival
		// order.
		while (GameWorld.myPlayer != null && !laterPushList.isEmpty()) {
			Message m = (Message) laterPushList.elementAt(0);
			laterPushList.removeElementAt(0);
			processPushMsg(m);
		}
		if (syncRequest != null) {
			// While a request is still in flight the method returns, so at most one sync request
			// is outstanding.
			if (!syncRequest.isTabStatus(HttpRequest.STATUS_DONE)) {
				return;
			}
			// A finished request with status 200 has its frames handled as pushes with ANY_MSG_ID;
			// other statuses are dropped. Either way the slot is freed.
			if (syncRequest.responseCode == 200) {
				processFrames(syncRequest.getFrames(), ANY_MSG_ID);
			}
			syncRequest = null;
		}
		if (syncList.isEmpty()) {
			return;
		}
		HttpRequest req = new HttpRequest(ServerInfo.getURL());
		// All queued messages go in one POST. The queue is cleared only if the HTTP thread accepts
		// the request, so refused messages are tried again on the next call.
		req.setPostData(HttpConnector.toFrames(syncList));
		if (HttpThread.addHttpSend(req)) {
			syncList.removeAllElements();
			syncRequest = req;
			lastSendTime = System.currentTimeMillis();
		}
	}

	/** 进入游戏后，一段时间没有通信时发送心跳，以取得服务器的推送 */
	public static void doSocketHeart() {
		// A heartbeat is queued only in the world, with nothing in flight or queued, and more than
		// 10 seconds after the last send; doSoftSync then sends it.
		if (GameWorld.myPlayer != null && syncRequest == null && syncList.isEmpty()
				&& System.currentTimeMillis() - lastSendTime > HEART_TIME) {
			addSyncMessage(new Message(HEART_MSG_ID));
		}
	}

	// ======================= 请求 =======================

	private static Message create(int id, int value) {
		// Shared builders for bodies made of one int, a byte and an int, a byte and a string, one
		// long, or a page query.
		Message msg = new Message(id);
		msg.putInt(value);
		return msg;
	}

	private static Message create(int id, byte type, int value) {
		Message msg = new Message(id);
		msg.putByte(type);
		msg.putInt(value);
		return msg;
	}

	private static Message create(int id, byte type, String value) {
		Message msg = new Message(id);
		msg.putByte(type);
		msg.putString(value);
		return msg;
	}

	private static Message create(int id, long goodId) {
		Message msg = new Message(id);
		msg.putLong(goodId);
		return msg;
	}

	private static Message createPage(int id, byte type, byte pageSize, short pageNum) {
		Message msg = new Message(id);
		msg.putByte(type);
		msg.putByte(pageSize);
		msg.putShort(pageNum);
		return msg;
	}

	/**
	 * Fields must follow the LOGIN layout: the credentials, then the platform uid, sid and shared
	 * secret, then the stored login setting.
	 */
	public static Message createLoginMsg(String username, String password) {
		Message msg = new Message(LOGIN);
		msg.putString(username);
		msg.putString(password);
		msg.putString(GameMIDlet.getUid());
		msg.putString(GameMIDlet.getSid());
		msg.putString(GameMIDlet.getSecretFromShare());
		msg.putInt(GameStore.getLoginSetting());
		return msg;
	}

	/**
	 * The body carries the chosen look only through getIcon1, so setStyleDataToIcon must run
	 * before this.
	 */
	public static Message createCreateRoleMsg(Player player) {
		Message msg = new Message(CREATE_ROLE);
		msg.putString(player.getName());
		msg.putByte(player.getSex());
		msg.putByte(player.getRace());
		msg.putByte(player.getJob());
		msg.putInt(player.getIcon1());
		return msg;
	}

	public static Message createEnterWorldMsg(int id) {
		Message msg = new Message(ENTER_WORLD);
		msg.putInt(id);
		return msg;
	}

	public static Message createRelationAddById(byte type, int id) {
		return create(RELATION_ADD_BY_ID, type, id);
	}

	public static Message createRelationAddByName(byte type, String name) {
		return create(RELATION_ADD_BY_NAME, type, name);
	}

	public static Message createRelationAddByUid(byte type, String uid) {
		return create(RELATION_ADD_BY_UID, type, uid);
	}

	public static Message createRelationDel(byte type, int id) {
		return create(RELATION_DEL, type, id);
	}

	public static Message createRelationAddMaster(int id) {
		return create(RELATION_ADD_MASTER, id);
	}

	public static Message createRelationDelMaster(int id) {
		return create(RELATION_DEL_MASTER, id);
	}

	public static Message createRelationList(byte type, byte pageSize, short pageNum) {
		return createPage(RELATION_LIST, type, pageSize, pageNum);
	}

	public static Message createRelationTutorList() {
		return new Message(RELATION_TUTOR_LIST);
	}

	public static Message createPlayerSee(int id) {
		return create(PLAYER_SEE, id);
	}

	public static Message createInviteTeamMsg(byte kind, int targetId) {
		return create(INVITE_TEAM, kind, targetId);
	}

	public static Message createSetTeamMsg(byte op, int targetId) {
		return create(SET_TEAM, op, targetId);
	}

	public static Message createSelfLeaveTeamMsg() {
		return new Message(SELF_LEAVE_TEAM);
	}

	public static Message createMonsterBookList(int type, int pageSize, int pageNum) {
		return createPage(MONSTER_BOOK_LIST, (byte) type, (byte) pageSize, (short) pageNum);
	}

	public static Message createMonsterBookDetail(short id) {
		Message msg = new Message(MONSTER_BOOK_DETAIL);
		msg.putShort(id);
		return msg;
	}

	public static Message createItemInfoMsg(int itemId) {
		return create(ITEM_INFO, itemId);
	}

	public static Message createMailSeeItem(int mailId, byte attachIndex) {
		// create writes mailId first, and the attachment index follows it.
		Message msg = create(MAIL_SEE_ITEM, mailId);
		msg.putByte(attachIndex);
		return msg;
	}

	public static Message createChatSeeItem(int playerId, short[] itemIDList) {
		Message msg = create(CHAT_SEE_ITEM, playerId);
		putShortArray(msg, itemIDList);
		return msg;
	}

	public static Message createChatSeeMission(int playerId, short[] missionIDList) {
		Message msg = create(CHAT_SEE_MISSION, playerId);
		putShortArray(msg, missionIDList);
		return msg;
	}

	/** @param changeAtt short[2]{属性id, 变化量} 的列表 */
	public static Message createAttrAddMessage(Vector changeAtt) {
		// Each entry is a short[2] whose attribute id is narrowed to a byte.
		Message msg = new Message(ATTR_ADD);
		msg.putByte((byte) changeAtt.size());
		for (int i = 0; i < changeAtt.size(); i++) {
			short[] att = (short[]) changeAtt.elementAt(i);
			msg.putByte((byte) att[0]);
			msg.putShort(att[1]);
		}
		return msg;
	}

	public static Message createDropSkill(int skillId, byte type) {
		Message msg = create(DROP_SKILL, skillId);
		msg.putByte(type);
		return msg;
	}

	public static Message createAutoMoveMsg(int mapId, int npcId) {
		Message msg = create(AUTO_MOVE, mapId);
		msg.putInt(npcId);
		return msg;
	}

	public static Message createWroldMapVIPEnterMsg(int activityId) {
		return create(WORLD_MAP_VIP_ENTER, activityId);
	}

	public static Message createJumpMapMsg(short mapId, byte gx, byte gy) {
		Message msg = new Message(JUMP_MAP);
		msg.putShort(mapId);
		msg.putByte(gx);
		msg.putByte(gy);
		return msg;
	}

	/** @param setIds 套装id(Integer)列表 */
	public static Message createGetSuitInfoMsg(Vector setIds) {
		Message msg = new Message(GET_SUIT_INFO);
		// The count is narrowed to a byte and each set id to a short.
		msg.putByte((byte) setIds.size());
		for (int i = 0; i < setIds.size(); i++) {
			msg.putShort((short) ((Integer) setIds.elementAt(i)).intValue());
		}
		return msg;
	}

	public static Message createUseItemMsg(Item item) {
		Message msg = new Message(USE_ITEM);
		msg.putShort(item.slotPos);
		msg.putInt(item.id);
		return msg;
	}

	public static Message createEquipItemMsg(Item item) {
		Message msg = new Message(EQUIP_ITEM);
		msg.putShort(item.slotPos);
		msg.putInt(item.id);
		return msg;
	}

	public static Message createRepairItemMsg(Item item) {
		Message msg = new Message(REPAIR_ITEM);
		msg.putShort(item.slotPos);
		msg.putInt(item.id);
		return msg;
	}

	/** @param args 依次写入：Integer为int, Short为short, Long为long */
	public static Message createPetInfoMsg(int type, Object[] args) {
		// Arguments of any other type are skipped without writing anything.
		Message msg = new Message(PET_INFO);
		msg.putByte((byte) type);
		for (int i = 0; i < args.length; i++) {
			if (args[i] instanceof Integer) {
				msg.putInt(((Integer) args[i]).intValue());
			} else if (args[i] instanceof Short) {
				msg.putShort(((Short) args[i]).shortValue());
			} else if (args[i] instanceof Long) {
				msg.putLong(((Long) args[i]).longValue());
			}
		}
		return msg;
	}

	public static Message createPetActionMsg(int event, Item petItem) {
		Message msg = new Message(PET_ACTION);
		msg.putShort((short) event);
		msg.putShort(petItem.slotPos);
		msg.putInt(petItem.id);
		return msg;
	}

	public static Message createMercenaryActionMsg(int event, short groupId) {
		Message msg = new Message(MERCENARY_ACTION);
		msg.putShort((short) event);
		msg.putShort(groupId);
		return msg;
	}

	public static Message createItemShopListMsg(short shopID) {
		Message msg = new Message(ITEM_SHOP_LIST);
		msg.putShort(shopID);
		return msg;
	}

	public static Message createItemShopBuy(short shopID, ShopItem item, int num) {
		Message msg = new Message(ITEM_SHOP_BUY);
		msg.putShort(shopID);
		msg.putInt(item.id);
		msg.putShort((short) num);
		// The unit prices held on the client are sent so the server can check them against its
		// own.
		msg.putInt(item.money1);
		msg.putInt(item.money2);
		msg.putInt(item.money3);
		return msg;
	}

	public static Message createItemShopSell(short shopID, int itemId, short slotPos, byte num) {
		Message msg = new Message(ITEM_SHOP_SELL);
		msg.putShort(shopID);
		msg.putInt(itemId);
		msg.putShort(slotPos);
		msg.putByte(num);
		return msg;
	}

	/** 摆摊：shopList中为上架的ShopItem（slotPos为其背包位置） */
	public static Message createPlayerShopStartMsg(String name, Vector shopList) {
		return createShopStart(PLAYER_SHOP_START, name, shopList);
	}

	public static Message createPlayerEnchantShopStartMsg(String name, Vector shopList) {
		return createShopStart(PLAYER_ENCHANT_SHOP_START, name, shopList);
	}

	/**
	 * A normal stall writes a quantity byte per item, while an enchant stall writes enchant type
	 * and requirement instead. Both then write money1 and money3.
	 */
	private static Message createShopStart(int id, String name, Vector shopList) {
		Message msg = new Message(id);
		msg.putString(name);
		msg.putByte((byte) shopList.size());
		for (int i = 0; i < shopList.size(); i++) {
			ShopItem item = (ShopItem) shopList.elementAt(i);
			msg.putShort(item.slotPos);
			if (id == PLAYER_SHOP_START) {
				msg.putByte((byte) item.quantity);
			} else {
				msg.putByte(item.enchantType);
				msg.putInt(item.enchantNeed);
			}
			msg.putInt(item.money1);
			msg.putInt(item.money3);
		}
		return msg;
	}

	public static Message createPlayerShopItemListMsg(int sellerId) {
		return create(PLAYER_SHOP_ITEM_LIST, sellerId);
	}

	public static Message createPlayerEnchantShopItemListMsg(int sellerId) {
		return create(PLAYER_ENCHANT_SHOP_ITEM_LIST, sellerId);
	}

	public static Message createPlayerShopBuyMsg(int sellerId, Item item) {
		Message msg = create(PLAYER_SHOP_BUY, sellerId);
		msg.putInt(item.id);
		msg.putShort(item.slotPos);
		// The quantity is written as a short.
		msg.putShort(item.quantity);
		return msg;
	}

	public static Message createGoodsSellFind(byte type, byte grade, byte level, byte sortPrice, byte sortTime,
			String name, short pageSize, int page) {
		Message msg = new Message(GOODS_SELL_FIND);
		msg.putByte(type);
		msg.putByte(grade);
		msg.putByte(level);
		msg.putByte(sortPrice);
		msg.putByte(sortTime);
		msg.putString(name);
		msg.putShort(pageSize);
		msg.putInt(page);
		return msg;
	}

	public static Message createGoodsSellList() {
		return new Message(GOODS_SELL_LIST);
	}

	public static Message createGoodsSellSubmit(Item item, byte count, int gold, int coin) {
		Message msg = create(GOODS_SELL_SUBMIT, item.id);
		msg.putShort(item.slotPos);
		msg.putByte(count);
		msg.putInt(gold);
		msg.putInt(coin);
		return msg;
	}

	public static Message createGoodsSellRetrieve(long goodId) {
		return create(GOODS_SELL_RETRIEVE, goodId);
	}

	public static Message createGoodsSellBuy(long goodId) {
		return create(GOODS_SELL_BUY, goodId);
	}

	public static Message createGoodsPurchaseList(byte itemFrom, int itemId, byte sortPrice, byte sortTime,
			short pageSize, int page) {
		// The byte-and-int helper writes itemFrom and itemId; the sort and paging fields follow.
		Message msg = create(GOODS_PURCHASE_LIST, itemFrom, itemId);
		msg.putByte(sortPrice);
		msg.putByte(sortTime);
		msg.putShort(pageSize);
		msg.putInt(page);
		return msg;
	}

	public static Message createGoodsPurchaseMyList() {
		return new Message(GOODS_PURCHASE_MY_LIST);
	}

	public static Message createGoodsPurchaseTypeList(int type) {
		return create(GOODS_PURCHASE_TYPE_LIST, type);
	}

	public static Message createGoodsPurchaseSubmit(int itemId, short quantity, int gold, int coin) {
		Message msg = create(GOODS_PURCHASE_SUBMIT, itemId);
		msg.putShort(quantity);
		msg.putInt(gold);
		msg.putInt(coin);
		return msg;
	}

	public static Message createGoodsPurchaseCancel(long goodId) {
		return create(GOODS_PURCHASE_CANCEL, goodId);
	}

	public static Message createGoodsPurchaseGet(long goodId) {
		return create(GOODS_PURCHASE_GET, goodId);
	}

	public static Message createGoodsProvideMsg(long goodId, int quantity) {
		Message msg = create(GOODS_PROVIDE, goodId);
		msg.putInt(quantity);
		return msg;
	}

	/** @param moneyList 首次为{0,0,0}，之后为服务器报出的{gold, coin, count} */
	public static Message createGoodsAutoProvide(Item item, int quantity, int[] moneyList) {
		Message msg = create(GOODS_AUTO_PROVIDE, item.id);
		msg.putShort(item.slotPos);
		msg.putInt(quantity);
		// Exactly three ints are written from moneyList, so it must hold at least three.
		for (int i = 0; i < 3; i++) {
			msg.putInt(moneyList[i]);
		}
		return msg;
	}

	public static Message createPayInfoList() {
		return new Message(PAY_INFO_LIST);
	}

	public static Message createAndroidQQPay() {
		Message msg = new Message(ANDROID_QQ_PAY);
		msg.putString(GameMIDlet.getUid());
		msg.putString(GameMIDlet.getSid());
		return msg;
	}

	public static Message createPayInfoBill(int id, String cardNumber, String cardPassword) {
		Message msg = create(PAY_INFO_BILL, id);
		msg.putString(cardNumber);
		msg.putString(cardPassword);
		return msg;
	}

	public static Message createPayInfoZhiFuBao(int id) {
		return create(PAY_INFO_ZHIFUBAO, id);
	}

	public static Message createPhotoUpLoad(byte imgType, int length) {
		Message msg = new Message(PHOTO_UPLOAD);
		msg.putByte(imgType);
		msg.putInt(length);
		return msg;
	}

	public static Message createPhotoDel(int photoId) {
		return create(PHOTO_DEL, photoId);
	}

	public static Message createPhotoAlbumsMsg(int playerId) {
		return create(PHOTO_ALBUMS, playerId);
	}

	public static Message createPhotoViewList(int playerId, boolean isFirst) {
		Message msg = create(PHOTO_VIEW_LIST, playerId);
		// Ends the body with a boolean after the player id.
		msg.putBoolean(isFirst);
		return msg;
	}

	public static Message createPhotoView(int photoId) {
		return create(PHOTO_VIEW, photoId);
	}

	public static Message createGetAlbumsListMsg(int searchType, String value, int pageSize, int page, byte sex) {
		Message msg = create(GET_ALBUMS_LIST, searchType);
		msg.putString(value);
		msg.putShort((short) pageSize);
		msg.putShort((short) page);
		msg.putByte(sex);
		return msg;
	}

	public static Message createPhotoCommentListMsg(int ownerId, int pageSize, int page) {
		Message msg = create(PHOTO_COMMENT_LIST, ownerId);
		msg.putShort((short) pageSize);
		msg.putShort((short) page);
		return msg;
	}

	public static Message createPhotoContentMsg(int ownerId, String text) {
		Message msg = create(PHOTO_CONTENT, ownerId);
		msg.putString(text);
		return msg;
	}

	public static Message createPhotoLoveMsg(int ownerId, boolean tellTarget) {
		Message msg = create(PHOTO_LOVE, ownerId);
		msg.putBoolean(tellTarget);
		return msg;
	}

	public static Message createPhotoUpDownMsg(int ownerId, byte type) {
		Message msg = create(PHOTO_UP_DOWN, ownerId);
		msg.putByte(type);
		return msg;
	}

	// ======================= 回复解析 =======================

	/** 套装信息：byte n, n*(short setId, byte k, k*5 short{件数, 属性, 属性值, vip要求, 是否开启}) */
	public static void processGetSuitInfoMsg(Message msg) {
		// Each set has k entries of five shorts stored flat. For example, k = 2 reads 10 shorts,
		// with entry j at data[j*5] through data[j*5+4].
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			short setId = msg.getShort();
			short[] data = new short[msg.getByte() * 5];
			for (int j = 0; j < data.length; j++) {
				data[j] = msg.getShort();
			}
			GameWorld.addSuit(setId, data);
		}
	}

	/**
	 * 获得物品：byte n, n*Item.fromBytes。addType为1时物品放到各自的背包位置（更新），否则加入背包。
	 * 返回获得物品的文字。
	 */
	public static String processAddItemMsg(Message msg, int addType) {
		StringBuffer sb = new StringBuffer();
		int n = msg.getByte();
		Player player = GameWorld.myPlayer;
		for (int i = 0; i < n; i++) {
			Item item = Item.fromBytes(msg);
			// Without a local player or bag, each item is still parsed so the reads stay aligned,
			// then discarded.
			if (player == null || player.bag == null) {
				continue;
			}
			// addType 1 puts items into their own slots and adds no text. Any other value adds
			// them to the bag and lists one "name x quantity" line each.
			if (addType == 1) {
				player.bag.setItem(item);
			} else {
				player.bag.addItem(item);
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(item.name).append("x").append(item.quantity);
			}
			// 任务需要的物品：提示背包中的数量
			StringBuffer need = new StringBuffer();
			// If a mission needs this item, the prompt shows the count held, for both add modes.
			player.getMissionHaveItemDesc(item.id, need);
			if (need.length() > 0) {
				WorldMessage.addPromptMsg("任务：" + item.name + need.toString());
			}
		}
		return sb.toString();
	}

	/**
	 * 奖励：int exp, int money1, int money2, int money3（增加量）, 然后是获得的物品(processAddItemMsg)。
	 * missionId大于0时该任务完成；isPrompt为true时文字同时显示在提示中。返回奖励文字。
	 */
	public static String processMissionReward(Player player, int missionId, Message msg, boolean isPrompt) {
		StringBuffer sb = new StringBuffer();
		int exp = msg.getInt();
		if (exp != 0) {
			player.addValue(Model.EXP, exp);
			sb.append("经验" + exp + "\n");
		}
		// Money in the reply is an increment added to the current totals. setMoneyByType appends
		// its own text to sb.
		player.setMoneyByType(Model.MONEY1, player.money1 + msg.getInt(), sb);
		player.setMoneyByType(Model.MONEY2, player.money2 + msg.getInt(), sb);
		player.setMoneyByType(Model.MONEY3, player.money3 + msg.getInt(), sb);
		// The items follow the money; they are added with addType 2 and their text is appended.
		sb.append(processAddItemMsg(msg, 2));
		if (missionId > 0) {
			player.submitMission(player.getMissionById((short) missionId));
			// 完成的任务在missionStatus中按id置位
			int index = missionId >> 3;
			if (player.missionStatus == null || player.missionStatus.length <= index) {
				byte[] status = new byte[index + 1];
				if (player.missionStatus != null) {
					System.arraycopy(player.missionStatus, 0, status, 0, player.missionStatus.length);
				}
				player.missionStatus = status;
			}
			player.missionStatus[index] |= 1 << (missionId & 7);
		}
		if (isPrompt) {
			WorldMessage.addPromptMsg(sb.toString());
		}
		return sb.toString();
	}

	/** 玩家详细数据（同Player.fromBytes） */
	public static void processDataPlayerDetail(Message msg, Player player) {
		Player.fromBytes(msg, player);
	}

	/** 物品列表：short n, n*Item.fromBytes */
	public static Vector processDataPlayerItemMsg(Message msg) {
		Vector list = new Vector();
		// The item count is a short here, unlike the byte count in processAddItemMsg.
		int n = msg.getShort();
		for (int i = 0; i < n; i++) {
			list.addElement(Item.fromBytes(msg));
		}
		return list;
	}

	/** 技能列表：byte n, n*(Skill.fromBytes [, byte addLevel 当hasAddLevel]) */
	public static Vector processDataPlayerSkillMsg(Message msg, boolean hasAddLevel) {
		Vector list = new Vector();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			Skill skill = Skill.fromBytes(msg);
			// An add-level byte follows each skill only when hasAddLevel is true; the reader must
			// match the sender.
			if (hasAddLevel) {
				skill.addLevel = msg.getByte();
			}
			list.addElement(skill);
		}
		return list;
	}

	/**
	 * 数据块：byte flag，按位跟随数据块：1 提示 String text；2 金钱 int money1, int money2, int money3（新的总额）；
	 * 4 切换地图 short mapId, byte gx, byte gy（载入地图，清空地图上的其他角色）。
	 */
	public static void processDataBlockFlagMsg(Message msg) {
		// Blocks appear in bit order 1, 2, 4. For example, flag 5 reads a prompt string and then a
		// map change, with no money block.
		byte flag = msg.getByte();
		if ((flag & 1) != 0) {
			WorldMessage.addPromptMsg(msg.getString());
		}
		if ((flag & 2) != 0) {
			Model.setPlayerMoney(msg.getInt(), msg.getInt(), msg.getInt(), null);
		}
		if ((flag & 4) != 0) {
			GameWorld.curMapID = msg.getShort();
			GameWorld.gameMap = new GameMap(GameWorld.curMapID);
			// Actors from the old map are dropped; new ones are added as PUSH_ACTOR_ID frames
			// arrive.
			GameWorld.modelList.removeAllElements();
			// myPlayer must already be set. The new grid position is read after the map id.
			GameWorld.myPlayer.setPosition(msg.getByte(), msg.getByte());
		}
	}
}
