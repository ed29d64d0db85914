/*
 * Plain state for one label in the collection tab row: name and position are fixed at
 * construction, and only the checked flag can change afterwards.
 */
package com.garnovo.flparent.personal_center.bean;

/**
 * 我的收藏顶部标签：位置、名称、是否选中
 */
public class CollectLableBean {

	private int position;
	private String name;
	private boolean cheacked;

	public CollectLableBean(int position, String name, boolean cheacked) {
		this.position = position;
		this.name = name;
		this.cheacked = cheacked;
	}

	public String getName() {
		return name;
	}

	public boolean isCheacked() {
		return cheacked;
	}

	public void setCheacked(boolean cheacked) {
		this.cheacked = cheacked;
	}
}
