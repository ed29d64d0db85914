/*
 * Lists the point rules, fetched once when the screen opens, with an optional line above them
 * giving a daily point cap. getNetDatas sends the request with id 0, and onEventRunEnd passes the
 * reply to onGetRuleBack. That method fills the shared list, sets the tip text, or shows a toast.
 * There is no refresh, so each screen instance loads the rules only once.
 */
package com.garnovo.flparent.personal_center.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.personal_center.adapter.IntegralRuleAdapter;
import com.garnovo.flparent.personal_center.bean.IntegralsRuleBean;
import com.garnovo.flparent.personal_center.response.IntegralsRuleResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：积分细则说明界面
 */
public class IntegralsRuleActivity extends BaseActivity {

	private ListView lv_rule;
	private IntegralRuleAdapter adapterRule;
	private List<IntegralsRuleBean> listRules = new ArrayList<IntegralsRuleBean>();
	private TextView tv_tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integrals_rule);
		initViews();
		initEvents();
		init();
		getNetDatas();
	}

	// 获取列表数据
	private void getNetDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserType", "0");
		// Id 0 routes the reply to onGetRuleBack.
		pushEvent(0, HttpURL.HTTP_GetIntegralRule, map);
	}

	private void initViews() {
		lv_rule = (ListView) findViewById(R.id.lv_rule);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
	}

	private void initEvents() {
	}

	private void init() {
		setDefinedTitle("积分规则");
		setBackListener();
		adapterRule = new IntegralRuleAdapter(this, listRules,
				R.layout.item_integral_rule);
		lv_rule.setAdapter(adapterRule);
	}

	@Override
	public void onEventRunEnd(int id, String event) {
		super.onEventRunEnd(id, event);
		switch (id) {
		case 0:
			onGetRuleBack(event);
			break;
		}
	}

	// 获取积分细则
	private void onGetRuleBack(String json) {
		IntegralsRuleResponse res = ParseUtils.parseJson(json,
				IntegralsRuleResponse.class);
		if (res != null && res.getResponse() != null
				&& res.getResponse().size() > 0) {
			// The tip comes from getOther: if it returns "50", the tip is the one_day_max_integral
			// string followed by "50分". A blank value hides the tip.
			if (!TextUtils.isEmpty(res.getOther())) {
				tv_tip.setText(getString(R.string.one_day_max_integral)
						+ res.getOther() + "分");
				tv_tip.setVisibility(View.VISIBLE);
			} else {
				tv_tip.setVisibility(View.GONE);
			}
			// Appended without clearing, which is enough because only one request is made per
			// screen.
			listRules.addAll(res.getResponse());
			adapterRule.notifyDataSetChanged();
		} else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
			SysUtil.showShortToast(this, res.getMsg());
		} else {
			// A generic toast covers parse failure and an empty list that arrives without a server
			// message.
			SysUtil.showShortToast(this, "获取积分细则失败！");
		}
	}
}
