package com.hz.core;

import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/** 充值说明 */
public class PayDescribe {
	/** 请求：充值说明；回复 byte rs, rs<0 时 UTF 错误, 否则 UTF 标题, UTF 说明 */
	public static final int MSG_PAY_DESCRIBE = 19781;

	/**
	 * Shows the recharge description; on yes the parent ui (if any) closes and the recharge list
	 * opens.
	 */
	public static void doPayDesList(UIHandler parent) {
		Message msg = new Message(MSG_PAY_DESCRIBE);
		msg = MsgHandler.waitForResult(msg);
		if (msg == null) {
			return;
		}
		String title = msg.getString();
		String text = msg.getString();
		// Only answer 10 (yes) goes on. The parent closes before the recharge list opens.
		if (UIHandler.waitForTwiceSureUI(title, text + "\n是否前往充值？", 6) == 10) {
			if (parent != null) {
				parent.close();
			}
			UIHandler.createPayInfoListUI();
		}
	}
}
