/*
 * Loads article detail beans by POSTing the map and reading err and err_type from the JSON
 * envelope. When err_type is "0" it parses data with fastjson and puts both status strings on the
 * first bean. A non-zero err_type gives a one-bean list holding only the status. An empty body,
 * empty data, an empty array or a JSON error gives null.
 */
package com.britevio.engine.engineimp;

import com.alibaba.fastjson.JSON;
import com.example.zqjar.net.HttpClientUtil;
import com.britevio.bean.IndividualArticleDetailBean;
import com.britevio.engine.IndividualArticleDetailEngin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class IndividualArticleDetailEnginImpl implements IndividualArticleDetailEngin {
    @Override
    public List<IndividualArticleDetailBean> getIndividualArticleDetail(String URL, Map<String, String> mapInfo) {
        HttpClientUtil util = new HttpClientUtil();
        String login = util.sendPostPhp(URL, mapInfo);
        List<IndividualArticleDetailBean> Infors = new ArrayList<IndividualArticleDetailBean>();
        JSONObject jsonObject = null;
        if (StringUtils.isNotEmpty(login)) {
            try {
                jsonObject = new JSONObject(login);
                String err = jsonObject.getString("err");
                String err_type = jsonObject.getString("err_type");
                if (err_type.equals("0")) {
                    String data = jsonObject.getString("data");
                    if (StringUtils.isNotEmpty(data)) {
                        List<IndividualArticleDetailBean> list = JSON.parseArray(data, IndividualArticleDetailBean.class);
                        // Empty parsed arrays skip this block and end at the final null, so the
                        // method never returns an empty list.
                        if (!list.isEmpty()) {
                            list.get(0).setErr(err);
                            list.get(0).setErr_type(err_type);
                            return list;
                        }
                    }
                } else {
                    // Status-only bean whose other fields keep their defaults, so callers tell
                    // this case apart by err_type.
                    IndividualArticleDetailBean userinfo = new IndividualArticleDetailBean();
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
