package com.hz.core;

import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** 游戏帮助/攻略条目：目录或带正文的条目 */
public class InfoData {
	/** 请求：帮助目录的子条目 (int 条目id)；回复 byte rs, rs<0 时 UTF 错误, 否则 byte n, n × 条目 */
	public static final int MSG_GAME_HELP = 19751;

	public int id;
	public String title;
	/** 目录：有子条目 */
	public boolean isDir;
	/** 正文（目录为空） */
	public String content;

	/** Layout: int id, UTF title, boolean isDir, UTF content. */
	public static InfoData fromBytes(Message msg) {
		InfoData data = new InfoData();
		data.id = msg.getInt();
		data.title = msg.getString();
		data.isDir = msg.getBoolean();
		data.content = msg.getString();
		return data;
	}

	/**
	 * Opens the entry: a directory fetches its entries and returns {Vector of InfoData, title};
	 * an article is shown and returns {null, content}. Null when the request fails.
	 */
	public Object[] doViewGameHelp() {
		// An article is shown straight away with no request.
		if (!isDir) {
			UIHandler.alertMessage(title, content, 6, true);
			return new Object[] { null, content };
		}
		Message msg = new Message(MSG_GAME_HELP);
		msg.putInt(id);
		msg = MsgHandler.waitForResult(msg);
		if (msg == null) {
			return null;
		}
		Vector list = new Vector();
		// The entries follow the fromBytes layout, one after another.
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			list.addElement(fromBytes(msg));
		}
		return new Object[] { list, title };
	}

	/**
	 * The title is what list views display.
	 */
	public String toString() {
		return title;
	}
}
