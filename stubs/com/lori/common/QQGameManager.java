/*
 * Stand-in for the phone platform's QQ sign-in and billing (com.lori.common), which cannot be had:
 * no one is signed in through the platform, so the ids stay empty, and nothing is bought.
 */
package com.lori.common;

public class QQGameManager {

	public static String qqUserID = "";
	public static String qqToken = "";
	public static String qqSecret = "";

	/**
	 * Pays an order through the QQ platform with the given token. Billing stand-in: no pay
	 * platform is reached, so the order stays unpaid and false is returned.
	 */
	public static boolean doPayProxy(String tokenKey) {
		return false;
	}
}
