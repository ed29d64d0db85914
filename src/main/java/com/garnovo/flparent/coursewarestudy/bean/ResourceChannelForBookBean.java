/*
 * Pairs a BookBean with a list of ChannelBean entries and implements Serializable. A populated
 * instance serializes only if both referenced types are serializable too.
 */
package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 查询资源栏目
 */
public class ResourceChannelForBookBean implements Serializable {

    private BookBean bookBean;
    private List<ChannelBean> Channels;

    public BookBean getBookBean() {
        return bookBean;
    }

    public void setBookBean(BookBean bookBean) {
        this.bookBean = bookBean;
    }

    public List<ChannelBean> getChannels() {
        return Channels;
    }

    public void setChannels(List<ChannelBean> channels) {
        Channels = channels;
    }
}
