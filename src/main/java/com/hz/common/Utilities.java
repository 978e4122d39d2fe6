/*
 * Static helpers and constants shared across the game: key codes, anchors, transform codes,
 * colours, resource paths and time units, plus routines that draw images, load resources and
 * palette-swapped PNGs, wrap and format text, and scale images. Every field is static final and
 * every method static, so the class holds no changing state. Its methods work on their arguments
 * and on collaborators such as FONT, GameMIDlet, GameView, Define, PowerString and Tool. Text
 * wrapping runs through the public splitString, which repeatedly asks its private overload for the
 * next break unit. The time and comparison formatters build their output with manageString's %U
 * substitution and PowerString colour markup.
 */
package com.hz.common;

import com.hz.GameMIDlet;
import com.hz.core.Define;
import com.hz.image.ImageSet;
import com.hz.main.GameView;
import com.hz.string.PowerString;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

public class Utilities {
	public static final String NAME_LINK = "_";
	
	public static final String NAME_PREFIX_MAN = "man";
	public static final String NAME_PREFIX_WOMAN = "woman";
	public static final String NAME_PREFIX_EFFECT = "eff";
	public static final String NAME_PREFIX_NPC = "npc";
	public static final String NAME_PREFIX_BATTLE = "f";
	public static final String NAME_PREFIX_TRANSPORT = "hc";
	public static final String NAME_PREFIX_PET = "p";
	
	// 文件后缀名
	public static final String NAME_SUFFIX_UI = ".ui";
	public static final String NAME_SUFFIX_PAGE_NAME = ".pn";
	public static final String NAME_SUFFIX_PAGE_DATA = ".pd";
	public static final String NAME_SUFFIX_FONT = ".t";
	public static final String NAME_SUFFIX_PNG = ".png";
	public static final String NAME_SUFFIX_SPRITE = ".spr";
	public static final String NAME_SUFFIX_MAP = ".m";
	public static final String NAME_SUFFIX_MAP_MINI = "_mini.m";
	public static final String NAME_SUFFIX_FRAGMENT = ".fr";
	public static final String NAME_SUFFIX_EVENT = ".n";
	public static final String NAME_SUFFIX_MISSION = ".mss";
	public static final String NAME_SUFFIX_MISSION_TEXT = ".txt";
	public static final String NAME_SUFFIX_PL = ".pl";

	public static final String PATH_UI = "/ui/";
	public static final String PATH_MISSION = "/mission/";
	public static final String PATH_MAP = "/map/";
	public static final String PATH_LOGO = "/logo/";
	public static final String PATH_TITLE = "/title/";
	public static final String PATH_COMMON = "/common/";

	public static final String PATH_ANI = "/ani/";
	public static final String PATH_ANI2 = "ani2/";
	/**
	 * Resolves to "/ani/ani2/"; PATH_ANI2 has no leading slash so that it can be appended directly
	 * after PATH_ANI's trailing slash.
	 */
	public static final String PATH_ANI_2 = PATH_ANI + PATH_ANI2;

	private static final int HOLD_LENGTH = 8;

	public static final int H_V = 3;

	// 字体类
	public static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public static final int FONT_HEIGHT = FONT.getHeight();
	public static final int FONT_HEIGHT_HALF = FONT_HEIGHT >> 1;
	/**
	 * Width of one CJK glyph in FONT, measured on a single ideograph; the halves use a right
	 * shift, so an odd width such as 15 gives 7.
	 */
	public static final int FONT_WIDTH = FONT.stringWidth("字");
	public static final int FONT_WIDTH_HALF = FONT_WIDTH >> 1;

	public static final int HOUR_IN_DAY = 24;
	public static final int MINUTE_IN_HOUR = 60;
	public static final int SECOND_IN_MINUTE = 60;
	public static final int MILLIS_IN_SECOND = 1000;

	public static final int SECOND_IN_HOUR = MINUTE_IN_HOUR * SECOND_IN_MINUTE;
	public static final int SECOND_IN_DAY = HOUR_IN_DAY * SECOND_IN_HOUR;

	public static final int MILLIS_IN_MINUTE = SECOND_IN_MINUTE * MILLIS_IN_SECOND;
	public static final int MINUTE_IN_DAY = HOUR_IN_DAY * MINUTE_IN_HOUR;

	/**
	 * MINUTE_IN_HOUR * MILLIS_IN_MINUTE is multiplied in int (3,600,000, which fits) and then
	 * widened; MILLIS_IN_DAY multiplies by that long, giving 86,400,000.
	 */
	public static final long MILLIS_IN_HOUR = MINUTE_IN_HOUR * MILLIS_IN_MINUTE;
	public static final long MILLIS_IN_DAY = HOUR_IN_DAY * MILLIS_IN_HOUR;

	public static final int KEY_SOFT_LEFT = -6;
	public static final int KEY_SOFT_RIGHT = -7;
	public static final int KEY_DOWN = 56;
	/**
	 * Direction keys reuse the digit key codes (the character codes of 2, 8, 4, 6 and 5), so
	 * KEY_UP equals KEY_NUM2 and one switch cannot list both as separate cases.
	 */
	public static final int KEY_UP = 50;
	public static final int KEY_LEFT = 52;
	public static final int KEY_RIGHT = 54;
	public static final int KEY_FIRE = 53;
	public static final int KEY_NUM0 = 48;
	public static final int KEY_NUM1 = 49;
	public static final int KEY_NUM2 = 50;
	public static final int KEY_NUM3 = 51;
	public static final int KEY_NUM4 = 52;
	public static final int KEY_NUM5 = 53;
	public static final int KEY_NUM6 = 54;
	public static final int KEY_NUM7 = 55;
	public static final int KEY_NUM8 = 56;
	public static final int KEY_NUM9 = 57;
	public static final int KEY_STAR = 42;
	public static final int KEY_POUND = 35;

	// 先按*键后再按其他键的组合键值
	public static final int KEY_ALT_STAR = 10752;
	/**
	 * Each star combination equals KEY_ALT_STAR plus the second key's code: 10752 + 48 = 10800 for
	 * 0, 10752 + 35 = 10787 for pound, 10752 + 42 = 10794 for star.
	 */
	public static final int KEY_STAR_NUM0 = 10800;
	public static final int KEY_STAR_NUM1 = 10801;
	public static final int KEY_STAR_NUM2 = 10802;
	public static final int KEY_STAR_NUM3 = 10803;
	public static final int KEY_STAR_NUM4 = 10804;
	public static final int KEY_STAR_NUM5 = 10805;
	public static final int KEY_STAR_NUM6 = 10806;
	public static final int KEY_STAR_NUM7 = 10807;
	public static final int KEY_STAR_NUM8 = 10808;
	public static final int KEY_STAR_NUM9 = 10809;
	public static final int KEY_STAR_POUND = 10787;
	public static final int KEY_STAR_STAR = 10794;

