package com.hz.core;

import com.hz.common.Utilities;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

/** 大事件（里程碑）：按章节记录玩家的成长 */
public class Milestone {
	/**
	 * 请求：查看章节 (byte 章节id)；回复 byte rs, rs<0 时 UTF 错误, 否则 UTF 标题, byte n,
	 * n × (UTF 事件名, boolean 已完成), UTF 说明
	 */
	public static final int MSG_SEE_CHAPTER = 19761;

	/** Shows the chapter's events and their done state over the milestone list ui. */
	public static void doSeeChapter(byte chapterId, UIHandler ui) {
		// Without a ui nothing is requested.
		if (ui == null) {
			return;
		}
		Message msg = new Message(MSG_SEE_CHAPTER);
		msg.putByte(chapterId);
		msg = MsgHandler.waitForResult(msg);
		// No reply ends here without showing anything.
		if (msg == null) {
			return;
		}
		String title = msg.getString();
		StringBuffer sb = new StringBuffer();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			String name = msg.getString();
			boolean isDone = msg.getBoolean();
			// One line per event, green when done and red when not. The chapter note follows all
			// events.
			sb.append(PowerString.makeColorString(name + (isDone ? "(已完成)" : "(未完成)"),
					isDone ? Utilities.COLOR_GREEN : Utilities.COLOR_RED)).append('\n');
		}
		sb.append(msg.getString());
		UIHandler.alertMessage(title, sb.toString(), 6, true);
	}
}
