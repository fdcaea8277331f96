/*
 * Loads the supervisor_info record for the first field of a colon-separated scan result and
 * reports only its failures. setContentLayout reads and splits the "result" extra, and init starts
 * getinfos. That task posts the stored token and parts[0] to the shared endpoint, then checks the
 * err_type of the first returned element. There is no follow action and no profile display; the
 * only click handled is back.
 */
package com.britevio.activity.ly;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.BASIformationBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanningWarnAct2 extends BaseAcitivity {
    private TextView btn_back,tv_warn_content;
    private LoadingDialog loading;
    private ArrayList<BASIformationBean> mDataList;
    private String result;
    private String[] parts;

    @Override
    public void setContentLayout() {
        // Uses the same layout as ScanningWarnAct1.
        setContentView(R.layout.sanningwarn_act1);
        result = getIntent().getStringExtra("result");
        // result must be non-null. parts[0] is the text before the first ':', or the whole string
        // when there is none, so "15:x" gives "15".
        parts = result.split(":");
    }

    @Override
    public void init() {
        getinfos();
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
        new MyHttpTask<String>(){
            protected void onPreExecute() {
                // Shown only when no dialog exists yet, and dismissed after the response is
                // handled.
                if (loading == null) {
                    loading = new LoadingDialog(ScanningWarnAct2.this);
                    loading.setLoadText("正在努力加载数据···");
                    loading.show();
                }
            }
            @Override
            protected List<BASIformationBean> doInBackground(String... params) {
                Date mDate = new Date();
                Long time = mDate.getTime();
                UserDao dao = new UserDao(ScanningWarnAct2.this);
                IHBUserInfo ihbUserInfo = dao.findUserInfo();
                Map<String, String> map = new HashMap<String, String>();
                map.put("interface_type", "supervisor_info");
                // Throws if no user row is stored, since getToken is then called on null.
                map.put("token", ihbUserInfo.getToken());
                map.put("id", parts[0]);
                LoginEngine engine = new LoginEngine();
                List<BASIformationBean> list = engine.getBASinforData(params[0], map);
                if (list == null) {
                    return null;
                }
                return list;
            };

            @Override
            protected void onPostExecute(Object data) {
                List<BASIformationBean> result = (List<BASIformationBean>) data;
                // A null or empty list is treated as a server failure.
                if (result == null || result.size() == 0) {
                    Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    // err_type "1" gives a no-updates toast, while "0" and other values pass
                    // silently. In every non-empty case the list is kept in mDataList.
                    mDataList = (ArrayList<BASIformationBean>) result;
                    if (!mDataList.get(0).getErr_type().equals("0")) {
                        if (mDataList.get(0).getErr_type().equals("1")) {
                            Toast.makeText(getApplicationContext(), "暂无动态信息", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }.execute("https://www.app.example/api/main_interface.php");
    }
    @Override
    protected void onDestroy() {
        // Swaps the content to viewxml before the superclass teardown.
        this.setContentView(R.layout.viewxml);
        super.onDestroy();
    }
}
