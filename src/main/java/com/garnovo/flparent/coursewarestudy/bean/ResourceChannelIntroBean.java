package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一页资源简介 (resource/getMyResource): the rows of one page of a channel.
 */
public class ResourceChannelIntroBean implements Serializable {

    /**
     * Stays null when the reply has no list key, because Gson leaves absent fields unset.
     */
    private List<ResourceIntroBean> list;

    public List<ResourceIntroBean> getList() {
        return list;
    }

    public void setList(List<ResourceIntroBean> list) {
        this.list = list;
    }

    /**
     * One resource. type is the resource type code that picks its viewer; url is kept as sent
     * (a string, or a list for image sets), size is in kb.
     */
    public static class ResourceIntroBean implements Serializable {

        private int id;
        private int type;
        private String title;
        private int isFavorite;
        /**
         * Kept as sent, a string of kb such as "2048" (2 MB), so parse it before doing any
         * arithmetic.
         */
        private String size;
        /**
         * An Object because the reply holds a string or a list. Gson turns it into a String or a
         * List, with maps for object entries, so check with instanceof before casting.
         */
        private Object url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public Object getUrl() {
            return url;
        }

        public void setUrl(Object url) {
            this.url = url;
        }

    }

}
