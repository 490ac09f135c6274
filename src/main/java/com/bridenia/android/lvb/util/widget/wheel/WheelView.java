/*
 * Turns a NumberPicker into an index-based wheel: setViewAdapter loads an adapter's texts as
 * displayed values over the range 0 to count minus one, and user scrolls reach each added
 * OnWheelChangedListener in the order added.
 */
package com.bridenia.android.lvb.util.widget.wheel;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.bridenia.android.lvb.util.widget.wheel.adapter.BaseWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器，基于系统的NumberPicker，每项显示数据源的文字
 */
public class WheelView extends NumberPicker implements NumberPicker.OnValueChangeListener {

    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocks focus to the picker's inner text field, so the wheel is scrolled, not typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(this);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * An empty adapter leaves one blank item, since the picker always shows one.
     */
    public void setViewAdapter(BaseWheelTextAdapter adapter) {
        String[] texts = adapter.getItemTexts();
        if (texts.length == 0) {
            texts = new String[]{""};
        }
        // Clears the old texts first so the picker never indexes the previous, possibly shorter
        // array while the new range is set.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        // setTextColor exists only from API 29, so older devices keep the default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(getResources().getColor(adapter.getTextColor()));
        }
    }

    public void setCurrentItem(int index) {
        // With wrapping off, NumberPicker clamps the index to the range and does not call the
        // value listener, so changing listeners hear only user scrolls.
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldVal, newVal);
        }
    }
}
