/*
 * Drives an in-game helper dialog through server request 11077. doSpriteGuide sends a request kind
 * and a trigger type, parses the reply into a SpriteGuide instance and shows it as a mission-style
 * dialog whose menu entries carry event codes. doMenuButton takes one of those codes with the same
 * instance and opens the matching screen, often pointing at a widget with doPaintSpriteGuide;
 * clearSpriteGuide later removes those pointers through a status flag. Each instance carries one
 * parsed reply between these calls, while the helper face and guide image are static and shared.
 * Guidance is offered only from level SPRITE_GUIDE_SHOW_LEVEL up.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldPanel;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * 精灵助手
 */
public class SpriteGuide {
	
	public static final short IMG_SET_SPRITEGUIDE = 209;
	/**
	 * Loaded lazily from /common/209.png the first time a kind-2 reply is shown, then reused by
	 * every later dialog.
	 */
	public static Image spriteGuideImage;
	/**
	 * Minimum player level for any guidance; isSpriteGuideReach compares getLevel() against it, so
	 * at levels 0 to 2 doSpriteGuide only closes the dialog and refreshes the world icons.
	 */
	public static final byte SPRITE_GUIDE_SHOW_LEVEL = 3;
	 /**
     * 引导类型
     */
    public byte guidetype;
	public byte type;
	/**
	 * 修理道具的背包位置
	 */
	public int repairitemslotpos;
	/**
	 * 可装备物品的背包位置
	 */
	public int equipslotpos;
	/**
	 * 任务ID
	 */
	public short missionID;
	/**
	 * 建议的数据列表
	 */
	public Vector strategyList;
	/**
	 * Count of entries read from a kind-3 reply; doMenuButton reads it after that request to
	 * decide whether to open the help list at all, and whether to open the single entry directly
	 * when it is exactly 1.
	 */
	public int strategysize;
	
	/**
	 * Face code from the reply, turned into HELPER_PHIZ by doSetHelperPhiz.
	 */
	public byte facetype;
	
	/**
	 * 是否有指定的引导信息
	 */
	public boolean hasguidetype;
	/**
	 * 是否有游戏策略列表
	 */
	public boolean hasStrategy;
	
    /**
     * Request kinds written as the first byte of request 11077: 2 asks for the guide text and
     * menu, 3 for the strategy list.
     */
    public static final byte SPRITE_GUIDE_TYPE2 = 2;
    public static final byte SPRITE_GUIDE_TYPE3 = 3;
		 /**
     * 配点
     */
    public static final byte GUIDE_ADDATTRIBUTE = 4;
    /**
     * 宠物死亡
     */
    public static final byte GUIDE_PET_DIE = 5;
    /**
     * 进行任务
     */
    public static final byte GUIDE_TASK_PROCEED = 6;
    /**
     * 接任务
     */
    public static final byte GUIDE_TASK_ACCEPT = 7;
    /**
     * 学习技能
     */
    public static final byte GUIDE_LEARN_SKILL = 8;
    /**
     * 查看邮件
     */
    public static final byte GUIDE_MAIL = 9;
    /**
     * 国家列表
     */
    public static final byte GUIDE_COUNTRY_LIST = 10;
    /**
     * Guide types up to 13 come from the server, while the 1000-range codes below exist only as
     * menu events, so both sets share one switch in doMenuButton without colliding.
     */
    public static final byte GUIDE_PET_EVOLVE = 11;
    /**
     * Vitality guides read no extra payload fields and have no case in doMenuButton.
     */
    public static final byte GUIDE_VITALITY = 12;
    /**
     * 里程碑
     */
    public static final byte GUIDE_MILESTONE = 13;
    /**
     * 看看有没别的事情
     */
    public static final int GUIDE_SEE_OTHER = 1000;
    /**
     * 查看游戏攻略
     */
    public static final int GUIDE_STRATEGY = 1001;
    /**
     * 联系客服
     */
    public static final int GUIDE_SERVICE_EMAIL = 1002;
    /**
     * 搭讪
     */
    public static final int GUIDE_CHAT_UP = 1003;
    /**
     * 蓝钻特权
     */
    public static final int GUIDE_QQ_DIAMOND = 1004;
    
