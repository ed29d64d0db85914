package com.garnovo.flparent.study.callBack;

/**
 * Receives a click on the two-level main menu as a first-level and a second-level position.
 */
public interface MainMenuOnItemClickListener{
    /**
     * 回调事件
     * @param firstMenuPostion 一级菜单的位置
     * @param secondMenuPostion 二级菜单的位置
     */
    public void onMainMenuItemClick(int firstMenuPostion,int secondMenuPostion);
}
