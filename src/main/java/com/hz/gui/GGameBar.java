/*
 * Holds a maximum and a current value and draws them as a two-colour bar through GameView.drawBar;
 * GWindow fills one with its scroll range and scroll position, and getScrollPos returns that value
 * unchanged.
 */
package com.hz.gui;

import javax.microedition.lcdui.Graphics;

import com.hz.main.GameView;

/** A value bar (HP, MP, experience, growth); a window's scroll state is kept in one too. */
public class GGameBar extends GWidget {
	int max;
	int value;
	int color1 = 0x00A000, color2 = 0x007000;

	public GGameBar() {
		prefW = FILL;
		prefH = 8;
	}

	public void setValue(int max, int value) {
		this.max = max;
		this.value = value;
	}

	public void setColor(int color1, int color2) {
		this.color1 = color1;
		this.color2 = color2;
	}

	public int getScrollPos() {
		return value;
	}

	protected void copyTo(GWidget c) {
		super.copyTo(c);
		GGameBar b = (GGameBar) c;
		b.max = max;
		b.value = value;
		b.color1 = color1;
		b.color2 = color2;
	}

	public void draw(Graphics g, int ax, int ay) {
		// A negative value is drawn as 0, and the bar is inset one pixel on each side.
		GameView.drawBar(g, ax + 1, ay, w - 2, h, color1, color2, value < 0 ? 0 : value, max);
		drawFocus(g, ax, ay);
	}

	GWidget newWidget() {
		return new GGameBar();
	}
}