    /**
     * 可修理装备
     */
    public static final byte GUIDE_REPAIR_EQUIP = 1;
    /**
     * 可装备物品
     */
    public static final byte GUIDE_BAG_EQUIP = 2;
    
    /**
     * 自动释放的技能
     */
    public static final byte GUIDE_AUTO_ACTIVE = 3;
    /**
     * 里程碑的小节ID
     */
    public short partId;
    /**
	 * 接任务的任务ID、地图和NPC
	 */
    public short acceptmissionID;
	/**
	 * Target map and NPC of an accept-task guide, read together with acceptmissionID.
	 */
	public int acceptmapid;
	public int acceptnpcid;
	/**
	 * Target map and NPC of a learn-skill guide, following the same map-0, positive and negative
	 * rules as the accept-task case.
	 */
	public int skillmapid;
	public int skillnpcid;
	/**
	 * Filled only for GUIDE_PET_EVOLVE replies and handed unchanged to createPetEvolveUI.
	 */
	public PetEvolve petEvolve;
    /**
     * 助手
     */
    public static final byte HELPER_PHIZ_SAD = 1;
    public static final byte HELPER_PHIZ_ANGRY = 2;
    public static final byte HELPER_PHIZ_NONE = 3;
    public static final byte HELPER_PHIZ_HAPPY = 4;
    
    public static final byte HELPER_PHIZ_WELFARE = 5;
    
    //** 助手 */
    public static byte HELPER_PHIZ;
    /**
     * 里程碑章节ID
     */
    public byte chapterId;
    /**
     * 邮件数量
     */
    public int serviceEmailNum ;
    /**
     * Total customer-service mails: above zero the service entry opens the mail list, otherwise it
     * starts a new mail; serviceEmailNum is only attached to the menu label.
     */
    public int serviceEmailSumNum ;
    
	public SpriteGuide() {
				
	}
	
