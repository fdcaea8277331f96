/*
 * Shows the signed-in user's profile page and sends its menu rows to other screens. Each start or
 * resume runs getinfos, a background request with the stored token, and fills the header views
 * from the first record returned. Tapping the avatar opens a two-item chooser. The camera or
 * gallery image then goes to the system crop action, which writes into the shared file f, and the
 * cropped file is downsampled, saved again and uploaded. Logout posts to the server, deletes the
 * local user record and stops the messaging service. The update check reads a version descriptor
 * on a worker thread and reports back through handler.
 */
package com.britevio.activity;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.britevio.activity.ly.AbroadStreetActivity;
import com.britevio.activity.ly.AccountSecurityActivity;
import com.britevio.activity.ly.ImageChoiceActivity;
import com.britevio.activity.ly.MyCollectionActivity;
import com.britevio.activity.ly.MyTwocodeActivity;
import com.britevio.activity.ly.OpinionActivity;
import com.britevio.activity.ly.PersonalInfoEditorActivity;
import com.britevio.activity.ly.TwoCodeActivity;
import com.britevio.activity.nl.MyLeaveWordActivity;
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
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * Implements the simple-list item listener so the photo chooser built in doPickPhotoAction can
 * report taps to onItemClick, which uses clickWho to tell which dialog sent the tap.
 */
