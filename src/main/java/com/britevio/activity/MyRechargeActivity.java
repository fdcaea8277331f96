/*
 * Runs a UnionPay recharge flow: tapping the recharge row shows a progress dialog and starts
 * getinfos, whose AsyncTask reads the stored user's token and asks LoginEngine.getTn for a
 * transaction number. Back on the UI thread, onPostExecute dismisses the dialog, checks that the
 * returned token equals the stored one, and hands a non-empty transaction number to
 * doStartUnionPayPlugin. The plugin reports back through onActivityResult, which turns the
 * "pay_result" extra into a result dialog. handleMessage offers a second entry that starts the
 * plugin from a String carried in a Message. mLoadingDialog is shared by the click handler and
 * both result paths.
 */
package com.britevio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.UnionpayBean;
import com.britevio.db.dao.UserDao;
import com.britevio.engine.LoginEngine;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyRechargeActivity extends BaseAcitivity implements Handler.Callback
{
    public static final String LOG_TAG = "MyRechargeActivity";
    public static final int PLUGIN_NEED_UPGRADE = 2;
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_VALID = 0;
    
    /**
     * Passed unchanged as the mode argument on every plugin launch, from both handleMessage and
     * onPostExecute.
     */
    private final String mMode = "01";
    private RelativeLayout rl_zhanghuyue;
    private RelativeLayout rl_chongzhi;
    private Context mContext = null;
    
    private int mGoodsIdx = 0;
    
    private Handler mHandler = null;
    /**
     * Created only in the recharge click handler. handleMessage and onPostExecute call isShowing
     * on it with no null check, so they rely on that click having happened first.
     */
    private ProgressDialog mLoadingDialog = null;
    private TextView tv_zhanghuyue;
    private TextView liuyan_cancle;
    private boolean z1 = true;
    
    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.myrecharge_activity);
    }
    
    @Override
    public void init()
    {
        mContext = this;
        // The callback is this activity, so any Message sent to mHandler reaches handleMessage on
        // the thread that ran init.
        mHandler = new Handler(this);
        
        rl_zhanghuyue = (RelativeLayout)findViewById(R.id.rl_zhanghuyue);
        rl_chongzhi = (RelativeLayout)findViewById(R.id.rl_chongzhi);
        // The click handler unboxes this tag into mGoodsIdx, so the row must carry an Integer tag
        // before it can be clicked.
        rl_chongzhi.setTag(0);
        tv_zhanghuyue = (TextView)findViewById(R.id.tv_zhanghuyue);
        
        rl_chongzhi.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                
                Log.e(LOG_TAG, " " + v.getTag());
                mGoodsIdx = (Integer)v.getTag();
                
                // An indeterminate dialog that stays up until getinfos' onPostExecute dismisses
                // it.
                mLoadingDialog =
                    ProgressDialog.show(mContext, "", "正在努力的获取交易流水号,请稍候...", true);
                getinfos();
            }
        });
        
        liuyan_cancle = (TextView)findViewById(R.id.liuyan_cancle);
        liuyan_cancle.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
    }
    
    @Override
    public void onClickEvent(View view)
    {
        
    }
    
    @Override
    public boolean handleMessage(Message msg)
    {
        Log.e(LOG_TAG, " " + msg.obj);
        
        // 对返回的流水号处理
        if (mLoadingDialog.isShowing())
        {
            mLoadingDialog.dismiss();
        }
        
        // A missing or empty obj means no transaction number, so an error dialog is shown and the
        // plugin is not started.
        if (msg.obj == null || ((String)msg.obj).length() == 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    dialog.dismiss();
                    
                }
            });
            builder.create().show();
        }
        else
        {
            String tn = (String)msg.obj;
            
            doStartUnionPayPlugin(this, tn, mMode);
        }
        
        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }
    
    // 启动银联支付插件
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode)
    {
        // Launches the plugin's PayActivity with the transaction number and mode. The payment
        // outcome comes back later through onActivityResult.
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
    }
    
    //支付返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // If the plugin returns without an Intent, no dialog is shown.
        if (data == null)
        {
            return;
        }
        
        String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        // A value other than the three listed leaves msg as "", so the dialog appears with an
        // empty message.
        if (str.equalsIgnoreCase("success"))
        {
            msg = "支付成功！";
        }
        else if (str.equalsIgnoreCase("fail"))
        {
            msg = "支付失败！";
        }
        else if (str.equalsIgnoreCase("cancel"))
        {
            msg = "用户取消了支付";
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                
            }
        });
        builder.create().show();
    }
    
    // 后台获取流水号
    private void getinfos()
    {
        // doInBackground runs on a worker thread, while onPostExecute runs on the UI thread, where
        // it may touch dialogs and views.
        AsyncTask<String, Void, Object> asyncTask = new AsyncTask<String, Void, Object>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }
            
            @Override
            protected Object doInBackground(String... params)
            {
                Date date = new Date();
                Long time = date.getTime();
                UserDao dao = new UserDao(MyRechargeActivity.this);
                // The stored user's token goes into the request and is checked again against the
                // response in onPostExecute.
                IHBUserInfo user = dao.findUserInfo();
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("token", user.getToken());
                params1.put("interface_type", "buildup_order");
                params1.put("amount", "");
                
                LoginEngine loginEngine = new LoginEngine();
                // params[0] is the endpoint string passed to execute below.
                UnionpayBean tn = loginEngine.getTn(params[0], params1);
                
                if (tn == null)
                {
                    tn = null;
                }
                
                return tn;
            }
            
            @Override
            protected void onPostExecute(Object result)
            {
                UnionpayBean tnresulted = (UnionpayBean)result;
                
                if (tnresulted != null)
                {
                    Log.e(LOG_TAG, " " + tnresulted.getTn() + "===" + tnresulted.getToken());
                }
                // The progress dialog is closed before any error dialog, toast or plugin launch,
                // so it never stays over them.
                if (mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }
                
                if (tnresulted == null)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyRechargeActivity.this);
                    builder.setTitle("错误提示");
                    builder.setMessage("网络连接失败,请重试!");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                else
                {
                    String token = tnresulted.getToken();// 与请求时的token对比，判断返回确实
                    UserDao dao = new UserDao(MyRechargeActivity.this);
                    IHBUserInfo user = dao.findUserInfo();
                    // The payment step only continues when the response token equals the stored
                    // one. For example, stored "abc" and returned "abc" go on to the transaction
                    // check, while a returned "abd" shows a toast and stops.
                    if (user.getToken().equals(token))
                    {
                        String tn = tnresulted.getTn();
                        // Both null and "" count as no transaction number and lead to a toast
                        // instead of a plugin launch.
                        if (!("".equals(tn)) && tn != null)
                        {
                            doStartUnionPayPlugin(MyRechargeActivity.this, tn, mMode);
                        }
                        
                        else
                        {
                            Toast.makeText(mContext, "未获取流水订单，请稍后在试", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(mContext, "安全验证失败，请稍后在试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        
        // Each click builds and runs a new task with this endpoint as its only parameter.
        asyncTask
            .execute("https://api.payment-host.example/api/payment_interface.php");
    }
    
    @Override
    protected void onDestroy()
    {
        //置空
        setContentView(R.layout.viewxml);
        super.onDestroy();
    }
}
