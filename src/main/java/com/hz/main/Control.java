/*
 * Represents one action on a model, built by three factory methods: a single pixel step, a walk to
 * a map cell, or a map jump. execute runs it and sets STATUS_FINISH when it is done. A pixel step
 * and a jump finish on their first call. A walk moves at most the model's speed per call and
 * finishes only when it reaches the cell exactly.
 */
package com.hz.main;

import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.map.GameMap;
import com.hz.net.Message;

import java.util.Vector;

/**
 * 角色的一个动作指令：一步像素移动、走到某格或跳转地图。放在角色的控制队列中，每帧执行队首一个。
 */
public class Control {
	/** 指令类型 */
	public static final int TYPE_PIXEL_MOVE = 13;
	public static final int TYPE_MOVE_TO = 14;
	public static final int TYPE_JUMP_MAP = 15;

	/** 状态位：已完成 */
	public static final int STATUS_FINISH = 2;
	/** 状态位：自动寻路的最后一步 */
	public static final int STATUS_AUTO_MOVE_END = 4;

	private int type;
	private int status;
	/** 像素移动：被移动角色的归属者ID(宠物、佣兵为主人/队长)；走到某格：角色ID */
	private int ownerId;
	private byte modelType;
	private int groupId;
	private int moveX;
	private int moveY;
	private short mapId;
	private byte gx;
	private byte gy;

	private Control(int type) {
		this.type = type;
	}

	/**
	 * 一步像素移动。modelType为被移动角色的类型：玩家即ownerId本人，宠物为ownerId的宠物。
	 */
	public static Control createPixelMove(int ownerId, int moveX, int moveY, byte modelType) {
		Control c = new Control(TYPE_PIXEL_MOVE);
		c.ownerId = ownerId;
		c.moveX = moveX;
		c.moveY = moveY;
		c.modelType = modelType;
		return c;
	}

	/**
	 * 佣兵的一步像素移动：ownerId为队长，groupId为佣兵的组ID。
	 */
	public static Control createPixelMove(int ownerId, int moveX, int moveY, byte modelType, int groupId) {
		Control c = createPixelMove(ownerId, moveX, moveY, modelType);
		c.groupId = groupId;
		return c;
	}

	/** 走到地图格(gx, gy) */
	public static Control createMoveTo(int modelId, byte gx, byte gy) {
		Control c = new Control(TYPE_MOVE_TO);
		c.ownerId = modelId;
		c.gx = gx;
		c.gy = gy;
		return c;
	}

	/** 跳转到地图mapId的格(gx, gy) */
	public static Control createJumpMap(short mapId, byte gx, byte gy) {
		Control c = new Control(TYPE_JUMP_MAP);
		c.mapId = mapId;
		c.gx = gx;
		c.gy = gy;
		return c;
	}

	public static void removeControlByType(Vector list, int type) {
		// Walks the list backwards so that removing an element does not skip the one after it.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (((Control) list.elementAt(i)).type == type) {
				list.removeElementAt(i);
			}
		}
	}

	public boolean isStatus(int mask) {
		return (status & mask) != 0;
	}

	public void setAutoMoveEndStep() {
		status |= STATUS_AUTO_MOVE_END;
	}

	public void execute() {
		switch (type) {
		case TYPE_PIXEL_MOVE:
			step(getPixelMoveModel(), moveX, moveY);
			// Finished even when no model was found or the step was zero.
			status |= STATUS_FINISH;
			break;
		case TYPE_MOVE_TO:
			doMoveTo();
			break;
		case TYPE_JUMP_MAP:
			doJumpMap();
			status |= STATUS_FINISH;
			break;
		}
	}

	private Model getPixelMoveModel() {
		Model owner = GameWorld.getModel(ownerId);
		if (owner == null) {
			return null;
		}
		// For a player the owner itself is moved. A mercenary is looked up first among the owner's
		// members by groupId, then through getMercenaryById. Every other type means the owner's
		// pet.
		switch (modelType) {
		case Model.TYPE_PLAYER:
			return owner;
		case Model.TYPE_MERCENARY: {
			Vector members = owner.getMembers();
			for (int i = 0; members != null && i < members.size(); i++) {
				Model model = (Model) members.elementAt(i);
				if (model instanceof Mercenary && ((Mercenary) model).groupId == groupId) {
					return model;
				}
			}
			return owner.getMercenaryById(groupId);
		}
		default:
			return owner.getPet();
		}
	}

	/** 移动一步并按方向设置行走动画 */
	private static void step(Model model, int dx, int dy) {
		if (model == null || (dx == 0 && dy == 0)) {
			return;
		}
		byte dir;
		// Ties go to the horizontal axis, so dx -3 and dy 3 face left.
		if (Math.abs(dx) >= Math.abs(dy)) {
			dir = dx > 0 ? Model.DIR_RIGHT : Model.DIR_LEFT;
		} else {
			dir = dy > 0 ? Model.DIR_DOWN : Model.DIR_UP;
		}
		model.setDir(dir);
		model.setAnimationByDir(true);
		model.move(dx, dy);
		model.setTabStatus(true, Model.MOVE_END_CHECK);
	}

	/** 每帧向目标格走一步，到达后结束；自动寻路的最后一步到达时提示 */
	private void doMoveTo() {
		Model model = GameWorld.getModel(ownerId);
		if (model == null) {
			// A missing model finishes the walk at once.
			status |= STATUS_FINISH;
			return;
		}
		int speed = GameWorld.getSpeed(model);
		int dx = gx * GameMap.CELL_SIZE - model.getPx();
		int dy = gy * GameMap.CELL_SIZE - model.getPy();
		// Each axis is clamped to plus or minus speed, so with speed 4, dx 10 and dy -2 the step
		// is (4, -2). With a positive speed the clamp never overshoots, which lets the exact
		// equality below be reached.
		step(model, Math.max(-speed, Math.min(speed, dx)), Math.max(-speed, Math.min(speed, dy)));
		if (model.getPx() == gx * GameMap.CELL_SIZE && model.getPy() == gy * GameMap.CELL_SIZE) {
			status |= STATUS_FINISH;
			// Only a step marked by setAutoMoveEndStep clears the pointer and shows the arrival
			// prompt.
			if (isStatus(STATUS_AUTO_MOVE_END)) {
				GameView.clearPointer();
				WorldMessage.addPromptMsg("已到达目的地");
			}
		}
	}

	/** 自动寻路中跳转地图(回复中的换图数据放置玩家)；失败时放弃余下的寻路 */
	private void doJumpMap() {
		Message msg = MsgHandler.createJumpMapMsg(mapId, gx, gy);
		// Blocks until the request completes. On failure the player's remaining auto-move steps
		// are dropped, and execute marks the jump finished either way.
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				MsgHandler.processDataBlockFlagMsg(msg);
			}
		} else if (GameWorld.myPlayer != null) {
			GameWorld.myPlayer.clearAutoMoveList();
		}
	}
}
