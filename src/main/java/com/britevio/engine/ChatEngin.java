/*
 * Contract for fetching a chat message list and for a chat request that returns only an error
 * status.
 */
package com.britevio.engine;

import com.britevio.bean.ChatMsgEntity;
import com.britevio.bean.ErrBean;

import java.util.List;
import java.util.Map;

public interface ChatEngin {
    List<ChatMsgEntity> getChatMsgInfors(String URL, Map<String, String> mapInfo);

    ErrBean getChatMsgEntity(String URL, Map<String, String> mapInfo);
}
