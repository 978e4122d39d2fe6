/*
 * Stand-in for the phone platform's glue library (com.lori.common), which cannot be had: only the
 * members the game calls.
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

	/**
	 * Opens the phone camera; the photo comes back through listener.onPhotoBack. The camera is a
	 * device: this stand-in has none, so no photo is taken and false is returned.
	 */
	public static boolean enterCamera(CameraListener listener) {
		return false;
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
