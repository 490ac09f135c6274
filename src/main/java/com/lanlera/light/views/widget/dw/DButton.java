/*
 * A button that shows up to four compound drawables, one per side, all drawn at one shared width
 * and height. The two XML constructors read sizes and drawables from the ToolDw attributes through
 * loadAttributes, which then calls applyDrawables to give each drawable bounds and hand all four
 * to setCompoundDrawables. After that, setDrawable swaps a single side from a resource id and can
 * change the shared size first.
 */
package com.lanlera.light.views.widget.dw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.lanlera.light.R;
import com.lanlera.light.views.widget.font.CButton;

public class DButton extends CButton implements DrawableWidget {

    /**
     * Per-side drawables are kept here so a later setDrawable can replace one side and re-apply
     * the other three unchanged; any of them may be null.
     */
    private Drawable leftDrawable, topDrawable, rightDrawable, bottomDrawable;

    /**
     * Shared pixel size for every side. The context-only constructor skips loadAttributes, so both
     * stay 0 until the four-argument setDrawable sets them.
     */
    private int drawWidth, drawHeight, drawSize;

    public DButton(Context context) {
        super(context);
    }

    public DButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public DButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    @Override
    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ToolDw);
        drawSize = array.getDimensionPixelOffset(R.styleable.ToolDw_dwSize, 0);
        // A positive dwSize wins for both dimensions, e.g. dwSize 48px gives 48×48 whatever
        // dwWidth and dwHeight say; the fallback 24 is returned as a raw pixel value, not
        // converted.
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
     * Bounds must be set first because setCompoundDrawables draws each drawable at its own bounds,
     * not its intrinsic size; null sides are skipped and stay empty.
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
     * Loads the resource, sizes it at the current shared width and height, and re-applies all four
     * sides. The other sides keep their old bounds, so an earlier size change shows on them only
     * after applyDrawables runs; a null pos throws NullPointerException at the switch.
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
     * The new size stays in the fields, so it also applies to every later setDrawable and to any
     * later applyDrawables call, not just this side.
     */
    @Override
    public void setDrawable(DPos pos, int resId, int drawWidth, int drawHeight) {
        this.drawWidth = drawWidth;
        this.drawHeight = drawHeight;
        setDrawable(pos, resId);
    }

}
