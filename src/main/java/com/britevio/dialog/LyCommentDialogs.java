/*
 * Rating dialog built from a message id and an item id rather than a leave-word bean. Star taps
 * set a zero-based score, and the submit button sends the score, comment, ids and stored token
 * through LoginEngine.getLmData on a background task while a loading dialog covers the wait. On
 * err "0" it dismisses itself and sends the handler a message with finish, the comment text and
 * the score. It also lowers the shared unread count in GlobalParams by one and broadcasts the new
 * value.
 */
package com.britevio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.bean.ErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MyLeaveWordBean;
import com.britevio.db.dao.UserDao;
import com.britevio.engine.LoginEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LyCommentDialogs extends Dialog implements
		android.view.View.OnClickListener {
	private ImageView di_iv1;
	private ImageView di_iv2;
	private ImageView di_iv3;
	private ImageView di_iv4;
	private ImageView di_iv5;
	private ImageView images[];
	private EditText di_et1;
	private Button di_bt1;
	private Button di_bt2;
	private LoadingDialog loading;

	private String message_id;
	private String q_id;
	private Context mContext;
	private String id;
	private Handler handler;

	public interface onPositiveClickListener {
		public void onPositiveClick(String msg);
	}

	private MyLeaveWordBean homeBean;
	private onPositiveClickListener mOnPositeClickListener;
	private String sb = "";

	public LyCommentDialogs(Context context, String message_id, String id,
			Handler handler) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		mContext = context;
		this.handler = handler;
		// message_id is sent under the message_id key, and id is sent under the q_id key by
		// getinfos.
		this.message_id = message_id;
		this.id = id;
		setContentView(R.layout.zq_comment_dialog);
		di_iv1 = (ImageView) findViewById(R.id.di_iv1);
		di_iv2 = (ImageView) findViewById(R.id.di_iv2);
		di_iv3 = (ImageView) findViewById(R.id.di_iv3);
		di_iv4 = (ImageView) findViewById(R.id.di_iv4);
		di_iv5 = (ImageView) findViewById(R.id.di_iv5);
		images = new ImageView[] { di_iv1, di_iv2, di_iv3, di_iv4, di_iv5 };
		di_et1 = (EditText) findViewById(R.id.di_et1);
		di_bt1 = (Button) findViewById(R.id.di_bt1);
		di_bt2 = (Button) findViewById(R.id.di_bt2);

		di_iv1.setOnClickListener(this);
		di_iv2.setOnClickListener(this);
		di_iv3.setOnClickListener(this);
		di_iv4.setOnClickListener(this);
		di_iv5.setOnClickListener(this);
		di_bt1.setOnClickListener(this);
		di_bt2.setOnClickListener(this);
	}

	public void setmOnPositeClickListener(
			onPositiveClickListener mOnPositeClickListener) {
		this.mOnPositeClickListener = mOnPositeClickListener;
	}

	public void getClean() {
		this.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.di_iv1:
			selection(0);
			break;
		case R.id.di_iv2:
			selection(1);
			break;
		case R.id.di_iv3:
			selection(2);
			break;
		case R.id.di_iv4:
			selection(3);
			break;
		case R.id.di_iv5:
			selection(4);
			break;
		case R.id.di_bt1:
			this.dismiss();
			break;
		case R.id.di_bt2:
			// The first argument arrives in getinfos as its id parameter, and that parameter is
			// what fills q_id in the request.
			getinfos(id, q_id);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取数据
	 * */
	private void getinfos(final String id, final String q_id) {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Created on the first submit and reused afterwards.
				if (loading == null) {
					loading = new LoadingDialog(mContext);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				Map<String, String> param = new HashMap<String, String>();
				UserDao dao = new UserDao(mContext);
				IHBUserInfo user = dao.findUserInfo();
				param.put("score", sb);
				param.put("comment", di_et1.getText().toString().trim());
				// _dc is the current time in milliseconds, so repeated submissions carry different
				// values.
				param.put("_dc", time.toString().trim());
				param.put("message_id", message_id);
				param.put("interface_type", "score_interface");
				param.put("token", user.getToken());
				param.put("q_id", id);
				LoginEngine engine = new LoginEngine();
				// params[0] is the endpoint passed to execute; a null return is shown as a server
				// access failure.
				ErrBean lmData = engine.getLmData(params[0], param);
				if (lmData == null) {
					lmData = null;
				}
				return lmData;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean resulte = (ErrBean) result;
				if (resulte != null) {
					String err = resulte.getErr();
					resulte.getErr_type();
					if (err.equals("0")) {
						Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT)
								.show();
						getClean();
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("finish", "0");
						// The comment and score are read again here on the UI thread so the
						// receiving screen can show what was posted.
						bundle.putString("message", di_et1.getText().toString().trim());
						bundle.putString("score", sb);
						msg.setData(bundle);
						handler.sendMessage(msg);
						// The unread count is stored as a string and is decremented only when it
						// is present, non-empty and not "0". Example: "3" is sent as score "2" in
						// a broadcast with action change and saved back as "2".
						String unread_message_count=GlobalParams.unread_message_count111;
						if(unread_message_count != null && !"".equals(unread_message_count) && !unread_message_count.equals("0")){
							Intent intent=new Intent();
							// Receivers registered for the action change get the new unread count
							// in the extra named score.
							intent.setAction("change");
							int unreadCount=Integer.parseInt(unread_message_count)-1;
							intent.putExtra("score", unreadCount+"");
							GlobalParams.unread_message_count111=(Integer.parseInt(unread_message_count)-1)+"";
							mContext.sendBroadcast(intent);
						}
					} else {
						Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mContext, "访问服务器失败，请检查网络是否正常！",
							Toast.LENGTH_SHORT).show();
				}
				// Hides the loading dialog whatever the outcome.
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	/**
	 * 
	 * 
	 * 星标的选择状态
	 * 
	 * @param num
	 */
	public void selection(int num) {
		// Example: selection(0) marks only the first star with star_unselet, turns the other four
		// to star_seleted, and sets sb to "0".
		for (int i = 0; i < images.length; i++) {
			if (i <= num) {
				images[i].setImageResource(R.drawable.star_unselet);
				sb = num + "";

			} else {
				images[i].setImageResource(R.drawable.star_seleted);

			}
		}
	}

}
