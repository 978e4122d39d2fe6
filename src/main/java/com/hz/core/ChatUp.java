package com.hz.core;

import com.hz.common.Utilities;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

/** 搭讪：向你打招呼的玩家 */
public class ChatUp {
	/**
	 * 请求：搭讪列表；回复 byte rs, rs<0 时 UTF 错误, 否则 byte n, n × (int 玩家id, UTF 名字,
	 * UTF 搭讪内容)
	 */
	public static final int MSG_CHAT_UP_LIST = 19771;

	/** Shows who chatted the player up and what they said; the new chat-up mark is cleared. */
	public static void doSeeChatUpLists() {
		Message msg = new Message(MSG_CHAT_UP_LIST);
		msg = MsgHandler.waitForResult(msg);
		if (msg == null) {
			return;
		}
		// The new mark is cleared only after a reply arrives.
		GameWorld.isNewChatUp = false;
		int n = msg.getByte();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++) {
			// The player id is read only to stay in step with the layout.
			msg.getInt();
			sb.append(PowerString.makeColorString(msg.getString(), Utilities.COLOR_YELLOW)).append(':')
					.append(msg.getString()).append('\n');
		}
		// An empty list shows the placeholder text instead.
		UIHandler.alertMessage("搭讪", n > 0 ? sb.toString() : "暂时没有人向你搭讪", 6, true);
	}
}