	public static final int COLOR_BLACK = 0x000000;
	public static final int COLOR_BACKGROUND = 0x000000;
	public static final int COLOR_BROWN = 0x666666;
	public static final int COLOR_WHITE = 0xFFFFFF;
	public static final int COLOR_GRAY = 0xB0A67A;
	public static final int COLOR_RED = 0xFF0000;

	public static final int COLOR_GREEN = 0x00FF00;
	public static final int COLOR_BLUE = 0x0000FF;
	public static final int COLOR_YELLOW = 0xFFFF00;
	public static final int COLOR_ORANGE = 0xFFA500;
	public static final int COLOR_PURPLE = 0x800080;
	public static final int COLOR_MONEY2 = 0x9ACAFF;
	public static final int COLOR_MONEY3 = 0xC45712;
	public static final int COLOR_GOLD_YELLOW = 0xFADA89;

	/**
	 * Each of these keys is kept twice, as the key code compared with key events and as the digit
	 * printed on that key.
	 */
	public static final int MISSION_KEY = Utilities.KEY_NUM1;
	public static final int MISSION_KEY_NUM = 1;
	public static final int PLAYER_INFO_KEY = Utilities.KEY_NUM7;
	public static final int PLAYER_KEY_NUM = 7;

	public static final int BAG_KEY = Utilities.KEY_NUM3;
	public static final int BAG_KEY_NUM = 3;

	public static final int DIR_KEY = 9999;

	/**
	 * Slot indexes returned by getHotKeyValue; star takes 4 and 0 takes 5, so the slots do not
	 * follow keypad order.
	 */
	public static final int HOT_KEY_NUM1 = 0;
	public static final int HOT_KEY_NUM3 = 1;
	public static final int HOT_KEY_NUM7 = 2;
	public static final int HOT_KEY_NUM9 = 3;
	public static final int HOT_KEY_NUM0 = 5;
	public static final int HOT_KEY_STAR = 4;
	public static final int HOT_KEY_POUND = 6;

	/**
	 * Anchors are OR-ed MIDP Graphics flags, for example TOP_LEFT = TOP (16) | LEFT (4) = 20 and
	 * LEFT_VCENTER = LEFT (4) | VCENTER (2) = 6.
	 */
	public static final int TOP_LEFT = 20;
	public static final int TOP_RIGHT = 24;
	public static final int TOP_HCENTER = 17;
	public static final int BOTTOM_LEFT = 36;
	public static final int BOTTOM_RIGHT = 40;
	public static final int BOTTOM_HCENTER = 33;
	public static final int LEFT_VCENTER = 6;
	public static final int RIGHT_VCENTER = 10;

	/**
	 * Custom mirror and rotate codes; they differ from the TRANS values below and must pass
	 * through getTranslate before reaching drawRegion.
	 */
	public static final byte MIRROR_NO = 0;
	public static final byte MIRROR = 1;
	public static final byte MIRROR_180 = 2;
	public static final byte MIRROR_270 = 6;

	public static final byte ROTATE_90 = 3;
	public static final byte ROTATE_180 = 4;
	public static final byte ROTATE_270 = 5;
	public static final byte MIRROR_90 = 7;

	// 与Sprite的变换值一致
	public static final int TRANS_NONE = 0;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_MIRROR_ROT90 = 7;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR_ROT270 = 4;

	/**
	 * 热键对应的值
	 * @param keyPress
	 * @return
	 */
	public static int getHotKeyValue(int keyPress) {
		// Any key outside the seven hot keys keeps -1, so callers can treat a negative result as
		// no hot key.
		int value = -1;
		switch (keyPress) {
		case KEY_NUM1:
			value = HOT_KEY_NUM1;
			break;
		case KEY_NUM3:
			value = HOT_KEY_NUM3;
			break;
		case KEY_NUM7:
			value = HOT_KEY_NUM7;
			break;
		case KEY_NUM9:
			value = HOT_KEY_NUM9;
			break;
		case KEY_STAR:
			value = HOT_KEY_STAR;
			break;
		case KEY_POUND:
			value = HOT_KEY_POUND;
			break;
		case KEY_NUM0:
			value = HOT_KEY_NUM0;
			break;
		}
		return value;
	}

	/**
	 * 将自定义的MIRROR/ROTATE值转换为Sprite的变换值
	 * @param _rotate
	 * @return
	 */
	public static byte getTranslate(byte _rotate) {
		byte rotate = 0;
		switch (_rotate) {
		case MIRROR:
			rotate = TRANS_MIRROR;
			break;
		case MIRROR_180:
			rotate = TRANS_MIRROR_ROT180;
			break;
		case ROTATE_90:
			rotate = TRANS_ROT90;
			break;
		case ROTATE_180:
			rotate = TRANS_ROT180;
			break;
		case ROTATE_270:
			rotate = TRANS_ROT270;
			break;
		case MIRROR_270:
			rotate = TRANS_MIRROR_ROT270;
			break;
		case MIRROR_90:
			rotate = TRANS_MIRROR_ROT90;
			break;
		// MIRROR_NO and every unknown code fall back to TRANS_NONE, so unexpected input draws the
		// image untransformed.
		default:
			rotate = TRANS_NONE;
		}
		return rotate;
	}

	/**
	 * 获取翻转之后的新的翻转值
	 */
	public static byte getTransfromAfterMirror(int transfrom) {
		// Gives the transform that results from mirroring an image already drawn with the given
		// one. TRANS_MIRROR has no case and keeps the initial 0, which equals TRANS_NONE, so
		// mirroring twice cancels; any other unlisted value also yields 0.
		byte mirror = 0;
		switch (transfrom) {
		case TRANS_NONE:
			mirror = TRANS_MIRROR;
			break;
		case TRANS_ROT90:
			mirror = TRANS_MIRROR_ROT270;
			break;
		case TRANS_ROT180:
			mirror = TRANS_MIRROR_ROT180;
			break;
		case TRANS_ROT270:
			mirror = TRANS_MIRROR_ROT90;
			break;
		case TRANS_MIRROR_ROT180:
			mirror = TRANS_ROT180;
			break;
		case TRANS_MIRROR_ROT270:
			mirror = TRANS_ROT90;
			break;
		case TRANS_MIRROR_ROT90:
			mirror = TRANS_ROT270;
			break;
		}
		return mirror;
	}

