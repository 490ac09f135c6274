/*
 * Supplies a wheel's item texts by index; subclasses give the count and each text, and WheelView
 * reads them all at once through getItemTexts.
 */
package com.bridenia.android.lvb.util.widget.wheel.adapter;

import android.content.Context;

/**
 * 滚轮的文字数据源
 */
public abstract class BaseWheelTextAdapter {

    protected Context context;

    public BaseWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    public abstract int getItemCount();

    /**
     * 文字颜色的资源id
     */
    public int getTextColor() {
        // A color resource id, not a color value; WheelView resolves it, and only on API 29 and
        // later.
        return android.R.color.black;
    }

    /**
     * All item texts in order; a null text shows as empty.
     */
    public String[] getItemTexts() {
        String[] texts = new String[getItemCount()];
        for (int i = 0; i < texts.length; i++) {
            CharSequence text = getItemText(i);
            texts[i] = text == null ? "" : text.toString();
        }
        return texts;
    }
}
