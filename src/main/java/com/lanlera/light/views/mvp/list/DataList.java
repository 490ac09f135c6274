package com.lanlera.light.views.mvp.list;

import com.lanlera.light.tool.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A simple list of items with typed items.<br>
 */
public class DataList<DataItem> {
    /**
     * List of items
     */
    protected List<DataItem> items;

    /**
     * Adds all items at the beginning of the list.
     *
     * @param items items to add ot the beginning
     */
    public void prependAll(Collection<DataItem> items) {
        if (CollectionUtils.areAllNotEmpty(items)) {
            if (!hasItems())
                this.items = new ArrayList<DataItem>();
            this.items.addAll(0, items);
        }
    }

    /**
     * Adds item at the beginning of the list.
     *
     * @param item item to add ot the beginning
     */
    public void prepend(DataItem item) {
        if (item != null) {
            if (items == null)
                items = new ArrayList<DataItem>();
            items.add(0, item);
        }
    }

    /**
     * Adds all items at the end of the list.
     *
     * @param items items to add ot the end
     */
    public void appendAll(Collection<DataItem> items) {
        if (CollectionUtils.areAllNotEmpty(items)) {
            if (!hasItems())
                this.items = new ArrayList<DataItem>();
            this.items.addAll(items);
        }
    }

    /**
     * Adds item ot the end of the list.
     *
     * @param item item to add ot the end
     */
    public void append(DataItem item) {
        if (item != null) {
            if (!hasItems())
                items = new ArrayList<DataItem>();
            items.add(item);
        }
    }

    /**
     * Removes item from the list.
     *
     * @param item item to remove
     */
    public void remove(DataItem item) {
        if (item != null && hasItems())
            items.remove(item);
    }

    /**
     * Removes all items from the list.
     */
    public void clear() {
        if (CollectionUtils.areAllNotEmpty(items))
            items.clear();
    }

    /**
     * Get count of list items.
     *
     * @return size of the list
     */
    public int size() {
        return CollectionUtils.isCollectionEmpty(items) ? 0 : items.size();
    }

    /**
     * Does list contains at least one item?
     *
     * @return 'true' : list contains at least one item<br>'false' : list is empty
     */
    public boolean hasItems() {
        return CollectionUtils.areAllNotEmpty(items);
    }

    /**
     * Returns the items, replacing an empty list with a new one.
     */
    public List<DataItem> getItems() {
        if (CollectionUtils.isCollectionEmpty(items))
            items = new ArrayList<DataItem>();
        return items;
    }

    public void setItems(List<DataItem> items) {
        this.items = items;
    }
}
