/*
 * Binds a list of HomeBean rows to a sticky-header list view. Each row shows a person's profile,
 * text, up to four images and a follow toggle, and each run of consecutive rows that share a type
 * string forms one section under a common header. Section starts and titles are computed once in
 * the constructor, and only when the first item's err_type is "0"; otherwise the adapter shows a
 * single row. Row clicks and the avatar open basInformation with an "r_id" extra. The follow
 * button runs an AsyncTask against the remote interface and, on success, posts a Message to the
 * Handler passed in, carrying the row position under "err" and "1" (followed) or "0" (unfollowed)
 * under "type".
 */
package com.britevio.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.utils.LogUtil;
import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.activity.basInformation;
import com.britevio.bean.FollowErrBean;
import com.britevio.bean.HomeBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;
import com.britevio.utils.ViewHolder;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Plays three roles for the same list: BaseAdapter rows, SectionIndexer lookups for fast
 * scrolling, and StickyListHeadersAdapter headers keyed by each row's type.
 */
public class HomeAdapter extends BaseAdapter implements SectionIndexer,StickyListHeadersAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, so later changes to the caller's list reach getCount and getView, but the
     * two section arrays below are not recomputed.
     */
    private List<HomeBean> infos;// 集合

    private String type;
    /**
     * Start position of each run of equal types, ascending, with the first entry always 0; null
     * when the first item's err_type is not "0".
     */
    private int[] sectionIndices;//下标集合
    /**
     * Type string of the row at each start position, parallel to sectionIndices.
     */
    private String[] sectionHeaders; //头标题

    /**
     * Receives the follow and unfollow results; what it does with them is up to its owner.
     */
    private Handler handler;

    public HomeAdapter(Context context, List<HomeBean> infos, Handler mhandler) {
        super();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.infos = infos;
        // Must run before getSectionHeaders, which reads this.sectionIndices.length; with the two
        // lines swapped that read hits a null field.
        this.sectionIndices = getSectionIndices();
        this.sectionHeaders = getSectionHeaders();
        this.handler = mhandler;
    }

    /**
     * Picks the type at each section start. With sectionIndices [0, 2] over types
     * "1","1","2","2","2", the result is ["1", "2"].
     */
    private String[] getSectionHeaders() {
        if (infos != null && !infos.isEmpty() && infos.get(0).getErr_type().equals("0")) {
            String[] sectionIndices = new String[this.sectionIndices.length];
            for (int i = 0; i < this.sectionIndices.length; i++) {
                sectionIndices[i] = infos.get(this.sectionIndices[i]).getType();
            }

            return sectionIndices;
        } else {
            return null;
        }
    }

    /**
     * Walks the list once and records each index whose type differs from the row before it. Types
     * "1","1","2","2","2" give [0, 2]; types "1","2","1" give [0, 1, 2], because a repeated type
     * that is not adjacent starts a new section.
     */
    private int[] getSectionIndices() {

        List<Integer> sectionIndices = new ArrayList<Integer>();
        if (infos != null && !infos.isEmpty() && infos.get(0).getErr_type().equals("0")) {
            String  lastCreateDate = infos.get(0).getType();

            sectionIndices.add(0);
            for (int i = 1; i < infos.size(); i++) {
                String createDate = infos.get(i).getType();
                if (!createDate.equals(lastCreateDate)) {
                    //如果是头标题类型跟上一个不一样就取出下标
                    lastCreateDate = createDate;
                    sectionIndices.add(i);

                }

            }

            int[] sections = new int[sectionIndices.size()];
            for (int i = 0; i < sectionIndices.size(); i++) {
                sections[i] = sectionIndices.get(i);
            }
            return sections;
        } else {
            return null;
        }


    }


    @Override
    public int getCount() {
        // The first item's err_type decides the mode: "0" lists every item, and anything else
        // shows exactly one row, bound from infos.get(0).
        if (infos.get(0).getErr_type().equals("0")) {
            return infos.size();
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int i) {

        return infos.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view;
        final ViewHolder1 holder;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder1) view.getTag();
        } else {
            view = View.inflate(context, R.layout.home_body_item, null);
            holder = new ViewHolder1();
            holder.iv_jiahao = (ImageView) view.findViewById(R.id.iv_jiahao);
            holder.tv_guanguan = (TextView) view.findViewById(R.id.tv_guanguan);
            holder.iv_rankicon = (SmartImageView) view.findViewById(R.id.iv_rankicon);
            holder.lay_uni_major = (LinearLayout) view.findViewById(R.id.lay_uni_major);
            holder.lay_images = (LinearLayout) view.findViewById(R.id.lay_images);
            holder.picture_iv = (CircularImage) view.findViewById(R.id.picture_iv110);
            holder.huan_iv = (RelativeLayout) view.findViewById(R.id.picture_iv111);
            holder.tv_top = (TextView) view.findViewById(R.id.tv_top110);
            holder.tv_home_name = (TextView) view.findViewById(R.id.tv_home_name110);
            holder.tv_home_xingzuo = (TextView) view.findViewById(R.id.tv_home_xingzuo110);
            holder.tv_home_zhuanye = (TextView) view.findViewById(R.id.tv_home_zhuanye110);
            holder.tv_home_content = (TextView) view.findViewById(R.id.tv_home_content110);
            holder.tv_home_huifu = (TextView) view.findViewById(R.id.tv_home_huifu110);
            holder.tv_home_daxue = (TextView) view.findViewById(R.id.tv_home_daxue110);
            holder.tv_home_dingwei = (TextView) view.findViewById(R.id.tv_home_dingwei110);
            holder.tv_home_time = (TextView) view.findViewById(R.id.tv_home_time11000);
            holder.tv_home_xingbie = (ImageView) view.findViewById(R.id.tv_home_xingbie110);
            holder.iv_point = (ImageView) view.findViewById(R.id.iv_point);
            holder.iv_home_guanzhu = (RelativeLayout) view.findViewById(R.id.iv_home_guanzhu110);
            holder.iv_v = (ImageView) view.findViewById(R.id.iv_v);
            holder.iv_first = (SmartImageView) view.findViewById(R.id.iv_first2);
            holder.iv_second = (SmartImageView) view.findViewById(R.id.iv_second2);
            holder.iv_third = (SmartImageView) view.findViewById(R.id.iv_third2);
            holder.iv_forth = (SmartImageView) view.findViewById(R.id.iv_forth2);
            holder.ll_top = (LinearLayout) view.findViewById(R.id.ll_top);

            view.setTag(holder);
        }

        if (infos != null) {
            HomeBean bean = infos.get(position);

            // Reads the system memory state and logs available memory, the low-memory flag and the
            // threshold every time a row is bound.
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi=new ActivityManager.MemoryInfo();
            mActivityManager.getMemoryInfo(mi);
            Log.i("context", " memoryInfo.availMem===== 系统剩余内存" + mi.availMem + "\n");
            Log.i("context"," memoryInfo.lowMemory===== 系统是否处于低内存运行" + mi.lowMemory + "\n");
            Log.i("context"," memoryInfo.threshold ===== 当系统剩余内存低于" + mi.threshold + "\n");

            String total_rank = bean.getTotal_rank();
            LogUtil.info("total_rank =====" + total_rank + "position====" + position, 3);
            if (!"".equals(total_rank) && total_rank != null) {

                holder.tv_top.setVisibility(View.GONE);
                holder.ll_top.setVisibility(View.GONE);
                LogUtil.info("total_rank =====" + total_rank + "position====" + position, 3);
                holder.tv_top.setText(" " + total_rank);

            } else {
                holder.tv_top.setVisibility(View.GONE);
                holder.ll_top.setVisibility(View.GONE);

            }
            holder.tv_home_name.setText(bean.getRealname());
            String id = bean.getId();
            holder.tv_home_name.setTag(id);
            String gender = bean.getGender();
            if (!"".equals(gender) && gender != null) {
                // Gender "1" and "2" show the avatar ring with different backgrounds, and "3"
                // hides it; any other non-empty value leaves the ring as the recycled view had it.
                if (gender.equals("1")) {
                    holder.huan_iv.setVisibility(View.VISIBLE);
                    holder.huan_iv.setBackgroundResource(R.drawable.boy1_selectors);
                } else if (gender.equals("2")) {

                    holder.huan_iv.setVisibility(View.VISIBLE);
                    holder.huan_iv.setBackgroundResource(R.drawable.girl1_selectors);
                } else if (gender.equals("3")) {

                    holder.huan_iv.setVisibility(View.GONE);
                }
            } else {

                holder.tv_home_xingbie.setVisibility(View.GONE);
            }

            // This row's type; the click listeners below read it, not the last bound row's.
            final String type = bean.getType();
            // Type "1" hides the follow button. Type "2" shows it only when the followed state is
            // known, styled as not followed for "0" and as followed otherwise. Any other type
            // shows it without restyling.
            if (type.equals("1")) {
                holder.iv_home_guanzhu.setVisibility(View.GONE);
            } else if (type.equals("2")) {
                if (!"".equals(bean.getFollowed()) && bean.getFollowed() != null) {
                    holder.iv_home_guanzhu.setVisibility(View.VISIBLE);
                    // "0" means not followed and gets the plus icon with orange text; every other
                    // value gets the check icon with white text.
                    if (bean.getFollowed().equals("0")) {
                        holder.iv_home_guanzhu.setBackgroundResource(R.drawable.unattentionbackground);
                        holder.iv_jiahao.setBackgroundResource(R.drawable.jiahao);
                        holder.tv_guanguan.setTextColor(Color.parseColor("#ff621d"));
                    } else {
                        holder.iv_home_guanzhu.setBackgroundResource(R.drawable.attentionbackground);
                        holder.iv_jiahao.setBackgroundResource(R.drawable.duigou);
                        holder.tv_guanguan.setTextColor(Color.parseColor("#ffffff"));
                    }

                } else {
                    holder.iv_home_guanzhu.setVisibility(View.GONE);
                }

            } else {

                holder.iv_home_guanzhu.setVisibility(View.VISIBLE);
            }

            // Time and location are set here only when the row has images or content; the blocks
            // further down set the same views again for every row.
            if (bean.getImg_urls() == null && bean.getContent() == null) {

            } else {
                String published_time = bean.getPublished_time();
                if (!"".equals(published_time) && published_time != null) {
                    holder.tv_home_time.setVisibility(View.VISIBLE);
                    // Drops the first two characters and keeps the next fourteen, so
                    // published_time must have at least sixteen characters or substring throws.
                    String time = published_time.substring(2, 16);
                    holder.tv_home_time.setText(time);

                } else {

                    holder.tv_home_time.setVisibility(View.GONE);
                }
                String location = bean.getLocation();
                if (!"".equals(location) && location != null) {
                    holder.iv_v.setVisibility(View.VISIBLE);
                    holder.tv_home_dingwei.setVisibility(View.VISIBLE);
                    holder.tv_home_dingwei.setText(location);
                } else {
                    holder.iv_v.setVisibility(View.GONE);
                    holder.tv_home_dingwei.setVisibility(View.GONE);

                }

            }
            String avatar = bean.getAvatar();
            // An empty or null avatar falls back to the bundled face drawable, so a recycled view
            // never keeps another person's picture.
            if (!"".equals(avatar) && avatar != null) {

                UIHelper.showUserFace(context, holder.picture_iv, avatar);

            } else {
                holder.picture_iv.setImageResource(R.drawable.face);
            }

            String astrologicalage = bean.getAstrologicalage();
            if (!"".equals(astrologicalage) && astrologicalage != null) {

                holder.tv_home_xingzuo.setVisibility(View.VISIBLE);
                holder.tv_home_xingzuo.setText(astrologicalage);

            } else {

                holder.tv_home_xingzuo.setVisibility(View.GONE);
            }

            String major = bean.getMajor();//专业
            if (!"".equals(major) && major != null) {

                holder.tv_home_zhuanye.setVisibility(View.VISIBLE);
                holder.tv_home_zhuanye.setText(major);

            } else {

                holder.tv_home_zhuanye.setVisibility(View.GONE);
            }

            String uni = bean.getUni();
            if (!"".equals(uni) && uni != null) {

                holder.tv_home_daxue.setVisibility(View.VISIBLE);
                holder.tv_home_daxue.setText(uni);

            } else {

                holder.tv_home_daxue.setVisibility(View.GONE);
            }
            // The container for university and major stays visible if either of the two has text.
            if ((!"".equals(uni) && uni != null) || (!"".equals(major) && major != null)) {
                holder.lay_uni_major.setVisibility(View.VISIBLE);
            } else {
                holder.lay_uni_major.setVisibility(View.GONE);
            }

            String content = bean.getContent();
            // With no content, a welcome sentence is built from the name, preceded by a
            // gender-specific form of address for "1" or "2" and by nothing for other values.
            if (!"".equals(content) && content != null) {

                holder.tv_home_content.setVisibility(View.VISIBLE);
                holder.tv_home_content.setText(bean.getContent());
            } else {

                String gender1 = bean.getGender();

              String xue="";

                if ("1".equals(gender1)) {
                    xue = "学哥";
                } else if ("2".equals(gender1)) {
                  xue = "学姐";
                }
                holder.tv_home_content.setVisibility(View.VISIBLE);
                holder.tv_home_content.setText( "欢迎"+xue + bean.getRealname() + "注册为爱伙伴用户，您可以向他提问了");
            }

            String huifu = bean.getAnswers();
            if (!"".equals(huifu) && huifu != null) {

                holder.tv_home_huifu.setVisibility(View.VISIBLE);
                holder.tv_home_huifu.setText(huifu);
            } else {
                holder.tv_home_huifu.setVisibility(View.GONE);

            }
            // Runs for every row: an empty location gets placeholder text, but the visibility
            // chosen in the block above is left as it is.
            String location = bean.getLocation();
            if (!"".equals(location) && location != null) {
                holder.tv_home_dingwei.setText(location);
            } else {
                holder.tv_home_dingwei.setText("暂无定位");
            }


            // Repeats the time formatting for all rows, including those skipped at the earlier
            // check, with the same sixteen-character requirement.
            String published_time = bean.getPublished_time();
            if (!"".equals(published_time) && published_time != null) {
                holder.tv_home_time.setVisibility(View.VISIBLE);
                String time = published_time.substring(2, 16);
                holder.tv_home_time.setText(time);
            } else {

                holder.tv_home_time.setVisibility(View.GONE);
            }
            String rankicon = bean.getRank_icon();
            // The rank icon is loaded through the same loader as avatars.
            if (!"".equals(rankicon) && rankicon != null) {
                holder.iv_rankicon.setVisibility(View.VISIBLE);
                UIHelper.showUserFace(context, holder.iv_rankicon, rankicon);

            } else {

                holder.iv_rankicon.setVisibility(View.GONE);
            }

            // An empty or null image list hides all four slots and their container.
            if (bean.getImg_urls() == null || "".equals(bean.getImg_urls())) {


                holder.iv_first.setVisibility(View.GONE);
                holder.iv_second.setVisibility(View.GONE);
                holder.iv_third.setVisibility(View.GONE);
                holder.iv_forth.setVisibility(View.GONE);

                holder.lay_images.setVisibility(View.GONE);


            } else {


                holder.lay_images.setVisibility(View.VISIBLE);


                // String.split drops trailing empty strings, so "a,b," yields two entries and
                // shows two slots, while "a,,c" yields three entries, shows three slots and then
                // hides the second slot because its entry is empty. Entries after the fourth are
                // ignored.
                String[] split = bean.getImg_urls().split(",");
                for (int i = 0; i < split.length; i++) {
                    if (split.length == 1) {
                        holder.iv_first.setVisibility(View.VISIBLE);
                        holder.iv_second.setVisibility(View.GONE);
                        holder.iv_third.setVisibility(View.GONE);
                        holder.iv_forth.setVisibility(View.GONE);
                    } else if (split.length == 2) {
                        holder.iv_first.setVisibility(View.VISIBLE);
                        holder.iv_second.setVisibility(View.VISIBLE);
                        holder.iv_third.setVisibility(View.GONE);
                        holder.iv_forth.setVisibility(View.GONE);

                    } else if (split.length == 3) {
                        holder.iv_first.setVisibility(View.VISIBLE);
                        holder.iv_second.setVisibility(View.VISIBLE);
                        holder.iv_third.setVisibility(View.VISIBLE);
                        holder.iv_forth.setVisibility(View.GONE);

                    } else if (split.length == 4) {
                        holder.iv_first.setVisibility(View.VISIBLE);
                        holder.iv_second.setVisibility(View.VISIBLE);
                        holder.iv_third.setVisibility(View.VISIBLE);
                        holder.iv_forth.setVisibility(View.VISIBLE);
                    }


                    // Entry i goes to slot i; each non-empty entry makes its slot visible and
                    // loads that URL into it.
                    if (i == 0) {

                        if (!"".equals(split[i]) && split[i] != null) {
                            holder.iv_first.setVisibility(View.VISIBLE);
                            UIHelper.showUserFace(context, holder.iv_first, split[i]);
                        } else {
                            holder.iv_first.setVisibility(View.GONE);
                        }

                    } else if (i == 1) {
                        if (!"".equals(split[i]) && split[i] != null) {
                            holder.iv_second.setVisibility(View.VISIBLE);
                            UIHelper.showUserFace(context, holder.iv_second, split[i]);
                        } else {
                            holder.iv_second.setVisibility(View.GONE);
                        }
                    } else if (i == 2) {
                        if (!"".equals(split[i]) && split[i] != null) {
                            holder.iv_third.setVisibility(View.VISIBLE);
                            UIHelper.showUserFace(context, holder.iv_third, split[i]);
                        } else {
                            holder.iv_third.setVisibility(View.GONE);
                        }

                    } else if (i == 3) {
                        if (!"".equals(split[i]) && split[i] != null) {
                            holder.iv_forth.setVisibility(View.VISIBLE);
                            UIHelper.showUserFace(context, holder.iv_forth, split[i]);
                        } else {
                            holder.iv_forth.setVisibility(View.GONE);
                        }
                    }
                }
            }


            // Only type "1" and "2" rows get a row listener here; other rows have it cleared. The "r_id" extra carries
            // getR_id() when the row's type is "1" and getId() otherwise.
            if (type.equals("1")) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HomeBean homeBean = infos.get(position);

                        Intent intent = new Intent(context, basInformation.class);
                        if (type.equals("1")) {
                            intent.putExtra("r_id", homeBean.getR_id());
                        } else {
                            intent.putExtra("r_id", homeBean.getId());
                        }
                        context.startActivity(intent);

                    }
                });

            } else if (type.equals("2")) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HomeBean homeBean = infos.get(position);

                        Intent intent = new Intent(context, basInformation.class);
                        if (type.equals("1")) {
                            intent.putExtra("r_id", homeBean.getR_id());
                        } else {
                            intent.putExtra("r_id", homeBean.getId());
                        }
                        context.startActivity(intent);

                    }
                });

            } else {
                view.setOnClickListener(null);
            }


            // Set for every row whatever its type, so the avatar ring opens the profile even on
            // rows that have no row-level listener.
            holder.huan_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HomeBean homeBean = infos.get(position);

                    Intent intent = new Intent(context, basInformation.class);
                    if (type.equals("1")) {
                        intent.putExtra("r_id", homeBean.getR_id());
                    } else {
                        intent.putExtra("r_id", homeBean.getId());
                    }
                    context.startActivity(intent);

                }
            });

            //关注事件监听器
            holder.iv_home_guanzhu.setOnClickListener(new View.OnClickListener() {
                // Followed "0" sends a follow request, anything else an unfollow request.
                // getFollowed() may be null here, because the button is visible for types
                // other than "1" and "2" even when followed is null.
                private String f_id;

                // Reads the bean at click time, so the request uses whatever item sits at this
                // position when the button is pressed.
                @Override
                public void onClick(View v) {


                    HomeBean bean = infos.get(position);

                    f_id = bean.getId();
                    if ("0".equals(bean.getFollowed())) {
                        getinfos(f_id, position);
                    } else {
                        getunHandlerMeg(f_id, position);
                    }

                }
            });

        }


        return view;
    }


    /**
     * Sends a follow request on a background thread. params[0] is the URL passed to execute, and
     * the token comes from the locally stored user info. On success the Handler is told which
     * position changed.
     */
    private void getinfos(final String f_id, final int position) {
        AsyncTask<String, Void, Object> fatask = new AsyncTask<String, Void, Object>() {
            // Copy of the requested id, kept so that onPostExecute can check whether the row at
            // the same position still holds that person.
            private String f_id1;

            protected void onPreExecute() {
                super.onPreExecute();
            }

            @SuppressWarnings("static-access")
            @Override
            protected Object doInBackground(String... params) {
                Date date = new Date();
                Long dc = date.getTime();
                String interface_type = "follow";
                UserDao userDao = new UserDao(context);
                IHBUserInfo userInfo = userDao.findUserInfo();
                Map<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("token", userInfo.getToken());

                f_id1 = f_id;
                reqMap.put("u_id", f_id);
                // The current time in milliseconds is sent as "_dc".
                reqMap.put("_dc", dc.toString().trim());
                reqMap.put("interface_type", interface_type);
                LoginEngine loginEngine = new LoginEngine();
                FollowErrBean followErrBean = loginEngine.getFowll(params[0],
                        reqMap);
                return followErrBean;

            }

            protected void onPostExecute(Object result) {
                FollowErrBean flb = (FollowErrBean) result;
                if (flb != null) {
                    // Success needs err_type "0" and the row at the position still holding the
                    // requested id; if the list changed meanwhile, the result is dropped with no
                    // toast and no message.
                    if (flb.getErr_type().equals("0")) {
                        HomeBean bean = infos.get(position);
                        String f_id = bean.getId();
                        if (f_id.equals(f_id1)) {
                            // A duration of 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(context, "关注成功", 0).show();
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("err", position);
                            // "1" tells the Handler the row at "err" is now followed.
                            bundle.putString("type", "1");
                            msg.setData(bundle);

                            handler.sendMessage(msg);


                        }

                    } else {
                        Toast.makeText(context, "关注失败", 0).show();
                    }
                } else {
                    Toast.makeText(context, "服务器访问失败，请稍后再试", 0).show();
                }

            }

        };
        fatask.execute("https://www.campuslink.example/api/main_interface.php");
    }


    /**
     * Returns the first non-empty entry, or "" if there is none; for ["", "b", "c"] it returns
     * "b".
     */
    private String getValidImgUrl(String[] imgs) {
        String imgUrl = "";
        for (String img : imgs) {
            if (!TextUtils.isEmpty(img)) {
                imgUrl = img;
                break;
            }
        }
        return imgUrl;
    }


    @Override
    public long getHeaderId(int i) {
        // The type string parsed as an int is the header id, so consecutive rows with the same
        // type share one header. The type must be a decimal integer string or parseInt throws.
        // Positions past the end map to 0.
        return (i >= infos.size()) ? 0 : Integer.parseInt(infos.get(i).getType());
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.home_header_item, null);
        }
        Button ivSearch = ViewHolder.get(view, R.id.btn_search);
        TextView tvNotice = ViewHolder.get(view, R.id.tv1);
        TextView tvTotal = ViewHolder.get(view, R.id.tv2);
        TextView tvUnit = ViewHolder.get(view, R.id.tv3);
        TextView tvRecomState = ViewHolder.get(view, R.id.tv4);
        ImageView ivHbtype = ViewHolder.get(view, R.id.iv1);
        if (i <= infos.size()) {
            HomeBean bean = infos.get(i);
            String type = bean.getType();
            if (type.equals("1")) {
                tvNotice.setVisibility(View.VISIBLE);
                tvTotal.setVisibility(View.VISIBLE);
                // The unread count is read from a global at bind time, so the header shows
                // whatever value it holds when it is bound.
                tvTotal.setText(GlobalParams.unread_message_count111);
                tvUnit.setVisibility(View.VISIBLE);
                tvRecomState.setVisibility(View.GONE);
                ivHbtype.setImageResource(R.drawable.xiaoxi);

            } else if (type.equals("2")) {

                tvNotice.setVisibility(View.GONE);
                tvTotal.setVisibility(View.GONE);
                tvUnit.setVisibility(View.GONE);
                tvRecomState.setVisibility(View.VISIBLE);
                ivHbtype.setImageResource(R.drawable.tuijian);
                tvRecomState.setText("推荐学哥学姐");
            }

        }

        return view;
    }


    @Override
    public Object[] getSections() {
        return sectionHeaders;
    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        // Out-of-range indices are clamped; with sectionIndices [0, 3, 7], index 5 becomes 2 and
        // returns 7, and index -1 becomes 0 and returns 0.
        if (sectionIndex >= sectionIndices.length) {
            sectionIndex = sectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionIndices[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section start greater than the position and returns the section before
        // it. With [0, 3, 7], position 5 stops at i = 2 and returns 1, and position 8 matches
        // nothing and returns 2.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }


    /**
     * Caches the child views of one home_body_item so that rebinding a recycled row skips the
     * findViewById calls.
     */
    public class ViewHolder1 {
        ImageView iv_jiahao;
        TextView tv_guanguan;
        SmartImageView iv_rankicon;
        LinearLayout lay_uni_major;
        LinearLayout lay_images;
        CircularImage picture_iv;
        RelativeLayout huan_iv;
        TextView tv_top;
        TextView tv_home_name;//姓名
        TextView tv_home_xingzuo;//星座
        TextView tv_home_zhuanye;//专业
        TextView tv_home_content;//内容提示
        TextView tv_home_huifu;//回复
        TextView tv_home_daxue;//大学
        TextView tv_home_dingwei;//定位
        TextView tv_home_time;//时间
        ImageView tv_home_xingbie;//性别
        ImageView iv_point;
        RelativeLayout iv_home_guanzhu;//关注
        ImageView iv_v;
        LinearLayout ll_top;
        SmartImageView iv_first;
        SmartImageView iv_second;
        SmartImageView iv_third;
        SmartImageView iv_forth;
    }


    /**
     * Sends an unfollow request on a background thread. Unlike the follow request, it sends the
     * person's id under "id" rather than "u_id" and includes no "_dc" timestamp.
     */
    private void getunHandlerMeg(final String id,
                                 final int position) {


        AsyncTask<String, Void, Object> task = new AsyncTask<String, Void, Object>() {

            protected void onPreExecute() {
                super.onPreExecute();
            }

            @SuppressWarnings("static-access")
            @Override
            protected Object doInBackground(String... params) {
                Date date = new Date();
                Long dc = date.getTime();
                String interface_type = "unfollow";//取消关注
                UserDao userDao = new UserDao(context);
                IHBUserInfo userInfo = userDao.findUserInfo();
                Map<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("token", userInfo.getToken());
                reqMap.put("id", id);
                reqMap.put("interface_type", interface_type);
                LoginEngine loginEngine = new LoginEngine();
                FollowErrBean followErrBean = loginEngine.getFowll(params[0],
                        reqMap);
                return followErrBean;

            }

            protected void onPostExecute(Object result) {

                FollowErrBean flb = (FollowErrBean) result;

                // Success needs both err and err_type to be "0"; unlike the follow path, no check
                // is made that the row at the position still holds the same person.
                if (flb != null && flb.getErr().equals("0") && flb.getErr_type().equals("0")) {
                    Toast.makeText(context, "取消关注成功", 0).show();
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("err", position);
                    // "0" tells the Handler the row at "err" is no longer followed.
                    bundle.putString("type", "0");
                    msg.setData(bundle);

                    handler.sendMessage(msg);


                } else {

                    Toast.makeText(context, "访问网络失败，请稍后重试", 0).show();
                }

            }

        };
        task.execute("https://www.campuslink.example/api/main_interface.php");
    }


}
