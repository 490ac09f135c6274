/*
 * Base for activities that act as presenters: on creation it builds the view object reflectively
 * from getViewClass and lets it create the content layout. It then wires an optional toolbar and
 * fires onViewCreated. Menu inflation and item clicks go to overridable hooks, with the home
 * button closing the activity by default, and onViewDestroyed runs before the base teardown.
 */
package com.lanlera.light.views.mvp.presenter.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.lanlera.light.R;
import com.lanlera.light.views.mvp.base.BaseView;
import com.lanlera.light.views.mvp.presenter.BasePresenter;

public abstract class ActivityPresenter<V extends BaseView> extends DBaseActivity implements BasePresenter {

    protected V view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first, so fullscreen, stack registration, theme and status bar
        // are applied before the view object exists.
        super.onCreate(savedInstanceState);
        try {
            // The view class needs a public no-argument constructor; on either reflection failure
            // the message is logged and no content view, toolbar or onViewCreated follows.
            view = getViewClass().newInstance();
            view.attach(this, this);
            if (getThemeRes() > 0) {
                setTheme(getThemeRes());
            }
            setContentView(view.createView(getLayoutInflater(), null));
            setupToolbar();
        } catch (InstantiationException e) {
            Log.d("ActivityPresenter", e.getMessage());
        } catch (IllegalAccessException e) {
            Log.d("ActivityPresenter", e.getMessage());
        }
    }

    protected void setupToolbar() {
        // initViews already ran in createView; onViewCreated runs with or without a toolbar.
        if (view.getToolbar() != null) {
            view.getToolbar().setNavigationIcon(R.mipmap.ic_back);
            setSupportActionBar(view.getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
        }
        onViewCreated();
    }

    @Override
    public void onViewCreated() {
    }

    @Override
    public void onDestroy() {
        // Runs before the base teardown, so subclass cleanup happens while the activity is still
        // in ActivityStack and its tracked receivers are still registered.
        this.onViewDestroyed();
        super.onDestroy();
    }

    @Override
    public void onViewDestroyed() {

    }

    @Override
    public abstract Class<V> getViewClass();

    /**
     * 菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuRes() > 0) {
            getMenuInflater().inflate(getMenuRes(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onHomeClicked();
        } else {
            onMenuItemSelected(item.getItemId());
        }
        return super.onOptionsItemSelected(item);
    }

    protected int getMenuRes() {
        return 0;
    }

    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    protected void onMenuItemSelected(int itemId) {

    }

    protected void onHomeClicked() {
        closeSelf();
    }
}
