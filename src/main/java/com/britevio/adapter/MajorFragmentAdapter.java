/*
 * Lists MajorBean entries as rows of item_major showing each Chinese and English name, and opens
 * MajorActivity for the tapped one. The uni_id given to the constructor is passed along with every
 * click. getCount shows rows only when the first entry's err_type is "0".
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.activity.ly.MajorActivity;
import com.britevio.bean.MajorBean;

import java.util.List;

public class MajorFragmentAdapter extends BaseAdapter {

    private Context context;
    private List<MajorBean> infos;
    /**
     * Id handed to the constructor and forwarded unchanged to MajorActivity on every click.
     */
    private String uni_id;

    public MajorFragmentAdapter(Context context,List<MajorBean> infos,String uni_id){
        this.context = context;
        this.infos = infos;
        this.uni_id = uni_id;
    }
    /**
     * Requires a non-empty list, since get(0) throws on an empty one; a first entry whose err_type
     * is anything but "0" hides every row.
     */
    @Override
    public int getCount() {
        return infos.get(0).getErr_type().equals("0")?infos.size():0;
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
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
            view = View.inflate(context, R.layout.item_major, null);
            holder = new ViewHolder();
            holder.tv_chn = (TextView) view.findViewById(R.id.tv_chn);
            holder.tv_eng = (TextView) view.findViewById(R.id.tv_eng);
            view.setTag(holder);
        }

        MajorBean majorBean = null;
        if (infos != null) {
            majorBean = infos.get(position);
        }
        String name = majorBean.getName();
        if (name != null && !"".equals(name) ) {
            holder.tv_chn.setText(name);
        } else {
            holder.tv_chn.setText("");
        }
        String eng_name = majorBean.getEn_name();
        if (eng_name != null && !"".equals(eng_name)) {
            holder.tv_eng.setText(eng_name);
        } else {
            holder.tv_eng.setText("");
        }
        // Rebound on each bind so a recycled row opens its current entry; MajorActivity gets the
        // entry's id as p_id, its name as major, and the adapter's uni_id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MajorBean majorBean = infos.get(position);
                Intent intent = new Intent(context, MajorActivity.class);
                intent.putExtra("p_id",majorBean.getId());
                intent.putExtra("major",majorBean.getName());
                intent.putExtra("uni_id",uni_id);
                context.startActivity(intent);
            }
        });
        return view;
    }

    public class ViewHolder {
        TextView tv_chn, tv_eng;
    }
}
