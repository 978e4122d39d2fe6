package com.hz.gui;

import javax.microedition.lcdui.Graphics;

/** A small square toggle (checked or not) with an optional number, such as the auto-skill mark. */
public class GIcon extends GWidget {
	boolean checked;
	int number;

	public GIcon() {
		// A square one text line high plus 2 px on each side.
		prefW = prefH = FONT.getHeight() + 4;
		enableFocus = true;
	}

	/** Checked state of the toggle. */
	public void setFocus(boolean checked) {
		this.checked = checked;
	}

	/** Number shown in the box; 0 or less shows none. */
	public void setNumber(int number) {
		this.number = number;
	}

	protected void copyTo(GWidget c) {
		super.copyTo(c);
		((GIcon) c).checked = checked;
		((GIcon) c).number = number;
	}

	public void draw(Graphics g, int ax, int ay) {
		g.setColor(COLOR_BOX);
		// The frame is inset 2 px and the check fill a further 2 px, so a dark gap shows between
		// them.
		g.drawRect(ax + 2, ay + 2, w - 5, h - 5);
		if (checked) {
			g.setColor(0x00C000);
			g.fillRect(ax + 4, ay + 4, w - 8, h - 8);
		}
		if (number > 0) {
			g.setColor(COLOR_TEXT);
			g.setFont(FONT);
			// The number is drawn over the check fill, centred at the top of the box.
			g.drawString(String.valueOf(number), ax + w / 2, ay + 2, Graphics.TOP | Graphics.HCENTER);
		}
		drawFocus(g, ax, ay);
	}

	GWidget newWidget() {
		return new GIcon();
	}
}
