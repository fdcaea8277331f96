/*
 * Pager adapter for a picture viewer, with one page per URL in mUrls. Each instantiateItem
 * inflates a fresh page, starts loading its picture and adds the page to fill the container.
 * destroyItem removes that same page.
 */
package com.britevio.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.britevio.R;
import com.britevio.utils.UIHelper;

import java.util.ArrayList;

/**
 * Pages of the picture viewer: one full-width picture per URL.
 */
public class ImageBrowserAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<String> mUrls;

	public ImageBrowserAdapter(Context context, ArrayList<String> urls) {
		this.mContext = context;
		this.mUrls = urls;
	}

	@Override
	public int getCount() {
		return mUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = View.inflate(mContext, R.layout.item_imagebrowser, null);
		ImageView iv_pic = (ImageView) page.findViewById(R.id.iv_imagebrowser);
		UIHelper.showBigUserFace(mContext, iv_pic, mUrls.get(position));
		container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
