/*
 * Base for popups whose content is inflated from a subclass layout id, sized full width by content
 * height, with a transparent background and outside touches enabled. Subclasses supply getLayoutId
 * and may override onInit. getView and its typed wrappers find views in the content and memoize
 * them by id.
 */
package com.lanlera.light.views.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;

public abstract class BasePopup extends PopupWindow {

    protected Context context;

    private View contentView;

    private HashMap<Integer, View> viewCache;

    /**
     * getLayoutId and onInit run here, before the subclass's field initializers and constructor
     * body, so they must not rely on subclass fields.
     */
    public BasePopup(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(getLayoutId(), null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        onInit();
    }

    protected void onInit() {

    }

    public View getView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // Only found views are cached, so a missing id returns null and is searched again next
        // time.
        View view = viewCache.get(resId);
        if (view == null) {
            view = findView(resId);
            if (view != null) {
                viewCache.put(resId, view);
            }
        }
        return view;
    }

    /**
     * Throws ClassCastException when the id names another view type.
     */
    public TextView getTextView(int resId) {
        return (TextView) getView(resId);
    }

    public EditText getEditText(int resId) {
        return (EditText) getView(resId);
    }

    public ImageView getImageView(int resId) {
        return (ImageView) getView(resId);
    }

    private View findView(int resId) {
        return contentView.findViewById(resId);
    }

    public abstract int getLayoutId();
}
