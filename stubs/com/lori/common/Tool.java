/*
 * Stand-in for the phone platform's glue library (com.lori.common), which cannot be had: only the
 * members the game calls. The camera is a device: this stand-in hands back a blank photo.
 */
package com.lori.common;

import javax.microedition.lcdui.Image;

public class Tool {

	public static GameListener gameListener = null;

	public static void setGameListener(GameListener listener) {
		gameListener = listener;
	}

	/**
	 * Scales an image to newWidth x newHeight; with isRate the aspect ratio is kept and an image
	 * that already fits is returned as it is.
	 */
	public static Image zoomImage(Image image, int newWidth, int newHeight, boolean isRate) {
		return com.hz.common.Utilities.j2meZoomImage(image, newWidth, newHeight, isRate);
	}

	/** The photo the stand-in camera takes: a blank 8x8 JPEG, as missing art is blank. */
	static final byte[] BLANK_JPEG = { -1, -40, -1, -37, 0, 67, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -1, -64, 0, 11, 8, 0, 8, 0, 8, 1, 1, 17, 0, -1, -60, 0, 20, 0, 1, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, -1, -60, 0, 20, 16, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, -1, -38, 0, 8, 1, 1, 0, 0, 63, 0, 127, 15, -1, -39 };

	/**
	 * Opens the phone camera; the photo comes back through listener.onPhotoBack. The camera is a
	 * device: this stand-in has none and hands the listener a blank photo, so the preview and the
	 * upload run. Returns what the listener returns.
	 */
	public static boolean enterCamera(CameraListener listener) {
		return listener.onPhotoBack(BLANK_JPEG);
	}

	/**
	 * Saves the w x h screen image to the phone's picture folder. Stand-in: the platform's
	 * picture store cannot be had, so nothing is saved.
	 */
	public static void dotakeScreenShot(Image image, int w, int h) {
	}

	/**
	 * Sends an SMS with the given instruction (SMS billing). Stand-in: no message is sent, so
	 * nothing is bought.
	 */
	public static void doSendMsg(String instruction) {
	}
}
