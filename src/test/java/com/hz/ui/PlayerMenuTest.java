package com.hz.ui;

import static com.hz.ui.ListPlayerJobsTest.closeAll;
import static com.hz.ui.ListPlayerJobsTest.menu;
import static com.hz.ui.ListPlayerJobsTest.top;
import static com.hz.ui.ListPlayerJobsTest.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import com.hz.Emulator;
import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.gui.GLabel;
import com.hz.gui.GWindow;
import com.hz.main.GameWorld;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.Server;

/** The player menu, relations, inspecting a player and the team, as a user reaches them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayerMenuTest {

	static Player me;
	static int mark;

	@BeforeClass
	public static void enter() throws Exception {
		Emulator.enterWorld();
		me = GameWorld.myPlayer;
	}

	@Before
	public void tidy() throws Exception {
		closeAll();
	}

	/** Picks the entry whose text starts with text. */
	static void pick(String text) throws Exception {
		ListPlayerJobsTest.focus(text, true, 1, true);
	}

	/** Opens the player menu of a player picked in the near list (the world). */
	static UIHandler near(String name) throws Exception {
		menu("附近玩家");
		waitTop(UIHandler.UI_NEAR_LIST);
		pick(name);
		return waitTop(UIAction.PLAYER_MENU_TYPE_1001);
	}

	/** The text of the alert shown, which is then closed. */
	static String alert() throws Exception {
		final UIHandler ui = waitTop(UIHandler.UI_ALERT);
		String text = ((GLabel) ui.getGWidgetByEventType(UIHandler.EVENT_TEXT)).getText();
		Emulator.key(Utilities.KEY_FIRE);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return top() != ui;
			}
		});
		return text;
	}

	static boolean wasSent(String request) {
		for (int i = mark; i < Server.requests.size(); i++) {
			if (((String) Server.requests.get(i)).startsWith(request)) {
				return true;
			}
		}
		return false;
	}

	/** Waits until a request starting with request ("id body-hex") came since the last mark. */
	static void sent(final String request) throws Exception {
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return wasSent(request);
			}
		});
		mark = Server.requests.size();
	}

	/** Opens the relations window and waits for its first page. */
	static UIHandler relations() throws Exception {
		menu("好友");
		UIHandler ui = waitTop(UIHandler.UI_RELATION);
		shown(ui, 3, "好友甲(25级 在线)");
		return ui;
	}

	/** Waits until the relation list shows n rows, the first being first. */
	static void shown(final UIHandler ui, final int n, final String first) throws Exception {
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				GWindow list = ui.getGWindowByEventType(UIHandler.EVENT_LIST);
				return page(ui) != null && page(ui).size() == n && list.getChildNum() == n
						&& first.equals(row(ui, 0));
			}
		});
	}

	/** Waits until the team pushed makes my leader id. */
	static void leaderIs(final int id) throws Exception {
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return me.getLeaderID() == id;
			}
		});
	}

	static Vector page(UIHandler ui) {
		return ui.getUIObject().pageList;
	}

	static String row(UIHandler ui, int i) {
		return ((GLabel) ui.getGWindowByEventType(UIHandler.EVENT_LIST).getJavaChild(i)).getText();
	}

	@Test
	public void a_playerInTheWorldIsAddedAsFriendAndBlocked() throws Exception {
		mark = Server.requests.size();
		assertSame(GameWorld.getModel(2), near("路人甲").getObj());
		pick("加为好友");
		assertEquals("成功加为好友", alert());
		sent("18001 0000000002");
		pick("路人甲");
		waitTop(UIAction.PLAYER_MENU_TYPE_1001);
		pick("黑名单");
		assertEquals("成功屏蔽玩家", alert());
		sent("18001 0100000002");
		closeAll();
	}

	@Test
	public void b_relationListsShowEachTabsRows() throws Exception {
		UIHandler rel = relations();
		assertEquals(3, page(rel).size());
		assertEquals("好友甲(25级 在线)", row(rel, 0));
		assertEquals("摊主乙(35级 离线)", row(rel, 1));
		assertEquals(13, ((ListPlayer) page(rel).elementAt(0)).getVipLevel());
		assertEquals(61, ((ListPlayer) page(rel).elementAt(2)).getVipLevel());
		String[] tabs = { "黑名单", "师徒", "密友", "导师" };
		String[] first = { "骗子丁(20级 在线)", "老师傅(60级 在线 师父)", "密友(25级 在线)", "老师傅(60级 在线)" };
		for (int i = 0; i < tabs.length; i++) {
			pick(tabs[i]);
			shown(rel, 2, first[i]);
		}
		closeAll();
	}

	@Test
	public void c_friendRemarkRemoveAndUnblock() throws Exception {
		mark = Server.requests.size();
		UIHandler rel = relations();
		pick("好友甲");
		waitTop(UIAction.PLAYER_MENU_TYPE_1001);
		pick("修改备注");
		Emulator.submitForm(new String[] { "老友" });
		sent("13548 0006e88081e58f8b00000002");
		sent("18007 000a0000");
		assertEquals("修改备注成功", alert());
		pick("好友甲");
		waitTop(UIAction.PLAYER_MENU_TYPE_1001);
		pick("删除好友");
		assertEquals("删除好友成功！", alert());
		assertTrue(wasSent("18004 0000000002"));
		sent("18007 000a0000"); // the page is loaded again
		pick("黑名单");
		shown(rel, 2, "骗子丁(20级 在线)");
		pick("骗子丁");
		waitTop(UIAction.PLAYER_MENU_TYPE_1001);
		pick("移出黑名单");
		assertEquals("取消屏蔽成功！", alert());
		sent("18004 0100000005");
		assertSame(rel, top());
		closeAll();
	}

	/** Dissolving asks first: "no" sends nothing, "yes" sends and sets the master flag from the reply. */
	@Test
	public void d_masterAddAndDissolve() throws Exception {
		byte flag = me.masterFlag;
		near("路人甲");
		mark = Server.requests.size();
		pick("收徒");
		assertTrue(alert().startsWith("成功向对方发送拜师请求"));
		sent("18005 00000002");
		closeAll();
		UIHandler rel = relations();
		pick("师徒");
		shown(rel, 2, "老师傅(60级 在线 师父)");
		for (int answer = 0; answer < 2; answer++) {
			pick("老师傅");
			waitTop(UIAction.PLAYER_MENU_TYPE_1001);
			pick("解除师徒");
			waitTop(UIHandler.UI_TWICE_SURE);
			pick(answer == 0 ? "否" : "是");
			if (answer == 0) {
				waitTop(UIHandler.UI_RELATION);
				assertFalse(wasSent("18006"));
			}
		}
		assertEquals("解除师徒成功", alert());
		sent("18006 000007d1");
		assertEquals(1, me.masterFlag); // from the reply, not the request
		me.masterFlag = flag;
		closeAll();
	}

	@Test
	public void e_inspectPlayerAndPetAndOfflinePlayer() throws Exception {
		near("路人甲");
		pick("查看资料");
		final UIHandler info = waitTop(UIHandler.UI_PLAYER_INFO);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return info.getFrameContainer().getObj() != null;
			}
		});
		assertEquals("路人甲", ((Player) info.getFrameContainer().getObj()).getName());
		mark = Server.requests.size();
		pick("查看宠物");
		waitTop(UIHandler.UI_PET);
		sent("18016 0400000002");
		closeAll();
		near("摊主乙");
		pick("查看资料");
		assertEquals("对方不在线不能查看信息!", alert());
		closeAll();
	}

	/** Invite, kick, dismiss, invite, hand over the lead, join; dismissing or leaving without the right role sends nothing. */
	@Test
	public void f_teamInviteKickDismissLeadLeaveJoin() throws Exception {
		mark = Server.requests.size();
		UIHandler team = invite();
		int rows = team.getUIObject().tempObjList.size();
		assertTrue(me.hasMemberById(2) && me.hasMemberById(3));
		pick("踢出队员");
		waitTop(UIAction.TEAM_KICK);
		pick("摊主乙");
		assertEquals("成功踢除队员", alert());
		sent("18011 0400000003");
		assertEquals(rows - 1, team.getUIObject().tempObjList.size());
		assertFalse(me.hasMemberById(3));
		pick("解散队伍");
		assertEquals("成功解散队伍!", alert());
		sent("18011 0300000000");
		assertFalse(me.isPlayerTeam());
		closeAll();
		invite();
		pick("移交队长");
		waitTop(UIAction.TEAM_LEADER);
		pick("路人甲");
		sent("18011 0200000002");
		leaderIs(2);
		pick("解散队伍");
		assertEquals("你不是队长不能解散队伍!", alert());
		pick("离开队伍");
		assertEquals("成功离开队伍!", alert());
		sent("18012");
		assertFalse(me.isPlayerTeam());
		pick("离开队伍");
		assertEquals("你不在队伍中无需离开!", alert());
		assertFalse(wasSent("18012"));
		closeAll();
		near("路人甲");
		pick("申请入队");
		sent("18010 0200000002");
		leaderIs(2);
		closeAll();
		menu("队伍");
		waitTop(UIHandler.UI_TEAM);
		pick("离开队伍");
		alert();
		closeAll();
	}

	/** Invites 路人甲 from the world and opens the team window once the team is pushed. */
	static UIHandler invite() throws Exception {
		near("路人甲");
		pick("邀请组队");
		sent("18010 0100000002");
		closeAll();
		leaderIs(1);
		menu("队伍");
		return waitTop(UIHandler.UI_TEAM);
	}

	/** The safe lock is asked before adding: a refused password sends no request; an unknown name shows the error. */
	@Test
	public void g_safeLockGateAndServerError() throws Exception {
		int setting = GameWorld.loginSetting;
		GameWorld.loginSetting |= 6;
		try {
			near("路人甲");
			mark = Server.requests.size();
			pick("加为好友");
			Emulator.submitForm(new String[] { "000000" });
			assertEquals("安全锁密码错误！", alert());
			sent("10009 0006303030303030");
			assertFalse(wasSent("18001"));
			closeAll();
			near("路人甲");
			pick("加为好友");
			Emulator.submitForm(new String[] { "123456" });
			sent("10009");
			sent("18001 0000000002");
			assertEquals("成功加为好友", alert());
		} finally {
			GameWorld.loginSetting = setting;
		}
		closeAll();
		relations();
		pick("按昵称加好友");
		Emulator.submitForm(new String[] { "bad" });
		assertEquals("查无此人", alert());
		assertEquals(UIHandler.UI_RELATION, top().getType());
		closeAll();
	}
}
