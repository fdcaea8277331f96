/*
 * Implements ChatEngin with HttpClientUtil POSTs and org.json parsing of an envelope holding err,
 * err_type and data. The status call returns a bean with just those two strings. The list call
 * parses data with fastjson when err_type is "0" and puts both strings on the first element only.
 * Otherwise it returns a one-element list carrying them, and an empty body or a missing key yields
 * null.
 */
package com.britevio.engine.engineimp;

import com.alibaba.fastjson.JSON;
import com.example.zqjar.net.HttpClientUtil;
import com.britevio.bean.ChatMsgEntity;
import com.britevio.bean.ErrBean;
import com.britevio.engine.ChatEngin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatEnginImpl implements ChatEngin {
    @Override
    public ErrBean getChatMsgEntity(String URL, Map<String, String> mapInfo) {
        HttpClientUtil util = new HttpClientUtil();
        String login = util.sendPostPhp(URL, mapInfo);
        ErrBean Infors = new ErrBean();
        JSONObject jsonObject = null;
        if (StringUtils.isNotEmpty(login)) {
            try {
                jsonObject = new JSONObject(login);
                // Both strings are copied whatever their values, so callers decide what counts as
                // success.
                String err = jsonObject.getString("err");
                String err_type = jsonObject.getString("err_type");
                Infors.setErr_type(err_type);
                Infors.setErr(err);
                return Infors;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public List<ChatMsgEntity> getChatMsgInfors(String URL, Map<String, String> mapInfo) {
        HttpClientUtil util = new HttpClientUtil();
        String login = util.sendPostPhp(URL, mapInfo);
        List<ChatMsgEntity> Infors = new ArrayList<ChatMsgEntity>();
        JSONObject jsonObject = null;
        if (StringUtils.isNotEmpty(login)) {
            try {
                jsonObject = new JSONObject(login);
                String err = jsonObject.getString("err");
                String err_type = jsonObject.getString("err_type");
                // In the list call, success means err_type is "0", and err is only carried along.
                if (err_type.equals("0")) {
                    String data = jsonObject.getString("data");
                    // Empty data under a success status falls through to the final null, so null
                    // can mean an empty result as well as a failure.
                    if (StringUtils.isNotEmpty(data)) {
                        List<ChatMsgEntity> list = JSON.parseArray(data, ChatMsgEntity.class);
                        list.get(0).setErr(err);
                        list.get(0).setErr_type(err_type);
                        return list;
                    }
                } else {
                    ChatMsgEntity userinfo = new ChatMsgEntity();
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
