/*
 * Loads the message list of the signed-in user through MessageService, with the result delivered
 * to the caller's callback rather than returned.
 */
package com.bridenia.android.lvb.mvp.auth.bank;

import com.lanlera.light.views.mvp.list.DataList;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.model.MessageItem;
import com.bridenia.android.lvb.domain.user.MessageService;
import com.bridenia.android.lvb.domain.user.MessageServiceImpl;
import com.bridenia.android.lvb.domain.user.UserSession;

import java.util.List;

public class MessageListPresenter extends DataList<MessageItem> {

    private MessageService repository = new MessageServiceImpl();

    public void loadMessages(ResultCallback<List<MessageItem>> callback) {
        repository.listMessages(getUserId(), callback);
    }

    /**
     * Read from the UserSession singleton on each call, so a change of login shows in the next
     * load.
     */
    String getUserId() {
        return UserSession.getInstance().getUserId();
    }

}
