/*
 * An Android screen for editing two yes/no study-status answers: whether the user has an offer and
 * whether they have a COE (sent as e_visa). Starting values come from intent extras as codes and
 * are shown as 是/否 labels. Tapping a row opens a list dialog, and this activity handles the choice
 * through onItemClick. Submitting reads the labels back, turns them into codes and posts them from
 * an AsyncTask. On success it returns the labels to the caller with result code 103. clickWho and
 * isFirst carry state from opening a dialog to handling its choice.
 */
package com.britevio.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.ErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.dialog.SimpleListDialog;
import com.britevio.dialog.adapter.SimpleListDialogAdapter;
import com.britevio.engine.LoginEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料三
 */
public class PersonalDataItem3Activity extends BaseAcitivity implements SimpleListDialog.onSimpleListItemClickListener{

	private RelativeLayout rel_offer,rel_coe;
	private TextView btn_back,zq_lm_send21;
	
	/**
	 * Both dialogs report to the same onItemClick, so this field records which row opened the
	 * dialog: 10 for offer, 11 for COE.
	 */
	private int clickWho = 0;
	
	private String offer,e_visa;
	private TextView tv_offer,tv_coe;
	private String[] job1_contents1 = {"是","否"};	 //是否有Offer
	/**
	 * These are the COE choices when the offer is not 是, so only 否 can be picked for COE without
	 * an offer.
	 */
	private String[] job1_contents2 = {"否"};	
	/**
	 * This records which array the COE dialog was built from, so the clicked position is read from
	 * that same array.
	 */
	private boolean isFirst = true;
	private LoadingDialog loading;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.personaldata_item3_activity);
		
		// The extras are read here, before init() turns them into labels: "0" becomes 否 and any
		// other value becomes 是.
		offer = getIntent().getStringExtra("offer");
		e_visa = getIntent().getStringExtra("e_visa");
	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		zq_lm_send21 = (TextView) findViewById(R.id.zq_lm_send21);
		
		rel_offer = (RelativeLayout) findViewById(R.id.rel_offer);
		rel_offer.setOnClickListener(this);
		
		rel_coe = (RelativeLayout) findViewById(R.id.rel_coe);
		rel_coe.setOnClickListener(this);
		
		tv_offer = (TextView) findViewById(R.id.tv_offer);
		tv_coe = (TextView) findViewById(R.id.tv_coe);
		
		if(offer.equals("0")){
			tv_offer.setText("否");
		}else{
			tv_offer.setText("是");
		}
		
		if(e_visa.equals("0")){
			tv_coe.setText("否");
		}else{
			tv_coe.setText("是");
		}
		
		/*返回*/
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/*提交*/
		zq_lm_send21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getinfos3();
			}
		});
	}

	/**
	 * 更新个人资料3
	 */
	private void getinfos3() {
		new AsyncTask<String, Void, Object>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(loading==null){
					loading = new LoadingDialog(PersonalDataItem3Activity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			};
			@Override
			protected Object doInBackground(String... params) {
				//向服务器发送请求
				UserDao dao = new UserDao(PersonalDataItem3Activity.this);
				IHBUserInfo ihbUserInfo = dao.findUserInfo();
				Map<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("interface_type","update_personal_info");
				hashMap.put("token", ihbUserInfo.getToken()); // 用户token
				// Each label is mapped back to a code, 是 to "1" and 否 to "0"; any other text
				// leaves the value null.
				String ve = null;
				String isoffer = tv_offer.getText().toString().trim();
				if(isoffer.equals("是")){
					ve = "1";
				}else if(isoffer.equals("否")){
					ve = "0";
				}
				String isCoe = tv_coe.getText().toString().trim();
				String isvisa = null;
				if(isCoe.equals("是")){
					isvisa = "1";
				}else if(isCoe.equals("否")){
					isvisa = "0";
				}
				hashMap.put("offer", ve);
				hashMap.put("e_visa", isvisa);
				// visa is always sent as "0", and the result intent below reports it as 否 to
				// match.
				hashMap.put("visa", "0");
				LoginEngine engine = new LoginEngine();
				// params[0] is the URL passed to execute().
				ErrBean data = engine.getLmData(params[0], hashMap);
				if (data == null) {
					data = null;
				}
				return data;
			}
			
			protected void onPostExecute(Object result) {
				ErrBean lmData = (ErrBean) result;
				// A null result means the request got no usable reply, and err_type "0" means the
				// server accepted the update.
				if (!"".equals(lmData)&&lmData!=null) {
					if(lmData.getErr_type().equals("0")){
						Toast.makeText(PersonalDataItem3Activity.this, "编辑留学状态成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(PersonalDataItem3Activity.this,PersonalDataActivity.class);
						// The caller gets display labels (是/否) here, not the "1"/"0" codes that
						// were sent to the server.
						intent.putExtra("offer", tv_offer.getText().toString().trim());
						intent.putExtra("visa", "否");
						intent.putExtra("e_visa", tv_coe.getText().toString().trim());
						setResult(103, intent);
						finish();
					}else{
						Toast.makeText(PersonalDataItem3Activity.this, "编辑留学状态失败", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(PersonalDataItem3Activity.this, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				// The loading dialog is dismissed on success, on rejection and on a failed request
				// alike.
				if(loading!=null){
					loading.dismiss();
				}
			}
			
		}.execute("https://www.service.example/api/main_interface.php");
	}

	
	
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.rel_offer: //offer资料
			clickWho = 10;
			final SimpleListDialog mSimpleListDialog10 = new SimpleListDialog(
					PersonalDataItem3Activity.this);
			mSimpleListDialog10.setTitle("请选择是否有Offer");
			mSimpleListDialog10.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog10.setAdapter(new SimpleListDialogAdapter(	
					PersonalDataItem3Activity.this, job1_contents1));
			mSimpleListDialog10.setOnSimpleListItemClickListener(this);
			mSimpleListDialog10.show();
			break;
		case R.id.rel_coe: //签证资料
			clickWho = 11;
			final SimpleListDialog mSimpleListDialog11 = new SimpleListDialog(
					PersonalDataItem3Activity.this);
			mSimpleListDialog11.setTitle("请选择是否有Coe");
			mSimpleListDialog11.setTitleLineVisibility(View.VISIBLE);
			
			
			String offer1 = tv_offer.getText().toString().trim();
			// The offer label decides the COE choices. For example, with offer 否, position 0 in
			// the dialog maps to job1_contents2[0], which is 否.
			if(offer1!=null&&!"".equals(offer1)){
				if(offer1.equals("是")){
					isFirst = true;
					mSimpleListDialog11.setAdapter(new SimpleListDialogAdapter(	
							PersonalDataItem3Activity.this, job1_contents1));
				}else{
					isFirst = false;
					mSimpleListDialog11.setAdapter(new SimpleListDialogAdapter(
							PersonalDataItem3Activity.this, job1_contents2));
					
				}
			}
			
			mSimpleListDialog11.setOnSimpleListItemClickListener(this);
			mSimpleListDialog11.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(int position) {
		switch (clickWho) {
		case 10: //offer资料
			tv_offer.setText(job1_contents1[position]);
			// Choosing 否 for the offer also resets COE to 否, so COE cannot stay 是 without an
			// offer.
			if(job1_contents1[position].equals("否")){
				tv_coe.setText("否");
			}
			break;		
		case 11: //coe签证资料
			// position indexes whichever array the dialog was shown with; isFirst picks that same
			// array here.
			if(isFirst){
				tv_coe.setText(job1_contents1[position]);
			}else{
				tv_coe.setText(job1_contents2[position]);
			}
			break;	
		}
	}
	
	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

}
