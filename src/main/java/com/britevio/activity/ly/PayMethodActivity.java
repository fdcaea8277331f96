/*
 * Lets the user top up a balance by paying an entered amount through a card payment plugin, then
 * confirms the payment with the server. A confirm click checks the amount, converts it to fen and
 * calls getinfos, which asks the server to build an order. On success it stores the order number
 * and time in shared preferences and launches the plugin with the returned transaction number.
 * When the plugin returns, onActivityResult reads those stored values back and calls getinfos1 to
 * query the order, which clears the stored values and reports the outcome in a dialog.
 */
package com.britevio.activity.ly;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.utils.LogUtil;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.NumBean;
import com.britevio.bean.UnionpayBean;
import com.britevio.db.dao.UserDao;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.SharedPreferencesUtils;
import com.britevio.utils.ValidationFrameWork;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PayMethodActivity extends BaseAcitivity {
    public static final String LOG_TAG = "MyRechargeActivity";

    /**
     * Passed unchanged as the mode argument of doStartUnionPayPlugin when getinfos launches the
     * plugin.
     */
    private final String mMode = "01"; //银联插件的交易模式


    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;


    /**
     * Assigned in init, so toasts and shared-preference calls in the click and task callbacks
     * depend on init having run first.
     */
    private Context mContext = null;
    /**
     * Set from the confirm button's tag on each valid confirm; the tag is 0 from init.
     */
    private int
            mGoodsIdx = 0;
    private Handler mHandler = null;
    /*
    * 创建加载动画
    * */
    private ProgressDialog mLoadingDialog = null;
    private TextView btn_back;
    private Button btn_confirm;


    private EditText et_amount;
    private ImageView iv_unionpay, //银联支付
            iv_alipay, //支付宝
            iv_paycenter; //财付通

    /**
     * Only the union pay icon assigns this, always to true; the other two icons show a toast and
     * leave it as it is.
     */
    private boolean paymentMethodSelected = true; //是否已选择银联支付，初次默认选中


    /**
     * The layout set here must be in place before init runs, because findViewById in init returns
     * null for ids not in the content view.
     */
    @Override
    public void setContentLayout() {

        setContentView(R.layout.activity_paymethod);

    }

    /**
     * Binds the header, confirm button, amount field and payment icons, and routes all their
     * clicks to this activity's listener.
     */
    @Override
    public void init() {
        mContext = PayMethodActivity.this;
//头部
        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
/*
* 初始化
* */
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        // The tag must be an Integer here: onClickEvent casts it to Integer and unboxes it into an
        // int, which would throw on a missing tag.
        btn_confirm.setTag(0);
        btn_confirm.setOnClickListener(this);

        et_amount = (EditText) findViewById(R.id.et_amount);


        iv_unionpay = (ImageView) findViewById(R.id.iv_unionpay);
        iv_alipay = (ImageView) findViewById(R.id.iv_alipay);
        iv_paycenter = (ImageView) findViewById(R.id.iv_paycenter);


        //设置支付方式监听器
        iv_unionpay.setOnClickListener(this);
        iv_alipay.setOnClickListener(this);
        iv_paycenter.setOnClickListener(this);
    }

    /**
     * Dispatches clicks from the views registered in init by view id; only the confirm case starts
     * network work.
     */
    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {
            /**
             * *****************
             * *****头部 功能
             * *****************
             */

            case R.id.btn_back:
                finish();

                break;




            case R.id.btn_confirm:
                if (paymentMethodSelected == true) {  //确认支付银联
                    // Trimming means input made only of spaces counts as empty, so for "  " the
                    // field is cleared and the empty-amount toast is shown.
                    String paymentnum = et_amount.getText().toString().trim();

                    if (("".equals(paymentnum)) || paymentnum == null) {
                        et_amount.setText("");
                        Toast.makeText(mContext, "请填写支付金额!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The amount is parsed only after ValidationFrameWork.isCurrency accepts
                        // it; rejected input gets a toast and no request.
                        if (ValidationFrameWork.isCurrency(paymentnum)) {
                            // 进行支付操作
                            Log.e("MyRechargeActivity", " " + v.getTag());
                            mGoodsIdx = (Integer) v.getTag();
                            // Shown before the request starts and dismissed in getinfos'
                            // onPostExecute, which reads this field, so it must be set before
                            // getinfos is called.
                            mLoadingDialog = ProgressDialog.show(mContext, "", "正在努力的获取交易流水号,请稍候...", true);
                            // Converts yuan to fen, rounded to the nearest fen. For example "5.5"
                            // becomes 550. The server receives this integer as "amount".
                            int paymentnum_int = (int) Math.round(Double.parseDouble(paymentnum) * 100);

                            // Passes the amount in fen, for example 12.34 yuan becomes 1234.
                            getinfos(paymentnum_int);
                        } else {
                            Toast.makeText(mContext, "请正确填写金额!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (paymentMethodSelected == false) { //无第三方，暂无
                    Toast.makeText(mContext, "请选择支付方式!", Toast.LENGTH_SHORT).show();
                }


                break;
            /**
             * *****************
             * *****支付方式
             * *****************
             */
            case R.id.iv_unionpay:  //银联支付
                if (paymentMethodSelected == true) {

                } else if (paymentMethodSelected == false) {

                    paymentMethodSelected = true;
                }
                // Whatever the earlier value, a tap on this icon leaves union pay selected.
                paymentMethodSelected = true;
                break;

            case R.id.iv_alipay://支付宝暂无
                Toast.makeText(mContext, "支付宝暂无开通，敬请期待!", Toast.LENGTH_SHORT).show();

                break;
            case R.id.iv_paycenter://财付通暂无
                Toast.makeText(mContext, "财付通暂无开通，敬请期待!", Toast.LENGTH_SHORT).show();

                break;


            default:
                break;
        }

    }


    /*
    * 发送请求获取流水账号
    * */
    private void getinfos(final int paymentnum_int) {

        // doInBackground runs off the main thread and does the network call; onPostExecute runs on
        // the main thread and updates the UI; params[0] is the URL given to execute.
        new AsyncTask<String, Void, Object>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Object doInBackground(String... params) {

                Date d = new Date();
                Long dLong = d.getTime();


                LoginEngine loginEngine;
                UserDao userDao = new UserDao(PayMethodActivity.this);
                //刚查询出来的用户信息
                IHBUserInfo userInfo = userDao.findUserInfo();


                // Request body for building the order: the stored token, the "buildup_order"
                // interface type, the amount in fen and "playform" set to "0".
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("token", userInfo.getToken());
                paramsMap.put("interface_type", "buildup_order");
                paramsMap.put("amount", paymentnum_int + "");
                paramsMap.put("playform", "0");


                loginEngine = new LoginEngine();
                // A null result from getTn is handled in onPostExecute with the same error dialog
                // as a non-zero err_type.
                UnionpayBean tbean = loginEngine.getTn(params[0], paramsMap);

                if (tbean == null)
                    tbean = null;

                return tbean;
            }

            @Override
            protected void onPostExecute(Object result) {


                final UnionpayBean tbean = (UnionpayBean) result;
                // Dismissed before any branch runs, so the dialog closes on success and on failure
                // alike.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                if (tbean == null) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(PayMethodActivity.this);
                    builder.setTitle("错误提示");
                    builder.setMessage("网络连接失败,请重试!");

                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    String err = tbean.getErr();

                    // Only err_type "0" continues to the plugin; any other value shows the generic
                    // connection error dialog.
                    if (tbean.getErr_type().equals("0")) {


                        Log.e("MyRechargeActivity", " " + tbean.getTn() + "===" + tbean.getToken());


                        String token = tbean.getToken();
                        UserDao userDao = new UserDao(PayMethodActivity.this);
                        //刚查询出来的用户信息
                        IHBUserInfo userInfo = userDao.findUserInfo();
                        // The plugin is launched only when the token in the reply equals the one
                        // stored for the user; otherwise a verification toast is shown and nothing
                        // is stored.
                        if (userInfo.getToken().equals(token)) {
                            String tn = tbean.getTn();
                            String order_number = tbean.getOrder_number();
                            String order_time = tbean.getOrder_time();
                            // Stored before the plugin starts because onActivityResult reads them
                            // back under these same keys once the plugin returns.
                            SharedPreferencesUtils.setParam(mContext, "order_number", order_number);
                            SharedPreferencesUtils.setParam(mContext, "order_time", order_time);

                            // An empty or missing transaction number stops here with a toast, so
                            // the plugin never starts without one.
                            if ("".equals(tn) || tn == null) {
                                Toast.makeText(mContext, "未获取流水订单，请稍后在试", Toast.LENGTH_SHORT).show();
                            } else {

                                doStartUnionPayPlugin(PayMethodActivity.this, tn, mMode);
                            }

                        } else {
                            Toast.makeText(mContext, "安全验证失败，请稍后在试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayMethodActivity.this);
                        builder.setTitle("错误提示");
                        builder.setMessage("网络连接失败,请重试!");

                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }


                }
            }
        }.execute("https://api.payment-host.example/api/payment_interface.php");

    }

    /*
  *  发送请求查询 交易是否成功且***完成对账***
  * */

    private void getinfos1(final String order_number, final String order_time) {

        // Same task pattern as getinfos, but posts a "query_order" request for the stored order
        // and reports the reconciliation result.
        new AsyncTask<String, Void, Object>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Object doInBackground(String... params) {

                Date d = new Date();
                Long dLong = d.getTime();


                LoginEngine loginEngine;
                UserDao userDao = new UserDao(PayMethodActivity.this);
                //刚查询出来的用户信息
                IHBUserInfo userInfo = userDao.findUserInfo();


                // Identifies the order by the number and time saved in getinfos and handed in by
                // onActivityResult.
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("token", userInfo.getToken());
                paramsMap.put("interface_type", "query_order");
                paramsMap.put("order_number", order_number);
                paramsMap.put("order_time", order_time);


                loginEngine = new LoginEngine();
                // A null NumBean leads to the reconciliation-failed dialog in onPostExecute.
                NumBean tbean = loginEngine.getLmData1(params[0], paramsMap);

                if (tbean == null)
                    tbean = null;

                return tbean;
            }

            @Override
            protected void onPostExecute(Object result) {


                final NumBean tbean = (NumBean) result;

                //清空
                et_amount.setText("");
                SharedPreferencesUtils.setParam(mContext, "order_number", "");
                SharedPreferencesUtils.setParam(mContext, "order_time", "");

                // The two values read here are used only by the log lines that follow.
                String order_number1 = SharedPreferencesUtils.getParam(mContext, order_number, "1");
                String order_time1 = SharedPreferencesUtils.getParam(mContext, order_time, "1");

                LogUtil.info("order_number ===== " + order_number1, 3);
                LogUtil.info("order_time ===== " + order_time1, 3);


                if (tbean == null) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(PayMethodActivity.this);
                    builder.setTitle("交易提示");
                    builder.setMessage("与服务器对账失败，请与星桥客服联系，查核账单!");

                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    String err = tbean.getErr();
                    String str = tbean.getErr_type();
                    // err_type "0" shows the success dialog and "99" the problem dialog; any other
                    // value shows nothing.
                    if (str.equals("0")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(PayMethodActivity.this);
                        builder.setTitle("交易提示");
                        builder.setMessage("交易成功且完成对账!");

                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else if (str.equals("99")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayMethodActivity.this);
                        builder.setTitle("交易提示");
                        builder.setMessage("交易出现问题，请与星桥客服联系，查核账单!");

                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        }.execute("https://api.payment-host.example/api/payment_interface.php");

    }

    /**
     * 银联支付插件启动函数。
     *
     * @param activity 启动支付控件的Activity
     * @param tn       交易流水号
     * @param mode     交易模式
     **/
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        // Starts the plugin's PayActivity with the transaction number and mode; onActivityResult
        // below reads its "pay_result" extra.
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
                tn, mode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result data the method returns at once, so no dialog is shown and no order query
        // is made.
        if (null == data) {
            return;
        }

        String msg = null;
        // Values are compared case-insensitively against "success", "fail" and "cancel"; any other
        // value shows nothing.
        String resultCard = data.getExtras().getString("pay_result");
        if (resultCard.equalsIgnoreCase("success")) {

            // Empty strings are the defaults when getinfos did not store an order, and those empty
            // values are what get sent to getinfos1.
            final String order_number = SharedPreferencesUtils.getParam(mContext, "order_number", "");
            final String order_time = SharedPreferencesUtils.getParam(mContext, "order_time", "");

            // Only a successful payment triggers the server-side order check; fail and cancel just
            // inform the user.
            getinfos1(order_number, order_time);

        } else if (resultCard.equalsIgnoreCase("fail")) {
            msg = "支付失败！";

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("支付结果通知");
            builder.setMessage(msg);
            builder.setInverseBackgroundForced(true);

            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else if (resultCard.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("支付结果通知");
            builder.setMessage(msg);
            builder.setInverseBackgroundForced(true);

            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    protected void onDestroy() {
        // Swaps in the viewxml layout before the base class finishes tearing the activity down.
        setContentView(R.layout.viewxml);
        super.onDestroy();
    }


}
