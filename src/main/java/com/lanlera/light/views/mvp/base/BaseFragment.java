/*
 * Base view for a presenter-driven screen. It inflates a layout, finds and caches child views,
 * sets an optional toolbar title, and wraps an empty-state footer and a loading dialog. attach
 * must run before createView, because the toolbar title and the loading dialog both read context.
 * createView sets rootView first, since every lookup goes through findViewCached. It then calls
 * the initViews hook before building emptyView and loadingDialog, so subclasses cannot use either
 * of them inside initViews.
 */
package com.lanlera.light.views.mvp.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlera.light.R;
import com.lanlera.light.tool.text.StringUtils;
import com.lanlera.light.tool.ui.ToastUtils;
import com.lanlera.light.views.mvp.presenter.BasePresenter;
import com.lanlera.light.views.widget.common.LoadMoreFooter;
import com.lanlera.light.views.widget.common.LoadingDialog;

import java.util.HashMap;

/**
 * Base fragment for Fragments in an Activity United By Presenter.
 */
public abstract class BaseFragment implements BaseView {
    protected Context context;

    protected BasePresenter presenter;

    protected Toolbar toolbar;

    private View rootView;

    protected LoadMoreFooter emptyView;

    protected LoadingDialog loadingDialog;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup group) {
        rootView = inflater.inflate(getLayoutId(), group, false);

        // A layout without the toolbar id yields null, which skips both the title and the
        // setupToolbar hook.
        toolbar = (Toolbar) findViewCached(getToolbarId());
        if (toolbar != null)
            setToolbarTitle(getToolbarTitle());
        if (toolbar != null)
            setupToolbar();

        initViews();
        emptyView = new LoadMoreFooter(findViewCached(getEmptyViewId()));

        loadingDialog = new LoadingDialog(context);

        return rootView;
    }

    public abstract int getLayoutId();

    protected void setupToolbar() {
        // override if you need add listener to toolbar's back button, etc
    }

    protected int getToolbarId() {
        return R.id.toolbar;
    }

    protected String getToolbarTitle() {
        return context.getString(R.string.app_name);
    }

    /**
     * sets the title to toolbar
     */
    public void setToolbarTitle(String title) {
        // Does nothing unless both the toolbar and a title TextView exist. The toolbar's own title
        // is blanked so that only the custom TextView shows text.
        if (null == toolbar || findViewCached(getToolbarTitleId()) == null)
            return;
        toolbar.setTitle("");
        findTextView(getToolbarTitleId()).setText(title);
    }

    @Override
    public void attach(BasePresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * generic implementation of showMessage with default toast.
     *
     * @param message Message to be shown.
     */
    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            emptyView.show();
        } else {
            emptyView.hide();
        }
    }

    /**
     * Only the hidden case acts, by hiding the footer's progress; passing true changes nothing.
     */
    public void setEmptyVisible(boolean visible) {
        if (!visible) {
            emptyView.hideProgress();
        }
    }

    public void showLoadingDialog(boolean show, String message) {
        if (show) {
            // An empty message keeps whatever text the dialog already had.
            if (StringUtils.isNotEmpty(message)) {
                loadingDialog.setMessage(message);
            }
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    public void toggleLoadingDialog(boolean show) {
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    public int getToolbarTitleId() {
        return R.id.tv_tool_title;
    }

    public int getEmptyViewId() {
        return R.id.include_empty;
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * 获取对应id的View
     *
     * @param id View的id
     * @return 对应id的View
     */
    protected View findViewCached(int id) {
        // The cache map is created on first use. Lookups resolve against rootView, so they need
        // createView to have run. An id that is not found is stored as null, which the null check
        // treats as a miss, so it is searched again on every call.
        if (viewCache == null) {
            viewCache = new HashMap<Integer, View>();
        }
        View v = viewCache.get(id);
        if (v == null) {
            v = findView(id);
            viewCache.put(id, v);
        }
        return v;
    }

    HashMap<Integer, View> viewCache;

    /**
     * The typed helpers cast the cached view, so a view of another type throws ClassCastException.
     */
    protected EditText findEditText(int id) {
        return (EditText) findViewCached(id);
    }

    protected TextView findTextView(int id) {
        return (TextView) findViewCached(id);
    }

    protected ImageView findImageView(int id) {
        return (ImageView) findViewCached(id);
    }

    protected Button findButton(int id) {
        return (Button) findViewCached(id);
    }

    protected CheckBox findCheckBox(int id) {
        return (CheckBox) findViewCached(id);
    }

}
