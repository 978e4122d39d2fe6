package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;

import java.util.Vector;

/**
 * A battle status on a fighter (中毒, 护盾, ...): a status id, a power it lends the fighter while it
 * lasts, a per-round HP change and the rounds left.
 */
public class Buffer {
	/** Status 29: delayed death (the fighter dies when the round ends). */
	public static final byte STATUS_DIE = 29;
	/** Status 30: the fighter cannot be revived while it lasts. */
	public static final byte STATUS_CANNOT_RELIVE = 30;
	/** Status 31: clears the statuses of the type named by addValue. */
	public static final byte STATUS_CLEAR = 31;

	public byte status;
	/** Power lent while active (a fightPowerList entry), 0 for none. */
	public short power;
	public short powerValue;
	/** HP change each round, or the status type for a clearing buffer. */
	public int addValue;
	/** Rounds left. */
	public int lastTime;
	/** Attacks the shield still blocks (免伤护盾). */
	public int keepAtkTime;
	/** True once the power has been lent to the fighter. */
	private boolean isLent;

	public Buffer(byte status, short power, short powerValue, int addValue, int lastTime,
			int keepAtkTime) {
		this.status = status;
		this.power = power;
		this.powerValue = powerValue;
		this.addValue = addValue;
		this.lastTime = lastTime;
		this.keepAtkTime = keepAtkTime;
	}

	public int getStatus() {
		return status;
	}

	public int getAddValue() {
		return addValue;
	}

	public int getLastTime() {
		return lastTime;
	}

	public boolean isDieStatus() {
		return status == STATUS_DIE;
	}

	public boolean isCannotReliveStatus() {
		return status == STATUS_CANNOT_RELIVE;
	}

	public boolean isClearStatusBitBuffer() {
		return status == STATUS_CLEAR;
	}

	public boolean isSameStatusType(byte type) {
		// A cleared status (0) matches no type.
		return status != 0 && Define.getBufferType(status) == type;
	}

	/** Spends one shield use; true when this buffer blocked the attack. */
	public boolean useKeeAtkTime() {
		if (keepAtkTime <= 0) {
			return false;
		}
		keepAtkTime--;
		// The last blocked attack ends the buffer at once.
		if (keepAtkTime == 0) {
			finish();
		}
		return true;
	}

	/**
	 * One round: the power is lent to the player (once), the HP change applied and reported into
	 * controls as an Integer, and a round is spent.
	 */
	public void run(Player player, Vector controls) {
		// An expired buffer neither lends power nor changes HP.
		if (lastTime <= 0) {
			return;
		}
		// The power is lent only once for the buffer's whole life. Lending it every round would
		// stack it.
		if (power != 0 && !isLent) {
			isLent = true;
			player.addFightPower(power, powerValue);
		}
		// For a clearing buffer addValue is a status type, not an HP change.
		if (addValue != 0 && !isClearStatusBitBuffer()) {
			player.addValue(Model.HP, addValue);
			controls.addElement(new Integer(addValue));
		}
		lastTime--;
	}

	/** Ends the buffer at once. */
	public void finish() {
		lastTime = 0;
	}

	/** Drops the status: the buffer then sets no status bit. */
	public void clearStatus() {
		status = 0;
	}

	/**
	 * Takes the lent power back from the player: the fight powers are rebuilt from the player's
	 * other buffers.
	 */
	public void destroy(Player player) {
		if (!isLent) {
			return;
		}
		// isLent is reset before the rebuild, so this buffer's power is skipped even if the buffer
		// is still in battleBufferList.
		isLent = false;
		// All fight powers are wiped first, then re-added from every buffer that still lends one.
		player.clearFightPower();
		for (int i = 0; player.battleBufferList != null && i < player.battleBufferList.size(); i++) {
			Buffer b = (Buffer) player.battleBufferList.elementAt(i);
			if (b != null && b.isLent) {
				player.addFightPower(b.power, b.powerValue);
			}
		}
	}
}
