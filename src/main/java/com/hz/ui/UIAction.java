/*
 * Acts as the central UIListener, routing every layer action to a module handler according to the
 * layer's type and the resolved event. processLayerAction is the entry point: it turns a fired
 * widget into its event type and row object, then dispatches. Several handlers open a follow-up
 * choice menu or area window whose type is chosen so the choice comes back here under its own
 * case, such as item menus, team member picks, list filters and vip options. doMenuButton handles
 * main-menu entries and label request events. The private helpers build menus, wait on input forms
 * and refresh the calling layer after a request succeeds.
 */
package com.hz.ui;

import java.util.Vector;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Mercenary;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.ActivityData;
import com.hz.core.Country;
import com.hz.core.Item;
import com.hz.core.Define;
import com.hz.core.InfoData;
import com.hz.core.Mission;
import com.hz.core.PayInfo;
import com.hz.core.Photo;
import com.hz.core.PlayerBag;
import com.hz.core.PlayerCard;
import com.hz.core.ShopItem;
import com.hz.core.SpriteGuide;
import com.hz.core.Vitality;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;

import javax.microedition.lcdui.TextField;

/**
 * 全局界面事件处理：按界面类型和事件把菜单、选择菜单、区域窗口的选择交给各模块的处理方法。
 * 选择菜单和区域窗口传来的事件是所选项的Integer事件；所选项不是Integer时是它的序号，
 * 数据（事件列表或窗口数据）由界面的getObj()取得。
 */
public class UIAction implements UIListener {

	// ---------------------------------------------------------------- 界面类型
	/** 主菜单（选择菜单） */
	public static final short MAIN_MENU_TYPE_1000 = 1000;
	/** 玩家菜单（createTitleChoiceMenu） */
	public static final short PLAYER_MENU_TYPE_1001 = 1001;
	/** QQ游戏特权窗口（区域窗口） */
	public static final byte AREA_QQGAME_TYPE_90 = 90;
	/** 交易所 */
	public static final int GOODSSELL_TYPE_68 = 68;
	/** 物品求购 */
	public static final int GOODSPURCHASE_TYPE_96 = 96;
	/** 装备界面 */
	public static final int PLAYEREQUIP_TYPE_207 = 207;

	// ---------------------------------------------------------------- 界面刷新动作
	public static final int UI_ACTION_UPDATE_UILIST_108 = 108;
	public static final int UI_ACTION_UPDATE_UILIST_113 = 113;

	// ---------------------------------------------------------------- 表单与物品事件
	public static final int ACTION_YARDFORM_CANCEL_902 = 902;
	public static final int ACTION_YARDFORM_OK_903 = 903;
	public static final int ACTION_GOODS_EVENT_11092 = 11092;
	public static final int ACTION_GOODS_EVENT_11093 = 11093;
	public static final int ACTION_GOODS_EVENT_11105 = 11105;
	public static final int ACTION_GOODS_EVENT_11120 = 11120;
	public static final int ACTION_GOODS_EVENT_11121 = 11121;
	public static final int ACTION_GOODS_EVENT_11122 = 11122;
	public static final int ACTION_GOODS_EVENT_11123 = 11123;
	public static final int ACTION_GOODS_EVENT_11124 = 11124;

	// ---------------------------------------------------------------- 交易所控件
	public static final int ACTION_GOODS_LEFT_SORT_LISTWINDOW_6801 = 6801;
	public static final int ACTION_GOODS_ITEM_NAME_INPUTTTEXT_6802 = 6802;
	public static final int ACTION_GOODS_TYPE_SORT_DROPLIST_6803 = 6803;
	public static final int ACTION_GOODS_GRADE_COMBOBOX_6804 = 6804;
	public static final int ACTION_GOODS_LEVEL_COMBOBOX_6806 = 6806;
	public static final int ACTION_GOOD_PURCHASE_ADD_FIND_TYPE_15005 = 15005;
	public static final int ACTION_GOODS_PURCHASE_LEFT_SORT_LISTWINDOW_20701 = 20701;

	// ---------------------------------------------------------------- 主菜单事件
	public static final int MENU_MAIL_11204 = 11204;
	public static final int MENU_HELP_11217 = 11217;
	public static final int MENU_SAFELOCK = 20001;
	public static final int MENU_VIP = 20002;
	public static final int MENU_OPEN_VIP = 20003;
	/**
	 * MENU_QUESTION opens a mode chooser. The plain quiz itself uses MENU_QUESTION + 1000, so
	 * choosing it does not reopen the chooser.
	 */
	public static final int MENU_QUESTION = 20004;
	public static final int MENU_ACTOR_SELL = 20005;
	public static final int MENU_PAY = 20006;
	public static final int MENU_SHOP = 20007;
	public static final int MENU_ACTIVITY = 20008;
	public static final int MENU_SPRITE_GUIDE = 20009;
	public static final int MENU_QQGAME = 20010;
	public static final int MENU_VITALITY = 20011;
	public static final int MENU_ALBUMS = 20012;
	/** 活动列表：前往所选活动、跨服活动报名菜单 */
	public static final int ACTIVITY_JUMP = 20013;
	public static final int ACTIVITY_MIX_SERVER = 20014;
	/** 攻略（主菜单）：帮助的目录；精灵助手的查看建议用MENU_HELP_11217打开同一窗口，填入建议 */
	public static final int MENU_HELP = 20015;
	public static final int MENU_RELATION = 20901;
	public static final int MENU_NEAR = 20902;
	public static final int MENU_TEAM = 20903;
	/** 宠物与佣兵列表 */
	public static final int MENU_PET_MER = 21001;
	/** 好友界面：按昵称、ID、UID加好友 */
	public static final int RELATION_ADD_NAME = 20904;
	public static final int RELATION_ADD_ID = 20905;
	public static final int RELATION_ADD_UID = 20906;
	/** 队伍界面：离开、踢出、移交队长、解散 */
	public static final int TEAM_LEAVE = 20907;
	public static final int TEAM_KICK = 20908;
	public static final int TEAM_LEADER = 20909;
	public static final int TEAM_DISMISS = 20910;
	public static final int MENU_MONSTER_BOOK = 20101;
	public static final int MENU_ACTOR_MARKET = 20102;
	public static final int MENU_MASTER_BOARD = 20103;
	public static final int MENU_CHAT = 20201;
	/** 解除安全锁：安全锁菜单没有这一项 */
	public static final int MENU_SAFELOCK_REMOVE = 20202;
	/** 答题的蓝钻、超级QQ方式（MENU_QUESTION是普通答题） */
	public static final int MENU_QUESTION_VIP = 20104;
	public static final int MENU_QUESTION_SUPER = 20105;

	/** 怪物图鉴、角色市场、师徒榜（分页列表） */
	public static final int UI_MONSTER_BOOK = 231;
	public static final int UI_ACTOR_MARKET = 232;
	public static final int UI_MASTER_BOARD = 233;

	/** 摆摊、交易所、求购（主菜单） */
	public static final int MENU_STALL = 20301;
	public static final int MENU_GOODS_SELL = 20302;
	public static final int MENU_GOODS_PURCHASE = 20303;
	/** 商店出售、交易所、求购、充值界面的按钮 */
	public static final int SHOP_SELL = 20311;
	public static final int GOODS_MY_SELL = 20312;
	public static final int GOODS_HAND_SELL = 20313;
	public static final int PURCHASE_MY = 20314;
	public static final int PURCHASE_POST = 20315;
	public static final int PURCHASE_AUTO = 20316;
	public static final int PAY_MO9 = 20317;
	/** 摆摊菜单：开始摆摊 */
	private static final int STALL_START = 20318;
	/** 选择菜单：出售给商店的物品、摆摊物品、我的求购订单的操作、商店物品的购买和查看 */
	public static final short SHOP_SELL_MENU_TYPE_241 = 241;
	public static final short STALL_MENU_TYPE_242 = 242;
	public static final short ORDER_MENU_TYPE_243 = 243;
	public static final short SHOP_ITEM_MENU_TYPE_244 = 244;

	/** 帮助/活动列表界面 */
	public static final byte LIST_HELP_TYPE_81 = 81;

	/** 装备界面中物品的菜单（选择菜单，物品在UIObject.object）及其事件 */
	public static final short ITEM_MENU_TYPE_1002 = 1002;
	/**
	 * These share values with MENU_MONSTER_BOOK through MENU_QUESTION_SUPER (20101-20105). They
	 * are read only for ITEM_MENU_TYPE_1002 menus, by doBagItemAction, so the two sets never meet
	 * in one switch.
	 */
	public static final int ITEM_VIEW = 20101;
	public static final int ITEM_EQUIP = 20102;
	public static final int ITEM_UNEQUIP = 20103;
	public static final int ITEM_USE = 20104;
	public static final int ITEM_REPAIR = 20105;
	/** 邮件内容（区域窗口，邮件在UIObject.object），附件可选择查看 */
	public static final byte AREA_MAIL_TYPE_92 = 92;

	/**
	 * The shared listener is created on first use. Every menu this class opens passes it, so their
	 * actions return to processLayerAction.
	 */
	private static UIAction instance = null;

	public static UIAction getUIActionInstance() {
		if (instance == null) {
			instance = new UIAction();
		}
		return instance;
	}