	/**
	 * Sends request 11077. For kind 2 it rebuilds and shows the helper dialog; for kind 3 it only
	 * refills strategyList and strategysize on the guide, with no UI. A null guide uses a fresh
	 * instance and trigger type 0; a given guide sends its current guidetype as the trigger and
	 * has its fields overwritten in place. Every early return leaves the guide's fields as they
	 * were.
	 */
	public static void doSpriteGuide(byte type, UIHandler uiHandler, SpriteGuide guide){
		Player player = GameWorld.myPlayer;
		if(player == null){
			return;
		}
		// Below the show level no request is made.
		if(!isSpriteGuideReach()){
			if(uiHandler != null) {
				uiHandler.close();
			}
			UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
			return;
		}
		SpriteGuide spriteguide = guide;
		if(spriteguide == null){
			spriteguide = new SpriteGuide();
		}
		byte triggerType = 0;
		if(guide != null){
			triggerType = guide.guidetype;
		}
		Message msg = new Message(11077);
		msg.putByte(type);
		msg.putByte(triggerType);
		// Blocks until the reply arrives; a failed request or missing reply returns without
		// touching the UI, leaving any open dialog as it is.
		if(!MsgHandler.waitForRequest(msg)){
			return;
		}
		msg = MsgHandler.getReceiveMsg();
		if(msg == null){
			return;
		}
		byte rs = msg.getByte();
		// A negative status carries an error text instead of guide data, and the caller's dialog
		// is closed.
		if(rs < 0){
			UIHandler.alertMessage(msg.getString());
			if(uiHandler != null) {
				uiHandler.close();
			}
			return;
		}
		if(type == SPRITE_GUIDE_TYPE2){////精灵指引信息
			// The payload after this byte depends on the type and must be read in exactly this
			// order, or every later read (content, title, flags, counts, face) is shifted; types
			// with no case, such as 4, 9, 10 and 12, carry no extra fields.
			byte nowtype = msg.getByte();
			spriteguide.guidetype = nowtype;
			switch(nowtype){
				case GUIDE_REPAIR_EQUIP:
					spriteguide.repairitemslotpos = msg.getInt();
					break;
				case GUIDE_BAG_EQUIP:
					spriteguide.equipslotpos = msg.getInt();
					break;
				case GUIDE_AUTO_ACTIVE:
					msg.getInt();//该值不使用
					break;
				case GUIDE_PET_DIE:
					msg.getInt();//该值不使用
					break;
				case GUIDE_TASK_PROCEED:
					spriteguide.missionID = msg.getShort();
					break;
				case GUIDE_TASK_ACCEPT:
					spriteguide.acceptmissionID=msg.getShort();
					spriteguide.acceptmapid = msg.getInt();
					spriteguide.acceptnpcid = msg.getInt();
					break;
				case GUIDE_LEARN_SKILL:
					spriteguide.skillmapid = msg.getInt();
					spriteguide.skillnpcid = msg.getInt();
					break;
				case GUIDE_PET_EVOLVE:
					spriteguide.petEvolve= PetEvolve.doGetPetEvolveData(msg, false);
					break;
				case GUIDE_MILESTONE:
					spriteguide.chapterId=msg.getByte();
					spriteguide.partId=msg.getShort();
					break;
			}
			String strContent = msg.getString();////指引内容
			String strTitle = msg.getString();
			spriteguide.hasguidetype = msg.getBoolean();
			spriteguide.hasStrategy = msg.getBoolean();			
			spriteguide.serviceEmailNum = msg.getInt();
			spriteguide.serviceEmailSumNum = msg.getInt();
			spriteguide.facetype = msg.getByte();
			doSetHelperPhiz(spriteguide.facetype);
			// choiceMenuList holds label arrays and choiceObjList the event code at the same
			// index, so both must grow together. Example: hasguidetype true, hasStrategy false and
			// bit 256 clear give labels [title, see other, blue diamond, service] with codes
			// [guidetype, 1000, 1004, 1002].
			Vector choiceMenuList = new Vector();
			Vector choiceObjList = new Vector();
			if(spriteguide.hasguidetype){
				choiceMenuList.addElement(new Object[]{strTitle});          ////指引信息
				choiceObjList.addElement(new Integer(spriteguide.guidetype));
				choiceMenuList.addElement(new Object[]{"看看有没别的事情"});
				choiceObjList.addElement(new Integer(GUIDE_SEE_OTHER));
			}
			if(spriteguide.hasStrategy){
				choiceMenuList.addElement(new Object[]{"你有什么建议给我吗？"});
				choiceObjList.addElement(new Integer(GUIDE_STRATEGY));
			}
			//蓝钻入口
			choiceMenuList.addElement(new Object[]{"蓝钻特权"});
			choiceObjList.addElement(new Integer(GUIDE_QQ_DIAMOND));
			// serviceEmailNum rides along as a second element beside the label.
			choiceMenuList.addElement(new Object[]{"联系客服",new Integer(spriteguide.serviceEmailNum)});
			choiceObjList.addElement(new Integer(GUIDE_SERVICE_EMAIL));
			// The chat-up entry appears only when bit 256 of loginSetting is set, with a
			// new-message suffix when the world glint check returns true.
			if (Tool.isBit(256, GameWorld.loginSetting)) {
				String strchatup="搭讪";
				if (GameWorld.isShowSpriteGuideGlint()) {
					strchatup+=" (新消息)";
				}
				choiceMenuList.addElement(new Object[]{strchatup});
				choiceObjList.addElement(new Integer(GUIDE_CHAT_UP));
			}
			// The guide is attached to the dialog's UIObject, keeping the parsed fields available
			// after this method returns.
			UIObject uiObj = new UIObject(null);
			uiObj.setSpriteguide(spriteguide);
			if(spriteGuideImage == null){
				spriteGuideImage = Utilities.readPNGFile("/common/209.png");
			}
			// A null handler means no helper dialog is open yet, so one is created; otherwise the
			// existing dialog is refilled and shown again, which the see-other entry relies on.
			if(uiHandler == null){////第一个显示
				UIHandler.createMissionUI("精灵助手",strContent,choiceMenuList,choiceObjList,null,(byte) UIHandler.UI_MISSION,uiObj);
			}else{////第二个显示
				UIHandler.updateDataToMissionUI(uiHandler,"精灵助手", strContent, choiceMenuList,choiceObjList);
				uiHandler.show();
			}	
		}else if(type == SPRITE_GUIDE_TYPE3){////精灵攻略
			// The list is replaced on every kind-3 call; a size of zero or less leaves it empty,
			// otherwise entries are parsed one after another by InfoData.fromBytes.
			spriteguide.strategysize = msg.getInt();
			spriteguide.strategyList = new Vector();
			if(spriteguide.strategysize > 0){
				for (int i = 0; i < spriteguide.strategysize; i++) {
					InfoData infoData = InfoData.fromBytes(msg);
					spriteguide.strategyList.addElement(infoData);					
				}
			}
		}
		
	}
	
