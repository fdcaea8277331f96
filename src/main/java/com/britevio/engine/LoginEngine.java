/*
 * Turns server replies into beans. Nearly every public method posts params to URL through
 * HttpClientUtil.sendPostPhp and parses the reply text with org.json to read the status fields err
 * and err_type. When err_type is "0", the method maps the data payload to a list with fastjson's
 * JSON.parseArray. getHomeData does the same on text the caller already holds. All methods are
 * static and none calls another, but getHome writes the unread count into GlobalParams and
 * getPoint keeps a running balance in GlobalParams.CUR_POINT across calls. In most list methods, a
 * success leaves err and err_type only on element 0, a non-"0" status gives a one-element list
 * holding just the status, and null means an empty reply, text org.json cannot parse, a missing
 * key read with getString, or a success whose data is empty.
 */
package com.britevio.engine;

import com.alibaba.fastjson.JSON;
import com.example.zqjar.net.HttpClientUtil;
import com.britevio.GlobalParams;
import com.britevio.bean.BASIformationBean;
import com.britevio.bean.CheckErrBean;
import com.britevio.bean.CodeBean;
import com.britevio.bean.DataBean;
import com.britevio.bean.DistrictBean;
import com.britevio.bean.ErrBean;
import com.britevio.bean.ErrBean1;
import com.britevio.bean.ErrBean2;
import com.britevio.bean.FollowErrBean;
import com.britevio.bean.GenerateBean;
import com.britevio.bean.HomeBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.LeaveWordBean;
import com.britevio.bean.LeaveWordDetailBean;
import com.britevio.bean.MQTTContentBean;
import com.britevio.bean.MajorBean;
import com.britevio.bean.MajorDynamicBean;
import com.britevio.bean.MoudleBean;
import com.britevio.bean.MyFocusePerson;
import com.britevio.bean.MyLeaveWordBean;
import com.britevio.bean.NumBean;
import com.britevio.bean.PersonalDataBean;
import com.britevio.bean.PointBean;
import com.britevio.bean.SearchBean;
import com.britevio.bean.SmallMajorBean;
import com.britevio.bean.StudyAbroadBean;
import com.britevio.bean.UniDetailsBean;
import com.britevio.bean.UnionpayBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginEngine {
	/**
	 * A non-"0" err_type returns a one-element list carrying only err and err_type. Otherwise data
	 * is parsed into IHBUserInfo beans and the status is stamped on the first. A success reply
	 * whose data is empty falls through to the final return and yields null, as does a reply
	 * missing err or err_type, or, on success, data.
	 */
	public static List<IHBUserInfo> getLogin(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<IHBUserInfo> Infors=new ArrayList<IHBUserInfo>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");
				String err_type=jsonObject.getString("err_type");
				if(!err_type.equals("0")){
					IHBUserInfo userinfo=new IHBUserInfo();
					userinfo.setErr_type(err_type);
					userinfo.setErr(err);
					Infors.add(userinfo);
					return Infors;
				}
				String data=jsonObject.getString("data");
				if(StringUtils.isNotEmpty(data)){
					// parseArray reads data as a JSON array, and the get(0) calls that follow
					// assume it holds at least one element.
					List<IHBUserInfo> bean1=JSON.parseArray(data, IHBUserInfo.class);
					bean1.get(0).setErr(err);
					bean1.get(0).setErr_type(err_type);
					return bean1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Returns the status bean whatever err_type is, so the caller must test err_type itself. Only
	 * err and err_type are read, and a reply lacking either yields null.
	 */
	public static ErrBean getRegister(String URL,Map<String, String> params) {
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<ErrBean> Infors=new ArrayList<ErrBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");
				String err_type=jsonObject.getString("err_type");
				ErrBean bean=new ErrBean();
				bean.setErr(err);				
				bean.setErr_type(err_type);	
				return bean;
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		}
		return null;
	}
	/**
	 * token is read when err is non-empty and either err_type is "0" or the reply has a token. If
	 * token is then missing, getString throws and the whole call returns null instead of the status.
	 */
	public static ErrBean1 getRegister1(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<ErrBean1> Infors=new ArrayList<ErrBean1>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");
				String err_type=jsonObject.getString("err_type");
				ErrBean1 bean=new ErrBean1();
				bean.setErr(err);				
				bean.setErr_type(err_type);	
				// The err!=null test follows the equals call, so only the empty-string check does
				// any work here.
				if(!"".equals(err)&&err!=null&&(err_type.equals("0")||jsonObject.has("token"))){
					String token=jsonObject.getString("token");	
					bean.setToken(token);
				}
				// When err is empty, or when err_type is not "0" and the reply has no token key,
				// the bean is returned with its token left unset.
				return bean;
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		}
		return null;
	}
	/**
	 * follow_count is read only on the success branch. An error reply without it still returns a
	 * bean with err and err_type, while a success reply lacking follow_count returns null.
	 */
	public static FollowErrBean getFowll(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<FollowErrBean> Infors=new ArrayList<FollowErrBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");
				String err_type=jsonObject.getString("err_type");
				FollowErrBean bean=new FollowErrBean();
				if(err_type.equals("0")){
					String follow_count=jsonObject.getString("follow_count");
					bean.setErr(err);				
					bean.setErr_type(err_type);	
					bean.setFollow_count(follow_count);
					return bean;
				}else{
					bean.setErr(err);				
					bean.setErr_type(err_type);	
					return bean;
				}			
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		}
		return null;
	}
	/**
	 * check_count is required only when err_type is "0". An error reply without it still yields a
	 * bean holding the status.
	 */
	public static CheckErrBean getCheckFowll(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<CheckErrBean> Infors=new ArrayList<CheckErrBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");
				String err_type=jsonObject.getString("err_type");
				// A non-"0" reply without the key leaves check_count null in the bean, and the
				// caller must allow for that.
				String check_count=(err_type.equals("0")||jsonObject.has("check_count"))?jsonObject.getString("check_count"):null;
				CheckErrBean bean=new CheckErrBean();
				bean.setErr(err);				
				bean.setErr_type(err_type);	
				bean.setCheck_count(check_count);
				return bean;
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		}
		return null;
	}
	/**
	 * In this class only this method writes GlobalParams.unread_message_count111, and it does so
	 * only when err_type is "0". Because that key is read with getString, a success reply lacking
	 * unread_message_count returns null and leaves the global unchanged.
	 */
	public static List<HomeBean> getHome(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<HomeBean> homebean=new ArrayList<HomeBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String unread_message_count=jsonObject.getString("unread_message_count");
					GlobalParams.unread_message_count111=unread_message_count;
				}
				// This second test repeats the first, so the count is already stored before data
				// is parsed. A success reply with empty data still updates the global, even though
				// the method then returns null.
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<HomeBean> bean1=JSON.parseArray(data, HomeBean.class);
						bean1.get(0).setErr(err);
						// err_type is read again from the same key, so it always equals err_type1.
						// The same re-read appears in the other list methods.
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}else{
					HomeBean bean=new HomeBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					homebean.add(bean);
					return homebean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Maps data to MajorBean with the same contract as getHome1: the parsed list with the status
	 * on element 0, a one-element status list on error, or null.
	 */
	public static List<MajorBean> getMajor(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<MajorBean> homebean=new ArrayList<MajorBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<MajorBean> bean1=JSON.parseArray(data, MajorBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}else{
					MajorBean bean=new MajorBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					homebean.add(bean);
					return homebean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * There is no branch for a non-"0" err_type, so an error reply returns null rather than a
	 * status bean. The caller cannot tell it from an empty or unparseable reply.
	 */
	public static List<SmallMajorBean> getSmallMajor(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<SmallMajorBean> homebean=new ArrayList<SmallMajorBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<SmallMajorBean> bean1=JSON.parseArray(data, SmallMajorBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * As in getSmallMajor, a non-"0" err_type gives null instead of a status bean. On success the
	 * list of MajorDynamicBean carries the status on its first element.
	 */
	public static List<MajorDynamicBean> getMajorDynamic(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<MajorDynamicBean> bean1=JSON.parseArray(data, MajorDynamicBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Behaves like getHome but leaves the global unread count alone. On error it returns a
	 * one-element HomeBean list, and on success with empty data it returns null.
	 */
	public static List<HomeBean> getHome1(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<HomeBean> homebean=new ArrayList<HomeBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");				
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<HomeBean> bean1=JSON.parseArray(data, HomeBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}else{
					HomeBean bean=new HomeBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					homebean.add(bean);
					return homebean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Here data is an object, not an array: total_point, rank and p_rank come from it, and
	 * points_log holds the entries. Unlike the other fetchers, an empty reply or a JSONException
	 * returns the empty list built above, while a success with empty points_log returns null.
	 */
	public static List<PointBean> getPoint(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<PointBean> homebean=new ArrayList<PointBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject,jsonObject1;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");				
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					jsonObject1=jsonObject.getJSONObject("data");
					String total_point=jsonObject1.getString("total_point");
					String rank=jsonObject1.getString("rank");
					String p_rank=jsonObject1.getString("p_rank");
					String data2 =jsonObject1.getString("points_log");
					if(StringUtils.isNotEmpty(data2)){
						List<PointBean> bean1=JSON.parseArray(data2, PointBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						// The three summary values are stored on the first entry only, along with
						// the status.
						bean1.get(0).setTotal_point(total_point);
						bean1.get(0).setRank(rank);
						bean1.get(0).setP_rank(p_rank);
						// CUR_POINT is a static running balance seeded from total_point, together
						// with PAS_POINT, only while it is 0, so a later call continues from where
						// the previous one stopped. For example, with total_point 100 and entries
						// of 10 then 5, the entries get cur_point "90" and "85" and CUR_POINT ends
						// at 85. The next call starts from 85, not from its own total_point.
						if(GlobalParams.CUR_POINT==0){
							GlobalParams.CUR_POINT=Integer.parseInt(bean1.get(0).getTotal_point());
							GlobalParams.PAS_POINT=Integer.parseInt(bean1.get(0).getTotal_point());
						}
						 // Each entry's cur_point is the balance after its own points are
						 // subtracted, so entries must arrive in the order they are to be
						 // deducted. If the balance lands exactly on 0, the next call reseeds it.
						 // parseInt on non-numeric text throws NumberFormatException, which the
						 // JSONException handler does not catch.
						 for (int i = 0; i < bean1.size(); i++) {
							int point=Integer.parseInt(bean1.get(i).getPoints());
							bean1.get(i).setCur_point(GlobalParams.CUR_POINT-point+"");
							GlobalParams.CUR_POINT=GlobalParams.CUR_POINT-point;
						}
						return bean1;
					}
					return null;
				}else{
					PointBean bean=new PointBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					homebean.add(bean);
					return homebean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return homebean;
	}
	

	/**
	 * Same contract as getHome1 for SearchBean: the status is on the first parsed element on
	 * success, the only element on error, and null on empty data or a failed parse.
	 */
	public static List<SearchBean> getSearchResult(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<SearchBean> homebean=new ArrayList<SearchBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");	
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<SearchBean> bean1=JSON.parseArray(data, SearchBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}else{
					SearchBean bean=new SearchBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					homebean.add(bean);
					return homebean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	/**
	 * Parses data into UniDetailsBean with the shared pattern. An error status gives a single
	 * bean, and empty data, a missing key or unparseable text give null.
	 */
	public static List<UniDetailsBean> getUniDetails(String URL,Map<String, String> params){ 
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<UniDetailsBean> homebean=new ArrayList<UniDetailsBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");	
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<UniDetailsBean> bean1=JSON.parseArray(data, UniDetailsBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}else{
					UniDetailsBean bean=new UniDetailsBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					homebean.add(bean);
					return homebean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	
	/**
	 * Takes reply text the caller already holds and makes no network call. Otherwise it parses
	 * exactly as getHome1, so an error status gives a one-element HomeBean list and empty or bad
	 * text gives null.
	 */
	public static List<HomeBean> getHomeData(String datas) { 
		List<HomeBean> homebean=new ArrayList<HomeBean>();
		if(StringUtils.isNotEmpty(datas)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(datas);
				String err=jsonObject.getString("err");	
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<HomeBean> bean1=JSON.parseArray(data, HomeBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}else{
					HomeBean bean=new HomeBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					homebean.add(bean);
					return homebean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Maps data to LeaveWordDetailBean with the shared pattern. Unlike getLeaveWordDetil, it
	 * leaves the reply flag as parsed.
	 */
	public static List<LeaveWordDetailBean> getLmquestData(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<LeaveWordDetailBean> homebean=new ArrayList<LeaveWordDetailBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");	
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<LeaveWordDetailBean> bean1=JSON.parseArray(data, LeaveWordDetailBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}else{
					LeaveWordDetailBean bean=new LeaveWordDetailBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					homebean.add(bean);
					return homebean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * unread_message_count is read for every reply, so even an error reply must carry it or the
	 * method returns null. The count is copied into the bean as text, and GlobalParams is not
	 * touched.
	 */
	public static ErrBean2 getLmData2(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login); 
				String err=jsonObject.getString("err");				
				String err_type=jsonObject.getString("err_type");
				String messages_count=jsonObject.getString("unread_message_count");
				ErrBean2 bean=new ErrBean2();
				bean.setErr(err);
				bean.setErr_type(err_type);
				bean.setUnread_message_count(messages_count);
				return bean;				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Returns only err and err_type, whatever their values. Null means an empty reply or a reply
	 * missing one of the two keys.
	 */
	public static ErrBean getLmData(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login); 
				String err=jsonObject.getString("err");				
				String err_type=jsonObject.getString("err_type");
				ErrBean bean=new ErrBean();
				bean.setErr(err);
				bean.setErr_type(err_type);	
				return bean;				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Maps data to MoudleBean with the shared pattern, with the status on the first element on
	 * success and a single status bean on error.
	 */
	public static List<MoudleBean> getMoudle(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<MoudleBean> homebean=new ArrayList<MoudleBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");	
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<MoudleBean> bean1=JSON.parseArray(data, MoudleBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}else{
					MoudleBean bean=new MoudleBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					homebean.add(bean);
					return homebean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Both branches build the same NumBean holding err and err_type. The result therefore depends
	 * only on the reply having those two keys, not on the status value.
	 */
	public static NumBean getLmData1(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<CheckErrBean> Infors=new ArrayList<CheckErrBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");
				String err_type=jsonObject.getString("err_type");
				NumBean userinfo;
				if(err_type.equals("0")){
					userinfo=new NumBean();
					userinfo.setErr(err);
					userinfo.setErr_type(err_type);
				}else{
					userinfo=new NumBean();
					userinfo.setErr_type(err_type);
					userinfo.setErr(err);	
				}
				return userinfo;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	/**
	 * On err_type "0", the data value is parsed again as a JSON object, and tn, token,
	 * order_number and order_time are all required. If any is missing, the JSONException path
	 * returns null even though the bean already exists. On another status the bean carries only
	 * err and err_type.
	 */
	public static UnionpayBean getTn(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		UnionpayBean unionpaybean=new UnionpayBean();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");
				String err_type=jsonObject.getString("err_type");
				if(err_type.equals("0")){
					String data=jsonObject.getString("data");
					JSONObject jsonObject1=new JSONObject(data);
					String tn=jsonObject1.getString("tn");
					String token=jsonObject1.getString("token");
					String order_number=jsonObject1.getString("order_number");
					String order_time=jsonObject1.getString("order_time");
					unionpaybean.setErr(err);
					unionpaybean.setErr_type(err_type);	
					unionpaybean.setTn(tn);
					unionpaybean.setToken(token);
					unionpaybean.setOrder_number(order_number);
					unionpaybean.setOrder_time(order_time);
				}else{
					unionpaybean.setErr_type(err_type);	
					unionpaybean.setErr(err);
				}
				return unionpaybean;
			} catch (JSONException e) {
				e.printStackTrace();
			}
      }
		return null;
	}
	
	
	/**
	 * follower_count and follow_check are read before err_type is tested, so every reply, error or
	 * not, must carry both or the method returns null. On both branches they are copied onto the
	 * first or only bean alongside the status.
	 */
	public static List<BASIformationBean> getBASinforData(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<BASIformationBean> basormationBean=new ArrayList<BASIformationBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");				
				String err_type1=jsonObject.getString("err_type");
				String follower_count=jsonObject.getString("follower_count");
				String follow_check=jsonObject.getString("follow_check");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<BASIformationBean> bean1=JSON.parseArray(data, BASIformationBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						bean1.get(0).setFollower_count(follower_count);
						bean1.get(0).setFollow_check(follow_check);
						return bean1;
					}
				}else{
					BASIformationBean bean=new BASIformationBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					bean.setFollower_count(follower_count);
					bean.setFollow_check(follow_check);
					basormationBean.add(bean);
					return basormationBean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Parses exactly as getBASinforData, including the need for follower_count and follow_check on
	 * error replies, and returns BASIformationBean items.
	 */
	public static List<BASIformationBean> getHisCommentInfoData(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<BASIformationBean> hisCommentInfoBean=new ArrayList<BASIformationBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");				
				String err_type1=jsonObject.getString("err_type");
				String follower_count=jsonObject.getString("follower_count");
				String follow_check=jsonObject.getString("follow_check");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<BASIformationBean> bean1=JSON.parseArray(data, BASIformationBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						bean1.get(0).setFollower_count(follower_count);
						bean1.get(0).setFollow_check(follow_check);
						return bean1;
					}
				}else{
					BASIformationBean bean=new BASIformationBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					bean.setFollower_count(follower_count);
					bean.setFollow_check(follow_check);
					hisCommentInfoBean.add(bean);
					return hisCommentInfoBean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Same parsing as getHisCommentInfoData: both counts are required on every reply and copied
	 * onto the first or only bean.
	 */
	public static List<BASIformationBean> getHisLiuXueData(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<BASIformationBean> hisCommentInfoBean=new ArrayList<BASIformationBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");				
				String err_type1=jsonObject.getString("err_type");
				String follower_count=jsonObject.getString("follower_count");
				String follow_check=jsonObject.getString("follow_check");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<BASIformationBean> bean1=JSON.parseArray(data, BASIformationBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						bean1.get(0).setFollower_count(follower_count);
						bean1.get(0).setFollow_check(follow_check);
						return bean1;
					}
				}else{
					BASIformationBean bean=new BASIformationBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					// The bean is added before its counts are set. This order is harmless because
					// the list holds the same object that the following setters change.
					hisCommentInfoBean.add(bean);
						bean.setFollower_count(follower_count);
						bean.setFollow_check(follow_check);
					return hisCommentInfoBean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * err is never read, so neither branch sets it, and a reply without err still succeeds. On
	 * success every parsed element receives err_type, not just the first.
	 */
	public static List<CodeBean> getCodeBean(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<CodeBean> CodeBeans=new ArrayList<CodeBean>();
		CodeBean codebean;
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<CodeBean> bean1=JSON.parseArray(data, CodeBean.class);						
						for (int i = 0; i < bean1.size(); i++) {
							bean1.get(i).setErr_type(err_type1);	
						}
						return bean1;
					}
				}else{
					String err_type=jsonObject.getString("err_type");
					codebean=new CodeBean();
					codebean.setErr_type(err_type);
					CodeBeans.add(codebean);
					return CodeBeans;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
		return null;
	}
	
	
	
	
	
	/**
	 * Maps data to MyLeaveWordBean with the shared pattern. Only the first element gets err and
	 * err_type.
	 */
	public static List<MyLeaveWordBean> getMyLeaveWordData(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<MyLeaveWordBean> basormationBean=new ArrayList<MyLeaveWordBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");				
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<MyLeaveWordBean> bean1=JSON.parseArray(data, MyLeaveWordBean.class);
						bean1.get(0).getAnswers();
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}else{
					MyLeaveWordBean bean=new MyLeaveWordBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					basormationBean.add(bean);
					return basormationBean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Same contract as getMyLeaveWordData, for LeaveWordBean items.
	 */
	public static List<LeaveWordBean> getLeaveWord(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<LeaveWordBean> basormationBean=new ArrayList<LeaveWordBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");				
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<LeaveWordBean> bean1=JSON.parseArray(data, LeaveWordBean.class);
						bean1.get(0).getAnswers();
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}else{
					LeaveWordBean bean=new LeaveWordBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					basormationBean.add(bean);
					return basormationBean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * On success, after parsing, every element has reply set to false, overriding whatever
	 * parseArray filled in. Only the first element carries the status.
	 */
	public static List<LeaveWordDetailBean> getLeaveWordDetil(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<LeaveWordDetailBean> basormationBean=new ArrayList<LeaveWordDetailBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");				
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<LeaveWordDetailBean> bean1=JSON.parseArray(data, LeaveWordDetailBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");	
						bean1.get(0).setErr_type(err_type);
						for (int i = 0; i < bean1.size(); i++) {
							bean1.get(i).setReply(false);
						}
						return bean1;
					}
				}else{
					LeaveWordDetailBean bean=new LeaveWordDetailBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					basormationBean.add(bean);
					return basormationBean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Maps data to MyFocusePerson items with the shared pattern: the status is on element 0 on
	 * success, a single status bean is returned on error, and null is returned otherwise.
	 */
	public static List<MyFocusePerson> getMyPocusePsesonData(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<MyFocusePerson> basormationBean=new ArrayList<MyFocusePerson>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");				
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<MyFocusePerson> bean1=JSON.parseArray(data, MyFocusePerson.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}else{
					MyFocusePerson bean=new MyFocusePerson();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					basormationBean.add(bean);
					return basormationBean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	/**
	 * Maps data to PersonalDataBean items with the shared pattern. A success with empty data
	 * returns null rather than an empty list.
	 */
	public static List<PersonalDataBean> getPersonalData(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<PersonalDataBean> basormationBean=new ArrayList<PersonalDataBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");				
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<PersonalDataBean> bean1=JSON.parseArray(data, PersonalDataBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}else{
					PersonalDataBean bean=new PersonalDataBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					basormationBean.add(bean);
					return basormationBean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Maps data to GenerateBean items with the shared pattern, with the status on the first
	 * element.
	 */
	public static List<GenerateBean> getGenerte(String URL,Map<String, String> params){		
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<GenerateBean> basormationBean=new ArrayList<GenerateBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");				
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<GenerateBean> bean1=JSON.parseArray(data, GenerateBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}else{
					GenerateBean bean=new GenerateBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					basormationBean.add(bean);
					return basormationBean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Maps data to DistrictBean items with the shared pattern. An error status yields a single
	 * DistrictBean holding err and err_type.
	 */
	public static List<DistrictBean> getThridData(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<DistrictBean> homebean=new ArrayList<DistrictBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");				
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<DistrictBean> bean1=JSON.parseArray(data, DistrictBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}else{
					DistrictBean bean=new DistrictBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					homebean.add(bean);
					return homebean;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * On success, items are grouped into runs of equal type in reply order, and each item gets
	 * three "1"/"0" text flags. top is "1" on the first item of a run and bottom is "1" on the
	 * last. mide is "0" only on a run's last item and "1" everywhere else. A run of one item
	 * therefore gets top "1", mide "0" and bottom "1".
	 */
	public static List<StudyAbroadBean> getStudyAbroadData(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<StudyAbroadBean> homebean=new ArrayList<StudyAbroadBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");				
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<StudyAbroadBean> bean1=JSON.parseArray(data, StudyAbroadBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						// Defaults for every item before grouping: neither first nor last, with
						// mide "1". Items inside a run keep these values.
						for (int i = 0; i < bean1.size(); i++) {
							bean1.get(i).setTop("0");
							bean1.get(i).setMide("1");
							bean1.get(i).setBottom("0");
						}
						// Holds the index where each run starts. For types A, A, B, C, C it
						// becomes [0, 2, 3].
						List<Integer> sectionIndices = new ArrayList<Integer>();
						if(bean1==null||"".equals(bean1)){
							return bean1;
						}
						// indices where a new group of the same type starts
						String lastCreateDate=((StudyAbroadBean)bean1.get(0)).getType() ;
						sectionIndices.add(0);
						for (int i = 1; i < bean1.size(); i++) {
							// getType is compared with equals, so every item after the first needs
							// a non-null type, or a NullPointerException escapes the JSONException
							// handler.
							String createDate=((StudyAbroadBean)bean1.get(i)).getType() ;
							if(!createDate.equals(lastCreateDate)){
								lastCreateDate=createDate;
								sectionIndices.add(i);
							}
							
						}
						// mark the first and last item of every group
						for (int i = 0; i <= bean1.size()-1; i++) {
							// The inner loop runs once per run start, but only i==0 or a match
							// changes anything. At a run start i, the previous item becomes a
							// bottom, keeping top "1" if it was itself a run start, and item i
							// becomes a top, or a top and bottom if it is the last item. For types
							// A, A, B, C, C, the (top, mide, bottom) flags end as (1,1,0),
							// (0,0,1), (1,0,1), (1,1,0), (0,0,1).
							for (int j = 0; j <= sectionIndices.size()-1; j++) {
								if(i==0){
									bean1.get(i).setTop("1");	
									bean1.get(i).setMide("1");	
									bean1.get(i).setBottom("0");
								}else if(i==sectionIndices.get(j).intValue()){
									bean1.get(i-1).setTop(sectionIndices.contains(i-1)?"1":"0");	
									bean1.get(i-1).setMide("0");	
									bean1.get(i-1).setBottom("1");	
									if(i+1>bean1.size()-1){
										bean1.get(i).setTop("1");	
										bean1.get(i).setMide("0");	
										bean1.get(i).setBottom("1");
									}else{
										bean1.get(i).setTop("1");	
										bean1.get(i).setMide("1");	
										bean1.get(i).setBottom("0");
									}
								}
							}
						}
						// The last item always closes its run. A one-item list ends as (1,0,1),
						// since the i==0 case had already set top to "1".
						bean1.get(bean1.size()-1).setMide("0");
						bean1.get(bean1.size()-1).setBottom("1");
						return bean1;
					}
				}else{
					StudyAbroadBean bean=new StudyAbroadBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					homebean.add(bean);
					return homebean;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	/**
	 * Maps data to MQTTContentBean items with the shared pattern. An error status gives a
	 * one-element list holding only err and err_type.
	 */
	public static List<MQTTContentBean> getMQTTContent(String URL,Map<String, String> params){
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<MQTTContentBean> mqttcintent=new ArrayList<MQTTContentBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");				
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					String data=jsonObject.getString("data");
					if(StringUtils.isNotEmpty(data)){
						List<MQTTContentBean> bean1=JSON.parseArray(data, MQTTContentBean.class);
						bean1.get(0).setErr(err);
						String err_type=jsonObject.getString("err_type");
						bean1.get(0).setErr_type(err_type);
						return bean1;
					}
				}else{
					MQTTContentBean bean=new MQTTContentBean();
					String err_type=jsonObject.getString("err_type");
					bean.setErr_type(err_type);
					bean.setErr(err);
					mqttcintent.add(bean);
					return mqttcintent;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	/**
	 * Builds one DataBean per element of the data array by copying every key of the element as
	 * text through setValue, rather than mapping to fixed fields. Unlike most fetchers, every bean
	 * carries err and err_type.
	 */
	public static List<DataBean> getDataBean(String URL,Map<String, String> params) {
		HttpClientUtil util=new HttpClientUtil();
		String login=util.sendPostPhp(URL, params);
		List<DataBean> dataList=new ArrayList<DataBean>();
		if(StringUtils.isNotEmpty(login)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(login);
				String err=jsonObject.getString("err");				
				String err_type1=jsonObject.getString("err_type");
				if(err_type1.equals("0")){
					// The test is on the raw reply text, so "data" appearing anywhere, even inside
					// err, selects this branch. A missing data key or a non-array value then
					// throws JSONException and the method returns null. A success reply without
					// that text at all yields a single status bean.
					if(login.contains("data")){
					jsonObject.getString("data");
					JSONArray arr = jsonObject.getJSONArray("data");
					for(int i=0;i<arr.length();i++){
						DataBean dataBean=new DataBean();
						dataBean.setErr(err);
						dataBean.setErr_type(err_type1);
					    // Each array element is cast to JSONObject, so an element that is not an
					    // object throws ClassCastException, which is not caught here.
					    JSONObject obj=(JSONObject) arr.get(i);
					    Iterator it = obj.keys();  
					    while (it.hasNext()) { 
					    	String key = it.next().toString();  
					    			// optString turns each value into text, so numbers and nested
					    			// objects or arrays reach setValue as strings.
					    			String value = obj.optString(key); 	
					    			dataBean.setValue(key, value);
					    }
					    dataList.add(dataBean);
					}
					
					return dataList;
					}else{
						DataBean dataBean=new DataBean();
						dataBean.setErr(err);
						dataBean.setErr_type(err_type1);
						dataList.add(dataBean);
						return dataList;
					}
				}else{
					// The error branch parses the same text again and builds a single status bean.
					// The values are the same as those already read into err and err_type1.
					jsonObject=new JSONObject(login);
					String err2=jsonObject.getString("err");				
					String err_type2=jsonObject.getString("err_type");
					DataBean dataBean=new DataBean();
					dataBean.setErr(err2);
					dataBean.setErr_type(err_type2);
					dataList=new ArrayList<DataBean>();
					dataList.add(dataBean);
					return dataList;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
}
