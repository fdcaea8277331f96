/*
 * Runs the first step of password recovery. The user enters a phone number, asks for an SMS code,
 * types the code they receive, and then moves on to RetPasswordActivity. Tapping the send control
 * builds a six-digit code on the device from a shuffle of the digits 0 to 9. getinfos10 then posts
 * that code, the phone number, the device ID and an MD5 security key to the SMS endpoint on a
 * background task. On success the reply's token is kept in a field, and MyCount locks the send
 * control for a 60-second countdown. The submit button forwards the phone number, the typed code
 * and that token.
 */
package com.britevio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.utils.LogUtil;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.ErrBean1;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RetrievePasswordActivity extends BaseAcitivity {
    private TextView btn_back;
    private EditText rname_too;
    private EditText randcode_too;
    private TextView sendCode_too;
    private Button retrirve_password;
    private TextView topbar_title;
    private LoadingDialog loading;
    /**
     * Placed between the device ID and the phone number in the string hashed into security_key;
     * md5str1 keeps the last string built.
     */
    private String md5str = "YOUR_SECURITY_SALT";
    private String md5str1 = "";
    private MyCount myCount;
    /**
     * Set only when a send request succeeds, so it stays null until then; the submit handler
     * forwards whatever value it holds.
     */
    private String token;
    @Override
    public void setContentLayout() {
        this.setContentView(R.layout.retrirvepassword_activity);
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void init() {
        topbar_title = (TextView) findViewById(R.id.topbar_title);
        sendCode_too = (TextView) findViewById(R.id.sendCode_too);
        topbar_title.setText("忘记密码");

        rname_too = ((EditText) findViewById(R.id.rname_too));
        randcode_too = ((EditText) findViewById(R.id.randcode_too));
        retrirve_password = (Button) findViewById(R.id.retrirve_password);
        retrirve_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rname_too1 = rname_too.getText().toString().trim();
                String randcode_too1 = randcode_too.getText().toString().trim();
                        // The phone number is checked before the code, and each empty field shows
                        // its own toast and blocks navigation; the typed code is not compared here
                        // but travels to the next screen with the token.
                        if(!"".equals(rname_too1) && rname_too1!=null){
                            if(!"".equals(randcode_too1) && randcode_too1!=null){
                                Intent intent= new Intent(RetrievePasswordActivity.this,RetPasswordActivity.class);
                                intent.putExtra("rname_too1",rname_too1);
                                intent.putExtra("randcode_too1",randcode_too1);
                                intent.putExtra("token",token);
                                startActivity(intent);
                            }else{
                                Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                            }

                    }else{
                            Toast.makeText(getApplicationContext(), "请输入手机号不能为空", Toast.LENGTH_SHORT).show();
                        }
            }
        });
        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendCode_too.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打乱数字0-9，取前六位作为验证码
                int a[]={0,1,2,3,4,5,6,7,8,9};
                int i = 0,j=0;
                Random rand = new SecureRandom();
                // Fisher–Yates shuffle: for i from 10 down to 2, a[i-1] swaps with a random slot
                // below i, so every ordering is equally likely and the ten digits stay distinct.
                for (i = 10; i > 1; i--) {
                    int temp;
                    int index = rand.nextInt(i);
                    temp = a[index];
                    a[index] = a[i - 1];
                    a[i - 1] = temp;
                }
                // Folds the first six shuffled digits into an int, so 4,0,7,1,9,3 gives 407193; a
                // leading 0 drops out, so 0,4,7,1,9,3 gives the five-digit 47193.
                for (i = 0; i < 6; i++){
                    j = j * 10 + a[i];
                }
                // The phone number is read at the moment of the tap and posted together with the
                // code j.
                getinfos10(j,rname_too.getText().toString().trim());
            }
        });
    }
    private void getinfos10(final int j,final String phone_number) {

        new AsyncTask<String, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                    // The dialog is built once and reused by later taps.
                    if(loading == null){
                        loading = new LoadingDialog(RetrievePasswordActivity.this);
                        loading.setLoadText("正在努力加载数据···");
                    }
                    loading.show();
            }

            @Override
            protected Object doInBackground(String... params) {
                String url = params[0];
                Date date = new Date();
                Long time = date.getTime();
                Map<String, String> map = new HashMap<String, String>();
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String _dc = tm.getDeviceId();
                LogUtil.info(phone_number,3);
                LogUtil.info(_dc,3);
                // The hash input is the device ID, then md5str, then the phone number, in that
                // order; changing the order or the separator-free joining changes the key.
                md5str1 = _dc + md5str + phone_number;
                String i =MD5(md5str1);
                map.put("security_key", i);
                map.put("device_type", "0");
                map.put("phone_number", phone_number);
                // The code is sent as plain decimal with no zero padding.
                map.put("code", j + "");
                map.put("_dc", _dc);
                map.put("interface_type", "reset_phone_code");
                LoginEngine login = new LoginEngine();
                ErrBean1 register = login.getRegister1(url, map);
                // A null result from the engine reaches onPostExecute, which reports a network
                // failure.
                if(register==null){
                    return null;
                }
                return register;
            }

            @Override
            protected void onPostExecute(Object o) {
                ErrBean1 register = (ErrBean1) o;
                if (register != null) {
                    register.getErr();
                    String err_type = register.getErr_type();
                    // "0" means the send succeeded: the control is disabled, a 60 s countdown
                    // ticking each second starts, and the token is kept. "72" reports a missing
                    // user, and any other value shows the too-frequent message.
                    if (err_type.equals("0")) {
                        sendCode_too.setEnabled(false);
                        myCount = new MyCount(60 * 1000, 1000);
                        myCount.start();
                        token = register.getToken();
                    } else if (err_type.equals("72")) {
                        Toast.makeText(getApplicationContext(), "用户不存在！", Toast.LENGTH_SHORT).show();
                    } else{
                        Toast.makeText(getApplicationContext(), "发送太频繁了，让我歇歇吧！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "访问服务器失败，请检查网络是否正常！", Toast.LENGTH_SHORT).show();
                }
                // Runs after every outcome, so the dialog never stays open.
                if(loading!=null){
                    loading.dismiss();
                }
            }
        }.execute("https://www.service.example/api/sms_interface.php");
    }

    // 计时器内部类
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        //倒计时结束时响应的方法
        public void onFinish() {
            // Restores the label and re-enables the control so another code can be requested.
            sendCode_too.setText("获取验证码");
            sendCode_too.setEnabled(true);
        }
        //倒计时过程中响应的方法
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left; with 45900 ms remaining the label reads
            // 45.
            sendCode_too.setText("接收验证码大约("+millisUntilFinished / 1000+")秒");
            sendCode_too.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    // 计算字符串的MD5摘要，返回十六进制字符串
    public static String MD5(String s) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            ex.printStackTrace();
            // If no MD5 provider exists, the caller gets an empty string as the key.
            return "";
        }
        // Each char is cast to a byte, keeping only its low 8 bits, so ASCII input such as digits
        // hashes as expected but characters above 255 lose their high bits.
        char[] carr = s.toCharArray();
        byte[] ba = new byte[carr.length];
        for (int i = 0; i < carr.length; i++) {
            ba[i] = (byte) carr[i];
        }

        byte[] baRet = md.digest(ba);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < baRet.length; i++) {
            // Masking gives 0 to 255; values below 16 get a leading zero so every byte becomes two
            // hex characters (0x0a gives "0a"), making 32 characters in all.
            int num = baRet[i] & 0xff;
            if (num < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(num));
        }
        return sb.toString();
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from updating views after the screen
        // is destroyed.
        if (myCount != null) {
            myCount.cancel();
        }
        setContentView(R.layout.viewxml);
        super.onDestroy();
    }
}
