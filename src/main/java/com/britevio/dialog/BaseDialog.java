package com.britevio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.R;

/**
 * Base of the app's dialogs: a frame with a title, a line under the title, a close button and a
 * content area that subclasses fill with setDialogContentView.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

	protected Context mContext;
	protected TextView mTitle;
	protected View mTitleLine;
	/** The close button; hidden until showCloseButton is called. */
	protected View close_btn;
	private LinearLayout mCloseButton;
	private LinearLayout mContent;

	public BaseDialog(Context context) {
		super(context, R.style.BaseDialog);
		mContext = context;
		setContentView(R.layout.dialog_base);
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mTitleLine = findViewById(R.id.dialog_title_line);
		mCloseButton = (LinearLayout) findViewById(R.id.close_button);
		close_btn = findViewById(R.id.close_btn);
		mContent = (LinearLayout) findViewById(R.id.dialog_content);
		close_btn.setOnClickListener(this);
		setCanceledOnTouchOutside(true);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		getWindow().setLayout((int) (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** Puts the given layout into the content area of the frame. */
	protected void setDialogContentView(int layoutId) {
		mContent.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, mContent, true);
	}

	@Override
	public void setTitle(CharSequence title) {
		if (mTitle == null) {
			super.setTitle(title);
			return;
		}
		mTitle.setText(title);
		mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setTitleLineVisibility(int visibility) {
		mTitleLine.setVisibility(visibility);
	}

	public void showCloseButton() {
		mCloseButton.setVisibility(View.VISIBLE);
		close_btn.setVisibility(View.VISIBLE);
	}

	/** @param color a colour such as "#999999" */
	public void setTitleColor(String color) {
		mTitle.setTextColor(Color.parseColor(color));
	}

	@Override
	public void onClick(View v) {
		if (v == close_btn) {
			dismiss();
		}
	}
}
