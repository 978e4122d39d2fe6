package com.hz.gui;

import javax.microedition.lcdui.Graphics;

import com.hz.main.ChatMsg;
import com.hz.string.PowerString;

/** A line of the chat window: the chat message's markup text as laid out by ChatMsg.parse. */
public class GChatLine extends GWidget {
	/** Height limit of one line's text. */
	private static final int MAX_H = 80;
	private int parseW;

	public GChatLine(ChatMsg msg, int event) {
		obj = msg;
		eventType = event;
		enableFocus = true;
		prefW = FILL;
	}

	/** The lines of the message for the current width (laid out again when the width changed). */
	private PowerString[] parse() {
		ChatMsg msg = (ChatMsg) obj;
		// The message is cleaned only when the width changed since the last call, so repeated
		// draws at one width reuse what parse keeps.
		if (parseW != w) {
			msg.clean();
			parseW = w;
		}
		// 8 is 4 px of margin on each side, matching the x offset of 4 used in draw.
		return msg.parse(w - 8, MAX_H);
	}

	int getContentH() {
		// parse runs first so the height read next belongs to the current width.
		parse();
		// 4 is 2 px above (the text starts at ay + 2) and 2 px below.
		return ((ChatMsg) obj).getTextTotalHeight() + 4;
	}

	public void draw(Graphics g, int ax, int ay) {
		if (isSelected()) {
			g.setColor(0x4A3A18);
			g.fillRect(ax, ay, w, h);
		}
		PowerString[] lines = parse();
		int yy = ay + 2;
		for (int i = 0; lines != null && i < lines.length; i++) {
			if (lines[i] != null) {
				g.setColor(COLOR_TEXT);
				lines[i].draw(g, ax + 4, yy);
				yy += lines[i].getHeight();
			}
		}
		drawFocus(g, ax, ay);
	}

	GWidget newWidget() {
		return new GChatLine((ChatMsg) obj, eventType);
	}
}
