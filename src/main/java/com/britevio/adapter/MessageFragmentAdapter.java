/*
 * Fills each message row from a BASIformationBean, using show to hide any text field whose value
 * is null or empty. The comma-separated img_url is split into up to five picture slots, each shown
 * and loaded through UIHelper.showUserFace only when its piece is non-empty. MyOnClickListener
 * opens LookPicAct with a zero-based picture index derived from the one-based number it is built
 * with.
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.activity.LookPicAct;
import com.britevio.bean.BASIformationBean;
import com.britevio.utils.UIHelper;

import java.util.List;

/**
 * Adapter over BASIformationBean rows that inflates item_messagefragment for each row: name, constellation,
 * content, comment, time and up to five pictures.
 */
public class MessageFragmentAdapter extends BaseAdapter {

    private Context mcontext;
    private List<BASIformationBean> mDataList;
    /**
     * Entry being bound; overwritten on every getView call, so it only holds the most recently
     * bound row.
     */
    private BASIformationBean basIformationBean;

    public MessageFragmentAdapter(Context mcontext, List<BASIformationBean> list) {
        this.mcontext = mcontext;
        this.mDataList = list;
    }

    public int getCount() {
        return mDataList.size();
    }

    public Object getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(mcontext, R.layout.item_messagefragment, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_astrologicalage=(TextView) view.findViewById(R.id.tv_astrologicalage);
            holder.tv_major = (TextView) view.findViewById(R.id.tv_major);
            holder.tv_uni = (TextView) view.findViewById(R.id.tv_uni);
            holder.tv_content1 = (TextView) view.findViewById(R.id.tv_content1);
            holder.tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
            holder.tv_content3 = (TextView) view.findViewById(R.id.tv_content3);
            holder.iv_collection = (ImageView) view.findViewById(R.id.iv_collection);
            holder.iv_icon1 = (ImageView) view.findViewById(R.id.iv_icon1);
            holder.iv_icon2 = (ImageView) view.findViewById(R.id.iv_icon2);
            holder.iv_icon3 = (ImageView) view.findViewById(R.id.iv_icon3);
            holder.iv_icon4 = (ImageView) view.findViewById(R.id.iv_icon4);
            holder.iv_icon5 = (ImageView) view.findViewById(R.id.iv_icon5);
            view.setTag(holder);
        }
        // The five bound text fields and all five picture slots are reset on each bind, so a
        // recycled row shows nothing from its previous entry in those views.
        if (mDataList != null) {
            basIformationBean = mDataList.get(position);
            show(holder.tv_name, basIformationBean.getComment_name());
            show(holder.tv_astrologicalage, basIformationBean.getAstrologicalage());
            show(holder.tv_content1, basIformationBean.getContent());
            show(holder.tv_content2, basIformationBean.getComment());
            show(holder.tv_content3, basIformationBean.getPublished_time());
            String img_url = basIformationBean.getImg_url();
            // A null img_url gives no pictures. split drops trailing empty pieces but keeps inner
            // ones, so "a.jpg,,b.jpg" shows slots 1 and 3 and hides 2. An empty img_url yields one
            // empty piece that the check below hides, and pieces past the fifth are ignored.
            String[] pictures = img_url == null ? new String[0] : img_url.split(",");
            ImageView[] icons = { holder.iv_icon1, holder.iv_icon2, holder.iv_icon3, holder.iv_icon4, holder.iv_icon5 };
            // Each slot's visibility is set whether or not it has a picture, so a row reused after
            // a five-picture entry shows no leftover images; an image is loaded only into a
            // visible slot.
            for (int i = 0; i < icons.length; i++) {
                boolean shown = i < pictures.length && !"".equals(pictures[i]);
                icons[i].setVisibility(shown ? View.VISIBLE : View.GONE);
                if (shown) {
                    UIHelper.showUserFace(mcontext, icons[i], pictures[i]);
                }
            }
        }
        return view;
    }

    /** Shows text in the view, or hides the view when there is none (a recycled row shows no stale text). */
    private static void show(TextView view, String text) {
        view.setVisibility("".equals(text) || text == null ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and reused through the
     * view tag.
     */
    public class ViewHolder {
        TextView tv_name, tv_major, tv_uni, tv_astrologicalage,tv_content1, tv_content2, tv_content3;
        private int parseColor = Color.parseColor("#909090");
        ;
        private int parseColor1 = Color.parseColor("#ff621d");
        ;
        ImageView iv_collection,iv_icon1,iv_icon2,iv_icon3,iv_icon4,iv_icon5;

    }
    /**
     * Click handler built with a one-based picture number: index 1 sends "index" 0 to LookPicAct,
     * and index 3 sends 2.
     */
    class MyOnClickListener implements View.OnClickListener{
        int i;

        public MyOnClickListener(int index) {
            super();
            this.i=index;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mcontext, LookPicAct.class);
            intent.putExtra("index",i-1);
            mcontext.startActivity(intent);
        }
    }
}
