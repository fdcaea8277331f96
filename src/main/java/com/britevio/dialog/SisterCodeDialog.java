/*
 * Collects five text fields in a dialog and submits them to the server's register_code_info
 * interface as uni, major, major_id, e_mail and remarks. Pressing confirm runs checkValue, which
 * trims each field into an instance string and shows a toast for the first problem it finds. Only
 * when checkValue passes does getinfos start a background request that sends those stored strings.
 * The request result decides which toast appears, and a success closes the dialog; cancel just
 * dismisses it.
 */
package com.britevio.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.britevio.R;
import com.britevio.bean.DataBean;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.ValidationFrameWork;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SisterCodeDialog extends BaseDialog {

    private Context context;
    private Button btn_confirm;
    private Button btn_cancel;
    private EditText et_one;
    private EditText et_two;
    private EditText et_three;
    private EditText et_four;
    private EditText et_five;
    private String one;
    private String two;
    private String three;
    private String four;
    private String five;

    private LoadingDialog loading;

    /**
     * Both buttons route their clicks to this dialog's onClick override, and the five inputs are
     * looked up once here.
     */
    public SisterCodeDialog(Context context,String md5s) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_sistercode);

        // 绑定 确定按钮
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        // 绑定 取消按钮
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);


        et_one = (EditText) findViewById(R.id.et_one);
        et_two = (EditText) findViewById(R.id.et_two);
        et_three = (EditText) findViewById(R.id.et_three);
        et_four = (EditText) findViewById(R.id.et_four);
        et_five = (EditText) findViewById(R.id.et_five);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // checkValue must run first, because it fills the fields that getinfos sends.
                if(checkValue()){
                    getinfos();
                }

                break;
            case R.id.btn_cancel:
                dismiss();//取消话，直接关闭
                break;

            default:
                break;
        }
    }

    /**
     * Checks fields in order and stops at the first failure, so each press shows one toast at
     * most; e.g. an empty first field reports only that, even if the e-mail is also malformed. The
     * third field is checked only for emptiness, and the fifth is not checked, so it may be empty.
     * Returns true when no check failed.
     */
    public Boolean checkValue(){
        Boolean valid=true;
        one=et_one.getText().toString().trim();
        two=et_two.getText().toString().trim();
        three=et_three.getText().toString().trim();
        four=et_four.getText().toString().trim();
        five=et_five.getText().toString().trim();
        if(one==null||("").equals(one)){
            // A duration of 0 is Toast.LENGTH_SHORT; the other toasts in this file use the same
            // value.
            Toast.makeText(context, "请输入您的大学名称", 0).show();
            valid = false;
        } else if (!ValidationFrameWork.isRealname(one)){
            Toast.makeText(context,"请输入正确格式的大学名称", 0).show();
            valid = false;
        }else  if(two==null||("").equals(two)){
            Toast.makeText(context, "请输入您所学的专业", 0).show();
            valid = false;
        } else if (!ValidationFrameWork.isRealname(two)){
            Toast.makeText(context,"请输入正确格式的专业名称", 0).show();
            valid = false;
        }else if(three==null||("").equals(three)){
            Toast.makeText(context, "请输入您所学的专业ID", 0).show();
            valid = false;
        }else  if(four==null||("").equals(four)){
            Toast.makeText(context, "请输入您接受邀请码的邮箱地址", 0).show();
            valid = false;
        } else if (!ValidationFrameWork.isEmail(four)){
            Toast.makeText(context,"请输入正确格式的邮箱地址", 0).show();
            valid = false;
        }

        return valid;
    }
    private void getinfos() {

        // The loading dialog is created on first use and reused on later submissions; it is shown
        // before the request and hidden in onPostExecute.
        new AsyncTask<String, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (loading == null) {
                    loading = new LoadingDialog(context);
                }
                loading.setLoadText("正在努力加载数据···");
                loading.show();

            }

            @Override
            protected Object doInBackground(String... params) {
                // Builds the form body from the values checkValue stored; the endpoint URL arrives
                // as params[0] from execute.
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("interface_type","register_code_info");
                params1.put("uni",one);
                params1.put("major",two);
                params1.put("major_id",three);
                params1.put("e_mail",four);
                params1.put("remarks",five);

                LoginEngine loginEngine = new LoginEngine();
                List<DataBean> errBean = loginEngine.getDataBean(params[0],params1);
                return errBean;
            }

            @Override
            protected void onPostExecute(Object result) {
                // A null result shows no toast and leaves the dialog open. A non-null list must
                // hold at least one bean, since only element 0 is read. An err_type of "0" shows a
                // success toast and closes the dialog, 400401 and 400402 each get their own toast,
                // and any other code shows nothing.
                List<DataBean> resulte = (List<DataBean>) result;
                if(resulte != null){
                    String err = resulte.get(0).getErr();
                    if(resulte.get(0).getErr_type().equals("0")){


                        Toast.makeText(context, "发送成功", 0).show();
                        dismiss();
                    }
                }

                if(resulte != null && resulte.get(0).getErr_type().equals("400401")){


                    Toast.makeText(context, "邮箱已经申请中", 0).show();

                }

                if(resulte != null && resulte.get(0).getErr_type().equals("400402")){


                    Toast.makeText(context, "您申请的次数过多", 0).show();

                }

                // Reached for every non-null or null result, so the spinner is hidden whatever the
                // outcome.
                if (loading != null) {
                    loading.dismiss();
                }

            }
        }.execute("https://www.server.example/api/main_interface.php");
    }

}
