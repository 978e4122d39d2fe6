/*
 * Gives the other classes stateless helpers. The one shared object is the Random behind both rand
 * overloads. The addChoiceMenu overloads keep the menu, event and key vectors aligned index by
 * index.
 */
package com.hz.common;

import com.hz.GameMIDlet;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

/**
 * Small static helpers: text, numbers, bit masks, menus and streams. There is no instance state.
 */
public class Tool {

	private static final Random random = new Random();

	/**
	 * 文本是否为空（null或""）
	 */
	public static boolean isNullText(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * cur加上add，结果限制在[min,max]；正数相加溢出时取max
	 */
	public static int sumValue(int cur, int add, int min, int max) {
		// Adding in long means 2147483647 + 1 becomes 2147483648, which is clamped to max instead
		// of wrapping negative.
		long sum = (long) cur + add;
		if (sum > max) {
			return max;
		}
		if (sum < min) {
			return min;
		}
		return (int) sum;
	}

	/**
	 * 无符号byte转short，例如(byte)0xFF为255
	 */
	public static short byte2short(byte b) {
		return (short) (b & 0xFF);
	}

	/**
	 * mask中的位是否在value中有置位
	 */
	public static boolean isBit(int mask, int value) {
		return (value & mask) != 0;
	}

	/**
	 * 设置或清除value中mask的位，返回新值
	 */
	public static int setBit(boolean isSet, int mask, int value) {
		return isSet ? (value | mask) : (value & ~mask);
	}

	/**
	 * mask中为1的位数，例如15为4
	 */
	public static int getBitNum(int mask) {
		int num = 0;
		while (mask != 0) {
			// The >>> shift fills with zeros, so negative masks also end; -1 counts 32.
			num += mask & 1;
			mask >>>= 1;
		}
		return num;
	}

	/**
	 * 把两个值合成一个int，作为Hashtable的key（x在高16位，y在低16位）
	 */
	public static int setKeyXY(int x, int y) {
		// Only the low 16 bits of y are kept, and bits of x above 16 are shifted out; x=3, y=5
		// gives 0x00030005.
		return (x << 16) | (y & 0xFFFF);
	}

	/**
	 * 从off开始读4字节big-endian整数
	 */
	public static int getInt(byte[] b, int off) {
		// Each byte is masked with 0xFF before shifting so its sign does not spread upward; off+3
		// must lie inside b.
		return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
	}

	/**
	 * 转为int，不是数字时为0
	 */
	public static int parseInt(String text) {
		try {
			// Surrounding spaces are trimmed first, and a null text also ends in the catch and
			// gives 0.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 0到n-1的随机数
	 */
	public static int rand(int n) {
		// Zero or negative n gives 0 instead of the exception nextInt would throw.
		return n <= 0 ? 0 : random.nextInt(n);
	}

	/**
	 * min到max（含）的随机数
	 */
	public static int rand(int min, int max) {
		// When max < min the count is not positive, rand gives 0 and the result is min.
		return min + rand(max - min + 1);
	}

	/**
	 * 定点数的显示：value有decimals位小数，例如getPointValue(705, 1)为"70.5"
	 */
	public static String getPointValue(int value, int decimals) {
		if (decimals <= 0) {
			return value + "";
		}
		int scale = 1;
		for (int i = 0; i < decimals; i++) {
			scale *= 10;
		}
		long abs = value < 0 ? -(long) value : value;
		// Adding scale pads leading zeros: value 5 with 2 decimals gives 105, whose substring(1)
		// is "05", so the result is "0.05". The long abs keeps Integer.MIN_VALUE positive.
		String fraction = (abs % scale + scale) + "";
		return (value < 0 ? "-" : "") + (abs / scale) + "." + fraction.substring(1);
	}

	/**
	 * 大数的显示：一万以上以"万"、一亿以上以"亿"为单位，保留decimals位小数，例如getMoneyText(123456, 1)为"12.3万"
	 */
	public static String getMoneyText(int value, int decimals) {
		long abs = value < 0 ? -(long) value : value;
		int unit;
		String unitText;
		if (abs >= 100000000) {
			unit = 100000000;
			unitText = "亿";
		} else if (abs >= 10000) {
			unit = 10000;
			unitText = "万";
		} else {
			return value + "";
		}
		int scale = 1;
		for (int i = 0; i < decimals; i++) {
			scale *= 10;
		}
		// For 123456 with 1 decimal: unit 10000, scale 10, 123456*10/10000 = 123, shown as
		// "12.3万". The long product keeps the multiply from overflowing, and the division
		// truncates toward zero.
		return getPointValue((int) ((long) value * scale / unit), decimals) + unitText;
	}

	/**
	 * index是否超出数组或Vector的范围（null视为越界）
	 */
	public static boolean isArrayIndexOutOfBounds(int index, Object array) {
		int length;
		if (array instanceof Vector) {
			length = ((Vector) array).size();
		} else if (array instanceof byte[]) {
			length = ((byte[]) array).length;
		} else if (array instanceof short[]) {
			length = ((short[]) array).length;
		} else if (array instanceof int[]) {
			length = ((int[]) array).length;
		} else if (array instanceof Object[]) {
			length = ((Object[]) array).length;
		} else {
			return true;
		}
		return index < 0 || index >= length;
	}

	/**
	 * 按分隔符拆分文本，保留空段，例如"a||b"为{"a", "", "b"}
	 */
	public static String[] split(String text, String separator) {
		Vector parts = new Vector();
		if (text == null) {
			text = "";
		}
		int start = 0;
		int index;
		while ((index = text.indexOf(separator, start)) >= 0) {
			parts.addElement(text.substring(start, index));
			start = index + separator.length();
		}
		// The text after the last separator is always added, so null or text without the separator
		// gives one element.
		parts.addElement(text.substring(start));
		return getStringArrayByVector(parts);
	}

	public static String[] getStringArrayByVector(Vector vector) {
		String[] strings = new String[vector == null ? 0 : vector.size()];
		if (vector != null) {
			vector.copyInto(strings);
		}
		return strings;
	}

	/**
	 * 添加菜单项，文本和事件列表保持同样长度
	 */
	public static void addChoiceMenu(Vector menuList, String menu, Vector eventList, int event) {
		menuList.addElement(menu);
		// One event per menu entry lets a chosen index find its event at the same position.
		eventList.addElement(new Integer(event));
	}

	/**
	 * 添加菜单项和它的热键
	 */
	public static void addChoiceMenu(Vector menuList, String menu, Vector eventList, int event, Vector keyList, int key) {
		addChoiceMenu(menuList, menu, eventList, event);
		keyList.addElement(new Integer(key));
	}

	public static void safeCloseInputStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	public static void safeCloseOutputStream(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 让平台打开url（浏览器、支付页面）
	 */
	public static void platformRequest(String url) {
		try {
			GameMIDlet.instance.platformRequest(url);
		} catch (Exception e) {
			debug("platformRequest " + url + ": " + e);
		}
	}

	public static void debug(String text) {
		System.out.println(text);
	}

	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
