/*
 * Shows the signed-in user's profile from a PersonalDataBean passed in the launching Intent, and
 * lets the user open editor screens for single fields and for whole sections. setContentLayout
 * reads the bean, then init binds every view, fills it from the bean, and hides rows and sections
 * whose values are null or empty. Each editor is started with request code 100 and its current
 * value. onActivityResult routes the reply by result code (100 to 104) and writes it back into the
 * views. The views are the source of truth for later edits, except the study-abroad status, which
 * is also written back into the bean.
 */
package com.britevio.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.activity.ly.SignatureActivity;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.PersonalDataBean;
import com.britevio.db.dao.UserDao;
import com.britevio.utils.CustomFun;
import com.britevio.utils.UIHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 个人资料展示页面
 */
public class PersonalDataActivity extends BaseAcitivity {
    private TextView btn_back;
    /**
     * Profile received under the "data" extra; init reads it unguarded, so it must be non-null
     * before init runs, and onActivityResult case 103 writes the edited status codes back into it.
     */
    private PersonalDataBean personaldatabean;
    /**
     * Clickable row containers; each one listed in onClickEvent opens an editor for the value
     * shown inside it.
     */
    private RelativeLayout mynamebox, myrelnamebox, mysexbox, myyearsbox, myphonebox, myemailbox, myaddressbox, mydaxuebox, myzhuangtaibox, myjiaoyubox,
            mydengjibox, myzhucebox;
    private LinearLayout ll_mypreferschool, ll_myjiaoyu, ll_myliuxuezhuangtai;
    private TextView myname, myrelname, mysex, myyears, myphone, myemail, myaddress, myzhuce;
    private ImageView mydengji;
    //意向专业,意向学校的显示
    private RelativeLayout rl_mypreferguojia, rl_mypreferschool1, rl_mypreferschool2, rl_mypreferschool3, rl_mypreferzhuanye1, rl_mypreferzhuanye2, rl_mypreferzhuanye3;
    //教育背景与留学状态的显示
    private RelativeLayout rl_mydaxue, rl_myzhuanye, rl_myxueli, rl_myxuezhi, rl_myzhuangtai, rl_mytime, rl_myliuxuezhuangtai,rl_qianming;
    private TextView tv_mypreferguojia, tv_mypreferschool1, tv_mypreferschool2, tv_mypreferschool3, tv_mypreferzhuanye1, tv_mypreferzhuanye2, tv_mypreferzhuanye3;
    private RelativeLayout rl_mypreferxueli;
    private TextView tv_mypreferxueli,  tv_myliuxuezhuangtai, tv_zhuce,tv_qianming;
    private TextView tv_mydaxue, tv_myzhuanye, tv_myxueli, tv_myxuezhi, tv_myzhuangtai, tv_mytime;
    private String prefer_degree;

