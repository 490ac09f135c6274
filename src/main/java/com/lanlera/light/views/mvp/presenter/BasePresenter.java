/*
 * Contract for presenters: lifecycle hooks plus the class of their view.
 */
package com.lanlera.light.views.mvp.presenter;

public interface BasePresenter<V> {

    void onViewCreated();

    void onViewDestroyed();

    Class<V> getViewClass();
}
