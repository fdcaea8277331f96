/*
 * Search screen. init binds the search field, the clear and cancel controls, the search button and
 * seven text entries, all sharing this activity as click listener. onClickEvent empties the field
 * for the clear icon and closes the screen for cancel. getinfos posts a search_list request with a
 * keyword and paging values to the shared endpoint, using the token from the stored user row.
 */
package com.britevio.activity.ly;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.BASIformationBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseAcitivity
{
	private TextView tv_cancel, tv_first, tv_second, tv_third, tv_forth,
			tv_fif, tv_six, tv_seven;
	private EditText et_search;
	private ImageView iv_clean;
	private Button btn_search;
	private LoadingDialog loading;
	
	@Override
	public void setContentLayout()
	{
		this.setContentView(R.layout.activity_search);
	}
	
	@Override
	public void init()
	{
		et_search = (EditText) findViewById(R.id.et_search);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		iv_clean = (ImageView) findViewById(R.id.iv_clean);
		iv_clean.setOnClickListener(this);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_first = (TextView) findViewById(R.id.tv_first);
		tv_first.setOnClickListener(this);
		tv_second = (TextView) findViewById(R.id.tv_second);
		tv_second.setOnClickListener(this);
		tv_third = (TextView) findViewById(R.id.tv_third);
		tv_third.setOnClickListener(this);
		tv_forth = (TextView) findViewById(R.id.tv_forth);
		tv_forth.setOnClickListener(this);
		tv_fif = (TextView) findViewById(R.id.tv_fif);
		tv_fif.setOnClickListener(this);
		tv_six = (TextView) findViewById(R.id.tv_six);
		tv_six.setOnClickListener(this);
		tv_seven = (TextView) findViewById(R.id.tv_seven);
		tv_seven.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v)
	{
		switch (v.getId())
		{
			// Only the clear icon and cancel have cases here, so any other registered view falls
			// through with no action.
			case R.id.iv_clean:
				et_search.setText("");
				break;
			case R.id.tv_cancel:
				finish();
				break;
		}
		
	}
	
	/**
	 * keyword, start and Length are forwarded unchanged as the keyword, start and length fields.
	 * They are final so the anonymous task can capture them.
	 */
	private void getinfos(final String start,final String Length,final String keyword)
	{
		new MyHttpTask<String>(){
			protected void onPreExecute() {
				// Unlike the profile screens, the dialog is reused and shown again on every call,
				// not only the first.
				if(loading==null){
					loading=new LoadingDialog(SearchActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			};

			@Override
			protected List<BASIformationBean> doInBackground(String... params){
				UserDao dao=new UserDao(SearchActivity.this);
				IHBUserInfo ihbUserInfo=dao.findUserInfo();
				Map<String, String> map=new HashMap<String,String>();
				map.put("interface_type", "search_list");
				// Throws if findUserInfo finds no stored user, since getToken is then called on
				// null.
				map.put("token", ihbUserInfo.getToken());
				map.put("keyword", keyword);
				map.put("start", start);
				map.put("length", Length);
				LoginEngine engine=new LoginEngine();
				List<BASIformationBean> lists =engine.getBASinforData(params[0],map);
				// A null list from the engine is returned as null.
				if(lists==null){
					return null;
				}
				return lists;
			};

			@Override
			protected void onPostExecute(Object result){

			};
		}.execute("https://www.app.example/api/main_interface.php");
	}
}
