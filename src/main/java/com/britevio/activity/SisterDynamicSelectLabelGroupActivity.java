/*
 * Lets the user tag a post with at most one category, then publishes it. The post's pictures,
 * location and text arrive as intent extras in setContentLayout. init wires both grids and both
 * buttons, then starts getinfosCategory, which fetches postable categories in the background,
 * fills the first grid and adds one fixed entry to the second. Tapping an item in either grid
 * clears the istrue flag in both lists before setting the tapped one to "1", so the two lists
 * share a single selection. The send button runs uploadpic, which turns that flag into the tag and
 * posts either a multipart request with the pictures or a text-only request.
 */
package com.britevio.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.ui.DragGridView;
import com.example.zqjar.utils.BeanFactory;
import com.example.zqjar.utils.MyToast;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.adapter.DragAdapter;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.SBCategorBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.StudyAbroadEngin;
import com.britevio.utils.asynchttp.AsyncHttpClient;
import com.britevio.utils.asynchttp.AsyncHttpResponseHandler;
import com.britevio.utils.asynchttp.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SisterDynamicSelectLabelGroupActivity extends BaseAcitivity{
	/**
	 * Up to four picture files from the caller. Any may be null, and uploadpic nulls all four once
	 * an upload reply parses as JSON.
	 */
	private File first_picture;
	private File second_picture;
	private File third_picture;
	private File forth_picture;
	private TextView tv_selectlabelcancel;//取消
	private TextView tv_selectlabelsend;//发动态
	private Context mcontext;
	private DragGridView dgv;
	private DragGridView dgv1;
	private DragAdapter mDragAdapter;//可选的
	private DragAdapter mDragAdapter1;//上传的
	private LoadingDialog loading;
	/**
	 * Location text from the caller. uploadpic calls equals on it, so it must be present, and it
	 * sends the placeholder "定位中..." as an empty location.
	 */
	private java.lang.String localtion;
	/**
	 * The post's text, not an Android Context. An empty or null value blocks the text-only upload.
	 */
	private java.lang.String context;
	/**
	 * Categories from the server. Each carries an istrue flag of "0" or "1", and the tap handlers
	 * keep at most one "1" across this list and dataSourceList1.
	 */
	private List<SBCategorBean> dataSourceList = new ArrayList<SBCategorBean>();
	/**
	 * Filled only after a successful fetch, with the single fixed entry built in onPostExecute.
	 */
	private List<SBCategorBean> dataSourceList1 = new ArrayList<SBCategorBean>();
	private int parseColorihb = Color.parseColor("#ff621d");
	private int parseColorgray = Color.parseColor("#999999");

	@Override
	public void setContentLayout() {
		setContentView(R.layout.acticity_sisterdynamicselectlabelgroup);
		mcontext = this;
		// getSerializableExtra returns null for a missing key, so each picture may be null here.
		first_picture = (File) getIntent().getSerializableExtra("first_picture");
		second_picture =(File) getIntent().getSerializableExtra("second_picture");
		third_picture =(File) getIntent().getSerializableExtra("third_picture");
		forth_picture = (File) getIntent().getSerializableExtra("forth_picture");
		localtion = (java.lang.String) getIntent().getSerializableExtra("localtion");
		context = (java.lang.String) getIntent().getSerializableExtra("context");
	}

	@Override
	public void init() {
		dgv = (DragGridView) findViewById(R.id.dragGridView);
		dgv1 = (DragGridView) findViewById(R.id.dragGridViewnot);
		tv_selectlabelcancel = (TextView) findViewById(R.id.tv_selectlabelcancel);
		tv_selectlabelsend = (TextView) findViewById(R.id.tv_selectlabelsend);
		
		tv_selectlabelcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SisterDynamicSelectLabelGroupActivity.this.finish();
			}
		});
		
		tv_selectlabelsend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadpic();
			}
		});
		// The fetch is asynchronous, so its results reach the grids after the tap listeners below
		// are attached.
		this.getinfosCategory();
		
		//可选的
		dgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				//单选：选中一项时清除两个列表中的其他选中
				if(dataSourceList.get(arg2).getIstrue().equals("0")){
					for (int i = 0; i < dataSourceList.size(); i++) {
						dataSourceList.get(i).setIstrue("0");
					}
					for (int i = 0; i < dataSourceList1.size(); i++) {
						dataSourceList1.get(i).setIstrue("0");
					}
					dataSourceList.get(arg2).setIstrue("1");
				}else if(dataSourceList.get(arg2).getIstrue().equals("1")){
					dataSourceList.get(arg2).setIstrue("0");
				}
				//刷新两个列表
				 mDragAdapter = new DragAdapter(mcontext,dataSourceList);
				 // Both adapters are rebuilt because a tap in this grid can also clear a flag in
				 // the other list.
				 dgv.setAdapter(mDragAdapter);
				 
				 mDragAdapter1 = new DragAdapter(mcontext,dataSourceList1);
				 dgv1.setAdapter(mDragAdapter1);
			}
		});
		

		//上传的
		dgv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				//发布动态部分
				if(dataSourceList1.get(arg2).getIstrue().equals("0")){
					// Mirrors the first grid's handler with the lists swapped. For example,
					// tapping the fixed entry clears any category picked in the first grid.
					for (int i = 0; i < dataSourceList1.size(); i++) {
						dataSourceList1.get(i).setIstrue("0");
					}
					for (int i = 0; i < dataSourceList.size(); i++) {
						dataSourceList.get(i).setIstrue("0");
					}
					dataSourceList1.get(arg2).setIstrue("1");
				}else if(dataSourceList1.get(arg2).getIstrue().equals("1")){
					dataSourceList1.get(arg2).setIstrue("0");
				}
				//刷新两个列表
				 mDragAdapter = new DragAdapter(mcontext,dataSourceList);
				 dgv.setAdapter(mDragAdapter);
				 
				 mDragAdapter1 = new DragAdapter(mcontext,dataSourceList1);
				 dgv1.setAdapter(mDragAdapter1);
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		
	}
	
	
	/** 请求分类表的信息
	 */
	private void getinfosCategory(){
		AsyncTask<java.lang.String,Void, Object> task = new AsyncTask<java.lang.String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				 // The dialog is created and shown only if none exists yet. It stays assigned
				 // after dismissal, so uploadpic reuses it.
				 if(loading==null){
					 loading=new LoadingDialog(SisterDynamicSelectLabelGroupActivity.this);
					 loading.setLoadText("正在努力加载数据···");
					 loading.show();
				 }
			};
			@Override
			protected Object doInBackground(java.lang.String... params) { 
				//在doInBackground访问网络，将访问到的数据转换为Bean对象
				//1、存储数据key-value
				//date是java中定义的
				Date date = new Date();
				// The current time in milliseconds is sent as "_dc" beside the fixed query values
				// below.
				Long time = date.getTime();
				UserDao dao = new UserDao(SisterDynamicSelectLabelGroupActivity.this);//创建数据访问对象
				// The stored login record supplies the token for this request and for every
				// upload.
				IHBUserInfo findUserInfo = dao.findUserInfo();//查询登陆数据库对象
				Map<java.lang.String, java.lang.String> maps = new HashMap<java.lang.String, java.lang.String>();//创建集合存储key-value
				maps.put("token", findUserInfo.getToken());
				maps.put("_dc", time.toString().trim());
				maps.put("interface_type", "news_categories_list");
				maps.put("p_id", "0");
				maps.put("can_post", "1");
				//2、获取数据源地址对象
				StudyAbroadEngin sbeinfor = BeanFactory.getImpl(StudyAbroadEngin.class);
				// The address is params[0], the single argument passed to execute.
				List<SBCategorBean> list = sbeinfor.getCategories(
						params[0], maps);//传递maps到网络
				if(list==null){
					list=null;
				}		
				// A null list is passed through unchanged, and onPostExecute treats null and empty
				// alike as failure.
				return list ;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				//在onPostExecute进行处理UI
				List<SBCategorBean> list = (List<SBCategorBean>)result ;
				//2、处理
				if(list!=null && list.size()>0){
					//放入数据
					for (int i = 0; i < list.size(); i++) {
						// Every fetched category starts unselected.
						list.get(i).setIstrue("0");
						dataSourceList.add(list.get(i));
					}
					 //可选的
					 mDragAdapter = new DragAdapter(mcontext,dataSourceList);
					 dgv.setAdapter(mDragAdapter);
					 
					//默认放的
					 SBCategorBean sbb = new SBCategorBean();
					 // This entry gets only a name and a flag. Whatever getId returns for it
					 // becomes cate_id in uploadpic, and a null or empty id sends an empty
					 // is_original and tag, as with no selection.
					 sbb.setName("发动态");
					 sbb.setIstrue("0");
					 dataSourceList1.add(sbb);
					 mDragAdapter1 = new DragAdapter(mcontext,dataSourceList1);
					 dgv1.setAdapter(mDragAdapter1);
				}else{
					MyToast.DefaultmakeText(getApplicationContext(), "获取分类信息失败，请稍后访问!", Toast.LENGTH_SHORT).show();
				}
				// The dialog is dismissed on both the success and the failure path.
				if(loading!=null){
					loading.dismiss();
				}
			}
			
		};
		task.execute("https://www.app-host.example/api/main_interface.php");//传递地址
	}
	
	
	public void getihb(View arg1){
		// Sets the given view's background to the sharedcornerihb drawable.
		arg1.setBackgroundResource(R.drawable.sharedcornerihb);
	}
	
	public void getgray(){
		
	}
	

	
	//上传数据
	private void uploadpic() {
		//如果输入了图片
		if((first_picture!=null && first_picture.length()>0) || (second_picture!=null && second_picture.length()>0) ||(third_picture!=null && third_picture.length()>0) 
				|| (forth_picture!=null && forth_picture.length()>0) ){
			// This branch runs when any picture is non-null with nonzero length.
			java.lang.String interface_type = "individual_article";//标识类型
			long size1 = 0;
			long size2 = 0;
			long size3 = 0;
			long size4 = 0;
			try {
				 // If one call throws, the sizes not yet read stay 0 and still pass the limit
				 // check below.
				 size1 = first_picture==null ? 0 : getFileSizes(first_picture);
				 size2 = second_picture==null ? 0 : getFileSizes(second_picture);
				 size3 = third_picture==null ? 0 : getFileSizes(third_picture);
				 size4 = forth_picture==null ? 0 : getFileSizes(forth_picture);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			// Each picture must be under 1024*500 = 512000 bytes. For example, one file of 600000
			// bytes rejects the whole post with the too-large toast.
			if(size1<1024*500 && size2<1024*500 && size3<1024*500 && size4<1024*500){
				AsyncHttpClient client = new AsyncHttpClient();
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(getApplicationContext());//创建数据访问对象
				IHBUserInfo findUserInfo = dao.findUserInfo();//查询登陆数据库对象
				//参数存放
				RequestParams param = new RequestParams();
				try {
					java.lang.String addresssr ;
					// The locating placeholder is sent as an empty location.
					if(localtion.equals("定位中...")){
						addresssr = "";
					}else{
						addresssr = localtion;
					}
					
					param.put("interface_type",interface_type);
					param.put("token", findUserInfo.getToken());
					param.put("content", context);
					param.put("location", addresssr);
					
					java.lang.String cate_id = "";
					// The second list is scanned last, so a "1" there would win. The tap handlers
					// allow only one "1", so at most one match is found.
					for(int i=0;i<dataSourceList.size();i++){
						if(dataSourceList.get(i).getIstrue().equals("1")){
							cate_id = dataSourceList.get(i).getId();
						}	
					}
					for(int i=0;i<dataSourceList1.size();i++){
						if(dataSourceList1.get(i).getIstrue().equals("1")){
							cate_id = dataSourceList1.get(i).getId();
						}
					}
					
					// A found id is sent as tag with is_original "0". Otherwise both fields are
					// sent empty.
					if(!"".equals(cate_id) && cate_id!=null){
						param.put("is_original", "0");
						param.put("tag", cate_id);
					}else{
						param.put("is_original", "");
						param.put("tag", "");
					}
					
					// Each file is attached only if it exists and is non-empty. The keys keep
					// their slot numbers, so if only the first and third pictures are set, the
					// request carries file1 and file3.
					if(first_picture!=null && first_picture.exists() && first_picture.length()>0){
						param.put("file1", first_picture);
					}
					if(second_picture!=null && second_picture.exists() && second_picture.length()>0){
						param.put("file2", second_picture);
					}
					if(third_picture!=null && third_picture.exists() && third_picture.length()>0){
						param.put("file3", third_picture);
					}
					if(forth_picture!=null && forth_picture.exists() && forth_picture.length()>0){
						param.put("file4", forth_picture);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				 // Reuses the dialog left by the category fetch when there is one.
				 if(loading==null){
					 loading=new LoadingDialog(SisterDynamicSelectLabelGroupActivity.this);
				 }
				 loading.setLoadText("正在努力加载数据···");
				 loading.show();
				client.post("https://www.app-host.example/api/upload_interface.php", param, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							java.lang.String content) {
						// An empty body counts as failure.
						if(content == null || content.equals("")){
							if(loading!=null){
								loading.dismiss();
							}
							Toast.makeText(getApplicationContext(), "发布动态失败", Toast.LENGTH_SHORT).show();
							
						}else{
							try {
								JSONObject object = new JSONObject(content);
								Object err_type = object.get("err_type");
								// Success only when err_type is the string "0". A JSON number 0
								// parses as an Integer, so it takes the failure branch.
								if(err_type.equals("0")){
									Toast.makeText(getApplicationContext(), "发布动态成功", Toast.LENGTH_SHORT).show();
									finish();
								}else{
									Toast.makeText(getApplicationContext(), "发布动态失败", Toast.LENGTH_SHORT).show();
								}
								if(loading!=null){
									loading.dismiss();
								}
								// Clearing the files means a second tap on send in this activity
								// sees no pictures and takes the text-only branch.
								if(first_picture!=null){
									first_picture = null;
								}
								if(second_picture!=null){
									second_picture = null;
								}
								if(third_picture!=null){
									third_picture = null;
								}
								if(forth_picture!=null){
									forth_picture = null;
								}
							} catch (JSONException e) {
								// Also reached when the reply lacks err_type, since get throws
								// JSONException for a missing key.
								if(loading!=null){
									loading.dismiss();
								}
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, java.lang.String content) {
						if(loading!=null){
							loading.dismiss();
						}
						Toast.makeText(getApplicationContext(), "发布动态失败", Toast.LENGTH_SHORT).show();
						super.onFailure(error, content);
					}
				});
			}else{
				Toast.makeText(getApplicationContext(), "上传图片过大，请剪裁后在上传！", Toast.LENGTH_SHORT).show();
			}
		}else{//没有选择图片
			// The text-only post needs non-empty text. "".equals(null) is false, so the null check
			// after it still rejects null.
			if(!"".equals(context) && context!=null){
				AsyncHttpClient client = new AsyncHttpClient();
				
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(getApplicationContext());//创建数据访问对象
				IHBUserInfo findUserInfo = dao.findUserInfo();//查询登陆数据库对象
				
				//参数存放
				RequestParams param = new RequestParams();
				java.lang.String addresssr ;
				if(localtion.equals("定位中...")){
					addresssr = "";
				}else{
					addresssr = localtion;
				}
				
				// The same fields as the picture upload, without file parts.
				param.put("interface_type","individual_article");
				param.put("token", findUserInfo.getToken());
				param.put("content", context);
				param.put("location", addresssr);
				
				java.lang.String cate_id = "";
				for(int i=0;i<dataSourceList.size();i++){
					if(dataSourceList.get(i).getIstrue().equals("1")){
						cate_id = dataSourceList.get(i).getId();
					}
				}
				for(int i=0;i<dataSourceList1.size();i++){
					if(dataSourceList1.get(i).getIstrue().equals("1")){
						cate_id = dataSourceList1.get(i).getId();
					}
				}
				
				if(!"".equals(cate_id) && cate_id!=null){
					param.put("is_original", "0");
					param.put("tag", cate_id);
				}else{
					param.put("is_original", "");
					param.put("tag", "");
				}
				 if(loading==null){
					 loading=new LoadingDialog(SisterDynamicSelectLabelGroupActivity.this);
				 }
				 loading.setLoadText("正在努力加载数据···");
				 loading.show();
				client.post("https://www.app-host.example/api/upload_interface.php", param, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							java.lang.String content) {
						if(content == null || content.equals("")){
							if(loading!=null){
								loading.dismiss();
							}
							Toast.makeText(getApplicationContext(), "发布动态失败", Toast.LENGTH_SHORT).show();
							
						}else{
							try {
								JSONObject object = new JSONObject(content);
								Object err_type = object.get("err_type");
								// The same string comparison against "0" as in the picture upload.
								if(err_type.equals("0")){
									Toast.makeText(getApplicationContext(), "发布动态成功", Toast.LENGTH_SHORT).show();
									finish();
								}else{
									Toast.makeText(getApplicationContext(), "发布动态失败", Toast.LENGTH_SHORT).show();
								}
								if(loading!=null){
									loading.dismiss();
								}
							} catch (JSONException e) {
								if(loading!=null){
									loading.dismiss();
								}
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, java.lang.String content) {
						if(loading!=null){
							loading.dismiss();
						}
						// Unlike the picture path, this toast appends the response content to the
						// failure message.
						Toast.makeText(getApplicationContext(), "发布动态失败"+content, Toast.LENGTH_SHORT).show();
						super.onFailure(error, content);
					}
				});
			}else{
				Toast.makeText(getApplicationContext(), "您还没有写动态", Toast.LENGTH_SHORT).show();
			}
		}	
	}
	
	/**
	 * 取得文件大小
	 */
	public long getFileSizes(File f) throws Exception{
		// Returns 0 for a missing file. For an existing file it returns the stream's available()
		// count, an int.
		long s=0;
		if (f.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			try {
				// A freshly opened FileInputStream on a regular file reports the bytes left to
				// read, which here is the whole file.
				s= fis.available();
			} finally {
				fis.close();
			}
		} else {
			// Creates the missing file empty. uploadpic then skips it, because its length is 0.
			f.createNewFile();
			System.out.println("文件不存在");
		}
		return s;
	}
}
