/*
 * Drives the shop, stall, trading-house, purchase-order and recharge screens through the emulator
 * against the test server. Each test checks the bag counts and money of the player who entered the
 * world. The tests run in name order and share that player's bag and money, so later totals depend
 * on earlier tests. Each test starts with every UI closed. count and label read the bag, alert
 * checks an alert's opening text and closes it, shows polls the top UI until it has the wanted
 * type, sub type and entry count, and frames lets the game run for steps that should show nothing.
 */
package com.hz.ui;

import static com.hz.ui.ListPlayerJobsTest.closeAll;
import static com.hz.ui.ListPlayerJobsTest.menu;
import static com.hz.ui.ListPlayerJobsTest.page;
import static com.hz.ui.ListPlayerJobsTest.pick;
import static com.hz.ui.ListPlayerJobsTest.sure;
import static com.hz.ui.ListPlayerJobsTest.text;
import static com.hz.ui.ListPlayerJobsTest.top;
import static com.hz.ui.ListPlayerJobsTest.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.TextField;

import com.hz.Emulator;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.gui.GLabel;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameWorld;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Shops, stalls, trading house, purchase orders and recharge as a user reaches them, then their rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopJobsTest {

	static Player me;

	@BeforeClass
	public static void enter() throws Exception {
		Emulator.enterWorld();
		me = GameWorld.myPlayer;
	}

	/**
	 * The number of items with the id, as the bag counts them.
	 */
	static int count(int id) {
		return me.bag.getItemNumByID(id);
	}

	/** The shown text of the first bag item with the id. */
	static String label(int id) {
		// Scans bag slots from BAG_START up to, but not including, STORE_START, so store items
		// never match; returns null when no item has the id. The text returned is the one list
		// rows show, so it can be passed to pick.
		for (int i = PlayerBag.BAG_START; i < PlayerBag.STORE_START; i++) {
			Item item = me.bag.getItem(i);
			if (item != null && item.id == id) {
				return UIHandler.getObjText(item);
			}
		}
		return null;
	}

	static void alert(String start) throws Exception {
		final UIHandler ui = waitTop(UIHandler.UI_ALERT);
		// On failure the message is the alert's full text.
		assertTrue(text(ui), text(ui).startsWith(start));
		Emulator.key(Utilities.KEY_FIRE);
		Emulator.waitFor(new Emulator.Condition() {
			// Waits until the closed alert has left the top, so the next step never sees it.
			public boolean done() {
				return top() != ui;
			}
		});
	}

	/** Picks the row of the shop and 购买 in its menu. */
	static void buy(String row) throws Exception {
		pick(row);
		waitTop(UIAction.SHOP_ITEM_MENU_TYPE_244);
		pick("购买");
	}

	/** Lets the game thread run a few frames (for steps that must show nothing). */
	static void frames() throws Exception {
		// The frame counter must rise by more than 5 from this read, so at least six frames pass.
		// The wait also lasts as long as any form is still open.
		final int n = GameCanvas.gCounter + 5;
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return GameCanvas.gCounter > n && GameForm.currentForm == null;
			}
		});
	}

	/** Waits until the top UI is of the type and sub type and shows n entries. */
	static UIHandler shows(final int type, final int sub, final int n) throws Exception {
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				UIHandler t = top();
				// Uses pageList when it is set and tempObjList otherwise; with no top UI the list
				// is null and the condition stays false.
				Vector v = t == null ? null : t.uiObject.pageList != null ? t.uiObject.pageList : t.uiObject.tempObjList;
				return v != null && t.getType() == type && t.getSubType() == sub && v.size() == n;
			}
		});
		return top();
	}

	@Before
	public void tidy() throws Exception {
		closeAll();
	}

	@Test
	public void a_npcShopBuysAndSells() throws Exception {
		// The free bag position before buying, where the coat is expected to land; it is read back
		// after the bag opens.
		int coats = count(1002), slot = me.bag.getFreeBagPos();
		menu("商城");
		UIHandler shop = shows(UIHandler.UI_SHOP, 0, 4);
		buy("布衣");
		Emulator.submitForm(new String[] { "1" });
		alert("成功购买");
		assertEquals(coats + 1, count(1002));
		// An absolute amount that holds only for the money the log-in gives and for this test
		// running first in the class.
		assertEquals(29700, me.get(Model.MONEY3));
		// the money line shows the money after buying
		assertTrue(((GLabel) shop.getGWidgetByEventType(UIHandler.EVENT_MONEY)).getText().endsWith("铜币29700"));
		closeAll();
		Emulator.key(Utilities.BAG_KEY);
		waitTop(UIHandler.UI_EQUIP);
		assertFalse(me.bag.getItem(slot).isTimeItemTimeOut()); // a permanent item: no "(已过期)" in the bag
		closeAll();
		menu("商城");
		pick("出售");
		waitTop(UIAction.SHOP_SELL_MENU_TYPE_241);
		pick(label(1002));
		alert("成功卖出");
		assertEquals(coats, count(1002));
	}

	@Test
	public void b_stallOpenViewAndBuy() throws Exception {
		// The item in bag slot 30 is the one put on the stall.
		Item potion = me.bag.getItem(30);
		menu("摆摊");
		int rows = waitTop(UIAction.STALL_MENU_TYPE_242).getFrameContainer().getChildNum();
		pick(UIHandler.getObjText(potion));
		// The first field is the quantity: the listed ShopItem's quantity of 2 is checked below.
		Emulator.submitForm(new String[] { "2", "0", "8" });
		// the item listed leaves the menu, which lists the other items only
		assertEquals(rows - 1, waitTop(UIAction.STALL_MENU_TYPE_242).getFrameContainer().getChildNum());
		pick("开始摆摊(1)");
		Emulator.submitForm(new String[] { "药摊" });
		waitTop(UIHandler.UI_ALERT);
		// The finally block clears shop mode and the item lock, so later tests can use the bag and
		// the world normally.
		try {
			assertTrue(me.isShopMode() && potion.isShopLocked());
			assertEquals(2, ((ShopItem) GameWorld.shopList.elementAt(0)).quantity);
			closeAll();
			final int swords = count(1001);
			menu("附近玩家");
			pick("摊主乙");
			waitTop(UIAction.PLAYER_MENU_TYPE_1001);
			pick("查看摊位");
			shows(UIHandler.UI_SHOP, 1, 2);
			buy("青铜剑");
			Emulator.submitForm(new String[] { "1" });
			// The count rises when the bag update arrives; the assertion after it pins the rise at
			// exactly one.
			Emulator.waitFor(() -> count(1001) > swords);
			assertEquals(swords + 1, count(1001));
		} finally {
			me.setShopMode(false);
			potion.setShopLocked(false);
		}
	}

	@Test
	public void c_tradingHouseSearchBuyWithdrawAndList() throws Exception {
		menu("交易所");
		// Two items are listed; buying one leaves one on the page.
		UIHandler house = shows(UIAction.GOODSSELL_TYPE_68, 0, 2);
		pick("青铜剑");
		sure(true);
		alert("交易所物品购买成功");
		assertEquals(1, page(house).size());
		pick("我的挂售");
		shows(UIAction.GOODSSELL_TYPE_68, 1, 1);
		pick("小还丹 x5");
		alert("取消挂售成功");
		shows(UIAction.GOODSSELL_TYPE_68, 1, 0);
		// The right soft key returns from the 我的挂售 sub page to the main list, which now has one
		// entry.
		Emulator.key(Utilities.KEY_SOFT_RIGHT);
		shows(UIAction.GOODSSELL_TYPE_68, 0, 1);
		int gems = count(3001);
		pick("挂售物品");
		waitTop(UIAction.PLAYEREQUIP_TYPE_207);
		pick(label(3001));
		Emulator.submitForm(new String[] { "1", "5", "0" });
		alert("挂售成功");
		assertEquals(gems - 1, count(3001));
	}

	@Test
	public void d_purchaseOrdersSupplyCollectCancelPostAndAutoSupply() throws Exception {
		menu("求购");
		UIHandler orders = shows(UIAction.GOODSPURCHASE_TYPE_96, 0, 2);
		// The first entry is the order picked by its row text below.
		final ShopItem gem = (ShopItem) page(orders).elementAt(0);
		pick("红宝石 x10");
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return GameForm.currentForm != null;
			}
		});
		// the form starts at the order's wanted count
		assertEquals("10", ((TextField) GameForm.currentForm.get(0)).getString());
		Emulator.submitForm(new String[] { "3" });
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				// Supplying 3 of the 10 wanted leaves 7 on the order.
				return gem.quantity == 7;
			}
		});
		pick("我的求购");
		UIHandler mine = shows(UIAction.GOODSPURCHASE_TYPE_96, 1, 1);
		final ShopItem letter = (ShopItem) mine.getUIObject().tempObjList.elementAt(0);
		pick("村长的信 x4");
		waitTop(UIAction.ORDER_MENU_TYPE_243);
		pick("收件");
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				// Collecting takes the order from 4 to 3, and the order joins shopList.
				return letter.quantity == 3 && GameWorld.shopList.contains(letter);
			}
		});
		waitTop(UIAction.GOODSPURCHASE_TYPE_96);
		pick("村长的信 x3");
		waitTop(UIAction.ORDER_MENU_TYPE_243);
		pick("取消订单");
		shows(UIAction.GOODSPURCHASE_TYPE_96, 1, 0);
		Emulator.key(Utilities.KEY_SOFT_RIGHT);
		shows(UIAction.GOODSPURCHASE_TYPE_96, 0, 2);
		int coins = me.get(Model.MONEY3);
		pick("发布求购");
		shows(UIAction.GOODSPURCHASE_TYPE_96, 2, 3);
		pick("小还丹");
		Emulator.submitForm(new String[] { "0", "5", "2" });
		alert("发布订单成功");
		// Posting an order with these inputs costs 10 copper.
		assertEquals(coins - 10, me.get(Model.MONEY3));
		Emulator.key(Utilities.KEY_SOFT_RIGHT);
		shows(UIAction.GOODSPURCHASE_TYPE_96, 0, 2);
		int gold = me.get(Model.MONEY1), potions = count(2001);
		pick("自动供应");
		waitTop(UIAction.PLAYEREQUIP_TYPE_207);
		pick(label(2001));
		Emulator.submitForm(new String[] { "1" });
		alert("自动供应物品1个");
		assertEquals(potions - 1, count(2001));
		// Supplying one potion pays 9 gold.
		assertEquals(gold + 9, me.get(Model.MONEY1));
	}

	@Test
	public void e_rechargeListChannelAndMo9StayUnpaid() throws Exception {
		int gold = me.get(Model.MONEY1);
		menu("充值");
		// The pay list shows three channels.
		final UIHandler list = shows(UIHandler.UI_PAY, 0, 3);
		pick("充值卡");
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				// Picking 充值卡 opens a new pay UI, so the wait looks for a different object of the
				// same type.
				return top() != list && top().getType() == UIHandler.UI_PAY;
			}
		});
		shows(UIHandler.UI_PAY, 0, 3);
		pick("充值卡");
		Emulator.submitForm(new String[] { "1234", "5678" });
		alert("订单已提交，尚未支付");
		waitTop(UIHandler.UI_PAY);
		pick("MO9快捷支付");
		sure(true);
		waitTop(UIHandler.UI_PAY);
		// No payment completes, so the gold stays as it was.
		assertEquals(gold, me.get(Model.MONEY1));
	}

	/**
	 * Buying gold-priced goods by more than one asks first (no buys nothing); a price beyond the
	 * balance offers the recharge and buys nothing; one copper-priced unit is bought without asking.
	 */
	@Test
	public void f_shopBuyConfirmsAndChecksMoney() throws Exception {
		int gems = count(3001), gold = me.get(Model.MONEY1);
		menu("商城");
		waitTop(UIHandler.UI_SHOP);
		buy("红宝石");
		Emulator.submitForm(new String[] { "2" });
		// Two rubies cost 20 gold in total, shown in the confirmation.
		assertTrue(text(waitTop(UIHandler.UI_TWICE_SURE)).indexOf("黄金20") > 0);
		sure(false);
		frames();
		buy("红宝石");
		// A count far beyond the balance, which brings up the shortage prompt after confirming.
		Emulator.submitForm(new String[] { "9999" });
		sure(true);
		assertTrue(text(waitTop(UIHandler.UI_TWICE_SURE)).indexOf("黄金不够") >= 0);
		pick(com.hz.main.GameText.getText(4));
		frames();
		// After the shortage prompt the shop is still on top and nothing has been bought or spent.
		assertEquals(UIHandler.UI_SHOP, top().getType());
		assertEquals(gems, count(3001));
		assertEquals(gold, me.get(Model.MONEY1));
	}

	/**
	 * An order needs a unit price and a count: without either nothing is sent or spent. Supplying
	 * with a count of 0 supplies one.
	 */
	@Test
	public void g_purchaseOrderInputRules() throws Exception {
		int coins = me.get(Model.MONEY3);
		menu("求购");
		UIHandler orders = shows(UIAction.GOODSPURCHASE_TYPE_96, 0, 2);
		final ShopItem potion = (ShopItem) page(orders).elementAt(1);
		pick("发布求购");
		final UIHandler post = shows(UIAction.GOODSPURCHASE_TYPE_96, 2, 3);
		// Each row leaves one required field at 0.
		String[][] bad = { { "0", "0", "5" }, { "3", "0", "0" } };
		for (int i = 0; i < bad.length; i++) {
			pick("小还丹");
			Emulator.submitForm(bad[i]);
			frames();
			// A refused order opens nothing, so the post screen stays on top.
			assertEquals(post, top());
		}
		assertEquals(coins, me.get(Model.MONEY3));
		Emulator.key(Utilities.KEY_SOFT_RIGHT);
		shows(UIAction.GOODSPURCHASE_TYPE_96, 0, 2);
		pick("小还丹 x50");
		// A count of 0 supplies one unit, taking the order from 50 to 49.
		Emulator.submitForm(new String[] { "0" });
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return potion.quantity == 49;
			}
		});
		assertFalse(potion.isStatusBit(512));
	}
}
