package com.hz.gui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.hz.core.MessageFrame;

/**
 * A widget holding others. Children are laid out left to right and wrap to a new row when the
 * width is used up, so labels sit side by side and full-width children take a row each.
 */
public class GContainer extends GWidget {
	static final int GAP = 2;

	public Vector children = new Vector();
	/** Overlays drawn above the children, such as guide or tooltip frames. */
	Vector topDraws = new Vector();
	int offX, offY;
	int contentH;
	/** Border colour, -1 = none. */
	int boxColor = -1;

	public GContainer() {
		prefW = FILL;
	}

	/** Adds w at the end; a widget already held is left where it is. */
	public void add(GWidget w) {
		// A duplicate is ignored. A widget held by another container is taken out of it first,
		// without destroying it, so it never has two parents.
		if (w != null && !children.contains(w)) {
			if (w.parent != null) {
				w.parent.remove(w, false);
			}
			children.addElement(w);
			w.parent = this;
		}
	}

	/** Takes w out. With isDestroy its own children and object are dropped as well. */
	public void remove(GWidget w, boolean isDestroy) {
		if (w != null && children.removeElement(w)) {
			w.parent = null;
			if (isDestroy) {
				w.obj = null;
				if (w instanceof GContainer) {
					((GContainer) w).clear();
				}
			}
		}
	}

	public void clear() {
		// Only the parent links are cut; the children are not destroyed. The scroll offset goes
		// back to 0.
		for (int i = children.size() - 1; i >= 0; i--) {
			((GWidget) children.elementAt(i)).parent = null;
		}
		children.removeAllElements();
		offX = offY = 0;
	}

	/** Shows the container and lays it out again. */
	public void show() {
		show = true;
		// A child container gets its parent's inner width, two GAPs less. A root container keeps
		// its own current width.
		layout(parent == null ? w : parent.w - 2 * GAP);
	}

	public int getChildNum() {
		return children.size();
	}

	public GWidget getJavaChild(int index) {
		return index >= 0 && index < children.size() ? (GWidget) children.elementAt(index) : null;
	}

	/** The first widget below this one (at any depth) with the event type. */
	public GWidget getJavaChildByEvent(int event) {
		for (int i = 0; i < children.size(); i++) {
			GWidget c = (GWidget) children.elementAt(i);
			if (c.eventType == event) {
				return c;
			}
			if (c instanceof GContainer) {
				c = ((GContainer) c).getJavaChildByEvent(event);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	public void addTopDraw(MessageFrame frame) {
		topDraws.addElement(frame);
	}

	public Object getJavaTopDraw(int index) {
		return index >= 0 && index < topDraws.size() ? topDraws.elementAt(index) : null;
	}

	public void clearTopDraw() {
		topDraws.removeAllElements();
	}

	protected void copyTo(GWidget c) {
		super.copyTo(c);
		GContainer gc = (GContainer) c;
		gc.boxColor = boxColor;
		for (int i = 0; i < children.size(); i++) {
			gc.add(((GWidget) children.elementAt(i)).getClone());
		}
	}

	public void layout(int parentW) {
		// A prefW of 0 also takes the parent width, since a container has no content width of its
		// own.
		w = prefW == FILL ? parentW : (prefW > 0 ? prefW : parentW);
		int inner = w - 2 * GAP;
		int cx = 0, cy = 0, lineH = 0;
		for (int i = 0; i < children.size(); i++) {
			GWidget c = (GWidget) children.elementAt(i);
			if (!c.show) {
				continue;
			}
			c.layout(inner);
			// Wraps only when the row already holds something, so a child wider than the row gets
			// a row to itself. Example: inner 100 and three children 40 wide sit at x 2 and 44,
			// and the third wraps because 84 + 40 > 100.
			if (cx > 0 && cx + c.w > inner) {
				cx = 0;
				cy += lineH + GAP;
				lineH = 0;
			}
			c.x = GAP + cx;
			c.y = GAP + cy;
			cx += c.w + GAP;
			if (c.h > lineH) {
				lineH = c.h;
			}
		}
		// Hidden children take no space. contentH includes one GAP above and one below: rows 20
		// and 16 high give 20 + 2 + 16 + 4 = 42.
		contentH = cy + lineH + 2 * GAP;
		h = prefH > 0 ? prefH : contentH;
	}

	public void draw(Graphics g, int ax, int ay) {
		if (boxColor >= 0) {
			g.setColor(boxColor);
			g.drawRect(ax, ay, w - 1, h - 1);
		}
		drawBody(g, ax, ay);
		drawFocus(g, ax, ay);
		// Top draws come after the children and the focus frame so that they cover them. They get
		// no container offset.
		for (int i = 0; i < topDraws.size(); i++) {
			((MessageFrame) topDraws.elementAt(i)).draw(g);
		}
	}

	void drawBody(Graphics g, int ax, int ay) {
		for (int i = 0; i < children.size(); i++) {
			GWidget c = (GWidget) children.elementAt(i);
			if (c.show) {
				// offX and offY move all children together; this is how a window scrolls.
				c.draw(g, ax + offX + c.x, ay + offY + c.y);
			}
		}
	}

	/** True when some shown widget below this one can take the key focus. */
	boolean hasFocusable() {
		for (int i = 0; i < children.size(); i++) {
			GWidget c = (GWidget) children.elementAt(i);
			if (c.show && (c.enableFocus || c instanceof GContainer && ((GContainer) c).hasFocusable())) {
				return true;
			}
		}
		return false;
	}

	/** Appends the focus stops below this container in drawing order. */
	public void getFocusList(Vector out) {
		for (int i = 0; i < children.size(); i++) {
			GWidget c = (GWidget) children.elementAt(i);
			if (!c.show) {
				continue;
			}
			// A container with focusable content is entered, not used as a stop. A focusable
			// container with nothing focusable inside is a stop itself.
			if (c instanceof GContainer && ((GContainer) c).hasFocusable()) {
				((GContainer) c).getFocusList(out);
			} else if (c.enableFocus) {
				out.addElement(c);
			}
		}
	}

	GWidget newWidget() {
		return new GContainer();
	}
}
