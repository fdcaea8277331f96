/*
 * Shows a list of SmallMajorBean entries as rows of item_major2 with the Chinese and English
 * names, degree type, study period and average fee, and opens MajorDynamicActivity for the tapped
 * entry. getCount looks only at the first entry's err_type to decide whether the list holds real
 * results. getView then fills each field or blanks it when the value is null or empty.
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.activity.ly.MajorDynamicActivity;
import com.britevio.bean.SmallMajorBean;
import com.britevio.utils.CustomFun;

import java.util.List;

public class MajorAdapter extends BaseAdapter {

    private Context context;
    private List<SmallMajorBean> infos;

    public MajorAdapter(Context context,List<SmallMajorBean> infos){
        this.context = context;
        this.infos = infos;
    }
    /**
     * Returns the full size only when the first entry's err_type is "0"; any other value yields no
     * rows. The list must hold at least one entry, since get(0) on an empty list throws
     * IndexOutOfBoundsException.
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
            view = View.inflate(context, R.layout.item_major2, null);
            holder = new ViewHolder();
            holder.tv_chn = (TextView) view.findViewById(R.id.tv_chn);
            holder.tv_eng = (TextView) view.findViewById(R.id.tv_eng);
            holder.tv_edi = (TextView) view.findViewById(R.id.tv_edi);
            holder.tv_year = (TextView) view.findViewById(R.id.tv_year);
            holder.tv_cost = (TextView) view.findViewById(R.id.tv_cost);
            view.setTag(holder);
        }

        SmallMajorBean majorBean = null;
        if (infos != null) {
            majorBean = infos.get(position);
        }
        String name = majorBean.getName();
        if (!"".equals(name) && name != null) {
            holder.tv_chn.setText(name);
        } else {
            holder.tv_chn.setText("");
        }
        String en_name = majorBean.getEn_name();
        if (!"".equals(en_name) && en_name != null) {
            holder.tv_eng.setText(en_name);
        } else {
            holder.tv_eng.setText("");
        }
        // Degree type and period are codes turned into display text by CustomFun.getType and
        // CustomFun.getPeriod, then prefixed with a label; the fee is shown as stored.
        String edi = majorBean.getDegree_type();
        if (edi != null && !"".equals(edi)) {
            holder.tv_edi.setText("学历："+CustomFun.getType(edi));
        } else {
            holder.tv_edi.setText("");
        }

        String pre = majorBean.getDegree_period();
        if (pre != null && !"".equals(pre) ) {
            holder.tv_year.setText("学制："+CustomFun.getPeriod(pre));
        } else {
            holder.tv_year.setText("");
        }

        String cos = majorBean.getEnrol_fee();
        if (cos != null && !"".equals(cos) ) {
            holder.tv_cost.setText("平均学费："+cos);
        } else {
            holder.tv_cost.setText("");
        }
        // The click is set on the whole row and rebound each time, so a recycled row opens the
        // entry at its current position; only the entry's id is passed, under the key "bean".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmallMajorBean bean = infos.get(position);
                Intent intent = new Intent(context, MajorDynamicActivity.class);
                intent.putExtra("bean",bean.getId());
                context.startActivity(intent);
            }
        });
        return view;
    }

    public class ViewHolder {
        TextView tv_chn, tv_eng,tv_edi,tv_year,tv_cost;
    }
}
