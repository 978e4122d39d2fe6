package com.hz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import com.hz.Emulator;
import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameWorld;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** ListPlayer's jobs from the main menu against the stand-in server, then the rules they rest on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ListPlayerJobsTest {

	/**
	 * Shared by every test: the tests run in name order and each one sees the player state the
	 * tests before it left.
	 */
	static Player me;

	@BeforeClass
	public static void enter() throws Exception {
		// Enters the world once for the whole class; each test then starts from the world with
		// every UI closed (see tidy).
		Emulator.enterWorld();
		me = GameWorld.myPlayer;
	}

	static UIHandler top() {
		return UIHandler.getTopUI();
	}

	/** The top UI once it is of the type and the game has gone on to a frame (so the code that built it has run). */
	static UIHandler waitTop(final int type) throws Exception {
		Emulator.waitFor(() -> top() != null && top().getType() == type);
		UIHandler ui = top();
		// The frame is read only after the type has matched, so the wait below needs a frame drawn
		// after the UI was seen.
		final int frame = GameCanvas.gCounter;
		Emulator.waitFor(() -> GameCanvas.gCounter > frame);
		return ui;
	}

	/** Waits for a paged list UI and its first page. */
	static UIHandler waitList(int type) throws Exception {
		final UIHandler ui = waitTop(type);
		// The page list is null until the first page has been received.
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return page(ui) != null;
			}
		});
		return ui;
	}

	/**
	 * Moves the key focus of the top UI to the nth widget showing text (when prefix: starting with it)
	 * and fires it when fire, once the focus has settled there.
	 */
	static void focus(String text, boolean prefix, int nth, boolean fire) throws Exception {
		Emulator.waitFor(() -> top() != null && top().focus != null); // drawn once: a key now moves on from the first entry
		final UIHandler ui = top();
		// Bounded at 90 key presses, so an entry that is never shown fails the test instead of
		// hanging it.
		for (int i = 0; i < 90; i++) {
			final GWidget f = ui.focus;
			// nth counts down only when both checks match, so non-matching entries are not
			// counted. Checking the settled focus as well keeps a focus that a redraw moves away
			// from being picked.
			if (shows(f, text, prefix) && shows(settled(ui), text, prefix) && --nth == 0) {
				if (fire) {
					Emulator.key(Utilities.KEY_FIRE);
				}
				return;
			}
			Emulator.key(Utilities.KEY_DOWN);
			// Waits until the focus has left f, so the next pass does not test the same widget
			// again.
			Emulator.keysHandled(() -> ui.focus != f);
		}
		throw new AssertionError("no " + text);
	}

	static boolean shows(GWidget w, String text, boolean prefix) {
		w = w instanceof GContainer ? ((GContainer) w).getJavaChild(0) : w; // a slot: its first label, when shown
		// A hidden label or a widget that is not a label never matches.
		String label = w instanceof GLabel && w.isShow() ? ((GLabel) w).getText() : null;
		return label != null && (prefix ? label.startsWith(text) : label.equals(text));
	}

	/**
	 * The key focus of the UI once the keys pressed have been handled and a frame has been drawn
	 * without moving it (the program may move it on a redraw).
	 */
	static GWidget settled(final UIHandler ui) throws Exception {
		// Keys already queued are handled first, or the focus could still move after this returns.
		Emulator.keysHandled(null);
		final GWidget[] last = new GWidget[1];
		final int[] frame = new int[1];
		Emulator.waitFor(() -> {
			// Done only when the focus is unchanged across a newer frame. A null focus counts as
			// settled once any frame has been drawn.
			if (ui.focus == last[0] && GameCanvas.gCounter > frame[0]) {
				return true;
			}
			// Each change of focus restarts the wait from the current frame.
			if (ui.focus != last[0]) {
				last[0] = ui.focus;
				frame[0] = GameCanvas.gCounter;
			}
			return false;
		});
		return last[0];
	}

	static void focus(String text, boolean fire) throws Exception {
		focus(text, false, 1, fire);
	}

	static void pick(String text) throws Exception {
		focus(text, true);
	}

	/** Fires the entry and waits until its UI has closed. */
	static void pickAndClose(String text) throws Exception {
		// Read before the pick, so the wait ends when this UI is gone and not merely when some
		// other UI was on top.
		final UIHandler ui = top();
		pick(text);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return top() != ui;
			}
		});
	}

	static void menu(String entry) throws Exception {
		Emulator.key(Utilities.KEY_SOFT_LEFT);
		waitTop(UIAction.MAIN_MENU_TYPE_1000);
		pickAndClose(entry);
	}

	/** Answers the top yes/no dialog. */
	static void sure(boolean yes) throws Exception {
		waitTop(UIHandler.UI_TWICE_SURE);
		pickAndClose(yes ? "是" : "否");
	}

	static String text(UIHandler ui) {
		return ((GLabel) ui.getGWidgetByEventType(UIHandler.EVENT_TEXT)).getText();
	}

	@Before
	public void tidy() throws Exception {
		closeAll();
	}

	/** Cancels a form left shown and closes the UIs with the right soft key until the world shows. */
	public static void closeAll() throws Exception {
		Emulator.cancelForm();
		// A form is not a UI here. A close that brings up a form ends the wait and is cancelled
		// below. The loop is capped at 20 closes.
		for (int i = 0; i < 20 && top() != null; i++) {
			final UIHandler ui = top();
			Emulator.key(Utilities.KEY_SOFT_RIGHT);
			Emulator.waitFor(() -> top() != ui || GameForm.currentForm != null);
			Emulator.cancelForm();
		}
	}

	/** The VIP badge in bag slot 17, bought first (蓝钻1个月) when there is none. */
	static Item badge() throws Exception {
		// Only a missing badge is bought. An expired badge in the slot is returned as it is.
		if (GameWorld.myPlayer.bag.getItem(17) == null) {
			menu("开通蓝钻");
			// The screen that 开通蓝钻 opens, listing the VIP options.
			waitTop(33);
			pick("蓝钻1个月");
			sure(true);
			waitTop(UIHandler.UI_ALERT);
			closeAll();
		}
		return GameWorld.myPlayer.bag.getItem(17);
	}

	static Vector page(UIHandler ui) {
		return ui.getUIObject().pageList;
	}

	/** Name on row i of the UI's page, null while the page loads. */
	static String name(UIHandler ui, int i) {
		Vector list = page(ui);
		// Null both while the page loads and for a row past the end of the page.
		return list == null || list.size() <= i ? null : ((Model) list.elementAt(i)).getName();
	}

	static void waitText(final UIHandler ui, final String text) throws Exception {
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return text.equals(text(ui));
			}
		});
	}

	@Test
	public void a_monsterBookShowsPagesAndDetail() throws Exception {
		menu("怪物图鉴");
		UIHandler book = waitList(UIAction.UI_MONSTER_BOOK);
		assertEquals(3, page(book).size());
		// 2 of the 3 entries on the page are done.
		waitText(book, "完成2/3");
		// Taken from the page before the pick. Its info is checked once the detail alert shows.
		ListPlayer bandit = (ListPlayer) page(book).elementAt(1);
		pick("山贼");
		waitTop(UIHandler.UI_ALERT);
		assertEquals("拦路抢劫的山贼", bandit.getInfo());
		Emulator.key(Utilities.KEY_FIRE);
		waitTop(UIAction.UI_MONSTER_BOOK);
		// The 已开启 filter leaves 2 rows, with 山贼 second.
		pick("已开启");
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return "山贼".equals(name(top(), 1)) && page(top()).size() == 2;
			}
		});
	}

	@Test
	public void b_sellMyCharacterAndWithdraw() throws Exception {
		menu("角色出售");
		UIHandler ui = waitTop(UIHandler.UI_ACTOR_SELL);
		// the picked character's info shows whether it is on sale and its price; the buttons act on it (a middle row)
		focus("小法师", true);
		// No 出售 in the info means the character is not on sale.
		Emulator.waitFor(() -> text(ui).startsWith("价格范围(黄金)：100~100000\n小法师(") && !text(ui).contains("出售"));
		pick("出售角色");
		// A price inside the shown range of 100~100000.
		Emulator.submitForm(new String[] { "500" });
		sure(true);
		Emulator.waitFor(() -> text(ui).startsWith("价格范围(黄金)：100~100000\n小法师(")
				&& text(ui).endsWith("状态:出售中  \n出售价格:500黄金"));
		pick("取消出售");
		sure(true);
		waitTop(UIHandler.UI_ACTOR_SELL);
		Emulator.waitFor(() -> text(ui).startsWith("价格范围(黄金)：100~100000\n小法师(") && !text(ui).contains("出售"));
	}

	@Test
	public void c_marketFiltersSearchesInspectsAndBuys() throws Exception {
		menu("角色市场");
		final UIHandler market = waitList(UIAction.UI_ACTOR_MARKET);
		assertEquals(3, page(market).size());
		pick("职业:全部");
		waitTop(38);
		pick(com.hz.core.Define.getJobString((byte) 2));
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return top() == market && "琴师".equals(name(market, 1));
			}
		});
		pick("琴师");
		waitTop(UIAction.PLAYER_MENU_TYPE_1001);
		pick("角色详情");
		waitTop(UIHandler.UI_PLAYER_INFO);
		Emulator.key(Utilities.KEY_SOFT_RIGHT);
		waitTop(UIAction.UI_ACTOR_MARKET);
		pick("仙女");
		waitTop(UIAction.PLAYER_MENU_TYPE_1001);
		// The balance before buying. The wait below then requires exactly 4000 after the purchase.
		final int gold = me.get(Model.MONEY1);
		pick("购买角色");
		sure(true);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return me.get(Model.MONEY1) == 4000 && top() == market;
			}
		});
		assertTrue(gold >= 6000);
		pick("查找");
		Emulator.submitForm(new String[] { "刀客" });
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return "刀客二".equals(name(market, 1));
			}
		});
		// a search that brings no page leaves no rows to pick and no page label
		pick("查找");
		// An empty search term.
		Emulator.submitForm(new String[] { "" });
		Emulator.waitFor(() -> page(market) != null && page(market).isEmpty() && market.getGWindowByEventType(UIHandler.EVENT_LIST).getChildNum() == 0
				&& "".equals(((GLabel) market.getGWidgetByEventType(UIHandler.EVENT_ITEM_NAME)).getText()));
		// a filter chosen after a search searches by the filters again (job 琴师 still chosen)
		pick("性别:不限");
		waitTop(39);
		pick("不限");
		Emulator.waitFor(() -> top() == market && "琴师".equals(name(market, 1)));
	}

	@Test
	public void d_vipBuyInfoAndUpgrade() throws Exception {
		menu("开通蓝钻");
		waitTop(33);
		pick("蓝钻1个月");
		sure(true);
		waitTop(UIHandler.UI_ALERT);
		assertEquals(1, me.getVipLevel());
		assertEquals(9900, me.get(Model.MONEY1));
		// This status bit, the vip level, the balance and the slot-17 badge are all set by the one
		// purchase.
		assertTrue(me.isStatusBit(1024));
		assertNotNull(me.bag.getItem(17));
		closeAll();
		menu("蓝钻特权");
		UIHandler info = waitTop(UIHandler.UI_OPEN_VIP);
		assertEquals(2, info.getUIObject().tempObjList.size());
		pick("升级");
		waitTop(UIHandler.UI_COUNTRY);
		pick("升级至2级");
		sure(true);
		waitTop(UIHandler.UI_ALERT);
		assertEquals("蓝钻等级提升成功", text(top()));
		assertEquals(2, me.getVipLevel2());
		closeAll();
		menu("QQ游戏特权");
		assertEquals(2, ((Vector) waitTop(UIAction.AREA_QQGAME_TYPE_90).getObj()).size());
	}

	@Test
	public void e_quizAnswersAndRewards() throws Exception {
		final int coins = me.get(Model.MONEY3);
		menu("每日答题");
		waitTop(UIAction.MAIN_MENU_TYPE_1000);
		pick("普通答题");
		waitTop(34);
		pick("100级");
		waitTop(UIHandler.UI_TWICE_SURE);
		assertTrue(text(top()).startsWith("回答正确"));
		assertEquals(coins + 100, me.get(Model.MONEY3));
		Emulator.key(Utilities.KEY_FIRE);
		waitTop(34); // the next question
	}

	@Test
	public void f_masterBoardFiltersAndPosts() throws Exception {
		menu("师徒榜");
		final UIHandler board = waitList(UIAction.UI_MASTER_BOARD);
		assertEquals("老师傅", name(board, 0));
		pick("状态:在线");
		waitTop(45);
		pick("离线");
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return top() == board && "隐士".equals(name(board, 0));
			}
		});
		pick("隐士");
		assertEquals("有缘者来", text(waitTop(UIAction.PLAYER_MENU_TYPE_1001)));
		Emulator.key(Utilities.KEY_SOFT_RIGHT);
		waitTop(UIAction.UI_MASTER_BOARD);
		byte level = me.getLevel();
		// Restored in finally, so later tests keep their own level.
		me.setLevel((byte) 40); // posting needs level 40
		try {
			pick("挂名收徒");
			waitTop(35);
			pick("挂名收徒");
			Emulator.submitForm(new String[] { "来者不拒" });
			assertEquals("挂名成功", text(waitTop(UIHandler.UI_ALERT)));
		} finally {
			me.setLevel(level);
		}
	}

	/** Paying checks the balance first: a shortfall offers the recharge screen and buys nothing. */
	@Test
	public void g_vipOptionBeyondTheBalanceIsNotBought() throws Exception {
		int gold = me.get(Model.MONEY1);
		byte vip = me.getVipLevel();
		menu("开通蓝钻");
		waitTop(33);
		pick("蓝钻永久");
		sure(true);
		UIHandler shortfall = waitTop(UIHandler.UI_TWICE_SURE);
		assertTrue(text(shortfall).indexOf("黄金不够") >= 0);
		// The dialog's other entry, not the yes answer: the dialog closes to the world and nothing
		// is bought.
		pick(com.hz.main.GameText.getText(4));
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return top() == null;
			}
		});
		assertEquals(gold, me.get(Model.MONEY1));
		assertEquals(vip, me.getVipLevel());
	}

	/**
	 * The VIP quiz needs time left on the slot-17 badge: an expired badge asks to renew (yes opens
	 * the VIP options, no goes on to the quiz); the super-QQ quiz needs a super-QQ level.
	 */
	@Test
	public void h_quizGates() throws Exception {
		Item badge = badge();
		long expiry = badge.expireTime;
		// Expired one second ago. The old expiry is put back even when a step fails.
		badge.expireTime = System.currentTimeMillis() - 1000;
		try {
			menu("每日答题");
			waitTop(UIAction.MAIN_MENU_TYPE_1000);
			pick("蓝钻答题");
			// Yes to renewing opens the VIP options (33).
			sure(true);
			waitTop(33);
			closeAll();
			menu("每日答题");
			waitTop(UIAction.MAIN_MENU_TYPE_1000);
			pick("蓝钻答题");
			// No goes on to the question screen (34).
			sure(false);
			waitTop(34);
			closeAll();
		} finally {
			badge.expireTime = expiry;
		}
		// A precondition: with level 0 the super-QQ quiz only shows an alert.
		assertEquals(0, me.getSuperQqLevel());
		menu("每日答题");
		waitTop(UIAction.MAIN_MENU_TYPE_1000);
		pick("超级QQ答题");
		assertEquals("超级QQ用户可领取专属礼包", text(waitTop(UIHandler.UI_ALERT)));
	}
}
