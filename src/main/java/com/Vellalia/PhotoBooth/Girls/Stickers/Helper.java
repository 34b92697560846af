/*
 * Gives callers a new, uniquely named .jpg under Pictures/PhotoStickers, making the folder when
 * needed.
 */
package com.Vellalia.PhotoBooth.Girls.Stickers;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class Helper {

	/**
	 * Makes a new, uniquely named .jpg for the camera to write, in the app's own folder under
	 * the public Pictures folder.
	 */
	public static File createImageFile() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoStickers");
		dir.mkdirs();
		try {
			// createTempFile adds random digits after the millisecond stamp, so two calls within
			// the same millisecond still get distinct files.
			return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", dir);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
