/*
 * Lets the user rate an item with five tappable star images plus a comment, then posts the rating
 * to the server's score_interface. Star taps call selection, which repaints the stars and keeps
 * the chosen index in score. The submit button starts getinfos, which reads score, the comment
 * text and the stored user token. On success it closes the dialog, sends a message holding
 * finish=0 to the caller's Handler, and starts a message_check request for the same message id,
 * whose result is used only to hide the loading dialog. The cancel button only dismisses.
 */
package com.britevio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.britevio.R;
import com.britevio.bean.ErrBean;
import com.britevio.bean.FollowErrBean;
import com.britevio.bean.HomeBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.engine.LoginEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 评分对话框
 */
public class ZqCommentDialog extends Dialog implements View.OnClickListener {

    private onPositiveClickListener mOnPositeClickListener;
    private EditText di_et1;
    private Button di_bt1;
    private Button di_bt2;
    /**
     * Starts empty, so submitting before any star is tapped sends an empty score.
     */
    private String score="";

    private Context mContext;
    private String id;
    private String q_id;
    private ImageView di_iv1;
    private ImageView di_iv2;
    private ImageView di_iv3;
    private ImageView di_iv4;
    private ImageView di_iv5;
    private ImageView[] images;
    private int ratingSlot1=0, ratingSlot2=0, ratingSlot3=0, ratingSlot4=0,ratingSlot5=0;

    private HomeBean homeBean;
    private Handler handler;
    private String message_id;
    private LoadingDialog loading;

    public void setmOnPositeClickListener(onPositiveClickListener mOnPositeClickListener) {
        this.mOnPositeClickListener = mOnPositeClickListener;
    }

