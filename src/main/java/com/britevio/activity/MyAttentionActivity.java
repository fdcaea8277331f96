/*
 * Lists the users the logged-in user follows, fetched from the "follower_list" interface in pages
 * of 10. init starts the first load behind a loading dialog (getinfos). Pull-down reloads from
 * offset 0 and replaces the adapter (requestData), and scrolling to the end appends the next page
 * to the same list (requestMoreData). All three send the token read from the local user table and
 * check the first returned item's err_type: "0" means rows to show and "1" means nothing to show.
 * The offset field start, the list mDataList and the adapter myAdapter are shared between these
 * calls.
 */
package com.britevio.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.ui.customlistview.OnRefreshListener;
import com.example.zqjar.ui.customlistview.RefreshListView;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.adapter.MyAttentionAdapter;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MyFocusePerson;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @Description  我的关注页面
 */
public class MyAttentionActivity extends BaseAcitivity {


    private LinearLayout ll_nodata;
    private TextView btn_back;
    private ArrayList<MyFocusePerson> mDataList;
    private MyAttentionAdapter myAdapter;
    private RefreshListView mRefreshListView;
    /**
     * start is the row offset and Length the page size, both sent as strings; start moves in steps
     * of 10.
     */
    private int start=0;
    private int Length=0;
    private LoadingDialog loading;
    public void setContentLayout() {
        setContentView(R.layout.myattention_activity);
    }