    /**
     * Runs before init: it inflates the layout and loads the bean, and init depends on both, so
     * the order of the two matters.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.personaldata_activity);
        // Throws ClassCastException if the extra holds some other Serializable type; if the key is
        // absent the field stays null and init fails on its first getter call.
        personaldatabean = (PersonalDataBean) getIntent().getSerializableExtra("data");

    }

    /**
     * Fills the screen in a fixed order: section containers first, then the interest, education
     * and status rows, then the basic account fields, and finally the click listeners.
     */
    @Override
    public void init() {
        ll_mypreferschool = (LinearLayout) this.findViewById(R.id.ll_mypreferschool);
        ll_myjiaoyu = (LinearLayout) this.findViewById(R.id.ll_myjiaoyu);
        ll_myliuxuezhuangtai = (LinearLayout) this.findViewById(R.id.ll_myliuxuezhuangtai);
        btn_back = (TextView) this.findViewById(R.id.btn_back);
        //给出国意向School隐藏问题
        String prefer_country = personaldatabean.getPrefer_country();
        String prefer_uni = personaldatabean.getPrefer_uni();
        String prefer_major = personaldatabean.getPrefer_major();
        String prefer_degree = personaldatabean.getPrefer_degree();
        if ("".equals(prefer_country) && prefer_country == null && "".equals(prefer_uni) && prefer_uni == null && "".equals(prefer_major) && prefer_major == null) {
            ll_mypreferschool.setVisibility(View.GONE);
        } else {
            ll_mypreferschool.setVisibility(View.VISIBLE);
        }
        //教育情况隐藏问题;
        String major = personaldatabean.getMajor();
        String uni = personaldatabean.getUni();
        String degree_type = personaldatabean.getDegree_type();
        String degree_period = personaldatabean.getDegree_period();
        String degree_condition = personaldatabean.getDegree_condition();
        String enroll_date = personaldatabean.getEnroll_date();
        if ("".equals(major) && major == null && "".equals(uni) && uni == null && !"".equals(degree_type)
                && degree_type == null && "".equals(degree_period) && degree_period == null
                && "".equals(degree_condition) && degree_condition == null && "".equals(degree_condition)
                && degree_condition == null && "".equals(enroll_date) && enroll_date == null) {
            ll_myjiaoyu.setVisibility(View.GONE);
        } else {
            ll_myjiaoyu.setVisibility(View.VISIBLE);
        }
        //留学状态隐藏问题；
        String offer = personaldatabean.getOffer();
        String visa = personaldatabean.getVisa();
        String e_visa = personaldatabean.getE_visa();
        // The status section is shown only if all three flags are present and not empty and at
        // least one is not "0"; for example offer "1", visa "0", e_visa "0" shows it, and any null
        // flag hides it.
        if (!"".equals(offer) && offer != null && !"".equals(visa) && visa != null && !"".equals(e_visa) && e_visa != null) {
            if (offer.equals("0") && visa.equals("0") && e_visa.equals("0")) {
                ll_myliuxuezhuangtai.setVisibility(View.GONE);
            } else {
                ll_myliuxuezhuangtai.setVisibility(View.VISIBLE);
            }
        } else {
            ll_myliuxuezhuangtai.setVisibility(View.GONE);
        }


        //意向专业隐藏问题



        rl_mypreferguojia = (RelativeLayout) this.findViewById(R.id.rl_mypreferguojia);
        // The three school rows and three major rows are fixed slots, so at most three entries of
        // each comma list can ever be shown.
        rl_mypreferschool1 = (RelativeLayout) this.findViewById(R.id.rl_mypreferschool1);
        rl_mypreferschool2 = (RelativeLayout) this.findViewById(R.id.rl_mypreferschool2);
        rl_mypreferschool3 = (RelativeLayout) this.findViewById(R.id.rl_mypreferschool3);
        rl_mypreferzhuanye1 = (RelativeLayout) this.findViewById(R.id.rl_mypreferzhuanye1);
        rl_mypreferzhuanye2 = (RelativeLayout) this.findViewById(R.id.rl_mypreferzhuanye2);
        rl_mypreferzhuanye3 = (RelativeLayout) this.findViewById(R.id.rl_mypreferzhuanye3);
        //教育背景隐藏问题
        rl_mydaxue = (RelativeLayout) this.findViewById(R.id.rl_mydaxue);
        rl_myzhuanye = (RelativeLayout) this.findViewById(R.id.rl_myzhuanye);
        rl_myxueli = (RelativeLayout) this.findViewById(R.id.rl_myxueli);
        rl_myxuezhi = (RelativeLayout) this.findViewById(R.id.rl_myxuezhi);
        rl_myzhuangtai = (RelativeLayout) this.findViewById(R.id.rl_myzhuangtai);
        rl_mytime = (RelativeLayout) this.findViewById(R.id.rl_mytime);
        rl_myliuxuezhuangtai = (RelativeLayout) this.findViewById(R.id.rl_myliuxuezhuangtai);
        // The signature row uses layout id rl_myqianming and is registered here, before the other
        // listeners at the end of init.
        rl_qianming = (RelativeLayout) findViewById(R.id.rl_myqianming);
        rl_qianming.setOnClickListener(this);


        //控件
        rl_mypreferxueli = (RelativeLayout) this.findViewById(R.id.rl_mypreferxueli);
        tv_mypreferxueli = (TextView) this.findViewById(R.id.tv_mypreferxueli);
        tv_mypreferguojia = (TextView) this.findViewById(R.id.tv_mypreferguojia);
        tv_mypreferschool1 = (TextView) this.findViewById(R.id.tv_mypreferschool1);
        tv_mypreferschool2 = (TextView) this.findViewById(R.id.tv_mypreferschool2);
        tv_mypreferschool3 = (TextView) this.findViewById(R.id.tv_mypreferschool3);
        tv_mypreferzhuanye1 = (TextView) this.findViewById(R.id.tv_mypreferzhuanye1);
        tv_mypreferzhuanye2 = (TextView) this.findViewById(R.id.tv_mypreferzhuanye2);
        tv_mypreferzhuanye3 = (TextView) this.findViewById(R.id.tv_mypreferzhuanye3);//意向专业


        tv_mydaxue = (TextView) this.findViewById(R.id.tv_mydaxue);
        tv_myzhuanye = (TextView) this.findViewById(R.id.tv_myzhuanye);
        tv_myxueli = (TextView) this.findViewById(R.id.tv_myxueli);
        tv_myxuezhi = (TextView) this.findViewById(R.id.tv_myxuezhi);
        tv_myzhuangtai = (TextView) this.findViewById(R.id.tv_myzhuangtai);
        tv_mytime = (TextView) this.findViewById(R.id.tv_mytime);

        tv_myliuxuezhuangtai = (TextView) this.findViewById(R.id.tv_myliuxuezhuangtai);
        tv_zhuce = (TextView) this.findViewById(R.id.tv_zhuce);
        tv_qianming= (TextView) findViewById(R.id.tv_qianming);

        // Null and empty signatures both show as empty text; the getter is called twice, so the
        // bean must return the same value both times.
        if("".equals(personaldatabean.getSignature())||personaldatabean.getSignature()==null){
            tv_qianming.setText("");

        }else{
            tv_qianming.setText(personaldatabean.getSignature());

        }
        //意向国家的显示问题
        if (!"".equals(prefer_country) && prefer_country != null) {
            // A null or empty country hides only its own row; whether the whole section stays
            // visible is decided earlier.
            tv_mypreferguojia.setText(prefer_country);
        } else {
            rl_mypreferguojia.setVisibility(View.GONE);
        }
        //意向学历的显示问题
        if (!"".equals(prefer_degree) && prefer_degree != null) {
            // The stored degree value is passed through CustomFun.getType before display, the same
            // conversion used for the current degree further down.
            tv_mypreferxueli.setText(CustomFun.getType(prefer_degree));
        } else {
            rl_mypreferxueli.setVisibility(View.GONE);
        }
        //意向院校的显示问题
        if (!"".equals(prefer_uni) && prefer_uni != null) {
            // String.split drops trailing empty strings, so "A,B," gives two entries and ",,,"
            // gives none, which leads to the zero-length branch below.
            String[] mypreferschool = prefer_uni.split(",");
            // Zero entries hide all three school rows even though the raw string was not empty.
            if (mypreferschool.length == 0) {
                rl_mypreferschool1.setVisibility(View.GONE);
                rl_mypreferschool2.setVisibility(View.GONE);
                rl_mypreferschool3.setVisibility(View.GONE);
            } else if (mypreferschool.length == 1) {
                rl_mypreferschool1.setVisibility(View.VISIBLE);
                tv_mypreferschool1.setText(mypreferschool[0]);
                rl_mypreferschool2.setVisibility(View.GONE);
                rl_mypreferschool3.setVisibility(View.GONE);
            } else if (mypreferschool.length == 2) {
                rl_mypreferschool1.setVisibility(View.VISIBLE);
                tv_mypreferschool1.setText(mypreferschool[0]);
                rl_mypreferschool2.setVisibility(View.VISIBLE);
                tv_mypreferschool2.setText(mypreferschool[1]);
                rl_mypreferschool3.setVisibility(View.GONE);
            } else {
                // Three or more entries fill all three slots; for "A,B,C,D" the entry "D" is not
                // shown anywhere.
                rl_mypreferschool1.setVisibility(View.VISIBLE);
                tv_mypreferschool1.setText(mypreferschool[0]);
                rl_mypreferschool2.setVisibility(View.VISIBLE);
                tv_mypreferschool2.setText(mypreferschool[1]);
                rl_mypreferschool3.setVisibility(View.VISIBLE);
                tv_mypreferschool3.setText(mypreferschool[2]);
            }
        } else {
            rl_mypreferschool1.setVisibility(View.GONE);
            rl_mypreferschool2.setVisibility(View.GONE);
            rl_mypreferschool3.setVisibility(View.GONE);
        }
        //意向专业的显示问题
        if (!"".equals(prefer_major) && prefer_major != null) {
            // Majors follow the same slot rules as schools: split on commas, trailing empty parts
            // dropped, and at most three shown.
            String[] mypreferzhuanye = prefer_major.split(",");//意向专业
            if (mypreferzhuanye.length == 0) {
                rl_mypreferzhuanye1.setVisibility(View.GONE);
                rl_mypreferzhuanye2.setVisibility(View.GONE);
                rl_mypreferzhuanye3.setVisibility(View.GONE);
            } else if (mypreferzhuanye.length == 1) {
                rl_mypreferzhuanye1.setVisibility(View.VISIBLE);
                tv_mypreferzhuanye1.setText(mypreferzhuanye[0]);
                rl_mypreferzhuanye2.setVisibility(View.GONE);
                rl_mypreferzhuanye3.setVisibility(View.GONE);
            } else if (mypreferzhuanye.length == 2) {
                rl_mypreferzhuanye1.setVisibility(View.VISIBLE);
                tv_mypreferzhuanye1.setText(mypreferzhuanye[0]);
                rl_mypreferzhuanye2.setVisibility(View.VISIBLE);
                tv_mypreferzhuanye2.setText(mypreferzhuanye[1]);
                rl_mypreferzhuanye3.setVisibility(View.GONE);
            } else {
                rl_mypreferzhuanye1.setVisibility(View.VISIBLE);
                tv_mypreferzhuanye1.setText(mypreferzhuanye[0]);
                rl_mypreferzhuanye2.setVisibility(View.VISIBLE);
                tv_mypreferzhuanye2.setText(mypreferzhuanye[1]);
                rl_mypreferzhuanye3.setVisibility(View.VISIBLE);
                tv_mypreferzhuanye3.setText(mypreferzhuanye[2]);
            }
        } else {
            rl_mypreferzhuanye1.setVisibility(View.GONE);
            rl_mypreferzhuanye2.setVisibility(View.GONE);
            rl_mypreferzhuanye3.setVisibility(View.GONE);
        }


        //大学行显示停留页面
        if (!"".equals(uni) && uni != null) {
            // Each education row is shown only when its value is non-null and non-empty, and its
            // visibility is set both ways because the row's default state in the layout is not
            // relied on.
            rl_mydaxue.setVisibility(View.VISIBLE);
            tv_mydaxue.setText(uni);
        } else {
            rl_mydaxue.setVisibility(View.GONE);
        }
        //专业
        if (!"".equals(major) && major != null) {
            rl_myzhuanye.setVisibility(View.VISIBLE);
            tv_myzhuanye.setText(major);
        } else {
            rl_myzhuanye.setVisibility(View.GONE);
        }
        //学历
        if (!"".equals(degree_type) && degree_type != null) {
            rl_myxueli.setVisibility(View.VISIBLE);
            // The degree type is replaced by its CustomFun.getType text before display; only this
            // shown text is later passed on to the education editor.
            degree_type= CustomFun.getType(degree_type);
            tv_myxueli.setText(degree_type);
        } else {
            rl_myxueli.setVisibility(View.GONE);
        }
        //学制
        if (!"".equals(degree_period) && degree_period != null) {
            rl_myxuezhi.setVisibility(View.VISIBLE);
            // The period and the condition below are converted the same way, with getPeriod and
            // getCondition, so the views hold display text and not the stored codes.
            degree_period=CustomFun.getPeriod(degree_period);
            tv_myxuezhi.setText(degree_period);
        } else {
            rl_myxuezhi.setVisibility(View.GONE);
        }
        //状态
        if (!"".equals(degree_condition) && degree_condition != null) {
            rl_myzhuangtai.setVisibility(View.VISIBLE);
           degree_condition= CustomFun.getCondition(degree_condition);
            tv_myzhuangtai.setText(degree_condition);
        } else {
            rl_myzhuangtai.setVisibility(View.GONE);
        }
        //时间
        if (!"".equals(enroll_date) && enroll_date != null) {
            rl_mytime.setVisibility(View.VISIBLE);
            // The enrollment date is shown exactly as stored, with no conversion.
            tv_mytime.setText(enroll_date);
        } else {
            rl_mytime.setVisibility(View.GONE);
        }


        // Builds the status line from the three flags, with three trailing spaces after each
        // label; for example offer "1", visa "0", e_visa "1" gives "Offer   Visa   ".
        String str = "";
        // Only null and "0" are skipped, so an empty string still adds its label even though the
        // section itself is hidden in that case.
        if (offer != null && !offer.equals("0")) {
            str += "Offer" + "   ";

        }
        if (visa != null && !visa.equals("0")) {
            str += "Coe" + "   ";

        }
        if (e_visa != null && !e_visa.equals("0")) {
            str += "Visa" + "   ";

        }
        // The text is set even when the section was hidden above, so the view always holds the
        // label string built from the flags.
        tv_myliuxuezhuangtai.setText(str);


        mynamebox = (RelativeLayout) this.findViewById(R.id.mynamebox);
        myrelnamebox = (RelativeLayout) this.findViewById(R.id.myrelnamebox);
        mysexbox = (RelativeLayout) this.findViewById(R.id.mysexbox);
        myyearsbox = (RelativeLayout) this.findViewById(R.id.myyearsbox);
        myphonebox = (RelativeLayout) this.findViewById(R.id.myphonebox);
        myemailbox = (RelativeLayout) this.findViewById(R.id.myemailbox);
        myaddressbox = (RelativeLayout) this.findViewById(R.id.myaddressbox);
        mydaxuebox = (RelativeLayout) this.findViewById(R.id.mydaxuebox);
        myzhuangtaibox = (RelativeLayout) this.findViewById(R.id.myzhuangtaibox1);
        mydengjibox = (RelativeLayout) this.findViewById(R.id.mydengjibox);
        myzhucebox = (RelativeLayout) this.findViewById(R.id.myzhucebox);
        myjiaoyubox = (RelativeLayout) this.findViewById(R.id.myjiaoyubox);

        myname = (TextView) this.findViewById(R.id.myname);
        myrelname = (TextView) this.findViewById(R.id.myrelname);
        mysex = (TextView) this.findViewById(R.id.mysex);
        myyears = (TextView) this.findViewById(R.id.myyears);
        myphone = (TextView) this.findViewById(R.id.myphone);
        myemail = (TextView) this.findViewById(R.id.myemail);
        myaddress = (TextView) this.findViewById(R.id.myaddress);
        mydengji = (ImageView) this.findViewById(R.id.mydengji);
        myzhuce = (TextView) this.findViewById(R.id.myzhuce);

        //第三方登录类型为1时显示QQ用户登录
        UserDao dao = new UserDao(getApplicationContext());
        // The display name depends on a locally stored user record that is read once here; calling
        // getThird_party_type on it requires findUserInfo to return an object.
        IHBUserInfo userinfo = dao.findUserInfo();
        String third_party_type = userinfo.getThird_party_type();
        // A null or empty login type falls back to the bean's username.
        if ("".equals(third_party_type) || third_party_type == null) {
            myname.setText(personaldatabean.getUsername());
        } else {
            // Type "1" replaces the username with a fixed label; any other non-empty type shows
            // the username.
            if (third_party_type.equals("1")) {
                myname.setText("QQ用户登录");
            } else {
                myname.setText(personaldatabean.getUsername());
            }
        }

        // Real name, birthday, phone, email, address and registration date are copied as they are,
        // with no empty-value hiding, unlike the interest and education rows.
        myrelname.setText(personaldatabean.getRealname());
        String gender = personaldatabean.getGender();
        // The gender code is compared with the constant first, so a null gender falls through to
        // "未知" without throwing.
        if ("1".equals(gender)) {
            mysex.setText("男");
        } else if ("2".equals(gender)) {
            mysex.setText("女");
        } else {
            mysex.setText("未知");
        }

        // The rank icon is shown only when the value is not null, not empty and not whitespace
        // only; UIHelper.showUserFace loads it into the ImageView.
        String level = personaldatabean.getRank_icon();
        if (StringUtils.isNotBlank(level)) {
            UIHelper.showUserFace(this, mydengji, level);
            mydengji.setVisibility(View.VISIBLE);
        } else {
            mydengji.setVisibility(View.GONE);
        }


        myyears.setText(personaldatabean.getBirthday());
        myphone.setText(personaldatabean.getPhone());
        myemail.setText(personaldatabean.getEmail());

        myaddress.setText(personaldatabean.getAddress());
        myzhuce.setText(personaldatabean.getReg_date());

        // The activity itself is the listener for these rows, so each click reaches onClickEvent,
        // where the view id picks the editor to open.
        myrelnamebox.setOnClickListener(this);
        mysexbox.setOnClickListener(this);
        myyearsbox.setOnClickListener(this);
        myphonebox.setOnClickListener(this);
        myemailbox.setOnClickListener(this);
        myaddressbox.setOnClickListener(this);
        mydaxuebox.setOnClickListener(this);
        myjiaoyubox.setOnClickListener(this);
        myzhuangtaibox.setOnClickListener(this);
        rl_mydaxue.setOnClickListener(this);
        rl_myzhuanye.setOnClickListener(this);

        // The back button gets its own listener and only finishes the activity, so it is not one
        // of the cases in onClickEvent.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Holds the id of the field named by the most recent editor reply; it is overwritten on every
     * result with code 100 or 101.
     */
    private String buttonid;
    /**
     * Holds the new text from the most recent editor reply; it is shown in whichever view buttonid
     * names.
     */
    private String tv_name;

    /**
     * Every editor is launched with request code 100, so the reply is told apart by resultCode,
     * which the child screen chooses; a cancelled result (code 0) or RESULT_OK (code -1) matches
     * no case and changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Single-field text edits: buttonid names the target view, and an unknown buttonid
            // changes nothing.
            case 100://姓名按钮
                data.getExtras().getString("name");
                // Each case calls data.getExtras(), so the editor must return a non-null Intent
                // with extras for codes 100 to 104.
                tv_name = data.getExtras().getString("tv_name");
                buttonid = data.getExtras().getString("buttonid");
                // buttonid is compared on itself, so a reply with code 100 must include a
                // "buttonid" extra or equals throws.
                if (buttonid.equals("myrelname")) {
                    myrelname.setText(tv_name);
                } else if (buttonid.equals("myphone")) {
                    myphone.setText(tv_name);
                } else if (buttonid.equals("myemail")) {
                    myemail.setText(tv_name);
                } else if (buttonid.equals("myaddress")) {
                    myaddress.setText(tv_name);
                } else if (buttonid.equals("tv_mydaxue")) {
                    tv_mydaxue.setText(tv_name);
                }
                else if(buttonid.equals("tv_myzhuanye")){
                    tv_myzhuanye.setText(tv_name);
                }else if(buttonid.equals("signature")){
                    tv_qianming.setText(tv_name);
                }
                break;
            // Gender and birth date edits come back with code 101, even though they were started
            // with request code 100.
            case 101://性别、出生日期按钮
                data.getExtras().getString("name");
                tv_name = data.getExtras().getString("tv_name");
                buttonid = data.getExtras().getString("buttonid");
                if (buttonid.equals("mysex")) {
                    mysex.setText(tv_name);
                } else if (buttonid.equals("myyears")) {
                    myyears.setText(tv_name);
                }

                break;
            // The interest editor returns each slot as its own extra, not as a comma list, and
            // each slot is shown or hidden on its own.
            case 102: //看意向页面回调

                String tv_mypreferguojia1 = data.getExtras().getString("tv_mypreferguojia");
                String tv_mypreferschool11 = data.getExtras().getString("tv_mypreferschool1");
                String tv_mypreferschool21 = data.getExtras().getString("tv_mypreferschool2");
                String tv_mypreferschool31 = data.getExtras().getString("tv_mypreferschool3");
                String tv_mypreferzhuanye11 = data.getExtras().getString("tv_mypreferzhuanye1");
                String tv_mypreferzhuanye21 = data.getExtras().getString("tv_mypreferzhuanye2");
                String tv_mypreferzhuanye31 = data.getExtras().getString("tv_mypreferzhuanye3");


                // A non-empty country, or below a non-empty first major, also makes the whole
                // interest section visible; no other slot does this.
                if (!"".equals(tv_mypreferguojia1) && tv_mypreferguojia1 != null) {
                    rl_mypreferguojia.setVisibility(View.VISIBLE);
                    ll_mypreferschool.setVisibility(View.VISIBLE);
                    tv_mypreferguojia.setText(tv_mypreferguojia1);
                } else {
                    rl_mypreferguojia.setVisibility(View.GONE);
                }

                if (!"".equals(tv_mypreferzhuanye11) && tv_mypreferzhuanye11 != null) {
                    rl_mypreferzhuanye1.setVisibility(View.VISIBLE);
                    ll_mypreferschool.setVisibility(View.VISIBLE);
                    tv_mypreferzhuanye1.setText(tv_mypreferzhuanye11);
                } else {
                    rl_mypreferzhuanye1.setVisibility(View.GONE);
                }
                if (!"".equals(tv_mypreferzhuanye21) && tv_mypreferzhuanye21 != null) {
                    rl_mypreferzhuanye2.setVisibility(View.VISIBLE);

                    tv_mypreferzhuanye2.setText(tv_mypreferzhuanye21);
                } else {
                    rl_mypreferzhuanye2.setVisibility(View.GONE);
                }
                if (!"".equals(tv_mypreferzhuanye31) && tv_mypreferzhuanye31 != null) {
                    rl_mypreferzhuanye3.setVisibility(View.VISIBLE);
                    tv_mypreferzhuanye3.setText(tv_mypreferzhuanye31);
                } else {
                    rl_mypreferzhuanye3.setVisibility(View.GONE);
                }

                // The school slots are handled the same way as the majors: shown with their text
                // when non-empty, hidden otherwise.
                if (!"".equals(tv_mypreferschool11) && tv_mypreferschool11 != null) {
                    rl_mypreferschool1.setVisibility(View.VISIBLE);
                    tv_mypreferschool1.setText(tv_mypreferschool11);
                } else {
                    rl_mypreferschool1.setVisibility(View.GONE);
                }
                if (!"".equals(tv_mypreferschool21) && tv_mypreferschool21 != null) {
                    rl_mypreferschool2.setVisibility(View.VISIBLE);
                    tv_mypreferschool2.setText(tv_mypreferschool21);
                } else {
                    rl_mypreferschool2.setVisibility(View.GONE);
                }
                if (!"".equals(tv_mypreferschool31) && tv_mypreferschool31 != null) {
                    rl_mypreferschool3.setVisibility(View.VISIBLE);
                    tv_mypreferschool3.setText(tv_mypreferschool31);
                } else {
                    rl_mypreferschool3.setVisibility(View.GONE);
                }
                break;
            // The status editor returns display words for the three flags; "否" counts as no, and
            // any other non-null value counts as yes.
            case 103:
                String offer1 = data.getExtras().getString("offer");
                String visa1  = data.getExtras().getString("visa");
                String e_visa1 = data.getExtras().getString("e_visa");

                // The label text here is built with different labels from the ones init uses, so
                // the text shown after an edit can differ from the text shown when the screen
                // opened.
                String str = "";
                if ("".equals(offer1) && offer1 == null || "".equals(visa1) && visa1 == null || "".equals(e_visa1) && e_visa1 == null) {
                    ll_myliuxuezhuangtai.setVisibility(View.GONE);
                } else if (offer1.equals("否") && visa1.equals("否") && e_visa1.equals("否")) {
                    ll_myliuxuezhuangtai.setVisibility(View.GONE);

                } else {
                    ll_myliuxuezhuangtai.setVisibility(View.VISIBLE);
                }


                // All three extras must be non-null from here on, because equals is called on each
                // of them.
                if (offer1.equals("否")) {
                    personaldatabean.setOffer("0");
                } else {
                    str = str + "Offer" + "   ";
                    personaldatabean.setOffer("offer");
                    personaldatabean.setOffer("1");
                }
                // Writing "0" or "1" back into the bean keeps the flags in the same form that init
                // and the myzhuangtaibox1 launch read.
                if (visa1.equals("否")) {
                    personaldatabean.setVisa("0");
                } else {
                    str = str + "面签" + "   ";
                    personaldatabean.setVisa("1");
                }
                // Each "yes" flag appends its label with three spaces; for example no, yes, yes
                // gives "面签   电签   ".
                if (e_visa1.equals("否")) {
                    personaldatabean.setE_visa("0");
                } else {
                    str = str + "电签" + "   ";
                    personaldatabean.setE_visa("1");
                }


                tv_myliuxuezhuangtai.setText(str);

                break;

            // The education editor returns display text for all six rows; unlike init, it is shown
            // without CustomFun conversion, and the bean is not updated.
            case 104:


                String tv_mydaxue1 = data.getExtras().getString("tv_mydaxue");
                String tv_myzhuanye1 = data.getExtras().getString("tv_myzhuanye");
                String tv_myxueli1 = data.getExtras().getString("tv_myxueli");
                String tv_myxuezhi1 = data.getExtras().getString("tv_myxuezhi");
                String tv_myzhuangtai1 = data.getExtras().getString("tv_myzhuangtai");
                String tv_mytime1 = data.getExtras().getString("tv_mytime");
                rl_mydaxue.setVisibility(View.VISIBLE);
                rl_myzhuanye.setVisibility(View.VISIBLE);

                // Each row ends up visible only if its returned value is non-empty, whatever
                // visibility was set just above.
                if (!"".equals(tv_mydaxue1) && tv_mydaxue1 != null) {
                    rl_mydaxue.setVisibility(View.VISIBLE);
                    tv_mydaxue.setText(tv_mydaxue1);
                } else {
                    rl_mydaxue.setVisibility(View.GONE);
                }
                if (!"".equals(tv_myzhuanye1) && tv_myzhuanye1 != null) {
                    rl_myzhuanye.setVisibility(View.VISIBLE);
                    tv_myzhuanye.setText(tv_myzhuanye1);
                } else {
                    rl_myzhuanye.setVisibility(View.GONE);
                }
                if (!"".equals(tv_myxueli1) && tv_myxueli1 != null) {
                    rl_myxueli.setVisibility(View.VISIBLE);
                    tv_myxueli.setText(tv_myxueli1);
                } else {
                    rl_myxueli.setVisibility(View.GONE);
                }
                if (!"".equals(tv_myxuezhi1) && tv_myxuezhi1 != null) {
                    rl_myxuezhi.setVisibility(View.VISIBLE);
                    tv_myxuezhi.setText(tv_myxuezhi1);
                } else {
                    rl_myxuezhi.setVisibility(View.GONE);
                }
                if (!"".equals(tv_myzhuangtai1) && tv_myzhuangtai1 != null) {
                    rl_myzhuangtai.setVisibility(View.VISIBLE);
                    tv_myzhuangtai.setText(tv_myzhuangtai1);
                } else {
                    rl_myzhuangtai.setVisibility(View.GONE);
                }
                if (!"".equals(tv_mytime1) && tv_mytime1 != null) {
                    rl_mytime.setVisibility(View.VISIBLE);
                    tv_mytime.setText(tv_mytime1);
                } else {
                    rl_mytime.setVisibility(View.GONE);
                }



            // The break ends case 104.
            break;

        }
    }

    /**
     * Copies of shown values taken when an editor is opened; mysex1 is shadowed by a local
     * variable in onClickEvent.
     */
    private String myrelname1;//姓名
    private String mysex1;//性别
    private String myphone1;//电话
    private String myemail1;//邮箱

    /**
     * Each case reads the current shown value, packs it with a title ("name"), a field key ("key")
     * and the id to echo back ("buttonid"), and starts an editor with request code 100.
     */
    @Override
    public void onClickEvent(View view) {

        switch (view.getId()) {
            // The "buttonid" put here is the string onActivityResult matches on to decide which
            // view receives the reply.
            case R.id.myrelnamebox:
                myrelname1 = myrelname.getText().toString();
                // From this line on in this case, myrelname means the Intent; the getText call
                // above still used the TextView field.
                Intent myrelname = new Intent();
                myrelname.setClass(PersonalDataActivity.this, PersonalDataItemActivity.class);
                myrelname.putExtra("name", "真实姓名");
                myrelname.putExtra("tv_name", myrelname1);
                myrelname.putExtra("key", "realname");
                myrelname.putExtra("buttonid", "myrelname");
                startActivityForResult(myrelname, 100);
                break;
            case R.id.mysexbox:
                // Gender and birthday use PersonalDataItem1Activity, which replies with code 101.
                String mysex1 = mysex.getText().toString();
                Intent mysex = new Intent();
                mysex.setClass(PersonalDataActivity.this, PersonalDataItem1Activity.class);
                mysex.putExtra("name", "性别");
                mysex.putExtra("key", "gender");
                mysex.putExtra("tv_name", mysex1);
                mysex.putExtra("buttonid", "mysex");
                startActivityForResult(mysex, 100);

                break;
            case R.id.myyearsbox:
                String myyears1 = myyears.getText().toString();
                Intent myyears = new Intent();
                myyears.setClass(PersonalDataActivity.this, PersonalDataItem1Activity.class);
                myyears.putExtra("name", "出生日期");
                myyears.putExtra("key", "birthday");
                myyears.putExtra("tv_name", myyears1);
                myyears.putExtra("buttonid", "myyears");
                startActivityForResult(myyears, 100);
                break;
            case R.id.myphonebox:
                myphone1 = myphone.getText().toString();
                Intent myphone = new Intent();
                myphone.setClass(PersonalDataActivity.this, PersonalDataItemActivity.class);
                myphone.putExtra("name", "联系电话");
                myphone.putExtra("tv_name", myphone1);
                myphone.putExtra("buttonid", "myphone");
                myphone.putExtra("key", "phone");
                startActivityForResult(myphone, 100);
                break;
            case R.id.myemailbox:

                myemail1 = myemail.getText().toString();
                Intent myemail = new Intent();
                myemail.setClass(PersonalDataActivity.this, PersonalDataItemActivity.class);
                myemail.putExtra("name", "电子邮箱");
                myemail.putExtra("tv_name", myemail1);
                myemail.putExtra("buttonid", "myemail");
                myemail.putExtra("key", "email");
                startActivityForResult(myemail, 100);
                break;
            // The signature editor is a separate activity; it replies with code 100 and buttonid
            // "signature", which updates tv_qianming.
            case R.id.rl_myqianming:
                String signature = tv_qianming.getText().toString();
                Intent signintent = new Intent();
                signintent.setClass(this, SignatureActivity.class);
                signintent.putExtra("name", "个性签名");
                signintent.putExtra("tv_name", signature);
                signintent.putExtra("buttonid", "signature");
                signintent.putExtra("key", "signature");
                startActivityForResult(signintent, 100);
                break;
            case R.id.myaddressbox:
                String myaddress1 = myaddress.getText().toString();
                Intent myaddress = new Intent();
                myaddress.setClass(PersonalDataActivity.this, PersonalDataItemActivity.class);
                myaddress.putExtra("name", "联系地址");
                myaddress.putExtra("tv_name", myaddress1);
                myaddress.putExtra("key", "address");
                myaddress.putExtra("buttonid", "myaddress");
                startActivityForResult(myaddress, 100);
                break;
            // The interest editor is seeded from the trimmed text in the seven slot views, so a
            // hidden slot passes whatever text it last held.
            case R.id.mydaxuebox:
                Intent mydaxuebox = new Intent();
                mydaxuebox.setClass(PersonalDataActivity.this, PersonalDataItem2Activity.class);
                // Reading from the views rather than the bean means edits returned through case
                // 102 are carried into the next edit.
                String tv_mypreferguojia1 = tv_mypreferguojia.getText().toString().trim();
                String tv_mypreferschool11 = tv_mypreferschool1.getText().toString().trim();
                String tv_mypreferschool21 = tv_mypreferschool2.getText().toString().trim();
                String tv_mypreferschool31 = tv_mypreferschool3.getText().toString().trim();//意向学校
                String tv_mypreferzhuanye11 = tv_mypreferzhuanye1.getText().toString().trim();
                String tv_mypreferzhuanye21 = tv_mypreferzhuanye2.getText().toString().trim();
                String tv_mypreferzhuanye31 = tv_mypreferzhuanye3.getText().toString().trim();//意向专业


                mydaxuebox.putExtra("tv_mypreferguojia", tv_mypreferguojia1);
                mydaxuebox.putExtra("tv_mypreferschool1", tv_mypreferschool11);
                mydaxuebox.putExtra("tv_mypreferschool2", tv_mypreferschool21);
                mydaxuebox.putExtra("tv_mypreferschool3", tv_mypreferschool31);
                mydaxuebox.putExtra("tv_mypreferzhuanye1", tv_mypreferzhuanye11);
                mydaxuebox.putExtra("tv_mypreferzhuanye2", tv_mypreferzhuanye21);
                mydaxuebox.putExtra("tv_mypreferzhuanye3", tv_mypreferzhuanye31);


                startActivityForResult(mydaxuebox, 100);
                break;
            // The education editor is seeded from the shown, converted text, which is the same
            // form case 104 puts back into the views.
            case R.id.myjiaoyubox:
                Intent myjiaoyubox = new Intent();
                myjiaoyubox.setClass(PersonalDataActivity.this, PersonalDataItem4Activity.class);
                String major = tv_myzhuanye.getText().toString().trim();
                String uni = tv_mydaxue.getText().toString().trim();
                String degree_type = tv_myxueli.getText().toString().trim();
                String degree_period = tv_myxuezhi.getText().toString().trim();
                String degree_condition = tv_myzhuangtai.getText().toString().trim();
                String enroll_date = tv_mytime.getText().toString().trim();

                myjiaoyubox.putExtra("tv_mydaxue", uni);
                myjiaoyubox.putExtra("tv_myzhuanye", major);
                myjiaoyubox.putExtra("tv_myxueli", degree_type);
                myjiaoyubox.putExtra("tv_myxuezhi", degree_period);
                myjiaoyubox.putExtra("tv_myzhuangtai", degree_condition);
                myjiaoyubox.putExtra("tv_mytime", enroll_date);

                startActivityForResult(myjiaoyubox, 100);
                break;

            // The status editor is seeded from the bean's stored codes, not from the label text,
            // which is why case 103 writes "0" and "1" back into the bean.
            case R.id.myzhuangtaibox1:
                Intent myzhuangtaibox1 = new Intent();
                myzhuangtaibox1.setClass(PersonalDataActivity.this, PersonalDataItem3Activity.class);
                String offer = personaldatabean.getOffer();
                String visa = personaldatabean.getVisa();
                String e_visa = personaldatabean.getE_visa();
                myzhuangtaibox1.putExtra("offer", offer);
                myzhuangtaibox1.putExtra("visa", visa);
                myzhuangtaibox1.putExtra("e_visa", e_visa);
                startActivityForResult(myzhuangtaibox1, 100);
                break;
        }
    }
    /**
     * Replaces the content view with R.layout.viewxml before the base class teardown runs.
     */
    @Override
    protected void onDestroy() {
        setContentView(R.layout.viewxml);
        super.onDestroy();
    }

}
