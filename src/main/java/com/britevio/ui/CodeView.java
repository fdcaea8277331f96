package com.britevio.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 显示二维码的ImageView，二维码中间可以放一个logo
 */
public class CodeView extends ImageView {

	private static final int SIZE = 350;

	public CodeView(Context context) {
		super(context);
	}

	public CodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 把text编码成二维码显示出来，logo不为空时画在中间
	 */
	public void cretaeBitmap(String text, Bitmap logo) throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// 高容错，中间盖住一块logo仍能扫出
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
		int[] pixels = new int[SIZE * SIZE];
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				pixels[y * SIZE + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bm = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		bm.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
		if (logo != null) {
			int logoSize = SIZE / 5;
			int left = (SIZE - logoSize) / 2;
			new Canvas(bm).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
		}
		setImageBitmap(bm);
	}
}
