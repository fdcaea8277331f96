/*
 * Adds, views or edits a reply template, then sends its content as a reply to a message. The
 * intent's "type" picks the mode: "0" adds a template, "1" only shows one, and any other value
 * edits the template with the given id. Adding and editing first call template_modify, with type 3
 * or 2, and chain into getinfos2 only on success; viewing posts the reply directly. All three
 * tasks read title and content straight from the edit boxes and share one lazily created loading
 * dialog. A successful reply closes the screen.
 */
package com.britevio.activity.ly;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.ErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AddMouldActivity extends BaseAcitivity {

	private TextView topbar_title, btn_back, tv_send, tv_titleNum,
			tv_contentNum;
	private ImageView iv_delete, iv_delete2;
	/**
	 * Title limit, used both as the input filter length and to compute the remaining count shown
	 * in tv_titleNum.
	 */
	private int MAXINPUTCOUNT1 = 14;
	/**
	 * Content limit, used the same way for tv_contentNum.
	 */
	private int MAXINPUTCOUNT2 = 200;
	private EditText et_title, et_content;
	/**
	 * Intent extras read in setContentLayout; id is read only in edit mode.
	 */
	private String type, id, content, content2, title, message_ids, locations,
			q_id;
	private LoadingDialog loading;
	/**
	 * Starts empty so the reply always carries a location value; it is replaced by the "locations"
	 * extra when that is non-empty.
	 */
	private String location = "";

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_addmould);
		content = getIntent().getStringExtra("content");
		// type must be present, because init and onClickEvent both call equals on it.
		type = getIntent().getStringExtra("type");
		message_ids = getIntent().getStringExtra("message_ids");
		locations = getIntent().getStringExtra("locations");
		q_id = getIntent().getStringExtra("q_id");
	}

	@Override
	public void init() {
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(this);
		iv_delete2 = (ImageView) findViewById(R.id.iv_delete2);
		iv_delete2.setOnClickListener(this);
		tv_titleNum = (TextView) findViewById(R.id.tv_titleNum);
		tv_contentNum = (TextView) findViewById(R.id.tv_contentNum);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		// Add mode prefills the content from the "msg" extra and leaves both counters unset until
		// the first edit.
		if (type.equals("0")) {
			topbar_title.setText("添加模板");
			tv_send.setText("添加并回复");
			String msg = getIntent().getStringExtra("msg");
			et_content.setText(msg);
		} else if (type.equals("1")) {
			topbar_title.setText("查看模板");
			tv_send.setText("回复");
			et_content.setText(content);
			title = getIntent().getStringExtra("title");
			if (!("").equals(title) && title != null) {
				et_title.setText(title);
				// Remaining characters, e.g. a 5-character title shows 14 - 5 = 9.
				tv_titleNum.setText((MAXINPUTCOUNT1 - title.length()) + "");
			}
			// The "content" extra is read again here; a non-empty value also fills the
			// remaining-count label.
			content2 = getIntent().getStringExtra("content");
			if (!("").equals(content2) && content2 != null) {
				et_content.setText(content2);
				tv_contentNum.setText((MAXINPUTCOUNT2 - content2.length()) + "");
			}
		} else {
			id = getIntent().getStringExtra("id");
			topbar_title.setText("修改模板");
			tv_send.setText("修改并回复");
			et_content.setText(content);
			title = getIntent().getStringExtra("title");
			if (!("").equals(title) && title != null) {
				et_title.setText(title);
				tv_titleNum.setText((MAXINPUTCOUNT1 - title.length()) + "");
			}

			content2 = getIntent().getStringExtra("content");
			if (!("").equals(content2) && content2 != null) {
				et_content.setText(content2);
				tv_contentNum.setText((MAXINPUTCOUNT2 - content2.length()) + "");
			}

		}
		// Limits typed titles to 14 characters; the watcher below refreshes the counter after each
		// change.
		InputFilter[] ft = { new InputFilter.LengthFilter(MAXINPUTCOUNT1) };
		et_title.setFilters(ft);
		et_title.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputed from the whole text after every edit, so pasting or deleting several
				// characters at once is counted correctly.
				tv_titleNum.setText((MAXINPUTCOUNT1 - s.toString().length())
						+ "");
			}
		});
		InputFilter[] ft2 = { new InputFilter.LengthFilter(MAXINPUTCOUNT2) };
		et_content.setFilters(ft2);
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// For example, 37 characters of content leaves 200 - 37 = 163.
				tv_contentNum.setText((MAXINPUTCOUNT2 - s.toString().length())
						+ "");
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.tv_send:
			// A missing or empty locations extra keeps location as the empty string.
			if (locations != null && !("").equals(locations)) {
				location = locations;
			}
			if (type.equals("0")) {
				// Only add mode rejects empty fields; view and edit modes send whatever the boxes
				// contain.
				if (et_title.getText().toString().equals("")
						|| et_content.getText().toString().equals("")) {
					// 显示
					Toast.makeText(AddMouldActivity.this, "标题和内容都不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					getinfos();
				}
			} else if (type.equals("1")) {
				getinfos2(message_ids, location, q_id);
			} else {
				// Edit mode passes the template id; the task itself reads title and content from
				// the boxes.
				getinfos3(id, content2, title);
			}
			break;
		case R.id.iv_delete:
			et_title.setText("");
			break;
		case R.id.iv_delete2:
			et_content.setText("");
			break;

		}
	}

	/**
	 * Creates a template (type 3) from the trimmed boxes and, on success, hands off to getinfos2
	 * to send the reply.
	 */
	private void getinfos() {
		new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(AddMouldActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected ErrBean doInBackground(String... params) {
				UserDao userDao = new UserDao(AddMouldActivity.this);
				IHBUserInfo imuser = userDao.findUserInfo();
				ErrBean errBean = null;
				Map<String, String> params1 = new HashMap<String, String>();
				// The token comes from the locally stored user record.
				params1.put("token", imuser.getToken());
				params1.put("interface_type", "template_modify");
				params1.put("type", "3");
				params1.put("content", et_content.getText().toString().trim());
				params1.put("title", et_title.getText().toString().trim());
				LoginEngine loginEngine = new LoginEngine();
				errBean = loginEngine.getLmData(params[0], params1);
				return errBean;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean errBean = (ErrBean) result;
				if (errBean != null) {
					String errType = errBean.getErr_type();
					if (errType.equals("0")) {
						Toast.makeText(getApplicationContext(), "添加成功",
								Toast.LENGTH_SHORT).show();
						// Returning here skips the dismiss below: getinfos2 reuses the same dialog
						// and dismisses it when the reply finishes.
						getinfos2(message_ids, location, q_id);
						return;
					} else {
						Toast.makeText(getApplicationContext(), "发送失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				if (loading != null) {
					loading.dismiss();
				}
			}

		}.execute("https://www.server.example/api/main_interface.php");
	}

	/**
	 * Posts the content box as the reply to message_id, passing location and q_id through; success
	 * closes the screen, and failure keeps it open for another try.
	 */
	private void getinfos2(final String message_id, final String location,
			final String q_id) {
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(AddMouldActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected ErrBean doInBackground(String... params) {
				Date date = new Date();
				// Current time in milliseconds, sent as the _dc parameter.
				Long d = date.getTime(); // 当前时间
				UserDao userDao = new UserDao(AddMouldActivity.this);
				IHBUserInfo imuser = userDao.findUserInfo();
				ErrBean errBean = null;
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", imuser.getToken());
				params1.put("_dc", d.toString().trim());
				params1.put("interface_type", "reply");
				params1.put("message_id", message_id);
				params1.put("reply_content", et_content.getText().toString()
						.trim());
				params1.put("location", location);
				params1.put("q_id", q_id);
				LoginEngine loginEngine = new LoginEngine();
				errBean = loginEngine.getLmData(params[0], params1);
				return errBean;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean errBean = (ErrBean) result;
				if (errBean != null) {
					String errType = errBean.getErr_type();
					if (errType.equals("0")) {
						Toast.makeText(AddMouldActivity.this, "发送成功",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(AddMouldActivity.this, "发送失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(AddMouldActivity.this, "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				if (loading != null) {
					loading.dismiss();
				}
			}

		}.execute("https://www.server.example/api/main_interface.php");
	}

	/**
	 * Updates the existing template (type 2) identified by id with the current boxes, then sends
	 * the reply the same way as after adding.
	 */
	private void getinfos3(final String id, final String content,
			final String title) {
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(AddMouldActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected ErrBean doInBackground(String... params) {
				UserDao userDao = new UserDao(AddMouldActivity.this);
				IHBUserInfo imuser = userDao.findUserInfo();
				ErrBean errBean = null;
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", imuser.getToken());
				params1.put("interface_type", "template_modify");
				params1.put("type", "2");
				params1.put("id", id);
				params1.put("title", et_title.getText().toString().trim());
				params1.put("content", et_content.getText().toString().trim());
				LoginEngine loginEngine = new LoginEngine();
				errBean = loginEngine.getLmData(params[0], params1);
				return errBean;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean errBean = (ErrBean) result;
				if (errBean != null) {
					String errType = errBean.getErr_type();
					if (errType.equals("0")) {
						Toast.makeText(AddMouldActivity.this, "修改成功",
								Toast.LENGTH_SHORT).show();
						// Same hand-off as in getinfos: the dialog stays up until the reply task
						// dismisses it.
						getinfos2(message_ids, location, q_id);
						return;
					} else {
						Toast.makeText(AddMouldActivity.this, "修改失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(AddMouldActivity.this, "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				// Reached only on the failure paths, since success returns early.
				if (loading != null) {
					loading.dismiss();
				}
			}

		}.execute("https://www.server.example/api/main_interface.php");
	}

}
