/*
 * An edit field that shows a clear icon in the right compound slot only while it has focus and
 * holds text, and empties the text when a touch is released over that icon. The parent constructor
 * has already placed the attribute drawables, so setupListeners can reuse a dwRight drawable as
 * the icon before hiding it. Focus and text listeners then toggle the icon through
 * setClearIconVisible, gated on the focused flag.
 */
package com.lanlera.light.views.widget.dw;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanlera.light.R;
import com.lanlera.light.tool.ui.ScreenUtils;

public class DClearEditView extends DEditView {

    private Drawable clearIcon;

    /**
     * Mirrors the last focus change, so text edits only show the icon while the field is focused.
     */
    private boolean focused;

    public DClearEditView(Context context) {
        this(context, null);
    }

    public DClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public DClearEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListeners();
    }

    private void setupListeners() {
        Drawable[] cs = getCompoundDrawables();
        clearIcon = cs[2];
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_clear);
        }
        // The icon is squared to the text size plus 2 px, e.g. 42.0 px text gives 44×44, replacing
        // the size the parent gave a dwRight drawable.
        clearIcon.setBounds(0, 0, (int) getTextSize() + 2, (int) getTextSize() + 2);

        setCompoundDrawablePadding(ScreenUtils.dp2px(8.0F));

        setClearIconVisible(false);

        // Calling setOnFocusChangeListener again from outside replaces this listener and stops the
        // icon from following focus.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focused = hasFocus;
                if (focused) {
                    setClearIconVisible(getText().length() > 0);
                } else {
                    setClearIconVisible(false);
                }
            }
        });

        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count,
                                      int after) {
                if (focused) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawable = getCompoundDrawables()[2];
            // Slot 2 is null while the icon is hidden, so releases in that area do nothing then.
            if (drawable != null) {
                // release inside the right drawable's area clears the text
                boolean touchedIcon = (event.getX() > getWidth() - getTotalPaddingRight())
                        && (event.getX() < getWidth() - getPaddingRight());
                // totalPaddingRight adds the padding, icon width and drawable padding; e.g. width
                // 500, paddingRight 20, a 44 px icon and an 8 px gap give a hit range of x in
                // (428, 480).
                if (touchedIcon) {
                    // Clearing fires onTextChanged with empty text, which hides the icon while
                    // focused.
                    setText("");
                }
            }
        }
        // The event still reaches the parent, so cursor and focus handling go on as usual.
        return super.onTouchEvent(event);
    }

    /**
     * The icon object stays in clearIcon when hidden; only the right slot is nulled, and the other
     * three sides are passed back as they are.
     */
    public void setClearIconVisible(boolean visible) {
        Drawable icon = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], icon,
                getCompoundDrawables()[3]);
    }
}