	public static final int PL_START_ID = 10000;

	public static boolean isPl(int id) {
		// Ids from 10000 upward count as Pl ids; everything below, including negatives, does not.
		return id >= PL_START_ID;
	}

	/**
	 * 设置副图一组leader的key
	 * @return
	 */
	public static int setPlKey(int imgID, int plID) {
		// Packs imgID into bits 5 to 19 and plID into bits 0 to 4; imgID 3 and plID 2 give 3 << 5
		// | 2 = 98. Values wider than 15 and 5 bits are silently truncated by the masks.
		return (imgID & 0x7fff) << 5 | (plID & 0x1f);
	}

	/**
	 * 获取团图的图片ID
	 * @param key
	 * @return
	 */
	public static int getPlKey_imgID(int key) {
		// Reverses setPlKey's upper field: 98 >> 5 & 0x7fff = 3. The mask keeps the result
		// non-negative even for a negative key.
		return key >> 5 & 0x7fff;
	}

	/**
	 * 获取副图在Leader中的ID
	 * @param key
	 * @return
	 */
	public static int getPlKey_plID(int key) {
		// Lower five bits, always in the range 0 to 31; 98 & 0x1f = 2.
		return key & 0x1f;
	}

	public static void drawGameImage(Graphics g, Image img, int x, int y, int anchor) {
		if (img != null) {
			// Converts the anchor to a top-left position by hand before drawing, e.g. a
			// 40-pixel-wide image with HCENTER at x = 100 is drawn from x = 80. RIGHT wins over
			// HCENTER and BOTTOM over VCENTER if both are set.
			if ((anchor & Graphics.RIGHT) != 0) {
				x -= img.getWidth();
			} else if ((anchor & Graphics.HCENTER) != 0) {
				x -= img.getWidth() >> 1;
			}
			if ((anchor & Graphics.BOTTOM) != 0) {
				y -= img.getHeight();
			} else if ((anchor & Graphics.VCENTER) != 0) {
				y -= img.getHeight() >> 1;
			}
			g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * 绘制图片
	 * FULL
	 * @param g
	 * @param img
	 * @param x
	 * @param y
	 * @param anchor
	 */
	public static void drawGameImage(Graphics g, Image img, int x, int y, int anchor, int translate) {
		if (img != null) {
			// The translate argument is a custom MIRROR/ROTATE code, not a TRANS value; it is
			// converted here, and the whole image is drawn as one region so drawRegion applies the
			// anchor itself.
			drawGameRegion(g, img, 0, 0, img.getWidth(), img.getHeight(), getTranslate((byte) translate), x, y, anchor);
		}
	}

	/**
	 * 绘制图片区域
	 * 
	 * @param image
	 * @param imagePx
	 * @param imagePy
	 * @param width
	 * @param height
	 * @param transfer
	 * @param screenPx
	 * @param screenPy
	 * @param anchor
	 */
	public static void drawGameRegion(Graphics g, Image image, int imagePx, int imagePy, int width, int height, int transfer, int screenPx, int screenPy,
			int anchor) {
		// A null image is skipped silently, so callers can pass images that failed to load.
		if (image != null) {
			g.drawRegion(image, imagePx, imagePy, width, height, transfer, screenPx, screenPy, anchor);
		}
	}

	/**
	 * 获取文件内容
	 * 
	 * @param filename
	 * @return
	 */
	public static final byte[] getFileByte(String filename) {
		// Paths are resolved against the MIDlet class, so they must be absolute resource paths
		// such as those built from PATH_UI. A missing resource returns null rather than throwing.
		InputStream in = getResourceAsStream(filename);
		return in == null ? null : getFileByte(in);
	}

	/**
	 * 获取文件内容
	 * 
	 * @param is
	 * @return
	 */
	public static final byte[] getFileByte(InputStream is) {
		byte[] bs = null;
		DataInputStream dis = null;
		ByteArrayOutputStream bao = null;
		try {
			dis = new DataInputStream(is);
			bao = new ByteArrayOutputStream();
			// Copies the stream in 4000-byte chunks until read reports -1; the buffer is only the
			// chunk size, not a limit on file size.
			byte[] buffer = new byte[4000];
			while (true) {
				int readCount = dis.read(buffer);
				if (readCount == -1) {
					break;
				} else {
					bao.write(buffer, 0, readCount);
				}
			}
			bs = bao.toByteArray();
		} catch (Exception e) {
		} finally {
			Tool.safeCloseInputStream(dis);
			Tool.safeCloseOutputStream(bao);
		}
		return bs;
	}

	public static Image readPNGFile(String filename) {
		Image image = null;
		try {
			// Any failure, including a missing file, yields null instead of an exception.
			image = Image.createImage(filename);
		} catch (Exception e) {
		}
		return image;
	}

	/**
	 * 取得资源流
	 * 
	 * @param path
	 * @return
	 */
	public static InputStream getResourceAsStream(String path) {
		return GameMIDlet.instance.getClass().getResourceAsStream(path);
	}

	/**
	 * Builds an image from PNG bytes, optionally replacing the PLTE chunk contents with palData so
	 * one image file can be drawn in several colour schemes. Returns null for null data or if
	 * decoding fails.
	 */
	public static Image loadColorImage(byte[] imageData, byte[] palData) {
		Image image = null;
		if (imageData != null) {
			try {
				if (palData == null) {
					image = Image.createImage(imageData, 0, imageData.length);
				} else {
					// Works on a copy so the caller's imageData stays unchanged and can be reused
					// with another palette.
					byte[] newImageData = new byte[imageData.length];
					System.arraycopy(imageData, 0, newImageData, 0, imageData.length);
					int firstPalette = parsePalette(newImageData);
					if (firstPalette >= 0) {
						applyPalette(newImageData, palData, firstPalette);
					}
					image = Image.createImage(newImageData, 0, imageData.length);
				}
			} catch (Exception e) {
				image = null;
			}
		}
		return image;
	}

	/**
	 * 查找PNG数据中PLTE块的位置，找不到返回-1
	 */
	private static final int parsePalette(byte[] dump) {
		// Skips the 8-byte PNG signature, then walks chunks; each chunk is a 4-byte length, a
		// 4-byte type, the data and a 4-byte CRC, hence the step of length + 12. The returned
		// offset points at the chunk's length field.
		int pos = 8, length = dump.length - 8;
		while (pos < length) {
			int h_length = Tool.getInt(dump, pos);
			// The four bytes compared are the ASCII letters of the chunk type PLTE.
			if (dump[pos + 4] == 0x50 && dump[pos + 5] == 0x4C && dump[pos + 6] == 0x54 && dump[pos + 7] == 0x45) {
				return pos;
			}
			pos += h_length + 12;
		}
		return -1;
	}

	/**
	 * 用paletteData覆盖PLTE块的数据和CRC
	 */
	private static final void applyPalette(byte[] imageData, byte[] paletteData, int firstPalette) {
		if (imageData != null && paletteData != null) {
			try {
				// Skips the length and type fields so writing starts at the palette data.
				final int startIndex = firstPalette + 8;
				// Adds 4 so the CRC that follows the data is overwritten too, which lets palData
				// carry a matching CRC; the copy is capped at palData's length.
				int length = Tool.getInt(imageData, firstPalette) + 4;
				if (length > paletteData.length) {
					length = paletteData.length;
				}
				for (int i = 0; i < length; i++) {
					imageData[startIndex + i] = paletteData[i];
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 获取form文本框中的值
	 * 
	 * @param f
	 * @return
	 */
	public static String[] getForm(Form f) {
		// Two passes over the form: the first counts ChoiceGroup and TextField items to size the
		// array, the second fills it in form order, skipping every other item type.
		int j = 0;
		int value_length = 0;
		int size = f.size();
		int i;
		for (i = 0; i < size; i++) {
			if (f.get(i) instanceof ChoiceGroup || f.get(i) instanceof TextField) {
				value_length++;
			}
		}
		String[] value = new String[value_length];
		for (i = 0; i < size; i++) {
			Item item = f.get(i);
			if (item instanceof ChoiceGroup) {
				ChoiceGroup cg = (ChoiceGroup) item;
				// A single-entry ChoiceGroup is treated as a check box and reported as "true" or
				// "false"; larger groups report the selected index, e.g. "2", or "-1" if none is
				// selected.
				if (cg.size() == 1) {
					value[j] = cg.isSelected(0) + "";
				} else {
					value[j] = cg.getSelectedIndex() + "";
				}
				j++;
			} else if (item instanceof TextField) {
				value[j] = ((TextField) item).getString();
				j++;
			}
		}
		return value;
	}

	/**
	 * 替换字符串
	 * @param s
	 * @param old_string 原字符串
	 * @param replace_string 替换的字符串
	 * @param flag 为true时替换全部，否则只替换第一个
	 * @return
	 */
	public static final String manageString(String s, String old_string, String replace_string, boolean flag) {
		// Replaces the first match, or with flag true keeps searching the updated string from the
		// start until no match remains; "a%Ub%U" with "x" and flag true gives "axbx".
		int i;
		String result = s;
		do {
			if ((i = result.indexOf(old_string)) == -1) {
				return result;
			}
			result = result.substring(0, i) + replace_string + result.substring(i + old_string.length());
		} while (flag);
		return result;
	}
	
	/**
	 * 依次替换字符串中的%U
	 * @param string 待设置替换的文本
	 * @param replace_strings 要替换进的字符串，从0开始
	 */
	public static String manageString(String string, String[] replace_strings) {
		// Each replacement fills the first %U still left, so "%U级%U" with {"3", "5"} becomes
		// "3级5". Surplus replacements are ignored and surplus %U markers stay in the text.
		String s = new String(string);
		for (int j = 0; j < replace_strings.length; j++) {
			s = Utilities.manageString(s, "%U", replace_strings[j], false);
		}
		return s;
	}

	/**
	 * 替换字符串中全部的%U
	 * @param string
	 * @param string_change
	 * @return
	 */
	public static String manageString(String string, String string_change) {
		// Every %U receives the same text, e.g. "%U/%U" with "7" gives "7/7".
		return manageString(string, "%U", string_change, true);
	}

	/**
	 * Wraps text into lines no wider than width in the given font. Break units come from the
	 * private splitString: single CJK characters, or runs of other characters up to and including
	 * a space. A '\n' always ends a line and is dropped from the output. Null or empty input
	 * yields one empty line.
	 */
	public static final String[] splitString(String sString, Font font, int width) {
		if ((sString == null) || sString.equals("")) {
			return new String[] { "" };
		}
		Vector vector = new Vector();
		int startOffset = 0;
		int slength = sString.length();
		String line = null;
		int endOffset;
		do {
			endOffset = startOffset;
			// Only the first newline at or after the line start is tracked; each outer pass finds
			// the next one.
			int newlineIndex = sString.indexOf('\n', endOffset);
			String prevLine;
			// Keeps extending the line one break unit at a time until it would exceed the width.
			// prevLine holds the previous candidate so the line can step back to it.
			do {
				prevLine = line;
				int j = endOffset;
				endOffset = splitString(sString, endOffset);
				if (newlineIndex > -1 && newlineIndex < endOffset) {
					endOffset = newlineIndex;
				}
				line = sString.substring(startOffset, endOffset);
				if (font.stringWidth(line) > width) {
					// When even the first unit of the line is too wide, characters are cut from
					// its end until the prefix fits, so long words are split mid-word; a later
					// unit that overflows is instead pushed to the next line.
					if (j == startOffset) {
						for (int k = line.length() - 1; k > 0; k--) {
							prevLine = line.substring(0, k);
							if (font.stringWidth(prevLine) <= width) {
								endOffset = j + k;
								line = prevLine;
								break;
							}
						}
					}
					else {
						endOffset = j;
						line = prevLine;
					}
					break;
				}
				if (endOffset == newlineIndex) {
					// Steps past the '\n' so the next line starts after it and the newline
					// character itself never appears in a line.
					endOffset++;
					break;
				}
			} while (endOffset < slength);
			vector.addElement(line);
			startOffset = endOffset;
		} while (endOffset < slength);
		String lines[] = new String[vector.size()];
		vector.copyInto(lines);
		return lines;
	}

	/**
	 * Returns the end index of the break unit starting at index. A CJK character is a unit on its
	 * own; otherwise the unit runs to just past the next space, or to the end of the string, but
	 * stops before the first CJK character. For "ab cd" at 0 it returns 3, covering "ab ".
	 */
	private static final int splitString(String s, int index) {
		char c1 = s.charAt(index);
		if (isChinese(c1)) {
			return index + 1;
		}
		int j;
		while ((j = s.indexOf(' ', index)) == 0) {
			index++;
		}
		if (j == -1) {
			j = s.length();
		}
		else {
			j++;
		}
		for (int k = index + 1; k < j; k++) {
			if (isChinese(s.charAt(k))) {
				return k;
			}
		}
		return j;
	}

	/**
	 * Characters in these Unicode ranges (CJK radicals up to where Hangul syllables begin, the CJK
	 * compatibility ideographs, and the full-width forms) are wrapped one character at a time.
	 */
	private static final boolean isChinese(int _char) {
		return (_char >= 0x2e80 && _char < 0xac00)
				|| (_char >= 0xf900 && _char < 0xfb00)
				|| (_char >= 0xff00 && _char < 0xffe0);
	}

	/**
	 * 获取显示列表的最大宽度
	 * @param menu
	 * @return
	 */
	public static final int getMenuWidth(String[] menu) {
		return getMenuWidth(menu, FONT);
	}

	/**
	 * 获取显示列表的最大宽度
	 * @param menu
	 * @return
	 */
	public static final int getMenuWidth(String[] menu, Font font) {
		// Null menu or font gives 0, as does an empty menu; otherwise the result is the widest
		// entry in pixels.
		int maxWidth = 0;
		if (menu != null && font != null) {
			for (int index = 0; index < menu.length; index++) {
				int width = font.stringWidth(menu[index]);
				if (maxWidth < width) {
					maxWidth = width;
				}
			}
		}
		return maxWidth;
	}

	/**
	 * 根据分钟获取的时间字符串
	 * @param min
	 * @param isShowLeave
	 * @return
	 */
	public static String getTimeStrByMin(int min, boolean isShowLeave) {
		// Formats minutes, e.g. 45 gives "45分钟" and 90 gives "1小时30分钟" when isShowLeave is set or
		// "1小时" when not. From one full day up, minutes are dropped and the total hours are handed
		// to getTimeStrByHour, so 1500 gives "1天1小时". Zero or negative input gives "".
		if (min <= 0) {
			return "";
		}
		if (min < MINUTE_IN_HOUR) {
			return manageString("%U分钟", min + "");
		} else {
			int day = min / MINUTE_IN_DAY;
			int hour = min / MINUTE_IN_HOUR;
			if (day > 0) {
				return getTimeStrByHour(hour, isShowLeave);
			} else {
				// Despite its name this holds the leftover minutes within the hour.
				int leaveHour = min % MINUTE_IN_HOUR;
				String str = manageString("%U小时", hour + "");
				if (leaveHour > 0 && isShowLeave) {
					str = str + manageString("%U分钟", leaveHour + "");
				}
				return str;
			}
		}
	}

	/**
	 * 根据小时获取时间字符串
	 * @param hour
	 * @param isShowLeave
	 * @return
	 */
	private static final String getTimeStrByHour(int hour, boolean isShowLeave) {
		if (hour <= 0) {
			return "";
		}
		if (hour < HOUR_IN_DAY) {
			return manageString("%U小时", hour + "");
		} else {
			// Splits whole hours into days and leftover hours, e.g. 50 gives "2天" plus "2小时" when
			// isShowLeave is set.
			int day = hour / HOUR_IN_DAY;
			int leaveDay = hour % HOUR_IN_DAY;
			String str = manageString("%U天", day + "");
			if (leaveDay > 0 && isShowLeave) {
				str = str + manageString("%U小时", leaveDay + "");
			}
			return str;
		}
	}

	/**
	 * 获取time在当前时间加上多少天，多少时，多少分钟，多少秒钟
	 * @param time
	 * @return
	 */
	public static String getTimeStrBySec(long time) {
		// Formats the time left until the absolute millisecond time, omitting zero parts;
		// 3,725,000 ms remaining gives "1小时2分钟5秒". A time at or before now yields "".
		long temtime = time - System.currentTimeMillis();
		String str = "";
		if (temtime > 0) {
			// Each later unit subtracts the earlier ones in long arithmetic so that large
			// remainders cannot overflow int before dividing.
			int day = (int) (temtime / MILLIS_IN_DAY);
			if (day > 0) {
				str += manageString("%U天", day + "");
			}
			int hour = (int) ((temtime - (long) day * MILLIS_IN_DAY) / MILLIS_IN_HOUR);
			if (hour > 0) {
				str += manageString("%U小时", hour + "");
			}
			int min = (int) ((temtime - (long) day * MILLIS_IN_DAY - (long) hour * MILLIS_IN_HOUR) / (long) MILLIS_IN_MINUTE);
			if (min > 0) {
				str += manageString("%U分钟", min + "");
			}
			int second = (int) ((temtime - (long) day * MILLIS_IN_DAY
					- (long) hour * MILLIS_IN_HOUR - (long) MILLIS_IN_MINUTE * (long) min) / MILLIS_IN_SECOND);
			if (second > 0) {
				str += manageString("%U秒", second + "");
			}
		}
		return str;
	}

	/**
	 * 货币数转换为可显示的array数组
	 * 
	 * @param moneyArray
	 * @return return[x][0]为货币数量，return[x][1]为货币类型
	 */
	public static int[][] getMoneyArray(int[] moneyArray) {
		// Picks up to two currency amounts to show: the first positive entry among indexes 0 and 1
		// (else index 0), then the next positive entry after it, falling back to the last index.
		// {0, 5, 3} gives {{5, 1}, {3, 2}}; {5, 0} gives {{5, 0}, {0, 1}}. The input needs at
		// least two entries.
		if (moneyArray != null) {
			int MONEY_ICON = 0;
			int[][] moneyList = new int[2][2];
			int firstMoney = 0;
			for (int i = 0; i < 2; i++) {
				if (moneyArray[i] > 0) {
					firstMoney = i;
					break;
				}
			}
			int secondMoney = moneyArray.length - 1;
			for (int i = firstMoney + 1; i < moneyArray.length; i++) {
				if (moneyArray[i] > 0) {
					secondMoney = i;
					break;
				}
			}
			moneyList[0][0] = moneyArray[firstMoney];
			moneyList[0][1] = (firstMoney + MONEY_ICON);
			moneyList[1][0] = moneyArray[secondMoney];
			moneyList[1][1] = (secondMoney + MONEY_ICON);
			return moneyList;
		}
		return null;
	}

	/**
	 * 检查用户名的合法性
	 * return false,则禁止输入. return true,则允许输入
	 */
	public static final boolean checkName(String name) {
		// Rejects names containing an ASCII or ideographic space, a period (ASCII or ideographic),
		// or any of % & * #; any other content, including an empty name, is accepted.
		String[] invalidName = { " ", "\u3000", ".", "。", "%", "&", "*", "#" };
		for (int i = 0; i < invalidName.length; i++) {
			int index = name.indexOf(invalidName[i]);
			if (index >= 0) {
				return false;
			}
		}
		return true;
	}

	public static final boolean isLetterOrNumber(String name) {
		// Accepts only non-empty strings made purely of ASCII digits and letters; any other
		// character, including CJK text, fails.
		if (name == null || name.length() <= 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c1 = name.charAt(i);
			boolean isValid = false;
			if (c1 >= '0' && c1 <= '9') {
				isValid = true;
			} else if (c1 >= 'A' && c1 <= 'Z') {
				isValid = true;
			} else if (c1 >= 'a' && c1 <= 'z') {
				isValid = true;
			}
			if (!isValid) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 显示提示框，关闭后切换到nextDisplayable
	 */
	public static void alertForm(String text, Displayable nextDisplayable) {
		// The alert has no timeout, so it stays until the user dismisses it, after which the
		// display switches to nextDisplayable.
		Alert alert = new Alert("", text, null, AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		GameMIDlet.display.setCurrent(alert, nextDisplayable);
	}

	/**
	 * 比较Color文本
	 * @param value1
	 * @param value2
	 * @return
	 */
	public static String compareColorText(int value1, int value2) {
		// Produces "old -> new" with new coloured by the comparison, so 5 and 8 give "5 -> "
		// followed by a green "8".
		String result = value1 + " -> ";
		return result + compareColorText(value1, value2, value2 + "");
	}

	/**
	 * 比较Color文本
	 * @param value1
	 * @param value2
	 * @return
	 */
	public static String compareColorText(int value1, int value2, int value3, int value4,
			String split) {
		// Formats a pair such as "(3,4) -> (5,2)", colouring value3 against value1 and value4
		// against value2, here green 5 and red 2, using split between the numbers.
		String result = "(" + value1 + split + value2 + ") -> (";
		result += compareColorText(value1, value3, value3 + "");
		result += split;
		result += compareColorText(value2, value4, value4 + "");
		result += ")";
		return result;
	}

	/**
	 * 比较一个一样的效果描述Power，是：描述 -> 描述(加强或者减弱的描述，还有一些其他的描述..)
	 * @param power1
	 * @param power2
	 * @return
	 */
	public static String comparePower(int power1, short powerValue1, int power2,
			short powerValue2) {
		// When both power codes match, the new description is coloured by whether its value rose
		// or fell; when they differ, each real description is coloured green. Codes at or below 0,
		// code 131 and empty descriptions all print as "没有效果".
		boolean isSame = power1 == power2;
		String result = "";
		String powerDesc;
		if (power1 <= 0 || power1 == 131) {
			result += "没有效果";
		} else {
			powerDesc = Define.getPowerDesc(power1, powerValue1);
			if (Tool.isNullText(powerDesc)) {
				powerDesc = "没有效果";
			} else {
				if (!isSame) {
					powerDesc = PowerString.makeColorString(powerDesc, COLOR_GREEN);
				}
			}
			result += powerDesc;
		}
		result += " -> ";

		if (power2 <= 0 || power2 == 131) {
			result += "没有效果";
		} else {
			powerDesc = Define.getPowerDesc(power2, powerValue2);
			if (Tool.isNullText(powerDesc)) {
				powerDesc = "没有效果";
			} else {
				if (isSame) {
					powerDesc = compareColorText(powerValue1, powerValue2, powerDesc);
				} else {
					powerDesc = PowerString.makeColorString(powerDesc, COLOR_GREEN);
				}
			}
			result += powerDesc;
		}
		return result;
	}

	/**
	 * 比较Color文本
	 * @param value1
	 * @param value2
	 * @return
	 */
	public static String compareColorText(int value1, int value2, String text2) {
		String result = "";
		// Green when the value grew, red when it shrank, plain text when equal.
		if (value2 > value1) {
			result += PowerString.makeColorString(text2, COLOR_GREEN);
		} else if (value2 == value1) {
			result += text2;
		} else {
			result += PowerString.makeColorString(text2, COLOR_RED);
		}
		return result;
	}

	/**
	 * 将文本列表组合成分两列显示的字符串
	 * @return
	 */
	public static String composeString(Vector strList, int allW, int col) {
		// Each element is an Object[] holding the text at [0] and an optional Integer colour at
		// [1]; null elements and empty texts add nothing. A trailing newline is added if the last
		// entry was left in the first column, so the output always ends a row.
		if (strList != null && strList.size() > 0) {
			boolean isCom1 = true;
			// 字符的缓存空间
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < strList.size(); i++) {
				// 0xffffffff (-1) marks "no colour" for appenDescString, so an entry whose colour
				// really is opaque white is appended uncoloured.
				int color = 0xffffffff;
				String str = null;
				if (strList.elementAt(i) != null) {
					Object[] objectList = (Object[]) strList.elementAt(i);
					str = (String) objectList[0];
					if (objectList[1] != null) {
						color = ((Integer) objectList[1]).intValue();
					}
				}
				isCom1 = appenDescString(str, isCom1, sb, allW / 2, color);
			}
			return sb.toString() + (isCom1 ? "" : "\n");
		}
		return "";
	}

	/**
	 * 添加文字Description，从而达到可以分两列显示文本，当宽度超出一列时，自动换行
	 * @param str
	 * @param isCom1
	 * @param sb
	 * @return 是否是第1列的缓存区
	 */
	private final static boolean appenDescString(String str, boolean isCom1, StringBuffer sb, int halfW, int color) {
		// Lays text into two columns halfW wide. Text that fits goes into the current column: in
		// column one it is padded with spaces to halfW, in column two a newline ends the row, and
		// the column flips. Text wider than a column, or any text when halfW is -1, takes a full
		// row of its own and the next entry starts in column one. Returns whether the next entry
		// starts in column one.
		if (sb != null && !Tool.isNullText(str)) {
			boolean isOutWidth = false;
			int strW = FONT.stringWidth(str);
			if (halfW == -1) {
				str += "\n";
				isOutWidth = true;
			} else if (halfW < strW) {
				if (isCom1) {
					str += "\n";
				} else {
					// A wide entry arriving in column two first ends the current row, then takes
					// its own row.
					str = "\n" + str + "\n";
				}
				isOutWidth = true;
			}
			if (color == 0xffffffff) {
				sb.append(str);
			} else {
				sb.append(PowerString.makeColorString(str, color));
			}
			if (isOutWidth) {
				isCom1 = true;
			} else {
				if (!isCom1) {
					sb.append("\n");
				} else {
					int spaceW = FONT.stringWidth(" ");
					// Guards the padding loop, which would never end if a space measured zero
					// width; the row is closed instead and the next entry starts in column two.
					if (spaceW <= 0) {
						sb.append("\n");
						return false;
					}
					do {
						sb.append(" ");
						strW += spaceW;
					} while (strW < halfW);
				}
				if (!isCom1)
					isCom1 = true;
				else
					isCom1 = false;
			}
		}
		return isCom1;
	}

	/**
	 * ZoomImage
	 * @param image 原图片
	 * @param newWidth 新图片的宽
	 * @param newHeight 新图片的高
	 * @param isRate 是否是按照宽高比例压缩的
	 * @return
	 */
	public static Image zoomImage(Image image, int newWidth, int newHeight, boolean isRate) {
		// Null yields null; otherwise scaling is left to the zoomImage of the Tool class in
		// another package.
		return image == null ? null : com.lori.common.Tool.zoomImage(image, newWidth, newHeight, isRate);
	}

	/**
	 * ZoomImage
	 * @param srcImage 原图片
	 * @param newWidth 新图片的宽
	 * @param newHeight 新图片的高
	 * @param isRate 是否是按照宽高比例压缩的
	 * @return
	 */
	public static Image j2meZoomImage(Image srcImage, int newWidth, int newHeight, boolean isRate) {
		int srcW, srcH;
		if (srcImage != null) {
			srcW = srcImage.getWidth();
			srcH = srcImage.getHeight();
			// With isRate, an image already inside the box is returned unchanged, and otherwise
			// one target side is shrunk to keep the aspect ratio in whole percent. A 200x100 image
			// into 100x100 gives scales 50 and 100, so newHeight becomes 50 * 100 / 100 = 50 and
			// the result is 100x50.
			if (isRate) {
				if (srcW <= newWidth && srcH <= newHeight) {
					return srcImage;
				}
				int scaleWidth = newWidth * 100 / srcW;
				int scaleHeight = newHeight * 100 / srcH;
				if (scaleWidth > scaleHeight) {
					newWidth = scaleHeight * srcW / 100;
				} else if (scaleHeight > scaleWidth) {
					newHeight = scaleWidth * srcH / 100;
				}
			}

			int[] srcBuf = new int[srcW * srcH];
			srcImage.getRGB(srcBuf, 0, srcW, 0, 0, srcW, srcH);

			int[] tabX = new int[newWidth];
			int[] tabY = new int[newHeight];
			// 求得 x,y坐标表
			int srcPos = 0;
			int dstPos = 0;
			int srcSum = 0;
			int dstSum = 0;
			// Builds the source row for every target row with an integer stepping scheme that
			// advances source and target counters at rates srcH and newHeight over the larger of
			// the two. For srcH 4 and newHeight 2 this yields rows {1, 3}; the column table below
			// is built the same way.
			int distance = srcH > newHeight ? srcH : newHeight;
			for (int i = 0; i <= distance; i++) {
				tabY[dstPos] = srcPos;
				srcSum += srcH;
				dstSum += newHeight;
				if (srcSum > distance) {
					srcSum -= distance;
					srcPos++;
				}
				if (dstSum > distance) {
					dstSum -= distance;
					dstPos++;
				}
			}
			srcPos = 0;
			dstPos = 0;
			srcSum = 0;
			dstSum = 0;
			distance = srcW > newWidth ? srcW : newWidth;
			for (int i = 0; i <= distance; i++) {
				tabX[dstPos] = srcPos;
				srcSum += srcW;
				dstSum += newWidth;
				if (srcSum > distance) {
					srcSum -= distance;
					srcPos++;
				}
				if (dstSum > distance) {
					dstSum -= distance;
					dstPos++;
				}
			}
			int[] desBuf = new int[newWidth * newHeight];
			int dx, dy, sy = 0, oldy = -1;
			for (dx = dy = 0; dx < newHeight; dx++) {
				// When enlarging, consecutive target rows map to the same source row, so the row
				// already produced is copied instead of sampled again.
				if (oldy != tabY[dx]) {
					sy = tabY[dx] * srcW;
					for (int j = 0; j < newWidth; j++) {
						desBuf[j + dy] = srcBuf[tabX[j] + sy];
					}
				} else {
					// 与上一行相同，直接复制
					System.arraycopy(desBuf, dy - newWidth, desBuf, dy, newWidth);
				}
				oldy = tabY[dx];
				dy += newWidth;
			}
			// Created with alpha processing, so transparency in the source pixels is kept.
			srcImage = Image.createRGBImage(desBuf, newWidth, newHeight, true);
		} else {
			srcImage = null;
		}
		return srcImage;
	}

	/**
	 * 按间隔取像素绘制缩略图
	 * @param image 原始图片
	 * @param imageX
	 * @param imageY
	 * @param imageW
	 * @param imageH
	 * @param transforms 是否翻转
	 * @param scale 缩小倍数
	 * @param startX 绘制的x
	 * @param startY 绘制的y
	 */
	public static void drawThumbnail(Graphics g, Image image, int imageX, int imageY, int imageW,
			int imageH, int transforms, int scale, int startX, int startY, int anchor) {
		// Draws nothing unless the region lies inside the image. Every scale-th pixel is drawn as
		// its own 1x1 region, so a 64x32 region at scale 4 produces a 16x8 thumbnail through 128
		// drawRegion calls.
		if (image != null && imageX + imageW <= image.getWidth() && imageY + imageH <= image.getHeight()) {
			int lenghtX = imageW / scale;
			int lenghtY = imageH / scale;
			for (int iy = 0; iy < lenghtY; iy++) {
				int imgy = imageY + iy * scale;
				for (int ix = 0; ix < lenghtX; ix++) {
					int imgx = imageX + ix * scale;
					drawGameRegion(g, image, imgx, imgy, 1, 1, transforms, startX
							+ ix, startY + iy, anchor);
				}
			}
		}
	}

	/**
	 * 根据颜色，宽，高创建一个RGBA图片 color均为32位的ARGB编码值
	 * @return
	 */
	public static Image createRGBImage(int color, int width, int heigth) {
		// Every pixel gets the same value, and alpha processing is on, so the top byte of color
		// sets transparency.
		int[] RGB = new int[width * heigth];
		for (int i = 0; i < RGB.length; i++) {
			RGB[i] = color;
		}
		return createRGBImage(RGB, width, heigth);
	}

	/**
	 * 创建RGB图片
	 * @param rgb
	 * @param width
	 * @param height
	 * @return
	 */
	public static Image createRGBImage(int rgb[], int width, int height) {
		return Image.createRGBImage(rgb, width, height, true);
	}

	/**
	 * 获取距离endTime剩余的毫秒数
	 * @param endTime
	 * @return
	 */
	public static int getPlanTime(long endTime) {
		// The difference is cast to int, so it is negative for a past endTime and wraps if more
		// than about 24 days remain.
		long now = System.currentTimeMillis();
		long planTimeLong = endTime - now;
		return (int) planTimeLong;
	}

	/**
	 * 用数字图片绘制剩余时间，单位秒
	 * @param g
	 * @param endTime 结束的系统毫秒值
	 * @param drawX
	 * @param drawY
	 * @param anchor
	 */
	public static void drawPlanTime(Graphics g, long endTime, int drawX, int drawY, int anchor) {
		drawPlanTime(g, endTime, drawX, drawY, anchor, false);
	}

	/**
	 * 用数字图片绘制剩余时间，单位秒，isMin为true时单位为分钟
	 * @param g
	 * @param endTime 结束的系统毫秒值
	 * @param drawX
	 * @param drawY
	 * @param anchor
	 */
	public static void drawPlanTime(Graphics g, long endTime, int drawX, int drawY, int anchor,
			boolean isMin) {
		int getPlanTime = Utilities.getPlanTime(endTime);
		if (getPlanTime > 0) {
			// Rounds remaining milliseconds up to whole seconds, and with isMin up again to whole
			// minutes: 61,500 ms gives 62 seconds, or 2 minutes.
			int min = (getPlanTime / MILLIS_IN_SECOND);
			if (min <= 0) {
				min = 0;
			}
			if (getPlanTime % MILLIS_IN_SECOND != 0) {
				min += 1;
			}

			if (isMin) {
				int tempValue = min / SECOND_IN_MINUTE;
				if (min % SECOND_IN_MINUTE != 0) {
					tempValue += 1;
				}
				min = tempValue;
			}

			int numBar = GameView.IMG_SET_NUMBER_BATTLE_TIME;
			if (min < 10) {
				numBar = GameView.IMG_SET_NUMBER_BATTLE_TIME;
			}
			// The count is drawn with digit images from GameView's battle-time number set; nothing
			// is drawn once the time has run out.
			ImageSet set = GameView.getImageSet(numBar);
			GameView.drawImageNumber(g, set, 0, String.valueOf(min), drawX, drawY, 0, anchor);
		}
	}

	/**
	 * 绘制粗线
	 */
	public static void drawBoldLine(int x1, int y1, int x2, int y2, int color, Graphics g) {
		// Draws the line plus four copies shifted one pixel left, right, up and down, giving a
		// stroke about three pixels thick; the current colour of g is left set to color.
		g.setColor(color);
		g.drawLine(x1, y1, x2, y2);
		g.drawLine(x1 - 1, y1, x2 - 1, y2);
		g.drawLine(x1 + 1, y1, x2 + 1, y2);
		g.drawLine(x1, y1 - 1, x2, y2 - 1);
		g.drawLine(x1, y1 + 1, x2, y2 + 1);
	}

	/**
	 * 获取QQ验证的码值
	 * @param sid
	 * @return
	 */
	public static String getQQToken(String sid, boolean isTokey) {
		// Reads a value from text shaped like "a=1&b=2". With isTokey the part before the first
		// '&' is used and "1" is returned; otherwise the rest from the '&' onward is used and "2"
		// is returned, as the value after its first '='. Returns null when Tool.isNullText rejects
		// sid, when no '&' exists, or when the chosen part has no '='.
		if (Tool.isNullText(sid)) {
			return null;
		}
		int index = sid.indexOf('&');
		if (index < 0) {
			return null;
		}
		String tempStr;
		if (isTokey) {
			tempStr = sid.substring(0, index);
		} else {
			tempStr = sid.substring(index, sid.length());
		}
		index = tempStr.indexOf('=');
		if (index < 0) {
			return null;
		}
		return tempStr.substring(index + 1, tempStr.length());
	}

	/**
	 * 转换为中文
	 * @param index
	 * @return
	 */
	public static String getChangeChnChar(int index) {
		// Writes 0 to 99 as Chinese numerals. Up to 10 the single numeral is returned, with 0 and
		// negatives giving ""; 15 gives "十五", 20 gives "二十" and 23 gives "二十三". 100 and above give
		// "".
		if (index >= 100) {
			return "";
		}
		if (index <= 10) {
			return getChangeChar2(index);
		}
		int tempten = index / 10;
		// For 11 to 19 the tens part is just "十", not "一十".
		if (tempten == 1) {
			tempten = 10;
		}
		String tens = getChangeChar2(tempten);
		if (tempten != 10) {
			tens += getChangeChar2(10);
		}
		return tens + getChangeChar2(index % 10);
	}

	public static String getChangeChar2(int index) {
		String str = "";
		// Values outside 1 to 10, including 0, give "", which is how a round number like 30 ends
		// without a ones numeral.
		if (index >= 1 && index <= 10) {
			switch (index) {
			case 1:
				str = "一";
				break;
			case 2:
				str = "二";
				break;
			case 3:
				str = "三";
				break;
			case 4:
				str = "四";
				break;
			case 5:
				str = "五";
				break;
			case 6:
				str = "六";
				break;
			case 7:
				str = "七";
				break;
			case 8:
				str = "八";
				break;
			case 9:
				str = "九";
				break;
			case 10:
				str = "十";
				break;
			}
		}
		return str;
	}
}
