/*
 * Shows a user's profile from the PersonalDataBean passed in the launch intent under "data". It
 * fills the views, hides empty education rows and shows a rank icon only when one is set. Tapping
 * a field opens an editor activity. The editor's returned value is written back into the matching
 * view in onActivityResult, using the "buttonid" string that onClickEvent sent out.
 * setContentLayout stores the bean that init reads, so it must run before init; init also reads
 * the stored user record to choose the name label.
 */
package com.britevio.activity.ly;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.PersonalDataBean;
import com.britevio.db.dao.UserDao;
import com.britevio.utils.CustomFun;
import com.britevio.utils.UIHelper;

import org.apache.commons.lang3.StringUtils;

/*
 ** 个人信息资料页面
 */
public class PersonalDataActivity1 extends BaseAcitivity {
	// 返回按钮
	private TextView btn_back;

	private RelativeLayout mydaxuebox, myjiaoyubox; // 父布局
	private RelativeLayout rl_mydaxue, rl_myzhuanye, rl_myxueli, rl_myxuezhi,
			rl_myzhuangtai, rl_mytime, rl_myqianming; // 要显示隐藏的大布局
	private TextView tv_mydaxue, tv_myzhuanye, tv_myxueli, tv_myxuezhi,
			tv_myzhuangtai, tv_mytime, tv_myliuxuezhuangtai, tv_qianming; // 显示的内容
	private LinearLayout ll_myliuxuezhuangtai, ll_myjiaoyu; // 显示

	// 定义字符串
	private String tv_name, buttonid, myrelname1, myphone1, myemail1;

	private RelativeLayout myrelnamebox, // 真实姓名框
			mysexbox, // 性别框
			myyearsbox, // 年龄框
			myphonebox, // 电话框
			myemailbox, // emial框
			myaddressbox; // 地址框
	private TextView myname, // 用户名
			myrelname, // 真实姓名
			mysex, // 性别
			myyears, // 年龄
			myphone, // 手机号码
			myemail, // Email
			myaddress, // 地址
			myzhuce; // 注册时间
	private ImageView mydengji; // 等级

	/**
	 * Set once in setContentLayout from the "data" extra; init reads the displayed profile values
	 * from it, so it must be non-null by the time init runs.
	 */
	private PersonalDataBean personaldatabean;

