/*
 * Loads a PNG and its optional frame table, falling back to one frame that covers the whole image.
 * It draws single frames as image regions after turning the game's transform value, plus an
 * optional mirror, into the platform transform.
 */
package com.hz.image;

import com.hz.common.Tool;
import com.hz.common.Utilities;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片组：一张PNG和它的帧表。资源为dir + id + ".png"，帧表为dir + id + ".fr"
 * （short 帧数，每帧 short x, y, w, h）；没有帧表时整张图为第0帧。
 * 变换值用游戏自己的编号（0 无，1 左右镜像，2 上下翻转，4 旋转180度，见Utilities.MIRROR等）。
 */
public class ImageSet {

	private Image image;

	/** 每帧 {x, y, w, h} */
	private short[][] frames;

	/**
	 * 加载图片组，图片不存在或无法读取时返回null
	 */
	public static ImageSet createImageSet(String dir, short id) {
		Image image = Utilities.readPNGFile(dir + id + Utilities.NAME_SUFFIX_PNG);
		if (image == null) {
			return null;
		}
		ImageSet set = new ImageSet();
		set.image = image;
		// When there is no table, data is null and the whole-image frame is used.
		byte[] data = Utilities.getFileByte(ImageSet.class.getResourceAsStream(dir + id + Utilities.NAME_SUFFIX_FRAGMENT));
		if (data != null) {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			try {
				// The table is a short count followed by four shorts per frame; a short read
				// throws and drops the whole table, for example a count of 3 with data for only
				// two frames.
				short[][] frames = new short[dis.readShort()][4];
				for (int i = 0; i < frames.length; i++) {
					for (int j = 0; j < 4; j++) {
						frames[i][j] = dis.readShort();
					}
				}
				set.frames = frames;
			} catch (Exception e) {
				set.frames = null;
			}
			// Closed whether parsing succeeded or failed.
			Tool.safeCloseInputStream(dis);
		}
		if (set.frames == null) {
			set.frames = new short[][] { { 0, 0, (short) image.getWidth(), (short) image.getHeight() } };
		}
		return set;
	}

	public int getFrameWidth(int frame) {
		// An out-of-range frame reports size 0, and draw skips it.
		return isFrame(frame) ? frames[frame][2] : 0;
	}

	public int getFrameHeight(int frame) {
		return isFrame(frame) ? frames[frame][3] : 0;
	}

	private boolean isFrame(int frame) {
		return frame >= 0 && frame < frames.length;
	}

	/**
	 * 画一帧
	 * @param trans 游戏的变换值（0 无，1 镜像，2 翻转，4 旋转180度）
	 * @param anchor Graphics的锚点，0为左上
	 */
	public void drawFrame(Graphics g, int frame, int x, int y, int trans, int anchor) {
		draw(g, frame, x, y, false, trans, anchor);
	}

	public void drawTopLeftFrame(Graphics g, int frame, int x, int y) {
		drawFrame(g, frame, x, y, 0, 0);
	}

	/**
	 * 画一帧，isMirror为true时在trans之上再左右镜像
	 */
	public void draw(Graphics g, int frame, int x, int y, boolean isMirror, int trans, int anchor) {
		if (isFrame(frame)) {
			short[] f = frames[frame];
			int transform = Utilities.getTranslate((byte) trans);
			if (isMirror) {
				// Mirroring is applied after the game value is converted, so it combines with
				// trans.
				transform = Utilities.getTransfromAfterMirror(transform);
			}
			// An anchor of 0 is replaced with TOP|LEFT before drawing.
			Utilities.drawGameRegion(g, image, f[0], f[1], f[2], f[3], transform, x, y,
					anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
		}
	}
}
