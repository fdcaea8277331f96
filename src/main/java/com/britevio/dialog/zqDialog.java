/*
 * Two-button confirmation dialog on BaseDialog that shows a message and hides the inherited close
 * button. Each button calls its optional listener and then dismisses, and the message and button
 * texts can be set after construction.
 */
package com.britevio.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.zqjar.utils.LogUtil;
import com.britevio.R;

public class zqDialog extends BaseDialog {
    private Button positive;
    private Button back;
    private onPositiveClickListener mOnPositeClickListener;
    private onCancleClickListener mCancleClickListener;
    private TextView mMessage;

    public zqDialog(Context context) {
        super(context);
        setDialogContentView(R.layout.zqdialog);//设置布局
        // The field positive is bound to the dialog_button_cancel view and back to
        // dialog_button_ok, and onClick switches on the same ids, so the listener mapping follows
        // these bindings rather than the id names.
        positive = (Button) findViewById(R.id.dialog_button_cancel);
        back = (Button) findViewById(R.id.dialog_button_ok);
        mMessage = (TextView) findViewById(R.id.message);
        back.setOnClickListener(this);
        positive.setOnClickListener(this);
        close_btn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs before this switch on every click.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_button_cancel://确定
                // Listeners are optional, so a null one is skipped and the dialog still dismisses.
                if (mOnPositeClickListener != null) {
                    mOnPositeClickListener.onPositiveClick();
                }
                dismiss();
                LogUtil.info("确定sing", 3);
                break;

            case R.id.dialog_button_ok://取消

                if (mCancleClickListener != null) {
                    mCancleClickListener.onCancelClick();
                }
                LogUtil.info("返回sing", 3);
                dismiss();
                break;

            default:
                break;
        }
    }

    public void setmessage(String message) {
        mMessage.setText(message);
    }

    public void setmessage(String message, float size) {
        // Sets size and centring before the text, while the one-argument form leaves size and
        // gravity as they were.
        mMessage.setTextSize(size);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setText(message);

    }

    public void setpositive(String message) {
        positive.setText(message);
    }

    public void setback(String message) {
        back.setText(message);
    }

    //================点击返回值的处理=======================

    public void setmOnPositeClickListener(onPositiveClickListener onPositiveClickListener) {
        mOnPositeClickListener = onPositiveClickListener;
    }

    public interface onPositiveClickListener {
        void onPositiveClick();
    }


    public void setOnCancelClickListener(onCancleClickListener OnCancelClickListener) {
        mCancleClickListener = OnCancelClickListener;
    }

    public interface onCancleClickListener {
        void onCancelClick();
    }
}
