/*
 * Maps a relation code to the display name for a family member. Codes 0 to 5 give specific
 * relatives, while 6 and any unlisted code keep the default "亲属".
 */
package com.garnovo.flparent.jgim.utils;

public class RelationUtils {

    public static String getReationNameByCode(int relation) {
        String name = "亲属";
        switch (relation) {
            case 0://母亲
                name = "妈妈";
                break;
            case 1://父亲
                name = "爸爸";
                break;
            case 2://祖父
                name = "爷爷";
                break;
            case 3://祖母
                name = "奶奶";
                break;
            case 4://外祖父
                name = "姥爷";
                break;
            case 5://外祖母
                name = "姥姥";
                break;
            case 6://亲属
                name = "亲属";
                break;

        }
        return name;
    }
}
