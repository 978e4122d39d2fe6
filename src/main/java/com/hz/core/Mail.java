package com.hz.core;

import com.hz.main.GameForm;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/** 邮件 */
public class Mail {
	/** 请求：给客服发邮件 (UTF 标题, UTF 内容)；回复 byte rs, rs<0 时 UTF 错误 */
	public static final int MSG_MAIL_SEND_GM = 19731;
	/** 输入表单：客服邮件 */
	public static final int FORM_MAIL_GM = 93;

	public int id;

	/** Asks for the text of a mail to customer service and sends it. */
	public static void doMailSendGM() {
		GameForm form = GameForm.createInputForm(FORM_MAIL_GM, "联系客服", "请输入您要反映的问题:", "", 200, 0);
		Message input = GameForm.waitForGameForm(form);
		if (input == null) {
			return;
		}
		String text = input.getString();
		if (text == null || text.trim().length() == 0) {
			UIHandler.alertMessage("邮件内容不能为空");
			return;
		}
		Message msg = new Message(MSG_MAIL_SEND_GM);
		msg.putString("客服邮件");
		msg.putString(text);
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg != null && msg.getByte() < 0) {
			UIHandler.alertMessage(msg.getString());
		} else {
			UIHandler.alertMessage("邮件已发送给客服");
		}
	}
}
