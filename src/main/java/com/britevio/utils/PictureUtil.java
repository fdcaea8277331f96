package com.britevio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's photo album folder and down-sampled decoding of photos.
 */
public class PictureUtil {

	private static final String ALBUM = "ahb";

	/** The album folder on external storage (Pictures/ahb), made when missing. */
	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** A new, empty JPEG file in the album folder, named ahb_yyyyMMdd_HHmmss.jpg. */
	public static File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File image = new File(getAlbumDir(), "ahb_" + timeStamp + ".jpg");
		image.createNewFile();
		return image;
	}

	/** Decodes the photo at path scaled down to about 480x800. Null when it cannot be read. */
	public static Bitmap getSmallBitmap(String path) {
		return decode(path, 480, 800);
	}

	/** Decodes the photo at path scaled down to about 480x800. Null when it cannot be read. */
	public static Bitmap getimage(String path) {
		return decode(path, 480, 800);
	}

	private static Bitmap decode(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize < 1 ? 1 : inSampleSize;
	}
}
