package com.hz.ui;

import static com.hz.ui.ListPlayerJobsTest.closeAll;
import static com.hz.ui.ListPlayerJobsTest.menu;
import static com.hz.ui.ListPlayerJobsTest.text;
import static com.hz.ui.ListPlayerJobsTest.top;
import static com.hz.ui.ListPlayerJobsTest.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import com.hz.Emulator;
import com.hz.common.Utilities;
import com.hz.core.ActivityData;
import com.hz.core.Item;
import com.hz.gui.GContainer;
import com.hz.main.GameWorld;
import com.hz.net.Message;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Photo album, sprite helper and activities as a user reaches them, against the stand-in server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhotoGuideActivityTest {

	@BeforeClass
	public static void enter() throws Exception {
		Emulator.enterWorld();
	}

	@Before
	public void tidy() throws Exception {
		closeAll();
	}

	/** Picks the nth widget whose text starts with text. */
	static void pick(String text, int nth) throws Exception {
		ListPlayerJobsTest.focus(text, true, nth, true);
	}

	static void pick(String text) throws Exception {
		pick(text, 1);
	}

	/** Waits until the stand-in server got the request "id hexbody" (once more than before, when mark is given). */
	static void sent(String request, int mark) throws Exception {
		// Pass the count taken before the action as mark, or 0, so a request left by an earlier
		// test does not end the wait.
		Emulator.waitFor(() -> count(request) > mark);
	}

	static int count(String request) {
		// The server thread adds to this list, so it is read under its lock.
		synchronized (server.Server.requests) {
			int n = 0;
			for (String r : server.Server.requests) {
				n += r.equals(request) ? 1 : 0;
			}
			return n;
		}
	}

	static UIHandler photoTab() throws Exception {
		Emulator.key(Utilities.PLAYER_INFO_KEY);
		UIHandler info = waitTop(UIHandler.UI_PLAYER_INFO);
		pick("相册");
		// The photos have loaded once the first slot of window 3302 holds an object.
		Emulator.waitFor(() -> info.getGWindowByEventType(3302) != null
				&& ((GContainer) info.getGWindowByEventType(3302).getJavaChild(0)).getObj() != null);
		return info;
	}

	/** The last request the stand-in server got that starts with start. */
	static String last(String start) {
		synchronized (server.Server.requests) {
			String found = null;
			for (String r : server.Server.requests) {
				// Keeps the last match, so the newest request wins over older ones.
				found = r.startsWith(start) ? r : found;
			}
			return found;
		}
	}

	@Test
	public void a_photoTabListsMyPhotosAndUploadsACameraPhoto() throws Exception {
		UIHandler info = photoTab();
		assertEquals(3, ((Vector) info.getUIObject().object).size());
		GContainer slot2 = (GContainer) info.getGWindowByEventType(3302).getJavaChild(1);
		assertFalse(slot2.getJavaChildByEvent(11030).isShow()); // under review: no view, no delete
		pick("拍照"); // only the empty slot offers it and opens the camera; its photo is previewed, then uploaded
		// The camera form is submitted with no fields.
		Emulator.submitForm(new String[0]);
		assertEquals("照片上传成功！", text(waitTop(UIHandler.UI_ALERT)));
		String file = last("file ");
		assertTrue(file.startsWith("file ffd8")); // the JPEG posted, announced as a JPG of its length
		// The body is two hex digits per byte after the 5-character "file " prefix. For example,
		// "file ffd8ffd9" has length 13, giving (13 - 5) / 2 = 4 bytes and the request "18070
		// 0100000004".
		assertEquals(1, count("18070 01" + String.format("%08x", (file.length() - 5) / 2)));
	}

	@Test
	public void b_viewAndDeleteMyPhoto() throws Exception {
		UIHandler info = photoTab();
		pick("查看");
		UIHandler view = waitTop(UIHandler.UI_PHOTO_VIEW);
		assertTrue(text(view).startsWith("创建:2024-01-01")); // the image came over the photo channel
		pick("删除");
		waitTop(UIHandler.UI_PLAYER_INFO);
		sent("18071 00000001", 0);
		Emulator.waitFor(() -> ((Vector) info.getUIObject().object).size() == 2);
	}

	@Test
	public void d_searchAndBrowseAlbums() throws Exception {
		menu("相册");
		UIHandler albums = waitTop(UIHandler.UI_ALBUMS);
		Emulator.waitFor(() -> albums.getUIObject().pageList != null && albums.getUIObject().pageList.size() == 2);
		pick("推荐");
		sent("18075 000000030000000a0000ff", 0);
		pick("搜索");
		waitTop(46);
		pick("搜索ID");
		Emulator.submitForm(new String[] { "4" });
		sent("18075 00000001000134000a0000ff", 0);
		waitTop(UIHandler.UI_ALBUMS);
	}

	@Test
	public void e_rateAndCommentAnotherPlayersAlbum() throws Exception {
		menu("相册");
		waitTop(UIHandler.UI_ALBUMS);
		pick("侠客丙");
		UIHandler view = waitTop(UIHandler.UI_PHOTO_VIEW);
		// The counts before rating: 顶 12, 暗恋 5, 评论 2.
		Emulator.waitFor(() -> text(view).endsWith("顶 12  踩 3  暗恋 5  评论 2"));
		pick("顶");
		sent("18079 0000000401", 0);
		pick("暗恋");
		waitTop(UIHandler.UI_TWICE_SURE);
		pick("是");
		sent("18078 0000000401", 0);
		pick("评论");
		Emulator.submitForm(new String[] { "好" });
		sent("18077 000000040003e5a5bd", 0);
		// 顶 and 暗恋 each go up by 1, and the new comment makes 评论 3.
		Emulator.waitFor(() -> text(view).endsWith("顶 13  踩 3  暗恋 6  评论 3"));
		assertEquals("侠客丙", GameWorld.myPlayer.lovePlayer);
		pick("评论列表");
		UIHandler comments = waitTop(UIHandler.UI_PHOTO_COMMENT);
		Emulator.waitFor(() -> comments.getUIObject().pageList != null);
		pick("侠客丙"); // a shielded comment: show it again
		waitTop(42);
		pick("闭嘴");
		sent("11069 00000002", 0);
		waitTop(UIHandler.UI_PHOTO_COMMENT);
		pick("路人甲");
		waitTop(42);
		pick("删除");
		waitTop(UIHandler.UI_TWICE_SURE); // only the first delete asks
		pick("是");
		sent("11052 00026331", 0);
		waitTop(UIHandler.UI_PHOTO_COMMENT);
		// Deleting a comment brings the count back to 2, and flag 2048 is cleared.
		Emulator.waitFor(() -> !comments.isStatusFlag(2048) && text(view).endsWith("评论 2"));
	}

	@Test
	public void f_helperPathsToTheNpcAndPointsAtAWidget() throws Exception {
		menu("精灵助手");
		UIHandler guide = waitTop(UIHandler.UI_MISSION);
		Emulator.waitFor(() -> text(guide).equals("去找技能导师学习技能吧。"));
		pick("看看有没别的事情");
		Emulator.waitFor(() -> text(guide).equals("你还有属性点没有分配。") && guide.isInside(guide.focus));
		pick("分配属性点");
		UIHandler info = waitTop(UIHandler.UI_PLAYER_INFO);
		Emulator.waitFor(() -> info.isStatusFlag(16384) && top() == info); // the guide arrow
		closeAll();
		menu("精灵助手");
		UIHandler again = waitTop(UIHandler.UI_MISSION);
		Emulator.waitFor(() -> text(again).startsWith("去找"));
		pick("学习技能");
		sent("18026 0000000100000002", 0);
		// with no window open the player walks the path to the teacher, at cell 7, 9
		Emulator.waitFor(() -> top() == null && !GameWorld.myPlayer.isAutoMove());
		// 24 pixels a cell: cell 7, 9 is at pixel 168, 216.
		assertEquals(7 * 24, GameWorld.myPlayer.getPx());
		assertEquals(9 * 24, GameWorld.myPlayer.getPy());
	}

	@Test
	public void g_activityPollAndCrossServerSignUp() throws Exception {
		menu("活动");
		UIHandler list = waitTop(UIAction.LIST_HELP_TYPE_81);
		pick("世界答题");
		waitTop(41);
		assertTrue(text(list).endsWith("参加答题赢取奖励"));
		pick("反对");
		sent("16007 0000000102", 0);
		assertEquals("投票成功", text(waitTop(UIHandler.UI_ALERT)));
		Emulator.key(Utilities.KEY_FIRE);
		waitTop(UIAction.LIST_HELP_TYPE_81);
		// Counted before the declined cancel, so the final check can show that nothing was sent.
		int cancels = count("13547 ");
		pick("跨服活动");
		waitTop(UIAction.MAIN_MENU_TYPE_1000);
		pick("取消国家报名");
		waitTop(UIHandler.UI_TWICE_SURE);
		pick("否"); // declined: nothing is sent
		waitTop(UIAction.LIST_HELP_TYPE_81);
		pick("跨服活动");
		waitTop(UIAction.MAIN_MENU_TYPE_1000);
		pick("国家报名");
		waitTop(UIHandler.UI_TWICE_SURE);
		pick("是");
		assertEquals("国家报名成功！", text(waitTop(UIHandler.UI_ALERT)));
		assertEquals(cancels, count("13547 "));
	}

	/**
	 * Going to an activity needs the VIP badge in bag slot 17; an expired one asks to renew instead. 前往 acts on the
	 * picked middle row, not on the last row the focus passes on its way to the button.
	 */
	@Test
	public void h_goingToAnActivityShopNeedsALiveBadge() throws Exception {
		Item badge = ListPlayerJobsTest.badge();
		long expiry = badge.expireTime;
		badge.expireTime = System.currentTimeMillis() - 1000;
		try {
			menu("活动");
			waitTop(UIAction.LIST_HELP_TYPE_81);
			pick("活动商店");
			waitTop(41);
			// Closes the activity detail (41) and returns to the list.
			Emulator.key(Utilities.KEY_SOFT_RIGHT);
			waitTop(UIAction.LIST_HELP_TYPE_81);
			pick("前往");
			waitTop(UIHandler.UI_TWICE_SURE);
		} finally {
			// Restored before the dialog is answered, so the second 前往 below sees a live badge and
			// goes on to the shop.
			badge.expireTime = expiry;
		}
		pick("否");
		waitTop(UIAction.LIST_HELP_TYPE_81);
		// Counted before this pick, so an 18030 request from an earlier pick does not end the
		// wait.
		int mark = count("18030 0001");
		pick("前往");
		sent("18030 0001", mark);
		waitTop(UIHandler.UI_SHOP);
	}

	/** A negative poll count gives no poll options and keeps the fields after it in place. */
	@Test
	public void i_activityWithNegativePollCount() {
		Message msg = new Message(16004);
		msg.putInt(7);
		msg.putString("d");
		msg.putString("t");
		msg.putString("x");
		msg.putShort((short) 3);
		msg.putByte((byte) 1);
		msg.putByte((byte) 2);
		msg.putByte((byte) 10);
		// The poll count is negative. The int after it must still be read as the shop ID.
		msg.putByte((byte) -1);
		msg.putInt(9);
		ActivityData a = ActivityData.fromBytes(msg);
		assertEquals(0, a.pollIDList.length);
		assertEquals(9, a.shopID);
		assertNull(a.pollResult);
	}
}
