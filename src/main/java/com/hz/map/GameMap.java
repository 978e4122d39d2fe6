/*
 * Loads a tile map from its resource and draws it through a screen-sized back buffer. The buffer
 * is repainted only when the camera offset changes, the screen size changes or TAG_REDRAW is set;
 * otherwise draw just copies the cached image. setCamera writes the shared static offsets that
 * turn map pixels into screen pixels, so it has to run before draw for the frame to follow the
 * camera. A missing or unreadable resource leaves an empty, screen-sized map.
 */
package com.hz.map;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 地图：资源为Utilities.PATH_MAP + 编号 + ".m"：short 宽格数, short 高格数, short 图块图片组编号（同目录），
 * 然后每格一个short图块帧（-1为空）。地图先画进一屏大小的缓冲区m_bbImage，再画到屏幕上。
 * 资源不存在时是一张一屏大小的空地图，什么都不画。
 */
public class GameMap {

	/** 地图格的像素大小 */
	public static final int CELL_SIZE = 24;

	/** 标记：缓冲区需要重画（例如截屏时往缓冲区里画过UI） */
	public static final byte TAG_REDRAW = 2;

	/** 地图像素坐标加上这个偏移就是屏幕坐标 */
	public static int offsetLeftX, offsetTopY;

	/** 一屏大小的缓冲区 */
	public Image m_bbImage;
	public Graphics m_bbGraphics;

	public int mapId;
	/** 地图的像素宽高 */
	public int width, height;

	private int widthCells;
	private short[] cells;
	private ImageSet tileSet;
	private byte tag = TAG_REDRAW;
	private int drawnLeftX, drawnTopY;

	public GameMap(int mapId) {
		this.mapId = mapId;
		byte[] data = Utilities.getFileByte(GameMap.class.getResourceAsStream(Utilities.PATH_MAP + mapId
				+ Utilities.NAME_SUFFIX_MAP));
		if (data != null) {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			try {
				int w = dis.readShort();
				int h = dis.readShort();
				tileSet = ImageSet.createImageSet(Utilities.PATH_MAP, dis.readShort());
				// cells, widthCells, width and height are assigned only after every cell has been
				// read. A truncated file therefore leaves cells null and triggers the screen-sized
				// fallback below.
				short[] cells = new short[w * h];
				for (int i = 0; i < cells.length; i++) {
					cells[i] = dis.readShort();
				}
				this.cells = cells;
				widthCells = w;
				width = w * CELL_SIZE;
				height = h * CELL_SIZE;
			} catch (Exception e) {
				Tool.debug("map " + mapId + ": " + e);
			}
			Tool.safeCloseInputStream(dis);
		}
		if (cells == null) {
			width = GameCanvas.SCREEN_WIDTH;
			height = GameCanvas.SCREEN_HEIGHT;
		}
		checkBuffer();
	}

	/**
	 * 缓冲区不存在或与屏幕大小不同时重建
	 */
	private void checkBuffer() {
		if (m_bbImage == null || m_bbImage.getWidth() != GameCanvas.SCREEN_WIDTH
				|| m_bbImage.getHeight() != GameCanvas.SCREEN_HEIGHT) {
			m_bbImage = Image.createImage(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
			m_bbGraphics = m_bbImage.getGraphics();
			// A fresh buffer holds no picture, so the next draw must repaint it.
			setTag(TAG_REDRAW, true);
		}
	}

	public void setTag(byte mask, boolean isSet) {
		tag = (byte) Tool.setBit(isSet, mask, tag);
	}

	public boolean isTag(byte mask) {
		return Tool.isBit(mask, tag);
	}

	/**
	 * 让地图像素点(px, py)处在屏幕中央，不超出地图边界
	 */
	public void setCamera(int px, int py) {
		// The camera is clamped to the range 0 to map size minus screen size, or to 0 when the map
		// is smaller than the screen. With a 240 px screen and a 480 px map, px 100 gives offset 0
		// and px 400 gives -240.
		offsetLeftX = -Math.max(0, Math.min(px - GameCanvas.SCREEN_HALF_WIDTH, width - GameCanvas.SCREEN_WIDTH));
		offsetTopY = -Math.max(0, Math.min(py - GameCanvas.SCREEN_HALF_HEIGHT, height - GameCanvas.SCREEN_HEIGHT));
	}

	/**
	 * 画地图：镜头移动或有TAG_REDRAW标记时先重画缓冲区
	 */
	public void draw(Graphics g) {
		checkBuffer();
		if (isTag(TAG_REDRAW) || drawnLeftX != offsetLeftX || drawnTopY != offsetTopY) {
			m_bbGraphics.setColor(Utilities.COLOR_BACKGROUND);
			m_bbGraphics.fillRect(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
			if (tileSet != null && widthCells > 0) {
				// The first visible cell comes from the offset. An offset of -50 gives cell 2,
				// drawn at x -2 and so partly clipped. The loops stop at whichever comes first,
				// the map edge or the screen edge.
				int firstX = -offsetLeftX / CELL_SIZE;
				int firstY = -offsetTopY / CELL_SIZE;
				int heightCells = cells.length / widthCells;
				for (int cy = firstY; cy < heightCells && cy * CELL_SIZE + offsetTopY < GameCanvas.SCREEN_HEIGHT; cy++) {
					for (int cx = firstX; cx < widthCells && cx * CELL_SIZE + offsetLeftX < GameCanvas.SCREEN_WIDTH; cx++) {
						tileSet.drawTopLeftFrame(m_bbGraphics, cells[cy * widthCells + cx], cx * CELL_SIZE + offsetLeftX,
								cy * CELL_SIZE + offsetTopY);
					}
				}
			}
			// Recording the painted offsets lets later frames skip the repaint while the camera
			// stays still.
			drawnLeftX = offsetLeftX;
			drawnTopY = offsetTopY;
			setTag(TAG_REDRAW, false);
		}
		g.drawImage(m_bbImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}
