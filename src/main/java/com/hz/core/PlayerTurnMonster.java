package com.hz.core;

/** 变身：玩家变成怪物时的怪物形象和它带来的属性 */
public class PlayerTurnMonster {
	public int monsterId;
	public String name;
	/** Pairs {power id, value}. */
	public short[] powers;

	/** Sum of the values this form gives for the power id. */
	public int getPowerValue(int power) {
		int value = 0;
		// The i + 1 bound skips a trailing unpaired entry. A power listed twice is summed.
		for (int i = 0; powers != null && i + 1 < powers.length; i += 2) {
			if (powers[i] == power) {
				value += powers[i + 1];
			}
		}
		return value;
	}
}
