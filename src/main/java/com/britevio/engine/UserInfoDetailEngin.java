/*
 * Contract for loading user detail beans by POSTing a parameter map.
 */
package com.britevio.engine;

import com.britevio.bean.UserInfoDetailBean;

import java.util.List;
import java.util.Map;

public interface UserInfoDetailEngin {
    List<UserInfoDetailBean> getUserInfoDetail(String URL, Map<String, String> mapInfo);
}
