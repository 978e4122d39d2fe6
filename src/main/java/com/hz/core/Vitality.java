/*
 * Client side of a daily activity feature: it fetches the player's activity state from the server,
 * lets the player preview and claim reward chests, and guides them toward unmet conditions. The
 * same class plays three roles. The root object from doEnter holds the totals and two Vectors.
 * Each reward entry uses only rewardid and status, and each condition entry uses the
 * conid-to-rewardid fields. Every server call blocks on MsgHandler.waitForRequest and then reads
 * the reply fields in a fixed order, so a field read out of order shifts every later value.
 * doSeeInfoMenu shows menu event 16908, which doSeeInfoSelect handles, and doSeeReward's claim
 * button raises event 16909.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/**
 * 活跃度
 */
public class Vitality{
	
	/**
	 * Condition kinds, matched against conid as sent by the server; doSeeCon has no prompt for
	 * DAILY_LOGIN or DUEL_PLAYER and returns without a dialog for them.
	 */
	public final static byte DAILY_LOGIN = 1;//每日登录
	public final static byte GET_ONLINE_REWARD = 2;//每日累计在线奖励
	public final static byte SUBMIT_DAILY_QUEST = 3;//每日完成XX个任务
	public final static byte COMPLETE_INSTANCE = 4;//通关副本(守护尼芙)
	public final static byte STRONG_EQUIPMENT = 5;//强化装备1次(强化、鉴定、升星成功其中之一都算做活跃度)
	public final static byte RESOLVE_EQUIPMENT = 6;//分解
	public final static byte ENCHANT_EQUIPMENT = 7;//精华镶嵌1次
	public final static byte LEARN_ACTOR_SPELL = 8;//学习角色技能
	public final static byte UP_ACTOR_SPELL = 9;//提升角色技能
	public final static byte LEARN_PET_SPELL = 10;//学习宠物技能
	public final static byte UP_PET_SPELL = 11;//提升宠物技能
	public final static byte DUEL_PLAYER = 12;//挑战玩家1次
	public final static byte BUY_GOODS = 13;//在商城购买x次宝箱
	public final static byte ENTER_ARENA = 14;//进入x次竞技场
	public final static byte ENTER_MOBPLACE = 15;//攻打x次怪物城
	public final static byte JION_ESCORT = 16;//押镖x次
	public final static byte RECHARGE_MONEY = 17;//充值x元满足条件(满足条件以10元为基准，充10元算1次，充30元算3次)
	public final static byte REFINE_EQUIPMENT = 18;//熔炼1次
	public final static byte ANSWER_DAILY_QU = 19;//乐于求知答题x题
	public final static byte JION_DAILY_LUCKY = 20;//登录次数抽奖x次
	public final static byte JION_CITY_LUCKY = 21;//参与x次公会抽奖
	
	//满足条件的处理类型
	public final static byte VITALITY_AUTO_RUN_NPC = 1;//自动寻路到npc处
	public final static byte VITALITY_AUTO_RUN_MISSION = 2;//点击自动寻路打开任务
	
	//奖励物品类型
	public final static byte VITALITY_REWARD_ITEM_TYPE0 = 0;//装备
	public final static byte VITALITY_REWARD_ITEM_TYPE1 = 1;//消耗品
	public final static byte VITALITY_REWARD_ITEM_TYPE2 = 2;//原料

	/**
	 * Root-only fields: allvalue, vipAddValue and the two Vectors are filled only on the object
	 * doEnter returns, never on the entry objects stored inside it.
	 */
	public short allvalue;//总共活跃度
	public Vector vItemVitality;//奖励项
	
    public short vipAddValue;//vip特权额外加值
	
	//活跃度条件项
	public byte conid;//条件项id
	public String content;//条件项内容
	public int progress;//当前进度
	public int activeCount;//活跃次数
	public short activeValue;//此条活跃度可获得信息
	/**
	 * The code compares this against VITALITY_REWARD_ITEM_TYPE1 (value 1, claimable) and sets it
	 * to VITALITY_REWARD_ITEM_TYPE2 (value 2, claimed), relying on those values matching the
	 * status codes.
	 */
	public byte status;//0未达到 1可领取 2已领取
	//活跃度新满足条件处理
	public boolean isPathFinding;//是否有满足条件处理
	public byte directs;//直接寻路  1npc 2mission
	public short mapId;//地图ID
	public short npcId;
	public String npcName;
	public short rewardid;//奖励清单序号
	
