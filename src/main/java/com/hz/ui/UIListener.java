package com.hz.ui;

/** Receives what happens in a UI: a layer action (0 = widget fired, or a code) and the close key. */
public interface UIListener {
	/**
	 * uiHandler is the UI the action or close happened in.
	 */
	void processLayerAction(UIHandler uiHandler, int actionType);

	void processLayerClose(UIHandler uiHandler);
}
