/*
 * Receives row events from MessageAndOAAdapter, which calls onItemClick on every row tap and
 * onItemClickDelete from the delete view; onItemSetClick is not called there.
 */
package com.garnovo.flparent.study.callBack;

import com.garnovo.flparent.study.bean.MessageOABean;

public interface OnMessageItemClickListener {
    void onItemClick(MessageOABean bean);
    void onItemClickDelete(MessageOABean bean);
    void onItemSetClick(MessageOABean bean);
}
