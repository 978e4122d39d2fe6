/*
 * Stand-in for the phone platform's glue library (com.lori.common), which cannot be had: only the
 * members the game calls. The platform hands a taken photo back through this listener.
 */
package com.lori.common;

public interface CameraListener {

	/** Called with the photo's JPEG bytes; returns true when the data was taken. */
	boolean onPhotoBack(byte[] data);
}
