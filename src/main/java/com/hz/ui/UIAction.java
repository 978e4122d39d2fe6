package com.hz.ui;

import java.util.Vector;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Mercenary;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.ActivityData;
import com.hz.core.Item;
import com.hz.core.Mission;
import com.hz.core.Photo;
import com.hz.core.ShopItem;
import com.hz.core.SpriteGuide;
import com.hz.core.Vitality;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.SafeLock;
import com.hz.net.Message;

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
	public static final int MENU_QUESTION = 20004;
	public static final int MENU_ACTOR_SELL = 20005;
	public static final int MENU_PAY = 20006;
	public static final int MENU_SHOP = 20007;
	public static final int MENU_ACTIVITY = 20008;
	public static final int MENU_SPRITE_GUIDE = 20009;
	public static final int MENU_QQGAME = 20010;
	public static final int MENU_VITALITY = 20011;

	/** 帮助/活动列表界面 */
	public static final byte LIST_HELP_TYPE_81 = 81;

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
		Tool.addChoiceMenu(menuList, "精灵助手", eventList, MENU_SPRITE_GUIDE);
		Tool.addChoiceMenu(menuList, "商城", eventList, MENU_SHOP);
		Tool.addChoiceMenu(menuList, "充值", eventList, MENU_PAY);
		Tool.addChoiceMenu(menuList, "活跃度", eventList, MENU_VITALITY);
		Tool.addChoiceMenu(menuList, "活动", eventList, MENU_ACTIVITY);
		Tool.addChoiceMenu(menuList, "每日答题", eventList, MENU_QUESTION);
		Tool.addChoiceMenu(menuList, "邮件", eventList, MENU_MAIL_11204);
		Tool.addChoiceMenu(menuList, "攻略", eventList, MENU_HELP_11217);
		Tool.addChoiceMenu(menuList, "蓝钻特权", eventList, MENU_VIP);
		Tool.addChoiceMenu(menuList, "开通蓝钻", eventList, MENU_OPEN_VIP);
		Tool.addChoiceMenu(menuList, "QQ游戏特权", eventList, MENU_QQGAME);
		Tool.addChoiceMenu(menuList, "角色出售", eventList, MENU_ACTOR_SELL);
		Tool.addChoiceMenu(menuList, "安全锁", eventList, MENU_SAFELOCK);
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
		int event = action == 0 && fired != null ? fired.getEventType() : action;
		Object row = fired != null ? fired.getObj() : null;
		Player myPlayer = GameWorld.myPlayer;
		switch (type) {
		case UIHandler.UI_MISSION: // 精灵助手
			SpriteGuide.doMenuButton(ui, ui.getUIObject().getSpriteguide(), event);
			break;
		case UIHandler.UI_SHOP: // 商店：购买所选物品
			if (event == UIHandler.EVENT_LIST && row instanceof ShopItem) {
				if (data instanceof Model) {
					ShopItem.doPlayerShopBuyMsg((Model) data, (Item) row, 1);
				} else {
					ShopItem.doItemShopBuyMsg(myPlayer, (ShopItem) row, 1, ui);
				}
			}
			break;
		case UIHandler.UI_MAIL:
			if (event == MENU_MAIL_11204) {
				com.hz.core.Mail.doMailSendGM();
			}
			break;
		case UIHandler.UI_PAY:
			if (event == 0) {
				((com.hz.core.PayInfo) data).doMenuAction();
			}
			break;
		case UIHandler.UI_PHOTO_VIEW:
			if (event >= 11029 && event <= 11035) {
				Photo.doMenuButton(ui, event, (Photo) data, ui.getUIObject().getModel());
			}
			break;
		case UIHandler.UI_PHOTO_COMMENT: // 评论：打开评论菜单
			if (event == UIHandler.EVENT_LIST && row instanceof Model) {
				Photo.doMenuButton(ui, 11300, parent != null ? parent.getUIObject().getPhoto() : null, (Model) row);
			}
			break;
		case UIHandler.UI_ACTOR_SELL: { // 出售角色/取消出售：列表中选中的角色
			GWindow list = ui.getGWindowByEventType(UIHandler.EVENT_LIST);
			if ((event == 11190 || event == 11191) && list != null && list.focusWidget != null) {
				ListPlayer.doActorSellMyMenuAction(ui, (Player) list.focusWidget.getObj(), event);
			}
			break;
		}
		case UIHandler.UI_OPEN_VIP:
			if (event == 11200) {
				ListPlayer.doOpenVIP(null, ui);
			} else if (event == UIHandler.EVENT_LIST && row instanceof Item) {
				((Item) row).doViewItem();
			}
			break;
		case UIHandler.UI_MERCENARY_LIST: // 出售角色的宠物列表：查看宠物
			if (event == UIHandler.EVENT_LIST && row instanceof MyPet) {
				ListPlayer.doSeeSellActorInfo((Model) data, (byte) 5, (MyPet) row);
			}
			break;
		case UIHandler.UI_COUNTRY: // 国家界面；区域窗口79是蓝钻升级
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
		case PLAYER_MENU_TYPE_1001:
			ui.close();
			doPlayerMenu(parent, (Model) data, event);
			break;
		case 37: // 安全锁菜单（任务列表也是37，它不是选择菜单）
			if (data instanceof Vector) {
				ui.close();
				SafeLock.handlerLockMenuAction(event);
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
			doActivityList(ui);
			break;
		case GOODSSELL_TYPE_68:
		case GOODSPURCHASE_TYPE_96:
		case PLAYEREQUIP_TYPE_207:
			doGoodsEvent(ui, event);
			break;
		default: // 标签上的请求事件；菜单、区域窗口（如任务详细9）的取消项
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
		case MENU_SAFELOCK:
			SafeLock.createSafeLockChooiceMenu();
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
		case MENU_QUESTION:
			ListPlayer.doOpenQuestion(false, false);
			break;
		case MENU_ACTOR_SELL:
			ListPlayer.doActorSellList();
			break;
		case MENU_PAY:
			UIHandler.createPayInfoListUI();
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
				UIHandler.updateDataToActivityListUI(UIHandler.createActivityListUI("活动", LIST_HELP_TYPE_81), list);
			}
			break;
		case MENU_HELP_11217:
			UIHandler.createActivityListUI("攻略", LIST_HELP_TYPE_81);
			break;
		case MENU_MAIL_11204:
			UIHandler.createMailListUI((byte) 0, 0, "邮件", ui);
			break;
		case 11221: // 相片页：相册
			Model owner = obj != null ? (Model) obj : myPlayer;
			UIObject album = Photo.doViewPhotoAlbums(owner);
			if (album != null) {
				Vector photos = (Vector) album.object;
				UIHandler.createPhotoViewUI(owner,
						photos != null && photos.size() > 0 ? (Photo) photos.elementAt(0) : null, ui);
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
		if (msg != null) {
			int count = msg.getInt();
			int gold = msg.getInt();
			int coin = msg.getInt();
			if (count > 0 && ShopItem.doGoodsSellSubmitMsg(GameWorld.myPlayer, form.getItem(), (byte) count, gold, coin)) {
				UIHandler.updateDataToPlayerEquipUI(ui, GameWorld.myPlayer, false);
			}
		} else if (GameForm.getInputMsg(GameForm.FORM_GOODS_PURCHASE) != null) {
			ShopItem.doGoodPublishOrder(form.getItem(), ui);
		}
	}

	/** 交易所/求购/装备界面的物品按钮 */
	private static void doGoodsEvent(UIHandler ui, int event) {
		Item item = null;
		GWidget action = ui.getActionGWidget();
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

	/** 玩家菜单 */
	private static void doPlayerMenu(UIHandler parent, Model model, int event) {
		Player myPlayer = GameWorld.myPlayer;
		if (model == null || myPlayer == null) {
			return;
		}
		Integer id = new Integer(model.getId());
		switch (event) {
		case 11001: // 加为好友
			ListPlayer.doRelationAddMsg((byte) 0, (byte) 1, id);
			break;
		case 11002: // 屏蔽
			ListPlayer.doRelationAddMsg((byte) 1, (byte) 1, id);
			break;
		case 11011: { // 删除好友/取消屏蔽
			int into = ListPlayer.getUIIntoType(parent);
			ListPlayer.doRelationDelMsg((byte) (into == 3 ? 1 : into == 19 ? 7 : 0), model.getId());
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
		case 11246: { // 查看
			ListPlayer player = new ListPlayer();
			if (ListPlayer.doSeePlayerMsg(model, player)) {
				UIHandler.createWorldPlayerInfoUI(player, -1);
			}
			break;
		}
		case 11038: // 查看相册
			doMenuButton(parent, 11221, model);
			break;
		case 11250:
		case 11251:
		case 11041: {
			ChatMsg chatMsg = parent != null ? parent.getUIObject().getChatMsg() : null;
			if (chatMsg != null) {
				if (event == 11250) {
					chatMsg.doViewChatItem(model);
				} else if (event == 11251) {
					chatMsg.doViewChatMission(model);
				} else {
					chatMsg.doGetLuckMoney();
				}
			}
			break;
		}
		case 11289: // 出售角色：详细、物品、技能、宠物、仓库、城池、国家、蓝钻仓库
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

	/** 宠物、佣兵面板按钮 */
	public static void doMerPetMenuButton(Player player, UIHandler ui, int event) {
		Object shown = ui.getObj();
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
			if (shown instanceof Mercenary) {
				Mercenary.doMercenaryMenuButton(player, (Mercenary) shown, ui, event);
			} else if (shown instanceof MyPet) {
				MyPet.doPetMenuButton(player, (MyPet) shown, ui, event);
			}
			break;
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
		menuList.addElement(GameText.getText(4));
		UIHandler.createAreaMessageWin(openVip.strInfo, Tool.getStringArrayByVector(menuList), openVip.itemVector,
				getUIActionInstance(), AREA_QQGAME_TYPE_90, null);
	}

	// ---------------------------------------------------------------- 路由细节

	/** 蓝钻选项 {id, 价格, 货币}：33开通/续期，79升级 */
	private static void doVipOption(UIHandler ui, int type, Object data, int index) {
		ui.close();
		Object option = index >= 0 ? ((Vector) data).elementAt(index) : null;
		if (option instanceof int[]) {
			if (type == 33) {
				ListPlayer.vipSelect(ui, (int[]) option);
			} else {
				ListPlayer.vipLevelUpSelect(ui, (int[]) option);
			}
		}
	}

	/** 物品列表窗口：选物品查看（宠物看宠物详细），最后一项关闭 */
	private static void doViewItemList(UIHandler ui, Vector items, int index) {
		if (index < 0 || index >= items.size()) {
			ui.close();
			return;
		}
		Item item = (Item) items.elementAt(index);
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
		slot.strquestion = chosen.strquestion;
		slot.selectindex = (byte) index;
		UIHandler.updateDataToQQSafeLockQuestionUI(parent);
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
		uio.doResetPageData();
	}

	/** 帮助/活动列表：活动看详细和投票，帮助条目展开 */
	private static void doActivityList(UIHandler ui) {
		GWindow list = ui.getGWindowByEventType(8102);
		if (list == null || list.focusWidget == null) {
			return;
		}
		Object obj = list.focusWidget.getObj();
		if (obj instanceof ActivityData) {
			ActivityData.doPollList((ActivityData) obj, ui);
		} else if (obj instanceof com.hz.core.InfoData) {
			Object[] help = ((com.hz.core.InfoData) obj).doViewGameHelp();
			if (help != null && help[0] != null) {
				UIHandler.updateDataToActivityListUI(ui, (Vector) help[0]);
			}
		}
	}
}
