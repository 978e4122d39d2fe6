package com.hz.gui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.hz.common.Utilities;
import com.hz.string.PowerString;

/**
 * Base of every widget: place in the parent, size, event type, user object and the show and focus
 * flags. Containers lay their children out in rows (see GContainer.layout).
 */
public class GWidget {
	/** Size value meaning "as wide as the parent". */
	public static final int FILL = -1;
	public static final Font FONT = Utilities.FONT;
	public static final int COLOR_TEXT = 0xFFFFFF;
	public static final int COLOR_FOCUS = 0xFFCC00;
	public static final int COLOR_BOX = 0x8A6E3C;

	/** The key-focused widget of the UI being drawn (set by UIHandler before drawing). */
	public static GWidget curFocus;
	/** The last widget given focus by code (GWindow.setFocus); the UI holding it takes it over. */
	public static GWidget focusRequest;

	int x, y, w, h;
	/** Wished size: 0 = fit the content, FILL = parent width, otherwise pixels. */
	int prefW, prefH;
	int eventType = -1;
	Object obj;
	boolean show = true;
	boolean enableFocus;
	GContainer parent;

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isEnableFocus() {
		return enableFocus;
	}

	public void setEnableFocus(boolean enableFocus) {
		this.enableFocus = enableFocus;
	}

	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setSize(int w, int h) {
		prefW = w;
		prefH = h;
	}

	public int getXX() {
		return x;
	}

	public int getYY() {
		return y;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public int getAbsX() {
		// Adds each ancestor's scroll offset, matching where drawBody places the widget.
		return parent == null ? x : parent.getAbsX() + parent.offX + x;
	}

	public int getAbsY() {
		return parent == null ? y : parent.getAbsY() + parent.offY + y;
	}

	public GContainer getParent() {
		return parent;
	}

	/** The nearest window holding this widget. */
	public GWindow getParentWindow() {
		GContainer p = parent;
		while (p != null && !(p instanceof GWindow)) {
			p = p.parent;
		}
		return (GWindow) p;
	}

	/** A deep copy (children, text, settings) without a parent, used to stamp out templates. */
	public GWidget getClone() {
		// obj is copied as a reference, not duplicated. The clone has no parent until it is added.
		GWidget c = newWidget();
		copyTo(c);
		return c;
	}

	/** A new widget of this one's own kind, that getClone copies into. */
	GWidget newWidget() {
		return new GWidget();
	}

	protected void copyTo(GWidget c) {
		c.x = x;
		c.y = y;
		c.w = w;
		c.h = h;
		c.prefW = prefW;
		c.prefH = prefH;
		c.eventType = eventType;
		c.obj = obj;
		c.show = show;
		c.enableFocus = enableFocus;
	}

	/** Sets w and h for the given parent width. */
	public void layout(int parentW) {
		// Width comes from FILL, then fixed pixels, then content. It is clamped only when parentW
		// is positive. The height is computed after w because content height can depend on width
		// (GLabel wraps).
		w = prefW == FILL ? parentW : (prefW > 0 ? prefW : getContentW());
		if (w > parentW && parentW > 0) {
			w = parentW;
		}
		h = prefH > 0 ? prefH : getContentH();
	}

	int getContentW() {
		return 20;
	}

	int getContentH() {
		return FONT.getHeight() + 4;
	}

	/** Draws the widget with its top-left corner at ax, ay. */
	public void draw(Graphics g, int ax, int ay) {
		drawFocus(g, ax, ay);
	}

	boolean isSelected() {
		// Only the direct parent window's selection counts.
		return parent instanceof GWindow && ((GWindow) parent).focusWidget == this;
	}

	void drawFocus(Graphics g, int ax, int ay) {
		if (curFocus == this) {
			g.setColor(COLOR_FOCUS);
			// w - 1 and h - 1 keep the frame inside the widget's w by h area.
			g.drawRect(ax, ay, w - 1, h - 1);
		}
	}

	/**
	 * Draws text that may hold PowerString markup, wrapped to width, and returns its height. With
	 * draw false it only measures.
	 */
	public static int drawText(Graphics g, String text, int x, int y, int width, int color, boolean draw) {
		// Null or empty text measures 0 high and draws nothing.
		if (text == null || text.length() == 0) {
			return 0;
		}
		// g is used only when draw is true, so measuring with a null g is allowed.
		PowerString[] lines = PowerString.splitPowerString(text, FONT, width);
		int hh = 0;
		if (lines != null) {
			for (int i = 0; i < lines.length; i++) {
				if (lines[i] != null) {
					if (draw) {
						g.setColor(color);
						g.setFont(FONT);
						lines[i].draw(g, x, y + hh);
					}
					hh += lines[i].getHeight();
				}
			}
		}
		return hh;
	}
}
