/*
 * Contract for three lookups that each POST a parameter map to a URL and return a bean list: two
 * record lists and one activity rule list.
 */
package com.britevio.engine;

import com.britevio.bean.HDLBBean;
import com.britevio.bean.JFDJBean;
import com.britevio.bean.PersonJFDJBean;

import java.util.List;
import java.util.Map;

public interface JFDJEngin {

    List<JFDJBean> getJFDJ(String URL, Map<String, String> mapInfo);

    List<PersonJFDJBean> getPersonJFDJ(String URL, Map<String, String> mapInfo);

    List<HDLBBean> getJFDJActivity(String URL, Map<String, String> mapInfo);
}