@SuppressWarnings("deprecation")
public class MeActivity extends BaseAcitivity implements
		SimpleListDialog.onSimpleListItemClickListener {

	/**
	 * Set in initView and later used as the context for toasts in onActivityResult.
	 */
	private Context mcontext;
	private TextView my_liuyan, my_yuying, my_qianbao, my_astrologicalcage;
	private ImageView tv_my_xiedongtai; // 个人菜单项
	/**
	 * Holds the first record of the latest successful profile load. It is null until such a load
	 * finishes and is passed unchanged to the QR card screen.
	 */
	private PersonalDataBean twoBean; // 个人基本信息Bean
	private TextView tv_opinion, tv_phone, tv_me, sup_xuexiao, tv_qianming,
			tv_aboutus, tv_myattention, tv_myshoucang, tv_abroad, tv_add, tv_two;
	private TextView tv_update, tv_safe;

	private Button me_tuichu;
	private LoadingDialog loading; // 联网加载
	private ImageView iv_headbg;
	private TextView my_tv_name;
	private ImageView my_iv_sex;

	private CircularImage iv_gender222;
	private CircularImage picture_iv;

	/** 相机 */
	private File f;
	/**
	 * path and description are written by the worker thread in checkVersion and read by
	 * showUpdateDialog only after the handler message arrives.
	 */
	private String path;
	private SimpleListDialog mSimpleListDialog;
	/**
	 * Absolute path of the file the camera was asked to write to; doPhoto reads it back.
	 */
	private String mCurrentPhotoPath;
	private String decordPath;

	private Bitmap bm;
	private String description;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. getfromePhoto passes
	 * the literal 1, which is equal to SELECT_PIC_BY_TACK_PHOTO.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Compared with the class name of every running service in serviceIsRunning, so it must stay
	 * equal to MQTTService's fully qualified name.
	 */
	public static final java.lang.String SERVICE_CLASSNAME = "com.britevio.service.MQTTService";
	private SharedPreferences sp;
	private HashMap<String, String> userMap;

	private LinearLayout lay_personalInfo, lay_personalinfoeditor;

	/**
	 * Background drawables indexed by the server's background_img number, valid from 0 to 8; for
	 * example "3" selects R.drawable.four.
	 */
	private int[] images = { R.drawable.one, R.drawable.two, R.drawable.three,
			R.drawable.four, R.drawable.fif, R.drawable.six, R.drawable.eleven,
			R.drawable.eight, R.drawable.nine };
	/**
	 * doPickPhotoAction sets this to 5 before showing its dialog. onItemClick acts only on 5.
	 */
	private int clickWho = 0; // 判断弹窗点击哪一项进去相应的点击
	/**
	 * Records whether the last chooser pick was the camera (true) or the gallery (false).
	 */
	private boolean ispaizhao = true; // 是否为拍照
	private String picPath;
	private Uri photoUri;
	/**
	 * What values of handler messages: ENTER_HOME shows the up-to-date dialog, SHOW_UPDATE_DIALOG
	 * the update prompt and JSON_ERROR an error toast.
	 */
	protected static final int ENTER_HOME = 1;
	protected static final int SHOW_UPDATE_DIALOG = 2;
	/**
	 * "1" turns the update dialog into a single centred cancel button. Any other value, null
	 * included, leaves the default layout.
	 */
	private String forceupdate;

	protected static final int JSON_ERROR = 5;

	/**
	 * Registers this activity with the crash handler and reloads the profile. onResume follows
	 * onRestart and calls getinfos as well, so a restart sends two profile requests.
	 */
	@Override
	protected void onRestart() {
		// 当前界面注册这个类
		UncaughtException.getInstance().setContext(MeActivity.this);
		LogUtil.info("onRestart", 3);
		if (!isupdata) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 2000);
		}
		getinfos();
		super.onRestart();
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.me_activity);
	}

	@Override
	public void init() {
		initView();
	}

	/**
	 * Binds views and attaches listeners. Rows registered with this are matched by id in
	 * onClickEvent, while the avatar, logout and wallet rows get their own anonymous listeners.
	 */
	private void initView() {
		mcontext = MeActivity.this;
		lay_personalInfo = (LinearLayout) findViewById(R.id.lay_personalinfo);
		my_liuyan = (TextView) findViewById(R.id.my_liuyan);
		my_yuying = (TextView) findViewById(R.id.my_yuying);
		tv_my_xiedongtai = (ImageView) findViewById(R.id.tv_my_xiedongtai);
		my_qianbao = (TextView) findViewById(R.id.my_qianbao);

		tv_myattention = (TextView) findViewById(R.id.tv_myattention);
		tv_myattention.setOnClickListener(this);

		tv_opinion = (TextView) findViewById(R.id.tv_opinion);
		tv_opinion.setOnClickListener(this);
		tv_me = (TextView) findViewById(R.id.tv_me);
		tv_me.setOnClickListener(this);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);
		tv_add = (TextView) findViewById(R.id.tv_adds);
		tv_add.setOnClickListener(this);
		tv_myshoucang = (TextView) findViewById(R.id.tv_myshoucang);
		tv_myshoucang.setOnClickListener(this);
		tv_safe = (TextView) findViewById(R.id.tv_safe);
		tv_safe.setOnClickListener(this);

		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_two.setOnClickListener(this);

		tv_aboutus = (TextView) findViewById(R.id.tv_aboutus);
		tv_aboutus.setOnClickListener(this);
		tv_update = (TextView) findViewById(R.id.tv_update);

		tv_update.setOnClickListener(this);
		tv_qianming = (TextView) findViewById(R.id.qianming);
		tv_qianming.setSelected(true); // 设置跑马灯效果

		tv_abroad = (TextView) findViewById(R.id.tv_abroad);
		tv_abroad.setOnClickListener(this);
		my_astrologicalcage = (TextView) findViewById(R.id.my_astrologicalcage);
		iv_headbg = (ImageView) findViewById(R.id.iv_headbg);
		iv_headbg.setOnClickListener(this);
		picture_iv = (CircularImage) findViewById(R.id.picture_iv);

		iv_gender222 = (CircularImage) findViewById(R.id.iv_gender222);
		my_tv_name = (TextView) findViewById(R.id.my_tv_name); // 我的名字
		my_iv_sex = (ImageView) findViewById(R.id.my_iv_sex); // 性别
		sup_xuexiao = (TextView) findViewById(R.id.sup_xuexiao); // 学校

		me_tuichu = (Button) findViewById(R.id.me_tuichu);

		// The load is asynchronous, so the listeners below are attached before its result arrives.
		// lay_personalInfo gets its listener only when a successful result comes back.
		getinfos();
		my_liuyan.setOnClickListener(this);
		my_yuying.setOnClickListener(this);
		picture_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doPickPhotoAction(); // 拍照获取相册
			}
		});

		me_tuichu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				click_exit();
			}
		});

		// Opens the same screen as the tv_abroad row in onClickEvent.
		my_qianbao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MeActivity.this,
						AbroadStreetActivity.class);
				startActivity(intent);
			}
		});

		lay_personalinfoeditor = (LinearLayout) findViewById(R.id.lay_personalinfoeditor);
		lay_personalinfoeditor.setOnClickListener(this);

	}

	/**
	 * 点击退出
	 */
	public void click_exit() {

		changeLoginState();

	}

	/**
	 * Logs out on the server in the background and then clears the local session whatever the
	 * reply. onPostExecute ignores the returned ErrBean, so a null or error reply still deletes
	 * the user record, writes islogin, resets third_party_login, clears caches, opens
	 * ViewPagerActivity and finishes.
	 */
	public void changeLoginState() {

		new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				// The loading dialog is one field shared by every task here. It is created once
				// and reused, and this task always shows it.
				if (loading == null) {
					loading = new LoadingDialog(MeActivity.this);
				}
				loading.setLoadText("正在注销...");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... params) {
				Map<String, String> mapInfo = new HashMap<String, String>();

				UserDao dao = new UserDao(getApplicationContext());
				// Needs a stored user record; the token and third-party type from it are sent with
				// the logout request.
				IHBUserInfo userInfo = dao.findUserInfo();

				mapInfo.put("interface_type", "logout");
				mapInfo.put("token", userInfo.getToken());
				String third_party_type = userInfo.getThird_party_type();
				mapInfo.put("type", third_party_type);

				LoginEngine login = new LoginEngine();
				// params[0] is the endpoint URL passed to execute below.
				ErrBean lmData = login.getLmData(params[0], mapInfo);
				if (lmData == null) {
					return null;
				}
				return lmData;
			}

			@Override
			protected void onPostExecute(Object result) {

				 //在退出的时候，删除掉本地的数据库，然后再重新授权
				UserDao userDao = new UserDao(MeActivity.this);
				userDao.deleteUserInfo();
				
				Intent intent = new Intent(MeActivity.this,
						ViewPagerActivity.class);
				startActivity(intent);
				//点击了注销之后，就将服务，停止掉，等到用户再次登陆之后，在进行开启服务
				if(serviceIsRunning()){
					stopBlackIceService();
				}
				// Logout always writes "1" to islogin. It sets third_party_login back to "0" only
				// when it was "1".
				SharedPreferencesUtils
				.setParam(MeActivity.this, "islogin", "1");
				String third_party_login = (String) SharedPreferencesUtils.getParam(MeActivity.this, "third_party_login", "0");
				
				if("1".equals(third_party_login)){
					
					SharedPreferencesUtils.setParam(MeActivity.this, "third_party_login", "0");
					
				}
				
				
				DataCleanManager.cleanExternalCache(MeActivity.this);
				DataCleanManager.cleanInternalCache(MeActivity.this);

				finish();
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.social-app.example/api/main_interface.php");
	}

	/**
	 * 拍照或从图库选择
	 */
	private void doPickPhotoAction() {
		// Wrap our context to inflate list items using correct theme
		final Context dialogContext = new ContextThemeWrapper(MeActivity.this,
				android.R.style.Theme_Light);
		// Position 0 is the camera and position 1 the gallery; onItemClick depends on this order.
		String[] choices;
		choices = new String[2];
		choices[0] = getString(R.string.take_photo); // 拍照
		choices[1] = getString(R.string.pick_photo); // 从相册中选择

		// A new dialog and adapter are built on every tap. This activity is the item listener.
		mSimpleListDialog = new SimpleListDialog(MeActivity.this);
		SimpleListDialogAdapter adapter = new SimpleListDialogAdapter(
				MeActivity.this, choices);

		// 根据每个dialog的代码来识别弹出的是哪一个弹窗
		clickWho = 5;

		mSimpleListDialog.setTitle("请选择");
		mSimpleListDialog.setAdapter(adapter);
		mSimpleListDialog.setOnSimpleListItemClickListener(this);
		mSimpleListDialog.show();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_update: // 检查更新的按钮
			checkVersion(); // 连网获取版本号
			break;
		case R.id.tv_two: // 二维码按钮
			Intent intent = new Intent(MeActivity.this, TwoCodeActivity.class);
			startActivity(intent);
			break;

		case R.id.iv_headbg: // 点击进入选择背景图
			Intent intent9 = new Intent(MeActivity.this,
					ImageChoiceActivity.class);
			startActivity(intent9);
			break;
		case R.id.lay_personalinfoeditor:// 点击进入个人资料编辑界面
			Intent intent11 = new Intent(MeActivity.this,
					PersonalInfoEditorActivity.class);
			startActivity(intent11);
			break;
		case R.id.my_liuyan: // 点击进入我的留言
			Intent intent5 = new Intent(MeActivity.this,
					MyLeaveWordActivity.class);
			startActivity(intent5);
			break;
		case R.id.tv_abroad: // 点击进入游学街
			Intent intent7 = new Intent(MeActivity.this,
					AbroadStreetActivity.class);
			startActivity(intent7);
			break;
		case R.id.tv_myattention:// 点击进入我的关注
			Intent intent10 = new Intent(MeActivity.this,
					MyAttentionActivity.class);
			startActivity(intent10);
			break;
		case R.id.tv_myshoucang: // 点击进入我的收藏
			Intent intent8 = new Intent(MeActivity.this,
					MyCollectionActivity.class);
			startActivity(intent8);
			break;
		case R.id.tv_me: // 点击进入我的二维码名片
			Intent intentme = new Intent(MeActivity.this,
					MyTwocodeActivity.class);
			intentme.putExtra("twoBean", twoBean);
			startActivity(intentme);
			break;
		case R.id.tv_adds:// 点击进入扫一扫
			Intent intentadds = new Intent(MeActivity.this,
					CaptureActivity.class);
			// The scanner screen gets key "setup" in a bundle and from "0" as a separate extra.
			Bundle extras = new Bundle();
			extras.putString("key", "setup");
			intentadds.putExtras(extras);
			// 代表 0 的时候从 MeActivity 传过去 的,
			intentadds.putExtra("from", "0");

			startActivity(intentadds);
			break;
		case R.id.tv_safe: // 点击进入账户安全
			Intent intent2 = new Intent(MeActivity.this,
					AccountSecurityActivity.class);
			startActivity(intent2);
			break;
		case R.id.tv_opinion:
			Intent intent6 = new Intent(MeActivity.this, OpinionActivity.class);
			startActivity(intent6);
			break;
		case R.id.tv_aboutus:
			Intent intent4 = new Intent(MeActivity.this, AboutUsActivity.class);
			startActivity(intent4);
			break;
		case R.id.tv_phone:
			// The dialog shows the support number. Its positive button dials at once with
			// ACTION_CALL, which Android allows only with the CALL_PHONE permission. The listener
			// is attached after show(), which works because the tap comes later.
			final zqDialog zq = new zqDialog(this);
			zq.setTitle("联系我们");
			zq.setmessage("400-555-0100", 23f);
			zq.show();

			zq.setmOnPositeClickListener(new zqDialog.onPositiveClickListener() {
				@Override
				public void onPositiveClick() {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + "4005550100"));
					startActivity(intent);
				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * 获取用户的基本信息
	 */
	private void getinfos() {
		new MyHttpTask<String>() {

			// Field of the anonymous task. The click listener set below captures it, so each
			// successful load hands its own record to PersonalDataActivity.
			private PersonalDataBean personalDataBean;

			@Override
			protected void onPreExecute() {
				// The dialog is created and shown only when no dialog exists yet. Later loads
				// reuse the field without showing it, while the dismiss at the end still runs.
				if (loading == null) {
					loading = new LoadingDialog(MeActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}

			@Override
			protected List<PersonalDataBean> doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();

				UserDao dao = new UserDao(MeActivity.this);
				IHBUserInfo user = dao.findUserInfo();

				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken());
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "personal_info");
				params1.put("saas_id", user.getSaas_id());
				LoginEngine login = new LoginEngine();
				List<PersonalDataBean> personalData = login.getPersonalData(
						params[0], params1);
				if (personalData == null) {
					return null;
				}
				return personalData;
			}

			@Override
			protected void onPostExecute(Object result) {
				// 连网加载后的数据
				List<PersonalDataBean> twoCodeBean = (List<PersonalDataBean>) result;
				String err_info = null;
				if (twoCodeBean != null) {
					err_info = twoCodeBean.get(0).getErr_type();
					if (err_info.equals("0")) {
						/**
						 * 将解析的数据传到二维码名片界面,该二维码名片要同不同的用户
						 */
						twoBean = twoCodeBean.get(0);

						personalDataBean = twoCodeBean.get(0);
						String background_img = personalDataBean
								.getBackground_img();
						// background_img must be a decimal integer. Values 0 to 8 pick an image,
						// for example "8" selects R.drawable.nine; "9" or more leaves the current
						// background.
						if (Integer.parseInt(background_img) <= images.length - 1) {
							iv_headbg.setImageResource(images[Integer
									.parseInt(background_img)]);
						}
						my_tv_name.setText(personalDataBean.getRealname());// 姓名
						String gender = personalDataBean.getGender();
						// "1" selects the boy drawables and "2" the girl drawables. Any other
						// value uses the neutral ring and hides the sex icon.
						if (gender.equals("1")) {
							iv_gender222.setBackgroundResource(R.drawable.circle_boy);
							my_iv_sex.setImageResource(R.drawable.boy2);
						} else if (gender.equals("2")) {
							iv_gender222.setBackgroundResource(R.drawable.circle_girl);
							my_iv_sex.setImageResource(R.drawable.girl2);
						} else {
							iv_gender222.setBackgroundResource(R.drawable.touxianghuan);
							my_iv_sex.setVisibility(View.GONE);
						}
						String major = personalDataBean.getMajor();
						String uni = personalDataBean.getUni();
						// The school line is hidden only when major and uni are both empty or
						// null. Otherwise it shows a leading space, the major, a dot and the
						// university; for example "Math" and "Tech" give " Math•Tech".
						if (("".equals(major) || major == null)
								&& ("".equals(uni) || uni == null)) {
							sup_xuexiao.setVisibility(View.INVISIBLE);
						} else {
							sup_xuexiao.setText(" "
									+ personalDataBean.getMajor() + "•"
									+ personalDataBean.getUni());// 学校
						}
						// A non-empty avatar value is loaded through UIHelper; otherwise the
						// default face drawable is shown.
						String avatar = personalDataBean.getAvatar();
						if(!"".equals(avatar) && avatar != null){
							
							UIHelper.showUserFace(MeActivity.this, picture_iv, avatar);
						}else{
							picture_iv.setImageResource(R.drawable.face);
						}
						
						String signature = personalDataBean.getSignature();
						if (!"".equals(signature) && signature != null) {
							tv_qianming.setText(signature);
						} else {
							tv_qianming.setText("");
						}
						String astrologicalcage = personalDataBean
								.getAstrologicalcage();
						if (astrologicalcage == null
								|| "".equals(astrologicalcage)) {
							my_astrologicalcage.setText("");
						} else {
							my_astrologicalcage.setText(astrologicalcage);
						}
						// The listener is replaced on every successful load, so it always opens
						// the latest record.
						lay_personalInfo.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intentTwo = new Intent(MeActivity.this,
										PersonalDataActivity.class);
								intentTwo.putExtra("data", personalDataBean);
								startActivity(intentTwo);
							}
						});

					} else {
						Toast.makeText(getApplicationContext(), "获取数据失败",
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
		}.execute("https://www.social-app.example/api/main_interface.php");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onItemClick(int position) {
		switch (clickWho) {
		case 5:
			if (position == 0) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 打开相机
					getfromePhoto();
					ispaizhao = true;
				} else {
					MyToast.makeText(getApplicationContext(), "没有SD卡",
							Toast.LENGTH_SHORT).show();
				}
			} else if (position == 1) {
				// 打开相册
				doPickPhotoFromGallery();
				ispaizhao = false;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Creates the target file, keeps its path and asks the camera to write the shot there through
	 * EXTRA_OUTPUT. If file creation throws, the camera is not started and only the stack trace is
	 * printed.
	 */
	protected void getfromePhoto() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 转换URI
			try {
					f = PictureUtil.createImageFile();
					mCurrentPhotoPath = f.getAbsolutePath();
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(f));
				startActivityForResult(takePictureIntent, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	// 跳转到图库选择图片
	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");// 选择图片
		intent.setAction(Intent.ACTION_GET_CONTENT);

		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);

	}

	/**
	 * 根据Uri获取图片的真实路径
	 * 
	 * @param contentUri
	 * @return
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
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

	/**
	 * 对从相册选择图片和从相机拍摄图片做处理的方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored; each request code is then routed by its number.
		// The camera result is read from f, because the capture intent wrote its output to that file
		// rather than returning data.
		if (resultCode != RESULT_OK) {
			return;
		}
		// The switch only starts cropping. The crop's own result (PHOTORESOULT) matches no case
		// and is handled by the block after it.
		switch (requestCode) {
		case SELECT_PIC_BY_TACK_PHOTO:
			if (f != null) {
				// For a camera shot the crop input and output are both f, so the cropped image
				// replaces the photo in the same file.
				startPhotoZoom(Uri.fromFile(f));
			}
			break;
		case SELECT_PIC_BY_PICK_PHOTO:
			if (data != null) {
				Uri uri = data.getData();//获取你选择的图片的Uri 
				
				String realPathFromURI = getRealPathFromURI(uri);
				if(StringUtils.isNotBlank(realPathFromURI)){
					//剪切后保存
					try {
						// A fresh file receives the crop output, so the gallery original is only
						// read. startPhotoZoom names f as the output.
						f = PictureUtil.createImageFile();
					} catch (IOException e) {
						ToastUtil.showToast(mcontext, "相册选择图片失败");
						return;
					}
					startPhotoZoom(Uri.fromFile(new File(realPathFromURI)));
				}else{
					ToastUtil.showToast(mcontext, "相册选择图片失败");
				}
			} else {
				return;
			}
			break;

		}
		// Only a PHOTORESOULT result reaches this block; the camera and gallery cases fall through
		// it without effect.
		Bitmap bitmap = null;
		if(requestCode == PHOTORESOULT){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 2 halves each side; for example an 800x800 crop decodes to 400x400,
				// a quarter of the pixels.
				options.inSampleSize = 2;
				bitmap = BitmapFactory.decodeFile(f.getPath(),options);//进行压缩

				if (bitmap != null) {
					// The downsampled bitmap replaces f as a quality-100 JPEG before upload. The
					// preview is set at once, before the server answers.
					FileOutputStream fos = new FileOutputStream(f);
					
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
					// Upload runs only when decoding succeeded. A decode failure or any exception
					// in this block shows a failure message instead.
					uploadpic(f);
					picture_iv.setImageBitmap(bitmap);
				} else {
					Toast.makeText(getApplicationContext(), "头像上传失败",
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "头像上传失败",
						Toast.LENGTH_SHORT).show();
			}
			
		}
		
	
	}

	

	/**
	 * 对获取到的头像进行裁切和保存操作
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// The crop output goes to f, not to the input URI, and is not returned
		// as a bitmap. onActivityResult therefore reads it from f.
		Intent intent = new Intent("com.android.camera.action.CROP");

		// 不能使用混合类型,需要将类型变成具体的类型
		intent.setDataAndType(uri,
				"image/*");
		// 使图片处于可裁剪状态  
		intent.putExtra("crop","true");
		//裁剪框的比例 
		intent.putExtra("aspectX",1);  
		// A 1:1 frame scaled to 800x800 pixels.
		intent.putExtra("aspectY",1);  
		//输出图片的大小  
		intent.putExtra("outputX",800);  
		intent.putExtra("outputY",800);  
		//裁剪时保留缩放  
		intent.putExtra("scale",true);  
		//保存路径  
		intent.putExtra("output", Uri.fromFile(f));  
		//是否将数据保留在bitmap中返回 true 返回bitmap  false 不返回
		intent.putExtra("return-data",false);    
		//输出图片格式   
		intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());   
		//人脸识别   
		intent.putExtra("noFaceDetection", true);
		//输出图片格式   
		intent.putExtra("outputFormat","JPEG");

		// PHOTORESOULT sends the crop result to the decode-and-upload block in onActivityResult.
		startActivityForResult(intent, PHOTORESOULT);

	}

	/**
	 * 点击相机做处理的方法
	 */
	private String doPhoto(int requestCode, Intent data, int resultCode) {

		if (requestCode == SELECT_PIC_BY_TACK_PHOTO && resultCode == RESULT_OK) // 拍照
		{
			LogUtil.info("进来了！！！", 3);

			if (mCurrentPhotoPath != null) {

				try {

					// These local f and bm hide the fields of the same name, so the recycle step
					// after the try acts on the field bm, not on this bitmap.
					File f = new File(mCurrentPhotoPath);
					// 需改正
					Bitmap bm = PictureUtil.getSmallBitmap(mCurrentPhotoPath);//

					// For example a photo named IMG_1.jpg becomes small_IMG_1.jpg in the album
					// directory.
					decordPath = PictureUtil.getAlbumDir() + "/small_"
							+ f.getName();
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
				LogUtil.info("释放了！！！！", 3);
				System.gc();
				bm = null;
			}
			return decordPath;
		} else if (requestCode == SELECT_PIC_BY_PICK_PHOTO
				&& resultCode == RESULT_OK) {
			if (data == null) {
				Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
				return null;
			}
			// 获取选择图片的Uri
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
				return null;
			}
			String[] pojo = { MediaStore.Images.Media.DATA };
			if (photoUri != null && pojo != null) {
				Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
					picPath = cursor.getString(columnIndex);
					LogUtil.info("columnIndex===" + columnIndex, 3);
					// 4.0以上的版本会自动关闭 (4.0--14;; 4.0.3--15)
					if (Integer.parseInt(Build.VERSION.SDK) < 14) {
						cursor.close();
					}
				}

				if (picPath != null && !"".equals(picPath)) {

					// 需改正
					bm = PictureUtil.getSmallBitmap(picPath);
					LogUtil.info("photoUri.toString()" + photoUri.toString(),
							3);

				} else {

					try {
						ContentResolver resolver = getContentResolver();
						// 通过URI得到图片
						bm = MediaStore.Images.Media
								.getBitmap(resolver, photoUri);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bm == null) {
					Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
					
				}else {
					SaveImageToSDcardUtil util = new SaveImageToSDcardUtil();
					// The file name is the UUID string plus ".jpg", so each save gets a new name
					// and never overwrites an earlier one.
					UUID randomUUID = UUID.randomUUID(); // 获取一个随机的UUID
					//通过uuid得到的唯一值作为图片的唯一标示
					String uuidRaw = randomUUID.toString(); //得到uuid的字符串形式
			         
					if(bm != null){
						
						decordPath = util.bitMapToSDCard(bm,uuidRaw+".jpg", "ahb");
			         
			             //释放图片资源
			             if(bm!=null){
			            	 bm.recycle();
			            	 LogUtil.info("释放了！！！！", 3);
			            	 System.gc();
			            	 bm=null;
			             }
			            return decordPath;
			         } else{ 
			        	 Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
			         }
				}
			} else{
				Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
			}
		}else if(requestCode == PHOTORESOULT && resultCode == RESULT_OK){
			// 裁剪后的图片
			LogUtil.info("进来了！！！", 3);
			if (mCurrentPhotoPath != null) {
				
				try {
					
					File f = new File(mCurrentPhotoPath);
					// 需改正
					Bitmap bm = PictureUtil.getSmallBitmap(mCurrentPhotoPath);
					
					decordPath = PictureUtil.getAlbumDir() + "/small_"+ f.getName();
					FileOutputStream fos = new FileOutputStream(new File(decordPath));
					
					bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					
				} catch (Exception e) {
				}
			} else {
				Toast.makeText(this, "您还没有拍摄图片", Toast.LENGTH_SHORT).show(); 
			}
			if (bm != null) {
				bm.recycle();
				LogUtil.info("释放了！！！！", 3);
				System.gc();
				bm = null;
			}
			
			return decordPath;
			
		} 
		
		return null;
		
	}

	/**
	 * 使用异步HTTP工具类上传头像
	 * 
	 * @param file
	 */
	private void uploadpic(File file) {
		if (!file.exists() || file.length() <= 0) {
			Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
			return;
		}

		AsyncHttpClient client = new AsyncHttpClient();

		Date date = new Date();
		Long time = date.getTime();

		UserDao dao = new UserDao(getApplicationContext());
		IHBUserInfo user = dao.findUserInfo();

		RequestParams params = new RequestParams();
		try {
			params.put("interface_type", "avatar");
			params.put("token", user.getToken());
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The loading dialog is created and shown here only if no dialog existed yet.
		if (loading == null) {
			loading = new LoadingDialog(MeActivity.this);
			loading.setLoadText("正在努力加载数据···");
			loading.show();
		}
		client.post("https://www.social-app.example/api/upload_interface.php",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						if (content != null && !content.equals("")) {
							JSONObject json;
							try {
								json = new JSONObject(content);

								// json.get returns an Object, so this is true only when err_type
								// is the string "0"; a numeric 0 in the reply counts as failure.
								if (json.get("err_type").equals("0")) {

									Toast.makeText(getApplicationContext(),
											"头像上传成功", Toast.LENGTH_SHORT).show();
								} else {
									if (loading != null) {
										loading.dismiss();
									}
									Toast.makeText(getApplicationContext(),
											"头像上传失败", Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(getApplicationContext(), "失败",
								Toast.LENGTH_SHORT).show();
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * 判断服务是否开启运行
	 * 
	 * @return
	 */
	private boolean serviceIsRunning() {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		for (int i = 0; i < serviceList.size(); i++) {
			if (MeActivity.SERVICE_CLASSNAME.equals(serviceList.get(i).service
					.getClassName())) {
				isRunning = true;
				LogUtil.info("MQTTService已开启===true", 3);
				break;
			}
		}
		if (!isRunning) {
			LogUtil.info("MQTTService已关闭===false", 3);
		}
		return isRunning;
	}
	
	/**
	 * 停止MQTTService服务
	 */
	private void stopBlackIceService() {
		// An explicit intent naming MQTTService, so only that service is stopped.
		Intent intent = new Intent(this, MQTTService.class);
		this.stopService(intent);
		LogUtil.info("关闭MQTTService", 3);
	}
	
	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public String getVersion() {
		String version = "";
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	// 是否已弹出更新提示
	boolean isupdata = false;

	
	/**
	 * Fetches the version descriptor from R.string.serverurl on a worker thread. An empty body or
	 * an equal version gives ENTER_HOME, and any other version, lower ones included, gives
	 * SHOW_UPDATE_DIALOG. A missing version, description or path key throws and gives JSON_ERROR.
	 */
	public void checkVersion() {
		new Thread() {
			public void run() {
				long startTime = System.currentTimeMillis();
				// Message.obtain takes a pooled message. Exactly one path below sets its what
				// before the finally block sends it.
				Message msg = Message.obtain();
				String bannerlist;
				try {
					HttpClientUtil client = new HttpClientUtil();
					bannerlist = client.sendGet(getString(R.string.serverurl));
					LogUtil.info("更新信息：==" + bannerlist, 3);
					LogUtil.info("当前版本：==" + getVersion(), 3);
					if (StringUtils.isNotEmpty(bannerlist)) {
						JSONObject json = new JSONObject(bannerlist);
						String version = json.getString("version");
						description = json.getString("description");
						path = json.getString("path");					

						if (getVersion().equals(version)) {
							msg.what = ENTER_HOME;
						} else {
							msg.what = SHOW_UPDATE_DIALOG;
						}
					} else {
						msg.what = ENTER_HOME;
					}

				} catch (Exception e) {
					msg.what = JSON_ERROR;
					e.printStackTrace();
				} finally {

					// The finally block posts exactly one message per check. Network and JSON
					// failures map to JSON_ERROR, so the user sees an error message.
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	// 处理消息的
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ENTER_HOME:
				curVersion();
				break;
			case SHOW_UPDATE_DIALOG:
				showUpdateDialog();
				break;
			// After the toast, control runs on into default, which does nothing.
			case JSON_ERROR:
				Toast.makeText(getApplicationContext(), "解析json数据错误",
						Toast.LENGTH_SHORT).show();

			default:
				break;
			}
		}

	};

	// 显示更新的弹窗

	private void showUpdateDialog() {
		isupdata = true;
		// 应该开始更新 应该更改数据
		final zqDialog dialog = new zqDialog(MeActivity.this);
		if ("0".equals(forceupdate)) {

		} else if ("1".equals(forceupdate)) {

			// When forceupdate is "1", the cancel button is centred at 100 pixels wide and the OK
			// button is hidden.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					100, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			Button dialog_button_cancel = (Button) dialog
					.findViewById(R.id.dialog_button_cancel);
			dialog_button_cancel.setLayoutParams(layoutParams);
			Button dialog_button_ok = (Button) dialog
					.findViewById(R.id.dialog_button_ok);
			dialog_button_ok.setVisibility(View.GONE);
		}
		dialog.show();
		dialog.setCancelable(false);

		dialog.setTitle("更新提示");

		LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.close_button);
		ll.setVisibility(View.GONE);

		dialog.setmessage(description);
		dialog.setmOnPositeClickListener(new zqDialog.onPositiveClickListener() {
			@Override
			public void onPositiveClick() {
				// 去服务器上面下载文件
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					FinalHttp fh = new FinalHttp();
					// Sixty-second timeout. The package is saved as update1.apk in the root of
					// external storage.
					fh.configTimeout(60 * 1000);
					fh.download(path, Environment.getExternalStorageDirectory()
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
									// 更新当前的进度
									int progress = (int) (current * 100 / count);
									tv_update.setText("  版本更新   正在下载:"
											+ progress + "%");
								}

								@Override
								public void onSuccess(File t) {
									super.onSuccess(t);
									tv_update.setText("下载完毕");
									// The package is installed only if it carries this app's
									// package name and signatures; otherwise the file is deleted
									// and a failure toast is shown.
									if (!isSignedAsThisApp(t)) {
										t.delete();
										Toast.makeText(getApplicationContext(),
												"更新失败", Toast.LENGTH_SHORT).show();
										return;
									}
									// 去安装应用
									installApk(t);
								}

								// A VIEW intent with the package-archive MIME type hands the file
								// to the system installer.
								private void installApk(File t) {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									intent.addCategory("android.intent.category.DEFAULT");
									intent.setDataAndType(Uri.fromFile(t),
											"application/vnd.android.package-archive");
									startActivity(intent);
								};
							});

				} else {
					Toast.makeText(getApplicationContext(), "sd卡不可用，更新失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});
		dialog.setOnCancelClickListener(new zqDialog.onCancleClickListener() {

			@Override
			public void onCancelClick() {
				// 设置成不更新
			}

		});

	}

	/**
	 * 校验下载的安装包与当前应用的包名和签名一致
	 */
	private boolean isSignedAsThisApp(File apk) {
		if (apk == null || !apk.exists()) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null && archive.signatures != null
					&& archive.signatures.length > 0
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Shown for ENTER_HOME, that is when the server version matches or the response body was
	 * empty.
	 */
	public void curVersion(){
		zqDialog dialog=new zqDialog(this);
		dialog.setTitle("提示");
		dialog.setmessage("当前已经是最新版本", 20f);
		dialog.show();
	}
	
	/**
	 * 退出该界面时候，清除图片缓存
	 * 清除下imageview缓存
	 */
	@Override
	protected void onDestroy() {
		// Replaces the profile layout with viewxml before the cache routines run and the activity
		// is destroyed.
		setContentView(R.layout.viewxml);
		
		DataCleanManager.cleanExternalCache(this); 
		DataCleanManager.cleanInternalCache(this); 
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		
		DataCleanManager.cleanExternalCache(this); 
		DataCleanManager.cleanInternalCache(this); 
		
		super.onPause();
	}
	
	
	@Override
	protected void onStop() {
		
		DataCleanManager.cleanExternalCache(this); 
		DataCleanManager.cleanInternalCache(this); 
		
		super.onStop();
	}
	
	
	@Override
	protected void onResume() {
		
		getinfos();
		
		super.onResume();
	}

	
}
