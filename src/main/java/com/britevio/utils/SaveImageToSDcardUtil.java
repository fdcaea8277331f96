package com.britevio.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.example.zqjar.net.HttpClientUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves pictures into a folder on external storage.
 */
public class SaveImageToSDcardUtil {

	private File dir(String dirName) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** Writes bitmap as JPEG to external/dirName/fileName; returns its path, or null on failure. */
	public String bitMapToSDCard(Bitmap bitmap, String fileName, String dirName) {
		File file = new File(dir(dirName), fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** Downloads imageUrl to external/dirName/fileName (call off the main thread). */
	public boolean ToSDCard(String imageUrl, String dirName, String fileName) {
		File file = new File(dir(dirName), fileName);
		OutputStream out = null;
		try {
			byte[] data = new HttpClientUtil().getBytes(imageUrl);
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return false;
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}
}
