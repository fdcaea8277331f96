/*
 * Shows a list of image paths as a swipeable full-screen pager with a "current / total" counter,
 * and can save the visible image to local storage. All setup happens in init, because
 * setContentLayout is empty. init inflates the layout, wires the back and download buttons, and
 * reads the starting index and path list from the launching Intent. Only then does it call
 * findViews, which builds the adapter and positions the pager. The pager's page callback keeps the
 * counter in step, and the download task reads the pager's current item when it is tapped.
 */
package com.britevio.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.utils.LogUtil;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.adapter.ImageBrowserAdapter;
import com.britevio.ui.ScrollViewPager;
import com.britevio.utils.SaveImageToSDcardUtil;

import java.util.ArrayList;
import java.util.UUID;

public class LookPicAct extends BaseAcitivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView photoavatardetail_back, xiazai;
    private ImageBrowserAdapter mAdapter;

    /**
     * 界面中展示图片的ViewPager
     */
    private ScrollViewPager mSvpPager;

    private ArrayList<String> listPath;
    private int index;
    private TextView tv;
    protected int mScreenHeight;
    protected int mScreenWidth;

    private void findViews() {

        mSvpPager = (ScrollViewPager) findViewById(R.id.imagebrowser_svp_pager);
        tv = (TextView) findViewById(R.id.lookpic_tv);
        // The counter is 1-based, so index 2 in a list of 5 paths shows "3 / 5"; listPath must be
        // non-null here.
        tv.setText((index + 1) + " / " + listPath.size());
        mAdapter = new ImageBrowserAdapter(this, listPath);
        mSvpPager.setAdapter(mAdapter);
        mSvpPager.setCurrentItem(index);
        mSvpPager.setOnPageChangeListener(this);
    }

    /**
     * Finishes first and then sets a slide-right exit animation, which Android applies to the
     * transition away from this activity.
     */
    public void btn_back(View v) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    private int num;

    @Override
    public void onPageSelected(int position) {
        // The counter is updated on each selection, so the text always matches the page the user
        // swiped to.
        num = position;
        LogUtil.info("" + num, 3);
        tv.setText((position + 1) + " / " + listPath.size());
    }

    @Override
    public void setContentLayout() {

    }

    @Override
    public void init() {
        // Android requires window features to be requested before any content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// setContentView之前实现
        setContentView(R.layout.look_pic_act);
        photoavatardetail_back = (TextView) findViewById(R.id.photoavatardetail_back);
        photoavatardetail_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xiazai = (TextView) findViewById(R.id.xiazhai);
        xiazai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saving runs on a background task, and the image is the one at the pager's
                // current position when the button is tapped.
                new MyHttpTask<String>() {
                    @Override
                    protected void onPreExecute() {

                        super.onPreExecute();
                    }

                    @Override
                    protected Object doInBackground(String... params) {
                        SaveImageToSDcardUtil ssc = new SaveImageToSDcardUtil();
                        String uuidRaw = UUID.randomUUID().toString();
                        // A random UUID in the name gives each save a distinct file in the "ahb"
                        // folder, so earlier saves are not overwritten; ToSDCard's boolean becomes
                        // the task result.
                        boolean isS = ssc.ToSDCard(params[0], "ahb", "ahb-" + uuidRaw + ".jpg");
                        return isS;
                    }

                    @Override
                    protected void onPostExecute(Object result) {

                        // The boolean from doInBackground arrives boxed as an Object and picks the
                        // success or failure toast.
                        if ((Boolean) result) {
                            Toast.makeText(getApplicationContext(), "已成功保存到本地文件", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "保存本地失敗", Toast.LENGTH_SHORT).show();
                        }
                        super.onPostExecute(result);
                    }
                }.execute(listPath.get(mSvpPager.getCurrentItem()));
            }

        });
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;
        mScreenHeight = metric.heightPixels;
        // The caller passes the start page as "index" (default 0) and the paths as "listPath".
        Intent it = getIntent();
        if (it != null) {
            index = it.getIntExtra("index", 0);
            listPath = it.getStringArrayListExtra("listPath");
        }

        // This must run after the extras are read, because findViews builds the adapter and
        // counter from listPath and index.
        findViews();

    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here by returning true, and the activity finishes without the slide
        // animation used by btn_back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LookPicAct.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        // The content is swapped to another layout before the base class's teardown runs.
        setContentView(R.layout.viewxml);
        super.onDestroy();
    }
}
