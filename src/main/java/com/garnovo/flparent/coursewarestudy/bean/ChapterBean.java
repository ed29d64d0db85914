/*
 * Holds a chapter with an id, a name, a selection flag and a list of sub-chapters. Each
 * sub-chapter has its own id, name, selection flag and a parent chapter id. Both levels implement
 * Serializable, so a chapter can be serialized together with its sub-chapters, provided the list
 * implementation is serializable too. Until set, ids are 0, names and the sub-chapter list are
 * null, and flags are false.
 */
package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;
import java.util.List;

public class ChapterBean implements Serializable{
    private int chapterId;
    private String chapterName;
    /**
     * Kept per chapter, separate from the flags on its sub-chapters; nothing here updates one from
     * the other.
     */
    private boolean isSelect;
    private List<LitterChapter> listLitterChapter;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public List<LitterChapter> getListLitterChapter() {
        return listLitterChapter;
    }

    public void setListLitterChapter(List<LitterChapter> listLitterChapter) {
        this.listLitterChapter = listLitterChapter;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public static class LitterChapter implements Serializable {
        private int litterChapterId;
        private String litterChapterName;
        private boolean isSelect;
        /**
         * A plain int set by callers. Nothing here ties it to the chapterId of the ChapterBean
         * whose list holds this entry.
         */
        private int parentChapterId;

        public int getLitterChapterId() {
            return litterChapterId;
        }

        public void setLitterChapterId(int litterChapterId) {
            this.litterChapterId = litterChapterId;
        }

        public String getLitterChapterName() {
            return litterChapterName;
        }

        public void setLitterChapterName(String litterChapterName) {
            this.litterChapterName = litterChapterName;
        }

        public int getParentChapterId() {
            return parentChapterId;
        }

        public void setParentChapterId(int parentChapterId) {
            this.parentChapterId = parentChapterId;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
