/*
 * Contract for loading a list of category beans from a POST request.
 */
package com.britevio.engine;

import com.britevio.bean.SBCategorBean;

import java.util.List;
import java.util.Map;

public interface StudyAbroadEngin {
    List<SBCategorBean> getCategories(String URL, Map<String, String> mapInfo);
}