    @Override
    public void init() {

        start=0;
        Length=10;
        // The load starts before the views are looked up, but its result is only used in
        // onPostExecute. That runs on the UI thread after init has returned, by which time
        // mRefreshListView and ll_nodata are assigned.
        getinfos(String.valueOf(start),String.valueOf(Length));

        btn_back = (TextView)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAttentionActivity.this.finish();
            }
        });
        ll_nodata = (LinearLayout)findViewById(R.id.ll_nodata);
        ll_nodata.setVisibility(View.GONE);
        mRefreshListView = (RefreshListView)findViewById(R.id.leavewordlv);
        mRefreshListView.setHeadAndFoot(true, true);
        mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
              // A pull-down always goes back to the first page, so later load-more requests count
              // on from offset 0.
              start=0;
                Length=10;
                requestData(mRefreshListView,myAdapter,String.valueOf(start),String.valueOf(Length));
            }

            @Override
            public void onLoadMoring() {
                // Each load-more advances the offset first: from 0 the request asks for rows from
                // offset 10, then 20.
                start=start+10;
                Length=10;
                requestMoreData(String.valueOf(start),String.valueOf(Length));
            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Override
    public void onClickEvent(View view) {

    }
    /**
     * The parameters shadow the fields of the same names, so inside this method start and Length
     * are the values captured at call time.
     */
    private void requestData( final RefreshListView mRefreshListView, final MyAttentionAdapter adapter  ,final String start, final String Length){
        new MyHttpTask<String>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(String... params) {
                Date date = new Date();
                Long time = date.getTime();
                UserDao userDao = new UserDao(MyAttentionActivity.this);
                // The token sent with the request comes from the locally stored user record.
                IHBUserInfo user=  userDao.findUserInfo();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("interface_type", "follower_list");
                param.put("token",user.getToken());
                param.put("start",start);
                param.put("Length",Length);
                param.put("saas_id", user.getSaas_id());
                LoginEngine loginEngine = new LoginEngine();
                // The engine receives the request URL as params[0], which is the string passed to
                // execute.
                List<MyFocusePerson> mypocuseperson = loginEngine.getMyPocusePsesonData(params[0], param);
                if(mypocuseperson==null){

                    mypocuseperson=null;
                }

                return mypocuseperson;
            }

            @Override
            protected void onPostExecute(Object result) {
                List<MyFocusePerson>  pock = (List<MyFocusePerson>)result;
                // A null or empty reply is treated as a server failure: the list is hidden, the
                // no-data view is shown, and the refresh header is closed.
                if(pock==null||pock.size()==0){
                    mRefreshListView.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    mRefreshListView.onRefreshFinish();

                }else {
                    mRefreshListView.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                    mDataList = new ArrayList<MyFocusePerson>();
                    // mDataList becomes the returned list itself, so the adapter and later
                    // load-more appends work on that same list object.
                    mDataList =  (ArrayList<MyFocusePerson>)pock;
                    // The status is carried on the first element; when it is "1" the list is
                    // hidden as empty.
                    if (mDataList.get(0).getErr_type().equals("0")) {
                        myAdapter = new MyAttentionAdapter(MyAttentionActivity.this, mDataList);
                        mRefreshListView.setAdapter(myAdapter);
                        mRefreshListView.onRefreshFinish();
                    }else if (mDataList.get(0).getErr_type().equals("1")){
                        mRefreshListView.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                        mRefreshListView.onRefreshFinish();
                    }

                }

            }
        }.execute("https://www.api-host.example/api/main_interface.php");
    }
    /**
     * Appends the next page and, on failure, rolls the shared offset back so the next attempt asks
     * for the same rows again.
     */
    private void requestMoreData(final String start, final String Length){
        new MyHttpTask<String>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(String... params) {
                Date date = new Date();
                Long time = date.getTime();
                UserDao userDao = new UserDao(MyAttentionActivity.this);
                IHBUserInfo user=  userDao.findUserInfo();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("interface_type", "follower_list");
                param.put("token",user.getToken());
                param.put("start",start);
                param.put("Length",Length);
                LoginEngine loginEngine = new LoginEngine();
                List<MyFocusePerson> mypocuseperson = loginEngine.getMyPocusePsesonData(params[0], param);
                if(mypocuseperson==null){

                    mypocuseperson=null;
                }

                return mypocuseperson;
            }

            @Override
            protected void onPostExecute(Object result) {
                List<MyFocusePerson>  pock = (List<MyFocusePerson>)result;
                if(pock==null||pock.size()==0){
                    // start here is the field, reached through the outer instance because the
                    // parameter start hides it. If the request for offset 10 comes back empty, the
                    // field returns to 0, and the next load-more asks for 10 again.
                    MyAttentionActivity.this.start=MyAttentionActivity.this.start-10;
                    Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                    mRefreshListView.onRefreshFinish();
                    
                }else {
                    if (pock.get(0).getErr_type().equals("0")){
                        // If no earlier load produced an adapter, an empty list and adapter are
                        // created here, so appended rows have somewhere to go.
                        if (myAdapter==null){
                            mDataList = new ArrayList<MyFocusePerson>();
                            myAdapter = new MyAttentionAdapter(MyAttentionActivity.this, mDataList);
                            mRefreshListView.setAdapter(myAdapter);
                        }
                        for (int i=0;i<pock.size();i++){
                            MyFocusePerson map = pock.get(i);
                            mDataList.add(map);
                        }
                    }else {
                        MyAttentionActivity.this.start=MyAttentionActivity.this.start-10;
                    }
                    if (myAdapter!=null){
                        myAdapter.notifyDataSetChanged();
                    }
                    mRefreshListView.onRefreshFinish();
                }
                // A page shorter than 10 rows, such as 7, means the end has been reached. A
                // one-item status reply also counts as short.
                if (pock!=null&&pock.size()<10){
                    mRefreshListView.showNoMoreData();
                }

            }
        }.execute("https://www.api-host.example/api/main_interface.php");
    }

    /**
     * Used only for the first load; it differs from requestData in showing a loading dialog and in
     * not closing the refresh header.
     */
    private void getinfos(final String start,final String Length) {
        new MyHttpTask<String>() {
            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the UI thread before the background work, so the dialog is
                // visible while the request is in flight.
                if (loading==null){
                    loading=new LoadingDialog(MyAttentionActivity.this);
                    loading.setLoadText("正在努力加载数据···");
                    loading.show();
                }

            }

            @Override
            protected Object doInBackground(String... params) {
                Date date = new Date();
                Long time = date.getTime();
                UserDao userDao = new UserDao(MyAttentionActivity.this);
                IHBUserInfo user=  userDao.findUserInfo();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("interface_type", "follower_list");
                param.put("token",user.getToken());
                param.put("start",start);
                param.put("Length",Length);
                LoginEngine loginEngine = new LoginEngine();
                List<MyFocusePerson> mypocuseperson = loginEngine.getMyPocusePsesonData(params[0], param);
                if(mypocuseperson==null){

                    mypocuseperson=null;
                }

                return mypocuseperson;
            }

            @Override
            protected void onPostExecute(Object result) {
                List<MyFocusePerson>   pock = (List<MyFocusePerson>)result;
                if(pock==null||pock.size()==0){
                    mRefreshListView.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();

                }else {
                    mRefreshListView.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                    mDataList = new ArrayList<MyFocusePerson>();
                    mDataList =  (ArrayList<MyFocusePerson>)pock;
                    if (mDataList.get(0).getErr_type().equals("0")) {
                        myAdapter = new MyAttentionAdapter(MyAttentionActivity.this, mDataList);
                        mRefreshListView.setAdapter(myAdapter);
                    }else if (mDataList.get(0).getErr_type().equals("1")){
                        mRefreshListView.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                    }

                }

                // The dialog is dismissed whatever the outcome, including a null reply.
                if (loading!=null){
                    loading.dismiss();
                }
            }
        }.execute("https://www.api-host.example/api/main_interface.php");
    }
    @Override
    protected void onDestroy() {
        // The content is swapped to another layout before the base class's teardown runs.
        setContentView(R.layout.viewxml);
        super.onDestroy();
    }
}
