/*
 * Scans QR codes from the camera preview. onResume starts a background decode thread, and
 * surfaceCreated opens the camera and asks for a single preview frame. Each frame is decoded off
 * the main thread. A failed decode asks for the next single frame, so at most one frame is in
 * flight. A successful decode goes to handleDecode on the main thread, which dispatches by content
 * and finishes the screen. The camera is released from onPause or surfaceDestroyed, whichever
 * comes first.
 */
package com.britevio.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.activity.ly.ScanningWarnAct1;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * 扫一扫：相机预览逐帧交给 zxing 识别二维码。
 * "[邀请码]xxx" 广播 "com.britevio3"（extra "result"）给注册页；
 * 名片 "saas_id:username:id:user_id" 打开 ScanningWarnAct1（type "0" 可关注，自己的名片为 "1"）；
 * 其他内容打开 ScanningWarnAct 显示文字。
 */
public class CaptureActivity extends BaseAcitivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private TextView btn_back;
	private SurfaceView preview_view;
	private Camera camera;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set once a result has been dispatched, so a later result that arrives before finish
	 * completes is ignored.
	 */
	private boolean done = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.capture);
	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		preview_view.getHolder().addCallback(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// Decode work is posted to this thread's looper, so zxing runs away from the main thread.
		decodeHandler = new Handler(decodeThread.getLooper());
	}

	@Override
	protected void onPause() {
		closeCamera();
		// Quitting drops decode tasks that are still queued. The camera is closed first, so no new
		// frame is requested afterwards.
		decodeThread.quit();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			// Rotates the on-screen preview 90 degrees for a portrait screen. The frame bytes
			// handed to onPreviewFrame are not rotated by this.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			// Continuous-picture focus is set only when the device lists it; otherwise the default
			// focus mode stays.
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// One-shot: only the next frame is delivered, so onPreviewFrame must re-arm the
			// callback to keep scanning.
			camera.setOneShotPreviewCallback(this);
		} catch (IOException e) {
			// A preview surface failure (IOException) and an open or parameter failure
			// (RuntimeException, for example no permission or the camera in use) both end here.
			cameraFailed();
		} catch (RuntimeException e) {
			cameraFailed();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	private void cameraFailed() {
		closeCamera();
		Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping, so no further frame reaches this activity.
			// The null check lets onPause and surfaceDestroyed both call this.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 一帧预览（NV21，前 width*height 字节为亮度）交给解码线程，识别不出就再要下一帧
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// The preview size tells the decoder how to read the raw byte array.
		final Camera.Size size = cam.getParameters().getPreviewSize();
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final Result result = decode(data, size.width, size.height);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A null result means this frame held no QR code. A new one-shot request
						// is made only while the camera is still open, so nothing is re-armed
						// after closeCamera.
						if (result != null) {
							handleDecode(result);
						} else if (camera != null) {
							camera.setOneShotPreviewCallback(CaptureActivity.this);
						}
					}
				});
			}
		});
	}

	private Result decode(byte[] data, int width, int height) {
		// Uses the whole frame (left 0, top 0, full width and height) without mirroring. Only the
		// luminance plane at the start of the NV21 array is read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// Any ReaderException (not found, checksum or format failure) counts as no code in
			// this frame.
			return null;
		}
	}

	/**
	 * 识别出二维码后按内容分发
	 */
	public void handleDecode(Result result) {
		if (done) {
			return;
		}
		String text = result.getText();
		IHBUserInfo user = new UserDao(this).findUserInfo();
		// Invite codes are accepted even when logged out: they are broadcast for the registration
		// page and the scanner closes.
		if (text.startsWith("[邀请码]")) {
			Intent intent = new Intent("com.britevio3");
			intent.putExtra("result", text);
			sendBroadcast(intent);
		} else if (StringUtils.isBlank(user.getToken())) {
			// 注册时只能扫邀请码，其余内容要登录后才能查看
			Toast.makeText(this, "请扫描邀请码", Toast.LENGTH_SHORT).show();
			// When logged out and the text is not an invite, scanning continues with the next
			// frame and done stays false.
			if (camera != null) {
				camera.setOneShotPreviewCallback(this);
			}
			return;
		} else if (text.split(":").length >= 4) {
			Intent intent = new Intent(this, ScanningWarnAct1.class);
			intent.putExtra("result", text);
			intent.putExtra("type", text.split(":")[1].equals(user.getUsername()) ? "1" : "0");
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, ScanningWarnAct.class);
			intent.putExtra("result", text);
			startActivity(intent);
		}
		// Reached only after a result was dispatched, because the logged-out branch has already
		// returned.
		done = true;
		finish();
	}
}
