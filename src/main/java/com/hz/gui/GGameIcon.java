/*
 * Draws a dark box with a COLOR_BOX border and, when a sprite is set, steps the sprite and draws
 * it centred near the bottom edge.
 */
package com.hz.gui;

import javax.microedition.lcdui.Graphics;

import com.hz.sprite.GameSprite;

/** A framed box showing an animated sprite (a player, pet or mercenary portrait). */
public class GGameIcon extends GWidget {
	GameSprite sprite;

	public GGameIcon() {
		prefW = prefH = 56;
	}

	public void setSprite(GameSprite sprite) {
		this.sprite = sprite;
	}

	protected void copyTo(GWidget c) {
		// The clone gets the same sprite reference, so both icons step one shared animation.
		super.copyTo(c);
		((GGameIcon) c).sprite = sprite;
	}

	public void draw(Graphics g, int ax, int ay) {
		g.setColor(0x201810);
		g.fillRect(ax, ay, w, h);
		g.setColor(COLOR_BOX);
		g.drawRect(ax, ay, w - 1, h - 1);
		if (sprite != null) {
			sprite.action();
			sprite.draw(g, ax + w / 2, ay + h - 4);
		}
		drawFocus(g, ax, ay);
	}

	GWidget newWidget() {
		return new GGameIcon();
	}
}
