/*
 * Contract shared by the dw widgets: read side drawables from attributes, bound and apply them,
 * and replace one side.
 */
package com.lanlera.light.views.widget.dw;

import android.content.Context;
import android.util.AttributeSet;

public interface DrawableWidget {

    void loadAttributes(Context context, AttributeSet attrs);

    void applyDrawables();

    void setDrawable(DPos pos, int resId);

    void setDrawable(DPos pos, int resId, int drawWidth, int drawHeight);
}
