/*
 * Shows the user's point history as a paged pull-to-refresh list. onCreate wires views and
 * listeners, reads the user in init, then asks for page 0 through pushEvent with request id 0. The
 * base class hands the reply back to onEventRunEnd, or to onExceptionEolor on failure, under that
 * id. Each non-empty page is appended to listDetails, which the adapter shares, and currentPage
 * then advances. Pulling down resets currentPage to 0, so the next non-empty reply replaces the
 * rows instead of adding to them.
 */
package com.garnovo.flparent.personal_center.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.personal_center.adapter.IntegralGetDetailsAdapter;
import com.garnovo.flparent.personal_center.bean.IntegralsGetDetailsBean;
import com.garnovo.flparent.personal_center.response.IntegralGetDetailsResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.RefrenshUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：积分明细界面
 */
public class IntegralGetDetailsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	private PullToRefreshListView plv_details;
	private IntegralGetDetailsAdapter adapterDetails;
	private StudentBean userInfo;
	/**
	 * The adapter holds this same list object, so it must be changed in place and never
	 * reassigned, or the adapter stops seeing updates.
	 */
	private List<IntegralsGetDetailsBean> listDetails = new ArrayList<IntegralsGetDetailsBean>();
	private View rl_default_no_data;
	/**
	 * Zero-based page index sent as PageNO. It grows only after a non-empty page arrives, so a
	 * failed or empty page is asked for again on the next pull.
	 */
	private int currentPage = 0;
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_get_details);
		initViews();
		initEvents();
		// init sets userInfo, which getNetDatas needs; with the two calls swapped no request would
		// be sent.
		init();
		getNetDatas();
	}

	private void getNetDatas() {
		if (userInfo != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserID", userInfo.getFK_USERID() + "");
			map.put("ParentID", userInfo.getPARENT_USERID());
			map.put("PageNO", currentPage + "");
			map.put("PageSize", pageSize + "");
			// Request id 0 routes the reply to onGetDetailsBack.
			pushEvent(0, HttpURL.HTTP_GetIntegralHistory, map);
		}
	}

	private void initViews() {
		plv_details = (PullToRefreshListView) findViewById(R.id.plv_details);
		rl_default_no_data = findViewById(R.id.rl_default_no_data);
	}

	private void initEvents() {
		plv_details.setOnRefreshListener(this);
		findViewById(R.id.but_reload).setOnClickListener(this);
	}

	private void init() {
		userInfo = getUsetIfor();
		setDefinedTitle("积分明细");
		setBackListener();
		adapterDetails = new IntegralGetDetailsAdapter(this, listDetails,
				R.layout.item_integral_get_details);
		plv_details.setAdapter(adapterDetails);
	}

	@Override
	public void onEventRunEnd(int id, String event) {
		super.onEventRunEnd(id, event);
		switch (id) {
		case 0:
			onGetDetailsBack(event);
			break;
		}
	}

	// 积分明细返回数据
	private void onGetDetailsBack(String event) {
		// The refresh spinner is stopped before parsing, whatever the reply holds.
		plv_details.onRefreshComplete();
		IntegralGetDetailsResponse res = ParseUtils.parseJson(event,
				IntegralGetDetailsResponse.class);
		if (res != null && res.getResponse() != null
				&& res.getResponse().size() > 0) {
			rl_default_no_data.setVisibility(View.GONE);
			// For example, after a pull down currentPage is 0, so old rows are cleared and up to
			// 20 new ones added; currentPage becomes 1, and a pull up then asks for PageNO 1.
			if (currentPage == 0) {
				listDetails.clear();
			}
			listDetails.addAll(res.getResponse());
			adapterDetails.notifyDataSetChanged();
			currentPage++;
			RefrenshUtils.setRefrenshMode(plv_details, res, currentPage);
		} else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
			SysUtil.showShortToast(this, res.getMsg());
		}
		// The empty view appears only when the first page has no rows, so an empty later page
		// leaves the rows already shown.
		if ((res == null || res.getResponse() == null || res.getResponse()
				.size() == 0) && currentPage == 0) {
			rl_default_no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onExceptionEolor(int id, String event) {
		super.onExceptionEolor(id, event);
		if (id == 0) {
			// Same rule on a failed request: the empty view replaces the list only while no page
			// has loaded.
			if (currentPage == 0) {
				rl_default_no_data.setVisibility(View.VISIBLE);
			}
			plv_details.onRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 0;
		getNetDatas();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getNetDatas();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_reload:
			// Retries the current page without resetting currentPage.
			getNetDatas();
			break;

		default:
			break;
		}
	}
}
