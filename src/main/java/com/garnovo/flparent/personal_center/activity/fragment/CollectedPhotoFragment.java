package com.garnovo.flparent.personal_center.activity.fragment;

/**
 * 我的收藏：相册
 */
public class CollectedPhotoFragment extends CollectedBaseFragment {

	/**
	 * Supplies type 2, the only type whose rows show an image.
	 */
	@Override
	protected int getCollectType() {
		return 2;
	}
}
