package com.hz.core;

import java.util.Vector;

/** 开通特权（蓝钻/QQ游戏）界面的数据 */
public class OpenVip {
	/** 说明 */
	public String strInfo;
	/** 特权经验 */
	public int curExp, maxExp;
	/** 特权奖励物品 (Item) */
	public Vector itemVector;
}
