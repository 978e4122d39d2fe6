package com.hz.gui;

/** A row container framed by a line, such as a stat row or the frame panel of a screen. */
public class GLinePanel extends GContainer {
	public GLinePanel() {
		// Only the frame colour differs from GContainer; layout and focus are inherited.
		boxColor = COLOR_BOX;
	}

	GWidget newWidget() {
		return new GLinePanel();
	}
}
