/*
 * Posts the form map to the given URL through HttpClientUtil and turns the JSON reply into a list
 * of UserInfoDetailBean. The reply's "err_type" picks the path: a non-"0" value yields a bean
 * holding only the error fields, while "0" parses the "data" array with fastjson. Callers read the
 * status from the first element of the list in both cases.
 */
package com.britevio.engine.engineimp;

import com.alibaba.fastjson.JSON;
import com.example.zqjar.net.HttpClientUtil;
import com.britevio.bean.UserInfoDetailBean;
import com.britevio.engine.UserInfoDetailEngin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 用户详细信息实现类
 */

public class UserInfoDetailEnginImpl implements UserInfoDetailEngin{

    @Override
    public List<UserInfoDetailBean> getUserInfoDetail (String URL,Map<String, String> mapInfo) {
        HttpClientUtil util = new HttpClientUtil ();
        String login = util.sendPostPhp (URL, mapInfo);

        List<UserInfoDetailBean> Infors = new ArrayList<UserInfoDetailBean> ();
        if (StringUtils.isNotEmpty (login)) {
            try {
                JSONObject jsonObject = new JSONObject (login);
                String err = jsonObject.getString ("err");
                String err_type = jsonObject.getString ("err_type");
                // Any err_type other than "0", for example "1", returns at once with a one-element
                // list, so the caller finds err_type at index 0 without any user data.
                if (!err_type.equals ("0")) {
                    UserInfoDetailBean userinfo = new UserInfoDetailBean ();
                    userinfo.setErr_type (err_type);
                    userinfo.setErr (err);
                    Infors.add (userinfo);
                    return Infors;
                }else {
                    String data = jsonObject.getString ("data");
                    if (StringUtils.isNotEmpty (data)) {
                        // The "data" value must be a JSON array string, because it is parsed as a
                        // list of beans.
                        List<UserInfoDetailBean> list = JSON.parseArray (
                            data, UserInfoDetailBean.class);
                        if (!list.isEmpty ()) {
                            // Only the first parsed bean gets err and err_type; the other elements
                            // keep whatever the parser set.
                            list.get (0).setErr (err);
                            list.get (0).setErr_type (err_type);
                            return list;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace ();
            }
        }
        // Returns null for an empty response, a missing "err" or "err_type" key, unparsable JSON,
        // or an empty "data" string or array.
        return null;
    }
}
