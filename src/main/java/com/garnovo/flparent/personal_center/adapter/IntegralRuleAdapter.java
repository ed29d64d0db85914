/*
 * Binds each IntegralsRuleBean to one row, showing the rule name and its score as a signed point
 * value.
 */
package com.garnovo.flparent.personal_center.adapter;

import android.content.Context;

import com.garnovo.flparent.R;
import com.garnovo.flparent.personal_center.bean.IntegralsRuleBean;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 积分规则：积分类型名称与分值
 */
public class IntegralRuleAdapter extends CommonAdapter<IntegralsRuleBean> {

	private DecimalFormat format = new DecimalFormat("#.##");

	public IntegralRuleAdapter(Context context, List<IntegralsRuleBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, IntegralsRuleBean t) {
		holder.setText(R.id.tv_rule_name, t.getNAME());
		// The "#.##" pattern drops trailing zeros and keeps at most two decimals, so a whole score
		// of 3 shows as "+3分".
		holder.setText(R.id.tv_rule_score, "+" + format.format(t.getSCORE()) + "分");
	}
}
