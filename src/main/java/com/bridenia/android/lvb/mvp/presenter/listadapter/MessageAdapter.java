/*
 * Binds each MessageItem to an item_msg row of a load-more list, showing its content and its time
 * formatted as yyyy-MM-dd HH:mm after a received-date label. LoadMoreFooterAdapter supplies the
 * list footer, so this class only gives the row layout and binding.
 */
package com.bridenia.android.lvb.mvp.presenter.listadapter;

import com.lanlera.light.tool.ui.DateUtils;
import com.lanlera.light.views.widget.list.BaseViewHolder;
import com.lanlera.light.views.widget.list.LoadMoreFooterAdapter;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.model.MessageItem;

import java.util.List;

public class MessageAdapter extends LoadMoreFooterAdapter<MessageItem> {

    public MessageAdapter(List<MessageItem> datas) {
        super(datas);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg;
    }

    @Override
    public void bindView(BaseViewHolder holder, MessageItem data) {
        holder.getTextView(R.id.tv_content).setText(data.getContent());
        holder.getTextView(R.id.tv_time)
                .setText(String.format("接收日期：%s",
                        DateUtils.format("yyyy-MM-dd HH:mm", data.getTime())));
    }
}
