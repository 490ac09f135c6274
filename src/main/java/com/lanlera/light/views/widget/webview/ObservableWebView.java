/*
 * WebView that passes each scroll change to one optional listener, after the WebView's own
 * handling.
 */
package com.lanlera.light.views.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 让用户能够监听到WebView的滚动(重写onScrollChanged)
 */
public class ObservableWebView extends WebView {

    /**
     * Holds a single listener. Setting a new one replaces the old, and null stops forwarding.
     */
    private OnScrollChangedCallback scrollCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Base handling runs before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.scrollCallback = onScrollChangedCallback;
    }

    public static interface OnScrollChangedCallback {
        /**
         * Gives the new horizontal and vertical scroll origin, then the previous pair, as passed
         * by View.onScrollChanged.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

}
