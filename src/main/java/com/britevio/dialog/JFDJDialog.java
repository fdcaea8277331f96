/*
 * Shows a dialog with the des text as its title and up to six number slots. For each string in the
 * list it reveals the matching hidden row and hands the TextView, the parsed number and a pair of
 * coordinates to TurnAnimotion, then starts that animation at once.
 */
package com.britevio.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.utils.TurnAnimotion;

import java.util.ArrayList;
import java.util.List;

public class JFDJDialog extends BaseDialog{
	private Context mcontext;
	private TextView tv_title;
	private String des;
	private List<String> lstext=new ArrayList<String>();
	private LinearLayout mLinearLayout;
	private int parseColor=Color.parseColor("#ff621d");
	private int[] tvs=new int[]{R.id.tv_one,R.id.tv_two,R.id.tv_three,R.id.tv_fore,R.id.tv_five,R.id.tv_six};
	private int[] rels=new int[]{R.id.rel_one,R.id.rel_two,R.id.rel_three,R.id.rel_four,R.id.rel_five,R.id.rel_six};
	private List<TextView> tv_s=new ArrayList<TextView>();
	public JFDJDialog(Context context,List<String> lstext,String des) {
		super(context);
		this.mcontext=context;
		this.lstext=lstext;
		this.des=des;
		initView();
	}
	private void initView(){
		setContentView(R.layout.jfdj_dialog);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText(des);
		int x=500,y=30;
		// Each entry needs its own slot, so the list must hold at most six strings, and each
		// string must parse as an int. The coordinates start at 500 and 30 and grow by 100 and 20,
		// so the third entry gets 700 and 70.
		for(int i=0;i<lstext.size();i++){
			TextView textView=(TextView) findViewById(tvs[i]);
			RelativeLayout layout=(RelativeLayout) findViewById(rels[i]);
		layout.setVisibility(View.VISIBLE);
		TurnAnimotion turn=new TurnAnimotion(textView, Integer.parseInt(lstext.get(i)), x, y);
		turn.startAnimations();
		tv_s.add(textView);
		x+=100;
		y+=20;
		}
		
	}
}