	@Override
	protected void onDestroy() {
		// Replaces the window content with the viewxml layout before the superclass teardown runs.
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

	@Override
	public void setContentLayout() {
		// Inflates the profile layout and captures the bean, so init can look up views and fill
		// them from it.
		setContentView(R.layout.sister_personaldata_activity);
		personaldatabean = (PersonalDataBean) getIntent().getSerializableExtra(
				"data");
	}

	@Override
	public void init() {

		// 返回按钮
		btn_back = (TextView) this.findViewById(R.id.btn_back);
		// 教育背景父布局 rl_myjiaoyu
		myjiaoyubox = (RelativeLayout) this.findViewById(R.id.myjiaoyubox);
		// 教育背景子布局
		rl_mydaxue = (RelativeLayout) this.findViewById(R.id.rl_mydaxue);
		rl_myzhuanye = (RelativeLayout) this.findViewById(R.id.rl_myzhuanye);
		rl_myxueli = (RelativeLayout) this.findViewById(R.id.rl_myxueli);
		rl_myxueli = (RelativeLayout) this.findViewById(R.id.rl_myxueli);
		rl_myxuezhi = (RelativeLayout) this.findViewById(R.id.rl_myxuezhi);
		rl_myzhuangtai = (RelativeLayout) this.findViewById(R.id.rl_myzhuangtai);
		rl_mytime = (RelativeLayout) this.findViewById(R.id.rl_mytime);
		// 教育背景子布局显示内容
		tv_mydaxue = (TextView) this.findViewById(R.id.tv_mydaxue);
		tv_myzhuanye = (TextView) this.findViewById(R.id.tv_myzhuanye);
		tv_myxueli = (TextView) this.findViewById(R.id.tv_myxueli);
		tv_myxuezhi = (TextView) this.findViewById(R.id.tv_myxuezhi);
		tv_myzhuangtai = (TextView) this.findViewById(R.id.tv_myzhuangtai);
		tv_mytime = (TextView) this.findViewById(R.id.tv_mytime);
		// 留学状态
		tv_myliuxuezhuangtai = (TextView) this
				.findViewById(R.id.tv_myliuxuezhuangtai);
		// 教育背景父布局里面的子布局 ll_myliuxuezhuangtai
		ll_myliuxuezhuangtai = (LinearLayout) this
				.findViewById(R.id.ll_myliuxuezhuangtai);

		// 教育背景父布局
		ll_myjiaoyu = (LinearLayout) this.findViewById(R.id.ll_myjiaoyu);

		// 个人签名
		rl_myqianming = (RelativeLayout) this.findViewById(R.id.rl_myqianming);
		// The signature row is clickable; onClickEvent sends it to SignatureActivity.
		rl_myqianming.setOnClickListener(this);
		tv_qianming = (TextView) this.findViewById(R.id.tv_qianming);

		String major = personaldatabean.getMajor(); // 专业
		String uni = personaldatabean.getUni(); // 院校
		String degree_type = personaldatabean.getDegree_type(); // 学历
		String degree_period = personaldatabean.getDegree_period(); // 学制
		String degree_condition = personaldatabean.getDegree_condition(); // 在读状态
		String enroll_date = personaldatabean.getEnroll_date();
		String qianming = personaldatabean.getSignature();

		// The signature is written only when it is non-null and non-empty; otherwise the TextView
		// keeps whatever text the layout gives it.
		if (!("".equals(qianming)) && (qianming != null)) {
			tv_qianming.setText(qianming);
		}

		if ("".equals(major) && (major == null) && "".equals(uni)
				&& (uni == null) && !"".equals(degree_type)
				&& (degree_type == null) && "".equals(degree_period)
				&& (degree_period == null) && "".equals(degree_condition)
				&& (degree_condition == null) && "".equals(degree_condition)
				&& (degree_condition == null) && "".equals(enroll_date)
				&& (enroll_date == null)) {
			ll_myjiaoyu.setVisibility(View.GONE);
		} else {
			ll_myjiaoyu.setVisibility(View.VISIBLE);
		}

		// 是否显示在读院校大父布局
		if (!"".equals(uni) && (uni != null)) {
			rl_mydaxue.setVisibility(View.VISIBLE);
			tv_mydaxue.setText(uni);
		} else {
			rl_mydaxue.setVisibility(View.GONE);
		}

		// 是否显示在读专业大父布局
		if (!"".equals(major) && (major != null)) {
			rl_myzhuanye.setVisibility(View.VISIBLE);
			tv_myzhuanye.setText(major); // 设置显示
		} else {
			rl_myzhuanye.setVisibility(View.GONE);
		}

		// 是否显示在读学历大父布局
		if (!"".equals(degree_type) && (degree_type != null)) {
			rl_myxueli.setVisibility(View.VISIBLE);
			// Degree type, period and condition are passed through CustomFun lookups before
			// display, while school, major and enroll date are shown as stored.
			String type = CustomFun.getType(degree_type);
			tv_myxueli.setText(type); // 设置显示
		} else {
			rl_myxueli.setVisibility(View.GONE);
		}

		// 是否显示在读学制大父布局
		if (!"".equals(degree_period) && (degree_period != null)) {
			rl_myxuezhi.setVisibility(View.VISIBLE);
			String period = CustomFun.getPeriod(degree_period);
			tv_myxuezhi.setText(period); // 设置显示
		} else {
			rl_myxuezhi.setVisibility(View.GONE);
		}

		// 是否显示在读状态大父布局
		if (!"".equals(degree_condition) && (degree_condition != null)) {
			rl_myzhuangtai.setVisibility(View.VISIBLE);
			String condition = CustomFun.getCondition(degree_condition);
			tv_myzhuangtai.setText(condition); // 设置显示
		} else {
			rl_myzhuangtai.setVisibility(View.GONE);
		}

		// 是否显示入学时间大父布局
		if (!"".equals(enroll_date) && (enroll_date != null)) {
			rl_mytime.setVisibility(View.VISIBLE);
			tv_mytime.setText(enroll_date); // 设置显示
		} else {
			rl_mytime.setVisibility(View.GONE);
		}

		// 这是要显示内容的地方
		// 真实姓名父框
		myrelnamebox = (RelativeLayout) this.findViewById(R.id.myrelnamebox);
		// 性别父框
		mysexbox = (RelativeLayout) this.findViewById(R.id.mysexbox);
		// 年龄父框
		myyearsbox = (RelativeLayout) this.findViewById(R.id.myyearsbox);
		// 手机父框
		myphonebox = (RelativeLayout) this.findViewById(R.id.myphonebox);
		// emial父框
		myemailbox = (RelativeLayout) this.findViewById(R.id.myemailbox);
		// 地址父框
		myaddressbox = (RelativeLayout) this.findViewById(R.id.myaddressbox);
		// 科学子布局父框 rl_mydaxue
		mydaxuebox = (RelativeLayout) this.findViewById(R.id.mydaxuebox);

		// 用户名
		myname = (TextView) this.findViewById(R.id.myname);
		// 真实姓名
		myrelname = (TextView) this.findViewById(R.id.myrelname);
		// 性别
		mysex = (TextView) this.findViewById(R.id.mysex);
		// 年龄
		myyears = (TextView) this.findViewById(R.id.myyears);
		// 手机号码
		myphone = (TextView) this.findViewById(R.id.myphone);
		// Email
		myemail = (TextView) this.findViewById(R.id.myemail);
		// 地址
		myaddress = (TextView) this.findViewById(R.id.myaddress);
		// 等级
		mydengji = (ImageView) this.findViewById(R.id.mydengji);
		// 注册时间
		myzhuce = (TextView) this.findViewById(R.id.myzhuce);

		// 如果是qq用户名
		UserDao dao = new UserDao(getApplicationContext());
		// The locally stored user record, not the passed bean, decides which name label is shown.
		IHBUserInfo user = dao.findUserInfo();

		String third_party_type = user.getThird_party_type();
		// 非空检验
		if (!("".equals(third_party_type)) && (third_party_type != null)) {
			// Only third_party_type "1" swaps the username for a fixed login label. Any other
			// non-empty value, and also an empty or null one, shows the bean's username.
			if (third_party_type.equals("1")) {
				myname.setText("QQ用户登录");
			} else {
				myname.setText(personaldatabean.getUsername());
			}

		} else {
			myname.setText(personaldatabean.getUsername());
		}

		myrelname.setText(personaldatabean.getRealname()); // 真实姓名
		// 性别
		String gender = personaldatabean.getGender();
		// Gender codes map as "1" to 男, "2" to 女, and anything else to 未知.
		if (gender.equals("1")) {
			mysex.setText("男");
		} else if (gender.equals("2")) {
			mysex.setText("女");
		} else {
			mysex.setText("未知");
		}

		String rank_icon = personaldatabean.getRank_icon();
		// 判断是否显示等级
		if (StringUtils.isNotBlank(rank_icon)) { // 有等级
			UIHelper.showUserFace(this, mydengji, rank_icon);
			mydengji.setVisibility(View.VISIBLE);

		} else { // 普通用户
			mydengji.setVisibility(View.GONE);
		}
		myyears.setText(personaldatabean.getBirthday()); // 年龄
		myphone.setText(personaldatabean.getPhone()); // 手机
		myemail.setText(personaldatabean.getEmail()); // Email
		myaddress.setText(personaldatabean.getAddress()); // 地址
		myzhuce.setText(personaldatabean.getReg_date()); // 注册时间

		// The boxes are registered with this activity as their listener, and onClickEvent switches
		// on their ids. mydaxuebox, rl_mydaxue and rl_myzhuanye have no case there and fall to
		// default.
		myrelnamebox.setOnClickListener(this);
		mysexbox.setOnClickListener(this);
		myyearsbox.setOnClickListener(this);
		myphonebox.setOnClickListener(this);
		myemailbox.setOnClickListener(this);
		myaddressbox.setOnClickListener(this);
		mydaxuebox.setOnClickListener(this);
		myjiaoyubox.setOnClickListener(this);
		rl_mydaxue.setOnClickListener(this);
		rl_myzhuanye.setOnClickListener(this);

		// 返回
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PersonalDataActivity1.this.finish();
			}
		});

	}

	/**
	 * Every launch in onClickEvent uses request code 100, so the branch is chosen by the result
	 * code the editor returns. 100 carries single text fields, 101 gender or birthday, 103 the
	 * offer/visa flags, and 104 the whole education block. Any other result code changes no view.
	 * For these codes the method expects data with extras.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 100:
			data.getExtras().getString("name");
			// The edited text and the echoed button id are kept in fields until the next result
			// overwrites them.
			tv_name = data.getExtras().getString("tv_name");
			buttonid = data.getExtras().getString("buttonid");

			// buttonid is the same string onClickEvent put into the launch intent. Tapping the
			// phone box sends "myphone", so the returned tv_name lands in myphone. A buttonid
			// matching no branch leaves every view unchanged.
			if (buttonid.equals("myrelname")) { // 真实姓名
				myrelname.setText(tv_name);
			} else if (buttonid.equals("myphone")) { // 联系电话
				myphone.setText(tv_name);
			} else if (buttonid.equals("myemail")) { // 电子邮箱
				myemail.setText(tv_name);
			} else if (buttonid.equals("myaddress")) { // 联系地址
				myaddress.setText(tv_name);
			} else if (buttonid.equals("tv_mydaxue")) { // 院校专业
				tv_mydaxue.setText(tv_name);
			} else if (buttonid.equals("tv_myzhuanye")) { // 在读专业
				tv_myzhuanye.setText(tv_name);
			} else if (buttonid.equals("signature")) { // 个人签名
				tv_qianming.setText(tv_name);
			}
			break;

		case 101:
			data.getExtras().getString("name");
			tv_name = data.getExtras().getString("tv_name");
			buttonid = data.getExtras().getString("buttonid");
			// Gender and birthday values come back through result code 101, not 100, and update
			// the label their buttonid names.
			if (buttonid.equals("mysex")) { // 性别
				mysex.setText(tv_name);
			} else if (buttonid.equals("myyears")) { // 年龄
				myyears.setText(tv_name);

			}
			break;
		case 103:
			String offer = data.getExtras().getString("offer");
			String visa = data.getExtras().getString("visa");
			String e_visa = data.getExtras().getString("e_visa");
			String si = "";

			if ("".equals(offer) && (offer == null) && "".equals(visa)
					&& (visa == null) && "".equals(e_visa)
					&& (e_visa == null)) {
				ll_myliuxuezhuangtai.setVisibility(View.GONE);
			} else {
				// The block is hidden when all three flags equal "否", and shown when any one
				// differs.
				if (offer.equals("否") && visa.equals("否")
						&& e_visa.equals("否")) {
					ll_myliuxuezhuangtai.setVisibility(View.GONE);
				} else {
					ll_myliuxuezhuangtai.setVisibility(View.VISIBLE);
				}
			}

			// The label lists each flag that is not "否", each followed by three spaces. For
			// example, offer "是", visa "否", e_visa "是" gives "Offer   电签   ". All three "否" gives
			// "", which matches the hidden block.
			if (!offer.equals("否")) {
				si += "Offer" + "   ";
			}
			if (!visa.equals("否")) {
				si += "面签" + "   ";
			}
			if (!e_visa.equals("否")) {
				si += "电签" + "   ";
			}
			tv_myliuxuezhuangtai.setText(si);

			break;
		case 104:
			// Returned education values are shown exactly as received, without the CustomFun
			// lookups that init applies.
			String tv_mydaxue1 = data.getExtras().getString("tv_mydaxue");
			String tv_myzhuanye1 = data.getExtras().getString("tv_myzhuanye");
			String tv_myxueli1 = data.getExtras().getString("tv_myxueli");
			String tv_myxuezhi1 = data.getExtras().getString("tv_myxuezhi");
			String tv_myzhuangtai1 = data.getExtras().getString(
					"tv_myzhuangtai");
			String tv_mytime1 = data.getExtras().getString("tv_mytime");

			// 是否显示在读院校大父布局
			if (!"".equals(tv_mydaxue1) && (tv_mydaxue1 != null)) {
				rl_mydaxue.setVisibility(View.VISIBLE);
				tv_mydaxue.setVisibility(View.VISIBLE);
				tv_mydaxue.setText(tv_mydaxue1);
			} else {
				rl_mydaxue.setVisibility(View.GONE);
				tv_mydaxue.setVisibility(View.GONE);
			}

			// 是否显示在读专业大父布局
			if (!"".equals(tv_myzhuanye1) && (tv_myzhuanye1 != null)) {
				rl_myzhuanye.setVisibility(View.VISIBLE);
				tv_myzhuanye.setVisibility(View.VISIBLE);
				tv_myzhuanye.setText(tv_myzhuanye1);
			} else {
				rl_myzhuanye.setVisibility(View.GONE);
				tv_myzhuanye.setVisibility(View.GONE);
			}

			// 是否显示在读学历大父布局
			if (!"".equals(tv_myxueli1) && (tv_myxueli1 != null)) {
				rl_myxueli.setVisibility(View.VISIBLE);
				tv_myxueli.setVisibility(View.VISIBLE);
				tv_myxueli.setText(tv_myxueli1);
			} else {
				rl_myxueli.setVisibility(View.GONE);
				tv_myxueli.setVisibility(View.GONE);
			}

			// 是否显示在读学制大父布局
			if (!"".equals(tv_myxuezhi1) && (tv_myxuezhi1 != null)) {
				rl_myxuezhi.setVisibility(View.VISIBLE);
				tv_myxuezhi.setVisibility(View.VISIBLE);
				tv_myxuezhi.setText(tv_myxuezhi1);
			} else {
				rl_myxuezhi.setVisibility(View.GONE);
				tv_myxuezhi.setVisibility(View.GONE);
			}

			// 是否显示在读状态大父布局
			if (!"".equals(tv_myzhuangtai1) && (tv_myzhuangtai1 != null)) {
				rl_myzhuangtai.setVisibility(View.VISIBLE);
				tv_myzhuangtai.setVisibility(View.VISIBLE);
				tv_myzhuangtai.setText(tv_myzhuangtai1);
			} else {
				rl_myzhuangtai.setVisibility(View.GONE);
				tv_myzhuangtai.setVisibility(View.GONE);
			}

			// 是否显示入学时间大父布局
			if (!"".equals(tv_mytime1) && (tv_mytime1 != null)) {
				rl_mytime.setVisibility(View.VISIBLE);
				tv_mytime.setVisibility(View.VISIBLE);
				tv_mytime.setText(tv_mytime1);
			} else {
				rl_mytime.setVisibility(View.GONE);
				tv_mytime.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClickEvent(View view) {
		// Each handled case snapshots the field's current text as "tv_name" so the editor starts
		// from it. It adds a display title as "name" and the profile field as "key", and sends
		// "buttonid", which onActivityResult uses to route the edited value back.
		switch (view.getId()) {
		// 修改真实姓名
		case R.id.myrelnamebox:
			// The real name, phone and email snapshots are also kept in fields; the other cases
			// use locals.
			myrelname1 = myrelname.getText().toString();
			Intent intent = new Intent();
			intent.setClass(PersonalDataActivity1.this,
					PersonalDataItemActivity1.class);
			intent.putExtra("name", "真实姓名");
			intent.putExtra("tv_name", myrelname1);
			intent.putExtra("key", "realname");
			intent.putExtra("buttonid", "myrelname");
			startActivityForResult(intent, 100);
			break;

		// 性别
		case R.id.mysexbox:
			// Gender and birthday open PersonalDataItem1Activity1 rather than the plain text
			// editor. Their "mysex" and "myyears" ids are only matched in the 101 result branch.
			String mysex1 = mysex.getText().toString();
			Intent intent6 = new Intent();
			intent6.setClass(PersonalDataActivity1.this,
					PersonalDataItem1Activity1.class);
			intent6.putExtra("name", "性别");
			intent6.putExtra("key", "gender");
			intent6.putExtra("tv_name", mysex1);
			intent6.putExtra("buttonid", "mysex");
			startActivityForResult(intent6, 100);
			break;

		// 年龄(出生日期)
		case R.id.myyearsbox:
			String myyears1 = myyears.getText().toString();
			Intent intent7 = new Intent();
			intent7.setClass(PersonalDataActivity1.this,
					PersonalDataItem1Activity1.class);
			intent7.putExtra("name", "出生日期");
			intent7.putExtra("key", "birthday");
			intent7.putExtra("tv_name", myyears1);
			intent7.putExtra("buttonid", "myyears");
			startActivityForResult(intent7, 100);
			break;

		// 联系电话
		case R.id.myphonebox:
			myphone1 = myphone.getText().toString();
			Intent intent1 = new Intent();
			intent1.setClass(PersonalDataActivity1.this,
					PersonalDataItemActivity1.class);
			intent1.putExtra("name", "联系电话");
			intent1.putExtra("tv_name", myphone1);
			intent1.putExtra("buttonid", "myphone");
			intent1.putExtra("key", "phone");
			startActivityForResult(intent1, 100);
			break;

		// Email
		case R.id.myemailbox:
			myemail1 = myemail.getText().toString();
			Intent intent2 = new Intent();
			intent2.setClass(PersonalDataActivity1.this,
					PersonalDataItemActivity1.class);
			intent2.putExtra("name", "电子邮箱");
			intent2.putExtra("tv_name", myemail1);
			intent2.putExtra("buttonid", "myemail");
			intent2.putExtra("key", "email");
			startActivityForResult(intent2, 100);
			break;

		// 个人签名
		case R.id.rl_myqianming:
			// The signature editor is SignatureActivity; its "signature" buttonid is matched in
			// the 100 result branch and updates tv_qianming.
			String qianming = tv_qianming.getText().toString();
			Intent intent21 = new Intent();
			intent21.setClass(PersonalDataActivity1.this,
					SignatureActivity.class);
			intent21.putExtra("name", "个性签名");
			intent21.putExtra("tv_name", qianming);
			intent21.putExtra("buttonid", "signature");
			intent21.putExtra("key", "signature");
			startActivityForResult(intent21, 100);
			break;

		// 联系地址
		case R.id.myaddressbox:
			String myaddress1 = myaddress.getText().toString();
			Intent intent3 = new Intent();
			intent3.setClass(PersonalDataActivity1.this,
					PersonalDataItemActivity1.class);
			intent3.putExtra("name", "联系地址");
			intent3.putExtra("tv_name", myaddress1);
			intent3.putExtra("key", "address");
			intent3.putExtra("buttonid", "myaddress");
			startActivityForResult(intent3, 100);
			break;

		// 教育背景
		case R.id.myjiaoyubox:
			// The education editor gets all six current values trimmed, with no key or buttonid.
			// Its result is read in the 104 branch under these same extra names.
			Intent intent10 = new Intent();
			intent10.setClass(PersonalDataActivity1.this,
					PersonalDataItem4Activity1.class);
			intent10.putExtra("tv_mydaxue", tv_mydaxue.getText().toString()
					.trim());
			intent10.putExtra("tv_myzhuanye",
					tv_myzhuanye.getText().toString().trim());
			intent10.putExtra("tv_myxueli",
					tv_myxueli.getText().toString().trim());
			intent10.putExtra("tv_myxuezhi",
					tv_myxuezhi.getText().toString().trim());
			intent10.putExtra("tv_myzhuangtai", tv_myzhuangtai.getText()
					.toString().trim());
			intent10.putExtra("tv_mytime", tv_mytime.getText().toString()
					.trim()); // 入学时间
			startActivityForResult(intent10, 100);

			break;

		// Ids without a case, including the school and major rows registered in init, do nothing
		// here.
		default:
			break;
		}
	}
}
