package com.hz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hz.Emulator;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.core.Skill;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.main.GameWorld;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The player info screen (hot key 7), its pet and mercenary screens and the team view, driven by keys. */
public class PlayerInfoTest {

	Player me;
	short str, con, wis, cp;
	int money2;

	/**
	 * Runs before every test: the tests here may run in any order, so each one enters the world
	 * and notes the values that restore puts back.
	 */
	@Before
	public void enter() throws Exception {
		Emulator.enterWorld();
		ListPlayerJobsTest.closeAll();
		me = GameWorld.myPlayer;
		str = me.str;
		con = me.con;
		wis = me.wis;
		cp = me.cp;
		money2 = me.get(12);
	}

	@After
	public void restore() throws Exception {
		ListPlayerJobsTest.closeAll();
		me.str = str;
		me.con = con;
		me.wis = wis;
		me.cp = cp;
		me.setMoneyByType((byte) 12, money2);
		me.setPet(null);
		me.restMerList.removeAllElements();
		// A test that joined a team dismisses it and drops the mercenary and members the team push
		// added.
		if (me.isInTeam()) {
			GameWorld.dismissTeam(me.getId());
			me.clearMercenary();
			me.clearMember();
		}
	}

	/** Invites the first player nearby: the server's team push brings 路人甲, 摊主乙 and my mercenary 刀斧手. */
	void joinTeam() throws Exception {
		step(Utilities.KEY_SOFT_LEFT);
		fire(UIAction.MENU_NEAR);
		waitTop(UIHandler.UI_NEAR_LIST);
		fire(UIHandler.EVENT_LIST); // 路人甲
		waitTop(UIAction.PLAYER_MENU_TYPE_1001);
		fire(11008);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return me.getMercenaryById(7) != null;
			}
		});
		ListPlayerJobsTest.closeAll();
	}

	static void step(int key) throws Exception {
		Emulator.key(key);
		Emulator.keysHandled(null);
	}

	/** Whether the key focus of the top UI is on a widget of the event, and stays there over a drawn frame. */
	static boolean at(int event) throws Exception {
		GWidget f = top().focus;
		// The widget must also stay focused over a drawn frame, or a focus the redraw moves on
		// would be fired.
		return f != null && f.getEventType() == event && ListPlayerJobsTest.settled(top()) == f;
	}

	static UIHandler top() {
		return UIHandler.getTopUI();
	}

	/** Moves the key focus down to the first widget of the event (or after) and fires it. */
	static void fire(int event) throws Exception {
		// An event below -50000 means move only: callers pass event - 100000. For example, 3104 -
		// 100000 = -96896 is turned back into 3104, and the focus stops there without firing.
		boolean move = event < -50000;
		if (move) {
			event += 100000;
		}
		// Capped at 100 key presses; fails if no widget of the event is reached.
		for (int i = 0; i < 100; i++) {
			if (at(event)) {
				if (!move) {
					step(Utilities.KEY_FIRE);
				}
				return;
			}
			step(Utilities.KEY_DOWN);
		}
		fail("no widget " + event);
	}

	/** Fires the nth widget of the event counted from the info button 3104. */
	static void fireNth(int event, int nth) throws Exception {
		// Counting starts from the info button, so nth refers to the rows after it.
		fire(3104 - 100000);
		for (int i = 0; i < 100; i++) {
			if (at(event) && --nth == 0) {
				step(Utilities.KEY_FIRE);
				return;
			}
			step(Utilities.KEY_DOWN);
		}
		fail("no widget " + event);
	}

	static void waitTop(final int type) throws Exception {
		ListPlayerJobsTest.waitTop(type);
	}

	static String text(int event) {
		return ((GLabel) top().getGWidgetByEventType(event)).getText();
	}

	@Test
	public void hotKey7ShowsOwnValuesTabsAndRowDescriptions() throws Exception {
		step('7');
		waitTop(UIHandler.UI_PLAYER_INFO);
		assertEquals("小侠", text(52));
		assertEquals("" + cp, text(6));
		fire(30);
		assertTrue(top().getGWindowByEventType(35).getChildNum() > 10);
		fire(3104);
		waitTop(UIHandler.UI_ALERT);
		assertEquals("属性描述", ((GLabel) top().getFrameContainer().getJavaChild(0)).getText());
		step(Utilities.KEY_FIRE);
		fire(32);
		fire(3104);
		waitTop(UIHandler.UI_ALERT);
		step(Utilities.KEY_FIRE);
		waitTop(UIHandler.UI_PLAYER_INFO);
	}

	@Test
	public void spendingAndTakingBackPointsIsCommittedAndARefusalRestores() throws Exception {
		step('7');
		waitTop(UIHandler.UI_PLAYER_INFO);
		fire(18); // 力量 +1
		assertEquals(str + 1, me.str);
		assertEquals(cp - 1, me.cp);
		// The changed value's label is green.
		assertEquals(0x00FF00, ((GLabel) top().getGWidgetByEventType(42)).getLabelColor());
		fire(44);
		waitTop(UIHandler.UI_TWICE_SURE);
		fire(2);
		waitTop(UIHandler.UI_PLAYER_INFO);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return me.get(12) == 19990; // the money the server pushed with its answer
			}
		});
		assertEquals(str + 1, me.str);
		assertFalse(top().getGWidgetByEventType(44).isShow());
		// taking a point back costs 2 金叶, named in the confirm text
		fireNth(19, 1);
		assertEquals(str, me.str);
		fire(44);
		waitTop(UIHandler.UI_TWICE_SURE);
		assertTrue(text(UIHandler.EVENT_TEXT).indexOf("金叶2") > 0);
		// closing the dialog is a no: the values come back
		step(Utilities.KEY_SOFT_RIGHT);
		waitTop(UIHandler.UI_PLAYER_INFO);
		assertEquals(str + 1, me.str);
		// the server refuses 感知 +1: the values are restored
		fireNth(18, 5);
		assertEquals(wis + 1, me.wis);
		fire(44);
		waitTop(UIHandler.UI_TWICE_SURE);
		fire(2);
		waitTop(UIHandler.UI_ALERT);
		assertEquals(wis, me.wis);
		assertEquals(cp - 1, me.cp);
		// the refused change is dropped: confirming again sends no change
		step(Utilities.KEY_FIRE);
		waitTop(UIHandler.UI_TWICE_SURE);
		// The request count before confirming. The wait below needs an 18024 00 request at or
		// after that index, which is one sent by this confirm.
		int sent = server.Server.requests.size();
		fire(2);
		Emulator.waitFor(() -> server.Server.requests.lastIndexOf("18024 00") >= sent);
		waitTop(UIHandler.UI_PLAYER_INFO);
		assertFalse(top().getGWidgetByEventType(44).isShow());
	}

	@Test
	public void forgettingASkillSendsItAndTakesTheServersPoints() throws Exception {
		step('7');
		waitTop(UIHandler.UI_PLAYER_INFO);
		Skill skill = me.getSkillByID(101);
		int sp = me.sp;
		try {
			fire(31);
			fire(11020);
			waitTop(UIHandler.UI_TWICE_SURE);
			fire(2);
			Emulator.waitFor(() -> me.getSkillByID(101) == null);
			// sp and money come from the server's answer.
			assertEquals(120, me.sp);
			assertEquals(19900, me.get(12));
		} finally {
			// The skill is put back only if it was removed, and at the front of the list. sp is
			// restored either way.
			if (me.getSkillByID(101) == null) {
				me.skillList.insertElementAt(skill, 0);
			}
			me.sp = sp;
		}
	}

	@Test
	public void albumTabShowsTheCardFromTheServer() throws Exception {
		step('7');
		waitTop(UIHandler.UI_PLAYER_INFO);
		fire(34);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return top().getGWidgetByEventType(3306) != null && "江湖新人".equals(text(3306));
			}
		});
		assertNotNull(top().getUIObject().getPlayerCard());
	}

	@Test
	public void ownPetFromTheListGoesToFight() throws Exception {
		step(Utilities.KEY_SOFT_LEFT);
		fire(com.hz.ui.UIAction.MENU_PET_MER);
		waitTop(UIHandler.UI_MERCENARY_LIST);
		fire(UIHandler.EVENT_LIST);
		waitTop(UIHandler.UI_PET);
		assertEquals("小白狐", text(52));
		// The object shown, compared by identity with the pet that goes to fight.
		final Object pet = top().getObj();
		fire(11131); // 出战
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return me.getPet() == pet;
			}
		});
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				// After 出战 the first button in window 59 becomes 休息 (11132).
				return top().getGWidgetByEventType(59) != null
						&& ((GLabel) top().getGWindowByEventType(59).getJavaChild(0)).getEventType() == 11132;
			}
		});
	}

	@Test
	public void teamMatesInspectOpensTheTeamView() throws Exception {
		joinTeam();
		step(Utilities.KEY_SOFT_LEFT);
		fire(UIAction.MENU_TEAM);
		waitTop(UIHandler.UI_TEAM);
		// Moves the focus onto the list without firing it.
		fire(UIHandler.EVENT_LIST - 100000);
		step(Utilities.KEY_DOWN); // 路人甲, after me the leader
		step(Utilities.KEY_FIRE);
		waitTop(UIAction.PLAYER_MENU_TYPE_1001);
		fire(11246);
		waitTop(UIHandler.UI_RAIDERS);
		assertTrue(text(12707).startsWith("路人甲"));
		assertEquals("青铜剑", ((GLabel) top().getGWindowByEventType(30).getJavaChild(8)).getText());
		fire(12705);
		fire(3104);
		waitTop(UIHandler.UI_ALERT);
	}

	@Test
	public void ownMercenaryFromTheListRests() throws Exception {
		joinTeam();
		step(Utilities.KEY_SOFT_LEFT);
		fire(UIAction.MENU_PET_MER);
		waitTop(UIHandler.UI_MERCENARY_LIST);
		fire(UIHandler.EVENT_LIST);
		waitTop(UIHandler.UI_MERCENARY);
		assertEquals("刀斧手", text(52));
		fire(11132); // 休息
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return me.getMercenaryById(7) == null
						&& ((GLabel) top().getGWindowByEventType(59).getJavaChild(0)).getEventType() == 11131;
			}
		});
		step(Utilities.KEY_SOFT_RIGHT); // resting, it is still listed and goes back to fight
		waitTop(UIHandler.UI_MERCENARY_LIST);
		fire(UIHandler.EVENT_LIST);
		waitTop(UIHandler.UI_MERCENARY);
		fire(11131);
		Emulator.waitFor(() -> me.getMercenaryById(7) != null);
		// 解雇 needs a yes in the dialog.
		fire(11134); // 解雇: the list is shown again once, so one close reaches the world
		ListPlayerJobsTest.sure(true);
		waitTop(UIHandler.UI_MERCENARY_LIST);
		step(Utilities.KEY_SOFT_RIGHT);
		// No UI left means the world shows.
		Emulator.waitFor(() -> !UIHandler.hasUI());
	}
}