	/** 打开主菜单 */
	public static void doMainMenu() {
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		// Labels and events are added in pairs. The chosen row's Integer event reaches
		// processLayerAction under MAIN_MENU_TYPE_1000 and is then passed to doMenuButton.
		Tool.addChoiceMenu(menuList, "精灵助手", eventList, MENU_SPRITE_GUIDE);
		Tool.addChoiceMenu(menuList, "好友", eventList, MENU_RELATION);
		Tool.addChoiceMenu(menuList, "附近玩家", eventList, MENU_NEAR);
		Tool.addChoiceMenu(menuList, "队伍", eventList, MENU_TEAM);
		Tool.addChoiceMenu(menuList, "宠物与佣兵", eventList, MENU_PET_MER);
		Tool.addChoiceMenu(menuList, "商城", eventList, MENU_SHOP);
		Tool.addChoiceMenu(menuList, "充值", eventList, MENU_PAY);
		Tool.addChoiceMenu(menuList, "交易所", eventList, MENU_GOODS_SELL);
		Tool.addChoiceMenu(menuList, "求购", eventList, MENU_GOODS_PURCHASE);
		Tool.addChoiceMenu(menuList, "摆摊", eventList, MENU_STALL);
		Tool.addChoiceMenu(menuList, "活跃度", eventList, MENU_VITALITY);
		Tool.addChoiceMenu(menuList, "活动", eventList, MENU_ACTIVITY);
		Tool.addChoiceMenu(menuList, "相册", eventList, MENU_ALBUMS);
		Tool.addChoiceMenu(menuList, "每日答题", eventList, MENU_QUESTION);
		Tool.addChoiceMenu(menuList, "怪物图鉴", eventList, MENU_MONSTER_BOOK);
		Tool.addChoiceMenu(menuList, "角色市场", eventList, MENU_ACTOR_MARKET);
		Tool.addChoiceMenu(menuList, "师徒榜", eventList, MENU_MASTER_BOARD);
		Tool.addChoiceMenu(menuList, "邮件", eventList, MENU_MAIL_11204);
		Tool.addChoiceMenu(menuList, "攻略", eventList, MENU_HELP);
		Tool.addChoiceMenu(menuList, "蓝钻特权", eventList, MENU_VIP);
		Tool.addChoiceMenu(menuList, "开通蓝钻", eventList, MENU_OPEN_VIP);
		Tool.addChoiceMenu(menuList, "QQ游戏特权", eventList, MENU_QQGAME);
		Tool.addChoiceMenu(menuList, "角色出售", eventList, MENU_ACTOR_SELL);
		Tool.addChoiceMenu(menuList, "聊天", eventList, MENU_CHAT);
		Tool.addChoiceMenu(menuList, "安全锁", eventList, MENU_SAFELOCK);
		if (SafeLock.isSafeLockSet()) {
			Tool.addChoiceMenu(menuList, "解除安全锁", eventList, MENU_SAFELOCK_REMOVE);
		}
		// Event -1 matches no doMenuButton case, so choosing this entry only closes the menu.
		Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
		UIHandler.createChoiceMenu(Tool.getStringArrayByVector(menuList), eventList, -1, getUIActionInstance(),
				MAIN_MENU_TYPE_1000, null);
	}

