/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by Maven Central): only the members this app calls. */
package com.chad.library.adapter.base.entity;

/**
 * A list item that tells BaseMultiItemQuickAdapter which of its registered view types it uses.
 */
public interface MultiItemEntity {
    int getItemType();
}
