package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

/**
 * 资源频道目录: the channel list read from the channel JSON the resource screens are started with.
 */
public class ChannelBean implements Serializable {

    /**
     * This is null when the reply has no catalog, so readers check it before use.
     */
    private List<Channel> catalog;

    public List<Channel> getCatalog() {
        return catalog;
    }

    public void setCatalog(List<Channel> catalog) {
        this.catalog = catalog;
    }

    /**
     * One channel. isSelect marks the highlighted row; listChannelDetailCache and currentPage keep the rows
     * and page already loaded for it, so switching back shows them without a request.
     */
    public static class Channel implements Serializable {

        private int type;
        private String title;
        private boolean isSelect;
        /**
         * currentPage stays 0 until a page is loaded for this channel.
         */
        private int currentPage;
        /**
         * The cache starts as an empty list, so rows can be added at once. The setter may still
         * replace it with null.
         */
        private List<ResourceChannelIntroBean.ResourceIntroBean> listChannelDetailCache = new ArrayList<>();

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public List<ResourceChannelIntroBean.ResourceIntroBean> getListChannelDetailCache() {
            return listChannelDetailCache;
        }

        public void setListChannelDetailCache(List<ResourceChannelIntroBean.ResourceIntroBean> listChannelDetailCache) {
            this.listChannelDetailCache = listChannelDetailCache;
        }

    }

}