	/**
	 * action 0 = a widget was fired: its event type is the event, its object the row; menus pass
	 * the chosen entry's event directly.
	 */
	public void processLayerAction(UIHandler ui, int action) {
		int type = ui.getType();
		UIHandler parent = ui.getParent();
		Object data = ui.getObj();
		GWidget fired = ui.getActionGWidget();
		// A fired widget (action 0) supplies its own event type and row object. Otherwise action
		// is the chosen entry's event, for example 20902 for the near-players main-menu entry.
		int event = action == 0 && fired != null ? fired.getEventType() : action;
		Object row = fired != null ? fired.getObj() : null;
		Player myPlayer = GameWorld.myPlayer;
		switch (type) {
		case UIHandler.UI_MISSION: // 精灵助手
			SpriteGuide.doMenuButton(ui, ui.getUIObject().getSpriteguide(), event);
			break;
		case UIHandler.UI_SHOP: // 商店：所选物品的菜单；NPC商店出售背包物品；价格变动后刷新
			if (event == UIHandler.EVENT_LIST && row instanceof ShopItem) {
				// No event list is passed, and the SHOP_ITEM_MENU_TYPE_244 case reads event 0 as
				// buy and 1 as view. The ShopItem is carried on the menu's UIObject.object.
				UIHandler.createChoiceMenu(new String[] { "购买", "查看", GameText.getText(4) }, null, -1,
						getUIActionInstance(), SHOP_ITEM_MENU_TYPE_244, ui).getUIObject().object = row;
			} else if (event == SHOP_SELL) {
				createItemMenu(getBagItems(), SHOP_SELL_MENU_TYPE_241, ui, null);
			} else if (event == UI_ACTION_UPDATE_UILIST_108) {
				UIHandler.updatePageList(ui);
			}
			break;
		case SHOP_SELL_MENU_TYPE_241: // 出售给NPC商店
			ui.close();
			// createItemMenu lists the Item objects as events, so a chosen item arrives as its
			// index. The appended entries carry -1 or STALL_START, both of which fail this range
			// check.
			if (event >= 0 && event < ((Vector) data).size()) {
				Item item = (Item) ((Vector) data).elementAt(event);
				// Only stacks ask for a quantity. A cancelled form gives 0, and nothing is sold.
				int num = item.quantity > 1 ? askQuantity("出售数量", item.quantity) : 1;
				if (num > 0) {
					ShopItem.doItemshopSellMsg(myPlayer, item, num);
				}
			}
			break;
		case STALL_MENU_TYPE_242:
			ui.close();
			doStallMenu((Vector) data, event);
			break;
		case SHOP_ITEM_MENU_TYPE_244: { // 商店物品：0问数量后购买（商城买后刷新钱数），1查看
			ui.close();
			Item item = (Item) ui.getUIObject().object;
			int num = event == 0 ? askQuantity("购买数量", 1) : 0;
			if (event == 1) {
				doViewBagItem(item);
			} else if (num > 0 && parent.getObj() instanceof Model) {
				ShopItem.doPlayerShopBuyMsg((Model) parent.getObj(), item, num);
			} else if (num > 0 && ShopItem.doItemShopBuyMsg(myPlayer, (ShopItem) item, num, parent)) {
				UIHandler.updateDataToPlayerMoney(parent, myPlayer, false);
			}
			break;
		}
		case ORDER_MENU_TYPE_243: // 我的求购订单：收件、取消
			ui.close();
			if (event == ACTION_GOODS_EVENT_11122 || event == ACTION_GOODS_EVENT_11123) {
				ShopItem.doGoodMenuButton(parent, (Item) ui.getUIObject().object, event);
			}
			break;
		case UIHandler.UI_MAIL:
			if (event == MENU_MAIL_11204) {
				com.hz.core.Mail.doMailSendGM();
			} else if (event == UIHandler.EVENT_LIST && row instanceof com.hz.core.Mail) {
				doMailInfo(ui, (com.hz.core.Mail) row);
			}
			break;
		case AREA_MAIL_TYPE_92: { // 邮件内容：选附件查看
			com.hz.core.Mail mail = (com.hz.core.Mail) ui.getUIObject().object;
			// The window lists the attachments and then a close entry, so any index past the
			// attachments closes it.
			if (event >= 0 && event < mail.items.size()) {
				((Item) mail.items.elementAt(event)).doMailViewItem(mail);
			} else {
				ui.close();
			}
			break;
		}
		case UIHandler.UI_PAY: // 充值：所选渠道付款，MO9快捷支付
			if (event == UIHandler.EVENT_LIST && row instanceof PayInfo) {
				((PayInfo) row).doMenuAction();
			} else if (event == PAY_MO9) {
				PayInfo.doMo9Show();
			}
			break;
		case UIHandler.UI_PHOTO_VIEW: // 删除的是所看的相片，评价计入相册的计数（界面数据的相片）
			// 11029 and 11308 act on the photo held as layer data, while 11030-11035 act on the
			// photo stored in the UIObject.
			if (event == 11029 || event == 11308) {
				Photo.doMenuButton(ui, event, (Photo) data, ui.getUIObject().getModel());
			} else if (event > 11029 && event <= 11035) {
				Photo.doMenuButton(ui, event, ui.getUIObject().getPhoto(), ui.getUIObject().getModel());
			} else if (event == 115) {
				UIHandler.updateDataToPhotoViewUI(ui);
			} else if (event == UIHandler.ACTION_REFRESH) { // 相片已删除
				ui.close();
			}
			break;
		case UIHandler.UI_PHOTO_COMMENT: // 评论：打开评论菜单；评论改变后重新加载
			if (event == UIHandler.EVENT_LIST && row instanceof Model) {
				Photo.doMenuButton(ui, 11300, parent != null ? parent.getUIObject().getPhoto() : null, (Model) row);
			} else if (event == 115) {
				ui.getUIObject().getPageData();
				if (parent != null && parent.getType() == UIHandler.UI_PHOTO_VIEW) {
					UIHandler.updateDataToPhotoViewUI(parent);
				}
			}
			break;
		case UIHandler.UI_ALBUMS: // 相册列表：看所选玩家的相册，切换列表，搜索
			if (event == UIHandler.EVENT_LIST && row instanceof Model) {
				// Picking a player opens their album through the 11221 path of doMenuButton.
				doMenuButton(ui, 11221, row);
			} else if (event >= 8407 && event <= 8409) {
				Photo.doChangePhotoAlbumList(ui, event);
			} else if (event == 8410) {
				Photo.doSearchAlbumsListMenu(ui.getUIObject(), ui);
			}
			break;
		case UIHandler.UI_ACTOR_SELL: { // 出售角色/取消出售：列表中按确定选中的角色；选中的角色显示其信息
			GWindow list = ui.getGWindowByEventType(UIHandler.EVENT_LIST);
			// Selling or cancelling acts on the row focused in the list window, not on the fired
			// widget.
			if ((event == 11190 || event == 11191) && list != null && list.focusWidget != null) {
				ListPlayer.doActorSellMyMenuAction(ui, (Player) list.focusWidget.getObj(), event);
			} else if (event == UIHandler.EVENT_LIST) {
				UIHandler.updateDataToActorSellList(ui);
			}
			break;
		}
		case UIHandler.UI_OPEN_VIP:
			if (event == 11200) {
				ListPlayer.doOpenVIP(null, ui);
			} else if (event == 11160) {
				ListPlayer.doOpenVIPLevelUp(null, ui);
			} else if (event == UIHandler.EVENT_LIST && row instanceof Item) {
				((Item) row).doViewItem();
			}
			break;
		case UIHandler.UI_MERCENARY_LIST: // 宠物与佣兵列表（4为出售角色的）：查看宠物、佣兵
			if (event == UIHandler.EVENT_LIST && row instanceof Mercenary) {
				// Sub type 4 is the list of a character on sale; its mercenaries open in info mode
				// 3 instead of 1.
				UIHandler.createPetMerInfoUI((Mercenary) row, UIHandler.UI_MERCENARY, ui.getSubType() == 4 ? 3 : 1, ui);
			} else if (event == UIHandler.EVENT_LIST && row instanceof Item) {
				doSeeListPet(ui, (Player) data, (Item) row);
			} else if (action == 107) { // 面板关闭（解雇、放生的112之后也关闭面板）：重列一次
				ui.close();
				UIHandler.createMercenaryListUI((Player) data, (byte) ui.getSubType());
			}
			break;
		case UIHandler.UI_COUNTRY: // 国家界面；区域窗口79是蓝钻升级
			// Country layers also host vip upgrade windows, which are recognised by a Vector as
			// layer data.
			if (data instanceof Vector) {
				doVipOption(ui, type, data, event);
			} else {
				doCountryStatusEvent(event, ui, row);
			}
			break;
		case MAIN_MENU_TYPE_1000:
			ui.close();
			doMenuButton(event);
			break;
		case UIHandler.UI_RELATION: // 好友、附近玩家、队伍：选中玩家打开玩家菜单
		case UIHandler.UI_NEAR_LIST:
		case UIHandler.UI_TEAM:
			// All three player lists share the player menu. Other events go to the add-friend
			// buttons or the team buttons, depending on the layer type.
			if (event == UIHandler.EVENT_LIST && row instanceof Model) {
				ListPlayer.doShowPlayerMenu(ui, (Model) row, ListPlayer.getUIIntoType(ui),
						row instanceof ListPlayer ? ListPlayer.getPlayerListInfo((ListPlayer) row) : null);
			} else if (type == UIHandler.UI_RELATION) {
				doRelationAdd(ui, event);
			} else if (type == UIHandler.UI_TEAM) {
				doTeamButton(ui, event);
			}
			break;
		case TEAM_KICK: // 队伍：选择踢出或移交队长的队员
		case TEAM_LEADER:
			ui.close();
			if (event >= 0) {
				// The chosen Integer is the member's index in the parent's tempObjList, as set up
				// by doTeamButton.
				Model member = (Model) parent.getUIObject().tempObjList.elementAt(event);
				if (type == TEAM_KICK) {
					ListPlayer.doKickTeamerMsg(myPlayer, member);
				} else {
					ListPlayer.doChangeLeaderMsg(myPlayer, member);
				}
				UIHandler.updateDataToTeamUI(parent);
			}
			break;
		case UIHandler.UI_EQUIP: // 装备界面：选中的物品
			if (row instanceof Item) {
				doBagItemMenu(ui, (Item) row);
			}
			break;
		case ITEM_MENU_TYPE_1002:
			ui.close();
			doBagItemAction(parent, (Item) ui.getUIObject().object, event);
			break;
		case UIHandler.UI_STORAGE: // 仓库、道具列表：查看物品
		case UIHandler.UI_ITEM_LIST:
			if (event == UIHandler.EVENT_LIST && row instanceof Item) {
				doViewBagItem((Item) row);
			}
			break;
		case UI_MONSTER_BOOK: // 按钮1全部、2已开启；选中怪物看详细
			if (event == 1 || event == 2) {
				// intValue1 stores the filter (1 all, 2 opened) so that the page reload can read
				// it.
				ui.getUIObject().intValue1 = event;
				ui.getUIObject().doResetPageData();
			} else if (event == UIHandler.EVENT_LIST && ListPlayer.doMonsterBookDetailMsg((ListPlayer) row)) {
				ListPlayer monster = (ListPlayer) row;
				UIHandler.alertMessage(monster.getName(), monster.getInfo() + "\n出现地图：" + monster.getTitle());
			}
			break;
		case UI_ACTOR_MARKET: // 筛选按钮38/39/40，查找41；选中角色打开菜单15
		case UI_MASTER_BOARD: // 筛选按钮44/45，收徒说明35；选中师父打开菜单16
			doPageListButton(ui, event, fired, row);
			break;
		case PLAYER_MENU_TYPE_1001:
			ui.close();
			doPlayerMenu(parent, (Model) data, event);
			break;
		case 37: // 安全锁菜单；任务列表也是37，它不是选择菜单：选中的任务显示详细
			// Type 37 is shared. The lock menu carries its event Vector as layer data, and the
			// mission list does not.
			if (data instanceof Vector) {
				ui.close();
				SafeLock.handlerLockMenuAction(event);
			} else if (row instanceof Mission) {
				doMissionInfo(ui, (Mission) row);
			}
			break;
		case 61: // 安全问题选择：所选问题放进当前问题栏
			ui.close();
			doSafeLockQuestionSelect(parent, event);
			break;
		case 38: // 角色出售：职业、性别、排序
		case 39:
		case 40:
		case 44: // 收徒：职业、状态
		case 45:
			ui.close();
			// Filter menus write the chosen index into the parent's ListPlayer and reload the
			// list.
			doListFilter(type, parent, event);
			break;
		case 46: // 相册搜索菜单
			ui.close();
			if (parent != null && event >= 0) {
				Photo.doSearchAlbumsListMenuSelect(parent.getUIObject(), parent, event);
			}
			break;
		case 0: // 求购价格确认 {物品, 价格}
			ui.close();
			if (event == 0) {
				// Data is {Item, int[]}. Event 0 confirms with moneyList[2] and the whole array;
				// event 1 uses the overload that takes only the item.
				Object[] quote = (Object[]) data;
				int[] moneyList = (int[]) quote[1];
				ShopItem.getGoodsProvideInfo(parent, (Item) quote[0], moneyList[2], moneyList);
			} else if (event == 1) {
				ShopItem.getGoodsProvideInfo(parent, (Item) ((Object[]) data)[0]);
			}
			break;
		case 13: // 聊天物品
		case AREA_QQGAME_TYPE_90:
			doViewItemList(ui, (Vector) data, event);
			break;
		case 14: // 聊天任务
			if (event >= 0 && event < ((Vector) data).size()) {
				Mission mission = (Mission) ((Vector) data).elementAt(event);
				UIHandler.alertMessage(mission.name, mission.getDetails(false), 6, true);
			} else {
				ui.close();
			}
			break;
		case 33: // 蓝钻开通/续期
			doVipOption(ui, type, data, event);
			break;
		case 34: // 答题
			ui.close();
			// -1 is cancel; any other event is the chosen answer.
			if (event != -1) {
				ListPlayer.answerSelect(event);
			}
			break;
		case 35: // 收徒说明
			ui.close();
			ListPlayer.doMasterListAccept(parent, event);
			break;
		case 41: // 活动投票
			ui.close();
			if (event != -1) {
				ActivityData.doSelectPollList(parent, event);
			}
			break;
		case 42: // 评论菜单 {评论, 相片}
			ui.close();
			Model sayer = (Model) ((Object[]) data)[0];
			Photo photo = (Photo) ((Object[]) data)[1];
			if (event == 1) {
				// Toggles visibility: a hidden comment is shown again and a visible one is hidden.
				if (sayer.isTabStatus(Model.HIDE_PHOTO_COMMAND)) {
					Photo.doPhotoSayShow(sayer, photo, parent);
				} else {
					Photo.doPhotoSayHide(sayer, photo, parent);
				}
			} else if (event == 2) {
				Photo.doDeletePhotoSay(sayer, photo, parent);
			}
			break;
		case 64: // 活跃度奖励预览；领取的是面板中选中的奖励（intValue1）
			if (event == 16909 && parent != null) {
				ui.close();
				UIObject uio = parent.getUIObject();
				Vitality vitality = uio.getVitality();
				// The reward taken is the one selected on the parent panel (intValue1), not
				// anything chosen in this preview.
				Vitality box = (Vitality) vitality.vItemVitality.elementAt(uio.intValue1);
				Vitality.doGetReward(box, parent, uio.intValue1);
			} else if (event == -1) {
				ui.close();
			}
			break;
		case 66: // 活跃度说明
			ui.close();
			Vitality.doSeeInfoSelect(event, parent);
			break;
		case LIST_HELP_TYPE_81: // 帮助/活动列表
			doActivityList(ui, event);
			break;
		case GOODSSELL_TYPE_68:
		case GOODSPURCHASE_TYPE_96:
		case PLAYEREQUIP_TYPE_207:
			if (!doGoodsScreen(ui, event, fired)) {
				doGoodsEvent(ui, event);
			}
			break;
		default: // 标签上的请求事件；菜单、区域窗口（如任务详细9）的取消项
			// Events of 10000 and above are label request events for doMenuButton, and -1 is a
			// cancel entry.
			if (event >= 10000) {
				doMenuButton(ui, event, null);
			} else if (event == -1) {
				ui.close();
			}
			break;
		}
	}

