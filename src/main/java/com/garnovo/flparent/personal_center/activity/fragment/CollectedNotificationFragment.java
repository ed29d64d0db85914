package com.garnovo.flparent.personal_center.activity.fragment;

/**
 * 我的收藏：通知
 */
public class CollectedNotificationFragment extends CollectedBaseFragment {

	/**
	 * Supplies collection type 1 (notices); the base sends it as Type.
	 */
	@Override
	protected int getCollectType() {
		return 1;
	}
}
