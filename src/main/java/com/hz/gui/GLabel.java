package com.hz.gui;

import javax.microedition.lcdui.Graphics;

/** A line of text with an optional small icon; a focusable label is a button. */
public class GLabel extends GWidget {
	/** VIP levels from this value up are super QQ levels. */
	public static final int QQSUPER = 50;
	/** Setting bit: draw the money/point icon given by the icon value. */
	public static final int SET_MONEY_ICON = 4096;
	/** Setting bit: draw the VIP mark with the icon value as level. */
	public static final int SET_VIP_ICON = 16384;
	/** Icon colours for the money and point kinds 0-5 (no art: a coloured mark). */
	private static final int[] ICON_COLORS = { 0xFFFF00, 0x9ACAFF, 0xC45712, 0xFF8040, 0x40C0FF, 0xC080FF };

	String text = "";
	int labelColor = COLOR_TEXT;
	int setting;
	byte iconValue;

	public GLabel() {
	}

	public GLabel(String text, int event, boolean isButton) {
		setText(text);
		eventType = event;
		enableFocus = isButton;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public int getLabelColor() {
		return labelColor;
	}

	public void setLabelColor(int color) {
		labelColor = color;
	}

	public void setSetting(int flag, boolean on) {
		// Sets the flag bits when on, clears them when off; other bits are kept.
		setting = on ? setting | flag : setting & ~flag;
	}

	/**
	 * This always turns the flag on. To drop the icon, call setSetting(flag, false).
	 */
	public void setIconValue(byte icon, int flag) {
		iconValue = icon;
		setSetting(flag, true);
	}

	private int iconW() {
		// 14 px is a 10 px mark plus a 4 px gap, the same step draw adds to tx.
		return (setting & (SET_MONEY_ICON | SET_VIP_ICON)) != 0 ? 14 : 0;
	}

	protected void copyTo(GWidget c) {
		super.copyTo(c);
		GLabel l = (GLabel) c;
		l.text = text;
		l.labelColor = labelColor;
		l.setting = setting;
		l.iconValue = iconValue;
	}

	int getContentW() {
		// The width of one unwrapped line, plus 4 px on each side. Wrapping only happens when
		// layout clamps w below this.
		return FONT.stringWidth(text) + 8 + iconW();
	}

	int getContentH() {
		// Measures only, so g may be null. It relies on w being set already; GWidget.layout sets w
		// before it asks for the height. 6 is 4 px left plus 2 px right.
		int th = drawText(null, text, 0, 0, w - 6 - iconW(), 0, false);
		// At least one text line high, even for empty text.
		return (th > FONT.getHeight() ? th : FONT.getHeight()) + 4;
	}

	public void draw(Graphics g, int ax, int ay) {
		if (isSelected()) {
			g.setColor(0x4A3A18);
			g.fillRect(ax, ay, w, h);
		}
		if (enableFocus) {
			g.setColor(COLOR_BOX);
			g.drawRect(ax, ay, w - 1, h - 1);
		}
		int tx = ax + 4;
		// The money mark wins when both bits are set. A money value outside 0-5 falls through to
		// the VIP check.
		if ((setting & SET_MONEY_ICON) != 0 && iconValue >= 0 && iconValue < ICON_COLORS.length) {
			g.setColor(ICON_COLORS[iconValue]);
			g.fillArc(tx, ay + h / 2 - 5, 10, 10, 0, 360);
			tx += 14;
		} else if ((setting & SET_VIP_ICON) != 0) {
			g.setColor(0xFFCC00);
			g.setFont(FONT);
			g.drawString("V" + iconValue, tx, ay + 2, Graphics.TOP | Graphics.LEFT);
			tx += 14;
		}
		// The width left after the icon, with a 2 px right margin.
		drawText(g, text, tx, ay + 2, w - (tx - ax) - 2, labelColor, true);
		drawFocus(g, ax, ay);
	}

	GWidget newWidget() {
		return new GLabel();
	}
}