    /**
     * The message id is kept in id and sent with both requests. The handler receives the success
     * message, so it must be non-null by the time a score succeeds.
     */
    public ZqCommentDialog(Context context,String message_id,String q_id,Handler handler) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);

        mContext = context;
        this.homeBean=homeBean;
        this.id = message_id;
        this.q_id=q_id;
        this.handler=handler;
        setContentView(R.layout.zq_comment_dialog);

        di_iv1=(ImageView) findViewById(R.id.di_iv1);
        di_iv2=(ImageView) findViewById(R.id.di_iv2);
        di_iv3=(ImageView) findViewById(R.id.di_iv3);
        di_iv4=(ImageView) findViewById(R.id.di_iv4);
        di_iv5=(ImageView) findViewById(R.id.di_iv5);
        // Array order matches the star indices 0 to 4 that onClick passes to selection.
        images=new ImageView[]{di_iv1,di_iv2,di_iv3,di_iv4,di_iv5};
        di_et1=(EditText) findViewById(R.id.di_et1);
        di_bt1=(Button) findViewById(R.id.di_bt1);
        di_bt2=(Button) findViewById(R.id.di_bt2);


        di_iv1.setOnClickListener(this);
        di_iv2.setOnClickListener(this);
        di_iv3.setOnClickListener(this);
        di_iv4.setOnClickListener(this);
        di_iv5.setOnClickListener(this);
        di_bt1.setOnClickListener(this);
        di_bt2.setOnClickListener(this);

    }

    /**
     * Closes the dialog; the score request calls this after a successful response.
     */
    public void getClean(){
        ZqCommentDialog.this.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.di_iv1:
                selection(0);
                break;
            case R.id.di_iv2:
                selection(1);
                break;
            case R.id.di_iv3:
                selection(2);
                break;
            case R.id.di_iv4:
                selection(3);
                break;
            case R.id.di_iv5:
                selection(4);
                break;

            case R.id.di_bt1:
                dismiss();
                break;
            // Submits whatever score and comment are current; nothing here checks that a star was
            // chosen.
            case R.id.di_bt2:
                getinfos(id,q_id);

                break;
        }

    }
    private void getinfos(final String id,final String q_id) {

        new AsyncTask<String, Void, Object>() {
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
            protected Object doInBackground(String... params) {
                // The current time in milliseconds is sent as _dc.
                Date date=new Date();
                Long dc=date.getTime();

                Map<String, String> params1 = new HashMap<String, String>();
                // Reads the user record from the local database on the background thread. A stored
                // user is expected, since its token is read directly.
                UserDao userDao=new UserDao(mContext);
                IHBUserInfo userInfo=userDao.findUserInfo();
                params1.put("score",score);
                params1.put("comment",di_et1.getText().toString().trim());
                params1.put("_dc",dc.toString().trim());
                params1.put("message_id",id);
                params1.put("interface_type","score_interface");
                params1.put("token",userInfo.getToken());
                params1.put("q_id",q_id);



                LoginEngine loginEngine = new LoginEngine();
                ErrBean errs = loginEngine.getLmData(params[0],params1);
                if(errs==null){
                    errs=null;
                }
                return errs;
            }

            @Override
            protected void onPostExecute(Object result) {
                // A null result gets a toast asking the user to check the network. Otherwise an
                // err of "0" counts as success and any other value as failure.
                ErrBean resulte = (ErrBean) result;

                if(resulte != null){
                    String err = resulte.getErr();
                    resulte.getErr_type();
                    if(err.equals("0")){
                        Toast.makeText(mContext, "评论成功", 0).show();
                        getClean();

                        // Posts a message whose data holds finish=0 to the caller's handler, then
                        // starts the message_check request for the same id.
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("finish", "0");
                        msg.setData(data);
                        handler.sendMessage(msg);
                        ZqCommentDialog.this.getinfos10(id);
                    }else{
                        Toast.makeText(mContext, "评论失败", 0).show();
                    }
                }else{
                    Toast.makeText(mContext, "访问服务器失败，请检查网络是否正常！", 0).show();
                }


                // Runs for every outcome; getinfos10 later dismisses the same loading dialog
                // again.
                if (loading != null) {
                    loading.dismiss();
                }

            }
        }.execute("https://www.server.example/api/main_interface.php");
    }

    /**
     * Draws stars 0 through num with star_unselet and the rest with star_seleted, and stores num
     * itself as the score string. For example, tapping the third star calls selection(2), which
     * draws stars 0–2 with star_unselet and 3–4 with star_seleted and sets score to "2"; the five
     * stars therefore give scores 0 to 4.
     */
    public void selection(int num){
        for(int i=0;i<images.length;i++){
            if(i<=num){
                images[i].setImageResource(R.drawable.star_unselet);
                score=""+num;
            }else{
                images[i].setImageResource(R.drawable.star_seleted);
             }
        }

    }
    /**
     * Sends message_check with the user token and the message id, sending an empty string when the
     * id is null. The response is cast but otherwise unused, and onPostExecute only dismisses the
     * shared loading dialog.
     */
    private void getinfos10(final String message_id) {

        new AsyncTask<String, Void, Object>() {
            private String ids="";
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(String... params) {

                Date date=new Date();
                Long dc=date.getTime();
                UserDao userDao=new UserDao(mContext);
                IHBUserInfo userInfo=userDao.findUserInfo();
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("interface_type","message_check");
                params1.put("token",userInfo.getToken());
                if("".equals(message_id)||message_id==null){
                    params1.put("message_id","");
                }else{
                    params1.put("message_id",message_id);
                }


                LoginEngine loginEngine = new LoginEngine();
                FollowErrBean errBean = loginEngine.getFowll(params[0], params1);
                if(errBean==null){
                    errBean=null;
                }
                return errBean;
            }

            @Override
            protected void onPostExecute(Object result) {
                FollowErrBean resulte = (FollowErrBean) result;

                if (loading != null) {
                    loading.dismiss();
                }

            }
        }.execute("https://www.server.example/api/main_interface.php");
    }



    public interface onPositiveClickListener {
        public void onPositiveClick(String num);
    }

}
