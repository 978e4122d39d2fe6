/*
 * Keeps a player character's state on the client: base attributes, money, missions, skills, battle
 * buffers and the packed appearance words icon1 to icon3. Network Message objects fill it through
 * fromBytes, fromSkillData and fromBytesByAutoMove, and each reads fields in the exact order the
 * sender wrote them. get(powerType) works out most combat stats when asked. It starts from
 * formulas on the base attributes, then adds passive skills, bag equipment, item-set bonuses,
 * title and fight powers, formation and turn-monster bonuses through getBaseValue and
 * getPowerValue, and finally adds the battle-only delta fields. Buffers in battleBufferList and
 * the bits in bStatus are kept in step by addBuffer, the remove methods and runBufferList, and
 * updateIcon rebuilds the appearance words from bag slots before fashion overrides them.
 */
package com.hz.actor;

import com.hz.battle.Battle;
import com.hz.common.Tool;
import com.hz.core.Buffer;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.core.PlayerBag;
import com.hz.core.PlayerTurnMonster;
import com.hz.core.Skill;
import com.hz.main.Control;
import com.hz.main.GameCanvas;
import com.hz.main.WorldPanel;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class Player extends Model {
	public static final int BSTATUS_ESCAPE = 1;

	public static final int MAX_LEARN_SKILL_SIZE = 20;

	public static final int MAX_AUTO_SKILL_COUNT = 4;

	public static final int MAX_MISSION_SIZE = 10;

	public byte[] missionStatus;

	public byte atk_time;

	/**
	 * Values shown on screen for HP and MP; addValue moves them within 0 and the current derived
	 * maximum, apart from hp and mp themselves.
	 */
	public int hpDisplay, mpDisplay;

	public int hp;

	public int hpMax;

	public int mp;

	public int mpMax;

	public short cp;

	public short str;

	public short con;

	public short agi;

	public short ilt;

	public short wis;

	public int argo;

	/**
	 * From atk_str onwards these battle fields are deltas that get adds after the derived value;
	 * resetBattleBuffer zeroes them and copyBattleData copies them between battle copies.
	 */
	public int atk_str;

	public int atk_agi;

	public int atk_magic;

	public int def_str;

	public int def_agi;

	public int def_magic;

	public int dodge;

	public int hitrate;

	public int hitMagic;

	public short critical;

	public int forceHit;

	public int sp;

	public int money1;

	public int money2;

	public int money3;

	public byte position;

	/**
	 * Bit set of active battle statuses; each buffer contributes the bit that
	 * Define.getBufferBitValue returns for its status.
	 */
	public int bStatus;

	public byte numStroe;

	public int exp;

	public int exp2;

	public int combatPoint;

	public int arenaPoint;
	
	public int skyarenaPoint;

	public int expMax;

	public int expMax2;

	public int wil;

	public int tough;

	public int insight;

	public int block;

	public int brkArmor;

	public int speed;

	public int def_field;

	public int back;

	public int life_absorption;

	public int mana_absorption;

	public int magic_penetration;

	public int recovery;

	public int heal_recovery;

	public int mana_recovery;

	public int magic_back;

	public int exp_up;

	public int atkMin;

	public int atkMax;

	public int countryHonor;

	public int cityId;

	public GameSprite battleSprite;

	public GameSprite dieSprite;

	public byte arenaStutas;

	public Vector battleEffectSpriteList;

	public Vector battlePlanControlList;

	public byte numBag;

	public int killCount;

	/**
	 * Steps of a planned route; while it is non-empty, logic runs these steps instead of the
	 * normal control list.
	 */
	public Vector autoMoveControlList = new Vector();

	/** 休息中的佣兵：不在merList中，仍列在宠物与佣兵中，可再出战 */
	public Vector restMerList = new Vector();

	/**
	 * Fixed array of MAX_MISSION_SIZE slots, created on the first stored addMission; a null slot
	 * is free.
	 */
	public Mission[] missionList;

	public int partnerId;

	public String partnerName;

	public String helpCountry;

	public String lovePlayer;

	public int Pkwincount;

	public int Pklosecount;

	/**
	 * Auto-skill slots where 0 marks an empty slot; setAutoSkillInvalid shifts later entries
	 * forward, so setAutoSkillActive's first-zero search lands right after the filled ones.
	 */
	public short[] autoSkillID;

	/**
	 * Null whenever there are no battle buffers: clearBufferList sets it back to null once empty
	 * and addBuffer creates it again.
	 */
	public Vector battleBufferList;

	public Vector skillList = new Vector();

	public int integral;

	/**
	 * Flat groups of three shorts (set key, power type, value) that getBagEquipPowerValue reads;
	 * the key packs a set ID and a piece count as setItemSetDataKey builds it.
	 */
	public short[] itemSetData;

	public byte masterFlag;

	public Vector formationList = new Vector();

	public PlayerTurnMonster playerTurnMonster;

	/**
	 * When not null, the formation bonus is added to every stat in getBaseValue and getPowerValue;
	 * playerTurnMonster is applied the same way.
	 */
	public Skill formationSkill = null;

	public int autoSkillID_Initiative = -1;

	public long expExpireTime;

	public MessageFrame dialogAIFrame;

	public short titlePower1;

	public short titlePowerValue1;

	public short titlePower2;

	public short titlePowerValue2;

	/**
	 * Primary power type and its value; isPower is false when the type is 255 or not positive.
	 */
	public short power;

	public short powerValue;

	public long powerExpireTime;

	/**
	 * Pairs {powerID, value} stored as short[2] and summed by getPowerValueByBuffer; clonePlayer
	 * and copyBattleData share this Vector instead of copying it.
	 */
	private Vector fightPowerList = new Vector();

	public int totalOnline;

	public PlayerBag bag;

	public byte countrypowerValue;

	public int keepout_atk_time;

	public Player() {
		super(TYPE_PLAYER);
	}

	public boolean isAutoMove() {
		return !autoMoveControlList.isEmpty();
	}

	// Builds the auto-move path: a move and a map jump per step, then a final move
	public boolean fromBytesByAutoMove(Message msg) {
		if (msg == null) {
			return false;
		}
		try {
			// Snaps the position to the current grid cell and drops any pending move before the
			// new route replaces both control lists.
			setPosition(getGx(), getGy());
			WorldPanel.clearMyMove();

			controlList.removeAllElements();
			autoMoveControlList.removeAllElements();
			// Wire layout: a step count byte, then for each step the target gx and gy bytes, a map
			// ID short and the entry x and y bytes, then the final gx and gy; each step becomes a
			// move control followed by a map-jump control.
			int size = msg.getByte();
			for (int i = 0; i < size; i++) {
				short mapID = 0;
				byte nextX;
				byte nextY;
				byte targetGx = msg.getByte();
				byte targetGy = msg.getByte();
				mapID = msg.getShort();
				nextX = msg.getByte();
				nextY = msg.getByte();
				Control control = Control.createMoveTo(this.id, targetGx,
						targetGy);
				autoMoveControlList.addElement(control);
				control = Control.createJumpMap(mapID, nextX, nextY);
				autoMoveControlList.addElement(control);
			}
			byte targetGx = msg.getByte();
			byte targetGy = msg.getByte();
			Control control = Control.createMoveTo(this.id, targetGx, targetGy);
			control.setAutoMoveEndStep();
			autoMoveControlList.addElement(control);
			return true;
		} catch (Exception e) {
		}
		// Reached only when reading threw, so a message cut short reports false.
		return false;
	}

	public void logic() {
		// While a route is pending, the sprite keeps animating but the steps advance only when no
		// UI window is open, so an open menu pauses auto-movement without clearing it.
		if (autoMoveControlList.size() > 0) {
			if (playerSprite != null) {
				playerSprite.action();
			}
			if (!UIHandler.hasUI()) {
				super.excuteControlList(autoMoveControlList);
			}
		} else {
			super.logic();
		}
	}

	/**
	 * Clears the route first and then the base class's move state; nothing happens if the list
	 * field is null.
	 */
	public void clearAutoMoveList() {
		if (autoMoveControlList != null) {
			autoMoveControlList.removeAllElements();
			super.clearAutoMoveList();
		}
	}

	/**
	 * Escort missions are accepted without being stored. Other missions go into the first free
	 * slot. The result is false for a null mission, for a second mission with an ID already held,
	 * or when every slot is taken.
	 */
	public boolean addMission(Mission mission) {
		boolean result = false;
		if (mission == null) {
			return result;
		}
		if (mission.isEscort()) {
			result = true;
		} else {
			if (missionList == null) {
				missionList = new Mission[MAX_MISSION_SIZE];
			}
			Mission m = getMissionById(mission.getId());
			if (m == null) {
				for (int i = 0; i < missionList.length; i++) {
					if (missionList[i] == null) {
						missionList[i] = mission;
						Mission.setNewRadar(mission);
						return true;
					}
				}
			}
		}
		return result;
	}

	public boolean deleteMission(Mission mission) {
		if (mission == null) {
			return false;
		}
		return deleteMission(mission.getId());
	}

	/**
	 * Frees the slot of the first mission with this ID, after the mission has cleaned its kill
	 * tracking and its radar mark.
	 */
	public boolean deleteMission(short id) {
		if (missionList == null) {
			return false;
		}
		for (int i = 0; i < missionList.length; i++) {
			Mission m = missionList[i];
			if (m != null && m.getId() == id) {
				m.cleanKillMission();
				Mission.clearNewRadar(m);
				missionList[i] = null;
				return true;
			}
		}
		return false;
	}

	public void submitMission(Mission mission) {
		if (mission != null) {
			deleteMission(mission);
		}
	}

	/**
	 * Every stored mission sees every (monster, count) pair; if the two arrays differ in length,
	 * nothing is updated.
	 */
	public void updateAllKillMission(int[] monsterIDs, int[] counts,
			StringBuffer npcContorlInfo) {
		if (monsterIDs == null || counts == null || missionList == null
				|| (monsterIDs.length != counts.length)) {
			return;
		}
		for (int i = 0; i < monsterIDs.length; i++) {
			int monsterID = monsterIDs[i];
			for (int j = 0; j < missionList.length; j++) {
				Mission mission = missionList[j];
				if (mission != null) {
					mission.updateKillMission(monsterID, counts[i],
							npcContorlInfo);
				}
			}
		}
	}

	/**
	 * Lets each stored mission append its own text about the item to sb; nothing happens without
	 * sb or missions.
	 */
	public void getMissionHaveItemDesc(int itemID, StringBuffer sb) {
		if (sb == null || missionList == null)
			return;
		for (int i = 0; i < missionList.length; i++) {
			Mission mission = missionList[i];
			if (mission != null) {
				mission.updateHaveItemDesc(itemID, sb);
			}
		}
	}

	public Mission getMissionById(short mid) {
		if (missionList == null) {
			return null;
		}
		for (int i = 0; i < missionList.length; i++) {
			Mission mission = missionList[i];
			if ((mission != null) && (mission.getId() == mid)) {
				return mission;
			}
		}
		return null;
	}

	/**
	 * Statuses are bit masks: setting ORs the bits in, clearing masks them out, and isBattleStatus
	 * is true if any given bit is set; for example bStatus 0b0110 cleared with 0b0010 leaves
	 * 0b0100.
	 */
	public boolean setBattleStatus(int status) {
		bStatus |= status;
		return true;
	}

	public void clearBattleStatus(int status) {
		bStatus = bStatus & (~status);
	}

	public boolean isBattleStatus(int status) {
		return ((bStatus & status) != 0);
	}

	/**
	 * Blank or whitespace-only text is ignored; otherwise a new speech frame a third of the screen
	 * wide replaces the previous one, with a draw count of 20.
	 */
	public void checkBattleMsg(String msg) {
		if (msg != null && msg.trim().length() > 0) {
			dialogAIFrame = new MessageFrame(msg, GameCanvas.SCREEN_WIDTH / 3,
					1, 1, false);
			dialogAIFrame.setDrawCount(20);
		}
	}

	/**
	 * Checks hp alone; isDeadNoWithDelay also rules out the delayed-death state.
	 */
	public boolean isDead() {
		return hp <= 0;
	}

	/**
	 * Delayed death is status bit 29 being set while BUFFER_DIE_DELAY_CHECK is not.
	 */
	public boolean isDeadDelay() {
		return isBattleStatus(Define.getBufferBitValue(29))
				&& !isTabStatus(BUFFER_DIE_DELAY_CHECK);
	}

	public boolean isDeadNoWithDelay() {
		return isDead() && !isDeadDelay();
	}

	/**
	 * Carries battle state over from the previous battle copy of this player. battleBufferList and
	 * fightPowerList are assigned by reference, so both objects share those Vectors afterwards.
	 */
	public void copyBattleData(Player oldBattlePlayer) {
		if (oldBattlePlayer != null) {
			hp = oldBattlePlayer.hp;
			mp = oldBattlePlayer.mp;
			position = oldBattlePlayer.position;
			bStatus = oldBattlePlayer.bStatus;
			battleBufferList = oldBattlePlayer.battleBufferList;
			argo = oldBattlePlayer.argo;
			hpMax = oldBattlePlayer.hpMax;
			mpMax = oldBattlePlayer.mpMax;
			speed = oldBattlePlayer.speed;
			atk_str = oldBattlePlayer.atk_str;
			atk_agi = oldBattlePlayer.atk_agi;
			atk_magic = oldBattlePlayer.atk_magic;
			atk_time = oldBattlePlayer.atk_time;
			def_str = oldBattlePlayer.def_str;
			def_agi = oldBattlePlayer.def_agi;
			def_magic = oldBattlePlayer.def_magic;
			dodge = oldBattlePlayer.dodge;
			hitrate = oldBattlePlayer.hitrate;
			hitMagic = oldBattlePlayer.hitMagic;
			critical = oldBattlePlayer.critical;
			forceHit = oldBattlePlayer.forceHit;
			wil = oldBattlePlayer.wil;
			tough = oldBattlePlayer.tough;
			block = oldBattlePlayer.block;
			brkArmor = oldBattlePlayer.brkArmor;
			insight = oldBattlePlayer.insight;
			def_field = oldBattlePlayer.def_field;
			back = oldBattlePlayer.back;
			magic_back = oldBattlePlayer.magic_back;
			life_absorption = oldBattlePlayer.life_absorption;
			mana_absorption = oldBattlePlayer.mana_absorption;
			magic_penetration = oldBattlePlayer.magic_penetration;
			heal_recovery = oldBattlePlayer.heal_recovery;
			mana_recovery = oldBattlePlayer.mana_recovery;
			recovery = oldBattlePlayer.recovery;
			fightPowerList = oldBattlePlayer.fightPowerList;
			keepout_atk_time = oldBattlePlayer.keepout_atk_time;
		}
	}

	/**
	 * Sets the battle-only deltas and the statuses back to zero without touching hp, mp or
	 * position, and clears the three death-check tab flags.
	 */
	public void resetBattleBuffer() {
		bStatus = 0;
		battleBufferList = null;
		argo = 0;
		hpMax = 0;
		mpMax = 0;
		speed = 0;
		atk_str = 0;
		atk_agi = 0;
		atk_magic = 0;
		atk_time = 0;
		def_str = 0;
		def_agi = 0;
		def_magic = 0;
		dodge = 0;
		hitrate = 0;
		hitMagic = 0;
		critical = 0;
		forceHit = 0;
		wil = 0;
		tough = 0;
		block = 0;
		brkArmor = 0;
		insight = 0;
		def_field = 0;
		back = 0;
		magic_back = 0;
		life_absorption = 0;
		mana_absorption = 0;
		magic_penetration = 0;
		heal_recovery = 0;
		mana_recovery = 0;
		recovery = 0;
		keepout_atk_time = 0;
		setTabStatus(false, BUFFER_DIE_1HP_CHECK);
		setTabStatus(false, BUFFER_DIE_FULLHP_CHECK);
		setTabStatus(false, BUFFER_DIE_DELAY_CHECK);
	}

	public void clearBufferList(boolean isCleanDieCannotRelive) {
		if (battleBufferList != null) {
			// Walks backwards so removals do not shift entries not yet visited; cannot-relive
			// buffers stay unless isCleanDieCannotRelive is true, and each removed buffer's status
			// bit is cleared directly.
			for (int i = battleBufferList.size() - 1; i >= 0; i--) {
				Buffer buffer = (Buffer) battleBufferList.elementAt(i);
				if (buffer != null) {
					if (isCleanDieCannotRelive || !buffer.isCannotReliveStatus()) {
						buffer.destroy(this);
						battleBufferList.removeElement(buffer);
						clearBattleStatus(Define.getBufferBitValue(buffer
								.getStatus()));
					}
				}
			}
			// Leaves the list null when empty, which is the state the other methods test for.
			if (battleBufferList.size() <= 0) {
				battleBufferList = null;
			}
		}
	}

	/**
	 * Lowers keepout_atk_time by one, then offers useKeeAtkTime to the buffers from the newest
	 * back, stopping at the first that returns true, so at most one buffer uses the turn.
	 */
	public void doKeepAtkTime(Battle battle) {
		addValue(KEEPOUT_ATK_TIME, -1);
		if (battleBufferList != null) {
			for (int i = battleBufferList.size() - 1; i >= 0; i--) {
				Buffer checkBuffer = (Buffer) battleBufferList.elementAt(i);
				if (checkBuffer != null) {
					if (checkBuffer.useKeeAtkTime()) {
						return;
					}
				}
			}
		}
	}

	/**
	 * Clear-status-bit buffers go to the front so that runBufferList runs them before the buffers
	 * they act on; other buffers set their status bit, trim same-type buffers through
	 * checkBufferSize and are appended.
	 */
	public void addBuffer(Buffer buffer) {
		if (buffer != null) {
			if (battleBufferList == null) {
				battleBufferList = new Vector();
			}
			if (buffer.isClearStatusBitBuffer()) {
				battleBufferList.insertElementAt(buffer, 0);
			} else {
				boolean isSucess = setBattleStatus(Define
						.getBufferBitValue(buffer.getStatus()));
				if (!isSucess) {
					buffer.clearStatus();
				} else {
					checkBufferSize(buffer);
				}
				battleBufferList.addElement(buffer);
				if (isSucess) {
					setBattleStatus(Define.getBufferBitValue(buffer.getStatus()));
				}
			}
		}
	}

	/**
	 * Called before the new buffer is appended. A new death-status buffer removes every existing
	 * death-status buffer. For other statuses it counts existing buffers of the same
	 * Define.getBufferType from the newest back and removes the third one, so with A1, A2 and A3
	 * present a new A4 removes A1 and leaves A2, A3, A4. A buffer with status 0 skips all of this.
	 */
	private final void checkBufferSize(Buffer buffer) {
		if (buffer.getStatus() == 0) {
			return;
		}
		int delElementIndex = 0;
		int delBufferStatus = 0;
		for (int i = battleBufferList.size() - 1; i >= 0; i--) {
			Buffer checkBuffer = (Buffer) battleBufferList.elementAt(i);
			if (checkBuffer == null || checkBuffer.getStatus() == 0) {
				continue;
			}
			if (buffer.isDieStatus() && checkBuffer.isDieStatus()) {
				clearBattleStatus(Define.getBufferBitValue(checkBuffer
						.getStatus()));
				checkBuffer.destroy(this);
				battleBufferList.removeElement(checkBuffer);
			} else if (Define.getBufferType(checkBuffer.getStatus()) == Define
					.getBufferType(buffer.getStatus())) {
				delElementIndex++;
				if (delElementIndex >= 3) {
					delBufferStatus = checkBuffer.getStatus();
					checkBuffer.destroy(this);
					battleBufferList.removeElement(checkBuffer);
					break;
				}
			}
		}
		// The removed status bit is cleared only if no remaining buffer carries that exact status.
		if (delBufferStatus != 0) {
			for (int i = 0; i < battleBufferList.size(); i++) {
				Buffer checkBuffer = (Buffer) battleBufferList
						.elementAt(i);
				if (checkBuffer != null
						&& checkBuffer.getStatus() == delBufferStatus) {
					return;
				}
			}
			clearBattleStatus(Define.getBufferBitValue(delBufferStatus));
		}
	}

	/**
	 * Removes every buffer whose status type matches, newest first, and clears each removed status
	 * bit.
	 */
	public void removeBufferByStatus(byte status) {
		if (battleBufferList != null) {
			for (int i = battleBufferList.size() - 1; i >= 0; i--) {
				Buffer buffer = (Buffer) battleBufferList.elementAt(i);
				if (buffer != null) {
					boolean isNeedDelete = buffer.isSameStatusType(status);
					if (isNeedDelete) {
						buffer.destroy(this);
						battleBufferList.removeElement(buffer);
						clearBattleStatus(Define.getBufferBitValue(buffer
								.getStatus()));
					}
				}
			}
		}
	}

	/**
	 * With isRun true every buffer runs and may add controls to the returned Vector, and a
	 * clear-status-bit buffer also finishes and queues every later buffer of the status type named
	 * by its add value. With isRun false only buffers whose last time is 0 or less are queued.
	 * Returns null when there is no buffer list.
	 */
	public Vector runBufferList(boolean isRun) {
		Vector removeBufferList;
		if (battleBufferList != null) {
			Vector controlList = new Vector();
			removeBufferList = new Vector();
			for (int i = 0; i < battleBufferList.size(); i++) {
				Buffer buffer = (Buffer) battleBufferList.elementAt(i);
				if (buffer != null) {
					if (isRun) {
						buffer.run(this, controlList);
						// Running a buffer may leave the list null; the controls gathered so far
						// are then returned at once.
						if (battleBufferList == null) {
							return controlList;
						}
						if (buffer.isClearStatusBitBuffer()) {
							for (int j = i + 1; j < battleBufferList
									.size(); j++) {
								Buffer afterBuffer = (Buffer) battleBufferList
										.elementAt(j);
								if (afterBuffer != null) {
									if (afterBuffer
											.isSameStatusType((byte) buffer
													.getAddValue())) {
										afterBuffer.finish();
										removeBufferList
												.addElement(afterBuffer);
									}
								}
							}
						}
					} else {
						if (buffer.getLastTime() <= 0) {
							removeBufferList.addElement(buffer);
						}
					}
				}
			}
			int removeSize = removeBufferList.size();
			if (removeSize > 0) {
				for (int i = 0; i < removeSize; i++) {
					Buffer buffer = (Buffer) removeBufferList.elementAt(i);
					buffer.destroy(this);
					battleBufferList.removeElement(buffer);
					clearBattleStatus(Define.getBufferBitValue(buffer
							.getStatus()));
				}
				// Clearing the removed bits can also clear a bit that a surviving buffer still
				// needs, so every remaining buffer's bit is set again.
				for (int i = 0; i < battleBufferList.size(); i++) {
					Buffer buffer = (Buffer) battleBufferList.elementAt(i);
					if (buffer != null) {
						setBattleStatus(Define.getBufferBitValue(buffer
								.getStatus()));
					}
				}
			}
			return controlList;
		}
		return null;
	}

	/**
	 * Weapon types 21, 22, 23, 19, 34, 35 and 36 give 0; any other type gives 1, including -401
	 * when no usable weapon is held.
	 */
	public byte getAttakAnimePos() {
		int itemType = getEquipWeaponType();
		switch (itemType) {
		case 21:
		case 22:
		case 23:
		case 19:
		case 34:
		case 35:
		case 36:
			return 0;
		default:
			return 1;
		}
	}

	/**
	 * Only weapon types 21 and 22 have a range animation ID; everything else, bare hands included,
	 * gives 0.
	 */
	public int getAttackRangeAnime() {
		int itemType = getEquipWeaponType();
		switch (itemType) {
		case 21:
		case 22:
			return 1301;
		default:
			return 0;
		}
	}

	/**
	 * Puts the skill in the first empty (0) slot and returns that slot's index; returns -1 when
	 * every slot is used and -2 when the slot array has not been read yet.
	 */
	public int setAutoSkillActive(int skillID) {
		if (autoSkillID != null) {
			for (int i = 0; i < autoSkillID.length; i++) {
				int id = autoSkillID[i];
				if (id == 0) {
					autoSkillID[i] = (short) skillID;
					return i;
				}
			}
			return -1;
		}
		return -2;
	}

	/**
	 * Empties the slot that holds skillID and shifts all later slots one place forward. Returns
	 * the emptied index, -1 if the ID is not found, or -2 without slots. Example: removing 7 from
	 * [5, 7, 9, 0] gives [5, 9, 0, 0] and returns 1.
	 */
	public int setAutoSkillInvalid(int skillID) {
		int position = -2;
		if (autoSkillID == null) {
			return position;
		}
		position = -1;
		boolean isEditor = false;
		for (int i = 0; i < autoSkillID.length; i++) {
			int id = autoSkillID[i];
			if (id == skillID) {
				isEditor = true;
				position = i;
				autoSkillID[i] = 0;
			}
			if (isEditor) {
				if (i < autoSkillID.length - 1) {
					autoSkillID[i] = autoSkillID[i + 1];
				} else {
					autoSkillID[i] = 0;
				}
			}
		}
		return position;
	}

	/**
	 * Index of the first slot holding skillID, or -1; autoSkillID must already have been read.
	 */
	public int getAutoSkillIndex(int skillID) {
		for (int i = 0; i < autoSkillID.length; i++) {
			int id = autoSkillID[i];
			if (id == skillID) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Counts slots with a positive ID, so empty (0) slots are left out.
	 */
	public int getAutoSkillCount() {
		int count = 0;
		for (int i = 0; i < autoSkillID.length; i++) {
			if (autoSkillID[i] > 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Packs a set ID into the upper 12 bits and a piece count into the low 4 bits: set 5 needing 3
	 * pieces gives (5 << 4) | 3 = 83, and getItemSetID(83) = 5, getItemSetNum(83) = 3. The masks
	 * cut off larger inputs.
	 */
	public static short setItemSetDataKey(int setID, int num) {
		return (short) (((setID & 0xfff) << 4) | ((num & 0xf)));
	}

	public static int getItemSetID(int itemSetKey) {
		return (itemSetKey >> 4) & 0xfff;
	}

	public static int getItemSetNum(int itemSetKey) {
		return itemSetKey & 0xf;
	}

	public boolean isPower() {
		return this.power != 255 && this.power > 0;
	}

	public boolean isHasCountrypower() {
		return this.countrypowerValue > 0;
	}

	public void clearFightPower() {
		fightPowerList.removeAllElements();
	}

	/**
	 * Each call appends a new pair, so one power ID may appear several times and all its values
	 * are summed.
	 */
	public void addFightPower(int powerID, int powerValue) {
		short[] newPower = new short[] { (short) powerID, (short) powerValue };
		fightPowerList.addElement(newPower);
	}

	/**
	 * Total of one power type over the primary power, both title powers, every fight-power pair
	 * and the country bonus. Example: power 5 with value 10, title power 5 with 4 and a fight pair
	 * {5, 3} give 17 for ID 5.
	 */
	public int getPowerValueByBuffer(int powerID) {
		int getValue = 0;
		if (this.power == powerID) {
			getValue += this.powerValue;
		}
		if (titlePower1 == powerID) {
			getValue += this.titlePowerValue1;
		}
		if (titlePower2 == powerID) {
			getValue += this.titlePowerValue2;
		}
		for (int i = 0; i < fightPowerList.size(); i++) {
			short[] power = (short[]) fightPowerList.elementAt(i);
			if (power[0] == powerID) {
				getValue += power[1];
			}
		}
		getValue += getCountryBuffer(powerID);
		return getValue;
	}

	//得到国威
	public int getCountryBuffer(int powerID) {  
		// IDs 2, 4, 6, 8 and 10 are the percent types that get passes for STR, CON, AGI, ILT and
		// WIS, so through getBaseValue the country value adds to the percent bonus of those five
		// base attributes; every other ID gets 0.
		switch (powerID) {
		case 2:
		case 4:
		case 6:
		case 8:
		case 10:
			return this.countrypowerValue;

		default:
			return 0;
		}
	}

	/**
	 * Whole-number win percentage rounded down: 2 wins and 1 loss give 200 / 3 = 66, shown as 66%;
	 * with no fights it returns 0% and does not divide by zero.
	 */
	public String getPKWin() {
		return (Pkwincount + Pklosecount <= 0) ? "0%"
				: (Pkwincount * 100 / (Pkwincount + Pklosecount)) + "%";
	}

	/**
	 * Maps flag 1 and flag 2 to their own labels and any other value to the fallback label;
	 * isMaster is true only for 1.
	 */
	public String getMasterFlag() {
		return masterFlag == 1 ? "师父" : masterFlag == 2 ? "徒弟" : "无";
	}

	public boolean isMaster() {
		return masterFlag == 1;
	}

	/**
	 * Reads the full player record, and the order of reads is the wire format. Country name and
	 * rank are present only when the country ID is 0 or more, and the partner name only when the
	 * partner ID is 0 or more, so these checks must match what the sender writes.
	 */
	public static void fromBytes(Message msg, Player player) {
		player.setId(msg.getInt());
		player.setName(msg.getString());
		player.setInfo(msg.getString());
		player.setTitle(msg.getString());
		player.setSex(msg.getByte());
		player.setRace(msg.getByte());
		player.setJob(msg.getByte());
		player.setLevel(msg.getByte());
		player.setLevel2(msg.getByte());
		player.exp2 = msg.getInt();
		player.expMax2 = msg.getInt();
		player.setIcon1(msg.getInt());
		player.setIcon2(msg.getInt());
		player.setIcon3(msg.getInt());
		player.setSetting(msg.getInt());
		player.setStatus(msg.getInt());
		player.setMode(msg.getByte());
		int countryID = msg.getInt();
		player.setCountryId(countryID);
		if (countryID >= 0) {
			player.setCountryName(msg.getString());
			player.setCountryRank(msg.getByte());
		}
		player.exp = msg.getInt();
		player.expMax = msg.getInt();
		player.hp = msg.getInt();
		player.mp = msg.getInt();
		player.cp = msg.getShort();
		player.sp = msg.getInt();
		player.str = msg.getShort();
		player.con = msg.getShort();
		player.agi = msg.getShort();
		player.ilt = msg.getShort();
		player.wis = msg.getShort();
		player.money1 = msg.getInt();
		player.money2 = msg.getInt();
		player.money3 = msg.getInt();
		player.numBag = msg.getByte();
		player.numStroe = msg.getByte();
		player.countryHonor = msg.getInt();
		player.cityId = msg.getInt();
		player.killCount = msg.getInt();
		player.Pkwincount = msg.getInt();
		player.Pklosecount = msg.getInt();
		player.masterFlag = msg.getByte();
		player.partnerId = msg.getInt();
		if (player.partnerId >= 0) {
			player.partnerName = msg.getString();
		}
		player.helpCountry = msg.getString();
		player.lovePlayer = msg.getString();
		player.integral = msg.getInt();
		player.arenaPoint = msg.getInt();
		player.skyarenaPoint = msg.getInt();
		player.combatPoint = msg.getInt();
		player.vipLevel = msg.getByte();
		player.vipLevel2 = msg.getByte();
		player.setIsVIPActive(msg.getByte());
		
		player.superQqLevel = msg.getByte(); //超级QQ级别
		
		// The slot count comes from the message, so the array length follows the sender, not
		// MAX_AUTO_SKILL_COUNT.
		byte autoSkillSize = msg.getByte();
		player.autoSkillID = new short[autoSkillSize];
		for (int i = 0; i < autoSkillSize; i++) {
			player.autoSkillID[i] = msg.getShort();
		}

		player.autoSkillID_Initiative = msg.getShort();
		player.fromItemSetData(msg);
		player.power = Tool.byte2short(msg.getByte());
		player.powerValue = msg.getShort();
		player.titlePower1 = Tool.byte2short(msg.getByte());
		player.titlePowerValue1 = msg.getShort();
		player.titlePower2 = Tool.byte2short(msg.getByte());
		player.titlePowerValue2 = msg.getShort();
		player.countrypowerValue = msg.getByte();
		player.setEnchantValue(msg.getInt()); // 装备附魔级别加成
	}

	/**
	 * Reads a byte count and then that many shorts; getBagEquipPowerValue uses them three at a
	 * time, so the count is meant to be a multiple of three.
	 */
	public void fromItemSetData(Message msg) {
		byte size = msg.getByte();
		itemSetData = new short[size];
		for (int i = 0; i < size; i++) {
			itemSetData[i] = msg.getShort();
		}
	}

	public void setMoneyByType(int moneyType, int value) {
		setMoneyByType(moneyType, value, null);
	}

	/**
	 * When sb is given and the amount changes, appends a colored line with the currency label and
	 * the signed difference; for example, setting money1 from 100 to 150 appends the label
	 * followed by 50. Unknown money types change nothing.
	 */
	public void setMoneyByType(int moneyType, int value, StringBuffer sb) {
		switch (moneyType) {
		case MONEY1:
			if (money1 != value && sb != null) {
				sb.append(PowerString.makeColorString("黄金" + (value - money1),
						0xffff00));
				sb.append("\n");
			}
			money1 = value;
			return;
		case MONEY2:
			if (money2 != value && sb != null) {
				sb.append(PowerString.makeColorString("金叶" + (value - money2),
						0x9acaff));
				sb.append("\n");
			}
			money2 = value;
			return;
		case MONEY3:
			if (money3 != value && sb != null) {
				sb.append(PowerString.makeColorString("铜币" + (value - money3),
						0xc45712));
				sb.append("\n");
			}
			money3 = value;
			return;
		}
	}

	/**
	 * Only the three text fields are handled; other types are ignored.
	 */
	public void addValue(int powerType, String value) {
		switch (powerType) {
		case HELP_COUNTRY:
			this.helpCountry = value;
			return;
		case LOVE_PLAYER:
			this.lovePlayer = value;
			return;
		case PARTNER_NAME:
			this.partnerName = value;
			return;
		}
	}

	public int readAddValue;

	/**
	 * Applies a delta for one power type. Most counters go through Tool.sumValue with a lower and
	 * an upper bound. The SET_ types overwrite, PARTNER_ID, MASTER_FLAG and COMBATPOINT assign the
	 * value as given, and unknown types go to the base class.
	 */
	public void addValue(int powerType, int value) {
		this.readAddValue = value;
		int tmpValue, oldValue;
		switch (powerType) {
		case EXP:
			// exp is bounded by expMax, so the maximum has to be raised before a gain that would
			// pass it can fit.
			exp = Tool.sumValue(exp, value, 0, expMax);
			return;
		case EXPMAX:
			expMax = Tool.sumValue(expMax, value, 0, Integer.MAX_VALUE);
			return;
		case HP:
			// hp is bounded by the derived HPMAX from get, not by the hpMax field, which holds
			// only a buffer delta.
			hp = Tool.sumValue(hp, value, 0, get(HPMAX));
			return;
		case MP:
			mp = Tool.sumValue(mp, value, 0, get(MPMAX));
			return;
		case CP:
			cp = (short) Tool.sumValue(cp, value, 0, 32767);
			return;
		case SP:
			sp = Tool.sumValue(sp, value, 0, Integer.MAX_VALUE);
			return;
		case STR:
			str = (short) Tool.sumValue(str, value, 0, MAX_BASE_ATTRIBUTE);
			// STR and CON both feed the HPMAX formula, so after they change, hp is pulled down to
			// the new maximum; ILT and WIS do the same for mp.
			tmpValue = get(HPMAX);
			if (hp > tmpValue) {
				hp = tmpValue;
			}
			return;
		case CON:
			con = (short) Tool.sumValue(con, value, 0, MAX_BASE_ATTRIBUTE);
			tmpValue = get(HPMAX);
			if (hp > tmpValue) {
				hp = tmpValue;
			}
			return;
		case AGI:
			agi = (short) Tool.sumValue(agi, value, 0, MAX_BASE_ATTRIBUTE);
			return;
		case ILT:
			ilt = (short) Tool.sumValue(ilt, value, 0, MAX_BASE_ATTRIBUTE);
			tmpValue = get(MPMAX);
			if (mp > tmpValue) {
				mp = tmpValue;
			}
			return;
		case WIS:
			wis = (short) Tool.sumValue(wis, value, 0, MAX_BASE_ATTRIBUTE);
			tmpValue = get(MPMAX);
			if (mp > tmpValue) {
				mp = tmpValue;
			}
			return;
		case MONEY1:
			money1 = Tool.sumValue(money1, value, 0, Integer.MAX_VALUE);
			return;
		case MONEY2:
			money2 = Tool.sumValue(money2, value, 0, Integer.MAX_VALUE);
			return;
		case MONEY3:
			// Handled by hand: when the balance and the gain are both positive but the sum wraps
			// negative, the balance stays at Integer.MAX_VALUE. For example, 2,000,000,000 plus
			// 500,000,000 wraps, so money3 becomes 2,147,483,647. Otherwise the sum is floored at
			// 0.
			if ((money3 > 0) && (value > 0) && (money3 + value < 0)) {
				money3 = Integer.MAX_VALUE;
			} else {
				money3 += value;
				if (money3 < 0) {
					money3 = 0;
				}
			}
			return;
		case NUM_STROE:
			numStroe = (byte) Tool.sumValue(numStroe, value, 0, MAX_STORE_NUM);
			return;
		case COUNTRY_HONOR:
			countryHonor = Tool.sumValue(countryHonor, value, 0,
					Integer.MAX_VALUE);
			return;
		case KILL_COUNT:
			killCount = Tool.sumValue(killCount, value, 0, Integer.MAX_VALUE);
			return;
		case PK_WIN_COUNT:
			Pkwincount = Tool.sumValue(Pkwincount, value, 0, Integer.MAX_VALUE);
			return;
		case PK_LOSE_COUNT:
			Pklosecount = Tool
					.sumValue(Pklosecount, value, 0, Integer.MAX_VALUE);
			return;
		case PARTNER_ID:
			this.partnerId = value;
			return;
		case SPEED:
			// For the battle stats, readAddValue is replaced by the change that took effect, so a
			// dodge of 10 given -30 with the floor of 0 ends at 0 and reports -10.
			oldValue = speed;
			speed = Tool.sumValue(speed, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = speed - oldValue;
			return;
		case ATK_TIME:
			oldValue = atk_time;
			atk_time = (byte) Tool.sumValue(atk_time, value, 0, MAX_HIT_TIME);
			this.readAddValue = atk_time - oldValue;
			return;
		case ATK_STR:
			oldValue = atk_str;
			atk_str = Tool.sumValue(atk_str, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = atk_str - oldValue;
			return;
		case ATK_AGI:
			oldValue = atk_agi;
			atk_agi = Tool.sumValue(atk_agi, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = atk_agi - oldValue;
			return;
		case ATK_MAGIC:
			oldValue = atk_magic;
			atk_magic = Tool.sumValue(atk_magic, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = atk_magic - oldValue;
			return;
		case DEF_STR:
			oldValue = def_str;
			def_str = Tool.sumValue(def_str, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = def_str - oldValue;
			return;
		case DEF_AGI:
			oldValue = def_agi;
			def_agi = Tool.sumValue(def_agi, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = def_agi - oldValue;
			return;
		case DEF_MAGIC:
			oldValue = def_magic;
			def_magic = Tool.sumValue(def_magic, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = def_magic - oldValue;
			return;
		case DODGE:
			oldValue = dodge;
			dodge = Tool.sumValue(dodge, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = dodge - oldValue;
			return;
		case HIT_RATE:
			oldValue = hitrate;
			hitrate = Tool.sumValue(hitrate, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = hitrate - oldValue;
			return;
		case HIT_MAGIC:
			oldValue = hitMagic;
			hitMagic = Tool.sumValue(hitMagic, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = hitMagic - oldValue;
			return;
		case CRITICAL:
			oldValue = critical;
			critical = (short) Tool.sumValue(critical, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = critical - oldValue;
			return;
		case FORCE_HIT:
			oldValue = forceHit;
			forceHit = Tool.sumValue(forceHit, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = forceHit - oldValue;
			return;
		case WIL:
			oldValue = wil;
			wil = Tool.sumValue(wil, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = wil - oldValue;
			return;
		case TOUGH:
			oldValue = tough;
			tough = Tool.sumValue(tough, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = tough - oldValue;
			return;
		case BLOCK:
			oldValue = block;
			block = Tool.sumValue(block, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = block - oldValue;
			return;
		case BRK_ARMOR:
			oldValue = brkArmor;
			brkArmor = Tool.sumValue(brkArmor, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = brkArmor - oldValue;
			return;
		case INSIGHT:
			oldValue = insight;
			insight = Tool.sumValue(insight, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = insight - oldValue;
			return;
		case DEF_FIELD:
			oldValue = def_field;
			// Unlike the other battle stats, the floor here is MIN_DEF_FIELD, not 0; HEAL_RECOVERY
			// and MANA_RECOVERY likewise use their own minimums.
			def_field = Tool.sumValue(def_field, value, MIN_DEF_FIELD, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = def_field - oldValue;
			return;
		case BACK:
			oldValue = back;
			back = Tool.sumValue(back, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = back - oldValue;
			return;
		case MAGIC_BACK:
			oldValue = magic_back;
			magic_back = Tool.sumValue(magic_back, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = magic_back - oldValue;
			return;
		case LIFE_ABSORPTION:
			oldValue = life_absorption;
			life_absorption = Tool.sumValue(life_absorption, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = life_absorption - oldValue;
			return;
		case MANA_ABSORPTION:
			oldValue = mana_absorption;
			mana_absorption = Tool.sumValue(mana_absorption, value, 0, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = mana_absorption - oldValue;
			return;
		case MAGIC_PENETRATION:
			oldValue = magic_penetration;
			magic_penetration = Tool.sumValue(magic_penetration, value, 0,
					MAX_OTHER_ATTRIBUTE);
			this.readAddValue = magic_penetration - oldValue;
			return;
		case HEAL_RECOVERY:
			oldValue = heal_recovery;
			heal_recovery = Tool
					.sumValue(heal_recovery, value, MIN_HEAL_RECOVERY, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = heal_recovery - oldValue;
			return;
		case MANA_RECOVERY:
			oldValue = mana_recovery;
			mana_recovery = Tool
					.sumValue(mana_recovery, value, MIN_MANA_RECOVERY, MAX_OTHER_ATTRIBUTE);
			this.readAddValue = mana_recovery - oldValue;
			return;
		case ARGO:
			argo = Tool.sumValue(argo, value, -100000, 100000);
			return;
		case MASTER_FLAG:
			masterFlag = (byte) value;
			return;
		case HP_DISPLAY:
			hpDisplay = Tool.sumValue(hpDisplay, value, 0, get(HPMAX));
			return;
		case MP_DISPLAY:
			mpDisplay = Tool.sumValue(mpDisplay, value, 0, get(MPMAX));
			return;
		case EXP2:
			exp2 = Tool.sumValue(exp2, value, 0, expMax2);
			return;
		case COMBATPOINT:
			combatPoint = value;
			return;
		case KEEPOUT_ATK_TIME:
			oldValue = keepout_atk_time;
			keepout_atk_time = Tool.sumValue(keepout_atk_time, value, 0, MAX_KEEPOUT_ATK_TIME);
			this.readAddValue = keepout_atk_time - oldValue;
			return;
		// The SET_ cases replace the value without any bounds.
		case SET_EXP:
			exp = value;
			return;
		case SET_EXPMAX:
			expMax = value;
			return;
		case SET_EXP2:
			exp2 = value;
			return;
		case SET_EXPMAX2:
			expMax2 = value;
			return;
		}
		super.addValue(powerType, value);
	}

	// Max HP/MP computed from the base level only
	public int getOld(int powerType) {
		// Other types go straight to the base class, skipping every override in this class's get.
		int tmpValue;
		switch (powerType) {
		case HPMAX: {
			int temLevelh = get(LEVEL);
			tmpValue = get(CON) * 65 / 10 + get(STR) * 3 + 100 + (temLevelh - 1)
					* 40;
			tmpValue = getPowerValue(tmpValue, hpMax, 11, 12, Skill.TYPE_PASSIVE, 1,
					MAX_PLAYER_HP);
			return tmpValue;
		}
		case MPMAX: {
			int temLevelm = get(LEVEL);
			tmpValue = get(ILT) * 75 / 10 + get(WIS) * 35 / 10 + 50
					+ (temLevelm - 1) * 10;
			tmpValue = getPowerValue(tmpValue, mpMax, 13, 14, Skill.TYPE_PASSIVE, 1,
					MAX_PLAYER_MP);
			return tmpValue;
		}
		}
		tmpValue = super.get(powerType);
		return tmpValue;
	}

	/**
	 * Returns the value of one power type. Stored counters return their field. Derived stats start
	 * from a formula on the base attributes and pass through getPowerValue, whose second argument
	 * is the battle-only delta added last. Unknown types go to the base class.
	 */
	public int get(int powerType) {
		int tmpValue = 0;
		switch (powerType) {
		case EXP:
			tmpValue = exp;
			return tmpValue;
		case EXPMAX:
			tmpValue = expMax;
			return tmpValue;
		case HP:
			tmpValue = hp;
			return tmpValue;
		case MP:
			tmpValue = mp;
			return tmpValue;
		case CP:
			tmpValue = cp;
			return tmpValue;
		case SP:
			tmpValue = sp;
			return tmpValue;
		// The five base attributes use getBaseValue with power-type pairs (1, 2) for STR up to (9,
		// 10) for WIS; in each pair the first is the flat bonus and the second the percent.
		case STR: {
			tmpValue = str;
			tmpValue = getBaseValue(tmpValue, 1, 2, Skill.TYPE_PASSIVE, 0, MAX_BASE_ATTRIBUTE);
			return tmpValue;
		}
		case CON: {
			tmpValue = con;
			tmpValue = getBaseValue(tmpValue, 3, 4, Skill.TYPE_PASSIVE, 0, MAX_BASE_ATTRIBUTE);
			return tmpValue;
		}
		case AGI: {
			tmpValue = agi;
			tmpValue = getBaseValue(tmpValue, 5, 6, Skill.TYPE_PASSIVE, 0, MAX_BASE_ATTRIBUTE);
			return tmpValue;
		}
		case ILT: {
			tmpValue = ilt;
			tmpValue = getBaseValue(tmpValue, 7, 8, Skill.TYPE_PASSIVE, 0, MAX_BASE_ATTRIBUTE);
			return tmpValue;
		}
		case WIS: {
			tmpValue = wis;
			tmpValue = getBaseValue(tmpValue, 9, 10, Skill.TYPE_PASSIVE, 0, MAX_BASE_ATTRIBUTE);
			return tmpValue;
		}
		case MONEY1:
			tmpValue = money1;
			return tmpValue;
		case MONEY2:
			tmpValue = money2;
			return tmpValue;
		case MONEY3:
			tmpValue = money3;
			return tmpValue;
		case NUM_STROE:
			tmpValue = numStroe;
			return tmpValue;
		case COUNTRY_HONOR:
			tmpValue = countryHonor;
			return tmpValue;
		case CITY_ID:
			tmpValue = cityId;
			return tmpValue;
		case KILL_COUNT:
			tmpValue = killCount;
			return tmpValue;
		case PK_WIN_COUNT:
			tmpValue = Pkwincount;
			return tmpValue;
		case PK_LOSE_COUNT:
			tmpValue = Pklosecount;
			return tmpValue;
		case TOTAL_ONLINE:
			tmpValue = totalOnline;
			return tmpValue;
		case PARTNER_ID:
			tmpValue = this.partnerId;
			return tmpValue;
		case HPMAX: {
			// Example before bonuses: CON 20, STR 10 and a total level of 5 give 130 + 30 + 100 +
			// 4 * 40 = 420; the hpMax field is only the buffer delta added at the end.
			int temLevelh = get(LEVEL) + get(LEVEL2);
			tmpValue = get(CON) * 65 / 10 + get(STR) * 3
					+ 100 + (temLevelh - 1) * 40;
			tmpValue = getPowerValue(tmpValue, hpMax, 11, 12, Skill.TYPE_PASSIVE, 1,
					MAX_PLAYER_HP);
			return tmpValue;
		}
		case MPMAX: {
			// Example before bonuses: ILT 20, WIS 10 and a total level of 5 give 150 + 35 + 50 +
			// 40 = 275.
			int temLevelm = get(LEVEL) + get(LEVEL2);
			tmpValue = get(ILT) * 75 / 10 + get(WIS)
					* 35 / 10 + 50 + (temLevelm - 1) * 10;
			tmpValue = getPowerValue(tmpValue, mpMax, 13, 14, Skill.TYPE_PASSIVE, 1,
					MAX_PLAYER_MP);
			return tmpValue;
		}
		case SPEED: {
			// Example: AGI 30 and WIS 20 give 90 + 30 = 120 before bonuses.
			tmpValue = get(AGI) * 3 + get(WIS) * 15 / 10;
			tmpValue = getPowerValue(tmpValue, speed, 53, 23, Skill.TYPE_PASSIVE, 0,
					MAX_OTHER_ATTRIBUTE);
			return tmpValue;
		}
		case ATK_TYPE:
			tmpValue = bag == null ? 0 : bag.get(Item.EQP_ATK_TYPE);
			return tmpValue;
		case ATK_MIN: {
			// Takes whichever hand has the higher value.
			int leftMin = get(LEFT_ATK_MIN);
			int rightMin = get(RIGHT_ATK_MIN);
			tmpValue = leftMin;
			if (rightMin > leftMin) {
				tmpValue = rightMin;
			}
			return tmpValue;
		}
		case ATK_MAX: {
			int leftMax = get(LEFT_ATK_MAX);
			int rightMax = get(RIGHT_ATK_MAX);
			tmpValue = leftMax;
			if (rightMax > leftMax) {
				tmpValue = rightMax;
			}
			return tmpValue;
		}
		case ATK_TIME: {
			// Bare hands (-401) get one hit plus power type 127 from skills and from equipment
			// with world powers; when armed, the two hands' hit counts are summed. Weapon skill
			// bonuses are then added, and the atk_time delta is applied within MIN_HIT_TIME and
			// MAX_HIT_TIME.
			int weaponType = getEquipWeaponType();
			if (weaponType == -401) {
				tmpValue = 1;
				tmpValue += getSkillPowerValue(Skill.TYPE_PASSIVE, 127);
				tmpValue += getBagEquipPowerValue(127, true);
			} else {
				tmpValue = get(LEFT_ATK_TIME) + get(RIGHT_ATK_TIME);
			}
			tmpValue = addWeaponSkillAtkTime(tmpValue, weaponType);
			tmpValue = Tool.sumValue(tmpValue, atk_time, MIN_HIT_TIME, MAX_HIT_TIME);
			return tmpValue;
		}
		case ATK_STR: {
			// The trailing true turns on the bare-hand percent bonus of power type 138 in
			// getPowerValue.
			tmpValue = get(AGI) * 3 + get(STR) * 5;
			tmpValue = getPowerValue(tmpValue, atk_str, 58, 28, Skill.TYPE_PASSIVE, 0,
					MAX_OTHER_ATTRIBUTE, true);
			return tmpValue;
		}
		case ATK_AGI: {
			tmpValue = get(STR) * 5 + get(AGI) * 5;
			tmpValue = getPowerValue(tmpValue, atk_agi, 59, 29, Skill.TYPE_PASSIVE, 0,
					MAX_OTHER_ATTRIBUTE, true);
			return tmpValue;
		}
		case ATK_MAGIC: {
			// get(44) scales the product in thousandths around 900: at 100 the product is
			// unchanged and at 0 it drops to 90 percent; for example ILT 10, WIS 5 and get(44) of
			// 100 give 40 * 1000 / 1000 = 40.
			tmpValue = (get(ILT) * 3 + get(WIS) * 2)
					* (get(44) + 900) / 1000;
			tmpValue = getPowerValue(tmpValue, atk_magic, 60, 30, Skill.TYPE_PASSIVE, 0,
					MAX_OTHER_ATTRIBUTE);
			return tmpValue;
		}
		case DEF_STR: {
			// Equipment defense is added to the base before the percent bonuses, so those
			// percentages scale it as well; the cap is MAX_DEF.
			tmpValue = get(CON) * 8;
			if (bag != null) {
				tmpValue += bag.get(Item.EQP_DEF_STR);
			}
			tmpValue = getPowerValue(tmpValue, def_str, 61, 31, Skill.TYPE_PASSIVE, 0,
					MAX_DEF);
			return tmpValue;
		}
		case DEF_AGI: {
			tmpValue = get(CON) * 8;
			if (bag != null) {
				tmpValue += bag.get(Item.EQP_DEF_AGI);
			}
			tmpValue = getPowerValue(tmpValue, def_agi, 62, 32, Skill.TYPE_PASSIVE, 0,
					MAX_DEF);
			return tmpValue;
		}
		case DEF_MAGIC: {
			tmpValue = (get(WIS) * 2 + get(ILT)) * 2;
			if (bag != null) {
				tmpValue += bag.get(Item.EQP_DEF_MAGIC);
			}
			tmpValue = getPowerValue(tmpValue, def_magic, 63, 33, Skill.TYPE_PASSIVE, 0,
					MAX_DEF);
			return tmpValue;
		}
		case DODGE: {
			// Example: AGI 30 and WIS 20 give 50 * 10 / 25 = 20 before bonuses.
			tmpValue = (get(AGI) + get(WIS)) * 10 / 25;
			tmpValue = getPowerValue(tmpValue, dodge, 55, 25, Skill.TYPE_PASSIVE, 0,
					32767);
			return tmpValue;
		}
		case HIT_RATE: {
			// A negative left-hand value counts as 0. A positive right-hand value replaces the
			// left one when it is lower or when the left one is 0. AGI / 5 is then added; for
			// example left 80, right 60 and AGI 25 give 60 + 5 = 65. Without a bag the base is 0
			// and the AGI term is skipped.
			if (bag != null) {
				tmpValue = bag.get(Item.EQP_HITRATE, (short) 8);
				if (tmpValue < 0) {
					tmpValue = 0;
				}
				int rightHit = bag.get(Item.EQP_HITRATE, (short) 10);
				if (rightHit > 0) {
					if (tmpValue > 0) {
						if (rightHit < tmpValue) {
							tmpValue = rightHit;
						}
					} else {
						tmpValue = rightHit;
					}
				}
				tmpValue += get(AGI) / 5;
			}
			tmpValue = getPowerValue(tmpValue, hitrate, 54, 24, Skill.TYPE_PASSIVE, 0,
					32767);
			return tmpValue;
		}
		case HIT_MAGIC: {
			// Magic hit starts at 100 and cannot go below MIN_HIT_MAGIC.
			tmpValue = 100;
			tmpValue = getPowerValue(tmpValue, hitMagic, 56, 26, Skill.TYPE_PASSIVE, MIN_HIT_MAGIC,
					32767);
			return tmpValue;
		}
		case CRITICAL: {
			tmpValue = 0;
			tmpValue = getPowerValue(tmpValue, critical, 57, 27, Skill.TYPE_PASSIVE, 0,
					32767);
			return tmpValue;
		}
		case FORCE_HIT: {
			// Starts at 30 and is capped by MAX_FORCE_RATE.
			tmpValue = 30;
			tmpValue = getPowerValue(tmpValue, forceHit, 76, 46, Skill.TYPE_PASSIVE, 0,
					MAX_FORCE_RATE);
			return tmpValue;
		}
		case EXP_UP:
			tmpValue = exp_up;
			return tmpValue;
		case WIL: {
			tmpValue = (get(WIS) * 3 + get(ILT)) / 10;
			tmpValue = getPowerValue(tmpValue, wil, 64, 34, Skill.TYPE_PASSIVE, 0,
					MAX_OTHER_ATTRIBUTE);
			return tmpValue;
		}
		case TOUGH: {
			tmpValue = (get(CON) * 2 + get(STR)) / 10;
			tmpValue = getPowerValue(tmpValue, tough, 65, 35, Skill.TYPE_PASSIVE, 0,
					MAX_OTHER_ATTRIBUTE);
			return tmpValue;
		}
		case BLOCK: {
			tmpValue = get(AGI) / 5;
			tmpValue = getPowerValue(tmpValue, block, 67, 37, Skill.TYPE_PASSIVE, 0,
					32767);
			return tmpValue;
		}
		case BRK_ARMOR: {
			tmpValue = get(AGI) + get(STR) * 3;
			tmpValue = getPowerValue(tmpValue, brkArmor, 69, 39, Skill.TYPE_PASSIVE, 0,
					32767);
			return tmpValue;
		}
		case INSIGHT: {
			tmpValue = (get(WIS) * 2 + get(ILT)) / 10;
			tmpValue = getPowerValue(tmpValue, insight, 68, 38, Skill.TYPE_PASSIVE, 0,
					32767);
			return tmpValue;
		}
		case DEF_FIELD: {
			tmpValue = get(ILT) * 2 + get(WIS) * 3;
			tmpValue = getPowerValue(tmpValue, def_field, 70, 40, Skill.TYPE_PASSIVE, 0,
					32767);
			return tmpValue;
		}
		case BACK: {
			tmpValue = 0;
			tmpValue = getPowerValue(tmpValue, back, 71, 41, Skill.TYPE_PASSIVE, 0,
					32767);
			return tmpValue;
		}
		case MAGIC_BACK: {
			tmpValue = 0;
			tmpValue = getPowerValue(tmpValue, magic_back, 72, 42, Skill.TYPE_PASSIVE, 0,
					32767);
			return tmpValue;
		}
		case LIFE_ABSORPTION: {
			tmpValue = 0;
			// Both absorption stats are capped at 1000.
			tmpValue = getPowerValue(tmpValue, life_absorption, 73, 43,
					Skill.TYPE_PASSIVE, 0, 1000);
			return tmpValue;
		}
		case MANA_ABSORPTION: {
			tmpValue = 0;
			tmpValue = getPowerValue(tmpValue, mana_absorption, 74, 44,
					Skill.TYPE_PASSIVE, 0, 1000);
			return tmpValue;
		}
		case MAGIC_PENETRATION: {
			tmpValue = get(WIS) + get(ILT) * 2;
			tmpValue = getPowerValue(tmpValue, magic_penetration, 75, 45,
					Skill.TYPE_PASSIVE, 0, 32767);
			return tmpValue;
		}
		case HEAL_RECOVERY: {
			tmpValue = 0;
			tmpValue = getPowerValue(tmpValue, heal_recovery, 77, 47,
					Skill.TYPE_PASSIVE, 0, 32767);
			return tmpValue;
		}
		case MANA_RECOVERY: {
			tmpValue = 0;
			tmpValue = getPowerValue(tmpValue, mana_recovery, 78, 48,
					Skill.TYPE_PASSIVE, 0, 32767);
			return tmpValue;
		}
		case RECOVERY:
			tmpValue = recovery;
			return tmpValue;
		case BACK_MAX:
			tmpValue = 70;
			return tmpValue;
		case EXPMAX2:
			tmpValue = expMax2;
			return tmpValue;
		case ARGO:
			tmpValue = argo;
			return tmpValue;
		case INTEGRAL:
			tmpValue = this.integral;
			return tmpValue;
		case COMBATPOINT:
			tmpValue = this.combatPoint;
			return tmpValue;
		case HP_DISPLAY:
			tmpValue = hpDisplay;
			return tmpValue;
		case MP_DISPLAY:
			tmpValue = mpDisplay;
			return tmpValue;
		case EXP2:
			tmpValue = exp2;
			return tmpValue;
		case KEEPOUT_ATK_TIME:
			// Passing 0 as the percent type makes the skill percent lookup return 0 in
			// getSkillPowerValue.
			tmpValue = 0;
			tmpValue = getPowerValue(tmpValue, keepout_atk_time, 178, 0,
					Skill.TYPE_PASSIVE, 0, MAX_KEEPOUT_ATK_TIME);
			return tmpValue;
		// Types 200 to 205 have no stored field; each one is the bonuses of power types 168 to 173
		// in order.
		case 200:
			tmpValue = 0;
			tmpValue = getPowerValue(tmpValue, 0, 168, 0, Skill.TYPE_PASSIVE, 0, 32767);
			return tmpValue;
		case 201:
			tmpValue = 0;
			tmpValue = getPowerValue(tmpValue, 0, 169, 0, Skill.TYPE_PASSIVE, 0, 32767);
			return tmpValue;
		case 202:
			tmpValue = 0;
			tmpValue = getPowerValue(tmpValue, 0, 170, 0, Skill.TYPE_PASSIVE, 0, 32767);
			return tmpValue;
		case 203:
			tmpValue = 0;
			tmpValue = getPowerValue(tmpValue, 0, 171, 0, Skill.TYPE_PASSIVE, 0, 32767);
			return tmpValue;
		case 204:
			tmpValue = 0;
			tmpValue = getPowerValue(tmpValue, 0, 172, 0, Skill.TYPE_PASSIVE, 0, 32767);
			return tmpValue;
		case 205:
			tmpValue = 0;
			tmpValue = getPowerValue(tmpValue, 0, 173, 0, Skill.TYPE_PASSIVE, 0, 32767);
			return tmpValue;
		case LEFT_WEAPON_TYPE:
			tmpValue = bag == null ? -1 : bag.get(Item.EQP_ITEM_TYPE, (short) 8);
			return tmpValue;
		case RIGHT_WEAPON_TYPE:
			tmpValue = bag == null ? -1 : bag.get(Item.EQP_ITEM_TYPE, (short) 10);
			return tmpValue;
		case LEFT_ATK_MIN: {
			// A negative bag value becomes 0, weapon skill percentages then scale it, and the
			// result is kept within 0 and MAX_ATK; the LEFT cases read slot 8 and the RIGHT cases
			// slot 10.
			tmpValue = bag == null ? 0 : bag.get(Item.EQP_ATK_MIN, (short) 8);
			if (tmpValue < 0) {
				tmpValue = 0;
			}
			tmpValue = addWeaponSkillDamageOrDur(tmpValue, 8);
			tmpValue = Tool.sumValue(tmpValue, 0, 0, MAX_ATK);
			return tmpValue;
		}
		case LEFT_ATK_MAX: {
			tmpValue = bag == null ? 0 : bag.get(Item.EQP_ATK_MAX, (short) 8);
			if (tmpValue < 0) {
				tmpValue = 0;
			}
			tmpValue = addWeaponSkillDamageOrDur(tmpValue, 8);
			tmpValue = Tool.sumValue(tmpValue, 0, 0, MAX_ATK);
			return tmpValue;
		}
		case RIGHT_ATK_MIN: {
			tmpValue = bag == null ? 0 : bag.get(Item.EQP_ATK_MIN, (short) 10);
			if (tmpValue < 0) {
				tmpValue = 0;
			}
			tmpValue = addWeaponSkillDamageOrDur(tmpValue, 10);
			tmpValue = Tool.sumValue(tmpValue, 0, 0, MAX_ATK);
			return tmpValue;
		}
		case RIGHT_ATK_MAX: {
			tmpValue = bag == null ? 0 : bag.get(Item.EQP_ATK_MAX, (short) 10);
			if (tmpValue < 0) {
				tmpValue = 0;
			}
			tmpValue = addWeaponSkillDamageOrDur(tmpValue, 10);
			tmpValue = Tool.sumValue(tmpValue, 0, 0, MAX_ATK);
			return tmpValue;
		}
		case LEFT_ATK_TIME: {
			// A negative value gives this hand 0 hits; otherwise the hit count is one more than
			// the item value (2 gives 3), kept within MIN_HIT_TIME and MAX_HIT_TIME.
			tmpValue = bag == null ? 0 : bag.get(Item.EQP_HIT_TIME, (short) 8);
			if (tmpValue < 0) {
				tmpValue = 0;
			} else {
				tmpValue = Tool.sumValue(tmpValue + 1, 0, MIN_HIT_TIME, MAX_HIT_TIME);
			}
			return tmpValue;
		}
		case RIGHT_ATK_TIME: {
			tmpValue = bag == null ? 0 : bag.get(Item.EQP_HIT_TIME, (short) 10);
			if (tmpValue < 0) {
				tmpValue = 0;
			} else {
				tmpValue = Tool.sumValue(tmpValue + 1, 0, MIN_HIT_TIME, MAX_HIT_TIME);
			}
			return tmpValue;
		}
		}
		tmpValue = super.get(powerType);
		return tmpValue;

	}

	/**
	 * Sums one power type over all learned skills of the given skill type; a non-positive power
	 * type or an empty list gives 0.
	 */
	public int getSkillPowerValue(int skillType, int powerType) {
		if (powerType <= 0) {
			return 0;
		}
		int getValue = 0;
		if (skillList == null) {
			return getValue;
		} else if (skillList.size() == 0) {
			return getValue;
		}
		for (int i = 0; i < skillList.size(); i++) {
			Skill skill = (Skill) skillList.elementAt(i);
			if (skill == null) {
				continue;
			} else if (skill.type == skillType) {
				getValue += skill.getPowerValue(powerType);
			}
		}
		return getValue;
	}

	/**
	 * Scales a hand's attack value by a percentage picked by the weapon type in that slot, plus
	 * the general type 141, each taken from passive skills and equipment. A base of 50 with 20
	 * percent becomes 50 + 1000 / 100 = 60. A zero base gives 0, and an empty slot returns the
	 * base unchanged.
	 */
	public int addWeaponSkillDamageOrDur(int baseValue, int pos) {
		if (baseValue == 0) {
			return 0;
		}
		Item weapon = null;
		if (bag != null) {
			weapon = bag.getItem(pos);
		}
		if (weapon != null) {
			int addPercent;
			switch (weapon.type) {
			case 13:
			case 14:
				addPercent = getSkillPowerValue(Skill.TYPE_PASSIVE, 133);
				addPercent += getBagEquipPowerValue(133);
				break;
			case 15:
			case 16:
				addPercent = getSkillPowerValue(Skill.TYPE_PASSIVE, 134);
				addPercent += getBagEquipPowerValue(134);
				break;
			case 17:
			case 18:
				addPercent = getSkillPowerValue(Skill.TYPE_PASSIVE, 135);
				addPercent += getBagEquipPowerValue(135);
				break;
			case 19:
				addPercent = getSkillPowerValue(Skill.TYPE_PASSIVE, 137);
				addPercent += getBagEquipPowerValue(137);
				break;
			case 20:
				addPercent = getSkillPowerValue(Skill.TYPE_PASSIVE, 136);
				addPercent += getBagEquipPowerValue(136);
				break;
			case 21:
			case 22:
			case 23:
				addPercent = getSkillPowerValue(Skill.TYPE_PASSIVE, 139);
				addPercent += getBagEquipPowerValue(139);
				break;
			case 24:
				addPercent = getSkillPowerValue(Skill.TYPE_PASSIVE, 140);
				addPercent += getBagEquipPowerValue(140);
				break;
			case 34:
				addPercent = getSkillPowerValue(Skill.TYPE_PASSIVE, 175);
				addPercent += getBagEquipPowerValue(175);
				break;
			case 35:
			case 36:
				addPercent = getSkillPowerValue(Skill.TYPE_PASSIVE, 191);
				addPercent += getBagEquipPowerValue(191);
				break;
			default:
				addPercent = 0;
				break;
			}
			addPercent += getSkillPowerValue(Skill.TYPE_PASSIVE, 141);
			addPercent += getBagEquipPowerValue(141);
			if (addPercent != 0) {
				baseValue += (baseValue * addPercent) / 100;
			}
		}
		return baseValue;
	}

	/**
	 * Adds a flat hit count picked by weapon type plus the general type 130; unlike the damage
	 * bonus, these equipment lookups include world powers.
	 */
	public int addWeaponSkillAtkTime(int baseValue, int equipWeaponType) {
		int addCount;
		switch (equipWeaponType) {
		case 13:
		case 14:
			addCount = getSkillPowerValue(Skill.TYPE_PASSIVE, 122);
			addCount += getBagEquipPowerValue(122, true);
			break;
		case 15:
		case 16:
			addCount = getSkillPowerValue(Skill.TYPE_PASSIVE, 123);
			addCount += getBagEquipPowerValue(123, true);
			break;
		case 17:
		case 18:
			addCount = getSkillPowerValue(Skill.TYPE_PASSIVE, 124);
			addCount += getBagEquipPowerValue(124, true);
			break;
		case 19:
			addCount = getSkillPowerValue(Skill.TYPE_PASSIVE, 126);
			addCount += getBagEquipPowerValue(126, true);
			break;
		case 20:
			addCount = getSkillPowerValue(Skill.TYPE_PASSIVE, 125);
			addCount += getBagEquipPowerValue(125, true);
			break;
		case 21:
		case 22:
		case 23:
			addCount = getSkillPowerValue(Skill.TYPE_PASSIVE, 128);
			addCount += getBagEquipPowerValue(128, true);
			break;
		case 24:
			addCount = getSkillPowerValue(Skill.TYPE_PASSIVE, 129);
			addCount += getBagEquipPowerValue(129, true);
			break;
		case 34:
			addCount = getSkillPowerValue(Skill.TYPE_PASSIVE, 174);
			addCount += getBagEquipPowerValue(174, true);
			break;
		case 35:
		case 36:
			addCount = getSkillPowerValue(Skill.TYPE_PASSIVE, 190);
			addCount += getBagEquipPowerValue(190, true);
			break;
		default:
			addCount = 0;
			break;
		}
		addCount += getSkillPowerValue(Skill.TYPE_PASSIVE, 130);
		addCount += getBagEquipPowerValue(130, true);
		return baseValue + addCount;
	}

	/**
	 * Checks the slot 8 hand before slot 10 and returns the type of the first item that exists,
	 * has durability above 0 and is not type 24; returns -401 when there is no such item or no
	 * bag.
	 */
	public int getEquipWeaponType() {
		final int defaultType = -401;
		if (bag == null) {
			return defaultType;
		}
		byte[] pos = { 8, 10 };
		for (int i = 0; i < pos.length; i++) {
			Item item = bag.getItem(pos[i]);
			if (item == null || item.durability <= 0
					|| item.type == 24) {
				continue;
			} else {
				return item.type;
			}
		}
		return defaultType;
	}

	/**
	 * A null or dummy skill falls back to the attack type of the player's equipment.
	 */
	public byte getAttackType(Skill s) {
		if ((s == null) || (s == Skill.DUMMY_SKILL)) {
			return (byte) get(ATK_TYPE);
		}
		return (byte) s.get(Skill.ATK_TYPE);
	}

	public int getBagEquipPowerValue(int powerType) {
		return getBagEquipPowerValue(powerType, false);
	}

	/**
	 * Equipment total for a power type, plus every item-set bonus whose set has enough pieces
	 * equipped. For example, key 83 (set 5, 3 pieces) with power 133 and value 10 adds 10 to type
	 * 133 once the bag reports at least 3 pieces of set 5. With isGetWorldPower, the buffer powers
	 * from getPowerValueByBuffer are added as well.
	 */
	public int getBagEquipPowerValue(int powerType, boolean isGetWorldPower) {
		if (bag == null) {
			return 0;
		}
		int value = bag.getEquipPowerValue(powerType);
		if (this.itemSetData != null) {
			// i moves forward inside the body, three times for each entry.
			for (int i = 0; i < this.itemSetData.length;) {
				final int key = this.itemSetData[i++];
				final int setPower = this.itemSetData[i++];
				final int setValue = this.itemSetData[i++];
				if (setPower != powerType) {
					continue;
				}
				int setID = Player.getItemSetID(key);
				int setNum = Player.getItemSetNum(key);
				if (bag.getEquipItemSetNum(setID) < setNum) {
					continue;
				}
				value += setValue;
			}
		}
		if (isGetWorldPower) {
			value += this.getPowerValueByBuffer(powerType);
		}
		return value;
	}

	/**
	 * Bonus path for base attributes: flat bonuses from skills, powers, formation and turn monster
	 * are added, the summed percent scales them, and only then is the flat equipment bonus added,
	 * so it is not scaled; the result is kept within _min and _max.
	 */
	private int getBaseValue(int basevalue, int powerTypeAdd,
			int powerTypePer, byte type, int _min, int _max) {
		int tempValue = basevalue;
		tempValue += this.getSkillPowerValue(type, powerTypeAdd);
		int percent = this.getSkillPowerValue(type, powerTypePer);
		percent += this.getBagEquipPowerValue(powerTypePer);
		tempValue += this.getPowerValueByBuffer(powerTypeAdd);
		percent += this.getPowerValueByBuffer(powerTypePer);
		if (this.formationSkill != null) {
			tempValue += this.formationSkill.getPowerValue(powerTypeAdd);
			percent += this.formationSkill.getPowerValue(powerTypePer);
		}
		if (this.playerTurnMonster != null) {
			tempValue += this.playerTurnMonster.getPowerValue(powerTypeAdd);
			percent += this.playerTurnMonster.getPowerValue(powerTypePer);
		}
		tempValue += tempValue * percent / 100;
		tempValue += this.getBagEquipPowerValue(powerTypeAdd);
		tempValue = Tool.sumValue(tempValue, 0, _min, _max);
		return tempValue;
	}

	private int getPowerValue(int basevalue, int bufferValue,
			int powerTypeAdd, int powerTypePer, byte type, int _min, int _max) {
		return getPowerValue(basevalue, bufferValue, powerTypeAdd,
				powerTypePer, type, _min, _max, false);
	}

	/**
	 * Bonus path for derived stats. Flat bonuses from skills, powers, equipment, formation and
	 * turn monster are added to the base, and the summed percentages scale the total; for example
	 * base 100 with +20 flat and 10 percent gives 120 + 12 = 132. bufferValue is then added within
	 * _min and _max. With isAddHand and no usable weapon, type 138 adds to the percent.
	 */
	private int getPowerValue(int basevalue, int bufferValue,
			int powerTypeAdd, int powerTypePer, byte type, int _min, int _max,
			boolean isAddHand) {
		int tempValue = basevalue;
		tempValue += this.getSkillPowerValue(type, powerTypeAdd);
		int percent = this.getSkillPowerValue(type, powerTypePer);
		tempValue += this.getPowerValueByBuffer(powerTypeAdd);
		percent += this.getPowerValueByBuffer(powerTypePer);
		if (this.bag != null) {
			tempValue += this.getBagEquipPowerValue(powerTypeAdd);
			percent += this.getBagEquipPowerValue(powerTypePer);
		}
		if (this.formationSkill != null) {
			tempValue += this.formationSkill.getPowerValue(powerTypeAdd);
			percent += this.formationSkill.getPowerValue(powerTypePer);
		}
		if (this.playerTurnMonster != null) {
			tempValue += this.playerTurnMonster.getPowerValue(powerTypeAdd);
			percent += this.playerTurnMonster.getPowerValue(powerTypePer);
		}
		if (isAddHand
				&& (this.getEquipWeaponType() == -401)) {
			if (this.bag != null) {
				percent += this.getBagEquipPowerValue(138);
			}
			percent += this.getSkillPowerValue(Skill.TYPE_PASSIVE, 138);
		}
		tempValue += tempValue * percent / 100;
		tempValue = Tool.sumValue(tempValue, bufferValue, _min, _max);
		return tempValue;
	}

	public int getFreeSkillIndex(int skillID) {
		if (skillList == null) {
			return -1;
		} else if (skillID <= 0) {
			return -1;
		}
		Skill getSkill = getSkillByID(skillID);
		if (getSkill != null) {
			return 1;
		} else {
			return 1;
		}
	}

	/**
	 * Replaces a skill with the same ID at its current list position, or appends a new skill;
	 * returns 1 on success, -1 for a null skill or list, and -3 when getFreeSkillIndex is
	 * negative.
	 */
	public int learnSkill(Skill skill) {
		if (skill == null) {
			return -1;
		} else if (skillList == null) {
			return -1;
		}
		int index = getFreeSkillIndex(skill.id);
		if (index < 0) {
			return -3;
		}
		if (skillList.size() == 0) {
			skillList.addElement(skill);
			return 1;
		} else {
			for (int i = 0; i < skillList.size(); i++) {
				Skill s = (Skill) skillList.elementAt(i);
				if ((s != null) && (s.id == skill.id)) {
					skillList.removeElementAt(i);
					skillList.insertElementAt(skill, i);
					return 1;
				}
			}
			skillList.addElement(skill);
			return 1;
		}
	}

	/**
	 * Operation codes for each entry: 1 and 2 both read a skill and its addLevel byte and pass it
	 * to learnSkill, and 3 reads an ID and removes that skill. The auto-skill slots and the
	 * initiative ID follow, in the same layout that fromAutoEquipSkillData reads.
	 */
	public void fromSkillData(Message msg) {
		if (msg == null) {
			return;
		}
		byte size = msg.getByte();
		for (int i = 0; i < size; i++) {
			int type = msg.getByte();
			if (type == 1) {
				Skill addSkill = Skill.fromBytes(msg);
				addSkill.addLevel = msg.getByte();
				learnSkill(addSkill);
			} else if (type == 2) {
				Skill updateSkill = Skill.fromBytes(msg);
				updateSkill.addLevel = msg.getByte();
				learnSkill(updateSkill);
			} else if (type == 3) {
				int dropID = msg.getInt();
				removeSkill(getSkillByID(dropID));
			}
		}
		byte autoSkillSize = msg.getByte();
		autoSkillID = new short[autoSkillSize];
		for (int i = 0; i < autoSkillSize; i++) {
			autoSkillID[i] = msg.getShort();
		}
		autoSkillID_Initiative = msg.getShort();
	}

	public void fromAutoEquipSkillData(Message msg) {
		if (msg == null) {
			return;
		}
		byte autoSkillSize = msg.getByte();
		autoSkillID = new short[autoSkillSize];
		for (int i = 0; i < autoSkillSize; i++) {
			autoSkillID[i] = msg.getShort();
		}
		autoSkillID_Initiative = msg.getShort();
	}

	/**
	 * Removes the first skill that matches both ID and level, after emptying its auto-skill slot;
	 * removeSkillSure matches on ID alone.
	 */
	public void removeSkill(Skill skill) {
		if ((skill == null) || (skillList == null)) {
			return;
		} else if (skillList.size() <= 0) {
			return;
		}
		for (int i = 0; i < skillList.size(); i++) {
			Skill s = (Skill) skillList.elementAt(i);
			if ((s != null) && (s.id == skill.id)
					&& (s.level == skill.level)) {
				if (this.getAutoSkillIndex(s.id) >= 0) {
					this.setAutoSkillInvalid(s.id);
				}
				skillList.removeElementAt(i);
				break;
			}
		}
	}

	public void removeSkillSure(Skill skill) {
		if ((skill == null) || (skillList == null)) {
			return;
		} else if (skillList.size() <= 0) {
			return;
		}
		for (int i = 0; i < skillList.size(); i++) {
			Skill s = (Skill) skillList.elementAt(i);
			if ((s != null) && (s.id == skill.id)) {
				if (this.getAutoSkillIndex(s.id) >= 0) {
					this.setAutoSkillInvalid(s.id);
				}
				skillList.removeElementAt(i);
				break;
			}
		}
	}

	public Skill getSkillByID(int id) {
		if (skillList == null) {
			return null;
		}
		for (int i = 0; i < skillList.size(); i++) {
			Skill skill = (Skill) skillList.elementAt(i);
			if ((skill != null) && (skill.id == id)) {
				return skill;
			}
		}
		return null;
	}

	public int getSkillIndexByID(int id) {
		if (skillList == null) {
			return -1;
		}
		for (int i = 0; i < skillList.size(); i++) {
			Skill skill = (Skill) skillList.elementAt(i);
			if ((skill != null) && (skill.id == id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The skill's level minus its addLevel; 0 when the skill is not learned.
	 */
	public int getSkillLevelByID(int id) {
		Skill skill = getSkillByID(id);
		if (skill == null) {
			return 0;
		} else {
			return skill.level - skill.addLevel;
		}
	}

	/**
	 * Returns null for a null or empty input, otherwise a new Vector that may be empty.
	 */
	public static Vector getSkillListByType(Vector _skillList, byte skillType) {
		Vector activeList;
		if ((_skillList == null) || (_skillList.size() <= 0)) {
			activeList = null;
		} else {
			activeList = new Vector();
			for (int i = 0; i < _skillList.size(); i++) {
				Skill skill = (Skill) _skillList.elementAt(i);
				if ((skill != null) && (skill.type == skillType)) {
					activeList.addElement(skill);
				}
			}
		}
		return activeList;
	}

	/**
	 * Refills hp and mp to the derived maxima; checkHPMP only lowers values that are above them,
	 * so hp 500 with an HPMAX of 420 becomes 420.
	 */
	public void resumeHPMP() {
		hp = get(HPMAX);
		mp = get(MPMAX);
	}

	public void checkHPMP() {
		int maxHP = get(HPMAX);
		if (hp > maxHP) {
			hp = maxHP;
		}
		int maxMP = get(MPMAX);
		if (mp > maxMP) {
			mp = maxMP;
		}
	}

	/**
	 * The order matters: hidden-member state is cleared and the icon words are rebuilt from the
	 * bag before the world sprite is refreshed from them.
	 */
	public void updateAndRefreshIcon() {
		clearMemberHideStatus();
		updateIcon();
		refreshWorldSprite();
	}

	
	/**
	 * When the style field in the fashion word is non-zero, copies it into icon, and also copies
	 * the paired color field when iconOffset is 0 or more. fashLen and iconLen are used as masks:
	 * offset 4 with mask 0xf and a fashion style of 3 replaces bits 4 to 7 of icon with 3. A zero
	 * style leaves icon unchanged.
	 */
	private static final int setIconValue(int icon, int fashIcon,
			int fashOffset, int fashLen, int iconOffset, int iconLen) {
		int value = (fashIcon >> fashOffset) & fashLen;
		if (value > 0) {
			icon &= ~(fashLen << fashOffset);
			icon |= ((value & fashLen) << fashOffset);
			if (iconOffset >= 0) {
				value = (fashIcon >> iconOffset) & iconLen;
				icon &= ~(iconLen << iconOffset);
				icon |= ((value & iconLen) << iconOffset);
			}
		}
		return icon;
	}

	/**
	 * Lays the fashion item in slot 3 over the icon words built from equipment; an expired timed
	 * item is ignored. The shoulder, weapon and back groups are cleared as a whole when the
	 * fashion gives either of their styles, so leftover color or add bits from equipment do not
	 * mix in.
	 */
	private final void updateIconByFashion() {
		if (bag == null)
			return;
		Item item = bag.getItem(3);
		if (item == null || (item.isTimeItem() && item.isExpired())) {
			return;
		}
		int fashIcon1 = item.fashIcon1;
		int fashIcon2 = item.fashIcon2;
		int fashIcon3 = item.fashIcon3;
		if (fashIcon1 != 0) {
			icon1 = setIconValue(icon1, fashIcon1, OFFSET_HAIR_STYLE, LEN_HAIR_STYLE, OFFSET_HAIR_COLOR, LEN_HAIR_COLOR);
			icon1 = setIconValue(icon1, fashIcon1, OFFSET_FACE_STYLE, LEN_FACE_STYLE, -1, -1);
			icon1 = setIconValue(icon1, fashIcon1, OFFSET_HAND_STYLE, LEN_HAND_STYLE, OFFSET_HAND_COLOR, LEN_HAND_COLOR);
			icon1 = setIconValue(icon1, fashIcon1, OFFSET_FEET_STYLE, LEN_FEET_STYLE, OFFSET_FEET_COLOR, LEN_FEET_COLOR);
			icon1 = setIconValue(icon1, fashIcon1, OFFSET_HELMET_STYLE, LEN_HELMET_STYLE, OFFSET_HELMET_COLOR, LEN_HELMET_COLOR);
		}
		if (fashIcon2 != 0) {
			int shoulderSytle = ((fashIcon2 >> OFFSET_SHOULDER_STYLE) & LEN_SHOULDER_STYLE);
			int shoulderSytleAdd = ((fashIcon2 >> OFFSET_SHOULDER_ADD) & LEN_SHOULDER_ADD);
			if (shoulderSytle > 0 || shoulderSytleAdd > 0) {
				icon2 &= ~(LEN_SHOULDER_STYLE << OFFSET_SHOULDER_STYLE);
				icon2 &= ~(LEN_SHOULDER_COLOR << OFFSET_SHOULDER_COLOR);
				icon2 &= ~(LEN_SHOULDER_ADD << OFFSET_SHOULDER_ADD);
			}
			icon2 = setIconValue(icon2, fashIcon2, OFFSET_SHOULDER_STYLE, LEN_SHOULDER_STYLE, OFFSET_SHOULDER_COLOR, LEN_SHOULDER_COLOR);
			icon2 = setIconValue(icon2, fashIcon2, OFFSET_SHOULDER_ADD, LEN_SHOULDER_ADD, -1, -1);

			int lWeaponStyle = ((fashIcon2 >> OFFSET_LWEAPON_STYLE) & LEN_LWEAPON_STYLE);
			int rWeaponStyle = ((fashIcon2 >> OFFSET_RWEAPON_STYLE) & LEN_RWEAPON_STYLE);
			if (lWeaponStyle > 0 || rWeaponStyle > 0) {
				icon2 &= ~(LEN_LWEAPON_STYLE << OFFSET_LWEAPON_STYLE);
				icon2 &= ~(LEN_LWEAPON_COLOR << OFFSET_LWEAPON_COLOR);
				icon2 &= ~(LEN_RWEAPON_STYLE << OFFSET_RWEAPON_STYLE);
				icon2 &= ~(LEN_RWEAPON_COLOR << OFFSET_RWEAPON_COLOR);
			}
			icon2 = setIconValue(icon2, fashIcon2, OFFSET_LWEAPON_STYLE, LEN_LWEAPON_STYLE, OFFSET_LWEAPON_COLOR, LEN_LWEAPON_COLOR);
			icon2 = setIconValue(icon2, fashIcon2, OFFSET_RWEAPON_STYLE, LEN_RWEAPON_STYLE, OFFSET_RWEAPON_COLOR, LEN_RWEAPON_COLOR);
			icon2 = setIconValue(icon2, fashIcon2, OFFSET_WEAPON_FLASH, LEN_WEAPON_FLASH, -1, -1);
		}
		if (fashIcon3 != 0) {
			int backSytle = ((fashIcon3 >> OFFSET_BACK_STYLE) & LEN_BACK_STYLE);
			int backSytleAdd = ((fashIcon3 >> OFFSET_BACK_ADD) & LEN_BACK_ADD);
			if (backSytle > 0 || backSytleAdd > 0) {
				icon3 &= ~(LEN_BACK_STYLE << OFFSET_BACK_STYLE);
				icon3 &= ~(LEN_BACK_COLOR << OFFSET_BACK_COLOR);
				icon3 &= ~(LEN_BACK_ADD << OFFSET_BACK_ADD);
			}
			icon3 = setIconValue(icon3, fashIcon3, OFFSET_BACK_STYLE, LEN_BACK_STYLE, OFFSET_BACK_COLOR, LEN_BACK_COLOR);
			icon3 = setIconValue(icon3, fashIcon3, OFFSET_BACK_ADD, LEN_BACK_ADD, -1, -1);
			icon3 = setIconValue(icon3, fashIcon3, OFFSET_CLOTHES_STYLE, LEN_CLOTHES_STYLE, OFFSET_CLOTHES_COLOR, LEN_CLOTHES_COLOR);
			icon3 = setIconValue(icon3, fashIcon3, OFFSET_TROUSERS_STYLE, LEN_TROUSERS_STYLE, OFFSET_TROUSERS_COLOR, LEN_TROUSERS_COLOR);
			icon3 = setIconValue(icon3, fashIcon3, OFFSET_TRANSPORT_STYLE, LEN_TRANSPORT_STYLE, OFFSET_TRANSPORT_COLOR, LEN_TRANSPORT_COLOR);
			icon3 = setIconValue(icon3, fashIcon3, OFFSET_TRANSPORT_ADD, LEN_TRANSPORT_ADD, -1, -1);
			icon3 = setIconValue(icon3, fashIcon3, OFFSET_TRANSPORT_ADD_2, LEN_TRANSPORT_ADD_2, -1, -1);
		}
		// Bit 30 of icon3 is cleared first, and the fashion-add field is set only when at least
		// one fashion word is non-zero.
		icon3 &= 0xbfffffff;
		if (fashIcon1 != 0 || fashIcon2 != 0 || fashIcon3 != 0) {
			icon3 |= LEN_FASH_ADD << OFFSET_FASH_ADD;
		}
	}

	/**
	 * Replaces hair style and color from the item icon with eight colors per style: icon 10 gives
	 * style 9 / 8 + 1 = 2 and color 9 % 8 = 1. An item icon of 0 or less leaves icon1 unchanged.
	 */
	public void updateHair(Item item) {
		if (item == null)
			return;
		int hairIcon = item.icon;
		if (hairIcon <= 0)
			return;
		icon1 &= ~(LEN_HAIR_STYLE << OFFSET_HAIR_STYLE);
		icon1 &= ~(LEN_HAIR_COLOR << OFFSET_HAIR_COLOR);
		int value = hairIcon + 0;
		if (value > 0) {
			int getIcon = (value - 1) / 8 + 1;
			int getColor = (value - 1) % 8;
			icon1 |= (getIcon & LEN_HAIR_STYLE) << OFFSET_HAIR_STYLE;
			icon1 |= (getColor & LEN_HAIR_COLOR) << OFFSET_HAIR_COLOR;
		}
	}

	/**
	 * Face styles count up from START_FACE at eight icons per style, with no color; an icon at or
	 * below START_FACE clears the style to 0.
	 */
	public void updateFace(Item item) {
		if (item == null)
			return;
		int faceIcon = item.icon;
		if (faceIcon <= 0)
			return;
		icon1 &= ~(LEN_FACE_STYLE << OFFSET_FACE_STYLE);
		int value = faceIcon - START_FACE;
		if (value > 0) {
			int getIcon = (value - 1) / 8 + 1;
			icon1 |= (getIcon & LEN_FACE_STYLE) << OFFSET_FACE_STYLE;
		}
	}

	/**
	 * Rebuilds the equipment-driven fields of icon1 to icon3 from bag slots, clearing each field
	 * before writing it so that an empty slot leaves 0. Each icon number past its START_ base
	 * splits into a style and a color: helmet, weapon, back and transport use four colors per
	 * style, and shoulder, clothes and trousers use eight. Hair and face in icon1 are not cleared
	 * here, and fashion is applied last so it overrides equipment.
	 */
	public void updateIcon() {
		if (bag == null)
			return;
		int value, itemIcon, itemColor, back_add;
		Item item;
		icon1 &= ~(LEN_HAND_STYLE << OFFSET_HAND_STYLE);
		icon1 &= ~(LEN_HAND_COLOR << OFFSET_HAND_COLOR);
		icon1 &= ~(LEN_FEET_STYLE << OFFSET_FEET_STYLE);
		icon1 &= ~(LEN_FEET_COLOR << OFFSET_FEET_COLOR);
		icon1 = setHandAndFeet(icon1);
		icon1 &= ~(LEN_HELMET_STYLE << OFFSET_HELMET_STYLE);
		icon1 &= ~(LEN_HELMET_COLOR << OFFSET_HELMET_COLOR);

		item = bag.getItem(7);
		if (item != null && item.icon > 0) {
			// Example: a helmet icon of START_HELMET + 6 gives style 5 / 4 + 1 = 2 and color 5 % 4
			// = 1.
			value = item.icon - START_HELMET;
			if (value > 0) {
				itemIcon = (value - 1) / 4 + 1;
				itemColor = (value - 1) % 4;
				icon1 |= (itemIcon & LEN_HELMET_STYLE) << OFFSET_HELMET_STYLE;
				icon1 |= (itemColor & LEN_HELMET_COLOR) << OFFSET_HELMET_COLOR;
			}
		}

		icon2 &= ~0xf;
		icon2 &= ~(LEN_SHOULDER_COLOR << OFFSET_SHOULDER_COLOR);
		icon2 &= 0x7fffffff;
		item = bag.getItem(13);
		if (item != null && item.icon > 0) {
			value = item.icon - START_SHOULDER;
			if (value > 0) {
				itemIcon = (value - 1) / 8 + 1;
				itemColor = (value - 1) % 8;
				icon2 |= (itemIcon & LEN_SHOULDER_STYLE) << OFFSET_SHOULDER_STYLE;
				icon2 |= (itemColor & LEN_SHOULDER_COLOR) << OFFSET_SHOULDER_COLOR;
				// Style bits above Tool.getBitNum(15) in the shoulder icon number go into the
				// separate add field; back and transport do the same.
				int Shoulder_add = itemIcon >> Tool.getBitNum(15);
				icon2 |= (Shoulder_add & LEN_SHOULDER_ADD) << OFFSET_SHOULDER_ADD;
			}
		}

		icon2 &= 0x8fffffff;

		int weaponFlashType = 0;

		icon2 &= ~(LEN_LWEAPON_STYLE << OFFSET_LWEAPON_STYLE);
		icon2 &= ~(LEN_LWEAPON_COLOR << OFFSET_LWEAPON_COLOR);
		item = bag.getItem(8);
		if (item != null && item.icon > 0) {
			value = item.icon - START_WEAPON;
			if (value > 0) {
				itemIcon = (value - 1) / 4 + 1;
				itemColor = (value - 1) % 4;
				icon2 |= (itemIcon & LEN_LWEAPON_STYLE) << OFFSET_LWEAPON_STYLE;
				icon2 |= (itemColor & LEN_LWEAPON_COLOR) << OFFSET_LWEAPON_COLOR;
				weaponFlashType = item.getWeaponFlashType();
			}
		}

		icon2 &= ~(LEN_RWEAPON_STYLE << OFFSET_RWEAPON_STYLE);
		icon2 &= ~(LEN_RWEAPON_COLOR << OFFSET_RWEAPON_COLOR);
		item = bag.getItem(10);
		if (item != null && item.icon > 0) {
			value = item.icon - START_WEAPON;
			if (value > 0) {
				itemIcon = (value - 1) / 4 + 1;
				itemColor = (value - 1) % 4;
				icon2 |= (itemIcon & LEN_RWEAPON_STYLE) << OFFSET_RWEAPON_STYLE;
				icon2 |= (itemColor & LEN_RWEAPON_COLOR) << OFFSET_RWEAPON_COLOR;
				int rWeaponFlashType = item.getWeaponFlashType();
				// The stronger flash of the two hands wins.
				if (rWeaponFlashType > 0) {
					if (rWeaponFlashType > weaponFlashType) {
						weaponFlashType = rWeaponFlashType;
					}
				}
			}
		}

		if (weaponFlashType > 0) {
			icon2 |= (weaponFlashType & LEN_WEAPON_FLASH) << OFFSET_WEAPON_FLASH;
		}

		icon3 &= ~0xf;
		icon3 &= ~(LEN_BACK_COLOR << OFFSET_BACK_COLOR);
		icon3 &= 0xefffffff; // Back_Add
		item = bag.getItem(4);
		if (item != null && item.icon > 0) {
			value = item.icon - START_BACK;
			if (value > 0) {
				itemIcon = (value - 1) / 4 + 1;
				itemColor = (value - 1) % 4;
				icon3 |= (itemIcon & LEN_BACK_STYLE) << OFFSET_BACK_STYLE;
				icon3 |= (itemColor & LEN_BACK_COLOR) << OFFSET_BACK_COLOR;
				back_add = itemIcon >> Tool.getBitNum(15);
				icon3 |= (back_add & LEN_BACK_ADD) << OFFSET_BACK_ADD;
			}
		}

		icon3 &= ~(LEN_CLOTHES_STYLE << OFFSET_CLOTHES_STYLE);
		icon3 &= ~(LEN_CLOTHES_COLOR << OFFSET_CLOTHES_COLOR);
		item = bag.getItem(5);
		if (item != null && item.icon > 0) {
			value = item.icon - START_CLOTHES;
			if (value > 0) {
				itemIcon = (value - 1) / 8 + 1;
				itemColor = (value - 1) % 8;
				icon3 |= (itemIcon & LEN_CLOTHES_STYLE) << OFFSET_CLOTHES_STYLE;
				icon3 |= (itemColor & LEN_CLOTHES_COLOR) << OFFSET_CLOTHES_COLOR;
			}
		}

		icon3 &= ~(LEN_TROUSERS_STYLE << OFFSET_TROUSERS_STYLE);
		icon3 &= ~(LEN_TROUSERS_COLOR << OFFSET_TROUSERS_COLOR);
		item = bag.getItem(12);
		if (item != null && item.icon > 0) {
			value = item.icon - START_TROUSERS;
			if (value > 0) {
				itemIcon = (value - 1) / 8 + 1;
				itemColor = (value - 1) % 8;
				icon3 |= (itemIcon & LEN_TROUSERS_STYLE) << OFFSET_TROUSERS_STYLE;
				icon3 |= (itemColor & LEN_TROUSERS_COLOR) << OFFSET_TROUSERS_COLOR;
			}
		}

		icon3 &= 0xfc3fffff;
		icon3 &= 0xf3ffffff;

		icon3 &= 0xdfffffff;
		icon3 &= 0x7fffffff;
		item = bag.getItem(15);
		if (item != null && item.icon > 0) {
			boolean isTimeExpired = false;
			// An expired timed mount leaves the transport fields cleared.
			if (item.isTimeItem() && item.isExpired()) {
				isTimeExpired = true;
			}

			if (!isTimeExpired) {
				value = item.icon - START_TRANSPORT;
				if (value > 0) {
					itemIcon = (value - 1) / 4 + 1;
					itemColor = (value - 1) % 4;
					icon3 |= (itemIcon & LEN_TRANSPORT_STYLE) << OFFSET_TRANSPORT_STYLE;
					icon3 |= (itemColor & LEN_TRANSPORT_COLOR) << OFFSET_TRANSPORT_COLOR;
					int transport_add = itemIcon >> Tool.getBitNum(15);
					icon3 |= (transport_add & LEN_TRANSPORT_ADD) << OFFSET_TRANSPORT_ADD;
					int transport_add_2 = itemIcon >> (Tool
							.getBitNum(15) + 1);
					icon3 |= (transport_add_2 & LEN_TRANSPORT_ADD_2) << OFFSET_TRANSPORT_ADD_2;
				}
			}
		}
		updateIconByFashion();
	}

	/**
	 * Examples: (100, 120) gives 100(+20), (100, 90) gives 100(-10), and equal values give just
	 * 100.
	 */
	public static String getAttDesc(int curAtt, int addAtt) {
		StringBuffer sb = new StringBuffer();
		sb.append(curAtt);
		int getValue = addAtt - curAtt;
		if (getValue > 0) {
			sb.append("(+" + getValue + ")");
		} else if (getValue < 0) {
			sb.append("(" + getValue + ")");
		}
		return sb.toString();
	}

	public void setBag(PlayerBag _bag) {
		bag = _bag;
	}

	public int getItemNumByIdInBag(int itemID) {
		if (bag == null) {
			return 0;
		}
		return bag.getItemNumByID(itemID);
	}

	public boolean isEquipItemByIdInEquip(int itemID) {
		if (bag == null) {
			return false;
		}
		return bag.isEquipItemByIdInEquip(itemID);
	}
	


	/**
	 * Builds a preview sprite of the player wearing compareItem. Pet items give a pet sprite with
	 * the item icon. Otherwise a new Player gets the icon words and a clone of the bag. Face and
	 * hair items rewrite icon1 directly, and since updateIcon does not clear those fields the
	 * change survives. Any other item is cloned with its variable data, placed at BAG_START and
	 * equipped from its slot position. Without a bag, the copied icon words are used as they are.
	 */
	public static GameSprite getCompareSprite(Player player,
			Item compareItem) {
		if (player == null || compareItem == null) {
			return null;
		} else if (compareItem.isPetType()) {
			MyPet pet = new MyPet(player);
			pet.icon1 = compareItem.icon;
			return pet.createSprite(false);
		}
		Player clonePlayer = new Player();
		clonePlayer.icon1 = player.icon1;
		clonePlayer.icon2 = player.icon2;
		clonePlayer.icon3 = player.icon3;
		PlayerBag bag = player.bag;
		if (bag != null) {
			clonePlayer.setBag(bag.getClone(clonePlayer));
			if (Define.isFaceItem(compareItem.id)) {
				clonePlayer.updateFace(compareItem);
			} else if (Define.isHairItem(compareItem.id)) {
				clonePlayer.updateHair(compareItem);
			} else {
				Item newItem = compareItem.clone();
				compareItem.setVarItemDataTo(newItem);
				clonePlayer.bag.setItem(newItem, (short) PlayerBag.BAG_START);
				clonePlayer.bag.equipItem(newItem.slotPos);
			}
		}
		clonePlayer.updateIcon();
		return clonePlayer.createSprite(false);
	}

	public Vector getBagAllEquip() {
		return (bag == null) ? null : (bag.getAllEquip());
	}

	/**
	 * Copies the stats that feed get and shares by reference the skill list, bag, item-set data,
	 * fight powers and formation data, so changes through either player affect both; battle deltas
	 * other than keepout_atk_time, missions and buffers are not copied.
	 */
	public Player clonePlayer() {
		Player player = new Player();
		player.level = level;
		player.hp = hp;
		player.mp = mp;
		player.hpMax = hpMax;
		player.mpMax = mpMax;
		player.cp = cp;
		player.str = str;
		player.con = con;
		player.agi = agi;
		player.ilt = ilt;
		player.wis = wis;
		player.itemSetData = itemSetData;
		player.titlePower1 = titlePower1;
		player.titlePowerValue1 = titlePowerValue1;
		player.titlePower2 = titlePower2;
		player.titlePowerValue2 = titlePowerValue2;
		player.power = power;
		player.powerValue = powerValue;
		player.powerExpireTime = powerExpireTime;
		player.fightPowerList = fightPowerList;
		player.skillList = skillList;
		player.bag = bag;
		player.level2 = level2;
		player.countrypowerValue = countrypowerValue;
		player.keepout_atk_time = keepout_atk_time;
		player.formationList = formationList;
		player.formationSkill = formationSkill;
		player.iconpet1 = iconpet1;
		return player;
	}

	/**
	 * True as soon as any buffer has the cannot-relive status; false without a buffer list.
	 */
	public boolean isHaveCanNotReliveBuffer() {
		if (battleBufferList != null) {
			for (int i = battleBufferList.size() - 1; i >= 0; i--) {
				Buffer buffer = (Buffer) battleBufferList
						.elementAt(i);
				if (buffer != null) {
					if (buffer.isCannotReliveStatus()) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
