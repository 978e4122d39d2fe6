package com.hz.core;

import com.hz.main.GameForm;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.util.Vector;

import javax.microedition.lcdui.TextField;

/** 邮件 */
public class Mail {
	/** 请求：给客服发邮件 (UTF 标题, UTF 内容)；回复 byte rs, rs<0 时 UTF 错误 */
	public static final int MSG_MAIL_SEND_GM = 19731;
	/** 输入表单：客服邮件 */
	public static final int FORM_MAIL_GM = 93;

	/** 请求：邮件列表 (byte 种类, 16 客服)；回复 byte n, n × {int id, UTF 发件人, UTF 标题, UTF 内容, byte m, m × 附件(Item.fromMailBytes)} */
	public static final int MSG_MAIL_LIST = 19732;

	public int id;
	public String sender;
	public String title;
	public String text;
	/** 附件(Item)，slotPos为附件序号 */
	public Vector items = new Vector();

	/** The mails of a kind from the server; null when the request fails. */
	public static Vector doMailList(int kind) {
		Message msg = new Message(MSG_MAIL_LIST);
		msg.putByte((byte) kind);
		// Both the request and a reply must succeed. Otherwise null tells the caller the list
		// could not be fetched, which differs from an empty list.
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return null;
		}
		Vector list = new Vector();
		// The count is a signed byte, so zero, or a count read as negative, gives an empty list.
		for (int n = msg.getByte(); n > 0; n--) {
			Mail mail = new Mail();
			mail.id = msg.getInt();
			mail.sender = msg.getString();
			mail.title = msg.getString();
			mail.text = msg.getString();
			// Attachments sit right after each mail's text, so they must be read here in order or
			// the next mail is read out of step.
			for (int m = msg.getByte(); m > 0; m--) {
				mail.items.addElement(Item.fromMailBytes(msg));
			}
			list.addElement(mail);
		}
		return list;
	}

	public String toString() {
		return sender + "：" + title + (items.size() > 0 ? "(附件)" : "");
	}

	/** Asks for the text of a mail to customer service and sends it. */
	public static void doMailSendGM() {
		GameForm form = GameForm.createInputForm(FORM_MAIL_GM, "联系客服", "请输入您要反映的问题:", "", 200, TextField.ANY);
		Message input = GameForm.waitForGameForm(form);
		if (input == null) {
			return;
		}
		String text = input.getString();
		// Blank or whitespace-only text is refused before any request is sent.
		if (text == null || text.trim().length() == 0) {
			UIHandler.alertMessage("邮件内容不能为空");
			return;
		}
		Message msg = new Message(MSG_MAIL_SEND_GM);
		// Every mail to customer service carries this same fixed title.
		msg.putString("客服邮件");
		msg.putString(text);
		if (MsgHandler.waitForResult(msg) != null) {
			UIHandler.alertMessage("邮件已发送给客服");
		}
	}
}
