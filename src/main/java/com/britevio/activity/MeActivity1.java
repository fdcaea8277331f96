/*
 * Shows the signed-in user's profile screen. On init and on every restart it loads personal info
 * through MyHttpTask and fills in the name, gender, school, signature, avatar, rank and background
 * views, keeping the first result row for the QR-code and personal-data screens. The avatar flow
 * goes through a chooser dialog, then the camera or gallery, then a crop activity that writes to
 * photoFile, then a downscale and re-encode, then a multipart upload and a fresh profile fetch.
 * Logout sends a logout request, then wipes the stored user, stops MQTTService if it is running
 * and clears caches. Version checks run on a worker thread that reports to the main-thread
 * handler, which shows either an up-to-date dialog or an update dialog that downloads an APK and
 * installs it only when its signature matches.
 */
package com.britevio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.net.HttpClientUtil;
import com.example.zqjar.utils.LogUtil;
import com.example.zqjar.utils.MyToast;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.activity.ly.AboutUsActivity;
import com.britevio.activity.ly.AccountSecurityActivity;
import com.britevio.activity.ly.AllDynamicActivity;
import com.britevio.activity.ly.CodeManageActivity;
import com.britevio.activity.ly.ImageChoiceActivity;
import com.britevio.activity.ly.MyTwocodeActivity;
import com.britevio.activity.ly.OpinionActivity;
import com.britevio.activity.ly.PersonalDataActivity1;
import com.britevio.activity.ly.SisterDynamicActivity;
import com.britevio.activity.ly.TwoCodeActivity1;
import com.britevio.bean.ErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.PersonalDataBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.dialog.SimpleListDialog;
import com.britevio.dialog.adapter.SimpleListDialogAdapter;
import com.britevio.dialog.zqDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.service.MQTTService;
import com.britevio.utils.CircularImage;
import com.britevio.utils.DataCleanManager;
import com.britevio.utils.PictureUtil;
import com.britevio.utils.SaveImageToSDcardUtil;
import com.britevio.utils.SharedPreferencesUtils;
import com.britevio.utils.UIHelper;
import com.britevio.utils.UncaughtException;
import com.britevio.utils.asynchttp.AsyncHttpClient;
import com.britevio.utils.asynchttp.AsyncHttpResponseHandler;
import com.britevio.utils.asynchttp.RequestParams;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的Activity
 */
