/*
 * Lists invitation codes for the stored user's token, fetched page by page from one endpoint with
 * interface_type "inviate_code_list" and type "2". Three AsyncTask paths share start, Length,
 * mDataList and adapter: getinfos loads the first page with a loading dialog on each resume,
 * requestData reloads it on pull-down, and requestMoreData appends the next page on load-more.
 * Each reads the status from the first bean's err_type, where "0" shows the data and "1" shows the
 * empty layout. Appending needs mDataList and adapter to have been set by an earlier successful
 * first-page load.
 */
package com.britevio.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.zqjar.ui.customlistview.OnRefreshListener;
import com.example.zqjar.ui.customlistview.RefreshListView;
import com.britevio.R;
import com.britevio.adapter.CodeUnuseFragmentAdapter;
import com.britevio.bean.CodeBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 未使用fragment
 */
public class CodeUnuseFragment extends Fragment {
    private View view;// 碎片视窗
    private RefreshListView lv_dynamic;// 动态ListView
    private ArrayList<CodeBean> mDataList;// 数据源集合
    private CodeUnuseFragmentAdapter adapter;
    private LoadingDialog loading;
    /**
     * Offset sent as "start": it goes back to 0 on resume and on pull-down, and grows by 10 on
     * each load-more.
     */
    private int start = 0;// 起始位置
    /**
     * Page size sent as "length"; requestMoreData treats a page of fewer than 10 results as the
     * last one.
     */
    private int Length = 10;// 页面长度
    /**
     * Shown only when the server answers with err_type "1".
     */
    private LinearLayout lay_no;// 暂无数据布局
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        view = inflater.inflate (R.layout.fragment_codeunuse, container, false);
        initView ();
        return view;
    }

    @Override
    public void onResume () {
        // This runs on every return to the fragment and reloads from the first page.
        // A successful load replaces the whole list.
        start = 0;
        getinfos (start + "", Length + "");
        super.onResume ();
    }

    private void initView () {
        lv_dynamic = (RefreshListView)view.findViewById (R.id.lv_dynamic);
        lay_no = (LinearLayout)view.findViewById (R.id.lay_no);
        lv_dynamic.setHeadAndFoot (true, true);
        lv_dynamic.setOnRefreshListener (new OnRefreshListener () {

                @Override
                public void onPullDownRefresh () {
                    // Resetting the paging makes the reload replace the list rather than extend
                    // it.
                    start = 0;
                    Length = 10;
                    requestData (lv_dynamic, adapter, start + "", Length + "");
                }

                @Override
                public void onLoadMoring () {
                    // Example: after the first page at offset 0, the first load-more asks for
                    // start 10 and length 10, and the next for start 20. The offset moves forward
                    // before the request and is not moved back when a page comes back empty.
                    start += 10;
                    Length = 10;
                    requestMoreData (start + "", Length + "");
                }

                @Override
                public void onScrollListener (AbsListView view, int firstVisibleItem,
                                              int visibleItemCount, int totalItemCount) {
                }
            });
    }

    /*
     * @see 网络请求数据
     * @param start 分页起始位置
     * @param Length 页面总长度
     */
    private void getinfos (String start, String Length) {
        // The task uses the method's start and Length parameters, which hide the fields of the
        // same names.
        new AsyncTask<String, Void, Object> () {
            @Override
            protected void onPreExecute () {
                // The dialog is created once and reused on later resumes.
                if (loading == null) {
                    loading = new LoadingDialog (getActivity ());
                }
                loading.setLoadText ("正在努力加载数据···");
                loading.show ();
            }
            @Override
            protected List<CodeBean> doInBackground (String... params) {
                Date date = new Date ();
                Long time = date.getTime ();
                UserDao dao = new UserDao (getActivity ());
                // The token comes from the locally stored user, read on the background thread, so
                // findUserInfo must return a user.
                IHBUserInfo user = dao.findUserInfo ();
                Map<String, String> params1 = new HashMap<String, String> ();
                params1.put ("interface_type", "inviate_code_list");
                params1.put ("token", user.getToken ());
                params1.put ("type", "2");
                params1.put ("start", start);
                params1.put ("length", Length);
                LoginEngine engine = new LoginEngine ();
                // params[0] is the endpoint URL passed to execute.
                List<CodeBean> codeBeans = engine.getCodeBean (params[0], params1);
                codeBeans = (codeBeans == null)?null:codeBeans;
                return codeBeans;
            }

            @Override
            protected void onPostExecute (Object result) {
                List<CodeBean> resulte = (List<CodeBean>)result;
                // A null or empty result hides the list and shows a server-failure toast, and
                // lay_no keeps its current visibility.
                if (resulte == null || resulte.size () == 0) {
                    lv_dynamic.setVisibility (View.GONE);
                    Toast.makeText (getActivity (), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT)
                        .show ();
                } else {
                    lv_dynamic.setVisibility (View.VISIBLE);
                    lay_no.setVisibility (View.GONE);
                    mDataList = new ArrayList<CodeBean> ();
                    // mDataList becomes the returned list itself, which requires the engine to
                    // return an ArrayList. Later appends go into this same list.
                    mDataList = (ArrayList<CodeBean>)resulte;
                    // An err_type of "0" binds a new adapter; a value other than "0" or "1" leaves
                    // the list visible with its previous adapter.
                    if (mDataList.get (0).getErr_type ().equals ("0")) {
                        adapter = new CodeUnuseFragmentAdapter (getActivity (), mDataList);
                        lv_dynamic.setAdapter (adapter);
                    } else if (mDataList.get (0).getErr_type ().equals ("1")) {
                        lv_dynamic.setVisibility (View.GONE);
                        lay_no.setVisibility (View.VISIBLE);
                        Toast.makeText (getActivity (), "暂无数据信息", Toast.LENGTH_SHORT).show ();
                    }
                }
                // The dialog is dismissed for every outcome, including failure.
                if(loading!=null){
                    loading.dismiss ();
                }
            }
        }.execute ("https://api.host.example/api/main_interface.php");
    }

    /*
     * @see 刷新下载
     * @param mRefreshListView 刷新视窗
     * @param adapter 适配器
     * @param start 起始位置
     * @param length 总长度
     */
    private void requestData (final RefreshListView mRefreshListView,
                              final CodeUnuseFragmentAdapter adapter, String start, String Length) {
        // Sends the same request as getinfos but shows no dialog, and calls onRefreshFinish on the
        // null, "0" and "1" branches.
        new AsyncTask<String, Void, Object> () {

            @Override
            protected void onPreExecute () {
            }

            @Override
            protected List<CodeBean> doInBackground (String... params) {
                Date date = new Date ();
                Long time = date.getTime ();
                UserDao dao = new UserDao (getActivity ());
                IHBUserInfo user = dao.findUserInfo ();
                Map<String, String> params1 = new HashMap<String, String> ();
                params1.put ("interface_type", "inviate_code_list");
                params1.put ("token", user.getToken ());
                params1.put ("type", "2");
                params1.put ("start", start);
                params1.put ("length", Length);
                LoginEngine engine = new LoginEngine ();
                List<CodeBean> codeBeans = engine.getCodeBean (params[0], params1);
                codeBeans = (codeBeans == null)?null:codeBeans;
                return codeBeans;
            }

            @Override
            protected void onPostExecute (Object result) {
                List<CodeBean> resulte = (List<CodeBean>)result;

                if (resulte == null || resulte.size () == 0) {
                    mRefreshListView.setVisibility (View.GONE);
                    Toast.makeText (getActivity (), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT)
                        .show ();
                    mRefreshListView.onRefreshFinish ();
                } else {
                    mRefreshListView.setVisibility (View.VISIBLE);
                    mDataList = new ArrayList<CodeBean> ();
                    mDataList = (ArrayList<CodeBean>)resulte;
                    if (mDataList.get (0).getErr_type ().equals ("0")) {
                        // The new adapter is stored in the fragment's field, not the parameter, so
                        // requestMoreData later notifies the adapter that is on screen.
                        CodeUnuseFragment.this.adapter = new CodeUnuseFragmentAdapter (getActivity (), mDataList);
                        mRefreshListView.setAdapter (CodeUnuseFragment.this.adapter);
                        mRefreshListView.onRefreshFinish ();
                    } else if (mDataList.get (0).getErr_type ().equals ("1")) {
                        mRefreshListView.setVisibility (View.GONE);
                        lay_no.setVisibility (View.VISIBLE);
                        Toast.makeText (getActivity (), "暂无数据信息", Toast.LENGTH_SHORT).show ();
                        mRefreshListView.onRefreshFinish ();
                    }
                }
            }
        }.execute ("https://api.host.example/api/main_interface.php");
    }

    /*
     * @see 加载更多信息
     * @param start 分页起始位置
     * @param length 总长度
     */
    private void requestMoreData (String start, String Length) {

        // Loads the next page and appends it to the current list without a dialog.
        new AsyncTask<String, Void, Object> () {
            @Override
            protected List<CodeBean> doInBackground (String... params) {
                Date date = new Date ();
                Long time = date.getTime ();
                UserDao dao = new UserDao (getActivity ());
                IHBUserInfo user = dao.findUserInfo ();
                Map<String, String> params1 = new HashMap<String, String> ();
                params1.put ("interface_type", "inviate_code_list");
                params1.put ("token", user.getToken ());
                params1.put ("type", "2");
                params1.put ("start", start);
                params1.put ("length", Length);
                LoginEngine engine = new LoginEngine ();
                List<CodeBean> codeBeans = engine.getCodeBean (params[0], params1);
                codeBeans = (codeBeans == null)?null:codeBeans;
                return codeBeans;
            }

            @Override
            protected void onPostExecute (Object result) {
                List<CodeBean> resulte = (List<CodeBean>)result;
                if (resulte == null || resulte.size () == 0) {
                    // An empty or null page is reported as no more items and ends the footer's
                    // loading state.
                    Toast.makeText (getActivity (), "没有更多动态信息", Toast.LENGTH_SHORT).show ();
                    lv_dynamic.onRefreshFinish ();
                } else {
                    // Only err_type "0" appends; on any other status this branch does not call
                    // onRefreshFinish.
                    if (resulte.get (0).getErr_type ().equals ("0")) {
                        if (!"".equals (resulte) && resulte != null) {
                            for (int i = 0; i <resulte.size (); i++) {
                                // Each item goes to the end of mDataList, the list given to the
                                // adapter when it was built, so notifyDataSetChanged shows the new
                                // rows.
                                mDataList.add (mDataList.size (), resulte.get (i));
                            }
                        }
                        adapter.notifyDataSetChanged ();
                        lv_dynamic.onRefreshFinish ();
                    }
                }
                // Example: a null page or a page of 7 items is below 10, so the footer switches to
                // no more data, while a full page of 10 keeps load-more active.
                if (resulte == null || resulte.size () < 10) {
                    lv_dynamic.showNoMoreData ();
                }
            }
        }.execute ("https://api.host.example/api/main_interface.php");
    }
}
