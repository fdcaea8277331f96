/*
 * Fetches an invite code for the signed-in user and shows it both as a QR image and as text. init
 * starts an AsyncTask that first shows a loading dialog. In the background, the task builds a
 * request from the stored user token and sends it to LoginUrl through LoginEngine. onPostExecute
 * then maps the first result's error type either to the QR display or to an error toast, and
 * closes the dialog. createImage turns the code string into a 350x350 black-and-white bitmap using
 * ZXing.
 */
package com.britevio.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.britevio.BaseAcitivity;
import com.britevio.ConstantValue;
import com.britevio.R;
import com.britevio.bean.GenerateBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.PersonalDataBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class GenerateActivity extends BaseAcitivity {

	private TextView btn_back, tv_generate;
	private ImageView iv_generate;
	private LoadingDialog loading;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_generate);
	}

	@Override
	public void init() {
		tv_generate = (TextView) findViewById(R.id.tv_generate);
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		iv_generate = (ImageView) findViewById(R.id.iv_generate);
		getinfos();

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void getinfos() {
		new MyHttpTask<String>() {
			private PersonalDataBean personalDataBean;

			@Override
			protected void onPreExecute() {

				// Reuses one dialog per activity instead of creating a new one on every request.
				if (loading == null) {
					loading = new LoadingDialog(GenerateActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected List<GenerateBean> doInBackground(String... params) {

				// "_dc" carries the current epoch time in milliseconds as a decimal string.
				Date d = new Date();
				Long time = d.getTime();

				UserDao dao = new UserDao(GenerateActivity.this);

				IHBUserInfo user = dao.findUserInfo();

				Map<String, String> map = new HashMap<String, String>();

				map.put("token", user.getToken());
				map.put("_dc", time.toString().trim());
				map.put("interface_type", "generate_inviate_code");

				LoginEngine loginEngine = new LoginEngine();

				// params[0] is the URL passed to execute below, LoginUrl.
				List<GenerateBean> list = loginEngine.getGenerte(params[0], map);

				// A null list passes through unchanged; onPostExecute treats null as a server
				// failure.
				if (list == null) {

					return null;
				}

				return list;

			}

			@Override
			protected void onPostExecute(Object result) {
				// The result is the list returned by doInBackground; it is typed as Object only
				// because MyHttpTask fixes the result type.
				List<GenerateBean> rusultData = (List<GenerateBean>) result;

				if (rusultData != null) {

					// Only the first element is examined. An empty list makes get(0) throw
					// IndexOutOfBoundsException, and a null type makes equals throw
					// NullPointerException.
					String Err_type = rusultData.get(0).getErr_type();

					// "0" means success; 201, 202 and 203 each have their own message, and any
					// other code falls through to the generic no-data toast.
					if (Err_type.equals("0")) {

						GenerateBean entity = rusultData.get(0);

						String random = entity.getInviate_code();

						// The prefixed string is what gets encoded and also what is displayed, so
						// a code ABC123 becomes "[邀请码]ABC123" in both places.
						random = "[邀请码]" + random;

						createImage(random);

					} else if (Err_type.equals("201")) {
						Toast.makeText(getApplicationContext(), "生成邀请码失败",
								Toast.LENGTH_SHORT).show();
					} else if (Err_type.equals("202")) {
						Toast.makeText(getApplicationContext(), "您已达到邀请码申请上限",
								Toast.LENGTH_SHORT).show();
					} else if (Err_type.equals("203")) {
						Toast.makeText(getApplicationContext(), "用户识别失败",
								Toast.LENGTH_SHORT).show();
					} else {

						Toast.makeText(getApplicationContext(), "暂无数据",
								Toast.LENGTH_SHORT).show();
					}
				} else {

					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();

				}

				// Reached on every branch, so the dialog closes after success as well as after any
				// error.
				if (loading != null) {
					loading.dismiss();
				}
			}

		}.execute(ConstantValue.LoginUrl);

	}

	private void createImage(String str) {

		try {
			com.google.zxing.Writer write = new QRCodeWriter();
			write.encode(
					str,
					com.google.zxing.BarcodeFormat.QR_CODE,
					350,
					350);

			int width = 350;
			int height = 350;
			// The string contains Chinese characters, and ZXing's default ISO-8859-1 cannot
			// represent them, so UTF-8 must be set for them to encode.
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(str,
					com.google.zxing.BarcodeFormat.QR_CODE, width, height,
					hints);// 用QRCodeWriter将str生成matrix

			// Row-major ARGB buffer: the module at column x and row y is stored at y*width+x, so
			// (10, 2) is stored at 710.
			int pixels[] = new int[width * height];// pixels[]像素矩阵对象，要用for循环处理赋值语句
			// 生成二维码矩阵信息
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {// 如果矩阵中含有

						// Set modules become opaque black and all others opaque white, which gives
						// a high-contrast code.
						pixels[y * width + x] = 0xff000000;// 不可少，否则没有二维码形状
					} else {

						// 把所有除了二维码本身的像素点都设置成这样的颜色
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			// 生成有二维码图像的bitmap
			Bitmap bm = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			// The stride equals width because rows are packed with no padding in the pixel array.
			bm.setPixels(pixels, 0, width, 0, 0, width, height); // 设置图片参数

			iv_generate.setImageBitmap(bm);

			tv_generate.setText(str);

		} catch (WriterException e) {

			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {

		// Swaps in another layout before the base teardown, as the other screens do.
		this.setContentView(R.layout.viewxml);

		super.onDestroy();
	}
}
