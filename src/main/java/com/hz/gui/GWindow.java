package com.hz.gui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.hz.main.GameView;

/**
 * A container with a selected child (focusWidget, the row or tab last chosen) that scrolls its
 * children when they are taller than its height. A tab window changes its selection only when a
 * tab is fired, not when the key focus passes over it.
 */
public class GWindow extends GContainer {
	public GWidget focusWidget;
	public int focusIndex = -1;
	/** Tab strip: the selection follows fire, not the key focus. */
	public boolean isTab;
	/** Height limit when the height follows the content; 0 = none. */
	public int maxH;
	private GGameBar scrollBar = new GGameBar();

	public int getFocusIndex() {
		return focusIndex;
	}

	public void clear() {
		super.clear();
		focusWidget = null;
		focusIndex = -1;
	}

	public void remove(GWidget w, boolean isDestroy) {
		super.remove(w, isDestroy);
		// Removing the selected child also drops the selection.
		if (w == focusWidget) {
			focusWidget = null;
			focusIndex = -1;
		}
	}

	/** The children that can be selected: shown and focusable themselves or inside. */
	Vector getSelectable() {
		// Positions in this list are the focusIndex values. Hiding a child shifts the indices
		// after it.
		Vector v = new Vector();
		for (int i = 0; i < children.size(); i++) {
			GWidget c = (GWidget) children.elementAt(i);
			if (c.show && (c.enableFocus || c instanceof GContainer && ((GContainer) c).hasFocusable())) {
				v.addElement(c);
			}
		}
		return v;
	}

	public void setFirstFocus() {
		setFocus(0);
	}

	/** Selects the index-th selectable child. */
	public void setFocus(int index) {
		Vector v = getSelectable();
		if (index >= 0 && index < v.size()) {
			setFocus((GWidget) v.elementAt(index));
		}
	}

	/** Selects w and asks the UI to move the key focus there. */
	public void setFocus(GWidget w) {
		// Only direct children can be selected. focusRequest is left for the UI to take over.
		if (w != null && w.parent == this) {
			select(w);
			focusRequest = w;
		}
	}

	/** Selects the child at a former index, or the last one if the list got shorter. */
	public void setPrevFocus(int index) {
		int n = getSelectable().size();
		// Example: index 5 with 3 selectable children selects index 2. With none, -1 is ignored.
		setFocus(index >= n ? n - 1 : index);
	}

	/** Marks w as the selected child without touching the key focus. */
	public void select(GWidget w) {
		focusWidget = w;
		// This is -1 when w is null, hidden or not selectable.
		focusIndex = getSelectable().indexOf(w);
	}

	public void setChildrenOffset(int x, int y) {
		offX = x;
		offY = y;
		clampScroll();
	}

	/** The scroll state: its value is the scroll position, its maximum the scroll range. */
	public GGameBar getScrollBar() {
		// The range is 0 when the content fits. The value is never negative, because clampScroll
		// keeps offY at 0 or below.
		scrollBar.setValue(contentH > h ? contentH - h : 0, -offY);
		return scrollBar;
	}

	/** Scrolls so that the widget (a descendant) is fully visible. */
	public void scrollTo(GWidget c) {
		// top is c's y within the unscrolled content. Example: h 100, top 150 and c.h 20 give offY
		// = 100 - 150 - 20 = -70.
		int top = c.getAbsY() - getAbsY() - offY;
		if (top + offY < 0) {
			offY = -top;
		} else if (top + c.h + offY > h) {
			offY = h - top - c.h;
		}
		clampScroll();
	}

	private void clampScroll() {
		// Keeps offY within [h - contentH, 0]. When the content fits, min is positive and the
		// second check pins offY at 0.
		int min = h - contentH;
		if (offY < min) {
			offY = min;
		}
		if (offY > 0) {
			offY = 0;
		}
	}

	protected void copyTo(GWidget c) {
		super.copyTo(c);
		((GWindow) c).isTab = isTab;
		((GWindow) c).maxH = maxH;
	}

	public void layout(int parentW) {
		super.layout(parentW);
		// maxH applies only when the height follows the content; an explicit prefH wins. The clamp
		// comes afterwards because h may have changed.
		if (prefH <= 0 && maxH > 0 && h > maxH) {
			h = maxH;
		}
		clampScroll();
	}

	void drawBody(Graphics g, int ax, int ay) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		// clipRect intersects with the current clip. The old clip is restored afterwards so the
		// scroll bar and later drawing are not cut off.
		g.clipRect(ax, ay, w, h);
		super.drawBody(g, ax, ay);
		g.setClip(cx, cy, cw, ch);
		if (contentH > h) {
			// A 4 px bar at the right edge, drawn over the children.
			GameView.drawScrollBar2(g, ax + w - 4, ay, 4, h, -offY, contentH - h, h);
		}
	}

	GWidget newWidget() {
		return new GWindow();
	}
}
