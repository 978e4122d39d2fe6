/*
 * Tests the chat window in the emulator: the world is entered once for the class, and open()
 * reopens the chat from the main menu before each test. The tests run in name order and share the
 * player's money and the private-chat targets that earlier tests leave behind. lineMenu walks the
 * focus down with the phone keys until a line of the wanted channel is focused, then fires it to
 * reach the sender's menu. The other helpers read the list window and the target label from the
 * current chat UI.
 */
package com.hz.ui;

import static com.hz.ui.ListPlayerJobsTest.closeAll;
import static com.hz.ui.ListPlayerJobsTest.menu;
import static com.hz.ui.ListPlayerJobsTest.pick;
import static com.hz.ui.ListPlayerJobsTest.pickAndClose;
import static com.hz.ui.ListPlayerJobsTest.text;
import static com.hz.ui.ListPlayerJobsTest.waitTop;
import static com.hz.ui.ShopJobsTest.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hz.Emulator;
import com.hz.common.Utilities;
import com.hz.gui.GChatLine;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameWorld;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The chat window: pushed lines on their tabs, a line's menu, the private-chat target. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTest {

	/**
	 * The chat UI of the current test, set by open and read by every helper.
	 */
	static UIHandler chat;

	@BeforeClass
	public static void enter() throws Exception {
		Emulator.enterWorld();
	}

	/** Each test starts in the chat window, opened from the main menu. */
	@Before
	public void open() throws Exception {
		closeAll();
		menu("聊天");
		chat = waitTop(UIHandler.UI_CHAT);
	}

	/**
	 * The window whose children are the shown chat lines, one widget per line.
	 */
	static GWindow lines() {
		return chat.getGWindowByEventType(UIHandler.EVENT_LIST);
	}

	/** Opens the sender's menu of a shown line of the channel. */
	static void lineMenu(final int channel) throws Exception {
		waitTop(UIHandler.UI_CHAT);
		// Sixty presses bound the search; each press waits until the focus moves or a frame has
		// run, so a focus that never moves still counts down to the AssertionError.
		for (int i = 0; i < 60; i++) {
			final GWidget f = chat.focus;
			// Both the current focus and settled(chat) must be a line of the channel, so the fire
			// key is not sent while a different widget is reported.
			if (isLine(f, channel) && isLine(ListPlayerJobsTest.settled(chat), channel)) {
				Emulator.key(Utilities.KEY_FIRE);
				waitTop(UIAction.PLAYER_MENU_TYPE_1001);
				return;
			}
			Emulator.key(Utilities.KEY_DOWN);
			Emulator.keysHandled(() -> chat.focus != f);
		}
		throw new AssertionError("no line of channel " + channel);
	}

	static boolean isLine(GWidget w, int channel) {
		// The channel comes from the ChatMsg the line widget carries; any other widget, or null,
		// gives false.
		return w instanceof GChatLine && ((ChatMsg) w.getObj()).channel == channel;
	}

	static String target() {
		return ((GLabel) chat.getGWidgetByEventType(UIHandler.EVENT_CHAT_TARGET)).getText();
	}

	@Test
	public void a_pushedLinesShowOnTheirTabs() throws Exception {
		int pushed = 0; // the lines pushed (once) with entering the world; system lines come from other jobs
		for (int i = 0; i < ChatMsg.allChatMsg.size(); i++) {
			// Lines of channel 6 are left out of the count.
			pushed += ((ChatMsg) ChatMsg.allChatMsg.elementAt(i)).channel != 6 ? 1 : 0;
		}
		assertEquals(3, pushed);
		assertTrue(ChatMsg.isTabStatus(5));
		Emulator.waitFor(() -> lines().getChildNum() >= 3);
		ChatMsg newest = (ChatMsg) ChatMsg.allChatMsg.elementAt(0);
		// allChatMsg holds the newest line at index 0, and the list shows that line first.
		assertTrue(lines().getJavaChild(0).getObj() == newest);
		assertTrue(newest.getTextTotalHeight() > 0);
		pick("私聊");
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				// intValue1 of the chat's UIObject holds the selected tab, and it is 5 once 私聊 is
				// picked.
				return chat.getUIObject().intValue1 == 5;
			}
		});
		assertEquals("私聊", ((GLabel) ListPlayerJobsTest.settled(chat)).getText()); // the focus stays on the tab
		for (int i = 0; i < lines().getChildNum(); i++) {
			assertEquals(5, ((ChatMsg) lines().getJavaChild(i).getObj()).channel);
		}
		assertTrue(((ChatMsg) lines().getJavaChild(0).getObj()).getChatMsgUIText().indexOf("【密】") >= 0);
		// Picking 综合 again puts the tab back before the next test.
		pick("综合");
	}

	@Test
	public void b_lineViewsItemsPetMissionAndGrabsRedPacket() throws Exception {
		lineMenu(1);
		pick("查看道具");
		UIHandler items = waitTop(13);
		assertTrue(text(items).indexOf("青铜剑") >= 0);
		pick("小白狐");
		waitTop(UIHandler.UI_PET);
		Emulator.key(Utilities.KEY_SOFT_RIGHT);
		waitTop(13);
		pickAndClose(com.hz.main.GameText.getText(4));

		lineMenu(1);
		pick("查看任务");
		assertTrue(text(waitTop(14)).indexOf("去村外消灭野狼") >= 0);
		pickAndClose(com.hz.main.GameText.getText(4));

		lineMenu(1);
		pick("抢红包");
		alert("恭喜获得黄金红包：88");
		// The grab adds 88 to money1, so money1 stood at 10000 before this test.
		assertEquals(10088, GameWorld.myPlayer.money1);
	}

	@Test
	public void c_privateChatTargetDropdown() throws Exception {
		lineMenu(2);
		// Replying to a line makes its sender the private-chat target, and a second reply to
		// another sender replaces the shown target.
		pickAndClose("回复");
		waitTop(UIHandler.UI_CHAT);
		assertEquals("私聊对象：路人甲", target());
		lineMenu(5);
		pickAndClose("回复");
		waitTop(UIHandler.UI_CHAT);
		assertEquals("私聊对象：摊主乙", target());
		pick("私聊对象：摊主乙");
		UIHandler list = waitTop(UIHandler.UI_CHAT_TARGET);
		// Both senders replied to are in the target list, so picking 路人甲 switches back to the
		// earlier one.
		assertEquals(2, ((java.util.Vector) list.getObj()).size());
		pickAndClose("路人甲");
		assertEquals("私聊对象：路人甲", target());
	}

	@Test
	public void d_lineViewsCountryAndBlueDiamondOfferPlayerViewsCard() throws Exception {
		lineMenu(1);
		pick("查看国家");
		assertTrue(text(waitTop(UIHandler.UI_COUNTRY)).startsWith("国王：曹操"));
		// open() is called directly to get a fresh chat window between the country view and the
		// next line menu.
		open();
		lineMenu(1);
		pick("蓝钻激活");
		waitTop(33);
		closeAll();
		PlayerMenuTest.near("路人甲");
		pick("查看名片");
		alert("称号:江湖新人");
	}
}
