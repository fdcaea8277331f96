/*
 * Sets a fixed layout as its content and handles no clicks; on destroy it replaces the content
 * with a second layout before the base class runs its own teardown.
 */
package com.britevio.activity.nl;

import android.view.View;

import com.britevio.BaseAcitivity;
import com.britevio.R;

/**
 * 我所关注人的个人专属主页
 *
 */
public class FocusPeopleActivity extends BaseAcitivity {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.focusepeoplelayout);
    }

    @Override
    public void init() {
        initView();
    }

    private void initView() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void onDestroy() {
        setContentView(R.layout.viewxml);
        super.onDestroy();
    }
}
