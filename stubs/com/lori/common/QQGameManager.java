/*
 * Stand-in for the phone platform's QQ sign-in (com.lori.common), which cannot be had: no one is
 * signed in through the platform, so the ids stay empty.
 */
package com.lori.common;

public class QQGameManager {

	public static String qqUserID = "";
	public static String qqToken = "";
	public static String qqSecret = "";
}
