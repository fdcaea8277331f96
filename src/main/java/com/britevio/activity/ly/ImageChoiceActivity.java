/*
 * Lets the user pick one of nine background images from a grid and submits the choice to the
 * server. Tapping a cell passes its grid position to getinfos3. That method shows a loading dialog
 * and sends an update_personal_info request with the stored user token and the position on a
 * background thread. It then toasts the outcome, and it closes the screen only when the server
 * reports success.
 */
package com.britevio.activity.ly;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.adapter.ImageChoiceAdapter;
import com.britevio.bean.ErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ImageChoiceActivity extends BaseAcitivity {

	/** 9张背景图 */
	private int[] images = {R.drawable.one,R.drawable.two,R.drawable.three,R.drawable.four,R.drawable.fif,
			R.drawable.six,R.drawable.eleven,R.drawable.eight,R.drawable.nine};
	/** 返回*/
	private TextView btn_back;
	/** 9宫格*/
	private GridView gv_imagechoice;
	/** 9宫格适配器*/
	private ImageChoiceAdapter adapter;
	/** 加载条*/
	private LoadingDialog loading ;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_imagechoice);
		
	}

	@Override
	public void init() {
		
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		gv_imagechoice = (GridView) findViewById(R.id.gv_imagechoice);
		adapter = new ImageChoiceAdapter(this, images);
		gv_imagechoice.setAdapter(adapter);
		//提交该背景图
		gv_imagechoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> m_gridView, View view, final int position,
					long id) {
				// position is the zero-based grid index, so the first cell sends 0 and the ninth
				// sends 8. The server receives this index, not the drawable id from images.
				getinfos3(position);
			}
		});
		
	}

	@Override
	public void onClickEvent(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	
	private void getinfos3(final int position){
		AsyncTask<java.lang.String, Void, Object> task = new AsyncTask<java.lang.String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is created on the first tap and reused on later taps.
				if (loading == null) {
					loading = new LoadingDialog(ImageChoiceActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}
			@Override
			protected Object doInBackground(java.lang.String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao userDao = new UserDao(ImageChoiceActivity.this);
				// Runs off the UI thread. A user record must exist in the local database, because
				// getToken is called on the result without a check.
				IHBUserInfo userinfo = userDao.findUserInfo();
				Map<java.lang.String, java.lang.String> params1 = new HashMap<java.lang.String, java.lang.String>();
				params1.put("interface_type", "update_personal_info");
				params1.put("token", userinfo.getToken());
				// Concatenation turns the index into text, for example 3 becomes "3".
				params1.put("background_img", position+"");
				ErrBean errbean;
				LoginEngine engine = new LoginEngine();
				// params[0] is the URL given to task.execute at the end of getinfos3.
				errbean = engine.getLmData(params[0], params1);
				if (errbean == null) {
					errbean = null;
				}
				return errbean;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean errbean1 = (ErrBean) result;
				if ("".equals(errbean1) || errbean1 == null) {
					Toast.makeText(ImageChoiceActivity.this, "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				} else {
					// err_type "0" counts as success. Any other value means the change was
					// refused, and the screen stays open for another pick.
					if (errbean1.getErr_type().equals("0")) {
						
						Toast.makeText(ImageChoiceActivity.this, "修改背景图片成功",
								Toast.LENGTH_SHORT).show();
						finish();
					} else{
						Toast.makeText(ImageChoiceActivity.this, "修改背景图片失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				// Runs on every outcome, after the toast is shown.
				if (loading != null) {
					loading.dismiss();
				}
			}

		};
		task.execute("https://api.example/api/main_interface.php");
	}

	@Override
	protected void onDestroy() {
		// Replaces the content view with the viewxml layout before the base class tears down the
		// activity.
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

	

}
