/*
 * Presenter base that ties a BaseView type to the fragment lifecycle. onCreate builds the view
 * from getViewClass and attaches this presenter and the context, and onCreateView takes its root
 * from that view. onViewCreated installs the view's toolbar as the support action bar and then
 * calls the no-argument onViewCreated hook. onDestroyView is followed by onViewDestroyed. Options
 * menus come from getMenuRes, and item clicks are passed to onMenuItemClick.
 */
package com.lanlera.light.views.mvp.presenter.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lanlera.light.R;
import com.lanlera.light.views.mvp.base.BaseView;
import com.lanlera.light.views.mvp.presenter.BasePresenter;

/**
 * view 和presenter的间隔类
 */
public abstract class MvpFragment<V extends BaseView> extends BaseFragment implements BasePresenter {
    //log tag
    private static final String TAG = "FragmentPresenter";

    /**
     * Made from getViewClass; because the field shares its name with the View parameter of
     * onViewCreated, that method reaches it as this.view.
     */
    protected V view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);

        try {
            // getViewClass must name a class with an accessible no-argument constructor; if it
            // fails the message is logged and view keeps its earlier value, null on first
            // creation.
            view = getViewClass().newInstance();
            view.attach(this, getContext());
        } catch (java.lang.InstantiationException ex) {
            Log.d(TAG, ex.getMessage());
        } catch (IllegalAccessException ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The value from super is not used; the returned root comes from the view object.
        super.onCreateView(inflater, container, savedInstanceState);

        // The view builds its own layout and runs its initViews once the root view exists.
        View rootView = view.createView(inflater, container);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs only when the view provides a toolbar, and the host must be an AppCompatActivity
        // for the casts; displayHomeAsUp decides whether the up button is shown.
        if (this.view.getToolbar() != null) {
            this.view.getToolbar().setNavigationIcon(R.mipmap.ic_back);
            ((AppCompatActivity) getActivity()).setSupportActionBar(this.view.getToolbar());
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUp());
        }

        // onViewCreated runs after the view hierarchy and any toolbar are in place.
        onViewCreated();
    }

    /**
     * view对象为空时重新创建,防止view对象无法正常响应
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (view == null) {
            try {
                view = getViewClass().newInstance();
            } catch (java.lang.InstantiationException ex) {
                Log.d(TAG, ex.getMessage());
            } catch (IllegalAccessException ex) {
                Log.d(TAG, ex.getMessage());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // onViewDestroyed runs after super.onDestroyView, once the view is being torn down.
        onViewDestroyed();
    }

    /**
     * toolbar 是否显示返回键按钮
     * 默认为true
     *
     * @return 是否显示返回键
     */
    protected boolean displayHomeAsUp() {
        return true;
    }

    /**
     * 获取子类的view对象类型
     *
     * @return view对象
     */
    @Override
    public abstract Class<V> getViewClass();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A result of 0 means no menu; a positive id is inflated with the activity's inflater
        // before super runs.
        if (getMenuRes() > 0) {
            getActivity().getMenuInflater().inflate(getMenuRes(), menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item, the toolbar's up button, finishes the activity; any other item is passed
        // by id to onMenuItemClick, and super's result is returned in both cases.
        if (item.getItemId() == android.R.id.home) {
            finishActivity();
        } else {
            onMenuItemClick(item.getItemId());
        }
        return super.onOptionsItemSelected(item);
    }

    protected int getMenuRes() {
        return 0;
    }

    protected void onMenuItemClick(int itemId) {

    }

    @Override
    public void onViewCreated() {
    }

    @Override
    public void onViewDestroyed() {

    }
}
