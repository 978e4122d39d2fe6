/*
 * Saves login details and client settings in record 0 of one RMS record store and loads them back.
 * readSystem fills GameWorld, ServerInfo, HttpConnector and this class's static fields from that
 * record. saveSystem writes the same fields in the same order, so any field added to one method
 * must be added at the same position in the other. gameSetting and guideSetting are bit masks that
 * are tested through Tool.isBit. Both methods swallow exceptions, so a failed load or save leaves
 * the current state as it is.
 */
package com.hz.main;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.net.HttpConnector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * 此类管理数据存储流程，包括Game和User的信息读取和保存
 */
public class GameStore {
	/** 新手指导记录 */
	public static final int GUIDE_INTO_CITY = 1;
	public static final int GUIDE_PLAYER = 2;
	public static final int GUIDE_CARD_SCREENSHOT = 4;


	/** 新手指导标记 */
	private static int guideSetting = 0;

	/**
	 * Changes only the in-memory mask; the change reaches storage only when saveSystem next runs.
	 */
	public static void setGuideSetting(boolean isOpen, int key) {
		guideSetting = Tool.setBit(isOpen, key, guideSetting);
	}

	
	public static boolean isGuideSetting(int key){
		return Tool.isBit(key, guideSetting);
	}

	public static int getGameSetting() {
		return gameSetting;
	}

	public static void setGameSetting(int gameSetting) {
		GameStore.gameSetting = gameSetting;
	}

	public static boolean isGameSetting(int key) {
		return Tool.isBit(key, gameSetting);
	}

	/**
	 * Copies the player's setting mask into gameSetting and saves the whole record; when no player
	 * exists, nothing is copied or saved.
	 */
	public static void saveSetting(){
		Player myPlayer = GameWorld.myPlayer;
		if(myPlayer != null){
			gameSetting = myPlayer.getSetting();
			saveSystem();
		}
	}

	/**
	 * Copies only bits 18 through 30 of gameSetting, testing each one-bit mask in turn; e.g.
	 * gameSetting (1<<20)|(1<<3) gives 1<<20.
	 */
	public static int getLoginSetting(){
		int ret = 0;
		//登陆后请求的只是18~30位的参数
		for(int i=18; i<=30; i++){
			int mark = 1 << i;
			boolean hasSetting = isGameSetting(mark);
			if(hasSetting){
				ret |= mark;
			}
		}
		return ret;
	}

	private static final String RECORD_STORE = "qqsj";

	/**
	 * A zero-based index; loadRecord and saveRecord add 1 to it because RMS record IDs start at 1.
	 */
	private static final byte REC_SYSTEM = 0;

	private static int gameSetting = 0;

	public static boolean isFirstInstance;

	public static String newGameIP = "";

	/**
	 * If no record exists, nothing changes. A read that fails partway leaves the earlier fields
	 * updated and the later ones at their old values, because the exception is swallowed.
	 */
	public static void readSystem() {
		ByteArrayInputStream rais = null;
		DataInputStream rdis = null;
		try {
			byte[] data = loadRecord(RECORD_STORE, REC_SYSTEM);
			if (data != null) {
				rais = new ByteArrayInputStream(data);
				rdis = new DataInputStream(rais);
				GameWorld.username = rdis.readUTF();
				GameWorld.isSave = rdis.readBoolean();
				GameWorld.password = rdis.readUTF();
				GameWorld.tempUsername = GameWorld.username;
				GameWorld.tempPassword = GameWorld.password;
				ServerInfo.loadRMS(rdis);
				HttpConnector.proxy = rdis.readBoolean();

				GameWorld.lastPlayerID = rdis.readInt();
				gameSetting = rdis.readInt();
				guideSetting = rdis.readInt();
				newGameIP = rdis.readUTF();
				isFirstInstance  = rdis.readBoolean();

			}
		} catch (Exception e) {
		}
		Tool.safeCloseInputStream(rdis);
		Tool.safeCloseInputStream(rais);
	}

	public static void saveSystem() {
		ByteArrayOutputStream raos = null;
		DataOutputStream rdos = null;
		try {
			raos = new ByteArrayOutputStream();
			rdos = new DataOutputStream(raos);
			rdos.writeUTF(GameWorld.username.trim());
			rdos.writeBoolean(GameWorld.isSave);
			// An empty string is written when the password is not kept, so the fields after it
			// stay at the same position.
			if (GameWorld.isSave) {
				rdos.writeUTF(GameWorld.password.trim());
			} else {
				rdos.writeUTF("");
			}
			ServerInfo.saveRMS(rdos);
			rdos.writeBoolean(HttpConnector.proxy);

			rdos.writeInt(GameWorld.lastPlayerID);
			rdos.writeInt(GameStore.gameSetting);
			rdos.writeInt(guideSetting);

			rdos.writeUTF(newGameIP);

			rdos.writeBoolean(isFirstInstance);

			saveRecord(RECORD_STORE, REC_SYSTEM, raos.toByteArray());
		} catch (Exception e) {
		}
		Tool.safeCloseOutputStream(rdos);
		Tool.safeCloseOutputStream(raos);
	}

	/**
	 * Opens the store and creates it if needed, then maps index nID to record ID nID+1 (index 0
	 * becomes record 1). Returns null when the store is empty, when nID is not below the record
	 * count, or on any error.
	 */
	public static byte[] loadRecord(String sRms, int nID) {
		byte[] bData = null;
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(sRms, true);
			int num = rs.getNumRecords();
			if (num != 0 && nID < num) {
				bData = rs.getRecord(nID + 1);
			}
		} catch (Exception e) {
		} finally {
			safeCloseRecord(rs);
		}
		return bData;
	}

	public static void saveRecord(String sRms, int nID, byte[] bData) {
		RecordStore rs = null;
		try {
			// Opens without creating, so the store must already exist (loadRecord creates it);
			// otherwise the open throws and the data is dropped silently.
			rs = RecordStore.openRecordStore(sRms, false);
			int num = rs.getNumRecords();
			// Pads with empty records so the data lands at ID nID+1; e.g. with num 0 and nID 2,
			// two empty records are added and the data becomes record 3.
			if (num <= nID) {
				while (num < nID) {
					rs.addRecord(null, 0, 0);
					num++;
				}
				rs.addRecord(bData, 0, bData.length);
			} else {
				rs.setRecord(nID + 1, bData, 0, bData.length);
			}
		} catch (Exception e) {
		}
		safeCloseRecord(rs);
	}

	private static final void safeCloseRecord(RecordStore rs) {
		if (rs != null)
			try {
				rs.closeRecordStore();
			} catch (Exception e) {
			}
	}
}
