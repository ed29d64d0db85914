package com.garnovo.flparent.personal_center.activity.fragment;

/**
 * 我的收藏：新闻资讯
 */
public class CollectedNewsFragment extends CollectedBaseFragment {

	/**
	 * Supplies collection type 0 (news) for the base fragment's request.
	 */
	@Override
	protected int getCollectType() {
		return 0;
	}
}
