/*
 * One-method callback that is handed an item's int position.
 */
package com.garnovo.flparent.contacts.bean;

public interface RecycleItemsClickListener {
    public void onItemClick(int position);
}
