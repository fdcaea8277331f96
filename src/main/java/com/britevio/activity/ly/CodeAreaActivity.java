/*
 * Shows three QR-style code pages in a ViewPager, each a CodeFragment built from a fixed string,
 * with a title and hint that change per page. onPageSelected records the current page in tag and
 * updates the texts and arrow images. The left and right arrows read tag to move one page within
 * indexes 0 to 2. Both arrows pulse with a repeating scale animation, and the scan and share
 * buttons only show a toast.
 */
package com.britevio.activity.ly;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.fragment.CodeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 码域
 *
 */
public class CodeAreaActivity extends BaseAcitivity {
    private TextView btn_back,tv_introduce,tv_introduce2;
    private ViewPager vp;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private Button btn_sharecode;
    private ImageView iv_scanner,iv_left,iv_right;
    /**
     * Index of the current page, written by onPageSelected and read by the arrow clicks; it starts
     * at 0 to match the first page.
     */
    private int tag =0;
    private Animation ani;

    /**
     * 全局View
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_codearea);
    }

    /**
     * 初始化控件
     */
    @Override
    public void init() {
        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_sharecode = (Button) findViewById(R.id.btn_sharecode);
        btn_sharecode.setOnClickListener(this);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_introduce2 = (TextView) findViewById(R.id.tv_introduce2);
        iv_scanner = (ImageView) findViewById(R.id.iv_scanner);
        iv_scanner.setOnClickListener(this);
        iv_left = (ImageView) findViewById(R.id.iv_left_codearea);
        iv_left.setOnClickListener(this);
        iv_right = (ImageView) findViewById(R.id.iv_right_codearea);
        iv_right.setOnClickListener(this);
        // Shrinks the view to 90% around its centre over 300 ms. The second setRepeatMode call
        // replaces the first, so each repeat plays in reverse, giving a pulse that repeats 2000
        // times.
        ani = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
        		Animation.RELATIVE_TO_SELF, 0.5f,
        		Animation.RELATIVE_TO_SELF, 0.5f);
        ani.setDuration(300); //设置动画时间
        ani.setRepeatCount(2000); //设置重复次数
        ani.setRepeatMode(Animation.RESTART); //重复的方式
        ani.setRepeatMode(Animation.REVERSE);
        iv_left.startAnimation(ani);
        iv_right.startAnimation(ani);
        // The order of these adds fixes the page indexes used by the switch in onPageSelected and
        // by the arrow bounds.
        fragments.add(new CodeFragment("abababab"));
        fragments.add(new CodeFragment("111222"));
        fragments.add(new CodeFragment("1a1a1a1a1a1a"));
        vp = (ViewPager) findViewById(R.id.vp_codearea);
        MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        vp.setAdapter(fragmentAdapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				tag = position;
				switch (position) {
				case 0:
					tv_introduce.setText("我的名片");
					tv_introduce2.setText("扫一扫我的名片，快点关注我吧！");
					iv_right.setBackgroundResource(R.drawable.arrow_right);
					// Color 0 is fully transparent, which blanks the left arrow on the first page
					// because there is no earlier page.
					iv_left.setBackgroundColor(0);
					break;
				case 1:
					tv_introduce.setText("i伙伴介绍下载");
					tv_introduce2.setText("扫一扫i伙伴介绍，快点下载安装吧！");
					iv_left.setBackgroundResource(R.drawable.arrow_left);
					iv_right.setBackgroundResource(R.drawable.arrow_right);
					break;
				case 2:
					tv_introduce.setText("i伙伴微信");
					tv_introduce2.setText("扫一扫i伙伴微信二维码，快点关注我吧！");
					iv_left.setBackgroundResource(R.drawable.arrow_left);
					// The right arrow is blanked the same way on the last page.
					iv_right.setBackgroundColor(0);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
    }
    @Override
    public void onClickEvent(View v) {
        // Handles the views that init registered with this activity as their click listener, told
        // apart by id.
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.iv_scanner:
            	 Toast.makeText(CodeAreaActivity.this, "扫描尚未开通", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_left_codearea:
            	// On page 0 the left arrow does nothing.
            	if(tag>0){
            		vp.setCurrentItem(tag-1);
            	}
                break;
            case R.id.iv_right_codearea:
            	// The bound 2 is the last index of the three fragments added in init, so adding a
            	// page requires raising it.
            	if(tag<2){
            		vp.setCurrentItem(tag+1);
            	}
                break;
            case R.id.btn_sharecode:
            	Toast.makeText(CodeAreaActivity.this, "分享尚未开通", Toast.LENGTH_SHORT).show();
            	break;
            default:
                break;
        }
    }
    /**
     * Returns the already-built fragment instances from the fragments list, and the page count
     * follows that list's size.
     */
    public class MyFragmentAdapter extends FragmentStatePagerAdapter{

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
    	
    }
    
    
}
