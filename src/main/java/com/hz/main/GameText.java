/*
 * Returns numbered game text from the UTF-8 resource /text.txt, which is loaded and split on
 * newlines on the first call. Line N is text N; unknown numbers give an empty string.
 */
package com.hz.main;

import com.hz.common.Tool;
import com.hz.common.Utilities;

/**
 * 游戏文本表：资源/text.txt（UTF-8），第N行是编号N的文本。第一次取文本时加载。
 */
public class GameText {

	private static String[] texts;

	/**
	 * 编号id的文本，没有该编号时为""
	 */
	public static String getText(int id) {
		if (texts == null) {
			byte[] data = Utilities.getFileByte(GameText.class.getResourceAsStream("/text.txt"));
			try {
				texts = Tool.split(new String(data, "UTF-8"), "\n");
			} catch (Exception e) {
				texts = new String[0];
			}
		}
		return id >= 1 && id <= texts.length ? texts[id - 1] : "";
	}
}
