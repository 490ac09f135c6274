/*
 * Receives the wheel and its old and new selected indices after each user change.
 */
package com.bridenia.android.lvb.util.widget.wheel;

/**
 * 滚轮选中项变化的监听
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
