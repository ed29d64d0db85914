/*
 * Shows the user's own resources grouped by channel, with a channel list on one side and a
 * pull-to-refresh content list that is filled page by page from a network request. The host must
 * call setChannelJsonData, and optionally setOwnType, before onActivityCreated. That callback
 * wires the views, registers on EventBus, parses the channels, selects the first one and requests
 * its first page. Replies come back through getSuccess or getFailur under request code 1. Each
 * reply fills the shown list, and that list is copied into the current channel's cache along with
 * its page counter, so switching back to a channel restores it without a request. A
 * ModifyResourceStatusEvent either drops an item locally or reloads the list from page 0.
 */
package com.garnovo.flparent.coursewarestudy.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseFrament;
import com.garnovo.flparent.activity.bean.NetworkFileBean;
import com.garnovo.flparent.coursewarestudy.activity.ExerciseDetailsActivity;
import com.garnovo.flparent.coursewarestudy.activity.SpecialListActivity;
import com.garnovo.flparent.coursewarestudy.activity.TestPaperStructureActivity;
import com.garnovo.flparent.coursewarestudy.activity.VdeoImageActivity;
import com.garnovo.flparent.coursewarestudy.adapter.ResourceChannelAdapter;
import com.garnovo.flparent.coursewarestudy.adapter.ResourceChannelIntroAdapter;
import com.garnovo.flparent.coursewarestudy.bean.ChannelBean;
import com.garnovo.flparent.coursewarestudy.bean.ResourceChannelIntroBean;
import com.garnovo.flparent.coursewarestudy.bean.ResourceChannelIntroBean.ResourceIntroBean;
import com.garnovo.flparent.coursewarestudy.event.ModifyResourceStatusEvent;
import com.garnovo.flparent.coursewarestudy.response.ChannelBeanResponse;
import com.garnovo.flparent.coursewarestudy.response.ResourceChannelIntroResponse;
import com.garnovo.flparent.study.activity.NotificationFileShowActivity;
import com.garnovo.flparent.utils.NumberUtils;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyResourceFragment extends BaseFrament implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private View rootView;
	private ListView lv_channel;
	private PullToRefreshListView lv_content;
	private ResourceChannelIntroAdapter mResourceChannelIntroAdapter;
	private ResourceChannelAdapter mResourceChannelAdapter;
	/**
	 * Parsed by getChannelDatas; if it is null or has an empty catalog, both lists stay empty and
	 * no request is sent.
	 */
	private String channelJsonData;
	/**
	 * Stays null until the channels parse, and getChannelIntroDatas returns early while it is
	 * null.
	 */
	private ChannelBean.Channel currentChannelBean;
	private List<ChannelBean.Channel> listChannel = new ArrayList<>();
	/**
	 * Shared with the content adapter, so every change here must be followed by
	 * notifyDataSetChanged.
	 */
	private List<ResourceChannelIntroBean.ResourceIntroBean> listShowForIntro = new ArrayList<>();
	private View rl_default_no_data;
	/**
	 * Set by the content list's scroll listener, and channel clicks are ignored while it is true.
	 */
	private boolean contentListViewIsScrolling;
	private Context context;
	/**
	 * Counts the pages already loaded for the current channel; the next request starts at
	 * currentPage * pageSize.
	 */
	private int currentPage = 0;
	private int pageSize = 10;
	private int ownType = 1;

	public void setChannelJsonData(String channelJsonData) {
		this.channelJsonData = channelJsonData;
	}

	public void setOwnType(int ownType) {
		this.ownType = ownType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated only once and then reused whenever the view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_my_resource, null);

			context = getActivity();

		}

		// Detaches the cached root from its old parent, because adding a view that already has a
		// parent to a new container throws.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: the views must exist before listeners and adapters are set, and the
		// adapters must exist before getChannelDatas notifies them.
		initViews();
		initEvents();
		init();
		getChannelDatas();
	}

	@Subscribe
	public void onEventMainThread(ModifyResourceStatusEvent event) {
		if (event != null) {
			// An isFavorite of 0 removes the matching item from the shown list and the channel
			// cache without a request; any other value reloads the current channel from page 0.
			if (event.getIsFavorite() == 0) {
				ResourceIntroBean data = null;
				// The loop has no break, so if two items share an id, the last one matched is the
				// one removed.
				for (ResourceIntroBean bean : listShowForIntro) {
					if (bean.getId() == event.getResourceId()) {
						data = bean;
					}
				}

				if (data != null) {
					listShowForIntro.remove(data);
					currentChannelBean.getListChannelDetailCache().remove(data);
					mResourceChannelIntroAdapter.notifyDataSetChanged();
					// Removing the last item swaps the list for the no-data placeholder.
					if (listShowForIntro.size() == 0) {
						lv_content.setVisibility(View.GONE);
						rl_default_no_data.setVisibility(View.VISIBLE);
					}
				}
			} else {
				currentPage = 0;
				getChannelIntroDatas();
			}
		}
	}

	private void initViews() {
		lv_channel = (ListView) rootView.findViewById(R.id.lv_channel);
		lv_content = (PullToRefreshListView) rootView
				.findViewById(R.id.lv_content);
		rl_default_no_data = rootView.findViewById(R.id.rl_default_no_data);
	}

	private void initEvents() {
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions from the pull-to-refresh list are shifted by one, so position 1 maps
				// to index 0 of listShowForIntro.
				onItemClickChannelIntro(position - 1);
			}
		});
		lv_channel.setOnItemClickListener(this);
		lv_content.setOnRefreshListener(this);
		lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any state other than idle counts as scrolling.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					contentListViewIsScrolling = false;
				} else {
					contentListViewIsScrolling = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		rootView.findViewById(R.id.but_reload).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The reload button retries with currentPage unchanged.
						getChannelIntroDatas();
					}
				});
	}

	// Opens the matching viewer for the resource's type code
	private void onItemClickChannelIntro(int position) {
		ResourceIntroBean introBean = listShowForIntro.get(position);
		int type = introBean.getType();
		// Codes without a case do nothing; the second argument picks the viewer mode or media type
		// passed on.
		switch (type) {
		case 2:
			startVideoImageActivity(introBean, 2);
			break;
		case 6:
			ExerciseDetailsActivity.launch(getActivity(), "" + introBean.getId(), "" + introBean.getType(),"" + introBean.getIsFavorite());
			break;
		case 7:
			TestPaperStructureActivity.launch(getActivity(), introBean.getId(),introBean.getIsFavorite());
			break;
		case 17:
			startFilePreviewActivity(introBean, 1);
			break;
		case 18:
			startFilePreviewActivity(introBean, 5);
			break;
		case 24:
			startVideoImageActivity(introBean, 1);
			break;
		case 25:
			startVideoImageActivity(introBean, 1);
			break;
		case 26:
			startVideoImageActivity(introBean, 1);
			break;
		case 27:
			SpecialListActivity.launch(getActivity(), "" + introBean.getId(), "" + introBean.getType(),"" + introBean.getId());
			break;
		case 30:
			startFilePreviewActivity(introBean, 1);
			break;
		case 37:
			startVideoImageActivity(introBean, 3);
			break;
		}
	}

	private void startVideoImageActivity(ResourceIntroBean introBean, int i) {
		VdeoImageActivity.launch(getActivity(), "" + i, "" + introBean.getId(),
				"" + introBean.getType(), "" + introBean.getId());
	}

	private void startFilePreviewActivity(ResourceIntroBean introBean,
			int fileType) {
		NetworkFileBean bean = new NetworkFileBean();
		// A numeric size is formatted by NumberUtils and given a "kb" suffix; an empty or
		// unparsable size falls back to fixed text.
		String size = introBean.getSize();
		if (!TextUtils.isEmpty(size)) {
			try {
				double v = Double.parseDouble(size);
				String formatNumber1 = NumberUtils.getFormatNumber1(v);
				size = formatNumber1 + "kb";
			} catch (Exception e) {
				size = "文件大小未知";
			}
		} else {
			size = "文件大小未知";
		}
		bean.setComeFrom(1);
		bean.setMEDIATYPE(fileType);
		bean.setMEDIASIZE(size);
		// The type name shown in the preview comes from the selected channel's title, not from the
		// item.
		bean.setResourceTypeName(currentChannelBean.getTitle());
		bean.setResourceType(introBean.getType());
		bean.setIsFavorite(introBean.getIsFavorite());
		bean.setResourceId(introBean.getId());
		bean.setMEDIAURL(introBean.getUrl().toString());
		Bundle pBundle = new Bundle();
		pBundle.putSerializable("fileBean", bean);
		openActivity(NotificationFileShowActivity.class, pBundle);
	}

	private void init() {
		// The guard prevents a second registration when onActivityCreated runs again with the
		// reused view; onDestroy unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initChannelListView();
		initContentListView();
	}

	private void initContentListView() {
		mResourceChannelIntroAdapter = new ResourceChannelIntroAdapter(
				getActivity(), listShowForIntro);
		lv_content.setAdapter(mResourceChannelIntroAdapter);
	}

	private void initChannelListView() {
		mResourceChannelAdapter = new ResourceChannelAdapter(getActivity(),
				listChannel, R.layout.item_for_resource_channel);
		lv_channel.setAdapter(mResourceChannelAdapter);
	}

	private void getChannelDatas() {
		ChannelBeanResponse res = ParseUtils.parseWMJson(channelJsonData,
				ChannelBeanResponse.class);
		if (res != null && res.getData() != null
				&& res.getData().getCatalog() != null
				&& res.getData().getCatalog().size() > 0) {
			listChannel.clear();
			listChannel.addAll(res.getData().getCatalog());
			// The first channel is selected by default, and its first page is requested straight
			// away.
			currentChannelBean = listChannel.get(0);
			currentChannelBean.setSelect(true);
			mResourceChannelAdapter.notifyDataSetChanged();
			getChannelIntroDatas();
		}
	}

	private void getChannelIntroDatas() {
		// Ends any refresh in progress so the pull-to-refresh indicator does not stay spinning
		// when there is no channel.
		if (currentChannelBean == null) {
			lv_content.onRefreshComplete();
			return;
		}
		Map<String, String> map = new HashMap<>();

		map.put("ownType", "" + ownType);
		map.put("type", "" + currentChannelBean.getType());
		// For example, with currentPage 2 and pageSize 10, this sends start=20 and len=10.
		map.put("start", "" + currentPage * pageSize);
		map.put("len", "" + pageSize);
		// Request code 1 routes the reply to case 1 in getSuccess or getFailur.
		httpGet(1, "/index.php?r=dsapi/resource/getMyResource", map,
				new HashMap());
	}

	@Override
	public void getFailur(int code, HttpException e, String result) {
		super.getFailur(code, e, result);
		// On failure the list is cleared and the placeholder is shown, whatever page was being
		// loaded.
		switch (code) {
		case 1:
			lv_content.setVisibility(View.GONE);
			rl_default_no_data.setVisibility(View.VISIBLE);
			listShowForIntro.clear();
			mResourceChannelIntroAdapter.notifyDataSetChanged();
			lv_content.onRefreshComplete();
			break;
		}
	}

	@Override
	public void getSuccess(int code, String result) {
		super.getSuccess(code, result);
		switch (code) {
		case 1:
			onGetIntroDataBack(result);
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters before the superclass teardown so no further events reach this fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void onGetIntroDataBack(String event) {
		// The refresh indicator is ended first, whatever the reply turns out to be.
		lv_content.onRefreshComplete();
		ResourceChannelIntroResponse res = ParseUtils.parseWMJson(event,
				ResourceChannelIntroResponse.class);
		if (res != null && res.getData() != null) {
			List<ResourceIntroBean> list = res.getData().getList();
			if (list != null && list.size() > 0) {
				lv_content.setVisibility(View.VISIBLE);
				rl_default_no_data.setVisibility(View.GONE);
				// Page 0 replaces the list, and later pages are appended to it.
				if (currentPage == 0)
					listShowForIntro.clear();
				listShowForIntro.addAll(list);
				currentPage++;
				// The cache is overwritten with the whole shown list, and the page counter is
				// stored with it; after two full pages the cache holds 20 items and currentPage is
				// 2.
				currentChannelBean.getListChannelDetailCache().clear();
				currentChannelBean.getListChannelDetailCache().addAll(
						listShowForIntro);
				currentChannelBean.setCurrentPage(currentPage);
				mResourceChannelIntroAdapter.notifyDataSetChanged();
			} else {
				// An empty first page shows the placeholder, while an empty later page only shows
				// a toast; currentPage does not advance, so the next pull-up asks for the same
				// offset.
				if (currentPage == 0) {
					lv_content.setVisibility(View.GONE);
					rl_default_no_data.setVisibility(View.VISIBLE);
					listShowForIntro.clear();
					mResourceChannelIntroAdapter.notifyDataSetChanged();
				} else {
					SysUtil.showShortToast(getActivity(), "暂无更多数据");
				}
			}
		} else {
			// An unparsable reply hides the list but leaves listShowForIntro and its cache
			// untouched.
			lv_content.setVisibility(View.GONE);
			rl_default_no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		channelItemClick(position);
	}

	private void channelItemClick(int position) {
		// Clicks during a content scroll are dropped, so the highlight and the shown list do not
		// change.
		if (!contentListViewIsScrolling) {
			for (int i = 0; i < listChannel.size(); i++) {
				if (position == i) {
					listChannel.get(i).setSelect(true);
				} else {
					listChannel.get(i).setSelect(false);
				}
			}
			mResourceChannelAdapter.notifyDataSetChanged();
			ChannelBean.Channel bean = listChannel.get(position);
			// Clicking a channel with the same type as the current one only refreshes the
			// highlight and does not reload.
			if (!(bean.getType() == currentChannelBean.getType())) {
				listShowForIntro.clear();
				currentChannelBean = bean;
				// The adapter is notified right after the clear, so the old channel's rows
				// disappear even if a request follows.
				mResourceChannelIntroAdapter.notifyDataSetChanged();
				// A non-empty cache restores the items and page counter with no network call; an
				// empty cache loads page 0.
				if (currentChannelBean.getListChannelDetailCache().size() > 0) {
					listShowForIntro.addAll(currentChannelBean
							.getListChannelDetailCache());
					currentPage = currentChannelBean.getCurrentPage();
					mResourceChannelIntroAdapter.notifyDataSetChanged();
					lv_content.setVisibility(View.VISIBLE);
					rl_default_no_data.setVisibility(View.GONE);
				} else {
					currentPage = 0;
					getChannelIntroDatas();
				}
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 0 makes the reply replace the list instead of appending to it.
		currentPage = 0;
		getChannelIntroDatas();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// currentPage is left as it is, so the request asks for the page after those already
		// loaded.
		getChannelIntroDatas();
	}
}
