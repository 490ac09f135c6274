package com.lanlera.light.views.mvp.list;

/**
 * A simple list of items with typed items.<br>
 * Support for simple paging.
 */

public class PagedDataList<DataItem> extends DataList<DataItem> {

    /**
     * Current actual page in a paging system.
     */
    protected int page;

    /**
     * Increases actual page for paging system by 1.
     */
    public void nextPage() {
        this.page++;
    }

    /**
     * Resets paging system, sets actual page to 1 and removes all items from the list.
     */
    public void resetPaging() {
        clear();
        page = 1;
    }
}
