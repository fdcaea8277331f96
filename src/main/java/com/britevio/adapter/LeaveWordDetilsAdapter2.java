/*
 * A list adapter that renders message-detail rows (question content, time, answer, comment,
 * location, star rating) and gives each row an inline reply editor. Each row's layout is chosen by
 * its bean's c_type and reply flag, and draft text is written back into the bean through a
 * TextWatcher so a recycled view can restore it. Confirm clicks and editor focus loss post
 * Messages to the first Handler; a successful reply posts to the second Handler and lowers the
 * global unread count. The quick-reply control downloads templates into a list dialog whose rows
 * open AddMouldActivity or delete a template through a further request.
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.activity.ly.AddMouldActivity;
import com.britevio.bean.ErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.LeaveWordDetailBean;
import com.britevio.bean.MoudleBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.dialog.SimpleListImitateIosDialog;
import com.britevio.dialog.adapter.SimpleListDialogAdapter;
import com.britevio.engine.LoginEngine;
import com.britevio.ui.imitateioslistview.SwipeMenu;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveWordDetilsAdapter2 extends BaseAdapter {
	private Context mcontext;
	private List<LeaveWordDetailBean> mDataList;
	private LoadingDialog loading;
	/**
	 * Overwritten by every getView bind and by the click handlers, so it holds whichever row was
	 * last bound or clicked, not one fixed row.
	 */
	private LeaveWordDetailBean myleavword;
	private Handler handler;
	private Handler handler2;
	/**
	 * Set by the send click just before getinfos starts; the background task and onPostExecute
	 * both read it from here rather than from a parameter.
	 */
	private String reply_content;
	private String locations;
	private SimpleListImitateIosDialog dialog200;
	/**
	 * Set only by a confirm-button click, so it stays null until one happens; it is forwarded to
	 * AddMouldActivity from the add-template click and from both template-dialog actions.
	 */
	private String message_ids;
	private String q_id;
	/**
	 * Templates from the most recent quick-reply download; dialog callbacks index it by the
	 * clicked dialog position.
	 */
	private List<MoudleBean> lmDatass;
	private SimpleListDialogAdapter myAdapter;
	private String content;
	/**
	 * A single flag shared by all rows, toggled on each confirm click whatever the row, so the
	 * first click sends false.
	 */
	private boolean isOpean = true;
	/**
	 * Template titles shown in the dialog, cleared and refilled on each download in the same order
	 * as lmDatass.
	 */
	private List<String> datas = new ArrayList<String>();
	private int clickWho = 0;

	/**
	 * The list is kept by reference, so drafts written into its beans are visible to the caller;
	 * handler receives confirm and focus events, handler2 receives successful replies, and
	 * locations and q_id are sent with replies and template screens.
	 */
	public LeaveWordDetilsAdapter2(Context mcontext,
			ArrayList<LeaveWordDetailBean> mDataList2, Handler handler,
			Handler handler2, String locations, String q_id) {
		this.mcontext = mcontext;
		this.mDataList = mDataList2;
		this.handler = handler;
		this.handler2 = handler2;
		this.locations = locations;
		this.q_id = q_id;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		View view;
		// Standard holder recycling: a reused view carries its ViewHolder in its tag, and a new
		// view is inflated and its children looked up once.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(mcontext, R.layout.item_leaveworddetilss, null);
			holder = new ViewHolder();
			holder.tv_content = (TextView) view
					.findViewById(R.id.tv_content99);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time99);
			holder.tv_answer = (TextView) view
					.findViewById(R.id.tv_answer99);
			holder.tv_comment = (TextView) view.findViewById(R.id.tv_comment99);
			holder.tv_location = (TextView) view.findViewById(R.id.tv_location99);
			holder.iv_location = (ImageView) view.findViewById(R.id.iv_location99);
			holder.lay_answer = (LinearLayout) view
					.findViewById(R.id.lay_answer);
			holder.lay_comment = (LinearLayout) view.findViewById(R.id.lay_comment99);
			holder.lay_replay = (LinearLayout) view.findViewById(R.id.lay_replay2);
			holder.ll_q = (LinearLayout) view.findViewById(R.id.ll_q);
			holder.btn_confirm99 = (Button) view.findViewById(R.id.btn_confirm99);
			holder.btn_send = (Button) view.findViewById(R.id.btn_send);
			holder.et_replay = (EditText) view.findViewById(R.id.et_replay);
			holder.lay_mouldchoice = (LinearLayout) view.findViewById(R.id.lay_mouldchoice);
			holder.lay_addmould = (LinearLayout) view.findViewById(R.id.lay_addmould);
			holder.iv_star1 = (ImageView) view.findViewById(R.id.iv_star1);
			holder.iv_star2 = (ImageView) view.findViewById(R.id.iv_star2);
			holder.iv_star3 = (ImageView) view.findViewById(R.id.iv_star3);
			holder.iv_star4 = (ImageView) view.findViewById(R.id.iv_star4);
			holder.iv_star5 = (ImageView) view.findViewById(R.id.iv_star5);
			holder.lay_stars = (LinearLayout) view.findViewById(R.id.lay_stars);
			view.setTag(holder);

		}
		if (mDataList != null) {
			myleavword = mDataList.get(position);
			String c_type = myleavword.getC_type();
			// c_type "1" shows the question with the confirm button, "2" adds the answer and hides
			// the button, "3" also shows the comment; any other value keeps whatever visibility
			// the recycled view had.
			if ("1".equals(c_type)) {
				holder.ll_q.setVisibility(View.VISIBLE);
				holder.lay_answer.setVisibility(View.GONE);
				holder.lay_comment.setVisibility(View.GONE);
				holder.btn_confirm99.setVisibility(View.VISIBLE);
			} else if  ("2".equals(c_type)) {
				holder.ll_q.setVisibility(View.VISIBLE);
				holder.lay_answer.setVisibility(View.VISIBLE);
				holder.lay_comment.setVisibility(View.GONE);
				holder.btn_confirm99.setVisibility(View.GONE);
			} else if  ("3".equals(c_type)) {
				holder.ll_q.setVisibility(View.VISIBLE);
				holder.lay_answer.setVisibility(View.VISIBLE);
				holder.lay_comment.setVisibility(View.VISIBLE);
				holder.btn_confirm99.setVisibility(View.GONE);
			}
			
			String content = myleavword.getContent();
			// Empty or null content leaves tv_content with the text a recycled view already held;
			// the same applies to time and answer below.
			if (!"".equals(content) && content != null) {
				holder.tv_content.setText(content);
			}
			String time = myleavword.getContent_time();
			if (!"".equals(time) && time != null) {
				// Drops the first two characters and keeps the next fourteen, so a value shaped
				// "yyyy-MM-dd HH:mm:ss" displays as "yy-MM-dd HH:mm"; a string shorter than 16
				// characters throws StringIndexOutOfBoundsException.
				holder.tv_time.setText(time.substring(2, 16));
			}
			// The previous bind's watcher must be removed before setText, otherwise setText would
			// fire it, clearing every draft and writing this text into the old row's bean.
			if (holder.et_replay.getTag() instanceof TextWatcher) {
				holder.et_replay.removeTextChangedListener((TextWatcher) holder.et_replay.getTag());
			}
			String ed_text = myleavword.getEd_text();
			if (!"".equals(ed_text) && ed_text != null) {
				holder.et_replay.setText(ed_text);
			} else {
				holder.et_replay.setText("");
			}
			String answer = myleavword.getAnswer();
			if (!"".equals(answer) && answer != null) {
				holder.tv_answer.setText(answer);
			}
			String comment = myleavword.getComment();
			if (!"".equals(comment) && comment != null) {
				holder.tv_comment.setVisibility(View.VISIBLE);
				holder.tv_comment.setText(comment);
			} else {
				holder.tv_comment.setVisibility(View.GONE);
			}

			
			
			String mylocation = myleavword.getLocation();
			if (!"".equals(mylocation) && mylocation != null) {
				holder.tv_location.setText(mylocation);
				holder.tv_location.setVisibility(View.VISIBLE);
				holder.iv_location.setVisibility(View.VISIBLE);
			} else {
				holder.tv_location.setVisibility(View.GONE);
				holder.iv_location.setVisibility(View.GONE);
			}
			String score = myleavword.getScore();
			if (!"".equals(score) && score != null) {
				holder.lay_stars.setVisibility(View.VISIBLE);
				// Non-numeric text throws NumberFormatException; the number of stars shown is
				// score + 1, e.g. 2 shows three stars, and values outside 0–4 leave the stars as
				// the recycled view had them.
				int i = Integer.parseInt(score);
				switch (i) {
				case 0:
					holder.iv_star1.setVisibility(View.VISIBLE);
					holder.iv_star2.setVisibility(View.GONE);
					holder.iv_star3.setVisibility(View.GONE);
					holder.iv_star4.setVisibility(View.GONE);
					holder.iv_star5.setVisibility(View.GONE);
					break;
				case 1:
					holder.iv_star1.setVisibility(View.VISIBLE);
					holder.iv_star2.setVisibility(View.VISIBLE);
					holder.iv_star3.setVisibility(View.GONE);
					holder.iv_star4.setVisibility(View.GONE);
					holder.iv_star5.setVisibility(View.GONE);
					break;
				case 2:
					holder.iv_star1.setVisibility(View.VISIBLE);
					holder.iv_star2.setVisibility(View.VISIBLE);
					holder.iv_star3.setVisibility(View.VISIBLE);
					holder.iv_star4.setVisibility(View.GONE);
					holder.iv_star5.setVisibility(View.GONE);
					break;
				case 3:
					holder.iv_star1.setVisibility(View.VISIBLE);
					holder.iv_star2.setVisibility(View.VISIBLE);
					holder.iv_star3.setVisibility(View.VISIBLE);
					holder.iv_star4.setVisibility(View.VISIBLE);
					holder.iv_star5.setVisibility(View.GONE);
					break;
				case 4:
					holder.iv_star1.setVisibility(View.VISIBLE);
					holder.iv_star2.setVisibility(View.VISIBLE);
					holder.iv_star3.setVisibility(View.VISIBLE);
					holder.iv_star4.setVisibility(View.VISIBLE);
					holder.iv_star5.setVisibility(View.VISIBLE);
					break;
				}
			} else {
				holder.lay_stars.setVisibility(View.GONE);
			}
			
			// The bean's reply flag alone decides whether the inline reply panel is shown.
			boolean boo = myleavword.isReply();
			if (boo) {
				holder.lay_replay.setVisibility(View.VISIBLE);
			} else {
				holder.lay_replay.setVisibility(View.GONE);
			}
			String btn_name = myleavword.getBtn_name();
			if (!"".equals(btn_name) && btn_name != null) {
				holder.btn_confirm99.setText(btn_name);
			}
			
			
		}
		// Listeners are reassigned on every bind so they capture this call's position and holder
		// instead of a recycled row's.
		holder.btn_confirm99.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records the clicked message id for later template screens, toggles the shared
				// flag, clears every row's draft, then posts istype "0" with the position and
				// flag.
				message_ids = mDataList.get(position).getMessage_id();
				isOpean = !isOpean;
				myleavword = mDataList.get(position);
				for (int i = 0; i < mDataList.size(); i++) {
					mDataList.get(i).setEd_text("");
				}
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("position", position);
				data.putBoolean("isOpean", isOpean);
				data.putString("istype", "0");
				msg.setData(data);
				handler.sendMessage(msg);
			}
		});

		// -----发送回复
		holder.btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myleavword = mDataList.get(position);
				String message_id = myleavword.getMessage_id();
				// A row without a message id ignores the send click entirely.
				if ("".equals(message_id) || message_id == null) {

				} else {
					reply_content = holder.et_replay.getText()
							.toString().trim();
					// 回复内容不为空时开始发送操作
					if ("".equals(reply_content)) {
						Toast.makeText(mcontext,
								"回复内容不能为空",Toast.LENGTH_SHORT)
								.show();
					} else {
						// The editor is passed so it can be cleared once the server accepts the
						// reply.
						getinfos(message_id, locations, position,
								holder.et_replay);
					}
				}
			}
		});

		// ----快速回复
		holder.lay_mouldchoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getinfos2();
			}
		});
		// ---添加模板
		holder.lay_addmould.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the template editor in mode "0", passing the trimmed editor text both as
				// content and as msg, with an empty title.
				Intent intent = new Intent(mcontext, AddMouldActivity.class);
				intent.putExtra("content",holder.et_replay.getText().toString().trim());
				intent.putExtra("title", "");
				intent.putExtra("locations", locations);
				intent.putExtra("message_ids", message_ids);
				intent.putExtra("q_id", q_id);
				intent.putExtra("type", "0");
				String msg = holder.et_replay.getText().toString().trim();
				intent.putExtra("msg", msg);
				mcontext.startActivity(intent);
			}
		});
		// Only losing focus posts a message (istype "1" with the position); gaining focus does
		// nothing.
		holder.et_replay.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

				} else {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("position", position);
					data.putString("istype", "1");
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		});
		
		TextWatcher replayWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Clearing every bean's draft before each change, then storing the new text on
				// this row in afterTextChanged, means at most one row holds a draft at a time.
				for (int i = 0; i < mDataList.size(); i++) {
					mDataList.get(i).setEd_text("");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				String s1 = s.toString();
				mDataList.get(position).setEd_text(s1);
			}

		};
		// Keeping the watcher in the editor's tag lets the next bind of this view find and remove
		// it.
		holder.et_replay.setTag(replayWatcher);
		holder.et_replay.addTextChangedListener(replayWatcher);


		return view;
	}
	/**
	 * 发送回复的网络请求方法
	 */
	private void getinfos(final String message_id, final String location, final int position,
			final EditText et_replay) {
		// Sends the reply: the shared loading dialog is created once and reused by all three
		// request methods, the request runs off the UI thread, and the result is handled on the UI
		// thread.
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(mcontext);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected ErrBean doInBackground(String... params) {
				// The current time in epoch milliseconds is sent as _dc with every reply request.
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(mcontext);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken());
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "reply");
				params1.put("message_id", message_id);
				params1.put("reply_content", reply_content);
				params1.put("location", location);
				params1.put("q_id", q_id);
				
				new LoginEngine();
				// A null result here is treated in onPostExecute as a server access failure.
				ErrBean lmData = LoginEngine.getLmData(params[0], params1);
				if (lmData == null) {
					lmData = null;
				}
				return lmData;
			}

			@Override
			protected void onPostExecute(Object result) {

				ErrBean seekfriendFollowData = (ErrBean) result;
				if (seekfriendFollowData != null) {
					String err_type = seekfriendFollowData.getErr_type();
					// err_type "0" means the reply was accepted; any other value shows the
					// send-failed toast.
					if (err_type.equals("0")) {
						Toast.makeText(mcontext, "发送成功",
								Toast.LENGTH_SHORT).show();
						et_replay.setText("");

						myleavword = mDataList.get(position);
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putInt("position", position);
						data.putString("reply_content", reply_content);
						msg.setData(data);
						// handler2 receives the row position and the sent text.
						handler2.sendMessage(msg);
						// 未读消息数减一并广播通知
						String unread_message_count = GlobalParams.unread_message_count111;
						if (unread_message_count != null
								&& !"".equals(unread_message_count)) {
							if (!unread_message_count.equals("0")) {
								Intent intent3 = new Intent();
								intent3.setAction("change");
								intent3.putExtra("score",
										"" + (Integer.parseInt(unread_message_count) - 1));
								GlobalParams.unread_message_count111 =""+ (Integer.parseInt(unread_message_count) - 1);
								mcontext.sendBroadcast(intent3);
							}

						}
					} else {
						Toast.makeText(mcontext, "发送失败",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					// 服务器访问失败
					Toast.makeText(mcontext, "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				// 关闭jindu-------------
				if (loading != null) {
					// The loading dialog is dismissed on success, on rejection and on server
					// failure alike.
					loading.dismiss();
				}

			}

		}
				.execute(new String[] { "https://www.service.example/api/main_interface.php" });
	}

	/**
	 * 快速回复的网络请求方法
	 */

	private void getinfos2() {
		// Downloads the user's reply templates and, on success, shows them in a dialog whose rows
		// can be opened, edited or deleted.
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(mcontext);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected List<MoudleBean> doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(mcontext);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				// Unlike the reply request, this one sends only the token and interface type, with
				// no _dc timestamp.
				params1.put("token", user.getToken());
				params1.put("interface_type", "template_download");

				new LoginEngine();
				List<MoudleBean> lmData = LoginEngine.getMoudle(params[0], params1);
				if (lmData == null) {
					lmData = null;
				}
				return lmData;
			}

			@Override
			protected void onPostExecute(Object result) {

				lmDatass = (List<MoudleBean>) result;
				datas.clear();
				if (lmDatass != null) {
					for (int i = 0; i < lmDatass.size(); i++) {
						datas.add(lmDatass.get(i).getTitle());
					}
				}
				if (lmDatass != null) {
					// The status is read from the first element, so an empty list throws
					// IndexOutOfBoundsException; "1" means the user has no templates yet.
					String err_type = lmDatass.get(0).getErr_type();
					if (err_type.equals("0")) {
						dialog200 = new SimpleListImitateIosDialog(mcontext);
						clickWho = 5;
						dialog200.setTitle("i伙伴快速回复");
						myAdapter = new SimpleListDialogAdapter(mcontext, datas);
						dialog200.setAdapter(myAdapter);
						dialog200.setTitleLineVisibility(View.GONE);
						dialog200.showCloseButton();
						dialog200.setTitleColor("#999999");
						dialog200
								.setOnSimpleListItemClickListener(new SimpleListImitateIosDialog.onSimpleListItemClickListener() {

									@Override
									public void onItemClick(int position) {
										Intent intent = new Intent(mcontext,
												AddMouldActivity.class);
										intent.putExtra("type", "1");
										intent.putExtra("content",
												lmDatass.get(position)
														.getContent());
										intent.putExtra("title", lmDatass
												.get(position).getTitle());
										intent.putExtra("locations", locations);
										intent.putExtra("message_ids",
												message_ids);
										intent.putExtra("q_id", q_id);
										mcontext.startActivity(intent);

									}
								});
						dialog200
								.setOnSimpleListOnMenuItemClickListener(new SimpleListImitateIosDialog.onSimpleListOnMenuItemClickListener() {

									@Override
									public void onSimpleListOnMenuItemClick(
											int position, SwipeMenu menu,
											int index) {
										// Swipe-menu index 0 opens the template in mode "2" with
										// its id and closes the dialog; index 1 deletes it on the
										// server.
										switch (index) {
										case 0:
											Intent intent = new Intent(mcontext,
													AddMouldActivity.class);
											intent.putExtra("type", "2");
											intent.putExtra("content",
													lmDatass.get(position)
															.getContent());
											intent.putExtra("title", lmDatass
													.get(position).getTitle());
											intent.putExtra("locations", locations);
											intent.putExtra("message_ids",
													message_ids);
											intent.putExtra("q_id", q_id);						
											intent.putExtra("id", lmDatass.get(position).getId());
						
											mcontext.startActivity(intent);
											dialog200.dismiss();
											break;
										case 1:
											// delete
											String id = lmDatass.get(position)
													.getId();
											getinfos3(id, position);

											break;
										}
									}
								});

						dialog200.show();
					} else if (err_type.equals("1")) {
						Toast.makeText(mcontext,
								"您还没有添加模板请先添加",Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mcontext, "发送失败",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					// 服务器访问失败
					Toast.makeText(mcontext, "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				// 关闭jindu-------------
				if (loading != null) {
					loading.dismiss();
				}

			}

		}
				.execute(new String[] { "https://www.service.example/api/main_interface.php" });
	}
	/**
	 * 长条目删除数据请求
	 */

	private void getinfos3(final String id, final int position) {
		// Deletes one template through template_modify with type "1"; on success it removes the
		// entry from lmDatass, closes the dialog and notifies the dialog adapter.
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(mcontext);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected ErrBean doInBackground(String... params) {
				UserDao dao = new UserDao(mcontext);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken());
				params1.put("interface_type", "template_modify");
				params1.put("type", "1");
				params1.put("id", id);

				new LoginEngine();
				ErrBean lmData = LoginEngine.getLmData(params[0], params1);
				if (lmData == null) {
					lmData = null;
				}
				return lmData;
			}

			@Override
			protected void onPostExecute(Object result) {

				ErrBean errr = (ErrBean) result;
				if (errr != null) {
					String err_type = errr.getErr_type();
					// Only err_type "0" removes the entry; other values leave the list and dialog
					// as they were.
					if (err_type.equals("0")) {
						Toast.makeText(mcontext, "删除成功",
								Toast.LENGTH_SHORT).show();
						lmDatass.remove(position);
						dialog200.dismiss();
						myAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mcontext, "删除失败",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					// 服务器访问失败
					Toast.makeText(mcontext, "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				// 关闭jindu-------------
				if (loading != null) {
					loading.dismiss();
				}

			}

		}
				.execute(new String[] { "https://www.service.example/api/main_interface.php" });
	}

	/**
	 * Holds a row's child views, looked up once when the row is inflated and reused on every later
	 * bind.
	 */
	public class ViewHolder {
		TextView tv_content, tv_time, tv_answer, tv_comment, tv_location;
		LinearLayout lay_answer, lay_comment, lay_replay, ll_q,lay_mouldchoice,lay_addmould,lay_stars;
		Button btn_confirm99, btn_send;
		EditText et_replay;
		ImageView iv_location,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5;
	}

	
}
