/*
 * Extends Item with prices in several currencies, purchase limits and trade data, and adds static
 * helpers that run the client side of several trade flows: NPC shop buy and sell, player stalls,
 * an exchange of listed goods, and buy orders. Each fromBytes factory reads one fixed field order
 * from a server Message. Most request helpers build a message through MsgHandler, block on
 * waitForRequest, read the reply from getReceiveMsg and then update the player's bag, money,
 * GameWorld.shopList or the open UI. GameWorld.shopID is set by openItemShop and read later by the
 * NPC buy, sell and list-refresh calls. Many actions first require SafeLock.doSafeLockVerify and
 * return early when it fails.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class ShopItem extends Item {
	/**
	 * Set to true by openItemShop after a shop list loads; nothing in this class sets it back to
	 * false.
	 */
	public static boolean isEnterAutoSell = false;
	public int money1; // 黄金
	public int money2; // 金叶
	public int money3; // 铜币
	public int integral; // 积分(公会)
	public int honor; // 荣誉(国家)
	public int arenaPoint;// 竞技积分
	public int skyarenaPoint;// 武道积分
	/**
	 * maxBuy and allCount both start at -1; getDesc prints each one only when it is 0 or more, in
	 * red at 0 and in green otherwise.
	 */
	public short maxBuy = -1;// 限购数量  商城 可购买数量
	public short allCount = -1;// 总量  商城  商品库存数量
	public byte hotTypeOrNewItem;// 热卖类型 或 NEW商品
	
	/**
	 * Set only by fromBytesShopItem; it switches getTimeStr to the minute-based format.
	 */
	boolean isSystemShopItem = false;
	
	/**
	 * Only the three money types are stored; any other moneyType leaves every field unchanged.
	 */
	public void setMoney(byte moneyType, int money) {
		switch(moneyType) {
		case Model.MONEY1: this.money1 = money; break;
		case Model.MONEY2: this.money2 = money; break;
		case Model.MONEY3: this.money3 = money; break;
		}
	}
	
	public byte combintype;
	/**
	 * Compared with id by isCombin_AtoA.
	 */
	public int combinItemID;
	public int enchantNeed;
	public byte enchantType;
	/**
	 * Identifies an exchange listing or buy order on the server; retrieve and exchange buy refuse
	 * a goodId of 0 or less.
	 */
	public long goodId;
	public long uid;
	public short goodPurchaseCount; // 已收件的数量
	
	/**
	 * Holds Item materials, each with its per-unit quantity, which getCombinDesc lists; when null
	 * or empty, the material block is left out.
	 */
	public Vector extraList;

	/**
	 * True when the combine target id equals this item's own id.
	 */
	public boolean isCombin_AtoA() {
		return combinItemID == id;
	}

	/**
	 * 获得物品的价格
	 * 
	 * @return 物品的价格
	 */
	public int getPrice() {
		// Takes the first positive value in the order money1, money2, money3, integral,
		// arenaPoint, skyarenaPoint; honor is not consulted. Example: money1=0, money2=50,
		// money3=200 gives 50; if all are zero or negative, it gives 0.
		return money1 > 0 ? money1 : (money2 > 0 ? money2 : (money3 > 0 ? money3 : (integral > 0 ? integral : (arenaPoint > 0 ? arenaPoint : (skyarenaPoint > 0 ? skyarenaPoint : 0)))));
	}

	/**
	 * 获得价格图标的序号
	 * 
	 * @return 价格图标序号
	 */
	public int getMoneyIconIndex() {
		int index;
		// Uses the same priority order as getPrice and maps each currency to indexes 0 through 5;
		// when no price is positive, it falls back to 2, the same index as money3.
		if (money1 > 0 )
			index = 0;
		else if (money2 > 0)
			index = 1;
		else if (money3 > 0)
			index = 2;
		else if (integral > 0)
			index = 3;
		else if (arenaPoint > 0)
			index = 4;
		else if (skyarenaPoint > 0)
			index = 5;
		else index = 2;
		
		return index;
	}
	public int getMoneyType(){
		// Checks only money1, money2, money3 and integral; any other case, including arena-only
		// prices, returns the literal 2.
		return money1 > 0 ? Model.MONEY1 : (money2 > 0 ? Model.MONEY2 : (money3 > 0 ? Model.MONEY3 : (integral>0?Model.INTEGRAL:2)));
	}
	
	/**
	 * 获得根据数量加权后的钱string
	 * 
	 * @return 显示string
	 */
	public String getMoneyStringByQuantity(int quantity) {
		// Multiplies each positive unit price by quantity and joins the colored segments with no
		// separator. Example: money1=5, money3=300, quantity 3 gives a gold 15 segment followed by
		// a copper 900 segment.
		StringBuffer sb = new StringBuffer();
		if (money1 > 0)
			sb.append(PowerString.makeColorString("黄金" + money1 * quantity, 0xffff00));
		if (money2 > 0)
			sb.append(PowerString.makeColorString("金叶" + money2 * quantity, 0x9acaff));
		if (money3 > 0)
			sb.append(PowerString.makeColorString("铜币" + money3 * quantity, 0xc45712));
		return sb.toString();
	}
	
	/**
	 * 获得价格的string
	 * 
	 * @return 显示string
	 */
	public String getMoneyString() {
		// Same layout as getMoneyStringByQuantity with a quantity of one; it returns an empty
		// string when no price is positive.
		StringBuffer sb = new StringBuffer();
		if (money1 > 0 )
			sb.append(PowerString.makeColorString("黄金"+money1, 0xffff00));
		if (money2 > 0 )
			sb.append(PowerString.makeColorString("金叶"+money2, 0x9acaff));
		if (money3 > 0 )
			sb.append(PowerString.makeColorString("铜币"+money3, 0xc45712));
		return sb.toString();
	}
	
	/**
	 * Wire order is uid as a long, honor price as an int, then attribute blocks 1 and 2; slotPos
	 * -1 keeps the item off any bag slot. Any read exception turns the result into null.
	 */
	public static ShopItem fromBytesCountryStoreItem(Message msg) { // 国家商店物品的构建
		ShopItem item = null;
		try {
			item = new ShopItem();
			item.uid = msg.getLong();
			item.honor = msg.getInt();
			fromBytesAtts1(item, msg);
			fromBytesAtts2(item, msg);
			item.slotPos = -1;
		} catch (Exception e) {
			item = null;
		}
		return item;
	}
	
	//有效时间
	protected String getTimeStr() {
		// System shop items show ownTime through Utilities' minute formatter; other items keep
		// Item's own format.
		return isSystemShopItem ? Utilities.getTimeStrByMin(this.ownTime, true) : super.getTimeStr();
	}

	//商城中物品详细属性
	protected String getPowerDesc(int type, short quantity) {
		return Define.getPowerDesc(type, quantity);
	}
	
	/**
	 * Reads only attribute block 2, then three money ints, status, maxBuy, allCount and the
	 * hot/new byte. Durability is set to durMax, so listed goods show as full. Exceptions are
	 * swallowed, so a short message returns a partly filled item rather than null.
	 */
	public static ShopItem fromBytesShopItem(Message msg, short shopId) { // 系统商店物品的构建
		ShopItem shopItem = new ShopItem();
		shopItem.isSystemShopItem = true;
		try {
			fromBytesAtts2(shopItem, msg);
			shopItem.money1 = msg.getInt();
			shopItem.money2 = msg.getInt();
			shopItem.money3 = msg.getInt();
			shopItem.status = msg.getByte();
			shopItem.maxBuy = msg.getShort();
			shopItem.allCount = msg.getShort();
			shopItem.hotTypeOrNewItem = msg.getByte();
			shopItem.durability = shopItem.durMax;
		} catch (Exception e) {
		}
		return shopItem;
	}

	/**
	 * Stall entries carry both attribute blocks, a one-byte quantity, then money1 and money3;
	 * money2 stays 0.
	 */
	public static ShopItem fromBytesPlayerShopItem(Message msg) { // 摆摊商店物品的构建
		ShopItem item = new ShopItem();
		try {
			fromBytesAtts1(item, msg);
			fromBytesAtts2(item, msg);

			item.quantity = msg.getByte();
			item.money1 = msg.getInt();
			item.money3 = msg.getInt();
		} catch (Exception e) {
		}

		return item;
	}

	/**
	 * Exchange listings add goodId, a one-byte quantity, money1, money3 and a long expireTime
	 * after both attribute blocks.
	 */
	public static ShopItem fromBytesGoodsItem(Message msg) {
		ShopItem item = null;
		try {
			item = new ShopItem();
			fromBytesAtts1(item, msg);
			fromBytesAtts2(item, msg);
			item.goodId = msg.getLong();
			item.quantity = msg.getByte();
			item.money1 = msg.getInt();
			item.money3= msg.getInt();
			item.expireTime = msg.getLong();
		} catch (Exception e) {
		}
		return item;
	}

	public static ShopItem fromBytesGoodsPurchaseItem(Message msg, boolean isMy) {
		ShopItem item = null;
		try {
			item = new ShopItem();
			fromBytesAtts2(item, msg);
			item.goodId = msg.getLong();
			// For the player's own orders, the received count that follows is added, so quantity
			// becomes the full ordered amount. Example: 7 outstanding plus 3 received gives 10.
			item.quantity = msg.getShort(); // 求购物品数量或者是收件的数量
			if (isMy) { // 我的求购
				item.goodPurchaseCount = msg.getShort();// 已收件的数量
				item.quantity += item.goodPurchaseCount;
			}
			item.money1 = msg.getInt();
			item.money3 = msg.getInt();
			// The expiry field is read as a short and widened into expireTime.
			item.expireTime = msg.getShort(); // 过期时间
		} catch (Exception e) {
		}
		return item;
	}

	/**
	 * Same as the three-argument form with isText false.
	 */
	public String getDesc(Player player, int dir) {
		return getDesc(player, dir, false);
	}

	public String getDesc(Player player, int dir, boolean isText) {
		String result = "";
		// Money labels come from Model.getMoneyText. The "价格" prefix and newline are added only
		// when at least one price produced text, so free items start straight with the limit and
		// stock lines.
		if (money1 > 0)
			result = result + PowerString.makeColorString(" " + Model.getMoneyText(Model.MONEY1) + money1, 0xffff00);
		if (money2 > 0)
			result = result + PowerString.makeColorString(" " + Model.getMoneyText(Model.MONEY2) + money2, 0x9acaff);
		if (money3 > 0)
			result = result + PowerString.makeColorString(" " + Model.getMoneyText(Model.MONEY3) + money3, 0xc45712);
		if (!Tool.isNullText(result))
			result = Utilities.manageString("价格:%U", result + "\n");
		// Example: maxBuy=0 and allCount=12 give a red 0 limit followed by a green 12 stock on the
		// next segment.
		if (maxBuy>=0) result += (Utilities.manageString("限购：%U个", PowerString.makeColorString(maxBuy + "", (maxBuy == 0 ? 0xff0000 : 0x00ff00)))+"  ");
		if (allCount>=0) result += (Utilities.manageString("库存：%U个", PowerString.makeColorString(allCount + "", (allCount == 0 ? 0xff0000 : 0x00ff00)))+"\n");
		result += super.getDesc(player, dir, isText);
		
		return result;
	}
	
	/**
	 * Skips the price, limit and stock lines and returns only Item's description.
	 */
	public String getItemDesc(Player player, int dir){
		return super.getDesc(player, dir, false);
	}

	public String getCombinDesc(Player player, boolean colorOne) {
		return getCombinDesc(player, colorOne, false);
	}

	public String getCombinDesc(Player player, boolean colorOne, boolean isLevelUpMode) {
		return getCombinDesc(player, colorOne, isLevelUpMode, 1);
	}

	public String getCombinDesc(Player player, boolean colorOne, boolean isLevelUpMode, int buycount) {
		// Returns an empty string when the player or bag is missing; otherwise it lists scaled
		// money and then each material against the count held in the bag.
		String result = "";
		if (player == null || player.bag == null)
			return result;

		result = "需求材料：\n";
		String moneyString = getMoneyStringByQuantity(buycount);
		if (!Tool.isNullText(moneyString))
			result += moneyString + "\n";
		if (extraList != null && !extraList.isEmpty()) {
			Item other;
			int curr;
			for (int i = 0; i < extraList.size(); i++) {
				other = (Item) extraList.elementAt(i);
				if (other == null)
					continue;

				curr = player.bag.getItemNumByID(other.id);
				// The amount needed is the per-unit quantity times buycount. Example: quantity 2
				// and buycount 3 need 6; holding 4 makes the "(现有4)" note red.
				result += PowerString.makeColorString(other.name + " x " + other.quantity * buycount, Define.getGradeColor(other.grade));
				if (other.quantity * buycount > curr)
					result += PowerString.makeColorString(" " + Utilities.manageString("(现有%U)", "" + curr), 0xff0000);
				else
					result += " " + Utilities.manageString("(现有%U)", "" + curr);
				result += "\n";
			}
		}
		
		// When colorOne is set, the enhancement header and this item's name info are appended;
		// level-up mode changes the header and adds the odds note.
		if (colorOne) {
			String head = "合成后装备强化：";
			if (isLevelUpMode)
				head = "进阶后装备强化：";
			result += "\n" + head;
			result += "\n" + getNameInfo();
			if (isLevelUpMode)
				result += "\n首次进阶必得进阶属性，后续进阶50%几率获得新进阶属性";
		}
		return result;
	}

	public static void reduceMoney(Player player, int gold, int gain, int coin) {
		// Forwards gold, gain and coin to addValue for MONEY1, MONEY2 and MONEY3 with their signs
		// unchanged; a null player does nothing.
		if (player != null) {
			player.addValue(Model.MONEY1, gold);
			player.addValue(Model.MONEY2, gain);
			player.addValue(Model.MONEY3, coin);
		}
	}

	// 向服务器请求物品的购买
	public static final boolean doItemShopBuyMsg(Player pla, ShopItem shopItem, int num, UIHandler ui) {
		// Buy flow order: safe lock, argument checks, totals, an optional confirm dialog, a local
		// money check, and the request for GameWorld.shopID. The reply's first byte then chooses
		// among refusal, price change, appearance purchase and normal purchase.
		String resultStr = null;
		boolean result = false;
		if (!SafeLock.doSafeLockVerify())
			return false;
		if (pla == null || shopItem == null) {
			return false;
		}
		if (!(shopItem instanceof ShopItem)) {
			return false;
		}
		short shopID = GameWorld.shopID;
		// Each total is num times the unit price. Example: num 3 with money1 15 gives 45.
		int localmoney1 = num * shopItem.money1;
		int localmoney2 = num * shopItem.money2;
		int localmoney3 = num * shopItem.money3;

		StringBuffer sb;
		sb = new StringBuffer();
		// Asks for confirmation when buying several items with any money1 cost, or when the money1
		// total is 40 or more, or the money2 total is 100 or more. A money3-only price never asks;
		// one item costing 30 money1 passes straight through.
		if((num > 1 && localmoney1 > 0) || localmoney1 >= 40 || localmoney2 >= 100) {
			StringBuffer moneyStr = new StringBuffer();
			if(localmoney1 > 0)moneyStr.append("黄金" + localmoney1);if(localmoney2 > 0)moneyStr.append(" 金叶" + localmoney2);if(localmoney3 > 0)moneyStr.append(" 铜币" + localmoney3);
			int yesOrNo = UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString("购买/cFFFF00%U/p个,需消耗/cff0000%U/p ,是否确定？", new String[] { shopItem.name + " " + num, moneyStr.toString() }), 3);
			// A dialog result of 20 ends the purchase before anything is sent.
			if(yesOrNo==20) {
				return false;
			}
		}
		
		// Checked before any network traffic, so a shortfall costs no round trip.
		if (!Model.checkEnoughMoney(localmoney1, localmoney2, localmoney3))
			return false; // 钱不足
		PlayerBag bag = pla.bag;
		if (bag == null)
			return false;
		
		Message info = MsgHandler.createItemShopBuy(shopID, shopItem, num);

		if (!MsgHandler.waitForRequest(info)) {
			return false;
		}
		info = MsgHandler.getReceiveMsg();
		if (info == null)
			return false;
		// Negative means the server refused, with a text; 1 means prices changed; 2 and 0 are the
		// two success layouts; any other positive value simply fails.
		byte type = info.getByte();
		if (type < 0) { // 服务器反馈不能继续购买
			resultStr = info.getString();
			
				// For -14, the prompt depends on the item in bag slot 17. Only when its expireTime
				// has passed does the dialog open, using renewal wording if the VIP level is above
				// 0. If it has not expired, nothing is shown.
				if(type == -14) {
					String VIP = "蓝钻";
					String s = Utilities.manageString("您还不是%U，无法购买%U商品。是否需要开通%U尊贵特权？", new String[] { VIP, VIP, VIP });
					if(pla.bag==null)return false;
					Item vi = pla.bag.getItem(17);
					if(vi==null)return false;
					long currTime = System.currentTimeMillis();
					long dis = vi.expireTime-currTime;
					if(pla.getVipLevel()>0 && dis<=0) {
						s = Utilities.manageString("您的%U特权已过期，续期后可继续享受%U尊贵特权！是否进行%U续期？", new String[] { VIP, VIP, VIP });
					}
					if(dis<=0){
						int ind = UIHandler.waitForTwiceSureUI(GameText.getText(15), s, 3);
						if(ind==20)return false;
						UIHandler.closeAllUI();
						ListPlayer.doOpenVIP(vi, null);
					}
                } else if (type == -19) {
                	// -19 goes to a ListPlayer notice; every other negative code shows the
                	// server's text.
                	ListPlayer.doSuperQQNotice();
                	
                } else {
					UIHandler.errorMessage(resultStr);
				}
				result = false;
		} else if (type == 1) { // 价格波动
			// Re-requests the item list for the current shopID, a second blocking request made
			// inside this one, and tells the UI to rebuild its list.
			if (ui != null) {
				if (ui.getUIObject() != null)
					ui.getUIObject().tempObjList = getShopItemList(GameWorld.shopID);
				ui.notifyLayerAction(UIAction.UI_ACTION_UPDATE_UILIST_108);
			}
			UIHandler.alertMessage("该国家管理员已经调整了税率导致价钱波动,请您重新过目!");
			result = false;
		} else if (type == 2) {
			// Hair and face purchases change the player's look and redraw the sprite. This branch
			// adds nothing to the bag and only reads new money totals and limits.
			if(Define.isHairItem(shopItem.id)){
				pla.updateHair(shopItem);
				pla.refreshWorldSprite();
			}else
			if(Define.isFaceItem(shopItem.id)) {
				pla.updateFace(shopItem);
				pla.refreshWorldSprite();
			}
				
			StringBuffer ss = new StringBuffer();
			// Java evaluates arguments left to right, so the three getInt calls consume money1,
			// money2 and money3 in wire order.
			Model.setPlayerMoney(info.getInt(), info.getInt(), info.getInt(), ss);
			shopItem.maxBuy = info.getShort();
			shopItem.allCount = info.getShort();
			resultStr = "成功购买" + shopItem.getNameInfo() + "\n" + ss.toString();
			UIHandler.alertMessage(resultStr);
			result = true;
		} else if (type != 0) {
			result = false;
		} else {
			// Reads the echoed item id, skips a short, then reads quantity, the three money totals
			// and the new limits; the limits are stored before the echo is checked.
			int itemID = info.getInt();
			info.getShort();
			byte itemquantity = info.getByte();
			int mm1 = info.getInt();
			int mm2 = info.getInt();
			int mm3 = info.getInt();
			shopItem.maxBuy = info.getShort();
			shopItem.allCount = info.getShort();
			// If the echoed id or quantity differs from the request, nothing is added to the bag
			// and false is returned, although maxBuy and allCount were already updated.
			if (itemID != shopItem.id || itemquantity != num) {
				result = false;
			} else {
				// The clone receives the shop status and an expiry built from ownTime before num
				// copies are added to the bag.
				Item item = shopItem.clone();
				item.status = shopItem.status;
				item.setExpireTime(item.ownTime);
				bag.addItem(item, (short) num);
				
				sb = new StringBuffer();
				Model.setPlayerMoney(mm1, mm2, mm3, sb);
				resultStr = "成功购买" + shopItem.getNameInfo() + GameText.getText(64) + num + "\n" + sb.toString();
				UIHandler.alertMessage(resultStr);
				
				result = true;
			}
		}

		return result;
	}

	// 向服务器请求物品的出售
	public static final boolean doItemshopSellMsg(Player player, Item target, int num) {
		// Items of grade 3 or higher need a confirmation. On success, num is removed from the
		// target's slot without reading any reply.
		if (!SafeLock.doSafeLockVerify())
			return false;
		if (target == null)
			return false;
		boolean result = false;

		PlayerBag bag = player.bag;
		if (bag == null)
			return result;
		if (target.grade >= 3 && UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString("确定要卖出%U吗？", target.getNameInfo()),3) == UIHandler.SURE_NO)
			return result;
		// The shop id comes from GameWorld.shopID, and the count is cast to a byte.
		Message msg = MsgHandler.createItemShopSell(GameWorld.shopID, target.id, target.slotPos, (byte) num);
		if (MsgHandler.waitForRequest(msg)) {
			bag.removeBagItemByPos(target.slotPos, num);
			UIHandler.alertMessage("成功卖出" + target.getNameInfo() + GameText.getText(64) + num);
			result = true;
		}

		return result;
	}
	
	// 向服务器请求商店物品列表
	private static Vector getShopItemList(short shopID) {
		Message msg;
		Vector temp = null;
		// Returns null when the request fails, no reply arrives or the count is 0; the count byte
		// is masked to the range 0 to 255.
		msg = MsgHandler.createItemShopListMsg(shopID);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null)
				return null;
			int size = msg.getByte() & 0xff;
			if (size > 0) {
				ShopItem item;
				temp = new Vector();
				for (int i = 0; i < size; i++) {
					item = fromBytesShopItem(msg, shopID);
					temp.addElement(item);
				}
			}
		}
		return temp;
	}

	// 打开一个NPC商店
	public static final void openItemShop(short shopID) {
		// GameWorld.shopID is changed only when a list arrives, so later buy and sell calls target
		// this shop only after a successful load.
		Vector temp = getShopItemList(shopID);
		if (temp != null) {
			GameWorld.shopID = shopID;
			GameWorld.doGetItemSuit(temp);
			UIHandler.createShopItemUI(temp, null, 0);
			isEnterAutoSell = true;
		}
	}

	/** 摆摊 */
	public static boolean doPlayerShopStartMsg(String shopName, Player player, boolean isEnchantShop) {
		boolean resultShopping = false;
		Vector shopList;
		// Needs a non-empty GameWorld.shopList. The enchant flag picks the start message and the
		// shop type stored on success: 1 for enchant, 0 otherwise.
		shopList = GameWorld.shopList;
		if (shopList == null || shopList.size() <= 0 || player == null)
			return resultShopping;
		PlayerBag bag = player.bag;
		if (bag == null)
			return resultShopping;
		Message msg = null;
		if(isEnchantShop) {
			msg = MsgHandler.createPlayerEnchantShopStartMsg(shopName, shopList);
		}else {
			msg = MsgHandler.createPlayerShopStartMsg(shopName, shopList);
		}
			
		if (msg == null) {
			return resultShopping;
		}
		if (MsgHandler.waitForRequest(msg)) {
			player.setShopMode(true);
			player.shopName = shopName;
			resultShopping = true;
			for (int i = 0; i < shopList.size(); i++) {
				Item element = (Item) shopList.elementAt(i);
				if (element == null)
					continue;
				// Looks up each entry's slotPos in the bag so that the bag's own item is locked,
				// not the list entry.
				element = bag.getItem(element.slotPos);
				if (element != null)
					element.setShopLocked(true);
			}
			if(isEnchantShop) {
				player.setShoptype((byte) 1);
				UIHandler.alertMessage("附魔摆摊成功！别人可以通过你的摊位进行附魔操作。");
			}else {
				player.setShoptype((byte) 0);
				UIHandler.alertMessage(GameText.getText(83), "摆摊已经开始，别人可以从您的摊位购买到您上架的商品！");
			}
			
			UIHandler.updateWorldIconPoint();
		}
		return resultShopping;
	}

	/** 获得摊位中的物品列表 */
	public static boolean doPlayerShopListMsg(Model moder) {
		boolean result = false;
		if (moder == null)
			return result;
		Message msg = null;
		// Only shop types 0 and 1 produce a request; any other type leaves msg null and returns
		// false.
		if(moder.getShoptype() == 0){
			msg = MsgHandler.createPlayerShopItemListMsg(moder.getId());
		}else if(1 == moder.getShoptype()){
			msg = MsgHandler.createPlayerEnchantShopItemListMsg(moder.getId());
		}
		
		if (msg == null)
			return result;
		if (MsgHandler.waitForRequest(msg)) {
			Message info = MsgHandler.getReceiveMsg();
			if (info == null)
				return result;
			// The reply starts with a string that is read and discarded, then a byte count of
			// items; a count of 0 or less returns false without an alert.
			info.getString();
			byte itemNum = info.getByte();
			if (itemNum > 0) {
				ShopItem item;
				Vector itemList = new Vector();
				for (int i = 0; i < itemNum; i++) {
					item = ShopItem.fromBytesPlayerShopItem(info);
					// Entries are unlocked before display. The UI mode is 1 for a normal stall and
					// 3 for an enchant stall.
					item.setShopLocked(false);
					itemList.addElement(item);
				}
				if (itemList != null && itemList.size() > 0) {
					GameWorld.doGetItemSuit(itemList);
					if (moder.getShoptype() == 0) {
						UIHandler.createShopItemUI(itemList, moder, 1);
					} else if (1 == moder.getShoptype()) {
						UIHandler.createShopItemUI(itemList, moder, 3);
					} else {
						return result;
					}
					
					result = true;
				} else {
					UIHandler.alertMessage("没有摆摊物品了");
				}
			}
		}
		return result;
	}

	/** 购买别人的物品 */
	public static boolean doPlayerShopBuyMsg(Model moder, Item items, int number) {
		boolean result = false;
		if (moder == null || items == null)
			return result;
		Player player = GameWorld.myPlayer;
		if (player == null)
			return result;
		PlayerBag bag = player.bag;
		if (bag == null)
			return result;
		// Sends a clone that carries the source's variable data, no lock flag and the chosen
		// count. On success that clone goes into the bag; no money is changed locally here.
		Item item = items.clone();
		items.setVarItemDataTo(item);
		item.setShopLocked(false);
		item.quantity = (short) number;
		Message msg = MsgHandler.createPlayerShopBuyMsg(moder.getId(), item);
		if (MsgHandler.waitForRequest(msg)) {
			result = true;
			bag.addItem(item);
		}
		return result;
	}

	// "物品收件"求购分页查询
	public static Object[] getGoodsFindDataByUI(UIHandler ui, boolean isPurchase) {
		// Builds the six-element filter array [type, grade, level, sortPrice, sortTime, name] that
		// doGoodsSellFindMsg expects; it returns null if any required widget is missing.
		Object[] data = null;
		if (ui == null)
			return data;
		Object grade;
		Object level;
		int sortprice;
		int sorttime;
		Object name;
		// The default type, Byte 0, is what sell mode sends when the triggering widget is the sort
		// droplist.
		Object itemType = new Byte((byte) 0);
		GWidget widget;
		GWidget mObj;
		// 购买
		if (isPurchase) {
			// In purchase mode this value is overwritten below by the left list window's object,
			// which is mandatory.
			widget = ui.getGWidgetByEventType(UIAction.ACTION_GOOD_PURCHASE_ADD_FIND_TYPE_15005);// 查找物品
			if (widget != null) {
				itemType = widget.getObj();
			}
		// 出售	
		} else if (ui.getActionGWidget().getEventType() != UIAction.ACTION_GOODS_TYPE_SORT_DROPLIST_6803) {
			mObj = null;
			GWindow win1 = ui.getGWindowByEventType(UIAction.ACTION_GOODS_LEFT_SORT_LISTWINDOW_6801);
			if (win1 != null)
				mObj = win1.focusWidget;
			if (mObj == null || mObj.getObj() == null)
				return data;
			itemType = mObj.getObj();
		}

		widget = null;
		if (isPurchase) {
			widget = ui.getGWidgetByEventType(UIAction.ACTION_GOODS_PURCHASE_LEFT_SORT_LISTWINDOW_20701);
			if (widget != null && widget.getObj() != null) {
				itemType = widget.getObj();
			} else {
				return data;
			}
		}

		widget = ui.getGWidgetByEventType(UIAction.ACTION_GOODS_GRADE_COMBOBOX_6804);
		if (widget == null || widget.getObj() == null)
			return data;
		grade = widget.getObj();
		widget = ui.getGWidgetByEventType(UIAction.ACTION_GOODS_LEVEL_COMBOBOX_6806);
		if (widget == null || widget.getObj() == null)
			return data;
		level = widget.getObj();
		// Both sort flags are fixed at 1. Only the name widget's presence is checked, so name may
		// be null.
		sortprice = 1;
		sorttime = 1;
		widget = ui.getGWidgetByEventType(UIAction.ACTION_GOODS_ITEM_NAME_INPUTTTEXT_6802);
		if (widget == null)
			return data;
		name = widget.getObj();
		data = new Object[] { itemType, grade, level, new Byte((byte) sortprice), new Byte((byte) sorttime), name };
		return data;
	}

	// 物品收件,第一次打开的搜索和分页都在这
	public static Object[] doGoodsSellFindMsg(Object[] data, int pageSize, int nowpage) {
		// Unboxes each field as Byte or String, maps the type through Define.getGoodsType and
		// requests one page. Returns [Vector of listings, Integer total], or null on a wrong array
		// length or a failed request.
		Object[] lastdata = null;
		if (data == null)
			return lastdata;
		if (data.length != 6)
			return lastdata;
		byte itemType = (Byte) data[0];
		itemType = Define.getGoodsType(itemType);
		byte grade = (Byte) data[1];
		byte level = (Byte) data[2];
		byte sortPrice = (Byte) data[3];
		byte sortTime = (Byte) data[4];
		String name = (String) data[5];
		Message msg = MsgHandler.createGoodsSellFind(itemType, grade, level, sortPrice, sortTime, name, (short) pageSize, nowpage);
		if (!MsgHandler.waitForRequest(msg))
			return lastdata;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return lastdata;
		
		int allSize = 0;
		allSize = msg.getInt();
		ShopItem t;
		Vector itemList = null;
		itemList = new Vector();
		// The int total counts all matches for paging, while this short counts only the listings
		// on this page.
		short num = msg.getShort();
		for (int i = 0; i < num; i++) {
			t = ShopItem.fromBytesGoodsItem(msg);
			itemList.addElement(t);
		}
		GameWorld.doGetItemSuit(itemList);
		lastdata = new Object[] {itemList, new Integer(allSize)};
		return lastdata;
	}

	// 物品收件分页数据的查询
	public static Vector doGoodsSellListMsg() {
		// Returns null when the request fails; a zero count gives an empty Vector.
		Message msg = MsgHandler.createGoodsSellList();
		Vector itemList = null;
		if (!MsgHandler.waitForRequest(msg))
			return itemList;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return itemList;
		itemList = new Vector();
		byte num = msg.getByte();
		for (int i = 0; i < num; i++) {
			itemList.addElement(ShopItem.fromBytesGoodsItem(msg));
		}
		GameWorld.doGetItemSuit(itemList);
		return itemList;
	}

	// "物品收件"点击出售按钮的提交
	public static boolean doGoodsSellSubmitMsg(Player player, Item item, byte count, int gold, int coin) {
		// gold and coin are the asking price that is sent. On success, count is removed from the
		// item's bag slot locally.
		boolean result = false;
		if (player == null)
			return result;
		PlayerBag bag = player.bag;
		if (bag == null)
			return result;

		if (item == null)
			return result;
		Message msg = MsgHandler.createGoodsSellSubmit(item, count, gold, coin);
		if (MsgHandler.waitForRequest(msg)) {
			bag.removeBagItemByPos(item.slotPos, count);
			UIHandler.alertMessage("挂售成功！");
			result = true;
		}
		return result;
	}

	// "物品收件"点击取消挂售按钮的提交
	public static boolean doGoodsSellRetrieveMsg(ShopItem my) {
		// On success the listing is removed from GameWorld.shopList, if that list exists.
		if (!SafeLock.doSafeLockVerify())
			return false;
		if (my == null)
			return false;
		if (my.goodId <= 0)
			return false;
		boolean result = false;
		Message msg = MsgHandler.createGoodsSellRetrieve(my.goodId);
		if (MsgHandler.waitForRequest(msg)) {
			if (GameWorld.shopList != null)
				GameWorld.shopList.removeElement(my);
			UIHandler.alertMessage("取消挂售成功！");
			result = true;
		}
		return result;
	}

	// "物品收件"点击购买按钮的提交
	public static boolean doGoodsSellBuyMsg(ShopItem my) {
		// Checks money first, then confirms whenever any price is positive; a dialog result of 20
		// cancels. The bag and money are not touched here, and doGoodMenuButton marks the entry
		// deleted.
		if (!SafeLock.doSafeLockVerify())
			return false;
		if (my == null)
			return false;
		long goodId = my.goodId;
		if (goodId <= 0)
			return false;
		boolean result = false;
		int localmoney1 = my.money1;
		int localmoney2 = my.money2;
		int localmoney3 = my.money3;
		StringBuffer sb;
		if (!Model.checkEnoughMoney(localmoney1, localmoney2, localmoney3))
			return result; // 钱不足
		sb = new StringBuffer();
		// 显示金额
		if (checkTwiceMoney(localmoney1, localmoney2, localmoney3, sb))
			if(UIHandler.waitForTwiceSureUI("交易所购买", sb.toString(), 3) == 20)
				return false;
		Message msg = MsgHandler.createGoodsSellBuy(goodId);
		if (MsgHandler.waitForRequest(msg)) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Writes a multi-line cost prompt into sb and returns true; when no price is positive, sb is
	 * left untouched and false is returned.
	 */
	public static boolean checkTwiceMoney(int localmoney1, int localmoney2, int localmoney3, StringBuffer sb){
		boolean ret = false;
		String money = "";
		if (localmoney1 > 0) money += PowerString.makeColorString("黄金" + localmoney1, 0xffff00) + "\n";
		if (localmoney2 > 0) money += PowerString.makeColorString("金叶" + localmoney2, 0x9acaff) + "\n";
		if (localmoney3 > 0) money += PowerString.makeColorString("铜币" + localmoney3, 0xc45712) + "\n";
		if (!Tool.isNullText(money)) {
			sb.append(Utilities.manageString("购买该物品需要花费\n%U是否购买？", money));
			ret = true;
		}
		return ret;
	}

	/** "物品求购"第一次打开的查询 */
	public static Object[] doGoodsPurchaseListMsg(int itemFrom, Item item, int pageSize, int nowpage) {
		Object[] lastdata = null;

		// The item's id is sent as the type filter, or 0 when no item is given; both sort flags
		// are fixed at 1.
		int itemtype = 0;

		if (item != null)
			itemtype = item.id;

		Message msg = MsgHandler.createGoodsPurchaseList((byte) itemFrom, itemtype, (byte) 1, (byte) 1, (short) pageSize, nowpage);
		if (!MsgHandler.waitForRequest(msg))
			return lastdata;

		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return lastdata;

		Vector itemList = new Vector();
		int allSize = 0;
		allSize = msg.getInt();
		short num = msg.getShort();
		// Entries are read with isMy false, so quantity is the outstanding amount only.
		for (int i = 0; i < num; i++) {
			ShopItem t = ShopItem.fromBytesGoodsPurchaseItem(msg, false);
			itemList.addElement(t);
		}
		GameWorld.doGetItemSuit(itemList);
		lastdata = new Object[] {itemList, new Integer(allSize)};

		return lastdata;
	}

	/** "物品求购"点击出售 */
	public static void getGoodsProvideInfo(final UIHandler ui, final Item item) {
		if (!SafeLock.doSafeLockVerify())
			return;
		// Stacks larger than 1 ask for a quantity through a form, and cancelling ends the action;
		// a fresh int[3] collects the server's quote.
		int quantity = item.quantity;
		if (quantity > 1) {
			GameForm gform = GameForm.createGoodsProvideForm(quantity, 19, 2);
			Message msg = GameForm.waitForGameForm(gform);
			if (msg == null)
				return;
			quantity = msg.getInt();
		}
		getGoodsProvideInfo(ui, item, quantity, new int[3]);
	}

	/** "物品求购"点击出售 */
	public static void getGoodsProvideInfo(final UIHandler ui, final Item item, final int quantity, final int[] moneyList) {
		if (item == null || moneyList == null)
			return;
		// Acts only from the goods-sell, player-equip or goods-purchase UI types.
		if (!(ui.getType() == UIAction.GOODSSELL_TYPE_68 || ui.getType() == UIAction.PLAYEREQUIP_TYPE_207 || ui.getType() == UIAction.GOODSPURCHASE_TYPE_96))
			return;

		int result = doGoodsAutoProvideMsg(item, quantity, moneyList);
		// 0,成功.1,价钱波动上下10%. 2,超过10%的波动.
		if (result <= 0) {
			if (ui.getType() == UIAction.PLAYEREQUIP_TYPE_207 || ui.getType() == UIAction.GOODSSELL_TYPE_68)
				UIHandler.updateDataToPlayerEquipUI(ui, GameWorld.myPlayer, false);
			else if (ui.getType() == UIAction.GOODSPURCHASE_TYPE_96)
				UIHandler.updateDataToMyPlayerBag(ui, GameWorld.myPlayer);
		} else {
			String alertS = Utilities.manageString("售出:%U 价格: %U", new String[] { item.name + GameText.getText(64) + moneyList[2] + "\n",
					moneyList[0] + Model.getMoneyText(Model.MONEY1) + "," + moneyList[1] + Model.getMoneyText(Model.MONEY3) + "\n"});
			if (result == 1) {
				alertS += "商品价格可能有10%的波动,成交价格可能略高或略低上述价格.";
			} else if (result == 2) {
				alertS += "商品价格波动超过10%,请重新确认成交价格.";
			}
			String[] menuS = { GameText.getText(23), GameText.getText(125), GameText.getText(4) };
			UIHandler.createAreaMessageWin(alertS, menuS, new Object[] {item, moneyList}, UIAction.getUIActionInstance(), (byte) 0, ui);
		}
	}

	/** "物品求购"点击出售按钮的提交 */
	public static boolean doGoodsProvideMsg(UIHandler ui, ShopItem item, int quantity) {
		boolean result = false;
		if (!SafeLock.doSafeLockVerify())
			return result;
		if (item == null)
			return result;

		// A quantity of 0 or less means the player is asked; for a single item or an empty form,
		// the quantity falls back to 1 below.
		if (quantity <= 0) {
			int num = item.quantity;
			if (num > 1) {
				GameForm gform = GameForm.createGoodsProvideForm(num, 26, 4);
				Message msg = GameForm.waitForGameForm(gform);
				if (msg == null)
					return result;
				quantity = msg.getInt();
			}
		}
		if (quantity <= 0)
			quantity = 1;
		Message msg = MsgHandler.createGoodsProvideMsg(item.goodId, quantity);
		if (MsgHandler.waitForRequest(msg)) {
			// Example: an order for 10 supplied with 4 keeps 6; supplying 10 or more sets the
			// delete bit instead.
			if (item.quantity <= quantity) {
				item.setStatusBit(true, Define.STATUS_DELETE_512);
			} else {
				item.quantity -= quantity;
			}
			if (ui != null)
				ui.notifyLayerAction(UIAction.UI_ACTION_UPDATE_UILIST_113);

			result = true;
		}
		return result;
	}

	/* 自动供应求购 */
	public static int doGoodsAutoProvideMsg(Item item, int quantity, int[] moneyList) {
		// Returns -1 when the item is missing, the request fails or no reply arrives. Otherwise it
		// returns the server's result byte; count, gold and coin are always read after it.
		int result = -1;
		if (item == null)
			return result;
		Message msg = MsgHandler.createGoodsAutoProvide(item, quantity, moneyList);
		if (!MsgHandler.waitForRequest(msg))
			return result;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return result;
		result = msg.getByte();
		short num = msg.getShort();
		int gold = msg.getInt();
		int coin = msg.getInt();
		// Result 0 means the sale went through: the counted items leave the bag slot, gold and
		// coin are added, and an alert is shown. Results 1 and 2 only fill moneyList for the quote
		// dialog.
		if (result == 0) {
			Player myPlayer = GameWorld.myPlayer;
			if (myPlayer == null)
				return -1;
			PlayerBag bag = myPlayer.bag;
			if (bag == null)
				return -1;
			bag.removeBagItemByPos(item.slotPos, num);
			myPlayer.addValue(Model.MONEY1, gold);
			myPlayer.addValue(Model.MONEY3, coin);

			// Only non-zero amounts appear in the alert text.
			String friStr = gold > 0 ? Model.getMoneyText(Model.MONEY1) + gold + ' ' : "";
			friStr += coin > 0 ? Model.getMoneyText(Model.MONEY3) + coin + ' ' : "";
			UIHandler.alertMessage(Utilities.manageString("自动供应物品%U个,获得%U", new String[] { num + "", friStr }));
		} else if (result == 1 || result == 2) {
			moneyList[0] = gold;
			moneyList[1] = coin;
			moneyList[2] = num;
		}
		return result;
	}

	// 我的求购列表
	public static Vector doGoodsPurchaseMyListMsg() {
		Message msg = MsgHandler.createGoodsPurchaseMyList();
		Vector itemList = null;
		if (!MsgHandler.waitForRequest(msg))
			return itemList;

		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return itemList;
		itemList = new Vector();
		byte num = msg.getByte();
		for (int i = 0; i < num; i++) {
			// isMy true makes each quantity the full ordered amount, which doGoodsPurchaseGetMsg
			// relies on.
			itemList.addElement(ShopItem.fromBytesGoodsPurchaseItem(msg, true));
		}
		GameWorld.doGetItemSuit(itemList);
		return itemList;
	}

	/** 获取类型查找 */
	public static Object[] doGoodsPurchaseTypeListMsg(int type) {
		Object[] result = null;
		Message msg = MsgHandler.createGoodsPurchaseTypeList(type);
		if (!MsgHandler.waitForRequest(msg))
			return result;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return result;
		Vector itemList = new Vector();
		short num = 0;
		// Each entry holds only attribute block 2. A read failure keeps the entries parsed so far.
		try {
			num = msg.getShort();
			ShopItem t;
			for (int i = 0; i < num; i++) {
				t = new ShopItem();
				fromBytesAtts2(t, msg);
				itemList.addElement(t);
			}
		} catch (Exception e) {
		}

		result = new Object[] {itemList, new Integer(num)};
		return result;
	}

	/** "物品求购"点击求购按钮的提交 */
	public static boolean doGoodsPurchaseSubmitMsg(Item item, int gold, int coin, int quantity) {
		// Rejects a null item, a price where both gold and coin are 0 or less, or a quantity of 0
		// or less.
		if (item == null || (gold <= 0 && coin <= 0) || quantity <= 0)
			return false;
		boolean result = false;

		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer == null)
			return result;

		Message msg = MsgHandler.createGoodsPurchaseSubmit(item.id, (short) quantity, gold, coin);
		if (MsgHandler.waitForRequest(msg)) {
			// The deduction is the unit price times quantity. Example: gold 5 with quantity 4
			// subtracts 20 from MONEY1.
			myPlayer.addValue(Model.MONEY1, -gold * quantity);
			myPlayer.addValue(Model.MONEY3, -coin * quantity);
			result = true;
		}
		return result;
	}

	/** 我的"求购"里的取消按钮提交 */
	public static boolean doGoodsPurchaseCancelMsg(ShopItem my) {
		if (!SafeLock.doSafeLockVerify())
			return false;
		if (my == null)
			return false;
		boolean result = false;
		Message msg = MsgHandler.createGoodsPurchaseCancel(my.goodId);
		if (MsgHandler.waitForRequest(msg)) {
			// Only the local list entry is removed; no money is returned locally.
			GameWorld.shopList.removeElement(my);
			result = true;
		}
		return result;
	}

	/** 我的"求购"里的收件按钮提交 */
	public static boolean doGoodsPurchaseGetMsg(ShopItem my) {
		if (!SafeLock.doSafeLockVerify())
			return false;
		if (my == null)
			return false;
		boolean result = false;
		Message msg = MsgHandler.createGoodsPurchaseGet(my.goodId);
		if (MsgHandler.waitForRequest(msg)) {
			// Example: an order of 10 with 3 received keeps the entry with quantity 7 and the
			// received count reset to 0; if everything was received, the entry is removed.
			if (my.goodPurchaseCount >= my.quantity)
				GameWorld.shopList.removeElement(my);
			else {
				my.quantity -= my.goodPurchaseCount;
				my.goodPurchaseCount = 0;
			}
			result = true;
		}
		return result;
	}

	/** 物品按钮事件 */
	public static boolean doGoodMenuButton(UIHandler ui, Item item, int type) {
		// Routes a menu event to the matching trade call and always returns true; event types not
		// listed do nothing. Several branches cast the item to ShopItem.
		UIObject uio = ui.getUIObject();
		switch (type) {
		//仓库
		case UIAction.ACTION_YARDFORM_CANCEL_902:
		case UIAction.ACTION_YARDFORM_OK_903:
			UIAction.doMenuButton(ui, type, null);
			break;
		case UIAction.ACTION_GOODS_EVENT_11092: // 出售
			// Opens the hand-sell form for the item's full stack, bound to this UI and item.
			if (item != null)
				GameForm.createGoodsHandSellForm(item.quantity).setUI(ui).setItem(item);
			// 物品收件
			break;
		case UIAction.ACTION_GOODS_EVENT_11093: // 取消挂售
			// On success the entry leaves the current page and the list is redrawn.
			if (doGoodsSellRetrieveMsg((ShopItem) item)) {
				uio.removePageObj(item);
				ui.notifyLayerAction(UIAction.UI_ACTION_UPDATE_UILIST_108);
			}

			break;
		// 物品求购
		case UIAction.ACTION_GOODS_EVENT_11124: // 出售
			doGoodsProvideMsg(ui, (ShopItem) item, 0);

			break;
		case UIAction.ACTION_GOODS_EVENT_11120: // 购买
			// A successful exchange purchase marks the entry deleted and refreshes the list.
			if (doGoodsSellBuyMsg((ShopItem) item)) {
				item.setStatusBit(true, Define.STATUS_DELETE_512);
				ui.notifyLayerAction(UIAction.UI_ACTION_UPDATE_UILIST_113);
				UIHandler.alertMessage("恭喜您", "交易所物品购买成功!");
			}
			break;
		case UIAction.ACTION_GOODS_EVENT_11121: // 求购
			if (item != null)
				GameForm.createGoodsPurchaseForm().setUI(ui);// 发布求购订单
			break;
		case UIAction.ACTION_GOODS_EVENT_11122: // 求购界面的收件
			if (doGoodsPurchaseGetMsg((ShopItem) item))
				UIHandler.updateDataToGoodsPurchase(ui, true);
			break;
		case UIAction.ACTION_GOODS_EVENT_11123: // 求购界面的取消
			if (doGoodsPurchaseCancelMsg((ShopItem) item))
				UIHandler.updateDataToGoodsPurchase(ui, true);

			break;
		case UIAction.ACTION_GOODS_EVENT_11105: // 物品界面点击宠物详细按钮
			GameWorld.doGoodPetDetail(item, ui);
			break;
		}

		return true;
	}
	
	
	/** 发布求购订单内部的确认 */
	public static boolean doGoodPublishOrder(Object obj, UIHandler ui) {
		boolean result = false;
		// Reads gold, coin and count as three ints from the purchase form. It submits only when a
		// price is positive, the count is positive and obj is an Item, and it refreshes the money
		// display after a successful submit.
		Message msg = GameForm.getInputMsg(GameForm.FORM_GOODS_PURCHASE);
		if (msg == null)
			return result;
		int gold = msg.getInt();
		int coin = msg.getInt();
		int num = msg.getInt();
		if ((gold > 0 || coin > 0) && num > 0 && obj != null) {
			if (obj instanceof Item) {
				result = doGoodsPurchaseSubmitMsg((Item) obj, gold, coin, num);
				if (result) {
					UIHandler.updateDataToPlayerMoney(ui, GameWorld.myPlayer, true);
					UIHandler.alertMessage("发布订单成功!");
				}

			}
		}

		return result;
	}
}
