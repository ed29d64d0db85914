/*
 * Three hooks a host implements: load new data, load more data, and show or hide a button view.
 */
package com.garnovo.flparent.study.callBack;

public interface MessageCallBack {

    public void getNewData();
    public void getMoreData();
    public void showButtonView(boolean isShow);
}
