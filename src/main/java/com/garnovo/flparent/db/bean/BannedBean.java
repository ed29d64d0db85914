/*
 * Plain data holder for one group's banned entry: a group id string plus two long values that
 * start at 0 until set, exposed through get/set pairs that apply no checks.
 */
package com.garnovo.flparent.db.bean;

/**
 * <p>Title:bb_home的禁言名单bean <／p>
 */
public class BannedBean {
	private String GroupId;
	private long bened_item = 0L;
	private long bened_date_item = 0L;
	public String getGroupId() {
		return GroupId;
	}
	public void setGroupId(String groupId) {
		GroupId = groupId;
	}
	public long getBenedItem() {
		return bened_item;
	}
	public void setBenedItem(long bened_item) {
		this.bened_item = bened_item;
	}
	public long getBenedDateItem() {
		return bened_date_item;
	}
	public void setBenedDateItem(long bened_date_item) {
		this.bened_date_item = bened_date_item;
	}
	
	
}
