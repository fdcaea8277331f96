/*
 * Implements the three JFDJEngin lookups with one pattern. Each POSTs the map through
 * HttpClientUtil and reads err and err_type from the JSON envelope. On err_type "0" it turns data
 * into beans with the status on element 0 only, and otherwise it returns a one-bean list holding
 * just the two status strings. The activity lookup also builds a header bean from data[0].title
 * and puts it ahead of data[0].rule_list. An empty body, a JSON error or an empty data result
 * gives null, so no method returns an empty list.
 */
package com.britevio.engine.engineimp;

import com.alibaba.fastjson.JSON;
import com.example.zqjar.net.HttpClientUtil;
import com.britevio.bean.HDLBBean;
import com.britevio.bean.JFDJBean;
import com.britevio.bean.PersonJFDJBean;
import com.britevio.engine.JFDJEngin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JFDJEnginImpl implements JFDJEngin {
    @Override
    public List<JFDJBean> getJFDJ(String URL, Map<String, String> params) {
        HttpClientUtil util = new HttpClientUtil();
        String login = util.sendPostPhp(URL, params);
        List<JFDJBean> Infors = new ArrayList<JFDJBean>();
        JSONObject jsonObject = null;
        if (StringUtils.isNotEmpty(login)) {
            try {
                jsonObject = new JSONObject(login);
                String err = jsonObject.getString("err");
                String err_type = jsonObject.getString("err_type");
                // The status test uses err_type, and err is copied but never checked.
                if (err_type.equals("0")) {
                    String data = jsonObject.getString("data");
                    // Empty data skips the else branch and falls through to the closing return
                    // null.
                    if (StringUtils.isNotEmpty(data)) {
                        List<JFDJBean> list = JSON.parseArray(data, JFDJBean.class);
                        // An empty array is turned into null, which keeps the rule that a success
                        // result is never an empty list.
                        if (list.isEmpty()) {
                            return null;
                        }
                        list.get(0).setErr(err);
                        list.get(0).setErr_type(err_type);
                        return list;
                    }
                } else {
                    // Failure bean on which only err and err_type are set.
                    JFDJBean userinfo = new JFDJBean();
                    userinfo.setErr_type(err_type);
                    userinfo.setErr(err);
                    Infors.add(userinfo);
                    return Infors;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public List<PersonJFDJBean> getPersonJFDJ(String URL, Map<String, String> mapInfo) {
        HttpClientUtil util = new HttpClientUtil();
        String login = util.sendPostPhp(URL, mapInfo);
        List<PersonJFDJBean> Infors = new ArrayList<PersonJFDJBean>();
        JSONObject jsonObject = null;
        if (StringUtils.isNotEmpty(login)) {
            try {
                jsonObject = new JSONObject(login);
                String err = jsonObject.getString("err");
                String err_type = jsonObject.getString("err_type");
                // Same flow as getJFDJ, with PersonJFDJBean as the element type.
                if (err_type.equals("0")) {
                    String data = jsonObject.getString("data");
                    if (StringUtils.isNotEmpty(data)) {
                        List<PersonJFDJBean> list = JSON.parseArray(data, PersonJFDJBean.class);
                        if (list.isEmpty()) {
                            return null;
                        }
                        list.get(0).setErr(err);
                        list.get(0).setErr_type(err_type);
                        return list;
                    }
                } else {
                    PersonJFDJBean userinfo = new PersonJFDJBean();
                    userinfo.setErr_type(err_type);
                    userinfo.setErr(err);
                    Infors.add(userinfo);
                    return Infors;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public List<HDLBBean> getJFDJActivity(String URL, Map<String, String> mapInfo) {
        HttpClientUtil util = new HttpClientUtil();
        String login = util.sendPostPhp(URL, mapInfo);
        List<HDLBBean> Infors = new ArrayList<HDLBBean>();
        JSONObject jsonObject = null;
        if (StringUtils.isNotEmpty(login)) {
            try {
                jsonObject = new JSONObject(login);
                String err = jsonObject.getString("err");
                String err_type = jsonObject.getString("err_type");
                if (err_type.equals("0")) {
                    // Here data must be a JSON array whose first object holds title and rule_list,
                    // and a missing key or index throws JSONException so the method returns null.
                    JSONArray data = jsonObject.getJSONArray("data");
                    JSONObject obj = data.getJSONObject(0);
                    JSONArray title = obj.getJSONArray("title");
                    // The first three title entries become one header row, so title ["A","B","C"]
                    // gives rule_name "A", points "B" and rule_des "C"; fewer than three entries
                    // throws and yields null.
                    String title1 = title.getString(0);
                    String title2 = title.getString(1);
                    String title3 = title.getString(2);
                    String rule_list = obj.getString("rule_list");
                    List<HDLBBean> list = JSON.parseArray(rule_list, HDLBBean.class);

                    // the title row goes first, ahead of the rules
                    HDLBBean hdlb = new HDLBBean();
                    hdlb.setRule_name(title1);
                    hdlb.setPoints(title2);
                    hdlb.setRule_des(title3);
                    // Inserting at index 0 shifts the parsed rules down, so three rules come back
                    // as a four-element list, and the status set next lands on the header rather
                    // than on a rule.
                    list.add(0, hdlb);
                    list.get(0).setErr(err);
                    list.get(0).setErr_type(err_type);
                    return list;
                } else {
                    HDLBBean userinfo = new HDLBBean();
                    userinfo.setErr_type(err_type);
                    userinfo.setErr(err);
                    Infors.add(userinfo);
                    return Infors;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
