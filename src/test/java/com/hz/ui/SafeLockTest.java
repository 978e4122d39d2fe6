/*
 * Drives the safe-lock screens through the emulator against the test server and checks both the
 * requests sent and the login-setting bits. The tests run in name order and build on each other:
 * b_ and c_ use the password 123456 and the answers set in a_. Requests are matched with
 * PlayerMenuTest.mark and sent, so each check only sees requests made after its own mark. slot
 * reads the two question slots of the SafeLock held by the top UI, and answer fills them in. The
 * bits are saved before the first test and restored after the last.
 */
package com.hz.ui;

import static com.hz.ui.ListPlayerJobsTest.closeAll;
import static com.hz.ui.ListPlayerJobsTest.menu;
import static com.hz.ui.ListPlayerJobsTest.pick;
import static com.hz.ui.ListPlayerJobsTest.pickAndClose;
import static com.hz.ui.ListPlayerJobsTest.text;
import static com.hz.ui.ListPlayerJobsTest.top;
import static com.hz.ui.ListPlayerJobsTest.waitTop;
import static com.hz.ui.ShopJobsTest.alert;
import static com.hz.ui.ShopJobsTest.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hz.Emulator;
import com.hz.main.GameWorld;
import com.hz.main.SafeLock;

import server.Server;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The safe lock: set with its questions, the verify gate, change, recover, reset, remove. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SafeLockTest {

	/**
	 * The login-setting bits as the log-in left them, saved before any test changes them.
	 */
	static int setting;

	@BeforeClass
	public static void enter() throws Exception {
		Emulator.enterWorld();
		setting = GameWorld.loginSetting;
	}

	@Before
	public void tidy() throws Exception {
		closeAll();
	}

	/** Other tests find the safe lock as the log-in left it (no lock). */
	@AfterClass
	public static void leave() {
		GameWorld.loginSetting = setting;
	}

	/**
	 * The i-th question slot of the SafeLock held by the UI; answer only uses 0 and 1.
	 */
	static SafeLock slot(UIHandler ui, int i) {
		return (SafeLock) ((SafeLock) ui.getObj()).vSafeLock.elementAt(i);
	}

	/** Types the answers of the question screen (mode 0 picks the questions first) and confirms. */
	static void answer(boolean pickQuestions, String a1, String a2) throws Exception {
		String[] questions = { "您的出生地？", "您小学的名字？" };
		String[] answers = { a1, a2 };
		for (int i = 0; i < 2; i++) {
			// The slot is read before any picking, so the wait below watches the very object the
			// answer form writes into.
			final SafeLock slot = slot(top(), i);
			final String typed = answers[i];
			if (pickQuestions) {
				pick("问题" + (i + 1) + "：请选择问题");
				waitTop(61);
				// Picks the question and closes its list, which returns to the question screen
				// awaited next.
				pickAndClose(questions[i]);
			}
			waitTop(UIHandler.UI_SAFELOCK_QUESTION);
			pick("答案：");
			Emulator.submitForm(new String[] { typed });
			// The typed text reaches the slot later, so waiting here stops the second answer and
			// the final 确定 from racing the first answer.
			Emulator.waitFor(new Emulator.Condition() {
				public boolean done() {
					return typed.equals(slot.stranswer);
				}
			});
		}
		pick("确定");
	}

	@Test
	public void a_setQuestionsThenPassword() throws Exception {
		menu("安全锁");
		waitTop(37);
		pick("设置安全问题");
		UIHandler ui = waitTop(UIHandler.UI_SAFELOCK_QUESTION);
		answer(true, "北京", "一小");
		// The summary must contain the second question and its answer after some earlier text.
		assertTrue(text(waitTop(UIHandler.UI_TWICE_SURE)).indexOf("问题2:您小学的名字？\n答案:一小") > 0);
		// Marked just before confirming, so sent matches only requests made by this confirmation.
		PlayerMenuTest.mark = Server.requests.size();
		pickAndClose("确定");
		// The question request has to arrive before the password form is filled in.
		PlayerMenuTest.sent("11147 02");
		Emulator.submitForm(new String[] { "123456" });
		alert("请谨记安全锁密码：123456");
		PlayerMenuTest.sent("11043 0006313233343536");
		assertEquals("您的出生地？", slot(ui, 0).strquestion);
		assertEquals(1, slot(ui, 0).selectindex);
		assertTrue(GameWorld.isLoginSetting(2) && GameWorld.isLoginSetting(4));
		closeAll();
	}

	@Test
	public void b_verifyAskedOncePerSession() throws Exception {
		GameWorld.loginSetting |= 6; // a lock (set in a_), not yet verified in this session
		PlayerMenuTest.near("路人甲");
		PlayerMenuTest.mark = Server.requests.size();
		pick("加为好友");
		Emulator.submitForm(new String[] { "123456" });
		PlayerMenuTest.sent("10009 0006313233343536");
		alert("成功加为好友");
		// Verifying clears bit 4, which is why the second add below gets no password form.
		assertFalse(GameWorld.isLoginSetting(4));
		closeAll();
		PlayerMenuTest.near("摊主乙");
		pick("加为好友");
		alert("成功加为好友");
		assertFalse(PlayerMenuTest.wasSent("10009"));
		closeAll();
	}

	@Test
	public void c_changeRecoverResetQuestionsAndRemove() throws Exception {
		GameWorld.loginSetting = GameWorld.loginSetting & ~4 | 2; // a lock (set in a_), verified (in b_)
		menu("安全锁");
		waitTop(37);
		pick("修改安全锁密码");
		// The form takes the old password and then the new one.
		Emulator.submitForm(new String[] { "123456", "654321" });
		alert("请谨记安全锁密码：654321");
		// Changing the password sets bit 4 again, just as setting it did in a_.
		assertTrue(GameWorld.isLoginSetting(4));

		menu("安全锁");
		waitTop(37);
		pick("找回安全锁");
		UIHandler ui = waitTop(UIHandler.UI_SAFELOCK_QUESTION);
		assertEquals("您母亲的名字？", slot(ui, 0).strquestion);
		// an empty answer is refused before anything is sent
		PlayerMenuTest.mark = Server.requests.size();
		pick("确定");
		alert("答案不能为空！");
		assertFalse(PlayerMenuTest.wasSent("11149"));
		// The same screen object stays on top after the refusal, so the answers can still be typed
		// into it.
		assertSame(ui, waitTop(UIHandler.UI_SAFELOCK_QUESTION));
		// With false the questions are fixed and only the answers are typed.
		answer(false, "王", "一小");
		alert("验证成功，安全锁已重置");

		menu("安全锁");
		waitTop(37);
		pick("重置安全问题");
		waitTop(UIHandler.UI_SAFELOCK_QUESTION);
		answer(false, "王", "一小");
		waitTop(UIHandler.UI_TWICE_SURE);
		pickAndClose("确定");
		ui = waitTop(UIHandler.UI_SAFELOCK_QUESTION);
		// The second question screen is in reset mode, so its questions are picked afresh.
		assertEquals(SafeLock.SAFELOCK_RESET_QUESTION, ((SafeLock) ui.getObj()).resettype);
		answer(true, "上海", "二小");
		waitTop(UIHandler.UI_TWICE_SURE);
		pickAndClose("确定");
		// new questions only: no password form follows
		frames();
		assertNull(top());

		menu("解除安全锁");
		Emulator.submitForm(new String[] { "654321" });
		alert("解除安全锁成功！");
		// Removing the lock clears both bits.
		assertFalse(GameWorld.isLoginSetting(2) || GameWorld.isLoginSetting(4));
		closeAll();
	}
}
