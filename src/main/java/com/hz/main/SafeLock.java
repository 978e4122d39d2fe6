/*
 * Runs the security-lock flows: a choice menu whose event IDs handlerLockMenuAction sends to
 * setting, changing, removing or recovering the lock password, or to setting or resetting the
 * security questions. Each flow sends a numbered Message through MsgHandler.waitForRequest,
 * usually reads a result byte where a negative value means failure followed by an error text, and
 * shows its screens through UIHandler or GameForm. SafeLock objects also serve as tree nodes: a
 * root holds groups in vSafeLock, and each group holds question/answer entries. Lock state lives
 * in login-setting bit 2 (a lock is set) and bit 4 (the password must be entered).
 */
package com.hz.main;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class SafeLock {
	/**
	 * Child nodes; a root holds groups here and a group holds question/answer entries.
	 */
	public Vector vSafeLock;
	public String strquestion;// 问题
	public String stranswer;// 答案
	public byte selectindex;// 选择到的问题编号
	public int focusindex;
	public static final byte SAFELOCK_RESET_PWD = 0;// 安全锁重置
	public static final byte SAFELOCK_RESET_QUESTION = 1;// 安全问题重置
	/**
	 * Stored on the root so the answer step can tell the first-time setup flow
	 * (SAFELOCK_RESET_PWD) from a question reset.
	 */
	public byte resettype;// SAFELOCK_RESET_PWD,SAFELOCK_RESET_QUESTION
	
	
	public static boolean isSafeLockSet(){
		return GameWorld.isLoginSetting(2);
	}
	
	/**
	 * Response layout: result byte, group count, then for each group a count byte followed by that
	 * many question strings. Each entry starts with an empty answer, and the question screen opens
	 * only if there is at least one group.
	 */
	public static void doEnterQQSafeLockSeting(byte optype) {
		// 设置安全锁 问题界面

		Message msg = new Message(11146);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				byte rs = msg.getByte();

				if (rs >= 0) {
					// 请求成功,构造出UI
					byte allsize = msg.getByte();
					SafeLock safeLock = new SafeLock();
					safeLock.resettype = optype;
					safeLock.vSafeLock = new Vector();
					for (int i = 0; i < allsize; i++) {
						byte size = msg.getByte();
						SafeLock tempsafeLock = new SafeLock();
						tempsafeLock.vSafeLock = new Vector();
						tempsafeLock.selectindex = 0;
						for (int j = 0; j < size; j++) {
							String strtemp = msg.getString();
							SafeLock tempsafeLockdata = new SafeLock();
							tempsafeLockdata.strquestion = strtemp;
							tempsafeLockdata.stranswer = "";
							tempsafeLock.vSafeLock.addElement(tempsafeLockdata);
						}
						safeLock.vSafeLock.addElement(tempsafeLock);
					}
					// allsize is a signed byte, so a zero or negative count opens no screen.
					if (allsize > 0 && safeLock.vSafeLock.size() > 0) {
						UIHandler.createQQSafeLockQuestionUI(safeLock,(short)0);
					}
				} else {
					// 请求失败，提示失败消息
					String strTemp = msg.getString();
					UIHandler.alertMessage(strTemp);
				}

			}
		}
		return;
	}

	/**
	 * Builds a choice menu from the questions in vSafeLock, only when there are at least two; each
	 * event is the entry's index. Null entries are skipped, so events keep the original indices.
	 * One more entry with text 4 and event -1 is added after the questions.
	 */
	public static void doCreateQQSafeLockQuestionMenu(SafeLock safeLock,
			UIHandler parentUI) {

		if (safeLock == null) {
			return;
		}

		Vector menuList = new Vector();
		Vector eventList = new Vector();

		if (safeLock.vSafeLock != null && safeLock.vSafeLock.size() >= 2) {
			for (int i = 0; i < safeLock.vSafeLock.size(); i++) {
				SafeLock safeLockdata = ((SafeLock) (safeLock.vSafeLock
						.elementAt(i)));
				if (safeLockdata != null) {
					eventList.addElement(new Integer(i));
					menuList.addElement(safeLockdata.strquestion);
				}
			}

			Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);

			UIHandler.createChoiceMenu(
					Tool.getStringArrayByVector(menuList), eventList, -1,
					UIAction.getUIActionInstance(),
					(short) 61,
					parentUI);
		}
	}

	// 回答所有问题
	public static void doQQSafeLockQuestionAnswer(SafeLock safeLock, UIHandler uiHandler) {
		// 提示查看问题
		if (uiHandler == null) {
			return;
		}

		// Every entry must have both a question and an answer; the first empty one shows an alert
		// and nothing is sent.
		if (safeLock == null || safeLock.vSafeLock == null
				|| safeLock.vSafeLock.size() < 1) {
			return;
		}
		// Read before the request so the success branch knows whether to continue into password
		// setup.
		boolean isResetQuest = (safeLock.resettype == SAFELOCK_RESET_QUESTION);

		String info = "请记住您设置的安全锁问题，往后找回或更改安全锁需要输入问题及答案进行验证\n";
		for (int i = 0; i < safeLock.vSafeLock.size(); i++) {
			String strquestion = "";
			String stranswer = "";
			SafeLock tempsafeLock = ((SafeLock) (safeLock.vSafeLock
					.elementAt(i)));
			if (tempsafeLock != null) {
				strquestion = tempsafeLock.strquestion;
				stranswer = tempsafeLock.stranswer;
			}

			if (Tool.isNullText(strquestion) || Tool.isNullText(stranswer)) {
				UIHandler.alertMessage("答案不能为空！");
				return;
			}

			info += ("问题" + (i + 1) + ":" + strquestion + "\n");
			info += ("答案:" + stranswer + "\n");
		}

		// The user must confirm the summary; any result other than SURE_YES cancels without
		// contacting the server.
		int sure = UIHandler.waitForTwiceSureUI(GameText.getText(15), info,
				6);

		if (sure != UIHandler.SURE_YES) {
			// 用户不确定
			return;
		}

		// Request layout: entry count, then question and answer for each entry, then resettype.
		Message msg = new Message(11147);
		msg.putByte((byte) (safeLock.vSafeLock.size()));

		for (int i = 0; i < safeLock.vSafeLock.size(); i++) {
			String strquestion = "";
			String stranswer = "";
			SafeLock tempsafeLock = ((SafeLock) (safeLock.vSafeLock
					.elementAt(i)));
			if (tempsafeLock != null) {
				strquestion = tempsafeLock.strquestion;
				stranswer = tempsafeLock.stranswer;
			}
			msg.putString(strquestion);
			msg.putString(stranswer);
		}
		// type: SAFELOCK_RESET_PWD,SAFELOCK_RESET_QUESTION
		msg.putByte(safeLock.resettype);

		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				byte rs = msg.getByte();
				if (rs < 0) {
					// 失败
					String strTemp = msg.getString();
					UIHandler.alertMessage(strTemp);
				} else {
					uiHandler.close();
					// In the first-time flow, saving the questions leads straight into choosing
					// the lock password; a question reset only closes the screen.
					if(!isResetQuest){
						doSafeLockSetting();	
					}
					
				}

			}
		}
	}

	/**
	 * Unlike the setup request, this response has one question string per group. Each group gets
	 * two entries that share that question text and have empty answers, and the screen is opened
	 * in mode 1.
	 */
	public static void doQQSafeLockResetGetQustion(byte optype) {
		// 安全锁重置

		Message msg = new Message(11148);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				byte rs = msg.getByte();

				if (rs >= 0) {
					// 请求成功,构造出UI
					byte allsize = msg.getByte();
					SafeLock safeLock = new SafeLock();
					safeLock.resettype = optype;
					safeLock.vSafeLock = new Vector();
					for (int i = 0; i < allsize; i++) {
						String strquestion = msg.getString();
						SafeLock tempsafeLock = new SafeLock();
						tempsafeLock.vSafeLock = new Vector();
						tempsafeLock.selectindex = 0;
						for (int j = 0; j < 2; j++) {
							SafeLock tempsafeLockdata = new SafeLock();
							tempsafeLockdata.strquestion = strquestion;
							tempsafeLockdata.stranswer = "";
							tempsafeLock.vSafeLock.addElement(tempsafeLockdata);
						}
						safeLock.vSafeLock.addElement(tempsafeLock);
					}
					if (allsize > 0 && safeLock.vSafeLock.size() > 0) {
						UIHandler.createQQSafeLockQuestionUI(safeLock,(short)1);
					}
				} else {
					// 请求失败，提示失败消息
					String strTemp = msg.getString();
					UIHandler.alertMessage(strTemp);
				}

			}
		}
		return;
	}
	
	
	
	// 回答所有问题
	public static void doQQSafeLockResetQuestionAnswer(SafeLock safeLock,
			UIHandler uiHandler) {
		if (uiHandler == null) {
			return;
		}

		// Every entry must have both a question and an answer before anything is sent; the first
		// empty one shows an alert and stops.
		if (safeLock == null || safeLock.vSafeLock == null
				|| safeLock.vSafeLock.size() < 1) {
			return;
		}

		for (int i = 0; i < safeLock.vSafeLock.size(); i++) {
			String strquestion = "";
			String stranswer = "";
			SafeLock tempsafeLock = ((SafeLock) (safeLock.vSafeLock
					.elementAt(i)));
			if (tempsafeLock != null) {
				strquestion = tempsafeLock.strquestion;
				stranswer = tempsafeLock.stranswer;
			}

			if (Tool.isNullText(strquestion) || Tool.isNullText(stranswer)) {
				UIHandler.alertMessage("答案不能为空！");
				return;
			}

		}

		// Only the answers are sent, one per entry in list order, followed by resettype; the
		// server matches them against the questions it handed out.
		Message msg = new Message(11149);
		msg.putByte((byte) (safeLock.vSafeLock.size()));
		String info = "请记住您设置的安全锁问题，往后找回或更改安全锁需要输入问题及答案进行验证\n";
		for (int i = 0; i < safeLock.vSafeLock.size(); i++) {
			String strquestion = "";
			String stranswer = "";
			SafeLock tempsafeLock = ((SafeLock) (safeLock.vSafeLock
					.elementAt(i)));
			if (tempsafeLock != null) {
				strquestion = tempsafeLock.strquestion;
				stranswer = tempsafeLock.stranswer;
			}
			info += ("问题" + (i + 1) + ":" + strquestion + "\n");
			info += ("答案" + ":" + stranswer + "\n");
			msg.putString(stranswer);
		}
		// type: SAFELOCK_RESET_PWD,SAFELOCK_RESET_QUESTION
		msg.putByte(safeLock.resettype);

		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				byte rs = msg.getByte();
				if (rs < 0) {
					// 失败
					String strTemp = msg.getString();
					UIHandler.alertMessage(strTemp);
				} else {
					// On success the server returns a text. For a question reset the user confirms
					// it, and any answer but SURE_NO restarts question setup in QUESTION mode. For
					// password recovery the text is only shown.
					String strinfo = msg.getString();
					uiHandler.close();
					if(safeLock.resettype==SAFELOCK_RESET_QUESTION){
						int type =  UIHandler.waitForTwiceSureUI(GameText.getText(15), strinfo,
								6);
						if(type != UIHandler.SURE_NO){
							doEnterQQSafeLockSeting(SAFELOCK_RESET_QUESTION);
						}
					}else{
						UIHandler.alertMessage(strinfo);
					}
					

				}

			}
		}
	}

	/**
	 * The first entry always carries text 4 and event -1. When a lock is set the menu offers
	 * change, reset questions and recover; otherwise it offers only question setup.
	 * EVENT_SAFELOCK_CHOICE_SET and EVENT_SAFELOCK_CHOICE_REMOVE are not offered here.
	 */
	public static void createSafeLockChooiceMenu() {
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Vector keyList = new Vector();
		Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);

		if (isSafeLockSet() ) {
			// 已经设置了安全锁 ，显示修改、重置问题、找回等功能
			Tool.addChoiceMenu(menuList, GameText.getText(162),
					eventList, EVENT_SAFELOCK_CHOICE_ALTER, keyList, -1);
			String strReset = "重置安全问题";
			Tool.addChoiceMenu(menuList, strReset,
					eventList, EVENT_SAFELOCK_CHOICE_RESET_QQ, keyList, -1);
			
			strReset = "找回安全锁";
			Tool.addChoiceMenu(menuList, strReset,
					eventList, EVENT_SAFELOCK_CHOICE_RESET, keyList, -1);
		} else {
			// 没有设置安全锁 。显示设置
			Tool.addChoiceMenu(menuList, "设置安全问题",
					eventList, EVENT_SAFELOCK_CHOICE_SET_QQ, keyList, -1);
		}
		UIHandler.createChoiceMenu(Tool.getStringArrayByVector(menuList),
				eventList, -1, UIAction.getUIActionInstance(),
				(short) 37, null);
	}

	/**
	 * Event IDs placed in the lock menu and matched in handlerLockMenuAction; the values must stay
	 * distinct.
	 */
	public final static int EVENT_SAFELOCK_CHOICE_SET = 1;
	public final static int EVENT_SAFELOCK_CHOICE_ALTER = 2;
	public final static int EVENT_SAFELOCK_CHOICE_REMOVE = 3;
	public final static int EVENT_SAFELOCK_CHOICE_RESET = 4;
	public final static int EVENT_SAFELOCK_CHOICE_SET_QQ = 5;
	public final static int EVENT_SAFELOCK_CHOICE_RESET_QQ = 6;

	/**
	 * Unknown IDs do nothing. RESET and RESET_QQ both fetch the stored questions and differ only
	 * in the mode passed on, which decides what happens after the answers are accepted.
	 */
	public static void handlerLockMenuAction(int eventID) {
		switch (eventID) {
		case EVENT_SAFELOCK_CHOICE_SET:
			doSafeLockSetting();
			break;
		case EVENT_SAFELOCK_CHOICE_ALTER:
			doSafeLockModify();
			break;
		case EVENT_SAFELOCK_CHOICE_REMOVE:
			doSafeLockRemove();
			break;
		case EVENT_SAFELOCK_CHOICE_RESET:
			doQQSafeLockResetGetQustion(SafeLock.SAFELOCK_RESET_PWD);

			break;
		case EVENT_SAFELOCK_CHOICE_SET_QQ:
			doEnterQQSafeLockSeting(SAFELOCK_RESET_PWD);
			break;
		case EVENT_SAFELOCK_CHOICE_RESET_QQ:
			doQQSafeLockResetGetQustion(SafeLock.SAFELOCK_RESET_QUESTION);

			break;

		default:
			break;
		}
	}

	/**
	 * Result -7 sends the user into question setup, which comes back here once the questions are
	 * saved. Any other failure shows the error and reopens the form by calling itself, so each
	 * retry adds one nested call. On success, bits 2 and 4 are set.
	 */
	public static void doSafeLockSetting() {
		// 创建form
		GameForm form = GameForm.createSafeLockSetForm(true);

		// 处理消息
		Message inputMsg = GameForm.waitForGameForm(form);
		if (inputMsg != null) {
			String pwd = inputMsg.getString();
			// 回调
			Message sendMsg = new Message(11043);
			sendMsg.putString(pwd);
			if (MsgHandler.waitForRequest(sendMsg)) {
				sendMsg = MsgHandler.getReceiveMsg();
				if (sendMsg != null) {
					byte rs = sendMsg.getByte();
					if (rs < 0) {
						// 失败
						String strtemp = sendMsg.getString();						
						if(rs==-7){
							doEnterQQSafeLockSeting(SAFELOCK_RESET_PWD);
						}else{
							UIHandler.waitForTwiceSureUI(GameText.getText(15), strtemp,
									6);
							doSafeLockSetting();	
						}
					} else {
						GameWorld.setLoginSetting(true, 2);
						// 每次设置都要输入安全锁密码
						GameWorld.setLoginSetting(true, 4);
						String info = Utilities.manageString("请谨记安全锁密码：%U", pwd);
						UIHandler.alertMessage(info);
					}

				}
			}
		}
	}

	/**
	 * Success here depends only on waitForRequest returning true; no result byte is read. Setting
	 * bit 4 makes the next protected action ask for the new password.
	 */
	public static void doSafeLockModify() {
		// 创建form
		GameForm form = GameForm.createSafeLockModifForm();

		// 处理消息
		Message inputMsg = GameForm.waitForGameForm(form);
		if (inputMsg != null) {
			String oldPwd = inputMsg.getString();
			String newPwd = inputMsg.getString();
			// 回调
			Message sendMsg = new Message(11044);
			sendMsg.putString(oldPwd);
			sendMsg.putString(newPwd);
			if (MsgHandler.waitForRequest(sendMsg)) {
				// 每次设置都要输入安全锁密码
				GameWorld.setLoginSetting(true, 4);
				String info = Utilities.manageString("请谨记安全锁密码：%U", newPwd);
				UIHandler.alertMessage(info);
			}
		}
	}

	/**
	 * Success clears both the password-needed bit and the lock-set bit, so isSafeLockSet is false
	 * afterwards.
	 */
	public static void doSafeLockRemove() {
		// 创建form
		GameForm form = GameForm.createSafeLockRemoveForm();

		// 处理消息
		Message inputMsg = GameForm.waitForGameForm(form);
		if (inputMsg != null) {
			String pwd = inputMsg.getString();
			// 回调
			Message sendMsg = new Message(11045);
			sendMsg.putString(pwd);
			if (MsgHandler.waitForRequest(sendMsg)) {
				// 解除安全锁成功
				GameWorld.setLoginSetting(false, 4);
				GameWorld.setLoginSetting(false, 2);
				String info = "解除安全锁成功！";
				UIHandler.alertMessage(info);
			}
		}
	}

	public static void doSafeLockReset() {
		// 请求重置安全锁

		Message msg = new Message(11047);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				String info = msg.getString();
				UIHandler.alertMessage(info);
			}
		}
	}

	// 安全锁操作认证 认证成功或无需认证时返回true
	public static boolean doSafeLockVerify() {
		// Defaults to true, so when no lock is set or bit 4 is already clear, no prompt is shown.
		// Returns false if the form is cancelled (null input) or the request fails. Success clears
		// bit 4, so later checks skip the prompt.
		boolean ret = true;
		if (SafeLock.isSafeLockSet() && GameWorld.isLoginSetting(4)) {
			// Any open form is dismissed before the verify form is shown.
			if (GameForm.currentForm != null) {
				GameForm.currentForm.backToGame();
			}
			// 创建安全锁验证码界面
			GameForm form = GameForm.createSafeLockVerifyForm();

			// 处理消息
			Message inputMsg = GameForm.waitForGameForm(form);
			if (inputMsg == null) {
				ret = false;
			} else {
				String pwd = inputMsg.getString();
				// 回调
				Message sendMsg = new Message(10009);
				sendMsg.putString(pwd);
				if (MsgHandler.waitForRequest(sendMsg)) {
					// 在安全锁已经解密的时候 GameWorld.setLoginSetting(4) 值是false
					// 验证成功
					GameWorld.setLoginSetting(false, 4);
				} else {
					ret = false;
				}

			}
		}

		return ret;
	}
	
	
	/**
	 * True when any of the four values read from the item is positive; a null item gives false.
	 */
	public static boolean isAbleToAddHPMP(Item item){
		boolean ret = false;
		if(item!=null){
			int addhp1 = item.getPower1AndPower2(50);
			int addhp2 = item.getPower1AndPower2(49);
			int addmp1 = item.getPower1AndPower2(52);
			int addmp2 = item.getPower1AndPower2(51);
			
			if(addhp1>0||addhp2>0||addmp1>0||addmp2>0){
				ret = true;
			}

		}
		return ret;
		
	}
}
