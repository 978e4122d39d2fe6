/*
 * Parses inline markup into lines that fit a pixel width and draws each line. splitPowerString
 * walks the text once, cutting it into single-colour text runs and icon parts, and starts a new
 * line whenever the next character or icon would overflow. draw paints the parts left to right on
 * a shared bottom edge. Colours nest on a small stack that carries across line breaks.
 */
package com.hz.string;

import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.image.ImageSet;
import com.hz.main.GameView;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 一行带格式的文本。格式：
 * "/cRRGGBB"开始一段颜色，"/p"结束（可以嵌套）；
 * "/i图片组,帧;"为图标，"/i图片组,帧,品质,数量;"为道具图标（品质色框，数量大于0时画数量）。
 * 其他的"/"照原样显示。splitPowerString把文本按宽度拆成行，每行用draw画出。
 */
public class PowerString {

	/** 道具图标的图片组 */
	public static final int IMG_SET_ITEM_ICON = 5;

	private Font font;
	/** 文本段（String，颜色在colors里，-1为默认色）或图标（int[] {图片组, 帧, 品质, 数量}，品质-1为普通图标） */
	private Vector parts = new Vector();
	private Vector colors = new Vector();
	private int width;
	private int height;

	private PowerString(Font font) {
		this.font = font;
		this.height = font.getHeight();
	}

	/**
	 * 给文本加颜色
	 */
	public static String makeColorString(String text, int rgb) {
		// OR-ing in 0x1000000 forces seven hex digits, and dropping the first one zero-pads to
		// six: 0xFF becomes "10000ff", then "0000ff".
		String color = Integer.toHexString((rgb & 0xFFFFFF) | 0x1000000).substring(1);
		return "/c" + color + text + "/p";
	}

	/**
	 * 图片组setId的第frame帧作为文本里的图标
	 */
	public static String makeIconString(int setId, int frame) {
		return "/i" + setId + "," + frame + ";";
	}

	/**
	 * 道具图标：品质色框，count大于0时画出数量
	 */
	public static String makeItemIconString(short bagIcon, byte grade, int count) {
		return "/i" + IMG_SET_ITEM_ICON + "," + bagIcon + "," + grade + "," + count + ";";
	}

