/*
 * Lists the signed-in user's leave-word entries, fetched page by page from one server endpoint and
 * filtered by a type picked from a popup menu. Three request paths share the fields start, Length,
 * req_type, mDataList and myAdapter. getinfos does a full reload under a loading dialog on resume,
 * on a filter pick and on a matching broadcast, and requestData does the same reload on pull-down.
 * requestMoreData appends the next page of 10 to mDataList and refreshes the existing adapter, so
 * it relies on the list and adapter built by an earlier successful reload. After the first
 * finished getinfos load, a receiver for a custom action is registered, and onDestroy unregisters
 * it.
 */
package com.britevio.activity.nl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.ui.customlistview.OnRefreshListener;
import com.example.zqjar.ui.customlistview.RefreshListView;
import com.example.zqjar.utils.LogUtil;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.adapter.LeaveWordAdapter;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.LeaveWordBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.DataCleanManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的留言信息
 */
public class MyLeaveWordActivity extends BaseAcitivity {
    /**
     * Popup menu labels; the position of the picked label becomes req_type and positionindex as a
     * decimal string, so picking the third label sends "2".
     */
    public static String[] string = {"全部", "未回复", "未评论",};
    private RefreshListView mRefreshListView;
    private LeaveWordAdapter myAdapter;
    /**
     * Paging window sent as start and length. Each reload resets it to 0 and 10, and each
     * load-more adds 10 to start, so the third page asks for start 20 and length 10.
     */
    private int start = 0;
    private int Length = 0;
    private ArrayList<LeaveWordBean> mDataList;
    private LinearLayout ll_nodata;
    private ListContentAdapter mListContentAdapter;
    private ListView lsvContent;
    private PopupWindow mPopupwinow = null;
    private View llyPopView;
    private LoadingDialog loading;
    /**
     * Filter sent as request_type. Resume and pull-down reuse it, so a refresh keeps the last
     * picked filter.
     */
    private String req_type = "0";
    private Button btn_set;
    /**
     * Copy of the last picked filter; the broadcast reload reads this field rather than req_type.
     */
    private String positionindex = "0";
    private IntentFilter intentFilter;
    private MyBroadcastReciver myBroadcastReciver;
    /**
     * Guards receiver registration so it happens once per activity, after the first getinfos load
     * completes.
     */
    private boolean isstartbroadcast = false;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.myleavewordlayout);
    }

    @Override
    protected void onResume() {
        // Every resume reloads from the first page, so rows loaded by earlier load-more calls are
        // dropped when the user comes back to this screen.
        start = 0;
        Length = 10;
        getinfos(start + "", Length + "", req_type);
        super.onResume();
    }

    @Override
    public void init() {

        btn_set = (Button) findViewById(R.id.btn_set);
        btn_set.setOnClickListener(this);

        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        // Hidden until a load comes back empty or reports no data.
        ll_nodata.setVisibility(View.GONE);

        // Inflated once; the popup created lazily in onClickEvent wraps this same view each time.
        llyPopView = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
        lsvContent = (ListView) llyPopView.findViewById(R.id.lsv_content);
        mListContentAdapter = new ListContentAdapter();
        mListContentAdapter.setMenus(string);
        lsvContent.setAdapter(mListContentAdapter);
        lsvContent.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Picking a filter restarts paging at the first page and reloads under the dialog.
                // mPopupwinow is set by then, because this list is only reachable inside the
                // popup.
                start = 0;
                Length = 10;
                req_type = position + "";
                positionindex = req_type;
                getinfos(start + "", Length + "", req_type);
                btn_set.setText(string[position]);
                mPopupwinow.dismiss();
            }
        });

        mRefreshListView = (RefreshListView) findViewById(R.id.leavewordlv);
        mRefreshListView.setHeadAndFoot(true, true);
        mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Pull-down resets the paging fields and reloads through requestData, which shows
                // no loading dialog and ends the refresh animation itself.
                MyLeaveWordActivity.this.start = 0;
                MyLeaveWordActivity.this.Length = 10;
                requestData(mRefreshListView, myAdapter, start + "", Length + "", req_type);
            }

            @Override
            public void onLoadMoring() {
                // Load-more moves the window forward one page before requesting, e.g. start 10
                // becomes 20.
                start = start + 10;
                Length = 10;
                requestMoreData(start + "", Length + "", req_type);
            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {

            }
        });

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {

            case R.id.btn_set:
                // The popup is built on the first click and reused after that. It is focusable,
                // and it gets a fully transparent background so that a touch outside it can
                // dismiss it.
                if (mPopupwinow == null) {
                    mPopupwinow = new PopupWindow(llyPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    mPopupwinow.setBackgroundDrawable(new ColorDrawable(0));
                }
                mPopupwinow.showAsDropDown(btn_set, 0, 0);
                break;

            default:
                break;
        }
    }

    /**
     * The parameters shadow the fields of the same names, so the request uses the values captured
     * at call time even if the fields change while it runs.
     */
    private void requestData(final RefreshListView mRefreshListView, final LeaveWordAdapter adapter, final String start,
                             final String Length, final String req_type) {
        new MyHttpTask<String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<LeaveWordBean> doInBackground(String... params) {
                Date now = new Date();
                long macrosecondTime = now.getTime();
                // 添加其他请求参数
                UserDao dao = new UserDao(MyLeaveWordActivity.this);
                // User token and ids come from the local database on the background thread.
                IHBUserInfo user = dao.findUserInfo();
                Map<String, String> RequestContent = new HashMap<String, String>();

                RequestContent.put("interface_type", "my_quiz_list");
                RequestContent.put("token", user.getToken());
                RequestContent.put("start", start);
                RequestContent.put("length", Length);
                RequestContent.put("saas _id", user.getSaas_id());
                RequestContent.put("request_type", req_type);

                LoginEngine eng = new LoginEngine();
                // params[0] is the URL passed to execute below; the engine returns the parsed
                // entries or null.
                List<LeaveWordBean> data = eng.getLeaveWord(params[0], RequestContent);
                if (data == null)
                    return null;

                return data;
            }

            @Override
            protected void onPostExecute(Object result) {
                // The result is null or the list returned by doInBackground, so the cast holds.
                List<LeaveWordBean> data = (List<LeaveWordBean>) result;
                // A null or empty reply swaps the list for the no-data view, shows a failure toast
                // and stops the refresh animation before returning.
                if (data == null || data.size() == 0) {
                    mRefreshListView.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", 0).show();
                    mRefreshListView.onRefreshFinish();
                    return;
                } else {
                    mRefreshListView.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                    mDataList = new ArrayList<LeaveWordBean>();
                    mDataList = (ArrayList<LeaveWordBean>) data;
                    // The first entry's err_type decides the outcome: "0" builds a new adapter
                    // over this list, replacing any appended pages, and "1" shows the no-data
                    // view. Any other value keeps the list visible with its previous adapter.
                    if (mDataList.get(0).getErr_type().equals("0")) {
                        myAdapter = new LeaveWordAdapter(MyLeaveWordActivity.this, mDataList);
                        mRefreshListView.setAdapter(myAdapter);
                    } else if (mDataList.get(0).getErr_type().equals("1")) {
                        mRefreshListView.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "暂无留言数据", 0).show();
                    }
                    // Ends the pull-down animation whichever err_type came back.
                    mRefreshListView.onRefreshFinish();

                }

            }
        }.execute("https://www.server.example/api/main_interface.php");
    }

    /**
     * Appends one page to the current list instead of replacing it. It expects mDataList and
     * myAdapter from an earlier reload with err_type "0".
     */
    private void requestMoreData(final String start, final String Length, final String request_type) {
        new MyHttpTask<String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<LeaveWordBean> doInBackground(String... params) {
                Date now = new Date();
                long macrosecondTime = now.getTime();
                UserDao dao = new UserDao(MyLeaveWordActivity.this);
                IHBUserInfo user = dao.findUserInfo();
                Map<String, String> RequestContent = new HashMap<String, String>();
                RequestContent.put("interface_type", "my_quiz_list");
                RequestContent.put("token", user.getToken());
                RequestContent.put("request_type", request_type);
                RequestContent.put("start", start);
                RequestContent.put("length", Length);
                LoginEngine eng = new LoginEngine();
                List<LeaveWordBean> data = eng.getLeaveWord(params[0], RequestContent);
                if (data == null)
                    return null;
                return data;
            }

            @Override
            protected void onPostExecute(Object result) {
                List<LeaveWordBean> data = (List<LeaveWordBean>) result;
                if (data == null || data.size() == 0) {
                    Toast.makeText(getApplicationContext(), "没有更多数据", 0).show();
                    mRefreshListView.onRefreshFinish();
                } else {
                    // Only err_type "0" appends rows; any other value is treated as the end of the
                    // data.
                    if (data.get(0).getErr_type().equals("0")) {
                        for (int i = 0; i < data.size(); i++) {
                            mDataList.add(data.get(i));
                        }

                        // The adapter was built over mDataList itself, so adding to that list and
                        // notifying is enough to show the new rows.
                        myAdapter.notifyDataSetChanged();
                        mRefreshListView.onRefreshFinish();

                    } else {
                        Toast.makeText(getApplicationContext(), "没有更多数据", 0).show();
                        mRefreshListView.onRefreshFinish();
                    }
                }

                // A short page marks the end, e.g. 7 rows appended means no further page is
                // offered. A null reply also counts as the end.
                if (data == null || data.size() < 10) {
                    mRefreshListView.showNoMoreData();

                }
            }
        }.execute("https://www.server.example/api/main_interface.php");
    }

    // 打开留言信息
    private void getinfos(final String start, final String Length, final String rquest_type) {
        // Initial load with the loading dialog.
        new MyHttpTask<String>() {

            // One dialog instance is created on first use and shown again for each later getinfos
            // call.
            @Override
            protected void onPreExecute() {
                if (loading == null) {
                    loading = new LoadingDialog(MyLeaveWordActivity.this);
                }
                loading.setLoadText("正在努力加载数据···");
                loading.show();

            }

            @Override
            protected List<LeaveWordBean> doInBackground(String... params) {
                Date now = new Date();
                long macrosecondTime = now.getTime();

                // 添加其他请求参数
                UserDao dao = new UserDao(MyLeaveWordActivity.this);
                IHBUserInfo user = dao.findUserInfo();

                Map<String, String> RequestContent = new HashMap<String, String>();

                RequestContent.put("interface_type", "my_quiz_list");
                RequestContent.put("token", user.getToken());
                RequestContent.put("start", start);
                RequestContent.put("length", Length);
                RequestContent.put("request_type", rquest_type);
                LoginEngine eng = new LoginEngine();
                List<LeaveWordBean> data = eng.getLeaveWord(params[0], RequestContent);
                if (data == null)
                    return null;
                return data;
            }

            @Override
            protected void onPostExecute(Object result) {
                List<LeaveWordBean> data = (List<LeaveWordBean>) result;
                // Unlike requestData, this path never calls onRefreshFinish, because it is not
                // started from a pull gesture.
                if (data == null || data.size() == 0) {
                    mRefreshListView.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);

                    Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", 0).show();
                } else {

                    mRefreshListView.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                    mDataList = new ArrayList<LeaveWordBean>();
                    mDataList = (ArrayList<LeaveWordBean>) data;
                    // Same err_type rule as requestData: "0" replaces the adapter, and "1" shows
                    // the no-data view with a toast.
                    if (mDataList.get(0).getErr_type().equals("0")) {
                        myAdapter = new LeaveWordAdapter(MyLeaveWordActivity.this, mDataList);
                        mRefreshListView.setAdapter(myAdapter);
                    } else if (mDataList.get(0).getErr_type().equals("1")) {
                        mRefreshListView.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "暂无留言数据", 0).show();
                    }

                }
                // The dialog is dismissed on every outcome, including failure.
                if (loading != null) {
                    loading.dismiss();
                }
                // Registration waits until a load has finished; the flag keeps later reloads from
                // registering a second receiver.
                if (!isstartbroadcast) {
                    intentFilter = new IntentFilter();
                    intentFilter.addAction("com.britevio1");
                    myBroadcastReciver = new MyBroadcastReciver();
                    registerReceiver(myBroadcastReciver, intentFilter);
                    isstartbroadcast = true;
                }

            }
        }.execute("https://www.server.example/api/main_interface.php");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Inside the tab host the host handles back; opened on its own, the default closes it.
        return getParent() == null && super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and dropped so no dialog window stays attached to the finished
        // activity.
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
        setContentView(R.layout.viewxml);
        // Unregisters only if a load ever finished and created the receiver.
        if (myBroadcastReciver != null) {
            unregisterReceiver(myBroadcastReciver);
        }
        // Sets the flag so a load finishing after teardown does not register the receiver again.
        isstartbroadcast = true;
        // 清空缓存
        DataCleanManager.cleanExternalCache(this);
        // Caches are also cleared in onPause and onStop, so leaving the screen clears them even
        // without destroy.
        DataCleanManager.cleanInternalCache(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // 清空缓存
        DataCleanManager.cleanExternalCache(this);
        DataCleanManager.cleanInternalCache(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // 清空缓存
        DataCleanManager.cleanExternalCache(this);
        DataCleanManager.cleanInternalCache(this);
        super.onStop();
    }

    /**
     * Backs the filter popup list. setMenus must be called before the list asks for rows, since
     * getCount reads the array length.
     */
    class ListContentAdapter extends BaseAdapter {
        private String[] string;

        public ListContentAdapter() {
        }

        public String[] getMenus() {
            return string;
        }

        public void setMenus(String[] string) {
            this.string = string;
        }

        @Override
        public int getCount() {
            return string.length;
        }

        @Override
        public Object getItem(int position) {
            return string[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder holder = null;
            v = convertView;
            // A row is inflated and its holder stored as the tag only when no recycled view is
            // passed in.
            if (v == null) {
                v = LayoutInflater.from(MyLeaveWordActivity.this).inflate(R.layout.pop_list_item, null);
                holder = new ViewHolder();

                holder.txtName = (TextView) v.findViewById(R.id.txt_name);
                v.setTag(holder);
            }
            // The holder is always read back from the tag, so new and recycled rows take the same
            // path to setText.
            holder = (ViewHolder) v.getTag();
            holder.txtName.setText(string[position]);

            return v;
        }

    }

    class ViewHolder {
        public TextView txtName;
    }

    /**
     * Reloads from the first page with the last picked filter, but only for the custom action
     * carrying message "1"; other messages are ignored.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.britevio1")) {
                String message = intent.getStringExtra("message");
                if ("1".equals(message)) {
                    LogUtil.info("推送消息过来了，creditActivity", 3);
                    MyLeaveWordActivity.this.start = 0;
                    MyLeaveWordActivity.this.Length = 10;
                    getinfos(start + "", Length + "", positionindex + "");
                }
            }
        }
    }

}