	public void processLayerClose(UIHandler ui) {
		ui.close();
	}

	// ---------------------------------------------------------------- 菜单

	/** 主菜单事件 */
	public static void doMenuButton(int event) {
		doMenuButton(null, event, null);
	}

	/**
	 * 菜单按钮事件：主菜单、标签上的请求事件(>=10000)、表单确定/取消(903/902)、相片页按钮。
	 * @param obj 相关的玩家（相片页）或物品，可为null
	 */
	public static void doMenuButton(UIHandler ui, int event, Object obj) {
		Player myPlayer = GameWorld.myPlayer;
		switch (event) {
		case ACTION_YARDFORM_OK_903:
			doFormOk(ui);
			break;
		case ACTION_YARDFORM_CANCEL_902:
			break;
		case MENU_CHAT:
			UIHandler.createChatMsgUI();
			break;
		case MENU_SAFELOCK_REMOVE:
			SafeLock.handlerLockMenuAction(SafeLock.EVENT_SAFELOCK_CHOICE_REMOVE);
			break;
		case MENU_SAFELOCK:
			SafeLock.createSafeLockChooiceMenu();
			break;
		case MENU_PET_MER:
			UIHandler.createMercenaryListUI(myPlayer, (byte) 0);
			break;
		case MENU_RELATION:
			UIHandler.createRelationUI();
			break;
		case MENU_NEAR:
			UIHandler.createNearListUI();
			break;
		case MENU_TEAM:
			UIHandler.createTeamUI();
			break;
		case MENU_VIP:
			ListPlayer.getVipInfo();
			break;
		case MENU_OPEN_VIP:
			ListPlayer.doOpenVIP(null, null);
			break;
		case MENU_QQGAME:
			ListPlayer.getQQGameInfo();
			break;
		case MENU_QUESTION: // 选择答题方式
			Vector modes = new Vector();
			Vector modeEvents = new Vector();
			// Every mode choice is typed MAIN_MENU_TYPE_1000, so the selection returns to this
			// method.
			Tool.addChoiceMenu(modes, "普通答题", modeEvents, MENU_QUESTION + 1000);
			Tool.addChoiceMenu(modes, "蓝钻答题", modeEvents, MENU_QUESTION_VIP);
			Tool.addChoiceMenu(modes, "超级QQ答题", modeEvents, MENU_QUESTION_SUPER);
			Tool.addChoiceMenu(modes, GameText.getText(4), modeEvents, -1);
			UIHandler.createChoiceMenu(Tool.getStringArrayByVector(modes), modeEvents, -1, getUIActionInstance(),
					MAIN_MENU_TYPE_1000, null);
			break;
		case MENU_QUESTION + 1000:
		case MENU_QUESTION_VIP:
		case MENU_QUESTION_SUPER:
			ListPlayer.doOpenQuestion(event == MENU_QUESTION_VIP, event == MENU_QUESTION_SUPER);
			break;
		case MENU_MONSTER_BOOK:
			// Each B<n> button fires event n, and those numbers are the cases handled for these
			// list types in processLayerAction and doPageListButton.
			createPageListUI(UI_MONSTER_BOOK, "怪物图鉴", "B1=全部|B2=已开启", UIObject.PAGE_MONSTER_BOOK, null);
			break;
		case MENU_ACTOR_MARKET:
			createPageListUI(UI_ACTOR_MARKET, "角色市场", "B38=职业|B39=性别|B40=排序|B41=查找", UIObject.PAGE_ACTOR_BUY,
					new ListPlayer());
			break;
		case MENU_MASTER_BOARD:
			createPageListUI(UI_MASTER_BOARD, "师徒榜", "B44=职业|B45=状态|B35=挂名收徒", UIObject.PAGE_MASTER,
					new ListPlayer());
			break;
		case MENU_ACTOR_SELL:
			ListPlayer.doActorSellList();
			break;
		case MENU_PAY:
			UIHandler.createPayInfoListUI();
			break;
		case MENU_STALL:
			// Starting a stall empties the pending shop list that doStallMenu fills.
			GameWorld.shopList = new Vector();
			createItemMenu(getBagItems(), STALL_MENU_TYPE_242, null, "开始摆摊");
			break;
		case MENU_GOODS_SELL:
			createGoodsSellUI();
			break;
		case MENU_GOODS_PURCHASE:
			UIHandler ui96 = UIHandler.createListUI(GOODSPURCHASE_TYPE_96, 0, "求购", null, null, "L9002|B" + PURCHASE_MY
					+ "=我的求购|B" + PURCHASE_POST + "=发布求购|B" + PURCHASE_AUTO + "=自动供应|" + UIHandler.PAGE_BUTTONS, null);
			// pageType is set before getPageData so that the first page comes from the purchase
			// list.
			ui96.getUIObject().pageType = UIObject.PAGE_GOODS_PURCHASE;
			ui96.getUIObject().getPageData();
			UIHandler.updateDataToPlayerMoney(ui96, myPlayer, true);
			break;
		case MENU_SHOP:
			GameWorld.doBrowseShop((short) 4, null);
			break;
		case MENU_SPRITE_GUIDE:
			SpriteGuide.doSpriteGuide(SpriteGuide.SPRITE_GUIDE_TYPE2, null, null);
			break;
		case MENU_VITALITY:
			Vitality vitality = Vitality.doEnter();
			if (vitality != null) {
				UIHandler.createVitalityUI(vitality);
			}
			break;
		case MENU_ACTIVITY:
			Vector list = ActivityData.doBrowseActivityList();
			if (list != null) {
				UIHandler activityUI = UIHandler.createActivityListUI("活动", LIST_HELP_TYPE_81);
				activityUI.build("T9001|B" + ACTIVITY_JUMP + "=前往|B" + ACTIVITY_MIX_SERVER + "=跨服活动");
				UIHandler.updateDataToActivityListUI(activityUI, list);
			}
			break;
		case ACTIVITY_MIX_SERVER: { // 跨服活动报名菜单（主菜单类型：选中项交给doMenuButton）
			Vector menuList = new Vector();
			Vector eventList = new Vector();
			// The sign-up menu is typed MAIN_MENU_TYPE_1000, so events 13544-13547 come back to
			// the cases below.
			Tool.addChoiceMenu(menuList, "个人报名", eventList, 13544);
			Tool.addChoiceMenu(menuList, "取消个人报名", eventList, 13545);
			Tool.addChoiceMenu(menuList, "国家报名", eventList, 13546);
			Tool.addChoiceMenu(menuList, "取消国家报名", eventList, 13547);
			Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
			UIHandler.createChoiceMenu(Tool.getStringArrayByVector(menuList), eventList, -1, getUIActionInstance(),
					MAIN_MENU_TYPE_1000, ui);
			break;
		}
		case 13544:
			ActivityData.doMixServerActivityActorJoin();
			break;
		case 13545:
			ActivityData.doMixServerActivityActorCancel();
			break;
		case 13546:
			ActivityData.doMixServerActivityCountryJoin();
			break;
		case 13547:
			ActivityData.doMixServerActivityCountryCancel();
			break;
		case MENU_ALBUMS:
			UIHandler.createAlbumListUI();
			break;
		case MENU_HELP_11217:
			UIHandler.createActivityListUI("攻略", LIST_HELP_TYPE_81);
			break;
		case MENU_HELP: { // 帮助的目录（id 0）；条目像精灵助手的一样打开
			InfoData top = new InfoData();
			top.isDir = true;
			Object[] help = top.doViewGameHelp();
			if (help != null) {
				// doViewGameHelp returns the directory entries in element 0.
				UIHandler.updateDataToActivityListUI(UIHandler.createActivityListUI("攻略", LIST_HELP_TYPE_81), (Vector) help[0]);
			}
			break;
		}
		case MENU_MAIL_11204:
			UIHandler.createMailListUI((byte) 0, 0, "邮件", ui);
			break;
		case 11221: // 相片页：相册
			// Without a given player, the local player's album is shown.
			Model owner = obj != null ? (Model) obj : myPlayer;
			UIObject album = Photo.doViewPhotoAlbums(owner);
			if (album != null) {
				Vector photos = (Vector) album.object;
				UIHandler view = UIHandler.createPhotoViewUI(owner,
						photos != null && photos.size() > 0 ? (Photo) photos.elementAt(0) : null, ui);
				// 相册的计数和相片列表
				view.getUIObject().setPhoto(album.getPhoto());
				view.getUIObject().object = photos;
				UIHandler.updateDataToPhotoViewUI(view);
			}
			break;
		case 11222: // 相片页：评论
			UIHandler.createPhotoCommentListUI(obj != null ? (Model) obj : myPlayer, ui);
			break;
		case 11308: // 截屏
			Photo.doMenuButton(ui, event, null, myPlayer);
			break;
		}
	}

