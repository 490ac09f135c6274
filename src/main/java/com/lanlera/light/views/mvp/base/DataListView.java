package com.lanlera.light.views.mvp.base;

import java.util.List;

/**
 * Base view for data list containing typed items.
 */
public interface DataListView<DataItem> {

    /**
     * Populate list view with provided items.
     *
     * @param items Items to be shown in list.
     */
    void showItems(List<DataItem> items);

    /**
     * Finish load more action.
     */
    void finishLoadMore(boolean hasNext);
}