	/**
	 * 按宽度拆成行，'\n'强制换行；颜色跨行延续。text为null时返回空数组
	 */
	public static PowerString[] splitPowerString(String text, Font font, int width) {
		if (text == null) {
			return new PowerString[0];
		}
		Vector lines = new Vector();
		PowerString line = new PowerString(font);
		StringBuffer run = new StringBuffer();
		int[] colorStack = new int[16];
		int depth = 0;
		int length = text.length();
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			// Markup counts only when it is complete and valid. A '/' that does not start a
			// six-digit /c colour, a /p or a parsable /i icon ending in ';' is shown as text.
			if (c == '/' && i + 1 < length) {
				char mark = text.charAt(i + 1);
				int color = mark == 'c' ? parseHex(text, i + 2) : -1;
				int end = mark == 'i' ? text.indexOf(';', i) : -1;
				int[] icon = end > 0 ? parseIcon(text.substring(i + 2, end)) : null;
				if (color >= 0 || mark == 'p' || icon != null) {
					line.addText(run, depth > 0 ? colorStack[depth - 1] : -1);
					if (color >= 0) {
						// At most 16 colours nest. A deeper /c is still consumed but is not
						// pushed.
						if (depth < colorStack.length) {
							colorStack[depth++] = color;
						}
						// Moves past 'c' and the six digits; with the loop's i++, parsing resumes
						// after the code. /p and /i likewise stop on 'p' or ';'.
						i += 7;
					} else if (mark == 'p') {
						if (depth > 0) {
							depth--;
						}
						i++;
					} else {
						int iconW = getIconWidth(icon);
						// An icon that does not fit starts a new line, except on an empty line,
						// where it is placed anyway.
						if (line.width > 0 && line.width + iconW > width) {
							lines.addElement(line);
							line = new PowerString(font);
						}
						line.parts.addElement(icon);
						line.colors.addElement(null);
						line.width += iconW;
						line.height = Math.max(line.height, getIconHeight(icon));
						i = end;
					}
					continue;
				}
			}
			if (c == '\r') {
				continue;
			}
			int charW = font.charWidth(c);
			// A line wraps when its width, the pending run and this character together exceed
			// width, but only if something is already on it. A single over-wide character
			// therefore still gets a line of its own. A '\n' breaks the line and is dropped, and a
			// '\r' is ignored.
			if (c == '\n' || (line.width + font.stringWidth(run.toString()) + charW > width
					&& (line.width > 0 || run.length() > 0))) {
				line.addText(run, depth > 0 ? colorStack[depth - 1] : -1);
				lines.addElement(line);
				line = new PowerString(font);
				if (c == '\n') {
					continue;
				}
			}
			run.append(c);
		}
		// The last line is always added, so non-null text yields at least one line, which may be
		// empty.
		line.addText(run, depth > 0 ? colorStack[depth - 1] : -1);
		lines.addElement(line);
		PowerString[] result = new PowerString[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * 把run作为一段文本加入本行并清空run
	 */
	private void addText(StringBuffer run, int color) {
		if (run.length() > 0) {
			String text = run.toString();
			parts.addElement(text);
			colors.addElement(new Integer(color));
			width += font.stringWidth(text);
			run.setLength(0);
		}
	}

	/**
	 * text中from开始的6位十六进制颜色，不是颜色时返回-1
	 */
	private static int parseHex(String text, int from) {
		if (from + 6 > text.length()) {
			return -1;
		}
		try {
			return Integer.parseInt(text.substring(from, from + 6), 16);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * "图片组,帧"或"图片组,帧,品质,数量"，格式不对时返回null
	 */
	private static int[] parseIcon(String text) {
		String[] values = Tool.split(text, ",");
		if (values.length != 2 && values.length != 4) {
			return null;
		}
		// Missing fields default to quality -1 (no frame) and count 0, so "5,12" gives {5, 12, -1,
		// 0}.
		int[] icon = { 0, 0, -1, 0 };
		try {
			for (int i = 0; i < values.length; i++) {
				icon[i] = Integer.parseInt(values[i]);
			}
		} catch (Exception e) {
			return null;
		}
		return icon;
	}

	private static int getIconWidth(int[] icon) {
		ImageSet set = GameView.getImageSet(icon[0]);
		return set == null ? 0 : set.getFrameWidth(icon[1]);
	}

	private static int getIconHeight(int[] icon) {
		ImageSet set = GameView.getImageSet(icon[0]);
		return set == null ? 0 : set.getFrameHeight(icon[1]);
	}

	public int getHeight() {
		return height;
	}

	/**
	 * 以(x, y)为左上角画这一行；没有颜色的文本用g的当前颜色，文本和图标底部对齐
	 */
	public void draw(Graphics g, int x, int y) {
		// The colour in g on entry is the default for uncoloured runs and item counts. It is
		// restored at the end together with the font.
		int defaultColor = g.getColor();
		Font oldFont = g.getFont();
		g.setFont(font);
		int bottom = y + height;
		for (int i = 0; i < parts.size(); i++) {
			Object part = parts.elementAt(i);
			if (part instanceof String) {
				String text = (String) part;
				int color = ((Integer) colors.elementAt(i)).intValue();
				g.setColor(color < 0 ? defaultColor : color);
				g.drawString(text, x, bottom, Graphics.BOTTOM | Graphics.LEFT);
				x += font.stringWidth(text);
			} else {
				int[] icon = (int[]) part;
				ImageSet set = GameView.getImageSet(icon[0]);
				// An icon whose image set is not available is skipped without advancing x, which
				// matches the zero width it was measured with.
				if (set != null) {
					int w = set.getFrameWidth(icon[1]);
					int h = set.getFrameHeight(icon[1]);
					set.drawFrame(g, icon[1], x, bottom - h, 0, Graphics.TOP | Graphics.LEFT);
					if (icon[2] >= 0) {
						g.setColor(Define.getGradeColor((byte) icon[2]));
						g.drawRect(x, bottom - h, w - 1, h - 1);
					}
					if (icon[3] > 0) {
						g.setColor(defaultColor);
						g.drawString(icon[3] + "", x + w, bottom, Graphics.BOTTOM | Graphics.RIGHT);
					}
					x += w;
				}
			}
		}
		g.setColor(defaultColor);
		g.setFont(oldFont);
	}
}