	/** 表单确定：挂售物品（数量、黄金、铜币）、发布求购 */
	private static void doFormOk(UIHandler ui) {
		GameForm form = GameForm.getLastForm();
		if (form == null) {
			return;
		}
		Message msg = GameForm.getInputMsg(GameForm.FORM_GOODS_HAND_SELL);
		// The hand-sell form is tried first. Its reply holds three ints, read in order as count,
		// gold and coin, and the equip UI is refreshed only after the sale is accepted.
		if (msg != null) {
			int count = msg.getInt();
			int gold = msg.getInt();
			int coin = msg.getInt();
			if (count > 0 && ShopItem.doGoodsSellSubmitMsg(GameWorld.myPlayer, form.getItem(), (byte) count, gold, coin)) {
				UIHandler.updateDataToPlayerEquipUI(ui, GameWorld.myPlayer, false);
			}
		} else if (GameForm.getInputMsg(GameForm.FORM_GOODS_PURCHASE) != null) {
			// A purchase form publishes the item that doGoodsEvent attached to it.
			ShopItem.doGoodPublishOrder(form.getItem(), ui);
		}
	}

	/** 交易所/求购/装备界面的物品按钮 */
	private static void doGoodsEvent(UIHandler ui, int event) {
		Item item = null;
		GWidget action = ui.getActionGWidget();
		// The item is the row focused in the window that owns the fired widget. A focused row that
		// is not an Item leaves it null.
		if (action != null && action.getParentWindow() != null && action.getParentWindow().focusWidget != null) {
			Object obj = action.getParentWindow().focusWidget.getObj();
			if (obj instanceof Item) {
				item = (Item) obj;
			}
		}
		ShopItem.doGoodMenuButton(ui, item, event);
		// 求购表单不带物品：订单发布的是选中的物品
		if (event == ACTION_GOODS_EVENT_11121 && GameForm.currentForm != null) {
			GameForm.currentForm.setItem(item);
		}
	}

	/** 数量表单：返回输入的数量，取消时为0 */
	private static int askQuantity(String title, int quantity) {
		// Asks for up to 4 digits, prefilled with quantity. A null reply gives 0, which callers
		// treat as cancel.
		Message msg = GameForm.waitForGameForm(GameForm.createInputForm(26, title, "数量:", String.valueOf(quantity), 4,
				TextField.NUMERIC));
		return msg == null ? 0 : msg.getInt();
	}

	/** 背包中的物品 */
	private static Vector getBagItems() {
		Vector items = new Vector();
		// Only slots from BAG_START up to, but not including, STORE_START are listed.
		UIHandler.addBagItems(items, GameWorld.myPlayer.bag, PlayerBag.BAG_START, PlayerBag.STORE_START, false);
		return items;
	}

	/** 物品选择菜单（数据为物品列表）：选中第i个物品时事件为i，extra项为STALL_START，最后一项取消(-1) */
	private static UIHandler createItemMenu(Vector items, short type, UIHandler parent, String extra) {
		Vector names = new Vector();
		Vector events = new Vector();
		for (int i = 0; i < items.size(); i++) {
			names.addElement(UIHandler.getObjText(items.elementAt(i)));
			// The items themselves go into the event list. Because they are not Integers, a chosen
			// item is reported by index, which is its position in items.
			events.addElement(items.elementAt(i));
		}
		if (extra != null) {
			Tool.addChoiceMenu(names, extra, events, STALL_START);
		}
		Tool.addChoiceMenu(names, GameText.getText(4), events, -1);
		UIHandler ui = UIHandler.createChoiceMenu(Tool.getStringArrayByVector(names), events, -1, getUIActionInstance(),
				type, parent);
		// items becomes the layer data so the handler can look the index up.
		ui.obj = items;
		return ui;
	}

	/** 摆摊：所选物品填数量和价格后上架（GameWorld.shopList），开始摆摊时输入摊位名 */
	private static void doStallMenu(Vector items, int event) {
		Vector shopList = GameWorld.shopList;
		if (event == STALL_START) {
			// Starting the stall asks for a name of up to 12 characters, defaulting to the
			// player's name.
			Message msg = GameForm.waitForGameForm(GameForm.createInputForm(27, "摆摊", "摊位名称:",
					GameWorld.myPlayer.getName(), 12, TextField.ANY));
			if (msg != null) {
				ShopItem.doPlayerShopStartMsg(msg.getString(), GameWorld.myPlayer, false);
			}
			return;
		}
		if (event < 0 || event >= items.size()) {
			return;
		}
		Item item = (Item) items.elementAt(event);
		Message msg = GameForm.waitForGameForm(GameForm.createGoodsHandSellForm(item.quantity));
		if (msg != null) {
			ShopItem goods = new ShopItem();
			item.setItemDataTo(goods);
			goods.slotPos = item.slotPos;
			// The form reply is read in order as quantity, money1 and money3.
			goods.quantity = (short) msg.getInt();
			goods.money1 = msg.getInt();
			goods.money3 = msg.getInt();
			shopList.addElement(goods);
			// A listed item leaves the menu, and the menu reopens with the count of listed items,
			// for example "开始摆摊(2)" after two.
			items.removeElement(item);
		}
		createItemMenu(items, STALL_MENU_TYPE_242, null, "开始摆摊(" + shopList.size() + ")");
	}

	/** 交易所（68）：类别6801、全部类型6803、品质6804、等级6806、名称6802筛选，选中物品购买 */
	private static void createGoodsSellUI() {
		UIHandler ui = UIHandler.createListUI(GOODSSELL_TYPE_68, 0, "交易所", null, null, "W6801|.L6801!=全部"
				+ "|.L6801!=武器|.L6801!=防具|.L6801!=饰品|.L6801!=药品|.L6801!=宝石|.L6801!=其他|B6803=全部类型"
				+ "|B6804=品质:全部|B6806=等级:全部|B6802=名称:|L9002|B" + GOODS_MY_SELL + "=我的挂售|B" + GOODS_HAND_SELL
				+ "=挂售物品|" + UIHandler.PAGE_BUTTONS, null);
		GWindow types = ui.getGWindowByEventType(ACTION_GOODS_LEFT_SORT_LISTWINDOW_6801);
		for (int i = 0; i < types.getChildNum(); i++) {
			// Each category row carries its index as a Byte. The grade and level buttons start at
			// Byte 0 (all) and the name filter at "". doGoodsScreen cycles and edits these values.
			types.getJavaChild(i).setObj(new Byte((byte) i));
		}
		types.select(types.getJavaChild(0));
		ui.getGWidgetByEventType(ACTION_GOODS_GRADE_COMBOBOX_6804).setObj(new Byte((byte) 0));
		ui.getGWidgetByEventType(ACTION_GOODS_LEVEL_COMBOBOX_6806).setObj(new Byte((byte) 0));
		ui.getGWidgetByEventType(ACTION_GOODS_ITEM_NAME_INPUTTTEXT_6802).setObj("");
		ui.actionGWidget = types;
		// pageType is set before getPageData so that the first page is the exchange list.
		ui.getUIObject().pageType = UIObject.PAGE_GOODS_SELL;
		ui.getUIObject().getPageData();
		UIHandler.updateDataToPlayerMoney(ui, GameWorld.myPlayer, true);
	}

	/** 背包格子界面（207）：sub 0 挂售到交易所，1 自动供应求购 */
	private static void createGoodsBagUI(int sub, UIHandler parent) {
		UIHandler ui = UIHandler.createUI(PLAYEREQUIP_TYPE_207, sub, sub == 0 ? "挂售物品" : "自动供应", "L9002|W34|B-2=关闭",
				null, parent);
		GWindow bag = ui.getGWindowByEventType(34);
		for (int i = 0; i < 30; i++) {
			// 30 bag slots are created with events BAG_START to BAG_START + 29. For this layer
			// type, doGoodsScreen treats events in the bag range as slot picks.
			GLabel l = UIHandler.newEntry("", PlayerBag.BAG_START + i, null);
			l.setSize(60, 0);
			bag.add(l);
		}
		UIHandler.updateDataToMyPlayerBag(ui, GameWorld.myPlayer);
		UIHandler.updateDataToPlayerMoney(ui, GameWorld.myPlayer, true);
	}