	//活跃度条件列表
	public Vector vConVitality;
	
	
	/**
	 * 进入活跃度数据
	 * @return
	 */
	public static Vitality doEnter(){
		// Stays null when there is no player, the request fails, no reply arrives or the feature
		// is closed, so callers must check for null.
		Vitality vty=null;
		Player player = GameWorld.myPlayer;
		if (player != null) {
			Message msg = new Message(14551);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					boolean isOpen=msg.getBoolean();
					if(isOpen){
						vty = new Vitality();
						vty.allvalue=msg.getShort();
						vty.vipAddValue=msg.getShort();
						//活跃度奖励
						short itemsize=msg.getShort();
						vty.vItemVitality=new Vector();
						for (int i = 0; i < itemsize; i++) {
							Vitality tempitemvty=new Vitality();
							tempitemvty.rewardid=msg.getShort();//id
							tempitemvty.status=msg.getByte();//状态
							vty.vItemVitality.addElement(tempitemvty);
						}
						//条件列表
						short listsize=msg.getShort();
						vty.vConVitality=new Vector();
						for (int j = 0; j < listsize; j++) {
							Vitality tempconvty=new Vitality();
							tempconvty.conid=msg.getByte();
							tempconvty.content=msg.getString();
							tempconvty.progress=msg.getInt();
							tempconvty.activeCount=msg.getInt();
							tempconvty.activeValue=msg.getShort();
							tempconvty.isPathFinding=msg.getBoolean();
							// The four guide fields follow in the stream only when this flag is
							// true, so reading them unconditionally would misalign the next entry.
							if (tempconvty.isPathFinding) {// 有自动寻路处理
								tempconvty.directs=msg.getByte();
								tempconvty.mapId = msg.getShort();
								tempconvty.npcId = msg.getShort();
								tempconvty.npcName=msg.getString();
							}
							vty.vConVitality.addElement(tempconvty);
						}
					}else {
						UIHandler.alertMessage("活跃度功能未开放！");
					}
				}
			}
		}
		return vty;
	}
	
	/**
	 * 活跃度奖励状态文本
	 * @param status
	 * @return
	 */
	public static String getStatusText(byte status){
		// Any status outside 0 to 2 yields an empty string instead of a label.
		String str="";
		switch (status) {
		case 0:
			str="未达到";
			break;
		case 1:
			str="可领取";
			break;
		case 2:
			str="已领取";
			break;
		default:
			break;
		}
		return str;
	}
	
	/**
	 * 查看活跃度奖励
	 * @param vitality
	 * @param uiHandler
	 */
	public static void doSeeReward(Vitality vitality,UIHandler uiHandler) {
		if (vitality == null || uiHandler == null) {
			return;
		}
		Player player = GameWorld.myPlayer;
		if (player != null) {
			Message msg = new Message(14553);
			msg.putInt(vitality.rewardid);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					byte rs = msg.getByte();
					// A negative result code means the next field is an error text to show, and
					// nothing else is read.
					if (rs < 0) {
						UIHandler.alertMessage(msg.getString());
						return;
					}
					String strinfo = "";//需要领取物品
					byte nLen = msg.getByte();
					// Only a positive flag makes the window appear; with 0 the method ends
					// silently after reading it.
					if (nLen > 0) {
						byte itemnum = msg.getByte();
						for (int j = 0; j < itemnum; j++) {
							try {
								// Items are decoded straight from the reply stream; an exception
								// only stops that item's lines from being added to the text.
								Item tempitem = new Item();
								Item.fromBytesAtts2(tempitem, msg);
								tempitem.quantity = msg.getByte();
								// Durability is set to its maximum so the description shows a
								// full-condition item.
								tempitem.durability = tempitem.durMax;
								strinfo += PowerString.makeColorString(
										tempitem.name, Define
												.getGradeColor((tempitem.grade)))
										+ "\n";
								strinfo += tempitem.getDesc(null) + "\n";
							} catch (Exception e) {

							}
						}
						// The preview reads the three currency amounts as shorts, while
						// doGetReward reads the totals as ints. Only positive amounts are listed,
						// with money types MONEY1, MONEY2 and MONEY3.
						short money1 = msg.getShort();
						short money2 = msg.getShort();
						short money3 = msg.getShort();
						if (money1 > 0) {
							strinfo += Model.getMoneyText(Model.MONEY1) + money1
									+ "\n";
						}
						if (money2 > 0) {
							strinfo += Model.getMoneyText(Model.MONEY2) + money2
									+ "\n";
						}
						if (money3 > 0) {
							strinfo += Model.getMoneyText(Model.MONEY3) + money3
									+ "\n";
						}
						Vector menuList = new Vector();
						Vector eventList = new Vector();
						// Text 4 with event -1 is the plain dismiss entry added to every window
						// here.
						Tool.addChoiceMenu(menuList, GameText.getText(4), eventList,
								-1);
						// The claim button appears only while the entry is claimable (status 1);
						// for unreached or already claimed chests the window is read-only.
						if (Vitality.VITALITY_REWARD_ITEM_TYPE1 == vitality.status) {
							Tool.addChoiceMenu(menuList, "领取奖励", eventList,
									16909);//领取奖励
						}
						
						UIHandler.createAreaMessageWin(strinfo, Tool
								.getStringArrayByVector(menuList), eventList, UIAction
								.getUIActionInstance(), (byte) 64, uiHandler);
					}
				}
			}
		}
	}

	/**
	 * 领取活跃度奖励
	 * @param vitality
	 * @param uiHandler
	 * @param index
	 */
	public static void doGetReward(Vitality vitality,UIHandler uiHandler,int index) {
		if (vitality == null || uiHandler == null) {
			return;
		}
		Player player = GameWorld.myPlayer;
		if (player != null) {
			// The safe-lock check runs before any request, so a failed verification sends nothing
			// to the server.
			if (!SafeLock.doSafeLockVerify()) {
				return;
			}
			Message msg = new Message(14554);
			msg.putInt(vitality.rewardid);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					byte rs = msg.getByte();
					if (rs < 0) {
						UIHandler.alertMessage(msg.getString());
						return;
					}
					byte nLen = msg.getByte();
					if (nLen > 0) {
						String strinfo = "";
						byte itemnum = msg.getByte();
						if (itemnum > 0) {
							strinfo += MsgHandler.processAddItemMsg(msg,
									2)
									+ "\n";
						}
						// The server returns the player's new currency totals, which replace the
						// local values instead of being added to them.
						player.money1 = msg.getInt();
						player.money2 = msg.getInt();
						player.money3 = msg.getInt();
						// The status is changed on the entry held by the open UI, found by index,
						// then pushed back and redrawn so the chest shows as claimed without
						// fetching everything again.
						UIObject uiObj=uiHandler.getUIObject();
						if(uiObj!=null){
							Vitality tempvitality = uiObj.getVitality();
							if (tempvitality != null
									&& tempvitality.vItemVitality != null && index<tempvitality.vItemVitality.size()) {
								Vitality tempvitality2=(Vitality)tempvitality.vItemVitality.elementAt(index);
								if (tempvitality2 != null) {
									tempvitality2.status=Vitality.VITALITY_REWARD_ITEM_TYPE2;
									uiObj.setVitality(tempvitality);
									UIHandler.updateDataToVitality(uiHandler);
								}
							}
						}
						// Success is reported only when the reply carries content (nLen > 0); an
						// empty reply gives no message at all.
						UIHandler.alertMessage("领取奖励成功！");
					}
				}
			}
		}
	}
	
	/**
	 * 查看活跃度条件
	 * 更新如下各项只要新增项即可
	 */
	public static void doSeeCon(Vitality vitality,UIHandler uiHandler){
		if (vitality == null || uiHandler == null) {
			return;
		}
		Player player = GameWorld.myPlayer;
		if (player != null) {
			boolean isHasReach = true;
			// A condition counts as reached only when progress exactly equals activeCount; for
			// example progress 2 of 3 offers the guide, and progress 3 of 3 does nothing.
			if(vitality.progress == vitality.activeCount){
				isHasReach = true;
			}else{
				isHasReach = false;
			}
			if(!isHasReach){				
				String strinfo="";
				switch (vitality.conid) {
				case GET_ONLINE_REWARD:
					strinfo="是否打开在线奖励框？";
					break;
				case SUBMIT_DAILY_QUEST:
					strinfo="是否寻路接取日常任务？";
					break;
				// These two kinds leave the prompt text empty but still show the confirmation
				// dialog.
				case COMPLETE_INSTANCE:
				
					break;
				case STRONG_EQUIPMENT:
					strinfo="您可以在强化界面选择任何一种方式强化装备，包括：鉴定、镶嵌、升星。是否打开强化界面？";
					break;
				case RESOLVE_EQUIPMENT:
					strinfo="您可以在道具界面选择物品进行分解。是否打开分解界面？";
					break;
				case ENCHANT_EQUIPMENT:
					
					break;
				case LEARN_ACTOR_SPELL:
				case UP_ACTOR_SPELL:
				case LEARN_PET_SPELL:
				case UP_PET_SPELL:
					strinfo="是否寻路至技能训练师处？";
					break;
				case BUY_GOODS:
					strinfo="是否打开商城界面？";
					break;
				case ENTER_ARENA:
					strinfo="进入竞技场并完成一次战斗。是否寻路至竞技场入口处？";
					break;
				case ENTER_MOBPLACE:
					strinfo="进入怪物攻城副本并消灭一波怪物。是否寻路至怪物攻城入口处？";
					break;
				case JION_ESCORT:
					strinfo="是否寻路至押镖入口处？";
					break;
				case RECHARGE_MONEY:
					strinfo="是否打开充值界面？";
					break;
				case REFINE_EQUIPMENT:
					strinfo="在熔炉商人处进行一次炼制。是否寻路至熔炉商人？";
					break;
				case ANSWER_DAILY_QU:
					strinfo="是否寻路至成就商人？";
					break;
				case JION_DAILY_LUCKY:
					strinfo="是否打开登录抽奖界面？";
					break;
				case JION_CITY_LUCKY:
					strinfo="是否寻路至飞行驿站？";
					break;
				default:
					return;
				}
				// Any answer other than SURE_NO goes ahead, so the dialog is closed and the guide runs
				// unless that exact code comes back.
				int ret = UIHandler.waitForTwiceSureUI(GameText.getText(15),strinfo, 3);
				if(ret != UIHandler.SURE_NO){
					uiHandler.close();
					if (vitality.isPathFinding) {
						// Daily quests, quiz and guild lottery guidance need the player to own a
						// city (cityId above 0), so without one only a notice is shown.
						if(player.cityId<=0&&(vitality.conid==SUBMIT_DAILY_QUEST||vitality.conid==ANSWER_DAILY_QU||vitality.conid==JION_CITY_LUCKY)){
							UIHandler.alertMessage("您还未创建自己的城市~");
							return;
						}
						
						// directs 1 walks to npcId on mapId; directs 2 hands npcId to mission
						// auto-pathing; any other value does nothing after the window has closed.
						if(vitality.directs==VITALITY_AUTO_RUN_NPC){
							SpriteGuide.doSpriteGuideAutoMove(vitality.mapId, vitality.npcId, player);
						}else if(vitality.directs==VITALITY_AUTO_RUN_MISSION){
							Mission.doMissionAutoPathMsg(vitality.npcId);
						}
					
					}else {
						// Without server guidance, only these kinds open a local screen; other
						// kinds just close the window.
						switch (vitality.conid) {
						case GET_ONLINE_REWARD://在线奖励
							UIHandler.createOnLineRewardUI();
							break;
						case STRONG_EQUIPMENT://强化
							UIHandler.createWorldEquipUI(GameWorld.myPlayer, 0);
							break;
						case RESOLVE_EQUIPMENT://分解装备
							// Resolving needs GameWorld.isShowResolveMenu to allow it; otherwise a
							// level notice is shown instead of the equipment screen with tab 2.
							if(GameWorld.isShowResolveMenu()){
								UIHandler.createWorldEquipUI(GameWorld.myPlayer, 2);
							}else {
								UIHandler.alertMessage("等级未达到分解装备的条件。");
							}
							break;
						case BUY_GOODS://商城
							GameWorld.doBrowseShop((short) 4,null);
							break;
						case RECHARGE_MONEY://充值
							PayDescribe.doPayDesList(null);
							break;
						case JION_DAILY_LUCKY://每日抽奖
							UIAction.doMenuButton(11344);
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * 打开活跃界面之特权介绍面板
	 * @param uiHandler
	 */
	public static void doSeeInfoMenu(UIHandler uiHandler){
		Player player = GameWorld.myPlayer;
		if (player != null) {
			Vector menuList = new Vector();
			Vector eventList = new Vector();
			Tool.addChoiceMenu(menuList, GameText.getText(4), eventList,
					-1);
			// The second button's label depends on VIP state, but it raises the same event 16908
			// either way.
			String strvip="开通蓝钻";
			boolean isvip=GameWorld.isVip(player);
			if(isvip){
				strvip="蓝钻特权";
			}
			Tool.addChoiceMenu(menuList, strvip, eventList, 16908);//特权介绍
			String strvipinfo="蓝钻";
			// The rules text is shown in window type 66, while reward previews use 64.
			UIHandler.createAreaMessageWin(Utilities
					.manageString(
							"1.同一个活跃宝箱每天只能领取一次。\n2.活跃度隔天清零，请及时领取奖品。\n3.%U活跃度额外增加100。",
                                    strvipinfo), Tool
							.getStringArrayByVector(menuList), eventList, UIAction
							.getUIActionInstance(), (byte) 66, uiHandler);
		}
	}
	
	public static void doSeeInfoSelect(int eventID,UIHandler parentUI){
		Player player = GameWorld.myPlayer;
		if (player != null) {
			Vector menuList = new Vector();
			Vector eventList = new Vector();
			Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
			// Only event 16908 acts: it closes the parent window, then shows VIP info for VIP
			// players or starts the VIP opening flow for others.
			if(eventID==16908){//特权介绍
				if(parentUI!=null){
					parentUI.close();
				}
				boolean isvip=GameWorld.isVip(player);
				if(isvip){
					ListPlayer.getVipInfo();
				}else {
					ListPlayer.doOpenVIP(null, null);
				}
				
			}
		}
	}
	
	
	/**
	 * 主动推送
	 * @param msg
	 */
	public static void doGetPush(Message msg){
		// A server push carries one string, which is added to the world prompt messages.
		WorldMessage.addPromptMsg(msg.getString());
	}
}
