package com.lanlera.light.views.mvp;

import android.view.View;

import com.lanlera.light.tool.collection.CollectionUtils;
import com.lanlera.light.views.mvp.presenter.BasePresenter;

/**
 * Utility class for binding clicks on views to presenter.
 */
public class ClickBinder {
    private static ClickBinder instance;

    public static ClickBinder getInstance() {
        if (instance == null)
            instance = new ClickBinder();
        return instance;
    }

    /**
     * View.OnClickListener is set on views to trigger onclick methods in Presenter.
     *
     * @param presenter Presenter that can deal with onclick method.
     * @param views     Views that should have the onclick listener.
     */
    public void bindPresenterClicks(BasePresenter presenter, View... views) {
        if (presenter instanceof View.OnClickListener)
            setClickListeners((View.OnClickListener) presenter, views);
    }

    /**
     * View.OnClickListener is set on views.
     *
     * @param clickListener Listener which triggers onclick.
     * @param views         Views that should have the onclick listener.
     */
    public void setClickListeners(View.OnClickListener clickListener, View... views) {
        if (!CollectionUtils.isArrayEmpty(views))
            for (View view : views)
                if (view != null)
                    view.setOnClickListener(clickListener);
    }
}
