/*
 * Finds which attached child of a RecyclerView straddles the parent's horizontal or vertical
 * centre line, to help the list behave like a pager. The finder and position methods scan children
 * in attachment order and stop at the first match. The isCenter checks compare screen coordinates
 * of parent and child from getLocationOnScreen, so edges and centre are measured in the same
 * space.
 */
package com.lanlera.light.views.widget.viewpager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 检查RecyclerView的Child item的位置（主要用来辅助达到ViewPager的效果）
 */
public class ViewPagerHelper {

    /**
     * Returns null when there are no children or when no child covers the centre line.
     */
    public static View findCenterViewX(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; ++i) {
                View child = recyclerView.getChildAt(i);
                if (isCenterX(recyclerView, child)) {
                    return child;
                }
            }
        }
        return null;
    }

    // 没有位于中心的child时返回childCount
    public static int getCenterPositionX(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; ++i) {
                View child = recyclerView.getChildAt(i);
                if (isCenterX(recyclerView, child)) {
                    // Returns the adapter position, not the child index. After scrolling, index 0
                    // may hold adapter item 5.
                    return recyclerView.getChildAdapterPosition(child);
                }
            }
        }
        return childCount;
    }

    public static View findCenterViewY(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; ++i) {
                View child = recyclerView.getChildAt(i);
                if (isCenterY(recyclerView, child)) {
                    return child;
                }
            }
        }
        return null;
    }

    // 没有位于中心的child时返回childCount
    public static int getCenterPositionY(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; ++i) {
                View child = recyclerView.getChildAt(i);
                if (isCenterY(recyclerView, child)) {
                    return recyclerView.getChildAdapterPosition(child);
                }
            }
        }
        return childCount;
    }

    // view在屏幕上的水平范围是否包含parent的水平中心线
    public static boolean isCenterX(RecyclerView parent, View view) {
        boolean result = false;
        int childCount = parent.getChildCount();
        int[] parentLocation = new int[2];
        int[] childLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        // Example: parent at screen x 100 with width 600 gives centreX 400. A child at x 350 with
        // width 300 spans 350 to 650 and matches. Both bounds are inclusive, so two touching
        // children can both match; the finders return the earlier one.
        int centerX = parentLocation[0] + parent.getWidth() / 2;
        // With no children the result is false without measuring the view.
        if (childCount > 0) {
            view.getLocationOnScreen(childLocation);
            result = (childLocation[0] <= centerX) && ((childLocation[0] + view.getWidth()) >= centerX);
        }
        return result;
    }

    // view在屏幕上的垂直范围是否包含parent的垂直中心线
    public static boolean isCenterY(RecyclerView parent, View view) {
        boolean result = false;
        int childCount = parent.getChildCount();
        int[] parentLocation = new int[2];
        int[] childLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        // Same rule vertically. A parent at y 0 with height 1000 puts the centre at 500, matched
        // by a child spanning 400 to 600.
        int centerY = parentLocation[1] + parent.getHeight() / 2;
        if (childCount > 0) {
            view.getLocationOnScreen(childLocation);
            result = (childLocation[1] <= centerY) && ((childLocation[1] + view.getHeight()) >= centerY);
        }
        return result;
    }
}
