/*
 * Loads SBCategorBean lists by POSTing the map. When err_type is "0" it parses data with fastjson
 * and puts err and err_type on the first bean. A non-zero err_type gives a one-bean list with just
 * the status.
 */
package com.britevio.engine.engineimp;

import com.alibaba.fastjson.JSON;
import com.example.zqjar.net.HttpClientUtil;
import com.britevio.bean.SBCategorBean;
import com.britevio.engine.StudyAbroadEngin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyAbroadEnginImpl implements StudyAbroadEngin {
    @Override
    public List<SBCategorBean> getCategories(String URL, Map<String, String> mapInfo) {
        HttpClientUtil util = new HttpClientUtil();
        String login = util.sendPostPhp(URL, mapInfo);
        List<SBCategorBean> Infors = new ArrayList<SBCategorBean>();
        JSONObject jsonObject = null;
        if (StringUtils.isNotEmpty(login)) {
            try {
                jsonObject = new JSONObject(login);
                String err = jsonObject.getString("err");
                String err_type = jsonObject.getString("err_type");
                if (err_type.equals("0")) {
                    String data = jsonObject.getString("data");
                    if (StringUtils.isNotEmpty(data)) {
                        List<SBCategorBean> list = JSON.parseArray(data, SBCategorBean.class);
                        // Empty arrays, empty data, an empty body and JSON errors all end at the
                        // final null, so the result is either null or non-empty.
                        if (!list.isEmpty()) {
                            list.get(0).setErr(err);
                            list.get(0).setErr_type(err_type);
                            return list;
                        }
                    }
                } else {
                    // Carries the status on the failure path, so callers read err_type from
                    // element 0 in both outcomes.
                    SBCategorBean userinfo = new SBCategorBean();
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
