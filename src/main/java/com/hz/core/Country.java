package com.hz.core;

import com.hz.actor.Player;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** 国家 */
public class Country {
	/** 请求：查看国家状态 (int 国家id)；回复 byte rs, rs<0 时 UTF 错误, 否则国家数据 */
	public static final int MSG_COUNTRY_STATUS = 19741;
	/**
	 * 请求：国家列表；回复 byte rs, rs<0 时 UTF 错误, 否则 byte n, n × (int id, UTF 国名, UTF 国王,
	 * int 人数)
	 */
	public static final int MSG_COUNTRY_LIST = 19742;
	/** 请求：进入自己的城市；回复同精灵助手寻路：byte rs, rs<0 时 UTF 错误, 否则寻路数据 */
	public static final int MSG_ENTER_CITY = 19743;

	public int id;
	public String name;
	/** 国王 */
	public String kingName;
	public byte level;
	public int memberNum;
	/** 国家繁荣度 */
	public int prosperity;
	/** 国库 */
	public int money;
	/** 公告 */
	public String notice;
	/** 国家的城市 (City) */
	public Vector cityList = new Vector();
	/** 出售中的角色（角色市场查看国家时） */
	public Player sellPlayer;

	public Country(int id) {
		this.id = id;
	}

	/**
	 * Layout: int id, UTF name, UTF kingName, byte level, int memberNum, int prosperity,
	 * int money, UTF notice, byte n, n × City.
	 */
	public static void fromBytes(Country country, Message msg) {
		country.id = msg.getInt();
		country.name = msg.getString();
		country.kingName = msg.getString();
		country.level = msg.getByte();
		country.memberNum = msg.getInt();
		country.prosperity = msg.getInt();
		country.money = msg.getInt();
		country.notice = msg.getString();
		// Old cities are dropped first so a reused Country does not keep them.
		country.cityList.removeAllElements();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			country.cityList.addElement(City.fromBytes(msg));
		}
	}

	/** Opens the status view (UI 79, sub type 0) of the country. */
	public static void doViewCountryStatus(int countryId) {
		// An id of 0 or less means no country, and no request is sent.
		if (countryId <= 0) {
			UIHandler.alertMessage("您还没有加入国家");
			return;
		}
		Message msg = new Message(MSG_COUNTRY_STATUS);
		msg.putInt(countryId);
		msg = MsgHandler.waitForResult(msg);
		if (msg == null) {
			return;
		}
		Country country = new Country(countryId);
		// The id read from the reply replaces the one given to the constructor.
		fromBytes(country, msg);
		UIHandler.createCountryStatusUI(country, (byte) 0);
	}

	/**
	 * An action in the country view: 7444 lists the countries, 11143 takes the player into his
	 * city, anything else shows the country obj.
	 */
	public static void doCountryStatusEvent(int event, UIHandler ui, Object obj) {
		if (event == 7444 || event == 11143) {
			Message msg = new Message(event == 7444 ? MSG_COUNTRY_LIST : MSG_ENTER_CITY);
			msg = MsgHandler.waitForResult(msg);
			if (msg == null) {
				return;
			} else if (event == 11143) {
				// All UI is closed before the player starts the auto-move read from the reply.
				UIHandler.closeAllUI();
				GameWorld.myPlayer.fromBytesByAutoMove(msg);
			} else {
				StringBuffer sb = new StringBuffer();
				int n = msg.getByte();
				for (int i = 0; i < n; i++) {
					// The country id is read only to stay in step with the layout.
					msg.getInt();
					sb.append(msg.getString()).append("  国王:").append(msg.getString())
							.append("  人数:").append(msg.getInt()).append('\n');
				}
				UIHandler.alertMessage("国家列表", sb.toString(), 6, true);
			}
		} else if (obj instanceof Country) {
			Country c = (Country) obj;
			UIHandler.alertMessage(c.name, "国王:" + c.kingName + "\n等级:" + c.level + "\n人数:"
					+ c.memberNum + "\n繁荣度:" + c.prosperity + "\n" + c.notice, 6, true);
		}
	}
}
