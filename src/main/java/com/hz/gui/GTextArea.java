package com.hz.gui;

import javax.microedition.lcdui.Graphics;

/** Wrapped multi-line text as wide as its parent. */
public class GTextArea extends GLabel {
	public GTextArea() {
		prefW = FILL;
	}

	public void draw(Graphics g, int ax, int ay) {
		g.setColor(0x201810);
		// The background is filled first, so GLabel's selection fill, frame and text draw over it.
		g.fillRect(ax, ay, w, h);
		super.draw(g, ax, ay);
	}

	GWidget newWidget() {
		return new GTextArea();
	}
}
