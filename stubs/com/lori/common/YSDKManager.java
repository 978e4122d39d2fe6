/*
 * Stand-in for the phone platform's Tencent YSDK billing (com.lori.common), which cannot be had:
 * nothing is bought, every payment stays unpaid.
 */
package com.lori.common;

public class YSDKManager {

	/** The order id of the last payment the game started. */
	public static String STR_orderId = "";

	/**
	 * Starts a YSDK payment. Billing stand-in: no pay platform is reached, so the order stays
	 * unpaid and false is returned.
	 */
	public static boolean doPay(String zoneId, String saveValue, boolean isCanChange, String ext) {
		return false;
	}
}
