/*
 * Walks the bag, the mission list, mail attachments and the activity panel through phone keys and
 * menus, then calls the Item and Condition rules directly. The tests run in name order and share
 * one player, so values left by one are read by later ones: the repair in the first test leaves
 * money3 at 29880, which the vitality claim raises to 31000. close and itemMenu wrap the key
 * presses and waits that each step needs, and condition builds a Condition from the bytes it would
 * be read from.
 */
package com.hz.ui;

import static com.hz.ui.ListPlayerJobsTest.closeAll;
import static com.hz.ui.ListPlayerJobsTest.pick;
import static com.hz.ui.ListPlayerJobsTest.text;
import static com.hz.ui.ListPlayerJobsTest.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import com.hz.Emulator;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.core.Condition;
import com.hz.core.Item;
import com.hz.core.Vitality;
import com.hz.main.GameText;
import com.hz.main.GameWorld;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Bag and items, missions, mail attachments and the activity panel, then the rules they rest on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemMissionVitalityTest {

	/**
	 * The logged-in player, shared by every test and changed by several of them.
	 */
	static Player me;

	@BeforeClass
	public static void enter() throws Exception {
		Emulator.enterWorld();
		me = GameWorld.myPlayer;
	}

	@Before
	public void tidy() throws Exception {
		closeAll();
	}

	/** Closes the top UI (an alert by its button, others by the right soft key) and waits. */
	static void close(int key) throws Exception {
		// The top UI is taken before the key is pressed, so the wait ends only once a different UI
		// is on top, whichever key closes it.
		final UIHandler ui = UIHandler.getTopUI();
		Emulator.key(key);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return UIHandler.getTopUI() != ui;
			}
		});
	}

	/**
	 * Picks the item, waits for its item menu, then picks the action in that menu.
	 */
	static void itemMenu(String item, String action) throws Exception {
		pick(item);
		waitTop(UIAction.ITEM_MENU_TYPE_1002);
		pick(action);
	}

	@Test
	public void aBagComparesEquipsRefusesAndRepairs() throws Exception {
		Emulator.key(Utilities.BAG_KEY);
		waitTop(UIHandler.UI_EQUIP);
		itemMenu("铁剑", "查看");
		// Viewing the unequipped sword shows a comparison, checked here by the arrow in the alert
		// text.
		assertTrue(text(waitTop(UIHandler.UI_ALERT)).indexOf("->") > 0);
		close(Utilities.KEY_FIRE);
		// Slot 32 holds the 铁剑; it is kept so that its equipping and, later, its new slot can be
		// watched.
		final Item sword = me.bag.getItem(32);
		itemMenu("铁剑", "装备");
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				return sword.isEquited();
			}
		});
		itemMenu("玄铁剑", "装备");
		assertTrue(text(waitTop(UIHandler.UI_ALERT)).indexOf("等级不够:还差20级") >= 0);
		close(Utilities.KEY_FIRE);
		// The refused equip leaves the 玄铁剑 in slot 33.
		assertEquals(33, me.bag.getItem(33).slotPos);
		Item pill = me.bag.getItem(34);
		pill.reqLv = 50; // using it is refused for the level alone, like equipping, and sends nothing
		try {
			ListPlayerJobsTest.focus("经验丹", true, 1, true);
			waitTop(UIAction.ITEM_MENU_TYPE_1002);
			pick("使用");
			assertTrue(text(waitTop(UIHandler.UI_ALERT)).indexOf("等级不够:还差20级") >= 0);
			close(Utilities.KEY_FIRE);
		} finally {
			pill.reqLv = 1;
		}
		// The refused use leaves all 3 pills.
		assertEquals(3, pill.quantity);
		final int free = me.bag.getFreeBagPos(); // where taking it off puts it
		itemMenu("布衣", "修理");
		// Repair first asks for a confirmation naming the cost of 120 copper; the fire key
		// confirms it.
		assertTrue(text(waitTop(UIHandler.UI_TWICE_SURE)).indexOf("铜币120") > 0);
		close(Utilities.KEY_FIRE);
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				// Slot 13 is the 布衣, whose durability becomes 80 while money3 drops by 120 to
				// 29880, so it stood at 30000 before.
				return me.bag.getItem(13).durability == 80 && me.money3 == 29880;
			}
		});
		itemMenu("铁剑", "卸下");
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				// Taking the sword off sends it to the free slot found before the repair, so
				// slotPos is compared with free.
				return sword.slotPos == free;
			}
		});
		close(Utilities.KEY_SOFT_RIGHT);
	}

	@Test
	public void bMissionListShowsProgressAndRewardItemById() throws Exception {
		Emulator.key(Utilities.MISSION_KEY);
		waitTop(UIHandler.UI_MISSION_LIST);
		pick("新手任务");
		assertTrue(text(waitTop(13)).indexOf("野狼") >= 0);
		pick("小还丹");
		assertTrue(text(waitTop(UIHandler.UI_ALERT)).indexOf("恢复生命") >= 0);
		close(Utilities.KEY_FIRE);
		pick(GameText.getText(4));
		waitTop(UIHandler.UI_MISSION_LIST);
		close(Utilities.KEY_SOFT_RIGHT);
	}

	@Test
	public void cKillsAndLootFromTheServerAdvanceMissions() throws Exception {
		// pushed once with entering the world: a wolf kill (2/5 in the mission record) and the letter into slot 36
		assertTrue(me.getMissionById((short) 101).conditions[1].getConditionDesc().indexOf("3/5") >= 0);
		// The pushed letter arrives in slot 36 with id 4001.
		assertEquals(4001, me.bag.getItem(36).id);
		assertTrue(me.getMissionById((short) 102).conditions[0].isConditionOfSatisfy(me));
	}

	@Test
	public void dMailAttachmentIsFetched() throws Exception {
		Emulator.key(Utilities.KEY_SOFT_LEFT);
		waitTop(UIAction.MAIN_MENU_TYPE_1000);
		pick("邮件");
		waitTop(UIHandler.UI_MAIL);
		pick("系统：活动奖励(附件)");
		waitTop(UIAction.AREA_MAIL_TYPE_92);
		pick("铁剑");
		assertTrue(text(waitTop(UIHandler.UI_ALERT)).indexOf("锋利的铁剑") >= 0);
		close(Utilities.KEY_FIRE);
		pick(GameText.getText(4));
		waitTop(UIHandler.UI_MAIL);
		close(Utilities.KEY_SOFT_RIGHT);
	}

	@Test
	public void eVitalityPreviewsAndClaimsABox() throws Exception {
		Emulator.key(Utilities.KEY_SOFT_LEFT);
		waitTop(UIAction.MAIN_MENU_TYPE_1000);
		pick("活跃度");
		UIHandler panel = waitTop(UIHandler.UI_VITALITY);
		pick("奖励2（可领取）");
		// The box is the second entry of the panel's Vitality list, the one shown as 奖励2.
		final Vitality box = (Vitality) panel.getUIObject().getVitality().vItemVitality.elementAt(1);
		assertTrue(text(waitTop(64)).indexOf("红宝石") >= 0);
		pick("领取奖励");
		Emulator.waitFor(new Emulator.Condition() {
			public boolean done() {
				// Status 2 marks the box as claimed, and money3 goes from the 29880 the repair
				// left to 31000, so the box adds 1120 and this test depends on running after
				// aBagComparesEquipsRefusesAndRepairs.
				return box.status == 2 && me.money3 == 31000;
			}
		});
		waitTop(UIHandler.UI_ALERT);
		close(Utilities.KEY_FIRE);
		pick("说明");
		waitTop(66);
		close(Utilities.KEY_SOFT_RIGHT);
		waitTop(UIHandler.UI_VITALITY);
		close(Utilities.KEY_SOFT_RIGHT);
	}

	@Test
	public void fEquipRequirementsNameEveryShortfall() {
		StringBuffer reason = new StringBuffer();
		assertFalse(Item.isValidEquipRequire(me, me.bag.getItem(33), reason));
		// The 玄铁剑 fails on level and on strength, and both reasons are appended to the same
		// buffer.
		assertTrue(reason.toString().indexOf("等级不够:还差20级") >= 0 && reason.toString().indexOf("力量不够") >= 0);
		reason.setLength(0);
		assertTrue(Item.isValidEquipRequire(me, me.bag.getItem(32), reason));
		// A met requirement appends nothing to the buffer.
		assertEquals("", reason.toString());
		// A null player gives false, and a null buffer is accepted.
		assertFalse(Item.isValidEquipRequire(null, me.bag.getItem(32), null));
	}

	@Test
	public void gExpiredTimedItemGivesNothing() {
		Item cape = me.bag.getItem(35);
		// The cape in slot 35 is already expired, so its defence reads 0 and its description says
		// so; an expiry of 60 with a recheck restores the 8, and 0 expires it again.
		assertTrue(cape.isTimeItemTimeOut());
		assertEquals(0, cape.get(Item.EQP_DEF_STR));
		assertTrue(cape.getDesc(me).indexOf("已过期") >= 0);
		cape.setExpireTime(60);
		cape.checkTimeItem();
		assertEquals(8, cape.get(Item.EQP_DEF_STR));
		cape.setExpireTime(0);
		cape.checkTimeItem();
		assertTrue(cape.isTimeItemTimeOut());
	}

	/**
	 * Writes the bytes a Condition is read from: type, negation flag, then for type 2 the fixed
	 * values 12, 9, a name, the level and 120, and otherwise 1 and the level.
	 */
	static Condition condition(int type, int not, int level) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeByte(type);
		dos.writeByte(not);
		if (type == 2) {
			dos.writeByte(12);
			dos.writeShort(9);
			dos.writeUTF("狐狸");
			dos.writeByte(level);
			dos.writeByte(120);
		} else {
			dos.writeByte(1);
			dos.writeByte(level);
		}
		return Condition.fromBytes(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
	}

	@Test
	public void hConditionsCheckLevelNegationAndKillCap() throws Exception {
		// My level must be 30, since 30 passes and 31 fails; a negation flag of 1 turns the
		// failing 31 into a pass.
		assertTrue(condition(1, 0, 30).isConditionOfSatisfy(me));
		assertFalse(condition(1, 0, 31).isConditionOfSatisfy(me));
		assertTrue(condition(1, 1, 31).isConditionOfSatisfy(me));
		Condition kill = condition(2, 0, 125);
		assertFalse(kill.isConditionOfSatisfy(me));
		StringBuffer sb = new StringBuffer();
		// A kill reported with 8 leaves the buffer empty and the condition unmet; one with 9, the
		// short written into the record, meets it and writes a note containing 127.
		kill.updateKilledMonsterNum(8, 10, sb);
		assertEquals("", sb.toString());
		kill.updateKilledMonsterNum(9, 10, sb);
		assertTrue(kill.isConditionOfSatisfy(me));
		assertTrue(sb.toString().indexOf("127") >= 0);
	}
}
