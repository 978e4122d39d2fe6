/*
 * Static world-screen state: the icon bar handler and the held-key move direction, which
 * clearMyMove resets together with the map pointer.
 */
package com.hz.main;

import com.hz.actor.Model;
import com.hz.ui.UIHandler;

/**
 * 世界界面的面板：图标栏界面与本地玩家的手动移动状态。
 */
public class WorldPanel {
	/** 世界图标栏界面 */
	public static UIHandler gameworldPanelUI;
	/** 按住方向键时本地玩家的移动方向，DIR_NONE为不移动 */
	public static byte myMoveDir = Model.DIR_NONE;

	/** 取消本地玩家的手动移动与地图上的目标标记 */
	public static void clearMyMove() {
		myMoveDir = Model.DIR_NONE;
		GameView.clearPointer();
	}
}