	/**
	 * 交易所、求购、背包格子界面自己的事件：筛选、按钮、刷新、选中的行（按界面换成物品事件）。
	 * 返回false时交给doGoodsEvent。
	 */
	private static boolean doGoodsScreen(UIHandler ui, int event, GWidget fired) {
		UIObject uio = ui.getUIObject();
		int sub = ui.getSubType();
		Item item = fired != null && fired.getObj() instanceof Item ? (Item) fired.getObj() : null;
		switch (event) {
		case ACTION_GOODS_TYPE_SORT_DROPLIST_6803:
			GWindow types = ui.getGWindowByEventType(ACTION_GOODS_LEFT_SORT_LISTWINDOW_6801);
			// Choosing a type resets the category list to its first row (all), then reloads in the
			// same way as a category change.
			types.select(types.getJavaChild(0));
			// falls through: reload with the type chosen
		case ACTION_GOODS_LEFT_SORT_LISTWINDOW_6801:
			uio.doResetPageData();
			return true;
		case ACTION_GOODS_GRADE_COMBOBOX_6804:
		case ACTION_GOODS_LEVEL_COMBOBOX_6806: {
			boolean isGrade = event == ACTION_GOODS_GRADE_COMBOBOX_6804;
			// Grade cycles 0-5 and level 0-9, with 0 meaning all. Level 3 becomes 4 and shows
			// "等级:40级", and level 9 wraps back to 0.
			int v = (((Byte) fired.getObj()).byteValue() + 1) % (isGrade ? 6 : 10);
			fired.setObj(new Byte((byte) v));
			((GLabel) fired).setText((isGrade ? "品质:" : "等级:") + (v == 0 ? "全部" : isGrade ? "" + v : v * 10 + "级"));
			uio.doResetPageData();
			return true;
		}
		case ACTION_GOODS_ITEM_NAME_INPUTTTEXT_6802: {
			Message msg = GameForm.waitForGameForm(GameForm.createInputForm(28, "交易所", "物品名称:",
					(String) fired.getObj(), 12, TextField.ANY));
			if (msg != null) {
				String name = msg.getString();
				fired.setObj(name);
				((GLabel) fired).setText("名称:" + name);
				uio.doResetPageData();
			}
			return true;
		}
		case UI_ACTION_UPDATE_UILIST_108:
			UIHandler.updatePageList(ui);
			return true;
		case UI_ACTION_UPDATE_UILIST_113: { // 买下或供应完的物品从列表去掉
			Vector list = uio.pageList != null ? uio.pageList : uio.tempObjList;
			// Walks backwards so that removing an entry does not skip the next one. The page list
			// is used when present, otherwise tempObjList.
			for (int i = list.size() - 1; i >= 0; i--) {
				if (((Item) list.elementAt(i)).isStatusBit(Define.STATUS_DELETE_512)) {
					uio.removePageObj(list.elementAt(i));
				}
			}
			UIHandler.updatePageList(ui);
			return true;
		}
		case GOODS_MY_SELL:
		case PURCHASE_MY: {
			Vector list = event == GOODS_MY_SELL ? ShopItem.doGoodsSellListMsg() : ShopItem.doGoodsPurchaseMyListMsg();
			if (list != null) {
				// GameWorld.shopList is replaced by the fetched list before the sub type 1 list
				// opens over this layer.
				GameWorld.shopList = list;
				UIHandler.updateDataToPlayerMoney(UIHandler.createListUI(ui.getType(), 1, event == GOODS_MY_SELL ? "我的挂售"
						: "我的求购", null, list, "L9002", ui), GameWorld.myPlayer, true);
			}
			return true;
		}
		case PURCHASE_POST: {
			Object[] data = ShopItem.doGoodsPurchaseTypeListMsg(0);
			if (data != null) {
				UIHandler.createListUI(GOODSPURCHASE_TYPE_96, 2, "发布求购", "选择要求购的物品", (Vector) data[0], null, ui);
			}
			return true;
		}
		case GOODS_HAND_SELL:
		case PURCHASE_AUTO:
			createGoodsBagUI(event == GOODS_HAND_SELL ? 0 : 1, ui);
			return true;
		case UIHandler.EVENT_LIST:
			if (item == null) {
				return true;
			}
			// A picked row becomes an item event chosen by layer and sub type. On the exchange,
			// sub 0 gives 11120 and sub 1 gives 11093. On purchase sub 1 it opens the
			// receive/cancel menu. Other layers give 11124 for sub 0 and 11121 otherwise.
			if (ui.getType() == GOODSSELL_TYPE_68) {
				doGoodsEvent(ui, sub == 0 ? ACTION_GOODS_EVENT_11120 : ACTION_GOODS_EVENT_11093);
			} else if (sub == 1) {
				Vector events = new Vector();
				Vector names = new Vector();
				Tool.addChoiceMenu(names, "收件", events, ACTION_GOODS_EVENT_11122);
				Tool.addChoiceMenu(names, "取消订单", events, ACTION_GOODS_EVENT_11123);
				Tool.addChoiceMenu(names, GameText.getText(4), events, -1);
				UIHandler.createChoiceMenu(Tool.getStringArrayByVector(names), events, -1, getUIActionInstance(),
						ORDER_MENU_TYPE_243, ui).getUIObject().object = item;
			} else {
				doGoodsEvent(ui, sub == 0 ? ACTION_GOODS_EVENT_11124 : ACTION_GOODS_EVENT_11121);
			}
			return true;
		}
		// In the bag-slot layer, sub 0 lists the slot's item for sale and other sub types ask for
		// auto-supply info. Empty slots do nothing.
		if (ui.getType() == PLAYEREQUIP_TYPE_207 && event >= PlayerBag.BAG_START && event < PlayerBag.STORE_START) {
			if (item != null && sub == 0) {
				doGoodsEvent(ui, ACTION_GOODS_EVENT_11092);
			} else if (item != null) {
				ShopItem.getGoodsProvideInfo(ui, item);
			}
			return true;
		}
		return false;
	}

	/** 玩家菜单 */
	private static void doPlayerMenu(UIHandler parent, Model model, int event) {
		Player myPlayer = GameWorld.myPlayer;
		if (model == null || myPlayer == null) {
			return;
		}
		// Relation requests here take the target as an Integer id, whereas doRelationAdd passes
		// names and UIDs as String.
		Integer id = new Integer(model.getId());
		switch (event) {
		case 11001: // 加为好友（11290师徒榜、11291角色市场）
		case 11290:
		case 11291:
			ListPlayer.doRelationAddMsg((byte) 0, (byte) 1, id);
			break;
		case 11002: // 屏蔽
			ListPlayer.doRelationAddMsg((byte) 1, (byte) 1, id);
			break;
		case 11011: { // 删除好友/取消屏蔽，成功后刷新该页
			int into = ListPlayer.getUIIntoType(parent);
			// The delete type depends on how the list was entered: into type 3 sends 1, 19 sends
			// 7, and anything else sends 0.
			if (ListPlayer.doRelationDelMsg((byte) (into == 3 ? 1 : into == 19 ? 7 : 0), model.getId())) {
				parent.getUIObject().getPageData();
			}
			break;
		}
		case 11008:
			ListPlayer.doInviteTeamMsg(myPlayer, model);
			break;
		case 11009:
			ListPlayer.doJoinTeamMsg(myPlayer, model);
			break;
		case 11252:
			ListPlayer.doRelationAddMaster(model);
			break;
		case 11253:
			ListPlayer.doRelationDelMaster(model);
			break;
		case 11336:
			ListPlayer.doChangeFriendRemards(model);
			break;
		case 11007: // 查看摊位
			ShopItem.doPlayerShopListMsg(model);
			break;
		case 11246: { // 查看；队员看团队查看界面（装备、状态）
			ListPlayer player = new ListPlayer();
			if (ListPlayer.doSeePlayerMsg(model, player)) {
				if (ListPlayer.getUIIntoType(parent) == ListPlayer.UI_INTO_ESCORT_TEAM) {
					UIHandler.createRaidersPlayerInfoUI(player);
				} else {
					UIHandler.createWorldPlayerInfoUI(player, -1).getGWidgetByEventType(34).setShow(false); // 不看别人的相册页
				}
			}
			break;
		}
		case 11000: // 私聊、回复：设为聊天窗口的私聊对象
		case 11241:
			UIHandler.setChatPrivateTarget(model);
			break;
		case 11038: // 查看相册
			doMenuButton(parent, 11221, model);
			break;
		case 11036: // 查看名片
			PlayerCard.doPlayerCardSeeOrCreate((Player) model, PlayerCard.doGetPlayerCard((Player) model), parent);
			break;
		case 11302: // 蓝钻激活
			ListPlayer.doOpenVIP(null, parent);
			break;
		case 11250:
		case 11251:
		case 11286:
		case 11041: {
			// These act on the chat message the menu was opened from; without a parent nothing
			// happens.
			ChatMsg chatMsg = parent != null ? parent.getUIObject().getChatMsg() : null;
			if (chatMsg != null) {
				if (event == 11250) {
					chatMsg.doViewChatItem(model);
				} else if (event == 11251) {
					chatMsg.doViewChatMission(model);
				} else if (event == 11286) {
					Country.doViewCountryStatus(chatMsg.countryID);
				} else {
					chatMsg.doGetLuckMoney();
				}
			}
			break;
		}
		case 11299: { // 购买市场中的角色，成功后刷新该页
			ListPlayer holder = parent != null ? (ListPlayer) parent.getUIObject().pageOwner : null;
			Vector page = holder != null ? parent.getUIObject().pageList : null;
			// The model's position in the current page goes to the buy request, and the page
			// reloads only when the buy succeeds.
			if (page != null && holder.doActorSellBuy(page.indexOf(model))) {
				parent.getUIObject().getPageData();
			}
			break;
		}
		case 11289: // 出售角色：详细、物品、技能、宠物、仓库、城池、国家、蓝钻仓库
			// Each event selects a sale-info page code: 11289 is 1, 11292 is 2, 11293 is 3, 11294
			// is 4, 11295 is 6, 11296 is 7, 11297 is 8 and 11315 is 9. Code 5 is used by
			// doSeeListPet for pets.
			ListPlayer.doSeeSellActorInfo(model, (byte) 1, null);
			break;
		case 11292:
			ListPlayer.doSeeSellActorInfo(model, (byte) 2, null);
			break;
		case 11293:
			ListPlayer.doSeeSellActorInfo(model, (byte) 3, null);
			break;
		case 11294:
			ListPlayer.doSeeSellActorInfo(model, (byte) 4, null);
			break;
		case 11295:
			ListPlayer.doSeeSellActorInfo(model, (byte) 6, null);
			break;
		case 11296:
			ListPlayer.doSeeSellActorInfo(model, (byte) 7, null);
			break;
		case 11297:
			ListPlayer.doSeeSellActorInfo(model, (byte) 8, null);
			break;
		case 11315:
			ListPlayer.doSeeSellActorInfo(model, (byte) 9, null);
			break;
		}
	}

