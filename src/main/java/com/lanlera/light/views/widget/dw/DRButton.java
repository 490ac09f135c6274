/*
 * A radio button that shows up to four compound drawables, one per side, at one shared width and
 * height. When built from XML, loadAttributes reads the ToolDw attributes and calls applyDrawables
 * to bound and install the drawables. setDrawable then replaces a single side from a resource id,
 * with an overload that changes the shared size first.
 */
package com.lanlera.light.views.widget.dw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lanlera.light.R;

public class DRButton extends RadioButton implements DrawableWidget {

    /**
     * Remembered per side so that one side can be swapped while the others are re-applied as is;
     * null when not set.
     */
    private Drawable leftDrawable, topDrawable, rightDrawable, bottomDrawable;

    /**
     * Shared size in pixels. With the context-only constructor, loadAttributes never runs and both
     * stay 0 until the four-argument setDrawable changes them.
     */
    private int drawWidth, drawHeight, drawSize;

    public DRButton(Context context) {
        super(context);
    }

    public DRButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public DRButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    @Override
    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ToolDw);
        drawSize = array.getDimensionPixelOffset(R.styleable.ToolDw_dwSize, 0);
        // dwSize overrides dwWidth and dwHeight when positive, e.g. dwSize 40px gives 40×40. The
        // 24 fallback is taken as pixels, not density units.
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
     * Bounds come before setCompoundDrawables because that call draws each drawable within its own
     * bounds; null sides are skipped and leave that slot empty.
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
     * Loads the resource, bounds it at the current shared size, and re-installs every side. The
     * other sides keep their previous bounds; a null pos throws NullPointerException at the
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
     * The size lands in the shared fields, so it carries over to later setDrawable calls and to
     * applyDrawables for all sides.
     */
    @Override
    public void setDrawable(DPos pos, int resId, int drawWidth, int drawHeight) {
        this.drawWidth = drawWidth;
        this.drawHeight = drawHeight;
        setDrawable(pos, resId);
    }
}
