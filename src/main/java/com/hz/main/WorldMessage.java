/*
 * Keeps two static on-screen text queues that draw renders each frame. One is a bottom chat area
 * holding at most MAX_MSG wrapped messages, each expiring MSG_SHOW_TIME after it arrives. The
 * other is a centred prompt box that shows queued prompts one at a time for PROMPT_SHOW_TIME each.
 * Both queues are trimmed inside the draw calls rather than by a timer.
 */
package com.hz.main;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.string.PowerString;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 世界中的滚动消息：屏幕下方最近几条聊天消息(过一段时间消失)，以及屏幕中间逐条显示的提示。
 */
public class WorldMessage {
	/** 滚动区保留的消息条数 */
	public static final int MAX_MSG = 3;
	/** 消息显示时间(毫秒) */
	public static final int MSG_SHOW_TIME = 8000;
	/** 每条提示显示时间(毫秒) */
	public static final int PROMPT_SHOW_TIME = 2000;
	/** 滚动区底边离屏幕底部的距离(留给世界面板) */
	public static final int MSG_BOTTOM = 60;

	/** 每条消息：Object[]{PowerString[] 行, Long 加入时间} */
	private static Vector msgList = new Vector();
	private static Vector promptList = new Vector();
	private static long promptStartTime;

	/** 聊天消息加入滚动区 */
	public static void addMsg(ChatMsg chatMsg) {
		if (chatMsg == null) {
			return;
		}
		PowerString[] lines = PowerString.splitPowerString(chatMsg.getFullText(), Utilities.FONT,
				GameCanvas.SCREEN_WIDTH - 10);
		if (lines == null) {
			return;
		}
		// Dropping from the front before appending keeps the newest MAX_MSG entries in arrival
		// order, so drawMsg can expire messages by checking only the head.
		while (msgList.size() >= MAX_MSG) {
			msgList.removeElementAt(0);
		}
		msgList.addElement(new Object[] { lines, new Long(System.currentTimeMillis()) });
	}

	/** 系统消息：进入聊天记录并显示在滚动区 */
	public static void addSystemChat(String text) {
		ChatMsg.addChatSystemMsg(text);
	}

	/** 加入一条屏幕中间的提示，排在已有提示之后 */
	public static void addPromptMsg(String text) {
		if (Tool.isNullText(text)) {
			return;
		}
		// The clock starts only for a prompt that becomes the head. Later prompts wait, and
		// drawPrompt restarts the clock when it moves on to them.
		if (promptList.isEmpty()) {
			promptStartTime = System.currentTimeMillis();
		}
		promptList.addElement(text);
	}

	public static boolean isPromptEmtry() {
		return promptList.isEmpty();
	}

	public static void draw(Graphics g) {
		drawMsg(g);
		drawPrompt(g);
	}

	private static void drawMsg(Graphics g) {
		long now = System.currentTimeMillis();
		while (!msgList.isEmpty()
				&& now - ((Long) ((Object[]) msgList.elementAt(0))[1]).longValue() > MSG_SHOW_TIME) {
			msgList.removeElementAt(0);
		}
		int y = GameCanvas.SCREEN_HEIGHT - MSG_BOTTOM;
		// The newest message is drawn first, just above the bottom margin. Each older one stacks
		// above it by the height that drawLines returns.
		for (int i = msgList.size() - 1; i >= 0; i--) {
			y -= drawLines(g, (PowerString[]) ((Object[]) msgList.elementAt(i))[0], 5, y, true);
		}
	}

	private static void drawPrompt(Graphics g) {
		if (promptList.isEmpty()) {
			return;
		}
		long now = System.currentTimeMillis();
		if (now - promptStartTime > PROMPT_SHOW_TIME) {
			// On expiry the head is dropped and the next prompt gets a full PROMPT_SHOW_TIME
			// counted from now.
			promptList.removeElementAt(0);
			promptStartTime = now;
			if (promptList.isEmpty()) {
				return;
			}
		}
		// The box is 40 px narrower than the screen and centred. On a 240 px screen it is 200 wide
		// at x 20, with text wrapped to 190 px for 5 px padding on each side. Its height is the
		// text height plus 10.
		int width = GameCanvas.SCREEN_WIDTH - 40;
		PowerString[] lines = PowerString.splitPowerString((String) promptList.elementAt(0), Utilities.FONT,
				width - 10);
		if (lines == null) {
			return;
		}
		int height = getLinesHeight(lines);
		int x = (GameCanvas.SCREEN_WIDTH - width) / 2;
		int y = GameCanvas.SCREEN_HALF_HEIGHT - height / 2 - 5;
		g.setColor(0x000000);
		g.fillRect(x, y, width, height + 10);
		g.setColor(0xFFCC00);
		g.drawRect(x, y, width, height + 10);
		drawLines(g, lines, x + 5, y + 5, false);
	}

	/**
	 * 画多行文字；isUp为true时y为底边，向上画。返回总高度。
	 */
	private static int drawLines(Graphics g, PowerString[] lines, int x, int y, boolean isUp) {
		int height = getLinesHeight(lines);
		int drawY = isUp ? y - height : y;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] != null) {
				lines[i].draw(g, x, drawY);
				drawY += lines[i].getHeight();
			}
		}
		return height;
	}

	private static int getLinesHeight(PowerString[] lines) {
		int height = 0;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] != null) {
				height += lines[i].getHeight();
			}
		}
		return height;
	}
}
