/*
 * Static helpers that POST a form through HttpClientUtil. One returns the raw response body, and
 * the other reads the body's data field as a MyFocusePerson list via fastjson. That second helper
 * returns null on an empty body or a JSON error.
 */
package com.britevio.engine;

import com.alibaba.fastjson.JSON;
import com.example.zqjar.net.HttpClientUtil;
import com.britevio.bean.MyFocusePerson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问网络传递单数据的处理中心;*/

public class NetEngine {


    /**
     * 存在返回值的接口的引擎
     */
    public static String getNetInfo(String URL, Map<String, String> mapInfo) {
        HttpClientUtil util = new HttpClientUtil();
        String netInfo = util.sendPostPhp(URL, mapInfo);
        return netInfo;
    }


    /**
     * 获取我关注的人的结果
     */
    public static List<MyFocusePerson> getMyFocusePerson(String URL, Map<String, String> mapInfo) {
        List<MyFocusePerson> Infors = new ArrayList<MyFocusePerson>();
        // getNetInfo runs here and again on the parse below, so two POSTs are sent and the body
        // that gets parsed is the second one.
        if (StringUtils.isNotEmpty(getNetInfo(URL, mapInfo))) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(getNetInfo(URL, mapInfo));
                String jStr = jsonObject.getString("data");
                ArrayList<MyFocusePerson> focusePersons = (ArrayList<MyFocusePerson>) JSON.parseArray(jStr, MyFocusePerson.class);
                return focusePersons;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
