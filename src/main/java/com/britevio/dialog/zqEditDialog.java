/*
 * Dialog on BaseDialog with a text field and two buttons. The positive button hands the field's
 * raw text to a listener and dismisses, and the back button only dismisses.
 */
package com.britevio.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.zqjar.utils.LogUtil;
import com.britevio.R;

public class zqEditDialog extends BaseDialog {

    private EditText edit;
    private onPositiveClickListener mOnPositeClickListener;

    public EditText getEdit() {
        return edit;
    }

    /**
     * Replaces the field read on a positive click, while the layout's own EditText stays in the
     * view hierarchy.
     */
    public void setEdit(EditText edit) {
        this.edit = edit;
    }

    public zqEditDialog(Context context) {
        super(context);
        setDialogContentView(R.layout.zq_dialog_edit);//设置布局
        Button positive = (Button) findViewById(R.id.zq_dialog_positive);
        Button back = (Button) findViewById(R.id.zq_dialog_back);
        edit = (EditText) findViewById(R.id.zq_dialog_edit);
        back.setOnClickListener(this);
        positive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.zq_dialog_positive:
                // The text is passed untrimmed and may be empty, and a listener must be set before
                // this button is pressed because it is called without a null check.
                String num = edit.getText().toString();
                mOnPositeClickListener.onPositiveClick(num);
                dismiss();
                LogUtil.info("确定sing", 3);
                break;
            case R.id.zq_dialog_back:
                LogUtil.info("返回sing", 3);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 点击肯定按钮的处理；
     *
     * @param onPositiveClickListener
     */
    public void setmOnPositeClickListener(onPositiveClickListener onPositiveClickListener) {
        mOnPositeClickListener = onPositiveClickListener;
    }

    public interface onPositiveClickListener {
        void onPositiveClick(String edit);
    }
}
