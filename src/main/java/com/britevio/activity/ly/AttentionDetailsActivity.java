/*
 * Shows the profile of a followed person passed in the intent, plus a paged list of that person's
 * entries fetched from a remote interface. setContentLayout reads the MyFocusePerson extra, and
 * init then uses it to fill the header views and to build every request. getinfos loads the first
 * page behind a loading dialog. The pull-down listener reloads from start 0 through requestData,
 * and the load-more listener advances start by 10 and calls requestMoreData. All three send the
 * same parameter map and share mDataList, myAdapter and the visibility switch between the list and
 * the no-data layout.
 */
package com.britevio.activity.ly;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.ui.customlistview.OnRefreshListener;
import com.example.zqjar.ui.customlistview.RefreshListView;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.activity.LookPicAct;
import com.britevio.adapter.BASInfortmationAdapter3;
import com.britevio.bean.BASIformationBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MyFocusePerson;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionDetailsActivity extends BaseAcitivity {
    private TextView btn_back, sup_xuexiao3,tv_liuyan1, tv_yuying1, tv_shiping1, tv_name3;
    private ImageView iv_sex3;
	//暴布局
	private LinearLayout ll_nodata;
    private CircularImage picture_iv;//头像
    
    private RefreshListView mRefreshListView;
    private ArrayList<BASIformationBean> mDataList;
    private BASInfortmationAdapter3 myAdapter;
	private LoadingDialog loading;
	/**
	 * Page offset sent as the start parameter: pull-down resets it to 0 and each load-more adds
	 * 10, so the second load-more sends start=20.
	 */
	private int start = 0;
	/**
	 * Page size sent as the Length parameter; every request path sets it to 10 before sending.
	 */
	private int Length = 10;
	private MyFocusePerson focuse;
    /**
     * 全局View
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_attentiondetails);
       // Must be set before init runs, because init reads focuse for the header and every request
       // map reads its id.
       focuse = (MyFocusePerson) getIntent().getSerializableExtra("focuse");
    }

    /**
     * 初始化控件
     */
    @Override
    public void init() {
    	// The first page is requested before the views below are looked up, so its result handler
    	// relies on mRefreshListView and ll_nodata being assigned by the time it runs.
    	getinfos(start+"", Length+"");
   		
        tv_liuyan1 = (TextView) findViewById(R.id.tv_liuyan1);
        btn_back = (TextView) findViewById(R.id.btn_back);
        sup_xuexiao3 = (TextView) findViewById(R.id.sup_xuexiao3);
        tv_liuyan1 = (TextView) findViewById(R.id.tv_liuyan1);
        tv_yuying1 = (TextView) findViewById(R.id.tv_yuying1);
        tv_shiping1 = (TextView) findViewById(R.id.tv_shiping1);
        tv_name3 = (TextView) findViewById(R.id.tv_name3);
        iv_sex3 = (ImageView) findViewById(R.id.iv_sex3);
    	//暴布局
    	ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
    	// Stays hidden until a request result reports a failure or no entries.
    	ll_nodata.setVisibility(View.GONE);
        picture_iv = (CircularImage) findViewById(R.id.picture_iv);//头像
        
        //设置头像
        String avatar = focuse.getAvatar();
        // A null or empty avatar falls back to the bundled face drawable; any other value is
        // loaded through UIHelper.
        if(!"".equals(avatar)&&avatar!=null){
        	UIHelper.showUserFace(this, picture_iv, avatar);
        }else{
        	picture_iv.setImageResource(R.drawable.face);
        }
        //设置名字
        if(!"".equals(focuse.getRealname())&&focuse.getRealname()!=null){
        	tv_name3.setText(focuse.getRealname());
        }
        String major = focuse.getMajor();
        String uni = focuse.getUni();
        // Null parts become "" so the joined text never contains the word null.
        if("".equals(major)||major==null){
        	major = "";
        }
        if("".equals(uni)||uni==null){
        	uni = "";
        }
       // The line is hidden only when both major and university are empty; otherwise the parts are
       // joined with a dot, so major "Math" with no university shows "Math.".
       if(("".equals(focuse.getMajor())||focuse.getMajor()==null)&&("".equals(focuse.getUni())||focuse.getUni()==null)){
    	   sup_xuexiao3.setVisibility(View.GONE);
       }else{
    	   sup_xuexiao3.setText(major+"."+uni);
       }
       String gender = focuse.getGender();
       // "1" and "2" pick the two sex icons and "3" hides the icon; any other value keeps whatever
       // the layout set.
       if(gender.equals("1")){
   		iv_sex3.setImageResource(R.drawable.boy2);
   		}else if(gender.equals("2")){
   			iv_sex3.setImageResource(R.drawable.girl2);
   		}else if(gender.equals("3")){
   			iv_sex3.setVisibility(View.GONE);
   		}
       
       
        mRefreshListView = (RefreshListView) findViewById(R.id.refresh_listview);
        mRefreshListView.setHeadAndFoot(true, false);
        //设置下拉刷新和加载的监听事件
        mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                //下拉刷新
            	start = 0;
    			Length = 10;
    			// A pull-down reload replaces mDataList and the adapter with page 0.
    			requestData(mRefreshListView, myAdapter,start+"", Length+"");
    		
            }

            @Override
            public void onLoadMoring() {
                //加载更多
            	start = start + 10;
    			Length = 10;
                // The next page is merged into the existing mDataList rather than replacing it.
                requestMoreData(start+"", Length+"");
            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        
        tv_liuyan1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(AttentionDetailsActivity.this,LmessageActivity2.class);
				// The message screen receives the same person object that this screen was opened
				// with.
				intent.putExtra("focuse", focuse);
				startActivity(intent);
			}
		});
       

        //返回
       
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	AttentionDetailsActivity.this.finish();
                
            }
        });
    }
    /**
     * Http请求的优化写法
     * @param mRefreshListView
     * @param adapter
     * @param start
     * @param Length
     */
    private void requestData(final RefreshListView mRefreshListView,final BASInfortmationAdapter3 adapter, final String start,final String Length) {
        // Builds a user_info_list request from the stored login token, the followed person's id
        // and the paging values, then swaps a successful result in as a new adapter on the list.
        new MyHttpTask<String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<BASIformationBean> doInBackground(String... params) {
                //得到记录
                Date date = new Date();
                Long dateTime = date.getTime();
                UserDao dao = new UserDao(AttentionDetailsActivity.this);
                // The token comes from the locally stored user record and is read without a null
                // check, so a logged-in user record is required.
                IHBUserInfo findUserInfo = dao.findUserInfo();
                //开始去联网获取数据
                Map<String, String> headParams = new HashMap<String, String>();
                headParams.put("interface_type", "user_info_list");
                headParams.put("token", findUserInfo.getToken());
                headParams.put("u_id", focuse.getId());
                headParams.put("start",start);
                headParams.put("Length",Length);

                //准备就绪 开心请求
                LoginEngine loginEngine3 = new LoginEngine();
                // params[0] is the URL given to execute below.
                List<BASIformationBean> mlogdata2 = loginEngine3.getBASinforData(params[0], headParams);
                return (mlogdata2 == null) ? null : mlogdata2;
            }

            @Override
            protected void onPostExecute(Object result) {
            	List<BASIformationBean> resulte =(List<BASIformationBean>) result;
                // A null or empty result is treated as a server failure: the list is hidden, the
                // no-data layout is shown and the refresh state is ended.
                if (resulte == null || resulte.size() == 0) {
                    mRefreshListView.setVisibility(View.GONE);
        			ll_nodata.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    mRefreshListView.onRefreshFinish();
                } else {
                	mRefreshListView.setVisibility(View.VISIBLE);
        			ll_nodata.setVisibility(View.GONE);
                    mDataList = new ArrayList<BASIformationBean>();
                    mDataList = ((ArrayList<BASIformationBean>) resulte);
                    // Only the first entry's err_type is checked: "0" shows the whole list in a
                    // new adapter, and "1" means the person has no entries. Any other value leaves
                    // the list visible with its old adapter.
                    if(mDataList.get(0).getErr_type().equals("0")){
                    	myAdapter = new BASInfortmationAdapter3(AttentionDetailsActivity.this, mDataList,focuse);
                    mRefreshListView.setAdapter(myAdapter);
                    mRefreshListView.onRefreshFinish();
                    }else if(mDataList.get(0).getErr_type().equals("1")){
                    	mRefreshListView.setVisibility(View.GONE);
                    	ll_nodata.setVisibility(View.VISIBLE);
                    	Toast.makeText(getApplicationContext(), "暂无动态信息", Toast.LENGTH_SHORT).show();
                    	mRefreshListView.onRefreshFinish();
                    }
                }
            }

        }.execute("https://api.example/api/main_interface.php");

    }

    /**
     * Load-more request: it sends the same parameters as requestData with the advanced start
     * offset and merges the returned entries into the current list.
     */
    private void requestMoreData(final String start, final String Length) {
        new MyHttpTask<String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<BASIformationBean> doInBackground(String... params) {
                //得到记录
                Date date = new Date();
                Long dateTime = date.getTime();
                UserDao dao = new UserDao(AttentionDetailsActivity.this);
                IHBUserInfo findUserInfo = dao.findUserInfo();
                
                //开始去联网获取数据
                Map<String, String> headParams = new HashMap<String, String>();
                headParams.put("interface_type", "user_info_list");
                headParams.put("token", findUserInfo.getToken());
                headParams.put("u_id", focuse.getId());
                headParams.put("start",start);
                headParams.put("Length",Length);


              //准备就绪 开心请求
                LoginEngine loginEngine3 = new LoginEngine();
                List<BASIformationBean> mlogdata2 = loginEngine3.getBASinforData(params[0], headParams);
                return (mlogdata2 == null) ? null : mlogdata2;
            }


            @Override
            protected void onPostExecute(Object result) {
                List<BASIformationBean> resulte =(List<BASIformationBean>) result;
                // Each returned entry is inserted at index 0, so a page [a, b, c] ends up as c, b,
                // a ahead of the entries already shown.
                if (resulte != null && resulte.size() != 0) {
                	for(int i=0;i<resulte.size();i++){
                		mDataList.add(0,resulte.get(i));//放大集合中
                	}
                    myAdapter = new BASInfortmationAdapter3(AttentionDetailsActivity.this, mDataList,focuse);
                    myAdapter.notifyDataSetChanged();
                    mRefreshListView.onRefreshFinish();
                }else{
                	 // An empty or failed page only shows a toast and ends the loading state; the
                	 // current list is left unchanged.
                	 Toast.makeText(getApplicationContext(), "没有更多动态信息", Toast.LENGTH_SHORT).show();
                 	mRefreshListView.onRefreshFinish();
                }
                // The footer switches to the no-more-data state when the result is null or holds
                // fewer than 20 entries.
                if (resulte == null || resulte.size() < 20) {
                   mRefreshListView.showNoMoreData();
                }
            }
        }.execute("https://api.example/api/main_interface.php");

    }
    /**
     * First-page load run from init: it sends the same request as requestData but wraps it in the
     * loading dialog instead of the list's refresh state.
     */
    private void getinfos(final String start, final String Length) {
        new MyHttpTask<String>() {
            @Override
            protected void onPreExecute() {
            	//判断加载框是否被释放
    			if(loading==null)
    			loading = new LoadingDialog(AttentionDetailsActivity.this);
    			loading.setLoadText("正在努力加载数据···");
    			loading.show();
            }

            @Override
            protected List<BASIformationBean> doInBackground(String... params) {
                //得到记录
                Date date = new Date();
                Long dateTime = date.getTime();
                UserDao dao = new UserDao(AttentionDetailsActivity.this);
                IHBUserInfo findUserInfo = dao.findUserInfo();
                
                //开始去联网获取数据
                Map<String, String> headParams = new HashMap<String, String>();
                headParams.put("interface_type", "user_info_list");
                headParams.put("token", findUserInfo.getToken());
                headParams.put("u_id", focuse.getId());
                headParams.put("start",start);
                headParams.put("Length",Length);


              //准备就绪 开心请求
                LoginEngine loginEngine3 = new LoginEngine();
                List<BASIformationBean> mlogdata2 = loginEngine3.getBASinforData(params[0], headParams);
                return (mlogdata2 == null) ? null : mlogdata2;
            }


            @Override
            protected void onPostExecute(Object result) {
                List<BASIformationBean> resulte =(List<BASIformationBean>) result;
                // This failure branch matches requestData's, except that no refresh state is ended
                // here.
                if (resulte == null ||resulte.size() == 0){
                     mRefreshListView.setVisibility(View.GONE);
        			ll_nodata.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();

                } else{
                	mRefreshListView.setVisibility(View.VISIBLE);
        			ll_nodata.setVisibility(View.GONE);

                    mDataList = new ArrayList<BASIformationBean>();
                    mDataList = ((ArrayList<BASIformationBean>) resulte);
                    // The same err_type rule as requestData applies: "0" attaches a new adapter
                    // over the result, and "1" shows the no-data layout with a toast.
                    if(mDataList.get(0).getErr_type().equals("0")){
                    	myAdapter = new BASInfortmationAdapter3(AttentionDetailsActivity.this, mDataList,focuse);
                        mRefreshListView.setAdapter(myAdapter);
                        }else if(mDataList.get(0).getErr_type().equals("1")){
                        	mRefreshListView.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(), "暂无动态信息", Toast.LENGTH_SHORT).show();
                        }

                }
                // The dialog is dismissed on every outcome, success or failure.
                if(loading!=null){
                	loading.dismiss();
                }
            }
        }.execute("https://api.example/api/main_interface.php");

    }

    @Override
    public void onClickEvent(View v) {

    }
    /**
     * Opens LookPicAct with a zero-based index: a listener built with 1 sends index 0.
     */
    class MyOnClickListener implements View.OnClickListener {
		int i;
		public MyOnClickListener(int i) {
			this.i = i;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AttentionDetailsActivity.this, LookPicAct.class);
			intent.putExtra("index", i-1);
			startActivity(intent);
		}
		
	}

    /* 
	 * 销毁前换成空布局
	 * * */
	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}


}
