/*
 * Shows loan application records in a vertical list through RecordAdapter, using the shared
 * user_lst layout and list id that MessageListFragment also uses. The presenter calls
 * showEmptyMessage to toggle the empty-state panel and set its text.
 */
package com.bridenia.android.lvb.mvp.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlera.light.views.mvp.base.BaseListFragment;
import com.lanlera.light.views.widget.list.LoadMoreFooterAdapter;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.model.LoanApply;
import com.bridenia.android.lvb.mvp.presenter.listadapter.RecordAdapter;

import java.util.List;

public class LoanRecordFragment extends BaseListFragment<LoanApply> {

    @Override
    public LoadMoreFooterAdapter<LoanApply> createAdapter(List<LoanApply> models) {
        return new RecordAdapter(models);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public int getListViewId() {
        return R.id.lst;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_lst;
    }

    @Override
    protected String getToolbarTitle() {
        return "借款记录";
    }

    public void showEmptyMessage(boolean visible, String message) {
        // The message text is set even when the panel is hidden, so the last text stays in place
        // for the next time the panel is shown.
        findViewCached(R.id.lyt_empty).setVisibility(visible ? View.VISIBLE : View.GONE);
        findTextView(R.id.tv_msg).setText(message);
    }
}
