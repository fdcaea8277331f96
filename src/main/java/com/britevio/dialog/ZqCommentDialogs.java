/*
 * Full-screen dialog with a comment field and two buttons, where the first button only dismisses
 * it. A private helper runs an AsyncTask that shows a shared loading dialog and builds a POST
 * form. The form holds the typed comment, the stored user's token, a timestamp, and the given
 * message and q ids. It is sent through LoginEngine, and back on the UI thread the result is shown
 * as a toast. The dialog is dismissed only when err is "0", and the loading dialog is created once
 * and reused.
 */
package com.britevio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.britevio.R;
import com.britevio.bean.ErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.engine.LoginEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ZqCommentDialogs extends Dialog implements View.OnClickListener {
    private String message_id;
    private Context mContext;
    private EditText di_et1;
    private Button di_bt1, di_bt2;
    private onPositiveClickListener mOnPositeClickListener;
    /**
     * Created on the first request and kept, so repeated requests reuse one loading dialog instead
     * of stacking new ones.
     */
    private LoadingDialog loading;

    public void setmOnPositeClickListener(onPositiveClickListener onPositiveClickListener) {
        mOnPositeClickListener = onPositiveClickListener;
    }

    /**
     * Inflates the layout and points both buttons at this dialog's onClick, so the ids looked up
     * here must exist in that layout.
     */
    public ZqCommentDialogs(Context context, String message_id) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        this.message_id = message_id;
        setContentView(R.layout.zq_comment_dialogs);//设置布局
        di_et1 = (EditText) findViewById(R.id.di_et1);
        di_bt1 = (Button) findViewById(R.id.di_bt1);
        di_bt2 = (Button) findViewById(R.id.di_bt2);
        di_bt1.setOnClickListener(this);
        di_bt2.setOnClickListener(this);
    }


    public void getClean() {
        dismiss();
    }

    public void onClick(View v) {
        // Only the first button has an action here, and clicks on the second fall to default and
        // do nothing.
        switch (v.getId()) {
            case R.id.di_bt1:
                dismiss();
                break;
            default:
                break;
        }
    }


    /*
     * 访问网络的接口
     * （1）id
     * (2) token
     * （3）q_id
     * */
    private void getinfos(final String id, final String q_id) {
        AsyncTask<String, Void, Object> a = new AsyncTask<String, Void, Object>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (loading == null) {
                    loading = new LoadingDialog(mContext);
                }
                loading.setLoadText("正在努力加载数据···");
                loading.show();
            }

            @Override
            protected Object doInBackground(String... arg0) {
                String url = arg0[0];
                Date date = new Date();
                // Current time in milliseconds, sent as _dc alongside the other fields.
                Long time = date.getTime();
                Map<String, String> map = new HashMap<String, String>();
                UserDao user_bd = new UserDao(mContext);
                // The token comes from the locally stored user record, and findUserInfo must
                // return a user because getToken is called on it directly.
                IHBUserInfo userinfor = user_bd.findUserInfo();


                map.put("comment", di_et1.getText().toString().trim());
                map.put("_dc", time.toString().trim());
                map.put("message_id", id);
                map.put("interface_type", "score_interface");
                map.put("token", userinfor.getToken());//公共参数
                map.put("q_id", q_id);

                LoginEngine l = new LoginEngine();
                Object beans = l.getLmData(url, map);
                // A null engine result passes through as null, which onPostExecute reports as a
                // server or network failure.
                return beans == null ? null : (ErrBean) beans;
            }

            @Override
            protected void onPostExecute(Object result) {
                ErrBean errBean = (ErrBean) result;
                if (errBean != null) {
                    String err = errBean.getErr();
                    String err_type = errBean.getErr_type();
                    // Success is err equal to "0", and only then is the dialog dismissed, so after
                    // a failure the typed comment stays in place for another try.
                    if (err.equals("0")) {
                        Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
                        getClean();
                    } else {
                        Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //错误数据返回是null
                    Toast.makeText(mContext, "访问服务器失败，请检查网络是否正常！", Toast.LENGTH_SHORT).show();
                }
                // The loading dialog is hidden on every path, after the toast has been shown.
                if (loading != null) {
                    loading.dismiss();
                }
            }
        };
        // The URL given here arrives in doInBackground as arg0[0].
        a.execute("https://api-host.example/api/main_interface.php");
    }


    public interface onPositiveClickListener {
        void onPositiveClick(String comment);
    }
}
