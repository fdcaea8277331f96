/*
 * Composes a post with text, up to four pictures and the current address, then passes everything
 * to SisterDynamicSelectLabelGroupActivity. Each picture slot starts a gallery pick with its own
 * index as the request code. onActivityResult copies the chosen image into a cache file for that
 * slot. The shared application LocationClient is started in init and writes addresses into
 * tv_location until onDestroy stops it and detaches the label.
 */
package com.britevio.activity.ly;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.britevio.BaseAcitivity;
import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.activity.SisterDynamicSelectLabelGroupActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 学姐发动态：写内容、选最多4张图、自动定位，"下一步"到 SisterDynamicSelectLabelGroupActivity 选标签并发布
 */
public class SisterDynamicActivity extends BaseAcitivity {

	/**
	 * Extra names for the four picture files, in the same slot order as pictures and files.
	 */
	private static final String[] KEYS = { "first_picture", "second_picture", "third_picture", "forth_picture" };
	private TextView btn_back, tv_next, tv_location;
	private EditText et_content;
	private ImageView[] pictures = new ImageView[4];
	/**
	 * A slot stays null until a picture is picked, and a null entry is still put into the intent
	 * under its key.
	 */
	private File[] files = new File[4];
	private LocationClient mLocationClient;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_sisterdynamic);
	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_location = (TextView) findViewById(R.id.tv_location);
		int[] ids = { R.id.iv_first, R.id.iv_second, R.id.iv_third, R.id.iv_forth };
		for (int i = 0; i < ids.length; i++) {
			pictures[i] = (ImageView) findViewById(ids[i]);
			pictures[i].setOnClickListener(this);
		}
		mLocationClient = ((GlobalParams) getApplication()).mLocationClient;
		((GlobalParams) getApplication()).mLocationResult = tv_location;
		mLocationClient.start();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_next:
			Intent intent = new Intent(this, SisterDynamicSelectLabelGroupActivity.class);
			for (int i = 0; i < KEYS.length; i++) {
				intent.putExtra(KEYS[i], files[i]);
			}
			// The address is whatever the label shows at this moment, which is its initial text if
			// no fix has arrived yet.
			intent.putExtra("localtion", tv_location.getText().toString().trim());
			intent.putExtra("context", et_content.getText().toString().trim());
			startActivity(intent);
			break;
		default:
			for (int i = 0; i < pictures.length; i++) {
				if (v == pictures[i]) {
					Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// The request code is the slot index, 0 to 3, which onActivityResult uses to
					// pick the file and view.
					startActivityForResult(pick, i);
				}
			}
			break;
		}
	}

	/**
	 * 选中的图片复制到缓存目录，发布页按文件上传
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, empty results and request codes outside 0..3 leave the slot unchanged.
		if (resultCode != RESULT_OK || data == null || data.getData() == null || requestCode >= files.length) {
			return;
		}
		// Each slot has one fixed file name, so picking again overwrites the earlier copy; for
		// example, slot 2 always writes dynamic_2.jpg.
		File file = new File(getCacheDir(), "dynamic_" + requestCode + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			// The slot is filled only after the whole copy succeeds. An IOException shows a toast
			// and keeps the previous file.
			files[requestCode] = file;
			pictures[requestCode].setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		} catch (IOException e) {
			Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops location updates and clears the label reference, so the shared listener no longer
		// writes into this destroyed screen.
		mLocationClient.stop();
		((GlobalParams) getApplication()).mLocationResult = null;
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
