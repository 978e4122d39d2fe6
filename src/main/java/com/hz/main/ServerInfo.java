/*
 * Resolves the game server address. getURL reads and caches the JAD Server-URL attribute. loadRMS
 * falls back to the saved address only when the JAD gives none, and getHost cuts the host out of
 * whichever address is current.
 */
package com.hz.main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.hz.GameMIDlet;

/**
 * 服务器地址设置：JAD属性Server-URL（如 http://host:port/game）。上次使用的地址保存在RMS中，
 * 只在JAD没有给出地址时使用。
 */
public class ServerInfo {
	public static final String JAD_SERVER_URL = "Server-URL";

	private static String url;

	/** 游戏服务器地址 */
	public static String getURL() {
		if (url == null && GameMIDlet.instance != null) {
			url = GameMIDlet.instance.getAppProperty(JAD_SERVER_URL);
		}
		return url;
	}

	/** 服务器地址中的主机部分（不含端口） */
	public static String getHost() {
		String s = getURL();
		if (s == null) {
			return null;
		}
		int start = s.indexOf("://");
		start = start < 0 ? 0 : start + 3;
		int end = start;
		while (end < s.length() && s.charAt(end) != ':' && s.charAt(end) != '/') {
			end++;
		}
		return s.substring(start, end);
	}

	public static void loadRMS(DataInputStream in) throws IOException {
		String saved = in.readUTF();
		// The saved string is always read, which keeps the stream aligned for later fields. It is
		// used only when it is non-empty, so the "" that saveRMS writes for a null address is
		// ignored. This line needs GameMIDlet.instance to be set.
		if (GameMIDlet.instance.getAppProperty(JAD_SERVER_URL) == null && saved.length() > 0) {
			url = saved;
			MsgHandler.PHOTO_IP = getHost();
		}
	}

	public static void saveRMS(DataOutputStream out) throws IOException {
		String s = getURL();
		out.writeUTF(s == null ? "" : s);
	}
}
