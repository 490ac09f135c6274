/*
 * An edit field that shows up to four compound drawables, one per side, at one shared width and
 * height. The XML constructors read the ToolDw attributes in loadAttributes, which ends by calling
 * applyDrawables to set bounds and install all sides. setDrawable later replaces one side from a
 * resource id, optionally changing the shared size first.
 */
package com.lanlera.light.views.widget.dw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.lanlera.light.R;
import com.lanlera.light.views.widget.font.CEditView;

public class DEditView extends CEditView implements DrawableWidget {

    /**
     * Side drawables kept so that replacing one side can re-install the other three; each may be
     * null when its attribute is absent.
     */
    private Drawable leftDrawable, topDrawable, rightDrawable, bottomDrawable;

    /**
     * Pixel size shared by all sides. These stay 0 with the context-only constructor until the
     * four-argument setDrawable assigns them.
     */
    private int drawWidth, drawHeight, drawSize;

    public DEditView(Context context) {
        super(context);
    }

    public DEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public DEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    @Override
    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ToolDw);
        drawSize = array.getDimensionPixelOffset(R.styleable.ToolDw_dwSize, 0);
        // dwSize above 0 sets both dimensions at once, e.g. dwSize 32px gives 32×32. Otherwise
        // width and height are read separately, with 24 used as raw pixels when unset.
        if (drawSize <= 0) {
            drawWidth = array.getDimensionPixelOffset(R.styleable.ToolDw_dwWidth, 24);
            drawHeight = array.getDimensionPixelOffset(R.styleable.ToolDw_dwHeight, 24);
        } else {
            drawWidth = drawSize;
            drawHeight = drawSize;
        }
        leftDrawable = array.getDrawable(R.styleable.ToolDw_dwLeft);
        topDrawable = array.getDrawable(R.styleable.ToolDw_dwTop);
        rightDrawable = array.getDrawable(R.styleable.ToolDw_dwRight);
        bottomDrawable = array.getDrawable(R.styleable.ToolDw_dwBottom);
        array.recycle();
        applyDrawables();
    }

    /**
     * setCompoundDrawables uses each drawable's own bounds, so bounds are set here first; without
     * them a drawable would have empty bounds.
     */
    @Override
    public void applyDrawables() {
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, drawWidth, drawHeight);
        }
        if (topDrawable != null) {
            topDrawable.setBounds(0, 0, drawWidth, drawHeight);
        }
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, drawWidth, drawHeight);
        }
        if (bottomDrawable != null) {
            bottomDrawable.setBounds(0, 0, drawWidth, drawHeight);
        }
        setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    /**
     * Fetches the resource, bounds it at the current shared size, and re-installs all four sides.
     * Sides set earlier keep the bounds they had; a null pos throws NullPointerException at the
     * switch.
     */
    @Override
    public void setDrawable(DPos pos, int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        switch (pos) {
            case LEFT:
                leftDrawable = drawable;
                leftDrawable.setBounds(0, 0, drawWidth, drawHeight);
                break;
            case TOP:
                topDrawable = drawable;
                topDrawable.setBounds(0, 0, drawWidth, drawHeight);
                break;
            case RIGHT:
                rightDrawable = drawable;
                rightDrawable.setBounds(0, 0, drawWidth, drawHeight);
                break;
            case BOTTOM:
                bottomDrawable = drawable;
                bottomDrawable.setBounds(0, 0, drawWidth, drawHeight);
                break;
        }
        setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    /**
     * Writes the size into the shared fields before delegating, so it persists for later
     * setDrawable and applyDrawables calls on any side.
     */
    @Override
    public void setDrawable(DPos pos, int resId, int drawWidth, int drawHeight) {
        this.drawWidth = drawWidth;
        this.drawHeight = drawHeight;
        setDrawable(pos, resId);
    }
}
