/*
 * Hosts two tabs in a TabActivity, "A_TAB" running TotalDynamicsActivity and "B_TAB" running
 * GoSchoolActivity, with two text views acting as the visible tab headers. Clicking a header
 * switches the tab by tag and updates the headers together: selected state, which indicator view
 * is visible, and text size (20 for the active one, 16 for the other). The first tab starts
 * selected, and setTabIntent sets the headers to match it. The tags used in onClick must equal
 * those given to buildTabSpec.
 */
package com.garnovo.flparent.education_dynamics.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;

/**
 * 教育动态Activity
 * 
 * 
 */
public class EducationDynamicMainActivity extends TabActivity implements View.OnClickListener {

	private TextView tv_total_dynamic;
	private TextView tv_go_school;
	private View mTotalDynamicIv;
	private View mGoSchoolIv;
	private TabHost mTabHost;
	private Intent totalDynamicsIntent;
	private Intent goSchoolIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_education_dynamic_main);
		ParentApplication.addActivtity(this);
		initViews();
		initEvents();
		init();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		tv_total_dynamic = (TextView) findViewById(R.id.tv_total_dynamic);
		tv_go_school = (TextView) findViewById(R.id.tv_go_school);
		mTotalDynamicIv = findViewById(R.id.tv_total_dynamic_iv);
		mGoSchoolIv = findViewById(R.id.tv_go_school_iv);
		//默认显示总动态
		tv_total_dynamic.setTextSize(20);
		tv_go_school.setTextSize(16);
	}

	/**
	 * 初始化事件
	 */
	private void initEvents() {
		tv_total_dynamic.setOnClickListener(this);
		tv_go_school.setOnClickListener(this);
	}

	/**
	 * 初始化
	 */
	private void init() {
		//初始化tabhost
		initTabHost();
	}

	/**
	 * 初始化tab
	 */
	private void initTabHost() {
		// Both intents must exist before setTabIntent passes them to buildTabSpec.
		totalDynamicsIntent = new Intent(this, TotalDynamicsActivity.class);
		goSchoolIntent = new Intent(this, GoSchoolActivity.class);
		setTabIntent();
	}

	/**
	 * 设置TabIntent
	 */
	private void setTabIntent() {
		// mTabHost must be assigned before buildTabSpec, which dereferences it.
		mTabHost = getTabHost();
		mTabHost.addTab(buildTabSpec("A_TAB", "A", totalDynamicsIntent));
		mTabHost.addTab(buildTabSpec("B_TAB", "B", goSchoolIntent));

		// The first tab added becomes the current one, so the headers are marked to match "A_TAB".
		tv_total_dynamic.setSelected(true);
		tv_go_school.setSelected(false);
		tv_total_dynamic.setTextSize(20);
		tv_go_school.setTextSize(16);
		mTotalDynamicIv.setVisibility(View.VISIBLE);
		mGoSchoolIv.setVisibility(View.INVISIBLE);
	}

	/**
	 * tabhost
	 *
	 * @param tag
	 * @param label
	 * @param content
	 * @return
	 */
	private TabHost.TabSpec buildTabSpec(String tag, String label, Intent content) {
		return mTabHost
				.newTabSpec(tag)
				.setIndicator(label)
				.setContent(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_total_dynamic:
				tv_total_dynamic.setSelected(true);
				tv_go_school.setSelected(false);

				mTotalDynamicIv.setVisibility(View.VISIBLE);
				mGoSchoolIv.setVisibility(View.INVISIBLE);
				mTabHost.setCurrentTabByTag("A_TAB");

				//第一个textupdate大
				tv_total_dynamic.setTextSize(20);
				tv_go_school.setTextSize(16);

				break;
			case R.id.tv_go_school:
				// Mirror of the first case: the second header is marked active, gets the visible
				// indicator and the larger size.
				tv_total_dynamic.setSelected(false);
				tv_go_school.setSelected(true);

				mTotalDynamicIv.setVisibility(View.INVISIBLE);
				mGoSchoolIv.setVisibility(View.VISIBLE);
				mTabHost.setCurrentTabByTag("B_TAB");

				//第二个textupdate大
				tv_total_dynamic.setTextSize(16);
				tv_go_school.setTextSize(20);
				break;
			default:
				break;
		}
	}
}
