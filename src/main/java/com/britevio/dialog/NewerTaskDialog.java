/*
 * Fills the BaseDialog frame with the task-rules layout and closes when either the close button or
 * the OK button is tapped.
 */
package com.britevio.dialog;

import android.content.Context;
import android.view.View;

import com.britevio.R;

/**
 * Explains the newbie-task rules (NewerTaskActivity, tv_task).
 */
public class NewerTaskDialog extends BaseDialog {

	public NewerTaskDialog(Context context) {
		super(context);
		setDialogContentView(R.layout.dialog_newertask);
		setTitle("新手任务说明");
		showCloseButton();
		findViewById(R.id.newertask_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// super.onClick handles the close button, so this override only adds the OK button.
		super.onClick(v);
		if (v.getId() == R.id.newertask_ok) {
			dismiss();
		}
	}
}
