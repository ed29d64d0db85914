package com.garnovo.flparent.jgim.entity;

/**
 * Public interface for update selected file state
 */
public interface UpdateSelectedStateListener {

    /**
     * 添加文件，需要校验大小
     * @param cacheID
     * @param size
     * @param type
     */
    void onSelected(String cacheID, long size, FileType type);

    /**
     * 取消选中的文件
     * @param cacheID
     * @param size
     * @param type
     */
    void onUnselected(String cacheID, long size, FileType type);
}
