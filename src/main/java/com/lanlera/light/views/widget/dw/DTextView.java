/*
 * A text view that shows up to four compound drawables, one per side, all sized alike. The XML
 * constructors pass the attributes to loadAttributes, which reads ToolDw sizes and drawables and
 * calls applyDrawables to bound and install them. setDrawable later replaces one side from a
 * resource id, and its four-argument form first changes the shared size.
 */
package com.lanlera.light.views.widget.dw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.lanlera.light.R;
import com.lanlera.light.views.widget.font.CTextView;

public class DTextView extends CTextView implements DrawableWidget {

    /**
     * Kept per side so replacing one side can pass the other three back unchanged; any may be
     * null.
     */
    private Drawable leftDrawable, topDrawable, rightDrawable, bottomDrawable;

    /**
     * Pixel size shared by every side; 0 after the context-only constructor until the
     * four-argument setDrawable sets it.
     */
    private int drawWidth, drawHeight, drawSize;

    public DTextView(Context context) {
        super(context);
    }

    public DTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public DTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    @Override
    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ToolDw);
        drawSize = array.getDimensionPixelOffset(R.styleable.ToolDw_dwSize, 0);
        // A positive dwSize is used for both width and height, e.g. dwSize 36px gives 36×36;
        // otherwise dwWidth and dwHeight apply, each falling back to 24 raw pixels.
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
     * Bounds are set first since setCompoundDrawables draws each drawable at its own bounds; null
     * sides are left out and their slot stays empty.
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
     * Loads the resource, bounds it at the current shared size, then re-installs all four sides,
     * leaving the others with the bounds they already had. A null pos throws NullPointerException
     * at the switch.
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
     * The size is kept in the shared fields, so later setDrawable and applyDrawables calls also
     * use it for every side.
     */
    @Override
    public void setDrawable(DPos pos, int resId, int drawWidth, int drawHeight) {
        this.drawWidth = drawWidth;
        this.drawHeight = drawHeight;
        setDrawable(pos, resId);
    }
}
