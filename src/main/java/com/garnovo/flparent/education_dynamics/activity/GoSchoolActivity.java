/*
 * Lists areas, each with a nested list of schools, and opens a school's dynamics on tap. onCreate
 * sets up the list and sends a request with no parameters under event code 0. A successful reply
 * is appended to listArea, which AreaAdapter shares, and each area row builds its own
 * SchoolAdapter over that area's schools. That adapter also handles item clicks and launches
 * TotalDynamicsActivity with the tapped school. A failed or empty reply hides the list and shows
 * the no-data layout, whose reload button repeats the request.
 */
package com.garnovo.flparent.education_dynamics.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.education_dynamics.bean.EducationDynamicSchoolBean;
import com.garnovo.flparent.education_dynamics.response.EducationDynamicSchoolResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.ListViewEx;
import com.garnovo.flparent.view.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 去学校Activity
 * 
 * 
 */
public class GoSchoolActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * listview 列表(全国)
	 */
	private ListView lv_view;

	/**
	 * 数据异常
	 */
	private View rl_default_no_data;

	/**
	 * 去学校的学校的地区Adapter
	 */
	private AreaAdapter areaAdapter;

	/**
	 * 列表数据
	 */
	private List<EducationDynamicSchoolBean> listArea = new ArrayList<EducationDynamicSchoolBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_go_school);

		// This screen runs as tab content, so the progress dialog is built on the hosting activity
		// when there is one.
		Activity parent = getParent();
		if (parent != null) {
			progress = new ProgressDialog(parent);
		}

		initViews();
		initEvents();
		init();
		getNetDatas();
	}

	/**
	 * 初始化Views
	 */
	private void initViews() {
		lv_view = (ListView) findViewById(R.id.lv_view);
		rl_default_no_data = findViewById(R.id.rl_default_no_data);
	}

	/**
	 * 初始化事件
	 */
	private void initEvents() {
		findViewById(R.id.but_reload).setOnClickListener(this);
	}

	/**
	 * 初始化
	 */
	private void init() {
		//初始化Adapter
		areaAdapter = new AreaAdapter(GoSchoolActivity.this, listArea,
				R.layout.item_education_dynamic_area);
		// The adapter is given listArea itself, so adding to that list and notifying refreshes the
		// rows.
		lv_view.setAdapter(areaAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_reload:
				getNetDatas();
				break;
			default:
				break;
		}
	}

	/**
	 * 获取网络数据
	 */
	private void getNetDatas() {
		//获取学校列表
		Map<String, String> map = new HashMap<String, String>();
		pushEvent(0, HttpURL.HTTP_GetSchoolList, map);
	}

	@Override
	public void onEventRunEnd(int eventcode, String resultJson) {
		super.onEventRunEnd(eventcode, resultJson);
		switch (eventcode) {
			case 0:
				//获取学校列表
				EducationDynamicSchoolResponse res = ParseUtils.parseJson(resultJson, EducationDynamicSchoolResponse.class);
				if (res != null && res.getResponse() != null) {
					lv_view.setVisibility(View.VISIBLE);
					rl_default_no_data.setVisibility(View.GONE);
					// The list is not cleared first, so each successful reload appends another
					// copy of the areas.
					listArea.addAll(res.getResponse());
					areaAdapter.notifyDataSetChanged();
				} else {
					lv_view.setVisibility(View.GONE);
					rl_default_no_data.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onExceptionEolor(int eventcode, String resultJson) {
		super.onExceptionEolor(eventcode, resultJson);
		switch (eventcode) {
			case 0:
				//获取学校列表
				lv_view.setVisibility(View.GONE);
				rl_default_no_data.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * 去学校的学校的地区Adapter
	 *
	 */
	private class AreaAdapter extends CommonAdapter<EducationDynamicSchoolBean> {

		public AreaAdapter(Context context,
						   List<EducationDynamicSchoolBean> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder,
							final EducationDynamicSchoolBean bean) {
			holder.setText(R.id.tv_area, bean.getNAME());
			// Every time an area row is bound, a fresh SchoolAdapter is built for that area's
			// school list.
			ListViewEx lv_school = (ListViewEx) holder.getView(R.id.lv_school);
			SchoolAdapter schoolAdapter = new SchoolAdapter(
					GoSchoolActivity.this, bean.getSCHOOL(),
					R.layout.item_education_dynamic_school);
			lv_school.setAdapter(schoolAdapter);
			// The same adapter serves as the click handler, so a click resolves against the
			// schools it displays.
			lv_school.setOnItemClickListener(schoolAdapter);
		}
	}

	/**
	 *去学校的学校Adapter
	 *
	 */
	private class SchoolAdapter extends CommonAdapter<EducationDynamicSchoolBean.School> implements
			AdapterView.OnItemClickListener {

		public SchoolAdapter(Context context, List<EducationDynamicSchoolBean.School> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, EducationDynamicSchoolBean.School school) {
			holder.setText(R.id.tv_school, school.getORGNAME());
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The school at the tapped position is passed to TotalDynamicsActivity.
			TotalDynamicsActivity.launch(GoSchoolActivity.this,
					mDatas.get(position));
		}
	}

}
