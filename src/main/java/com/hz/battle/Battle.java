package com.hz.battle;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.core.Skill;

/** 战斗公式 */
public class Battle {
	public static final int CALC_MAGIC_HIT = 3;
	public static final int CALC_DEF_STR = 8;
	public static final int CALC_DEF_AGI = 9;
	public static final int CALC_DEF_MAGIC = 10;
	public static final int CALC_CRITICAL = 14;
	public static final int CALC_BLOCK = 21;
	public static final int CALC_INSIGHT = 22;
	public static final int CALC_BACK = 23;
	public static final int CALC_MAGIC_BACK = 24;

	/** Highest chance of block, counter and magic feedback (the texts say 70%). */
	public static final int MAX_RATE = 70;

	/**
	 * A percentage of player against the other fighter: hit and critical chances when player
	 * attacks, damage reduction, block, insight and counter chances when player is attacked. A
	 * higher level of the other fighter lowers the rate. skill is the skill used, or null for a
	 * plain attack; its attack type adds nothing here.
	 */
	public int calc(int type, Player player, Player other, Skill skill) {
		int otherLevel = other.getLevel();
		switch (type) {
		case CALC_MAGIC_HIT:
			// Magic hit does not go through getRate. Each level above the target adds 2 and each
			// level below takes 2, with a floor of 0 and no cap. For example, 80 at level 30
			// against level 35 gives 70.
			return Math.max(player.get(Model.HIT_MAGIC) + (player.getLevel() - otherLevel) * 2, 0);
		case CALC_DEF_STR:
			// The other fighter's armor break is taken off the defence first. Magic defence uses
			// magic penetration instead.
			return getRate(player.get(Model.DEF_STR) - other.get(Model.BRK_ARMOR), otherLevel, 100);
		case CALC_DEF_AGI:
			return getRate(player.get(Model.DEF_AGI) - other.get(Model.BRK_ARMOR), otherLevel, 100);
		case CALC_DEF_MAGIC:
			return getRate(player.get(Model.DEF_MAGIC) - other.get(Model.MAGIC_PENETRATION), otherLevel, 100);
		case CALC_CRITICAL:
			return getRate(player.get(Model.CRITICAL), otherLevel, 100);
		case CALC_BLOCK:
			return getRate(player.get(Model.BLOCK), otherLevel, MAX_RATE);
		case CALC_INSIGHT:
			return getRate(player.get(Model.INSIGHT), otherLevel, 100);
		case CALC_BACK:
			return getRate(player.get(Model.BACK), otherLevel, MAX_RATE);
		case CALC_MAGIC_BACK:
			return getRate(player.get(Model.MAGIC_BACK), otherLevel, MAX_RATE);
		}
		// An unknown type gives 0.
		return 0;
	}

	/** value / (value + 10 × level + 100) in percent, capped at max. */
	private static int getRate(int value, int level, int max) {
		// A value of zero or less after reduction gives 0. For a non-negative level this also
		// keeps the divisor positive.
		if (value <= 0) {
			return 0;
		}
		// Integer division truncates. For example, value 100 at level 10 gives 10000 / 300 = 33.
		// The result can never reach 100, so the cap of 100 never binds.
		return Math.min(value * 100 / (value + level * 10 + 100), max);
	}
}
