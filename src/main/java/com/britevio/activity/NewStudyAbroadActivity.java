/*
 * Shows up to four category tabs above a ViewPager of fragments. onCreate reads "type" and "name"
 * from the Intent, sets the title, and calls setupView, which gathers the tab views and starts the
 * category fetch. It then attaches listeners and colours the tabs. The fetch sends the stored
 * token and type to StudyAbroadEngin.getCategories. On the UI thread, it reveals one tab per
 * category and builds one NewStudyAbroadFragment1 per category for the adapter. currentPageIndex
 * is shared by tab clicks, page swipes and setButtonColor, and keeps the highlighted tab in step
 * with the visible page.
 */
package com.britevio.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.utils.BeanFactory;
import com.example.zqjar.utils.MyToast;
import com.britevio.R;
import com.britevio.adapter.MainFragmentPagerAdapter;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.SBCategorBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.StudyAbroadEngin;
import com.britevio.fragment.NewStudyAbroadFragment1;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewStudyAbroadActivity extends FragmentActivity implements View.OnClickListener
{
	private Context mcontext;
	private TextView topbar_title;
	private TextView btn_back;
	private String type;
	private String name;
	private Map<String, String> map;
	private LoadingDialog loading;
	private ArrayList<Fragment> datas;

	MainFragmentPagerAdapter adapter;
	ViewPager viewpager;

	/**
	 * btnArray, relArray and viewArray line up by index, so slot i of each belongs to tab i.
	 * setButtonColor and onPostExecute index them together, which needs the three arrays to be the
	 * same length, four here.
	 */
	TextView[] btnArray;// 4个tab按钮
	RelativeLayout[] relArray;// 4个tab中的 RelativeLayout
	View[] viewArray;// 4个tab中的 线
	NewStudyAbroadFragment1 firstFragment=null;
	/**
	 * Written by onPageSelected and by tab clicks, and read by setButtonColor. It starts at 0 to
	 * match the first page.
	 */
	private int currentPageIndex=0;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		type=getIntent().getStringExtra("type");
		name=getIntent().getStringExtra("name");
		setContentView(R.layout.mainfragmentpager);
		
		mcontext=this;
		
		viewpager = (ViewPager) findViewById(R.id.newstudyabroad_viewPager);

		// The adapter starts with no fragments and gets its list only after the category fetch
		// succeeds.
		adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), null);// 初始化没有数据
		viewpager.setAdapter(adapter);

		// init title
		topbar_title=(TextView) findViewById(R.id.topbar_title);
		btn_back=(TextView) findViewById(R.id.btn_back);
		btn_back.setVisibility(TextView.VISIBLE);
		topbar_title.setText(name);
		
		btn_back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// setupView must run first because addListener and setButtonColor walk btnArray, which it
		// fills.
		setupView();// 初始化控件
		addListener();// 添加监听
		 setButtonColor();
		viewpager.setCurrentItem(0);// 设置显示第一页
	}

	private void setButtonColor()
	{
		int bcolor = Color.BLACK;
		for (int i = 0; i < btnArray.length; i++)
		{
			// The selected tab gets the highlight text colour and a visible underline, and every
			// other tab gets black text with its underline GONE. For example, with index 2, tv3 is
			// highlighted and only v3 shows.
			if (i == currentPageIndex)
			{
				btnArray[i].setTextColor(0xFFFF621D);
				viewArray[i].setVisibility(View.VISIBLE);
			}
			else
			{
				btnArray[i].setTextColor(bcolor);
				viewArray[i].setVisibility(View.GONE);
			}
		}

	}

	private void addListener()
	{
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()// 页面改变监听器
		{

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int pageIndex)
			{

				// Swiping records the new page so that setButtonColor highlights the matching tab.
				currentPageIndex = pageIndex;// 记录当前页面

				setButtonColor();
			}

		});

		for (TextView btn : btnArray)
		{
			btn.setOnClickListener(this);
		}

	}

	private void setupView()
	{
		// 初始化4个tab标签按钮
		btnArray = new TextView[] { (TextView) findViewById(R.id.newstudyabroad_tv1), (TextView) findViewById(R.id.newstudyabroad_tv2),
				(TextView) findViewById(R.id.newstudyabroad_tv3), (TextView) findViewById(R.id.newstudyabroad_tv4), };

		// 初始化4个的背景图
		viewArray = new View[] { findViewById(R.id.newstudyabroad_v1), findViewById(R.id.newstudyabroad_v2),
				findViewById(R.id.newstudyabroad_v3), findViewById(R.id.newstudyabroad_v4), };

		// 初始化RelativeLayout
		relArray = new RelativeLayout[] { (RelativeLayout) findViewById(R.id.rl_newstudyabroad1),
				(RelativeLayout) findViewById(R.id.rl_newstudyabroad2), (RelativeLayout) findViewById(R.id.rl_newstudyabroad3),
				(RelativeLayout) findViewById(R.id.rl_newstudyabroad4), };
		getinfosCategory(type);

	}

	// 4个按钮监听
	@Override
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
				case R.id.newstudyabroad_tv1:
					currentPageIndex = 0;
	
					break;
				case R.id.newstudyabroad_tv2:
					currentPageIndex = 1;
	
					break;
				case R.id.newstudyabroad_tv3:
					currentPageIndex = 2;
	
					break;
				case R.id.newstudyabroad_tv4:
					currentPageIndex = 3;
	
					break;
	
				default:
					break;
			}
			// Moving the pager fires onPageSelected when the page actually changes, and that
			// handler recolours the tabs.
			viewpager.setCurrentItem(currentPageIndex);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/*
	 * 获取分类信息
	 */
	private void getinfosCategory(String type2)
	{
		AsyncTask<String, Void, Object> asyncTask = new AsyncTask<String, Void, Object>()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				// The dialog is created and shown only while loading is null, so it appears at
				// most once per activity instance.
				if (loading == null)
				{
					loading = new LoadingDialog(NewStudyAbroadActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}

			}

			@Override
			protected Object doInBackground(String... params)
			{
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(NewStudyAbroadActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken());
				// _dc is the current time in milliseconds as a string, and p_id carries the type
				// taken from the Intent.
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "news_categories_list");
				params1.put("p_id",type2 );
				StudyAbroadEngin sbeinfor = BeanFactory.getImpl(StudyAbroadEngin.class);
				List<SBCategorBean> categories = sbeinfor.getCategories(params[0], params1);
				if (categories == null)
				{
					categories = null;
				}

				return categories;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				
				List<SBCategorBean> categories = (List<SBCategorBean>) result;
				// A null or empty list shows a toast and leaves the tabs and adapter as they were.
				if (categories != null && categories.size() > 0)
				{
					datas = new ArrayList<Fragment>();

					// All four rows are hidden first so that unused slots stay hidden. With two
					// categories, rows 1 and 2 become visible again and rows 3 and 4 stay GONE.
					for (int i = 0; i < relArray.length; i++)
					{
						RelativeLayout rl = relArray[i];
						rl.setVisibility(View.GONE);
					}

					// There are only four tab slots, so categories beyond the fourth are not shown.
					for (int i = 0; i <= categories.size() - 1 && i < btnArray.length; i++)
					{

						btnArray[i].setText(categories.get(i).getName().toString().trim());
						relArray[i].setVisibility(View.VISIBLE);

						// 增加tab
						NewStudyAbroadFragment1 fragment = new NewStudyAbroadFragment1(mcontext,type,categories.get(i).getId());
						datas.add(fragment);

					}

					// 设置
					adapter.setDatas(datas);
					adapter.notifyDataSetChanged();
				}
				else
				{
				     MyToast.DefaultmakeText(getApplicationContext(), "获取分类信息失败，请稍后访问!", Toast.LENGTH_SHORT).show();
				}

				// The dialog is dismissed on both the success and failure paths.
				if (loading != null)
				{
					loading.dismiss();
				}

			}
		};
		
		// The endpoint given here becomes params[0] in doInBackground.
		asyncTask
			.execute("https://www.service.example/api/main_interface.php");

	}
}