	/** 好友界面：输入昵称、ID或UID后加为好友 */
	private static void doRelationAdd(UIHandler ui, int event) {
		// Only the three add buttons are handled; other events are ignored.
		if (event < RELATION_ADD_NAME || event > RELATION_ADD_UID) {
			return;
		}
		String label = event == RELATION_ADD_NAME ? "昵称：" : event == RELATION_ADD_ID ? "ID：" : "UID：";
		Message msg = GameForm.waitForGameForm(GameForm.createInputForm(121, "加为好友", label, "", 20, 0));
		String text = msg == null ? null : msg.getString();
		if (Tool.isNullText(text)) {
			return;
		}
		boolean done;
		if (event == RELATION_ADD_NAME) {
			done = ListPlayer.doRelationAddMsg((byte) 0, (byte) 2, text);
		} else if (event == RELATION_ADD_ID) {
			// A typed ID is converted by Define.getIdByAreaID using the local player's id and sent
			// as an Integer. Names and UIDs are sent as text.
			done = ListPlayer.doRelationAddMsg((byte) 0, (byte) 1,
					new Integer(Define.getIdByAreaID(text, GameWorld.getPlayerID())));
		} else {
			done = ListPlayer.doRelationAddMsg((byte) 0, (byte) 3, text);
		}
		if (done) {
			// The page reloads only when the request succeeds.
			ui.getUIObject().getPageData();
		}
	}

	/** 队伍界面按钮：踢出和移交队长先选择队伍中的其他玩家 */
	private static void doTeamButton(UIHandler ui, int event) {
		Player myPlayer = GameWorld.myPlayer;
		switch (event) {
		case TEAM_LEAVE:
			ListPlayer.doLeaveTeamMsg(myPlayer);
			break;
		case TEAM_KICK:
		case TEAM_LEADER:
			Vector team = ui.getUIObject().tempObjList;
			Vector menuList = new Vector();
			Vector eventList = new Vector();
			for (int i = 0; i < team.size(); i++) {
				Model m = (Model) team.elementAt(i);
				// Only other players are offered. The Integer event is the member's index in
				// tempObjList, which the TEAM_KICK/TEAM_LEADER case reads back from the parent.
				if (m != myPlayer && m.getType() == Model.TYPE_PLAYER) {
					Tool.addChoiceMenu(menuList, m.getName(), eventList, i);
				}
			}
			Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
			UIHandler.createChoiceMenu(Tool.getStringArrayByVector(menuList), eventList, -1, getUIActionInstance(),
					(short) event, ui);
			// Returns without refreshing, because the refresh follows the member choice in
			// processLayerAction.
			return;
		case TEAM_DISMISS:
			ListPlayer.doDelTeamMsg(myPlayer);
			break;
		}
		UIHandler.updateDataToTeamUI(ui);
	}

	/** 宠物、佣兵面板按钮 */
	public static void doMerPetMenuButton(Player player, UIHandler ui, int event) {
		Object shown = ui.getObj();
		// player是面板上的宠物或佣兵；按钮作用于本地玩家的宠物、佣兵
		player = GameWorld.myPlayer;
		switch (event) {
		case 998: // 取消
			ui.close();
			break;
		case 11135: // 道具
			if (shown instanceof MyPet) {
				UIHandler.createWorldItemListUI(player, (byte) 5, ((MyPet) shown).petItem, (MyPet) shown, ui);
			}
			break;
		default:
			// Other events go to the mercenary or pet handler, depending on the type of the layer
			// data.
			if (shown instanceof Mercenary) {
				Mercenary.doMercenaryMenuButton(player, (Mercenary) shown, ui, event);
			} else if (shown instanceof MyPet) {
				MyPet.doPetMenuButton(player, (MyPet) shown, ui, event);
			}
			break;
		}
	}

	/**
	 * 宠物与佣兵列表中的宠物：出售角色的宠物按出售角色查看，自己的宠物（出战的宠物或背包中的）取得详细资料后打开宠物面板。
	 */
	private static void doSeeListPet(UIHandler ui, Player owner, Item item) {
		MyPet pet = (MyPet) owner.getPet();
		// The owner's current pet is reused when its item sits in the same slot; otherwise a new
		// MyPet wraps the listed item.
		if (pet == null || pet.petItem == null || pet.petItem.slotPos != item.slotPos) {
			pet = new MyPet(owner);
			pet.petItem = item;
		}
		if (ui.getSubType() == 4) {
			ListPlayer.doSeeSellActorInfo(owner, (byte) 5, pet);
		} else if (pet.isTabStatus(Model.PET_INFO)
				|| MyPet.doPetInfoMsg(pet, MyPet.INFO_MY_PET, new Object[] { new Short(item.slotPos) })) {
			UIHandler.createPetInfoUI(pet, ui);
		}
	}

	/** 国家界面事件 */
	public static void doCountryStatusEvent(int event, UIHandler ui, Object obj) {
		com.hz.core.Country.doCountryStatusEvent(event, ui, obj);
	}

	/** QQ游戏特权：说明和奖励物品，选物品可查看 */
	public static void createOpenQQGameUI(com.hz.core.OpenVip openVip) {
		if (openVip == null) {
			return;
		}
		Vector menuList = new Vector();
		for (int i = 0; i < openVip.itemVector.size(); i++) {
			menuList.addElement(((Item) openVip.itemVector.elementAt(i)).name);
		}
		// Rows are item names followed by a close entry, so doViewItemList closes the window for
		// any index past itemVector.
		menuList.addElement(GameText.getText(4));
		UIHandler.createAreaMessageWin(openVip.strInfo, Tool.getStringArrayByVector(menuList), openVip.itemVector,
				getUIActionInstance(), AREA_QQGAME_TYPE_90, null);
	}

	// ---------------------------------------------------------------- 路由细节

	/** 蓝钻选项 {id, 价格, 货币}：33开通/续期，79升级 */
	private static void doVipOption(UIHandler ui, int type, Object data, int index) {
		ui.close();
		// Index -1 and entries that are not int[] do nothing beyond closing. Type 33 goes to
		// vipSelect, and any other type to vipLevelUpSelect.
		Object option = index >= 0 ? ((Vector) data).elementAt(index) : null;
		if (option instanceof int[]) {
			if (type == 33) {
				ListPlayer.vipSelect(ui, (int[]) option);
			} else {
				ListPlayer.vipLevelUpSelect(ui, (int[]) option);
			}
		}
	}

	/** 装备界面中物品的菜单：查看，身上的卸下、修理，背包中的装备、使用 */
	private static void doBagItemMenu(UIHandler ui, Item item) {
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Tool.addChoiceMenu(menuList, "查看", eventList, ITEM_VIEW);
		// Worn items offer unequip and, when repairable, repair. Bag items offer equip (except pet
		// items) and use when usable in the world.
		if (item.isEquited()) {
			Tool.addChoiceMenu(menuList, "卸下", eventList, ITEM_UNEQUIP);
			if (item.isCanRepair(GameWorld.myPlayer)) {
				Tool.addChoiceMenu(menuList, "修理", eventList, ITEM_REPAIR);
			}
		} else {
			if (item.isCanEquip() && !item.isPetType()) {
				Tool.addChoiceMenu(menuList, "装备", eventList, ITEM_EQUIP);
			}
			if (item.isCanUse(Item.CAN_USE_WORLD)) {
				Tool.addChoiceMenu(menuList, "使用", eventList, ITEM_USE);
			}
		}
		Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
		UIHandler menu = UIHandler.createChoiceMenu(Tool.getStringArrayByVector(menuList), eventList, -1,
				getUIActionInstance(), ITEM_MENU_TYPE_1002, ui);
		menu.getUIObject().object = item;
	}