	/**
	 * Runs the action for one menu event code against a guide filled by doSpriteGuide, and in most
	 * cases closes the helper dialog afterwards. Returns false when the handler, guide, player or
	 * bag is missing, or when the bag-equip target widget holds no Item, in which case the dialog
	 * stays open; every other path, including an unmatched code, returns true.
	 */
	public static boolean doMenuButton(UIHandler uiHandler, SpriteGuide spriteguide, int eventType) { 
		if (uiHandler==null||spriteguide==null) {
			return false;
		}
		Player player = GameWorld.myPlayer;
		if (player==null) {
			return false;
		}
        PlayerBag playerBag=player.bag;
        if (playerBag==null) {
			return false;
		}
        switch(eventType){
			case GUIDE_REPAIR_EQUIP:
			{
				Item repairitem = playerBag.getItem(spriteguide.repairitemslotpos);
				boolean repairres = true;
				// Without an item at the stored slot the hint is shown at once, with no
				// confirmation.
				if(repairitem != null){					
					// Any result other than SURE_YES counts as declined and shows the city guard hint.
					if(UIHandler.waitForTwiceSureUI(GameText.getText(15),"修理所有装备需要一个/cff0000野外修理卷/p，确定修理?", 3) == UIHandler.SURE_YES){
						if(GameWorld.doWorldUseItemAction(player, repairitem, true)){
							UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
						}
						repairres = true;
					}else{
						repairres = false;
					}					
				}else{
					repairres = false;
				}
				if(repairres == false){
					UIHandler.alertMessage("你可以进入城市，找到/cff0000城市守卫/p进行修理装备");
				}
				uiHandler.close();
			}
				break;
			case GUIDE_BAG_EQUIP:
			{
				UIHandler.createWorldEquipUI(GameWorld.myPlayer, 0);
				UIHandler equipuiHandler=UIHandler.getUIByType(UIHandler.UI_EQUIP);
				// From slot 60 up, and only when the tab window exists, the equip screen switches
				// to its second bag tab and the slot stored on the guide drops by 30; the child
				// index is then slot minus 30. Example: slot 65 becomes 35 and points at child 5,
				// while slot 40 points at child 10.
				if (spriteguide.equipslotpos>=60) {
					GWindow bagTabWindow=(GWindow) equipuiHandler.getGWidgetByEventType(32);
					if (bagTabWindow!=null) {
						bagTabWindow.setFocus(1);
						UIHandler.updateDataToMyPlayerBag(equipuiHandler, player);
						spriteguide.equipslotpos=spriteguide.equipslotpos-30;
					}
				}
				if (equipuiHandler!=null) {
					GWindow bagWindow=(GWindow)equipuiHandler.getGWidgetByEventType(34);	
					if (bagWindow!=null) {
						GWidget  gw=bagWindow.getJavaChild(spriteguide.equipslotpos-30);
						if (gw!=null) {
							Object obj = gw.getObj();
							int drawX=0;
							int drawY=0;
							// Returning here skips closing the helper dialog.
							if (obj == null) {
								return false;
							}
							if (!(obj instanceof Item)) {
								return false;
							}
							String message ="点击这里选择装备物品";
							if (gw!=null) {
								doPaintSpriteGuide(drawX,drawY,message,equipuiHandler,gw,false);
							}
							bagWindow.setFocus(gw);
						UIHandler.updateItemNameToBagUI(equipuiHandler, gw);
						}
					}
				}
				uiHandler.close();
			}
			break;
			case GUIDE_AUTO_ACTIVE:
			{
				UIHandler.createWorldPlayerInfoUI(GameWorld.myPlayer,31);
				UIHandler personUI=UIHandler.getUIByType(UIHandler.UI_PLAYER_INFO);
				GWindow attrWindow=(GWindow)personUI.getGWidgetByEventType(38);
				if (attrWindow!=null) {
					int c=0;
					int deli=0;
					// i and c advance together; deli counts children skipped as null, unfocusable
					// or hidden, so i-deli is the focus index among the rest. Example: children
					// [hidden, type-1 skill, type-2 skill] give deli 1 at i 2, focusing index 1.
					// Only the first type-2 skill gets the pointer.
					for (int i = 0; i < attrWindow.children.size(); i++,c++) {
						GWidget gwidget=(GWidget)attrWindow.children.elementAt(c);
						if(gwidget==null){
							deli++;	
							continue;
						}
						if (!gwidget.isEnableFocus()) {
							deli++;	
							continue;
						}
						if (!gwidget.isShow()) {
							deli++;	
							continue;
						}
						Skill skillObj= (Skill)gwidget.getObj();
						if(skillObj.type == 2){
							if(i>=deli){
								attrWindow.setFocus(i-deli);
								// Defaults to the top-centre of the row, moved to the top-centre
								// of its child with event 11022 when present; passing isdifferent
								// true makes doPaintSpriteGuide use these coordinates.
								int drawX=gwidget.getAbsX()+gwidget.getW()/2;
								int drawY=gwidget.getAbsY();
								GIcon gicon=(GIcon)((GContainer)gwidget).getJavaChildByEvent(11022);
								if (gicon!=null) {
									drawX=gicon.getAbsX()+gicon.getW()/2;
									drawY=gicon.getAbsY();
								}
								String message ="点击这里设置自动技能";
								doPaintSpriteGuide(drawX,drawY,message,personUI,null,true);
								break;	
							}


						}
					}
				}
				uiHandler.close();
			}
			break;
			
			case GUIDE_ADDATTRIBUTE:
			{
				UIHandler.createWorldPlayerInfoUI(GameWorld.myPlayer,-1);
				UIHandler personuiHandler=UIHandler.getUIByType(UIHandler.UI_PLAYER_INFO);
				if (personuiHandler!=null) {
					GWindow menuWindow=(GWindow)personuiHandler.getGWidgetByEventType(4);
					if (menuWindow!=null) {
						GWidget gw=menuWindow;
						String message ="点击/c0000ff“+”/p / /c0000ff“-”/p操作加点";
						// The pointer targets event 18 inside the first child when that child is a
						// container, otherwise the menu window itself; a null lookup result skips
						// the pointer.
						GWidget libGWidget=menuWindow.getJavaChild(0);
						if (libGWidget!=null&& libGWidget instanceof GContainer) {
							gw=((GContainer)libGWidget).getJavaChildByEvent(18);
							
						}
						if (gw!=null) {
							doPaintSpriteGuide(0,0,message,personuiHandler,gw,false);
						}
					}
				}
				
				uiHandler.close();
			}
			break;
			case GUIDE_PET_DIE:
			{
                // Any exception while opening the pet screens is discarded, so the helper dialog
                // is still closed.
                try {
			    	MyPet myOpenPet = GameWorld.getPlayerPet();
					if (myOpenPet!=null) {			
			        	UIHandler.createPetInfoUI(myOpenPet,null);
				    	UIHandler petuiHandler = UIHandler.getUIByType(UIHandler.UI_PET,0); /////宠物及装备
						if (petuiHandler!=null) {
							GWindow gwindow=(GWindow)petuiHandler.getGWidgetByEventType(59);
							if (gwindow!=null) {
								GLabel glabel=(GLabel) gwindow.getJavaChildByEvent(11135);
								if (glabel!=null) {
									gwindow.setFocus(glabel);
								}
							}
							UIHandler.createWorldItemListUI(player, (byte) 5, myOpenPet.petItem, myOpenPet, petuiHandler);	
						}
					}
                } catch (Exception e) {

                }
		        
				uiHandler.close();
			}
			break;
			case GUIDE_TASK_PROCEED:
			{  
				Mission guidemission=player.getMissionById(spriteguide.missionID);
				if(guidemission != null){
					NPC.doMissionInfoView(GameWorld.myPlayer,guidemission,null,(byte) 9,uiHandler);
				}
				uiHandler.close();
			}
			break;
			case GUIDE_TASK_ACCEPT:
			{
				// Map 0 opens the country status screen and points at widget 11143 in it; a
				// positive map asks the server to auto-move toward the NPC; a negative map only
				// closes the dialog.
				if(spriteguide.acceptmapid >= 0){			
					if(spriteguide.acceptmapid == 0){
						Country.doViewCountryStatus(player.getCountryId());
						UIHandler cityUI = UIHandler.getUIByType(UIHandler.UI_COUNTRY, 0);
						if(cityUI != null){
							GWidget gw = cityUI.getGWidgetByEventType(11143);
							if(gw != null){
								String message ="点击这里可直接进入城市";
								doPaintSpriteGuide(0,0,message,cityUI,gw,false);								
							}
						
						}
					}else{
						doSpriteGuideAutoMove(spriteguide.acceptmapid,spriteguide.acceptnpcid,player);
					}
				}
				uiHandler.close();
				
			}
			break;
			case GUIDE_LEARN_SKILL:
			{
				if(spriteguide.skillmapid >= 0){
					if(spriteguide.skillmapid == 0){
						Country.doViewCountryStatus(player.getCountryId());
						UIHandler cityUI = UIHandler.getUIByType(UIHandler.UI_COUNTRY, 0);
						if(cityUI != null){
							GWidget gw = cityUI.getGWidgetByEventType(11143);
							if(gw != null){
								String message ="点击这里可直接进入城市";
								doPaintSpriteGuide(0,0,message,cityUI,gw,false);	
							}						
						}
					}else{
						doSpriteGuideAutoMove(spriteguide.skillmapid,spriteguide.skillnpcid,player);
					}
			    }
				uiHandler.close();
			}
			break;
			case GUIDE_MAIL:
			{
				UIAction.doMenuButton(UIAction.MENU_MAIL_11204);
				uiHandler.close();
			}
			break;
			case GUIDE_COUNTRY_LIST:
			{
				Country.doViewCountryStatus(GameWorld.myPlayer.getCountryId());
				UIHandler countryUI =UIHandler.getUIByType(UIHandler.UI_COUNTRY,0);
				if (countryUI!=null) {
					GWindow topwindow=countryUI.getGWindowByEventType(7442);
					if (topwindow!=null) {
						GWidget gw =topwindow.getJavaChildByEvent(7444);
						if (gw!=null) {
							topwindow.setFocus(gw);
							UIAction.doCountryStatusEvent(7444, countryUI,null);
						}
					}
				}
				uiHandler.close();
			}
			break;
			case GUIDE_PET_EVOLVE:
			{
				UIHandler.createPetEvolveUI(spriteguide.petEvolve);
				uiHandler.close();
			}
			break;
			case GUIDE_MILESTONE:
				{
					// The helper dialog is closed before the mission list is looked up, and the
					// chapter is opened only if that list exists.
					UIHandler.createPlayerMissionListUI((byte) 0,19);
					uiHandler.close();
					UIHandler missionListUI = UIHandler.getUIByType(UIHandler.UI_MISSION_LIST, 0);  //大事件
					if(missionListUI != null){
						Milestone.doSeeChapter(spriteguide.chapterId,missionListUI);	
					}
				}
				break;
			case GUIDE_SEE_OTHER:
				{
					// Requests kind 2 again with this guide, so its current guidetype goes out as
					// the trigger and the open dialog is refilled instead of closed.
					doSpriteGuide(SPRITE_GUIDE_TYPE2, uiHandler, spriteguide);
				}
				break;
			case GUIDE_STRATEGY:
			{
				//查看建议
				doSpriteGuide(SPRITE_GUIDE_TYPE3, uiHandler, spriteguide);
				// The call above fills strategysize and strategyList on this same guide; if its
				// request fails, the values left by any earlier call are used.
				UIHandler helpUI=null;
				if(spriteguide.strategysize>0){
					UIAction.doMenuButton(UIAction.MENU_HELP_11217);
					helpUI=UIHandler.getUIByType(UIAction.LIST_HELP_TYPE_81);
				}
				if(spriteguide.strategysize>0&&helpUI!=null){
					UIHandler.updateDataToActivityListUI(helpUI, spriteguide.strategyList);
					// With exactly one entry, the focused entry's help content replaces the list,
					// so it shows without a further click.
					if(spriteguide.strategysize == 1){
						GWindow listWindow = helpUI.getGWindowByEventType(8102);
						if(listWindow != null){
							GWidget focusGWidget = listWindow.focusWidget;
							if(focusGWidget != null){
								Object object = focusGWidget.getObj();							
								if(object != null && object instanceof InfoData){
									InfoData infoData = (InfoData)object;
			                        Object[] objectList = infoData.doViewGameHelp();
									if(objectList != null){
										Vector objList = (Vector)objectList[0];
										if(objList != null){
											UIHandler.updateDataToActivityListUI(helpUI, objList);
										}				
									}
								}
							}
						}
						
					}
					helpUI.show();
				}
				uiHandler.close();
			}
				break;
			case GUIDE_SERVICE_EMAIL:
			{
				// With no service mails, Mail.doMailSendGM runs and the helper dialog is left
				// open.
				if(spriteguide.serviceEmailSumNum > 0){//有gm邮件，查看客服邮件
					UIHandler.createMailListUI((byte) 0,16,"客服邮件",uiHandler);	
					uiHandler.close();
				}else{//没有gm邮件，发邮件
					Mail.doMailSendGM();
				}
			}
				break;
				//搭讪
			case GUIDE_CHAT_UP:
				ChatUp.doSeeChatUpLists();
				uiHandler.close();
				break;
				
				//特权
			case GUIDE_QQ_DIAMOND:
				ListPlayer.getVipInfo();
				uiHandler.close();
				break;
		}
		return true;	
	}
    
    
    /**
	 * 自动移动
	 * @param mapid
	 * @param npcid
	 * @param player
	 * @return void
	 */
	public static void doSpriteGuideAutoMove(int mapid,int npcid,Player player){
		if(player == null){
			return;
		}
			// Error statuses -26 and -27 are dropped without a message, other errors show their
			// text, and a success reply is handed to the player to parse the move.
			Message msg = MsgHandler.createAutoMoveMsg(mapid, npcid);
			if(!MsgHandler.waitForRequest(msg)){
				return;
			}
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return;
			}		
			byte rs = msg.getByte();//state	
			if (rs < 0) {
				String  strerr = msg.getString();
				if (rs == -26 || rs == -27) {
					//这两种错误不提示
				}else{
					UIHandler.alertMessage(strerr);
				}
			}else {				
				player.fromBytesByAutoMove(msg);
			}	
	}
	
	 /**
		 * 描述:显示指引
		 * @param uiHandler
		 * @param gw
		 */
		public static void doPaintSpriteGuide(int drawXX,int drawYY,String message, UIHandler uiHandler,GWidget gw,boolean isdifferent) {
			if(uiHandler == null){
				return;
			}
			int drawX ;
			int drawY ;
			// With isdifferent the given coordinates are used and gw may be null; otherwise the
			// pointer sits at the top-centre of gw and drawXX and drawYY are ignored. Example: gw
			// at absolute x 40, width 60, y 100 gives (70, 100).
			if(isdifferent){
				drawX=drawXX;
				drawY=drawYY;
			}else{
				if(gw == null){
					return ;
				}
				drawX=gw.getAbsX()+gw.getW()/2;
				drawY=gw.getAbsY();
			}
			// Each call adds another frame to the handler's top-draw layer, and these stay until
			// clearSpriteGuide clears the container's message frames.
			MessageFrame messageFrame = new MessageFrame(1);
			messageFrame.doUpdateGuide(message,drawX,drawY, 4);
			uiHandler.getFrameContainer().addTopDraw(messageFrame);//显示区域特效	
			// Flag 16384 records that an overlay was added, so clearSpriteGuide only clears frames
			// when it is set.
			uiHandler.setStatusFlag(true,16384);//表示含有区域特效
		}
	
		/**
		 * 删除图形
		 * @param uiHandler
		 */
		public static void clearSpriteGuide(UIHandler uiHandler) {
			if(uiHandler == null){
				return;
			}
			// The flag check makes repeated calls no-ops and leaves the frame container untouched
			// on handlers that never got a pointer.
			if(uiHandler.isStatusFlag(16384)){
				MessageFrame.clearUIMsgFrame(uiHandler.getFrameContainer());//消除所有关联显示框
				uiHandler.setStatusFlag(false,16384);//表示不含有区域特效
			}
		}
		
		/**
		 * 是否达到精灵助手的显示等级
		 * @return
		 */
		public static boolean isSpriteGuideReach(){
			Player player = GameWorld.myPlayer;
			if(player == null){
				return false;
			}
			return (player.getLevel() >= SPRITE_GUIDE_SHOW_LEVEL);
		}
	
		/**
		 * 任务专用
		 */
		public static void doMission(){
			// Closing all UI first pairs with the null handler, so doSpriteGuide creates a fresh
			// dialog; the preset guidetype sends the accept-task code as the trigger.
			UIHandler.closeAllUI();
			SpriteGuide s = new SpriteGuide();
			s.guidetype = SpriteGuide.GUIDE_TASK_ACCEPT;
			SpriteGuide.doSpriteGuide(SpriteGuide.SPRITE_GUIDE_TYPE2,null,s);
		}
		
		public static void doSetHelperPhiz(byte index){
			// HELPER_PHIZ is static, shared by every guide and set from the most recent reply; any
			// code outside 1 to 5 resets it to -1.
			switch(index){
				case HELPER_PHIZ_SAD:
					HELPER_PHIZ = 23;//伤心
					break;
				case HELPER_PHIZ_ANGRY:
					HELPER_PHIZ = 12;//生气
					break;
				case HELPER_PHIZ_NONE:
					HELPER_PHIZ = 14;//失落
					break;
				case HELPER_PHIZ_HAPPY:
					HELPER_PHIZ = 15;//偷笑
					break;
				case HELPER_PHIZ_WELFARE:
					HELPER_PHIZ = 10;//高兴
					break;
				default:
					HELPER_PHIZ =-1;//普通
					break;
			}
		}
		
}
