/*
 * Binds a list of LeaveWordDetailBean entries to rows of item_leaveworddetils, each showing a
 * message, its time, an optional answer, comment, location and a star score. getView reuses
 * recycled rows through the ViewHolder tag. It then picks which blocks are visible from the
 * entry's c_type and fills each text field, hiding or blanking it when the value is null or empty.
 * The confirm button on a row posts a Message to the Handler given to the constructor, carrying
 * that row's message_id and position, so the holder of that Handler does the follow-up work.
 */
package com.britevio.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.bean.LeaveWordDetailBean;

import java.util.ArrayList;
import java.util.List;

public class LeaveWordDetilsAdapter extends BaseAdapter {
    private Context mcontext;
    private List<LeaveWordDetailBean> mDataList;
    /**
     * Entry currently being bound or clicked; getView and each confirm listener overwrite it, so
     * it holds only the latest row touched, not any fixed one.
     */
    private LeaveWordDetailBean myleavword;
    /**
     * Receives one Message per confirm-button press; the adapter only sends to it and never
     * handles messages itself.
     */
    private Handler handler;

    /**
     * Keeps the caller's list by reference, so rows reflect whatever the list holds at the moment
     * they are bound.
     */
    public LeaveWordDetilsAdapter(Context mcontext, ArrayList<LeaveWordDetailBean> list, Handler handler) {
        this.mcontext = mcontext;
        this.mDataList = list;
        this.handler = handler;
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
        // A recycled row already carries its ViewHolder as a tag; only a freshly inflated row pays
        // for the findViewById lookups below.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(mcontext, R.layout.item_leaveworddetils, null);
            holder = new ViewHolder();
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content99);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time99);
            holder.tv_answer = (TextView) view.findViewById(R.id.tv_answer99);
            holder.tv_comment = (TextView) view.findViewById(R.id.tv_comment99);
            holder.tv_location = (TextView) view.findViewById(R.id.tv_location99);
            holder.iv_star1 = (ImageView) view.findViewById(R.id.iv_star1);
            holder.iv_star2 = (ImageView) view.findViewById(R.id.iv_star2);
            holder.iv_star3 = (ImageView) view.findViewById(R.id.iv_star3);
            holder.iv_star4 = (ImageView) view.findViewById(R.id.iv_star4);
            holder.iv_star5 = (ImageView) view.findViewById(R.id.iv_star5);
            holder.lay_stars = (LinearLayout) view.findViewById(R.id.lay_stars);
            holder.iv_location = (ImageView) view.findViewById(R.id.iv_location99);

            holder.lay_answer = (LinearLayout) view.findViewById(R.id.lay_answer);
            holder.lay_comment = (LinearLayout) view.findViewById(R.id.lay_comment99);

            holder.ll_q = (LinearLayout) view.findViewById(R.id.ll_q);
            holder.btn_confirm99 = (Button) view.findViewById(R.id.btn_confirm99);

            view.setTag(holder);
        }


        if (mDataList != null) {
            myleavword = mDataList.get(position);

            String c_type = myleavword.getC_type();

            // c_type picks the layout: "1" shows only the question, "2" adds the answer and the
            // confirm button, "3" adds the answer and the comment block but no button. Any other
            // value changes none of these four views, so a recycled row keeps the visibility left
            // by its previous entry.
            if ("1".equals(c_type)) {
                holder.ll_q.setVisibility(View.VISIBLE);
                holder.lay_answer.setVisibility(View.GONE);
                holder.lay_comment.setVisibility(View.GONE);
                holder.btn_confirm99.setVisibility(View.GONE);
            } else if ("2".equals(c_type)) {
                holder.ll_q.setVisibility(View.VISIBLE);
                holder.lay_answer.setVisibility(View.VISIBLE);
                holder.lay_comment.setVisibility(View.GONE);
                holder.btn_confirm99.setVisibility(View.VISIBLE);
            } else if ("3".equals(c_type)) {
                holder.ll_q.setVisibility(View.VISIBLE);
                holder.lay_answer.setVisibility(View.VISIBLE);
                holder.lay_comment.setVisibility(View.VISIBLE);
                holder.btn_confirm99.setVisibility(View.GONE);
            }
            String content = myleavword.getContent();
            if (!"".equals(content) && null != content) {
                holder.tv_content.setText(content);
            } else {
                holder.tv_content.setText("");
            }
            // Shows characters 2 through 15 of the time string, so a non-empty value must be at
            // least 16 characters long, or substring throws StringIndexOutOfBoundsException.
            String time = myleavword.getContent_time();
            if (!"".equals(time) && null != time) {
                holder.tv_time.setText(time.substring(2, 16));
            } else {
                holder.tv_time.setText("");
            }
            String answer = myleavword.getAnswer();
            if (!"".equals(answer) && null != answer) {
                holder.tv_answer.setText(answer);
            } else {
                holder.tv_answer.setText("");
            }
            // Unlike the fields above, an empty comment hides its TextView rather than blanking
            // it; the surrounding lay_comment block is still governed by c_type.
            String comment = myleavword.getComment();
            if (!"".equals(comment) && null != comment) {
                holder.tv_comment.setVisibility(View.VISIBLE);
                holder.tv_comment.setText(comment);
            } else {
                holder.tv_comment.setVisibility(View.GONE);
            }
            // The location text and its icon are shown or hidden together; when hidden, the old
            // text stays set but cannot be seen.
            String mylocation = myleavword.getLocation();
            if (!"".equals(mylocation) && null != mylocation) {
                holder.tv_location.setText(mylocation);
                holder.tv_location.setVisibility(View.VISIBLE);
                holder.iv_location.setVisibility(View.VISIBLE);

            } else {
                holder.tv_location.setVisibility(View.GONE);
                holder.iv_location.setVisibility(View.GONE);
            }
            // A score is parsed as an integer and shown as score + 1 stars: "0" shows one star,
            // "2" shows stars one to three, "4" shows all five. A non-numeric score throws
            // NumberFormatException, and a number outside 0 to 4 matches no case, leaving the
            // stars as the recycled row had them.
            String score = myleavword.getScore();
            if (!"".equals(score) && null != score) {
                holder.lay_stars.setVisibility(View.VISIBLE);
                int i = Integer.parseInt(score);
                switch (i) {
                    case 0:
                        holder.iv_star1.setVisibility(View.VISIBLE);
                        holder.iv_star2.setVisibility(View.GONE);
                        holder.iv_star3.setVisibility(View.GONE);
                        holder.iv_star4.setVisibility(View.GONE);
                        holder.iv_star5.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.iv_star1.setVisibility(View.VISIBLE);
                        holder.iv_star2.setVisibility(View.VISIBLE);
                        holder.iv_star3.setVisibility(View.GONE);
                        holder.iv_star4.setVisibility(View.GONE);
                        holder.iv_star5.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.iv_star1.setVisibility(View.VISIBLE);
                        holder.iv_star2.setVisibility(View.VISIBLE);
                        holder.iv_star3.setVisibility(View.VISIBLE);
                        holder.iv_star4.setVisibility(View.GONE);
                        holder.iv_star5.setVisibility(View.GONE);
                        break;
                    case 3:
                        holder.iv_star1.setVisibility(View.VISIBLE);
                        holder.iv_star2.setVisibility(View.VISIBLE);
                        holder.iv_star3.setVisibility(View.VISIBLE);
                        holder.iv_star4.setVisibility(View.VISIBLE);
                        holder.iv_star5.setVisibility(View.GONE);
                        break;
                    case 4:
                        holder.iv_star1.setVisibility(View.VISIBLE);
                        holder.iv_star2.setVisibility(View.VISIBLE);
                        holder.iv_star3.setVisibility(View.VISIBLE);
                        holder.iv_star4.setVisibility(View.VISIBLE);
                        holder.iv_star5.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                holder.lay_stars.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind so a recycled button reports the row it now
            // shows; it reads the entry again at click time, so message_id matches the list's
            // current contents at that position.
            holder.btn_confirm99.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myleavword = mDataList.get(position);
                    // Only the Bundle is filled; the Message's what stays at its default of 0, so
                    // the receiver tells these messages apart by the message_id and position keys.
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    b.putString("message_id", myleavword.getMessage_id());
                    b.putInt("position", position);
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            });
        }
        return view;
    }

    /**
     * Caches the row's child views so getView skips repeated lookups; one instance lives in each
     * inflated row's tag.
     */
    public class ViewHolder {

        TextView tv_answer, tv_content, tv_time, tv_comment, tv_location;
        ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5, iv_location;
        LinearLayout lay_stars;

        LinearLayout ll_q, lay_answer, lay_comment;
        Button btn_confirm99;

    }


}
