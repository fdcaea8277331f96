/*
 * Shows a warning screen for the scan text passed in the "result" extra, displaying the whole text
 * in tv_warn_content. At the same time it asks the main endpoint for personal_info, using the
 * saas_id taken from the text before the first colon and the stored user's token. The reply is
 * only checked for errors: failures show a toast, and nothing from a successful reply is
 * displayed.
 */
package com.britevio.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.PersonalDataBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanningWarnAct extends BaseAcitivity {
    private TextView btn_back;
    private TextView tv_warn_content;
    private LoadingDialog loading;
    private String result;
    private String[] string;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.sanningwarn_act);
        result = getIntent().getStringExtra("result");
        // Everything before the first colon becomes string[0], so "123:abc" gives "123"; text with
        // no colon leaves the whole result in string[0].
        string = result.split(":");
    }

    @Override
    public void init() {
        getIntent().getStringExtra("result");
        // getinfos reads string, which setContentLayout fills, so that method has to run before
        // this call.
        getinfos();
        btn_back = ((TextView) findViewById(R.id.btn_back));
        btn_back.setOnClickListener(this);
        tv_warn_content = ((TextView) findViewById(R.id.tv_warn_content));

        Intent intent = this.getIntent();
        if (intent != null) {
            String warn_content = intent.getStringExtra("result");

            tv_warn_content.setText(warn_content);
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void getinfos() {
        new MyHttpTask<String>() {
            private PersonalDataBean personalDataBean;

            // The load text is set on every call, so a reused dialog also shows it.
            protected void onPreExecute() {
                if(loading == null){
                    loading = new LoadingDialog(ScanningWarnAct.this);
                }
                loading.setLoadText("正在努力加载数据···");
                loading.show();
            }
            @Override
            protected List<PersonalDataBean> doInBackground(String... params) {
                String url = params[0];
                Date date = new Date();
                Long time = date.getTime();
                UserDao userDao = new UserDao(ScanningWarnAct.this);
                // The token comes from the locally stored user record, so a stored user has to
                // exist before this screen opens.
                IHBUserInfo user = userDao.findUserInfo();
                Map<String, String> map = new HashMap<String, String>();
                map.put("token",user.getToken());
                // Here _dc carries the current time in milliseconds as text.
                map.put("_dc",time.toString().trim());
                map.put("interface_type", "personal_info");
                map.put("saas_id",string[0]);
                LoginEngine login = new LoginEngine();
                List<PersonalDataBean> register = login.getPersonalData(url, map);
                if(register==null){
                    return null;
                }
                return register;
            }
            @Override
            protected void onPostExecute(Object o) {
                List<PersonalDataBean> register = (List<PersonalDataBean>) o;
                if (register != null) {
                    // Only the first element's err_type is checked; any value other than "0" shows
                    // the failure toast, and success shows nothing.
                    if (!register.get(0).getErr_type().equals("0")) {
                        Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                // Dismissed after both success and failure, so the spinner never lingers.
                if(loading!=null){
                    loading.dismiss();
                }
            }
        }.execute("https://www.service.example/api/main_interface.php");
    }
    @Override
    protected void onDestroy() {
        setContentView(R.layout.viewxml);
        super.onDestroy();
    }
}
