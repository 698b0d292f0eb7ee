/* Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (not served here): the item of a multi-type list. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /**
     * The view type of this item; BaseMultiItemQuickAdapter picks the layout by it.
     */
    int getItemType();
}
