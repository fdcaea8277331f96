/*
 * Full-screen rating dialog for a leave-word item: five star images set a score, an edit box holds
 * the comment, one button closes the dialog and the other submits. Submitting runs an AsyncTask
 * that shows a loading dialog, reads the stored token through UserDao, and sends the score,
 * comment and the item's ids through LoginEngine.getLmData. It then reports the outcome with a
 * toast. On a server reply of err "0" it dismisses itself and sends the caller's handler a message
 * carrying finish=0.
 */
package com.britevio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.britevio.R;
import com.britevio.bean.ErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MyLeaveWordBean;
import com.britevio.db.dao.UserDao;
import com.britevio.engine.LoginEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LyCommentDialog extends Dialog implements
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
	private int unusedCount1=0;
	private int unusedCount2 = 0;
	private int unusedCount3 = 0;
	private int unusedCount4 = 0;
	private int unusedCount5 = 0;
	private Context mContext;
	private String q_id,id;
	private Handler handler;
	public interface onPositiveClickListener {
		public void onPositiveClick(String msg);
	}	
	private MyLeaveWordBean homeBean;
	private onPositiveClickListener mOnPositeClickListener;
	private String sb = "";

	public LyCommentDialog(Context context,MyLeaveWordBean homeBean,Handler handler) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		mContext=context;
		this.handler=handler;
		// Only the item's id and q_id are kept from homeBean; they become message_id and q_id in
		// the submitted request.
		id=homeBean.getId();
		q_id=homeBean.getQ_id();
		setContentView(R.layout.zq_comment_dialog);
		di_iv1 = (ImageView) findViewById(R.id.di_iv1);
		di_iv2 = (ImageView) findViewById(R.id.di_iv2);
		di_iv3 = (ImageView) findViewById(R.id.di_iv3);
		di_iv4 = (ImageView) findViewById(R.id.di_iv4);
		di_iv5 = (ImageView) findViewById(R.id.di_iv5);
		images = new ImageView[] { di_iv1, di_iv2, di_iv3,
				di_iv4, di_iv5 };
		di_et1=(EditText) findViewById(R.id.di_et1);
		di_bt1=(Button) findViewById(R.id.di_bt1);
		di_bt2=(Button) findViewById(R.id.di_bt2);
		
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
		// Star n maps to selection(n-1), so the score sent is the zero-based index of the last
		// tapped star.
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
			// Submitting before any star is tapped sends the initial empty value of sb as the
			// score.
			getinfos(id,q_id);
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
				// The loading dialog is created once and reused by later submissions from this
				// dialog.
				if (loading == null) {
					loading = new LoadingDialog(mContext);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date date=new Date();
				Long time=date.getTime();
				Map<String, String> param = new HashMap<String, String>();
				UserDao dao=new UserDao(mContext);
				IHBUserInfo user=dao.findUserInfo();
				param.put("score", sb);
				param.put("comment", di_et1.getText().toString().trim());
				// _dc carries the current time in milliseconds, which gives each request a
				// distinct parameter value.
				param.put("_dc", time.toString().trim());
				param.put("message_id", id);
				param.put("interface_type", "score_interface");
				param.put("token", user.getToken());
				param.put("q_id", q_id);
				LoginEngine engine = new LoginEngine();
				// params[0] is the endpoint URL given to execute below; a null result is treated
				// as a network failure in onPostExecute.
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
					String err=resulte.getErr();
					resulte.getErr_type();
					// Any err value other than "0" is reported as a failed comment, and the dialog
					// stays open so the user can retry.
					if(err.equals("0")){
						Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
						getClean();
						Message msg=new Message();
						Bundle bundle=new Bundle();
						bundle.putString("finish", "0");
						msg.setData(bundle);
						handler.sendMessage(msg);
					}else{
						Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
					}	
				} else {
					Toast.makeText(mContext, "访问服务器失败，请检查网络是否正常！",
							Toast.LENGTH_SHORT).show();
				}
				// Runs on every branch, so the loading dialog is hidden on success, refusal and
				// network failure alike.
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
		// Example: selection(2) gives images 0 to 2 the star_unselet drawable, gives images 3 and
		// 4 star_seleted, and sets sb to "2". A later tap on a lower star resets the higher stars.
		for (int i = 0; i < images.length; i++) {
			if (i <= num) {
				images[i].setImageResource(R.drawable.star_unselet);
				sb = num+"";
				
			} else {
				images[i].setImageResource(R.drawable.star_seleted);

			}
		}
	}

}
