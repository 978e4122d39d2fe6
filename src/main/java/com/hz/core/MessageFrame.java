package com.hz.core;

import javax.microedition.lcdui.Graphics;

import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;

/**
 * A framed text box pointing at a spot: the guide hint over a widget, an item tooltip or a speech
 * bubble. It is drawn above or below its anchor point and can disappear after a number of frames.
 */
public class MessageFrame {
	/** getAttribute key: the width available to the text. */
	public static final int ATTR_TEXT_WIDTH = 8;
	/** Frame kinds: 1 guide or speech bubble, 2 tooltip. */
	public static final int MODE_GUIDE = 1;
	public static final int MODE_TIP = 2;
	private static final int PAD = 4;

	String text;
	int x, y;
	int width;
	int mode;
	int arrowDir;
	boolean isDown;
	/** Frames left to draw; negative = until cleared. */
	int drawCount = -1;

	public MessageFrame(int mode) {
		this.mode = mode;
		// Two thirds of the screen, e.g. 160 px on a 240 px wide screen.
		width = GameCanvas.SCREEN_WIDTH * 2 / 3;
	}

	/**
	 * @param arrowDir 0 = no pointer, otherwise a pointer at the anchor point
	 * @param isDown true = the box hangs below the anchor point
	 */
	public MessageFrame(String text, int width, int mode, int arrowDir, boolean isDown) {
		this.text = text;
		this.width = width;
		this.mode = mode;
		this.arrowDir = arrowDir;
		this.isDown = isDown;
	}

	/** The guide hint: text above the point x, y (or below when there is no room above). */
	public void doUpdateGuide(String text, int x, int y, int arrowDir) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.arrowDir = arrowDir;
		// Hangs below the point when the box plus a 10 px margin does not fit above it, e.g. a 40
		// px box at y = 45.
		isDown = y < getHeight() + 10;
		drawCount = -1;
	}

	/** Points the frame at the middle of a widget, below it when isDown, else above it. */
	public void doUpdate(String text, GWidget anchor, boolean isDown, int mode) {
		this.text = text;
		this.mode = mode;
		this.isDown = isDown;
		if (anchor != null) {
			x = anchor.getAbsX() + anchor.getW() / 2;
			// The point is the bottom edge when below and the top edge when above. With no anchor
			// the old point is kept.
			y = isDown ? anchor.getAbsY() + anchor.getH() : anchor.getAbsY();
		}
	}

	public void setDrawCount(int count) {
		drawCount = count;
	}

	public int getAttribute(int key) {
		switch (key) {
		case 0:
			return x;
		case 1:
			return y;
		case 2:
			return getHeight();
		case ATTR_TEXT_WIDTH:
			// Inner width without the padding on both sides, e.g. 160 wide gives 152.
			return width - 2 * PAD;
		}
		return 0;
	}

	/** Frames a text stays up: about two seconds plus a little per character. */
	public static int getTimeByStr(String s) {
		// For example, a 40 character text stays 25 + 20 = 45 frames.
		return s == null ? 0 : 25 + s.length() / 2;
	}

	/** Removes every frame laid over the container. */
	public static void clearUIMsgFrame(GContainer container) {
		if (container != null) {
			container.clearTopDraw();
		}
	}

	public boolean isEnd() {
		// A frame with no text counts as ended, so draw skips it.
		return drawCount == 0 || text == null;
	}

	int getHeight() {
		// Text height at the inner width plus PAD above and below.
		return GWidget.drawText(null, text, 0, 0, width - 2 * PAD, 0, false) + 2 * PAD;
	}

	/** Draws with the anchor point moved to x, y (a bubble over a moving figure). */
	public void draw(Graphics g, int x, int y) {
		this.x = x;
		this.y = y;
		draw(g);
	}

	public void draw(Graphics g) {
		if (isEnd()) {
			return;
		}
		// A negative count is never decremented, so the frame stays until cleared. A count of 1
		// ends after this draw.
		if (drawCount > 0) {
			drawCount--;
		}
		int h = getHeight();
		int bx = x - width / 2;
		// The right edge is clamped first and then the left, so a box wider than the screen starts
		// at x = 0.
		if (bx + width > GameCanvas.SCREEN_WIDTH) {
			bx = GameCanvas.SCREEN_WIDTH - width;
		}
		if (bx < 0) {
			bx = 0;
		}
		// The 6 px gap between point and box leaves room for the pointer.
		int by = isDown ? y + 6 : y - 6 - h;
		int border = mode == MODE_TIP ? 0x8A6E3C : 0xFFCC00;
		g.setColor(0x181008);
		g.fillRect(bx, by, width, h);
		g.setColor(border);
		g.drawRect(bx, by, width - 1, h - 1);
		if (arrowDir != 0) {
			GameView.fillTriangle(g, border, x, y, 6, 10, x, (byte) (isDown ? 3 : 2));
		}
		GWidget.drawText(g, text, bx + PAD, by + PAD, width - 2 * PAD, 0xFFFFFF, true);
	}
}
