/*
 * Contract for loading article detail beans by POSTing a parameter map to a URL.
 */
package com.britevio.engine;

import com.britevio.bean.IndividualArticleDetailBean;

import java.util.List;
import java.util.Map;

public interface IndividualArticleDetailEngin {
    List<IndividualArticleDetailBean> getIndividualArticleDetail(String URL, Map<String, String> mapInfo);
}
