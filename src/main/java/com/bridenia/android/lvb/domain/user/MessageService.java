package com.bridenia.android.lvb.domain.user;

import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.model.MessageItem;

import java.util.List;

/**
 * 消息Service
 **/
public interface MessageService {

    /**
     * 消息列表
     */
    void listMessages(String userId, ResultCallback<List<MessageItem>> callback);
}
