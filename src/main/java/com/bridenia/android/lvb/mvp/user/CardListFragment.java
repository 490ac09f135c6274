/*
 * Lists the user's bank cards in a vertical RecyclerView whose adapter and layout manager are
 * built by the hooks that BaseListFragment calls. The list view is found by getListViewId, an add
 * button is wired to the presenter, and the presenter switches the empty placeholder through
 * showEmpty.
 */
package com.bridenia.android.lvb.mvp.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlera.light.views.mvp.ClickBinder;
import com.lanlera.light.views.mvp.base.BaseListFragment;
import com.lanlera.light.views.widget.list.LoadMoreFooterAdapter;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.model.BankCard;
import com.bridenia.android.lvb.mvp.presenter.picker.BankCardAdapter;

import java.util.List;

public class CardListFragment  extends BaseListFragment<BankCard> {
    @Override
    public int getLayoutId() {
        return R.layout.user_cards;
    }

    @Override
    protected String getToolbarTitle() {
        return "我的银行卡";
    }

    @Override
    public void initViews() {
        // The base list setup runs first, and the add button is bound afterwards.
        super.initViews();
        ClickBinder.getInstance().bindPresenterClicks(presenter, findViewCached(R.id.btn_add));
    }

    @Override
    public LoadMoreFooterAdapter<BankCard> createAdapter(List<BankCard> models) {
        return new BankCardAdapter(models);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public int getListViewId() {
        return R.id.lst_cards;
    }

    public void showEmpty(boolean visible) {
       // GONE removes the empty layout from measurement entirely, so when no placeholder is needed
       // it takes up no space next to the list.
       findViewCached(R.id.lyt_empty).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