	/** 装备界面中物品的操作，成功后刷新装备界面 */
	private static void doBagItemAction(UIHandler equipUI, Item item, int event) {
		Player player = GameWorld.myPlayer;
		if (item == null || player == null || player.bag == null) {
			return;
		}
		switch (event) {
		case ITEM_VIEW:
			doViewBagItem(item);
			return;
		case ITEM_EQUIP: {
			StringBuffer reason = new StringBuffer();
			// Requirements are checked locally first and the reason is shown on failure. The bag
			// changes only after the request succeeds.
			if (!Item.isValidEquipRequire(player, item, reason)) {
				UIHandler.alertMessage(reason.toString());
				return;
			}
			if (!MsgHandler.waitForRequest(MsgHandler.createEquipItemMsg(item))) {
				return;
			}
			player.bag.equipItem(item.slotPos);
			player.updateAndRefreshIcon();
			break;
		}
		case ITEM_UNEQUIP:
			// Unequipping needs a free bag slot to receive the item.
			if (player.bag.getFreeBagPos() < 0) {
				UIHandler.alertMessage("背包已满");
				return;
			}
			if (!MsgHandler.waitForRequest(MsgHandler.createEquipItemMsg(item))) {
				return;
			}
			player.bag.unequipItem(item.slotPos);
			player.updateAndRefreshIcon();
			break;
		case ITEM_USE:
			if (!GameWorld.doWorldUseItemAction(player, item, false)) {
				return;
			}
			break;
		case ITEM_REPAIR: {
			int cost = item.getRepairCost(player);
			// Repair needs a yes, enough money for cost and a successful request. The reply's
			// three money values are applied in order, and durability is then set to its maximum.
			if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "修理" + item.name + "需要" + Model.getMoneyText(Model.MONEY3)
					+ cost + "，确定修理?", 3) != UIHandler.SURE_YES || !Model.checkEnoughMoney(0, 0, cost)
					|| !MsgHandler.waitForRequest(MsgHandler.createRepairItemMsg(item))) {
				return;
			}
			Message msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				Model.setPlayerMoney(msg.getInt(), msg.getInt(), msg.getInt(), null);
			}
			item.durability = (short) item.getDurMax(player);
			break;
		}
		default:
			return;
		}
		// Every failure returns early and skips this, so the equip UI refreshes only after a
		// successful action.
		UIHandler.updateDataToPlayerEquipUI(equipUI, player, false);
	}

	/** 物品的说明（商店物品先列价格、限购、库存）；背包中可装备的物品再与身上同部位的装备比较 */
	private static void doViewBagItem(Item item) {
		Player player = GameWorld.myPlayer;
		String desc = item.getDesc(player);
		// Worn items, or a missing player, skip the comparison. Otherwise each slot the item could
		// go in is tried, and only the first comparison found is appended.
		byte[] pos = item.isEquited() || player == null ? null : PlayerBag.getEquipPosByType(item.type);
		for (int i = 0; pos != null && i < pos.length; i++) {
			Item worn = player.bag.getItem(pos[i]);
			String compare = Item.getEquipCompareDesc(item, worn, Item.COMPARE_ALL);
			if (compare != null) {
				desc += "\n与" + worn.name + "比较:\n" + compare;
				break;
			}
		}
		UIHandler.alertMessage(item.name, desc, 6, true);
	}

	/** 邮件内容与附件 */
	private static void doMailInfo(UIHandler ui, com.hz.core.Mail mail) {
		Vector menuList = new Vector();
		for (int i = 0; i < mail.items.size(); i++) {
			menuList.addElement(UIHandler.getObjText(mail.items.elementAt(i)));
		}
		menuList.addElement(GameText.getText(4));
		// The mail is kept on UIObject.object so that AREA_MAIL_TYPE_92 can map the chosen index
		// to an attachment.
		UIHandler.createAreaMessageWin(mail.title + "\n" + mail.text, Tool.getStringArrayByVector(menuList), mail.items,
				getUIActionInstance(), AREA_MAIL_TYPE_92, ui).getUIObject().object = mail;
	}

	/** 任务详细：目标与进度、奖励；奖励物品可选择查看（区域窗口13） */
	private static void doMissionInfo(UIHandler ui, Mission mission) {
		Vector items = new Vector();
		Vector menuList = new Vector();
		for (int i = 0; mission.rewardItems != null && i < mission.rewardItems.length; i++) {
			items.addElement(mission.rewardItems[i]);
			menuList.addElement(mission.rewardItems[i].name);
		}
		menuList.addElement(GameText.getText(4));
		// Type 13 sends the choice to doViewItemList, with these reward items as data.
		UIHandler.createAreaMessageWin(mission.getDetails(true), Tool.getStringArrayByVector(menuList), items,
				getUIActionInstance(), (byte) 13, ui);
	}

	/** 物品列表窗口：选物品查看（宠物看宠物详细），最后一项关闭 */
	private static void doViewItemList(UIHandler ui, Vector items, int index) {
		if (index < 0 || index >= items.size()) {
			ui.close();
			return;
		}
		Item item = (Item) items.elementAt(index);
		// In the type 13 window, pet items open the pet view using the layer's intValue1.
		if (ui.getType() == 13 && item.isPetType()) {
			ChatMsg.doPetSee(item, UIObject.getUIObj(ui).intValue1);
		} else {
			item.doViewItem();
		}
	}

	/** 安全问题：把选中的候选问题放进问题栏 */
	private static void doSafeLockQuestionSelect(UIHandler parent, int index) {
		if (parent == null || index < 0) {
			return;
		}
		SafeLock slot = (SafeLock) parent.getUIObject().object;
		SafeLock chosen = (SafeLock) slot.vSafeLock.elementAt(index);
		// Copies the chosen question text and index into the parent's lock object, then refreshes
		// the question UI.
		slot.strquestion = chosen.strquestion;
		slot.selectindex = (byte) index;
		UIHandler.updateDataToQQSafeLockQuestionUI(parent);
	}

	/** 打开分页列表界面（怪物图鉴、角色市场、师徒榜）并取第一页；owner是查找条件 */
	private static void createPageListUI(int type, String title, String buttons, int pageType, ListPlayer owner) {
		UIHandler ui = UIHandler.createListUI(type, 0, title, "", null, buttons + "|" + UIHandler.PAGE_BUTTONS, null);
		UIObject uio = ui.getUIObject();
		uio.pageType = pageType;
		uio.pageOwner = owner;
		// intValue1 = 1 starts the monster book on its "all" filter before getPageData reads the
		// first page.
		uio.intValue1 = 1;
		uio.getPageData();
		updateListLabels(ui);
	}

	/** 分页列表的说明和筛选按钮：显示当前的条件 */
	private static void updateListLabels(UIHandler ui) {
		UIObject uio = ui.getUIObject();
		ListPlayer holder = (ListPlayer) uio.pageOwner;
		if (holder == null) {
			// Without a ListPlayer holder, as for the monster book, the text shows progress as
			// intValue3/intValue2 and no filter labels appear.
			ui.setText(UIHandler.EVENT_TEXT, "完成" + uio.intValue3 + "/" + uio.intValue2);
			return;
		}
		ui.getGWidgetByEventType(UIHandler.EVENT_TEXT).setShow(false);
		if (ui.getType() == UI_ACTOR_MARKET) {
			ui.setText(38, "职业:" + holder.getJobStr());
			ui.setText(39, "性别:" + holder.getSexStr());
			ui.setText(40, "排序:" + ListPlayer.getSortString(holder.actorBuySortIndex));
		} else {
			ui.setText(44, "职业:" + holder.getMasterJobStr());
			ui.setText(45, "状态:" + holder.getStatusStr());
		}
	}

	/** 角色市场、师徒榜的按钮和选中的行 */
	private static void doPageListButton(UIHandler ui, int event, GWidget fired, Object row) {
		ListPlayer holder = (ListPlayer) ui.getUIObject().pageOwner;
		switch (event) {
		case 38:
			ListPlayer.doActorSelectJob(ui, holder, fired);
			break;
		case 39:
			ListPlayer.doActorSelectSex(ui, holder, fired);
			break;
		case 40:
			ListPlayer.doActorSelectSort(ui, holder, fired);
			break;
		case 41:
			// The search reloads from the first page only when doActorSearchType returns true.
			if (holder.doActorSearchType(ui)) {
				ui.getUIObject().doResetPageData();
			}
			break;
		case 44:
			ListPlayer.doMasterSelectJob(ui, holder, fired);
			break;
		case 45:
			ListPlayer.doMasterSelectStatus(ui, holder, fired);
			break;
		case 35:
			ListPlayer.doMasterListAcceptInfo(ui);
			break;
		case UIHandler.EVENT_LIST:
			// 当前页就是查找条件里的列表
			int index = ui.getUIObject().pageList.indexOf(row);
			if (ui.getType() == UI_ACTOR_MARKET) {
				ListPlayer.doSeeActorSell(ui, holder, index);
			} else {
				ListPlayer.doSeeMasterInfo(ui, holder, index);
			}
			break;
		}
	}

	/** 列表筛选菜单：保存所选序号后重新加载列表 */
	private static void doListFilter(int type, UIHandler parent, int index) {
		if (parent == null || index < 0) {
			return;
		}
		UIObject uio = parent.getUIObject();
		ListPlayer holder = (ListPlayer) uio.pageOwner;
		switch (type) {
		case 38:
			holder.actorBuyJobIndex = (byte) index;
			break;
		case 39:
			holder.actorBuySexIndex = (byte) index;
			break;
		case 40:
			holder.actorBuySortIndex = (byte) index;
			break;
		case 44:
			holder.actorMasterJobIndex = (byte) index;
			break;
		case 45:
			holder.actorMasterStatusIndex = (byte) index;
			break;
		}
		if (parent.getType() == UI_ACTOR_MARKET) { // 角色市场的筛选：按筛选条件查找，不再按查找的名字或ID
			holder.actorSearchType = ListPlayer.ACTOR_SELL_FIND_TYPE_DF;
		}
		// Reloading and then relabelling keeps the buttons in step with the new filter.
		uio.doResetPageData();
		updateListLabels(parent);
	}

	/** 帮助/活动列表：活动看详细和投票、前往（按确定选中的活动），跨服报名，帮助条目展开 */
	private static void doActivityList(UIHandler ui, int event) {
		GWindow list = ui.getGWindowByEventType(8102);
		if (event == ACTIVITY_MIX_SERVER) {
			// After opening the cross-server menu the method continues, but no branch below
			// matches this event.
			doMenuButton(ui, event, null);
		}
		if (list == null || list.focusWidget == null) {
			return;
		}
		Object obj = list.focusWidget.getObj();
		if (obj instanceof ActivityData) {
			ActivityData activity = (ActivityData) obj;
			// Actions apply to the row focused in list window 8102. Event 8102 itself is the list
			// selection, which shows the details and loads the poll.
			if (event == ACTIVITY_JUMP) {
				activity.doJumpMap();
			} else if (event == 8102) {
				ui.setText(UIHandler.EVENT_TEXT, activity.title + "  " + activity.dateInfo + "\n" + activity.detailInfo
						+ (activity.isHaspoll ? "\n" + activity.pollResult : ""));
				ui.show();
				ActivityData.doPollList(activity, ui);
			}
		} else if (obj instanceof InfoData) {
			// A help entry replaces the list with its children, taken from element 0 of the
			// result.
			Object[] help = ((InfoData) obj).doViewGameHelp();
			if (help != null && help[0] != null) {
				UIHandler.updateDataToActivityListUI(ui, (Vector) help[0]);
			}
		}
	}
}