public class MeActivity1 extends BaseAcitivity implements
		SimpleListDialog.onSimpleListItemClickListener {
	/**
	 * One dialog shared by getinfos, uploadpic and changeLoginState, created on first need.
	 * getinfos and uploadpic only set its text and show it when they are the ones that create it;
	 * changeLoginState shows it every time.
	 */
	private LoadingDialog loading;
	/**
	 * Filled by the checkVersion worker thread and shown by showUpdateDialog once the handler
	 * receives SHOW_UPDATE_DIALOG.
	 */
	private String description;
	private LinearLayout lay_personalinfo;
	/**
	 * Message codes that checkVersion posts to handler; they are unrelated to the request codes
	 * below, even where the values match.
	 */
	protected static final int SHOW_UPDATE_DIALOG = 2;
	protected static final int ENTER_HOME = 1;
	protected static final int JSON_ERROR = 5;
	/**
	 * Download URL of the update APK, set by checkVersion and passed to FinalHttp.download in
	 * showUpdateDialog.
	 */
	private String path;
	private SimpleListDialog mSimpleListDialog;
	/**
	 * Tells onItemClick which list dialog is open; doPickPhotoAction sets 5 for the avatar
	 * chooser.
	 */
	private int clickWho = 0;
	/**
	 * Read only by showUpdateDialog. "1" hides the OK button and centres cancel; any other value,
	 * including the initial null, keeps both buttons.
	 */
	private String forceupdate;
	/**
	 * First profile row from the last successful getinfos; passed to MyTwocodeActivity and null
	 * until that fetch succeeds.
	 */
	private PersonalDataBean twoBean;
	/**
	 * Same value as the literal crop request code used in startPhotoZoom and onActivityResult.
	 */
	public static final int PHOTORESOULT = 3;// 结果
	private CircularImage iv_gender333;
	private Bitmap bm;
	/**
	 * Content Uri of the gallery pick, set inside doPhoto.
	 */
	private Uri photoUri;// 照片的Uri 绝对路径
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	private ImageView iv_headbg;
	/**
	 * user_id from the profile response, sent as the "id" extra to AllDynamicActivity; null before
	 * the first fetch completes.
	 */
	private String id;
	private Button me_zhuxiao;
	private CircularImage picture_iv;
	private String decordPath;
	private String picPath;
	/**
	 * true after choosing the camera and false after choosing the gallery, set in onItemClick.
	 */
	private boolean ispaizhao = true;
	private TextView tv_opinion, my_guanzhuwo, tv_astrologicalcage, tv_dongtai,
			tv_twocode, tv_aboutus, sup_xuexiao, tv_jfhdj, tv_update,
			tv_alldongtai, tv_lianxi, tv_qianming, tv_woliuyan1, tv_twoCode,
			tv_generate, tv_manager, tv_safe;
	private TextView tv_addfriend;
	private TextView tv_personal_info;
	private SmartImageView iv_rank;
	private ImageView my_iv_sex;
	private TextView tv_name;
	/**
	 * Background images picked by the numeric background_img value from the server, so valid
	 * indexes are 0 through 8.
	 */
	private int[] images = { R.drawable.one, R.drawable.two, R.drawable.three,
			R.drawable.four, R.drawable.fif, R.drawable.six,
			R.drawable.eleven, R.drawable.eight, R.drawable.nine };

	/**
	 * Absolute path of the file most recently named by createImageFile.
	 */
	private String mCurrentPhotoPath;
	/**
	 * A single file shared by the camera output, the crop output, the re-encode and the upload.
	 */
	private File photoFile;

	/**
	 * Compared with each running service's class name, so it must stay equal to MQTTService's
	 * fully qualified name.
	 */
	public static final String SERVICE_CLASSNAME = "com.britevio.service.MQTTService";

	@Override
	protected void onRestart() {
		UncaughtException.getInstance().setContext(this);
		LogUtil.info("onRestart",3);
		// isupdata only becomes true once showUpdateDialog has run.
		if (!isupdata) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

				}
			}, 2000);
		}
		// Fetches the profile again whenever the activity returns after being stopped.
		getinfos();
		super.onRestart();
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.me_activity1);

	}

	@Override
	public void init() {
		initView();

	}

	private void initView() {
		tv_woliuyan1 = (TextView) findViewById(R.id.my_liuyans);
		my_guanzhuwo = (TextView) findViewById(R.id.my_guanzhuwo);
		my_guanzhuwo.setOnClickListener(this);
		tv_woliuyan1.setOnClickListener(this);
		my_iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tv_name = (TextView) findViewById(R.id.tv_name);
		sup_xuexiao = (TextView) findViewById(R.id.sup_xuexiao);
		tv_astrologicalcage = (TextView) findViewById(R.id.tv_astrologicalcage);
		picture_iv = (CircularImage) findViewById(R.id.picture_iv);
		iv_gender333 = (CircularImage) findViewById(R.id.iv_gender333);
		iv_headbg = (ImageView) findViewById(R.id.iv_headbg);
		iv_headbg.setOnClickListener(this);
		tv_twocode = (TextView) findViewById(R.id.tv_twocode);
		tv_twocode.setOnClickListener(this);
		tv_aboutus = (TextView) findViewById(R.id.tv_aboutus);
		tv_aboutus.setOnClickListener(this);
		tv_update = (TextView) findViewById(R.id.tv_update);
		tv_update.setOnClickListener(this);

		tv_twoCode = (TextView) findViewById(R.id.tv_twoCode);
		tv_twoCode.setOnClickListener(this);
		tv_addfriend = (TextView) findViewById(R.id.tv_add);
		tv_addfriend.setOnClickListener(this);

		tv_opinion = (TextView) findViewById(R.id.tv_opinion);
		tv_opinion.setOnClickListener(this);

		tv_qianming = (TextView) findViewById(R.id.qianming);
		tv_qianming.setSelected(true);
		tv_dongtai = (TextView) findViewById(R.id.tv_dongtai);
		tv_dongtai.setOnClickListener(this);
		tv_jfhdj = (TextView) findViewById(R.id.tv_jfhdj);
		tv_jfhdj.setOnClickListener(this);
		tv_alldongtai = (TextView) findViewById(R.id.tv_alldongtai);
		tv_alldongtai.setOnClickListener(this);
		tv_lianxi = (TextView) findViewById(R.id.tv_lianxi);
		tv_lianxi.setOnClickListener(this);
		tv_generate = (TextView) findViewById(R.id.tv_generate);
		tv_manager = (TextView) findViewById(R.id.tv_manager);
		tv_manager.setOnClickListener(this);
		iv_rank = (SmartImageView) findViewById(R.id.iv_rank);
		lay_personalinfo = (LinearLayout) findViewById(R.id.lay_personalinfo);
		lay_personalinfo.setOnClickListener(this);
		tv_safe = (TextView) findViewById(R.id.tv_safe);
		tv_safe.setOnClickListener(this);

		// The stored user's saas_id decides whether the generate and manager rows are shown; only
		// "3" shows them.
		UserDao dao = new UserDao(getApplicationContext());
		IHBUserInfo userInfo = dao.findUserInfo();
		String saas_id = userInfo.getSaas_id();
		if ("3".equals(saas_id)) {
			tv_generate.setVisibility(View.VISIBLE);
			tv_manager.setVisibility(View.VISIBLE);
		} else {
			tv_generate.setVisibility(View.GONE);
			tv_manager.setVisibility(View.GONE);

		}

		tv_generate.setOnClickListener(this);
		me_zhuxiao = (Button) findViewById(R.id.me_zhuxiao);
		// First profile load; its result also replaces the click listener on lay_personalinfo.
		getinfos();
		picture_iv.setOnClickListener(new View.OnClickListener() {// 换头像的方法

					@Override
					public void onClick(View v) {

						doPickPhotoAction();// 选择拍照或相册图片

					}
				});
		me_zhuxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click_exit();
			}
		});

	}

	public void click_exit() {
		changeLoginState();
	}

	/**
	 * 改变登录状态
	 */
	public void changeLoginState() {

		// Shows the loading dialog, sends the logout call with the stored token and third-party
		// type, then clears local state.
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(MeActivity1.this);
				}
				loading.setLoadText("正在注销...");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... params) {
				Map<String, String> mapInfo = new HashMap<String, String>();
				UserDao dao = new UserDao(getApplicationContext());

				IHBUserInfo userInfo = dao.findUserInfo();

				mapInfo.put("interface_type", "logout");
				mapInfo.put("token", userInfo.getToken());
				String third_party_type = userInfo.getThird_party_type();
				mapInfo.put("type", third_party_type);
				LoginEngine engine = new LoginEngine();
				ErrBean lmData = engine.getLmData(params[0], mapInfo);
				if (lmData == null) {
					lmData = null;
				}
				return lmData;
			}

			@Override
			protected void onPostExecute(Object result) {
				// The server result is ignored, so the local logout below runs whether or not the
				// request succeeded.
				UserDao userDao = new UserDao(MeActivity1.this);
				userDao.deleteUserInfo();

				// The next screen is started before finish() so the task is not left with no
				// activity.
				Intent intent = new Intent(MeActivity1.this,
						ViewPagerActivity.class);
				startActivity(intent);
				// The push service is stopped only when the running-services list shows it
				// running.
				if (serviceIsRunning()) {
					stopBlackIceService();
				}
				// Stores "1" under islogin and resets third_party_login to "0" when it was "1".
				SharedPreferencesUtils.setParam(MeActivity1.this, "islogin",
						"1");
				String login1 = SharedPreferencesUtils.getParam(
						MeActivity1.this, "third_party_login", "0");
				if ("1".equals(login1)) {
					SharedPreferencesUtils.setParam(MeActivity1.this,
							"third_party_login", "0");
				}
				DataCleanManager.cleanExternalCache(MeActivity1.this);
				DataCleanManager.cleanInternalCache(MeActivity1.this);
				// The dialog is dismissed after finish(); it belongs to this activity, so it must
				// not outlive it.
				finish();
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.app-server.example/api/main_interface.php");
	}

	/** 选择拍照或从相册获取图片，用于换头像 */
	private void doPickPhotoAction() {
		new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		String[] choices = null;
		String[] base = new String[] { getString(R.string.take_photo),
				getString(R.string.pick_photo) };
		choices = base;

		mSimpleListDialog = new SimpleListDialog(this);
		// Routes the next onItemClick to the photo-source branch.
		clickWho = 5;
		mSimpleListDialog.setTitle("请选择");

		// Item order matters: position 0 is take photo and position 1 is pick from the gallery,
		// matching onItemClick.
		mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(this, choices));
		mSimpleListDialog.setOnSimpleListItemClickListener(this);
		mSimpleListDialog.show();

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClickEvent(View v) {
		// Handles taps by view id for the views registered with this listener; ids with no case
		// fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.tv_generate:
			Intent intent8 = new Intent(MeActivity1.this, GenerateActivity.class);
			startActivity(intent8);
			break;
		case R.id.tv_update:
			checkVersion();
			break;
		case R.id.iv_headbg:// 背景图片
			Intent intent7 = new Intent(MeActivity1.this,
					ImageChoiceActivity.class);
			startActivity(intent7);

			break;
		case R.id.tv_safe:
			Intent intent10 = new Intent(MeActivity1.this,AccountSecurityActivity.class);
			startActivity(intent10);
			break;
		case R.id.tv_opinion:
			Intent intent6 = new Intent(MeActivity1.this, OpinionActivity.class);
			startActivity(intent6);
			break;
		case R.id.tv_aboutus:
			Intent intent3 = new Intent(MeActivity1.this, AboutUsActivity.class);// 关于我们
			startActivity(intent3);
			break;
		case R.id.my_liuyans:
			Intent intent = new Intent(MeActivity1.this,
					SisterDynamicActivity.class);
			startActivity(intent);
			break;
		case R.id.my_guanzhuwo:

			Intent intent1 = new Intent(MeActivity1.this,
					AllDynamicActivity.class);
			// id is null until getinfos has succeeded, so an early tap sends a null extra.
			intent1.putExtra("id", id);
			startActivity(intent1);
			break;
		case R.id.tv_dongtai:
			Intent intents = new Intent(MeActivity1.this,
					SisterDynamicActivity.class);
			startActivity(intents);
			break;
		case R.id.tv_alldongtai:
			Intent intentss = new Intent(MeActivity1.this,
					AllDynamicActivity.class);
			intentss.putExtra("id", id);
			startActivity(intentss);
			break;
		case R.id.tv_jfhdj:
			Intent intent11 = new Intent(MeActivity1.this,
					JFHDJActivity.class);
			startActivity(intent11);
			break;
		case R.id.tv_twoCode:
			Intent intent4 = new Intent(MeActivity1.this, MyTwocodeActivity.class);
			// twoBean is null until the first successful profile fetch.
			intent4.putExtra("twoBean", twoBean);
			startActivity(intent4);
			break;
		case R.id.tv_add:
			// CaptureActivity gets both a "key"="setup" bundle extra and "from"="1".
			Intent intent5 = new Intent(MeActivity1.this,CaptureActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key", "setup");
			intent5.putExtras(bundle);
			intent5.putExtra("from", "1");
			startActivity(intent5);
			break;

		case R.id.tv_twocode:

			Intent intent2 = new Intent(MeActivity1.this,TwoCodeActivity1.class);
			startActivity(intent2);
			break;
		case R.id.tv_manager:
			Intent intent9 = new Intent(MeActivity1.this,CodeManageActivity.class);
			startActivity(intent9);
			break;
		case R.id.tv_lianxi:
			// The positive button dials straight away with ACTION_CALL, which needs the CALL_PHONE
			// permission granted.
			final zqDialog zq = new zqDialog(MeActivity1.this);
			zq.setTitle("联系我们");
			zq.setmessage("400-000-0000", 23);
			zq.show();
			zq.setmOnPositeClickListener(new zqDialog.onPositiveClickListener() {

				@Override
				public void onPositiveClick() {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:4000000000"));
					startActivity(intent);
				}
			});

			break;
		default:
			break;
		}

	}

	private void getinfos() {
		// Loads the personal_info record and binds it to the header views; it also handles the
		// second stage of a successful avatar upload.
		new MyHttpTask<String>() {
			private PersonalDataBean personalDataBean;

			@Override
			protected void onPreExecute() {
				// The dialog is only shown when it is created here; on later calls the existing
				// dialog is not re-shown but is still dismissed at the end.
				if (loading == null) {
					loading = new LoadingDialog(MeActivity1.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}

			@Override
			protected List<PersonalDataBean> doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(MeActivity1.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken());
				// Current epoch milliseconds, so this parameter differs on every request.
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "personal_info");
				params1.put("saas_id", user.getSaas_id());
				LoginEngine engine = new LoginEngine();
				List<PersonalDataBean> personalData = engine.getPersonalData(
						params[0], params1);
				if (personalData == null) {
					personalData = null;
				}
				return personalData;

			}

			@Override
			protected void onPostExecute(Object result) {

				// Only element 0 is read; err_type "0" means success, and any other value gives
				// the failure toast.
				List<PersonalDataBean> personalData = (List<PersonalDataBean>) result;
				if (personalData != null) {
					if (personalData.get(0).getErr_type().equals("0")) {
						personalDataBean = personalData.get(0);
						twoBean = personalData.get(0);

						// Stays -1 when background_img is not a number. For example "4" shows
						// images[4], while "12" or "abc" leaves the current image in place.
						int bgIndex = -1;
						try {
							bgIndex = Integer.parseInt(personalDataBean
									.getBackground_img());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						if (bgIndex >= 0 && bgIndex <= images.length - 1) {
							iv_headbg.setImageResource(images[bgIndex]);
						}
						// 设置名字
						tv_name.setText(personalDataBean.getRealname());

						String gender = personalDataBean.getGender();
						id = personalDataBean.getUser_id();
						// "1" sets a blue ring with the boy icon and "2" a pink ring with the girl
						// icon. Anything else sets a grey ring and hides the icon, which this
						// method never makes visible again.
						if (gender.equals("1")) {
							// 蓝圈
							iv_gender333
									.setBackgroundResource(R.drawable.circle_boy);
							// 男图片
							my_iv_sex.setImageResource(R.drawable.boy2);

						} else if (gender.equals("2")) {
							// 粉圈
							iv_gender333
									.setBackgroundResource(R.drawable.circle_girl);
							// 女图片
							my_iv_sex.setImageResource(R.drawable.girl2);

						} else {
							// 灰圈
							iv_gender333
									.setBackgroundResource(R.drawable.touxianghuan);
							my_iv_sex.setVisibility(View.GONE);
						}
						String major = personalDataBean.getMajor();
						String uni = personalDataBean.getUni();
						// Null fields become "" so the text below never contains "null". For
						// example major "" and uni "U" gives " •U", and both empty hides the view.
						if (major == null) {
							major = "";
						}
						if (uni == null) {
							uni = "";
						}
						if (("").equals(major) || major == null) {
							if (("").equals(uni) || uni == null) {
								sup_xuexiao.setVisibility(View.GONE);
							} else {
								sup_xuexiao.setText(" "
										+ major + "•"
										+ uni);
							}

						} else {
							sup_xuexiao.setText(" "
									+ major + "•"
									+ uni);
						}
						// 动态签名
						String signature = personalDataBean.getSignature();
						if (("").equals(signature) || signature == null) {
							tv_qianming.setText("");
						} else {
							tv_qianming.setText(signature);
						}
						// 头像
						String avatar = personalDataBean.getAvatar();
						// An empty or null avatar falls back to the bundled face drawable;
						// otherwise UIHelper loads it into the view.
						if (("").equals(avatar) || avatar == null) {
							picture_iv.setImageResource(R.drawable.face);
						} else {
							UIHelper.showUserFace(MeActivity1.this,
									picture_iv, avatar);// 图片
						}
						// 等级
						String rank_icon = personalDataBean.getRank_icon();
						// The rank view is hidden when there is no icon and shown again on a later
						// fetch that has one.
						if (rank_icon == null || "".equals(rank_icon)) {
							iv_rank.setVisibility(View.GONE);
						} else {
							iv_rank.setVisibility(View.VISIBLE);
							UIHelper.showUserFace(MeActivity1.this, iv_rank,
									rank_icon);
						}

						// 设置星座
						String astrologicalcage = personalDataBean
								.getAstrologicalcage();
						if (astrologicalcage == null
								|| "".equals(astrologicalcage)) {
							tv_astrologicalcage.setText("");
						} else {
							tv_astrologicalcage.setText(astrologicalcage);
						}

						// Replaces the listener set in initView, whose id has no case in
						// onClickEvent, so the personal-data screen opens only after a successful
						// fetch and always gets the latest bean.
						lay_personalinfo
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												MeActivity1.this,
												PersonalDataActivity1.class);
										intent.putExtra("data",
												personalDataBean);
										startActivity(intent);
									}
								});
					} else {
						// A duration of 0 equals Toast.LENGTH_SHORT.
						Toast.makeText(getApplicationContext(), "获取数据失败", 0)
								.show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							0).show();
				}
				// Runs on the success and both failure paths, so the dialog is never left showing.
				if (loading != null) {
					loading.dismiss();
				}
			}

		}.execute("https://www.app-server.example/api/main_interface.php");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Returning false lets key-up events go on to other handlers.
		return false;
	}

	/**
	 * Set by showUpdateDialog and checked in onRestart.
	 */
	boolean isupdata = false;

	@Override
	public void onItemClick(int position) {
		// Only clickWho 5, the avatar chooser, is handled; other values are ignored.
		switch (clickWho) {
		case 5:// 从图片获得图片
			if (position == 0) {
				// The camera path needs mounted external storage, because the photo is written to
				// a file there.
				String sdStatus = Environment.getExternalStorageState();
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {

					MyToast.makeText(getApplicationContext(), "没有SD卡",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					getfromePhoto();
					ispaizhao = true;// 说明此时状态为拍照
				}
			} else if (position == 1) {// 从相册
				doPickPhotoFromGallery();
				ispaizhao = false;// 说明此时为从相册来获取图片
			}
			break;
		default:
			break;
		}
	}

	/** 拍照图片 */
	protected void getfromePhoto() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			try {

				// createImageFile only names the file; the camera app writes it through
				// EXTRA_OUTPUT.
				photoFile = createImageFile();

				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));

				startActivityForResult(takePictureIntent,
						SELECT_PIC_BY_TACK_PHOTO);

			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Builds "ahb_" plus the local time in yyyyMMdd_HHmmss plus ".jpg" in the album directory, so
	 * two calls in the same second get the same name.
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// Create an image file name
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMdd_HHmmss");
		String timeStamp = simpleDateFormat.format(new Date());
		String imageFileName = "ahb_" + timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);

		// Remembered for doPhoto, which rebuilds a File from this path.
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * 从相册里面取相片
	 */
	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	/**
	 * 获取到选择的那张照片的绝对路径
	 * 
	 * @param contentUri
	 * @return
	 */
	public String getRealPathFromURI(Uri contentUri) {
		// Looks up the DATA column for the Uri and returns null when there is no cursor, no such
		// column or no row. managedQuery ties the cursor to the activity's lifecycle.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index < 0 || !cursor.moveToFirst()) {
			return null;
		}
		return cursor.getString(column_index);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results from the camera, gallery or crop stop here.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case SELECT_PIC_BY_TACK_PHOTO:
			// The camera has written photoFile, which is passed to the crop step as its source.
			startPhotoZoom(Uri.fromFile(photoFile));
			break;
		case SELECT_PIC_BY_PICK_PHOTO:
			if (data != null) {
				Uri uri = data.getData();
				String realPathFromURI = getRealPathFromURI(uri);
				// Picks without a file path, such as some cloud providers, cannot go on, because
				// the crop needs a file Uri.
				if (realPathFromURI == null) {
					Toast.makeText(this, "无法读取所选图片", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// A fresh target file keeps the crop from writing over the gallery original.
					photoFile = createImageFile();
				} catch (IOException e) {
					return;
				}
				startPhotoZoom(Uri.fromFile(new File(realPathFromURI)));
			} else {
				return;
			}
			break;
		default:
			break;
		}

		// Request code 3 is the crop result; it falls through the switch default to reach this
		// block.
		if (requestCode == 3) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at half width and height; for example an 800x800 crop becomes 400x400.
				options.inSampleSize = 2;// 显示长宽为原来的二分之一
				Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getPath(),
						options);
				if (bitmap != null) {
					// photoFile is overwritten with the smaller JPEG at quality 100 before it is
					// uploaded, so the server gets the downscaled image.
					FileOutputStream fos = new FileOutputStream(photoFile);
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					} finally {
						fos.close();
					}
					uploadpic(photoFile);
					// The local bitmap is shown at once, while uploadpic triggers a profile
					// refresh on success.
					picture_iv.setImageBitmap(bitmap);

				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "头像上传失败",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a 1:1 crop scaled to 800x800 and written to photoFile. With
		// return-data false, the result arrives as that file, not as an extra bitmap.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 800);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("outputFormat", "JPEG");
		// Request code 3 marks the crop result in onActivityResult.
		startActivityForResult(intent, 3);
	}

	/**
	 * Turns a camera or gallery result into a saved, reduced JPEG and returns its path, or null
	 * with a toast when nothing usable was chosen.
	 */
	private String doPhoto(int requestCode, Intent data, int resultCode) {
		if (requestCode == SELECT_PIC_BY_TACK_PHOTO
				&& resultCode == Activity.RESULT_OK) {
			LogUtil.info("进来了！！！",3);
			if (mCurrentPhotoPath != null) {
				try {
					File photoFile = new File(mCurrentPhotoPath);
					Bitmap bm = PictureUtil.getSmallBitmap(mCurrentPhotoPath);

					// The reduced camera copy sits beside the original with a "small_" prefix,
					// saved at JPEG quality 90.
					decordPath = PictureUtil.getAlbumDir() + "/small_"
							+ photoFile.getName();

					FileOutputStream fos = new FileOutputStream(new File(
							decordPath));
					bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);

				} catch (Exception e) {

				}
			} else {
				Toast.makeText(this, "您还没有拍摄图片", Toast.LENGTH_SHORT).show();
			}

			if (bm != null) {
				bm.recycle();
				LogUtil.info("释放了！！！！",3);
				System.gc();
				bm = null;
			}
			return decordPath;
		} else if (requestCode == SELECT_PIC_BY_PICK_PHOTO
				&& resultCode == Activity.RESULT_OK) {
			if (data == null) {
				Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
				return null;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
				return null;
			}

			String[] pojo = { MediaStore.Images.Media.DATA };

			if (photoUri != null && pojo != null) {
				Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
				if (cursor != null) {
					// The DATA column gives a file path for MediaStore images; picPath keeps its
					// old value when no cursor comes back.
					cursor.moveToFirst();
					// 按我个人理解 这个是获得用户选择的图片的索引值
					int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
					picPath = cursor.getString(columnIndex);
					LogUtil.info("columnIndex===" + columnIndex,3);
					// The cursor is closed by hand only below API 14; on newer versions it is left
					// to the activity, which manages cursors from managedQuery.
					if (Integer.parseInt(Build.VERSION.SDK) < 14)
						cursor.close();
				}
				if (picPath != null && !("").equals(picPath)) {
					bm = PictureUtil.getSmallBitmap(picPath);
					LogUtil.info("photoUri.toString()" + photoUri.toString(),3);
				} else {
					// With no file path, the bitmap is decoded straight from the content Uri
					// through the ContentResolver.
					try {
						ContentResolver resolver = this.getContentResolver();
						bm = MediaStore.Images.Media.getBitmap(resolver,
								photoUri);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bm == null) {
					Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
					return null;
				}
				SaveImageToSDcardUtil saveImageToSDcardUtil = new SaveImageToSDcardUtil();
				// A random UUID file name keeps repeated picks from replacing each other in the
				// "ahb" folder.
				UUID uuid = UUID.randomUUID();
				String uuidRaw = uuid.toString();
				if (bm != null) {
					decordPath = saveImageToSDcardUtil.bitMapToSDCard(bm,
							uuidRaw + ".jpg", "ahb");

				} else {
					Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
					return null;
				}

				// The bitmap is recycled once saved, because only the file path is returned.
				if (bm != null) {
					bm.recycle();
					LogUtil.info("释放了！！！！",3);
					System.gc();
					bm = null;
				}

				return decordPath;
			} else {
				Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
				return null;
			}

		}

		return null;
	}

	private void uploadpic(File file) {
		// Rejects a missing file or one with zero length before any request is built.
		if (!file.exists() || !(file.length() > 0)) {
			Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
			return;
		} else {

			AsyncHttpClient client = new AsyncHttpClient();
			Date date = new Date();
			Long time = date.getTime();
			UserDao dao = new UserDao(getApplicationContext());
			IHBUserInfo user = dao.findUserInfo();
			RequestParams params = new RequestParams();
			try {
				// The multipart form carries interface_type "avatar", the stored token and the
				// JPEG file.
				params.put("interface_type", "avatar");
				params.put("token", user.getToken());
				params.put("file", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (loading == null) {
				loading = new LoadingDialog(MeActivity1.this);
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			// Callbacks from this client are used to touch views and show toasts.
			client.post("https://www.app-server.example/api/upload_interface.php",
					params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String json) {
							if (null != json && !json.equals("")) {
								try {
									JSONObject jsonObject = new JSONObject(json);
									Object object = jsonObject.get("err_type");
									// Success needs err_type to be the string "0"; a numeric 0 in
									// the JSON parses to an Integer, so it does not match and
									// counts as a failure.
									if (object.equals("0")) {
										Toast.makeText(getApplicationContext(),
												"头像上传成功", 0).show();

										// The loading dialog is left open here; the getinfos
										// onPostExecute dismisses it.
										getinfos();

									} else {
										Toast.makeText(getApplicationContext(),
												"头像上传失败", 0).show();
										if (loading != null) {
											loading.dismiss();
										}
									}

								} catch (JSONException e) {
									e.printStackTrace();
									if (loading != null) {
										loading.dismiss();
									}
									Toast.makeText(getApplicationContext(),
											"头像上传失败", 0).show();
								}

							} else {
								if (loading != null) {
									loading.dismiss();
								}
								Toast.makeText(getApplicationContext(),
										"头像上传失败", 0).show();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							if (loading != null) {
								loading.dismiss();
							}
							Toast.makeText(getApplicationContext(), "头像上传失败", 0)
									.show();
							super.onFailure(error, content);
						}

					});

		}

	}

	private void stopBlackIceService() {
		// Uses an explicit intent for MQTTService, so no running check is needed to stop it.
		Intent intent = new Intent(MeActivity1.this, MQTTService.class);
		stopService(intent);
		LogUtil.info("关闭MQTTService",3);
	}

	/**
	 * 判断MQTTService是否正在运行的方法
	 * 
	 * @return true代表正在运行，false代表服务没有正在运行
	 */
	private boolean serviceIsRunning() {
		// Scans the running-services list and returns true at the first entry whose class name
		// equals SERVICE_CLASSNAME.
		boolean isRunning = false;
		// 获取活动管理器
		ActivityManager activityManager = (ActivityManager) getSystemService(
				Context.ACTIVITY_SERVICE);
		// 获取所有正在运行的服务
		List<ActivityManager.RunningServiceInfo> list = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		// 遍历对比全路径类名：包名+类名
		for (ActivityManager.RunningServiceInfo runningServiceInfo : list) {
			if (SERVICE_CLASSNAME.equals(runningServiceInfo.service
					.getClassName())) {
				LogUtil.info("MQTTService已开启===true",3);
				isRunning = true;
				return isRunning;
			}
		}
		LogUtil.info("MQTTService已关闭===false",3);

		return isRunning;

	}

	/**
	 * Returns the installed versionName, or "" when the package lookup fails.
	 */
	public String getVersion() {
		PackageManager pm = getPackageManager();
		String versionName = "";
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * 检查是否有新版本
	 */
	public void checkVersion() {
		// The network call runs off the main thread, and its outcome goes back through handler
		// because views can only be touched on the UI thread.
		new Thread() {
			@Override
			public void run() {
				long startTime = System.currentTimeMillis();// 联网之前获取当前的毫秒值
				// Obtained before the try so that the finally block always sends exactly one
				// message.
				Message msg = Message.obtain();
				try {
					String httpUrl = getString(R.string.serverurl);
					HttpClientUtil httpTool = new HttpClientUtil();
					String strUpdateJson = httpTool.sendGet(httpUrl);
					LogUtil.info("更新信息：=="+strUpdateJson,3);
					LogUtil.info("当前版本：=="+MeActivity1.this.getVersion(),3);
					if (StringUtils.isNotEmpty(strUpdateJson)) {
						JSONObject jsonObject = new JSONObject(strUpdateJson);
						String code = jsonObject.getString("version");// 获取服务器版本号
						description = jsonObject.getString("description");
						path = jsonObject.getString("path");
						// This is a plain string comparison with versionName; for example, server
						// "1.2" against local "1.2.0" counts as different and shows the update
						// dialog.
						if (MeActivity1.this.getVersion().equals(code)) {// 版本号一致

							msg.what = ENTER_HOME;// 提示已是最新版本
						} else {// 版本号不一致，弹出更新对话框
							msg.what = SHOW_UPDATE_DIALOG;// 弹出对话框
						}
					} else {
						// An empty response is treated the same as being up to date.
						msg.what = ENTER_HOME;
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, whether network, a missing key or bad JSON, reports JSON_ERROR.
					msg.what = JSON_ERROR;
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 更新对话框
	 */
	private void showUpdateDialog() {
		isupdata = true;
		// These button changes only happen when forceupdate is "1".
		final zqDialog dialog = new zqDialog(MeActivity1.this);

		if (!"0".equals(forceupdate)) {
			// 1代表强制更新
			if ("1".equals(forceupdate)) {
				// A 100-pixel-wide cancel button centred in its parent, taking the place of the
				// hidden OK button.
				RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
						100, RelativeLayout.LayoutParams.WRAP_CONTENT);
				pa.addRule(RelativeLayout.CENTER_IN_PARENT);
				Button dialog_button_cancel = (Button) dialog
						.findViewById(R.id.dialog_button_cancel);
				dialog_button_cancel.setLayoutParams(pa);
				dialog.findViewById(R.id.dialog_button_ok).setVisibility(
						View.GONE);
			}
		}
		dialog.show();
		// Back and outside taps cannot close the dialog, and the close button is hidden too, so
		// only the dialog's own buttons end it.
		dialog.setCancelable(false);
		dialog.setTitle("更新提示");
		LinearLayout ll = (LinearLayout) dialog
				.findViewById(R.id.close_button);
		ll.setVisibility(View.GONE);
		dialog.setmessage(description);
		dialog.setmOnPositeClickListener(new zqDialog.onPositiveClickListener() {

			@Override
			public void onPositiveClick() {
				// 下载apk，apk的链接地址
				String sdStatus = Environment.getExternalStorageState();
				// 检测sd是否可用
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(getApplicationContext(), "sd卡不可用，更新失败",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					FinalHttp fh = new FinalHttp();
					// A 60-second timeout for the APK download, which saves to update1.apk at the
					// root of external storage.
					fh.configTimeout(60 * 1000);
					// url：下载路径 target：保存路径
					fh.download(
							path,
							Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/update1.apk",
							new AjaxCallBack<File>() {

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									Toast.makeText(getApplicationContext(),
											"更新失败", Toast.LENGTH_SHORT).show();
									super.onFailure(t, errorNo, strMsg);
								}

								@Override
								public void onLoading(long count, long current) {
									super.onLoading(count, current);

									// 下载百分比
									int progress = (int) (100 * current / count);
									tv_update.setText("  版本更新   " + "正在下载:"
											+ progress + "%");
								}

								@Override
								public void onSuccess(File t) {
									super.onSuccess(t);
									tv_update.setText("下载完毕");
									// Install is offered only when the downloaded APK has this
									// app's package name and the same signatures.
									if (hasSameSignature(t)) {
										installApk(t);
									} else {
										Toast.makeText(getApplicationContext(),
												"更新失败", Toast.LENGTH_SHORT).show();
									}
								}

								private void installApk(File t) {
									Intent intent = new Intent();
									// A VIEW intent with the package-archive MIME type on a file
									// Uri hands the APK to the system installer.
									intent.setAction("android.intent.action.VIEW");
									intent.addCategory("android.intent.category.DEFAULT");
									intent.setDataAndType(Uri.fromFile(t),
											"application/vnd.android.package-archive");
									startActivity(intent);

								}
							});
				}
			}
		});
		dialog.setOnCancelClickListener(new zqDialog.onCancleClickListener() {
			@Override
			public void onCancelClick() {
			}
		});

	}

	/**
	 * Reads the archive's package info with signatures and returns false when parsing fails, when
	 * there are no signatures or when the package name differs. Otherwise it compares the
	 * installed signatures with Arrays.equals, which needs the same count and order.
	 */
	private boolean hasSameSignature(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			Signature[] own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			return own != null && own.length > 0
					&& Arrays.equals(own, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Shown when checkVersion finds the same version or gets an empty response.
	 */
	public void curVersion() {
		final zqDialog dialog = new zqDialog(MeActivity1.this);
		dialog.setTitle("提示");
		dialog.setmessage("当前已经是最新版本", 20);
		dialog.show();
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and can show dialogs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_UPDATE_DIALOG:
				showUpdateDialog();
				break;

			case ENTER_HOME:
				curVersion();
				break;
			case JSON_ERROR:
				// Also shown for network errors, since checkVersion maps every exception to this
				// code.
				Toast.makeText(getApplicationContext(), "解析json数据错误", 0).show();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The layout is swapped before the caches are cleared and the superclass teardown runs.
		this.setContentView(R.layout.viewxml);
		DataCleanManager.cleanExternalCache(this);
		DataCleanManager.cleanInternalCache(this);
		super.onDestroy();
	};

	@Override
	protected void onPause() {
		// Caches are cleared on pause, on stop and on destroy, so each time the screen is left.
		DataCleanManager.cleanExternalCache(this);
		DataCleanManager.cleanInternalCache(this);
		super.onPause();
	};

	@Override
	protected void onStop() {
		DataCleanManager.cleanExternalCache(this);
		DataCleanManager.cleanInternalCache(this);
		super.onStop();
	}
}
