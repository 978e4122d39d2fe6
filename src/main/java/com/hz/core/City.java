package com.hz.core;

import com.hz.net.Message;

/** 城市 */
public class City {
	public int id;
	public String name;
	/** 城主 */
	public String masterName;
	/** 规模 */
	public byte scale;
	public byte level;
	/** 繁荣度 */
	public int degree;
	/** 军力值 */
	public int army;
	/** 城市任务进度 */
	public byte branch;
	public String notice;
	/** 查看的是其他玩家的城市 */
	public boolean isOtherPlayer;

	/**
	 * Layout: int id, UTF name, UTF masterName, byte scale, byte level, int degree, int army,
	 * byte branch, UTF notice.
	 */
	public static City fromBytes(Message msg) {
		// isOtherPlayer is not part of the layout and stays false here.
		City city = new City();
		city.id = msg.getInt();
		city.name = msg.getString();
		city.masterName = msg.getString();
		city.scale = msg.getByte();
		city.level = msg.getByte();
		city.degree = msg.getInt();
		city.army = msg.getInt();
		city.branch = msg.getByte();
		city.notice = msg.getString();
		return city;
	}
}
