/*
 * Keeps one app-wide list of image URI strings in insertion order without duplicates, reached
 * through the lazily created getintis instance.
 */
package com.garnovo.flparent.im.utils;

import java.util.ArrayList;
import java.util.List;

public class ImageCache {
      private static ImageCache cache;
      private List<String> url ;
     public ImageCache(){
         url = new ArrayList<String>();
     }
     public static ImageCache getintis(){
         if(cache!=null){
             return cache;
         }else{
             cache = new ImageCache();
             return cache;
         }
     }
     public void addImage(String uris){
         if(url!=null) {
             // indexOf compares with equals, so a string already present is skipped after a linear
             // scan.
             if (url.indexOf(uris) == -1) {
                 url.add(uris);
             }
         }
     }
     public List<String> getlistImage(){
         return url;
     }


     public void clear(){
         if(url!=null){
             url.clear();
         }
     }

    /**
     * Only drops the static reference; the next getintis builds an empty cache, while holders of
     * the old one keep its list.
     */
    public void clearClass(){
        if(cache!=null){
            cache=null;
        }
    }
}
