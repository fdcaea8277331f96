/*
 * Shows one introduction text, passed in at construction and kept in the fragment's arguments, in
 * a TextView.
 */
package com.britevio.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevio.R;

@SuppressLint("ValidFragment")
public class UniIntroduceFragment extends Fragment {

	private View view;
	private TextView tv_introduce;
	private String intoduce;


	/**
	 * The text is kept in the arguments and set on tv_introduce when the view is created.
	 */
	public UniIntroduceFragment(String intoduce) {
		super();
		this.intoduce = intoduce;
		Bundle args = new Bundle();
		args.putString("intoduce", intoduce);
		setArguments(args);
	}

	/**
	 * Used when the system recreates the fragment; the text then comes only from the arguments.
	 */
	public UniIntroduceFragment() {
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments, not the field, are the source of the text, so a recreated fragment shows
		// the same text; without arguments `getArguments()` returns null here.
		intoduce = getArguments().getString("intoduce");
		view = inflater.inflate(R.layout.fragment_uni, null, false);
		initView();
		return view;
	}

	/**
	 * Must run after `view` is inflated, since the TextView is looked up in it.
	 */
	public void initView(){
		
		
		 tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
		 tv_introduce.setText(intoduce);
	}


}
