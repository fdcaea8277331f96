/*
 * Asks for a number of up to eleven digits and hands the entered text to a positive-click listener
 * when confirmed; the back button just closes the dialog.
 */
package com.britevio.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.britevio.R;

public class WccEditDialog extends BaseDialog {

    private onPositiveClickListener mOnPositeClickListener;

    /**
     * The field is exposed so callers can prefill or read it. Replacing it with setEdit changes
     * which field onClick reads, not the one shown on screen.
     */
    public EditText getEdit() {
        return edit;
    }

    public void setEdit(EditText edit) {
        this.edit = edit;
    }

    public void setmOnPositeClickListener(onPositiveClickListener mOnPositeClickListener) {
        this.mOnPositeClickListener = mOnPositeClickListener;
    }

    private EditText edit;
    public WccEditDialog(Context context) {
        super(context);
        setDialogContentView(R.layout.wcc_dialog_edit);

        Button positive = (Button) findViewById(R.id.wcc_dialog_positive);
        Button back = (Button) findViewById(R.id.wcc_dialog_back);
        edit = (EditText) findViewById(R.id.wcc_dialog_edit);
        // Limits input to digits, and the length filter caps the text at 11 characters, so typing
        // past that is rejected.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        back.setOnClickListener(this);
        positive.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.wcc_dialog_back:
                dismiss();
                break;
            // A listener must be set through setmOnPositeClickListener before this button is
            // pressed, because it is called without a null check. The text is passed untrimmed and
            // may be empty, and the dialog closes afterwards.
            case R.id.wcc_dialog_positive:
                String num = edit.getText().toString();//获取当前编辑框内容
                mOnPositeClickListener.onPositiveClick(num);
                dismiss();
                break;
        }

    }

    public interface onPositiveClickListener {
        public void onPositiveClick(String num);
    }

}
