/*
 * Holds one chat line and the static per-channel chat history behind the chat window. addChatMsg
 * files each message into the combined list and, by channel number, into the country, private,
 * world or alliance list, newest first and size-capped, and sets that channel's bit in tabStatus
 * so getChatStr offers its tab. Each message renders itself through getFullText from its channel,
 * flag bits, VIP levels, remark and text, and parse splits and caches that string to a width and
 * height. A short list of recent private-chat targets backs the dropdown helpers, and the view and
 * claim methods make blocking server requests for attached items, missions and red packets.
 */
package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.core.Mission;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class ChatMsg {
	/**
	 * Bit masks tested against flag with Tool.isBit; the masks from 128 up are declared short or
	 * int because they no longer fit in a byte.
	 */
	public static final byte FLAG_IS_PHOTO = 1;
	public static final byte FLAG_PRIVATE_TARGET = 2;// 对象为私聊对象
	public static final byte FLAG_ITEM = 4;
	public static final byte FLAG_MISSION = 8;// 有任务
	public static final byte FLAG_SEX_FAMALE = 16;// 女性
	public static final byte FLAG_BIND_PHONE = 32;// 绑定手机
	public static final byte FLAG_WAR_END = 64;// 战斗结束标志
	public static final short FLAG_COUNTRY = 128;// 国王标记
	public static final short FLAG_VIP = 256;// VIP开通标记
	public static final short FLAG_VIP_TIME_OUT = 512;// VIP过期标记
	public static final short FLAG_IS_GM = 1024;// 管理员标志
	public static final short FLAG_VIP_CQ = 1 << 12;// 高级VIP
	public static final short FLAG_IS_TEACHER = 1 << 11;// 导师
	public static final short FLAG_TITEL = 1 << 13;// 称号正在展示的
	public static final int FLAG_RED_PACEKT = 1 << 15;// 红包
	public static final int FLAG_RECORD = 1 << 16;// 录音

	/**
	 * MAX_CHAT caps allChatMsg, MAX_WORLD_CHAT caps worldChatMsg, and MAX_OTHER_CHAT caps the
	 * country, private and alliance lists, each passed to addChatMsgVector.
	 */
	public static final int MAX_CHAT = 40;
	public static final int MAX_WORLD_CHAT = 20;
	public static final int MAX_OTHER_CHAT = 10;

	public static final int COLOR_SEX_MALE = 0x00E0FB;
	public static final int COLOR_SEX_FEMALE = 0xFE5F5F;
	public static final int COLOR_VIP9 = 0xFF3366;// vip9

	/**
	 * getChannelColor picks these by channel number; MSG_COLOR_SPEAKER also tints the target's
	 * name in private messages sent by the player.
	 */
	public static final int MSG_COLOR_MAP = 0x00F6F6F6;// 普通
	public static final int MSG_COLOR_WORLD = 0x00FF9900;// 普通
	public static final int MSG_COLOR_TEAM = 0x0000FF00;// 队伍
	public static final int MSG_COLOR_UNION = 0x00FA0690;
	public static final int MSG_COLOR_SYSTEM = 0x00FF0000;// 系统
	public static final int MSG_COLOR_PRIVATE = 0x00FF99FF;// 私聊
	public static final int MSG_COLOR_COUNTRY = 0xFFDE26;
	public static final int MSG_COLOR_SERVER = 0x00800080;
	public static final int MSG_COLOR_CS = 0xFFFF;
	public static final int MSG_COLOR_SPEAKER = 0xFFFF00;// 喇叭

	/**
	 * Bit i is set once a message on channel i has been added; shifts use the channel number
	 * directly, so only channels 0 to 31 map to distinct bits.
	 */
	public static int tabStatus;
	/**
	 * Shared by every message; each list holds ChatMsg objects with the newest at index 0.
	 */
	public static Vector allChatMsg = new Vector();
	public static Vector countryChatMsg = new Vector();
	public static Vector privateChatMsg = new Vector();
	public static Vector worldChatMsg = new Vector();
	public static Vector unionChatMsg = new Vector();// 盟国聊天

	/**
	 * Unlike the chat lists, this one holds Model objects for recent private-chat targets, most
	 * recent first.
	 */
	public static int MAX_TEMP_TALK_NUM = 4;// 临时聊天最大数量
	public static Vector tempTalkMsgList = new Vector();// 临时聊天列表

	String text;
	int senderID;
	String name;
	/** vip、会长等级 */
	byte vipLevel;
	public byte channel;
	/**
	 * Bit set of the FLAG_ values; getFullText reads it to choose icons, speaker colour and the
	 * private-target wording.
	 */
	public int flag;
	public short[] itemIDList;
	public short[] missionIDList;
	public int countryID;
	/**
	 * Above 1 it selects a VIP-level icon at index VIPLevel2 - 1; above 8 the message text is
	 * drawn in COLOR_VIP9.
	 */
	public byte VIPLevel2;
	public long luckMoneyID;// 红包
	String url;
	String time;
	String audioid;
	public int isRecord;
	public String serverName;

	String remark;// 备注名

	/**
	 * Cached server replies, null until the first successful view; once filled, later views reuse
	 * them without a new request.
	 */
	private Vector itemList;
	private Vector missionList;

	public boolean isHaveItem() {
		return itemIDList != null && itemIDList.length > 0;
	}

	public boolean isHaveMission() {
		return missionIDList != null && missionIDList.length > 0;
	}

	public boolean isCountry() {
		return countryID > 0;
	}

	public boolean isLuckMoney() {// 是否红包
		return luckMoneyID > 0;
	}

	/**
	 * Example: index 5 sets or clears bit 0x20.
	 */
	public static void setTabStatus(boolean value, int index) {
		if (value) {
			tabStatus |= (1 << index);
		} else {
			tabStatus &= ~(1 << index);
		}
	}

	public static boolean isTabStatus(int index) {
		return (tabStatus & (1 << index)) != 0;
	}

	public boolean isRecord() {// 是否录音信息
		return isRecord > 0;
	}

	/**
	 * Tab order follows the order of the calls; combined (10), cross-server (8), world (1) and
	 * system (6) are always offered, the others only after a message on that channel arrived.
	 */
	public static void getChatStr(Vector chatStr, Vector chatEvent) {
		Tool.addChoiceMenu(chatStr, "综合", chatEvent, 10);
		Tool.addChoiceMenu(chatStr, "跨服", chatEvent, 8);
		Tool.addChoiceMenu(chatStr, "世界", chatEvent, 1);
		if (isTabStatus(2)) {
			Tool.addChoiceMenu(chatStr, "区域", chatEvent, 2);
		}
		if (isTabStatus(3)) {
			Tool.addChoiceMenu(chatStr, "国家", chatEvent, 3);
		}
		if (isTabStatus(4)) {
			Tool.addChoiceMenu(chatStr, "队伍", chatEvent, 4);
		}
		if (isTabStatus(5)) {
			Tool.addChoiceMenu(chatStr, "私聊", chatEvent, 5);
		}
		if (isTabStatus(7)) {
			Tool.addChoiceMenu(chatStr, "盟国", chatEvent, 7);
		}
		Tool.addChoiceMenu(chatStr, "系统", chatEvent, 6);
	}

	/**
	 * Only channels 3, 5, 1 and 7 have their own list; any other value, such as 4 or 10, returns
	 * the combined list.
	 */
	public static Vector getChatMsgVector(int selectChannel) {
		return selectChannel == 3 ? countryChatMsg : selectChannel == 5 ? privateChatMsg : selectChannel == 1 ? worldChatMsg
				: selectChannel == 7 ? unionChatMsg : allChatMsg;
	}

	public static void addChatSystemMsg(String text) {
		addChatSystemMsg(text, false);
	}

	/**
	 * System lines use channel 6, sender -1 and an empty name, which the constructor leaves as
	 * null so no speaker is shown; with isAddPrompt the text goes to the prompt area and skips
	 * WorldMessage.addMsg.
	 */
	public static void addChatSystemMsg(String text, boolean isAddPrompt) {
		if (isAddPrompt) {
			WorldMessage.addPromptMsg(text);
			addChatMsg(new ChatMsg(6, -1, "", text, (byte) 0), false);
		} else {
			addChatMsg(new ChatMsg(6, -1, "", text, (byte) 0));
		}
	}

	public static void addChatMsg(ChatMsg chatMsg) {
		addChatMsg(chatMsg, true);
	}

	/**
	 * Steps run in order: combined list, tab bit, refresh of an open chat window, then the
	 * per-channel list; channels other than 1, 3, 5 and 7 land only in the combined list, and null
	 * input does nothing.
	 */
	public static void addChatMsg(ChatMsg chatMsg, boolean isAddWorldMsg) {
		if (chatMsg != null) {
			if (isAddWorldMsg) {
				WorldMessage.addMsg(chatMsg);
			}
			// 保存总数据
			addChatMsgVector(allChatMsg, MAX_CHAT, chatMsg);
			// 设置标签状态
			setTabStatus(true, chatMsg.channel);
			// 更新显示
			UIHandler uiChat = UIHandler.getUIByType(UIHandler.UI_CHAT);
			if (uiChat != null) {
				UIHandler.updateDataToChatMsgUI(uiChat, chatMsg, -1);
			}
			// 分标签存储数据
			if (chatMsg.channel == 3)// 国家
			{
				addChatMsgVector(countryChatMsg, MAX_OTHER_CHAT, chatMsg);
			} else if (chatMsg.channel == 5)// 私聊
			{
				addChatMsgVector(privateChatMsg, MAX_OTHER_CHAT, chatMsg);
			} else if (chatMsg.channel == 1) // 世界
			{
				addChatMsgVector(worldChatMsg, MAX_WORLD_CHAT, chatMsg);
			} else if (chatMsg.channel == 7) // 盟国
			{
				addChatMsgVector(unionChatMsg, MAX_OTHER_CHAT, chatMsg);
			}
		}
	}

	/** 聊天框头部显示最新*/
	private static void addChatMsgVector(Vector chatMsgVector, int maxCount,
			ChatMsg chatMsg) {
		if (chatMsgVector == null)
			chatMsgVector = new Vector();
		// Keeps at most maxCount - 1 entries before the insert, so the list holds maxCount
		// afterwards. The oldest entry sits at the end because new messages go in at index 0. If
		// the list is already over the limit, removing index maxCount - 1 each pass drops entries
		// from the middle until the size falls below maxCount.
		while (chatMsgVector.size() >= maxCount) {
			chatMsgVector.removeElementAt(maxCount - 1);
		}
		chatMsgVector.insertElementAt(chatMsg, 0);
	}

	// 添加临时聊天目标。
	public static void addTempTalkModel(Model tempTalkModel) {
		if (tempTalkModel != null) {
			if (tempTalkMsgList == null) {
				tempTalkMsgList = new Vector();
			}
			for (int i = 0; i < tempTalkMsgList.size(); i++) {
				Model model = (Model) tempTalkMsgList.elementAt(i);
				if (model != null && model.getId() == tempTalkModel.getId()) {
					tempTalkMsgList.removeElementAt(i);
					tempTalkMsgList.insertElementAt(model, 0);
					return;
				}
			}
			while (tempTalkMsgList.size() >= MAX_TEMP_TALK_NUM) {
				tempTalkMsgList.removeElementAt(MAX_TEMP_TALK_NUM - 1);
			}
			tempTalkMsgList.insertElementAt(tempTalkModel, 0);
		}
	}

	// 设置下拉列表框内容
	public static Vector chatPrivateList(Model chatPrivateModel) {
		// Every listed entry with the same id is swapped in place for chatPrivateModel, without
		// reordering. When none matches, the model is put only at the head of the returned list,
		// not into tempTalkMsgList; null entries are skipped.
		if (chatPrivateModel == null) {
			return null;
		}
		Vector chatPrivateList = new Vector();// 用于存储下拉框需要的东西
		// 用chatPrivateModel替换临时列表中同id的项。
		boolean isFind = false;
		for (int i = 0; tempTalkMsgList != null && i < tempTalkMsgList.size(); i++) {
			Model model = (Model) tempTalkMsgList.elementAt(i);
			if (model != null && model.getId() == chatPrivateModel.getId()) {
				tempTalkMsgList.removeElementAt(i);
				tempTalkMsgList.insertElementAt(chatPrivateModel, i);
				isFind = true;
			}
		}
		// 将chatPrivateModel添加到下拉列表的最前面,如果已经存在，就不再添加。
		if (!isFind) {
			chatPrivateList.addElement(chatPrivateModel);
		}
		for (int i = 0; tempTalkMsgList != null && i < tempTalkMsgList.size(); i++) {
			Model model = (Model) tempTalkMsgList.elementAt(i);
			if (model != null) {
				chatPrivateList.addElement(model);
			}
		}
		return chatPrivateList;
	}

	// 从下拉框当中查找对应的model
	public static int chatPrivateSelect(Model chatPrivateModel, Vector chatPrivateList) {
		// Returns the index of the first entry with the same id, or 0 when none matches or either
		// argument is null, so the first dropdown entry is the default.
		if (chatPrivateModel == null || chatPrivateList == null) {
			return 0;
		}
		int i;
		for (i = 0; i < chatPrivateList.size(); i++) {
			Model model = (Model) chatPrivateList.elementAt(i);
			if (model != null) {
				if (model.getId() == chatPrivateModel.getId()) {
					return i;
				}
			}
		}
		return 0;
	}

	// 从临时玩家列表中获取下拉框选中的model
	public static Model chatPrivateModel(Model chatPrivateModel, String name) {
		// Labels use the form remark(name) when a remark exists, else the bare name, matching what
		// the dropdown shows. If the current model's label equals name it is returned; otherwise
		// the first listed model whose label ends with name wins, e.g. "Bob(x1)" matches "x1", and
		// null is returned when none does.
		String strname = chatPrivateModel == null ? null : chatPrivateModel.getName();
		if (chatPrivateModel != null && !Tool.isNullText(chatPrivateModel.getRemark())) {
			strname = chatPrivateModel.getRemark() + "(" + chatPrivateModel.getName() + ")";
		}
		if (chatPrivateModel == null || !strname.equals(name)) {
			for (int i = 0; tempTalkMsgList != null && i < tempTalkMsgList.size(); i++) {
				Model model = (Model) tempTalkMsgList.elementAt(i);
				if (model != null) {
					String strmodelname = model.getName();
					if (!Tool.isNullText(model.getRemark())) {
						strmodelname = model.getRemark() + "(" + model.getName() + ")";
					}
					if (strmodelname.endsWith(name)) {
						return model;
					}
				}
			}
			chatPrivateModel = null;
		}
		return chatPrivateModel;
	}

	public ChatMsg(String text) {
		this.text = text;
	}

	public ChatMsg(int channel, int senderID, String name, String text, byte VIPLevel) {
		this.channel = (byte) channel;
		this.senderID = senderID;
		// A blank or whitespace-only name stays null, so getFullText shows no speaker prefix.
		if (name != null && name.trim().length() > 0) {
			this.name = name;
		}
		this.text = text;
		this.vipLevel = VIPLevel;
	}

	public ChatMsg(int channel, int senderID, String name, String text, byte VIPLevel, String extra) {
		this.channel = (byte) channel;
		this.senderID = senderID;
		if (name != null && name.trim().length() > 0) {
			this.name = name;
		}
		this.text = text;
		this.vipLevel = VIPLevel;
		// extra is read as three "|"-separated fields in the order url, time, audio id.
		String[] temp = Tool.split(extra, "|");
		url = temp[0];
		time = temp[1];
		audioid = temp[2];
	}

	public String getText() {
		return text;
	}

	public int getSenderId() {
		return senderID;
	}

	public String getName() {
		return name;
	}

	public byte getVipLevel() {
		return vipLevel;
	}

	public String getURL() {
		return url;
	}

	public String getTime() {
		return time;
	}

	public String getAudioId() {
		return audioid;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFullText() {
		// Pieces are appended in a fixed order: coloured channel tag, server name for channel 8,
		// at most one identity icon, photo icon, speaker, then text.
		String text = getChannalTagText(channel);
		text = PowerString.makeColorString(text, getChannelColor(channel));

		if (channel == 8) {
			text+="【"+serverName+"】";
		}
		
		// 身份标记
		if (Tool.isBit(FLAG_IS_TEACHER, flag)) {
			text += PowerString.makeIconString(GameView.IMG_SET_GM, 1);
		} else if (Tool.isBit(FLAG_IS_GM, flag)) {
			text += PowerString.makeIconString(GameView.IMG_SET_GM, GameView.IDX_GM_ICON);
		} else if (Tool.isBit(FLAG_VIP, flag) || Tool.isBit(FLAG_VIP_CQ, flag)) {
			// vipLevel 50 and up uses the super icon set offset by 50, e.g. 53 gives index 3;
			// below 50 it indexes the diamond set directly.
			if (VIPLevel2  > 1) {// 会长身份
				text += PowerString.makeIconString(GameView.IMG_SET_VIP_LEVEL, VIPLevel2 - 1);
			} else if (vipLevel >= 50) {
				text += PowerString.makeIconString(GameView.IMG_SET_QQ_SUPER, vipLevel - 50);
			} else {
				text += PowerString.makeIconString(GameView.IMG_SET_QQ_DIAMOND, vipLevel);
			}
		}

		// 照片标记
		if (Tool.isBit(FLAG_IS_PHOTO, flag)) {
			text += PowerString.makeIconString(GameView.IMG_SET_FUNCTION_ICON, GameView.IDX_PHOTO_ICON);
		}

		// 性别
		int sex = 0;
		// Only two colours exist: female flag gives COLOR_SEX_FEMALE, anything else
		// COLOR_SEX_MALE.
		if (Tool.isBit(FLAG_SEX_FAMALE, flag)) {
			sex = 1;
		}

		// 玩家名字
		String showName = name;
		// A remark replaces the sender's name; for the private-target flag the name is then
		// wrapped in the "you said to" phrase.
		if (!Tool.isNullText(remark)) {
			showName = remark;
		}

		// 私聊对象
		if (Tool.isBit(FLAG_PRIVATE_TARGET, flag)) {
			showName = Utilities.manageString("你对%U说", PowerString.makeColorString(showName, ChatMsg.MSG_COLOR_SPEAKER));
		}
		if (!Tool.isNullText(showName)) {
			text += PowerString.makeColorString(showName + ": ", getSexColor(sex));

		}
		// 聊天内容 VIPLevel2>8,具有VIP特效
		String showText = this.text;
		if (this.VIPLevel2  > 8) {
			text += PowerString.makeColorString(showText, COLOR_VIP9);
		} else {
			text += showText;
		}
		return text;
	}

	public String getChatMsgUIText() {
		return getFullText();
	}

	int parseTextTotalHeight;

	public int getTextTotalHeight() {
		return parseTextTotalHeight;
	}

	PowerString[] parseTextMsg;

	public PowerString[] parse(int width, int maxHeight) {
		// Computed once and cached until clean, so later calls ignore new width and maxHeight
		// values. A line after the first that would push the total past maxHeight becomes null, so
		// callers must skip nulls; the first line is always kept. Example: heights 20, 20, 20 with
		// maxHeight 50 keep two lines, total 40.
		if (parseTextMsg == null) {
			String text = getFullText();
			parseTextMsg = PowerString.splitPowerString(text, Utilities.FONT, width);
			parseTextTotalHeight = 0;
			if (parseTextMsg != null) {
				for (int i = 0; i < parseTextMsg.length; i++) {
					PowerString ps = parseTextMsg[i];
					if (ps != null) {
						int hh = ps.getHeight();
						if (i > 0 && parseTextTotalHeight + hh > maxHeight) {
							parseTextMsg[i] = null;
						} else {
							parseTextTotalHeight += hh;
						}
					}
				}
			}
		}
		return parseTextMsg;
	}

	public void clean() {
		// Next parse rebuilds the lines, needed after anything getFullText reads has changed.
		parseTextMsg = null;
	}

	public static String getChannalTagText(int channel) {
		String s = "";
		switch (channel) {
		case 1:
			s = "【世】";
			break;
		case 2:
			s = "【区】";
			break;
		case 3:
			s = "【国】";
			break;
		case 4:
			s = "【队】";
			break;
		case 5:
			s = "【密】";
			break;
		case 6:
			s = "【系统】";
			break;
		case 7:
			s = "【盟】";
			break;
		case 8:
			s = "【跨】";
			break;
		// Channel 11 gets no tag; any channel not listed falls back to the world tag.
		case 11:
			s = "";
			break;
		default:
			s = "【世】";
			break;

		}
		return s;
	}

	public static final int getSexColor(int sex) {
		return sex == 1 ? COLOR_SEX_FEMALE : COLOR_SEX_MALE;
	}

	/**
	 * Channels not listed, including 11, give colour 0.
	 */
	private static final int getChannelColor(int channel) {
		int color = 0;
		switch (channel) {
		case 1:
			color = MSG_COLOR_WORLD;
			break;
		case 2:
			color = MSG_COLOR_MAP;
			break;
		case 3:
			color = MSG_COLOR_COUNTRY;
			break;
		case 4:
			color = MSG_COLOR_TEAM;
			break;
		case 5:
			color = MSG_COLOR_PRIVATE;
			break;
		case 6:
			color = MSG_COLOR_SYSTEM;
			break;
		case 7:
			color = MSG_COLOR_UNION;
			break;
		case 8:
			color = MSG_COLOR_SERVER;
			break;
		}
		return color;
	}

	public void doViewChatItem(Model model) {
		// 请求查看
		if (itemList == null) {
			Message msg = MsgHandler.createChatSeeItem(model.getId(), itemIDList);
			if (!MsgHandler.waitForRequest(msg)) {
				return;
			}

			Message msg1 = MsgHandler.getReceiveMsg();
			if (msg1 == null) {
				return;
			}
			msg1.reset();
			byte num = msg1.getByte();
			itemList = new Vector();
			for (int i = 0; i < num; i++) {
				itemList.addElement(Item.fromBytes(msg1));
			}
			MsgHandler.processGetSuitInfoMsg(msg1);
		}
		Vector choiceNameVector = new Vector();
		for (int i = 0; i < itemList.size(); i++) {
			Item item = (Item) itemList.elementAt(i);
			if (item != null) {
				choiceNameVector.addElement(item.name);
			}
		}
		// The closing choice is GameText entry 4, after one choice per item; the first item's
		// details fill the window and senderID is stored in the window's intValue1.
		choiceNameVector.addElement(GameText.getText(4));
		String[] choices = Tool.getStringArrayByVector(choiceNameVector);

		String info = "";
		if (itemList.size() > 0) {
			Item viewItem = (Item) itemList.elementAt(0);
			// 显示物品的基本信息
			info = viewItem.getNameInfo() + "\n" + viewItem.getDesc(null);
			if (viewItem.isPetType()) {
				info += "\n";
				info += PowerString.makeColorString("（点击选项可查看详细）", Utilities.COLOR_YELLOW);
			}
		}

		UIHandler uiSeeChatItem = UIHandler.createAreaMessageWin(info, choices, itemList,
				UIAction.getUIActionInstance(), (byte) 13, null);
		UIObject.getUIObj(uiSeeChatItem).intValue1 = senderID;
	}

	public void doViewChatMission(Model model) {
		// 请求查看
		if (missionList == null) {
			Message msg = MsgHandler.createChatSeeMission(model.getId(), missionIDList);
			if (!MsgHandler.waitForRequest(msg)) {
				return;
			}

			Message msg1 = MsgHandler.getReceiveMsg();
			if (msg1 == null) {
				return;
			}
			msg1.reset();
			// Each mission arrives as its own byte block; empty blocks are skipped, so missionList
			// can hold fewer entries than the count.
			byte num = msg1.getByte();
			missionList = new Vector();
			for (int i = 0; i < num; i++) {
				byte[] missionData = msg1.getBytes();
				if (missionData != null && missionData.length > 0) {
					missionList.addElement(Mission.fromBytes(missionData));
				}
			}
		}

		Vector choiceNameVector = new Vector();
		for (int i = 0; i < missionList.size(); i++) {
			Mission m = (Mission) missionList.elementAt(i);
			if (m != null) {
				choiceNameVector.addElement(m.name);
			}
		}
		choiceNameVector.addElement(GameText.getText(4));
		String[] choices = Tool.getStringArrayByVector(choiceNameVector);

		String info = "";
		if (missionList.size() > 0) {
			Mission m = (Mission) missionList.elementAt(0);
			// 显示任务信息
			info = m.getDetails(false);
		}

		UIHandler.createAreaMessageWin(info, choices, missionList, UIAction.getUIActionInstance(),
				(byte) 14, null);
	}

	public static void doPetSee(Item viewItem, int playerID) {
		// Wraps the item in a temporary MyPet and asks for its details with request type 5, the
		// owner id and the item's slot; the pet window opens only when that call reports success.
		if (viewItem != null && viewItem.isPetType()) {
			MyPet pet = new MyPet(null);
			pet.petItem = viewItem;
			if (MyPet.doPetInfoMsg(pet, 5, new Object[] {
					new Integer(playerID), new Short(viewItem.slotPos) })) {
				UIHandler.createPetInfoUI(pet, null, (byte) 2);
			}
		}
	}

	/** 领取红包 */
	public void doGetLuckMoney() {
		// Sends sub-command 2 with the packet id. A negative result byte carries an error string;
		// otherwise the reply holds the amount won and then the player's new money1 total, which
		// overwrites the local value.
		Message msg = new Message(13558);
		msg.putByte((byte) 2);
		msg.putLong(luckMoneyID);
		if (MsgHandler.waitForRequest(msg)) {
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if (receiveMsg != null) {
				byte result = receiveMsg.getByte();
				if (result < 0) {
					String error = receiveMsg.getString();
					UIHandler.alertMessage(error);
				} else {
					// 领取的金额数量
					int getMoney = receiveMsg.getInt();
					// 红包领取后玩家的money1
					int money1 = receiveMsg.getInt();
					GameWorld.myPlayer.money1 = money1;

					String showMsg = "恭喜获得黄金红包：" + getMoney;
					UIHandler.alertMessage(showMsg);
				}
			}
		}
	}
}
