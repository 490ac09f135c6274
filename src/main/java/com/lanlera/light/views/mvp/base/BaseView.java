package com.lanlera.light.views.mvp.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlera.light.views.mvp.presenter.BasePresenter;

/**
 * Base view for Fragments or Activities United By Presenter.
 */
public interface BaseView {

    /**
     * Create view using Inflater and ViewGroup.
     *
     * @param inflater Inflater for creating view from layout xml.
     * @param group    Containing view group.
     * @return Created view.
     */
    View createView(LayoutInflater inflater, ViewGroup group);

    /**
     * Called when fragment or activity is attached to presenter.
     *
     * @param presenter Presenter to communicate with.
     */
    void attach(BasePresenter presenter, Context context);

    /**
     * Show info message.
     *
     * @param message Message to be shown.
     */
    void showMessage(String message);

    /**
     * Show/Hide global loader.
     *
     * @param show loader visibility flag.
     */
    void showLoading(boolean show);

    /**
     * init all UI views needed when view is created
     */
    void initViews();

    Toolbar getToolbar();

}
