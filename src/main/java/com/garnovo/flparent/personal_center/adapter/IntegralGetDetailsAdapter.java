/*
 * Fills one points-history row per bean through CommonAdapter's convert, writing four text fields.
 */
package com.garnovo.flparent.personal_center.adapter;

import android.content.Context;

import com.garnovo.flparent.R;
import com.garnovo.flparent.personal_center.bean.IntegralsGetDetailsBean;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 积分明细：规则名、日期、本次积分、累计积分
 */
public class IntegralGetDetailsAdapter extends CommonAdapter<IntegralsGetDetailsBean> {

	/**
	 * Drops trailing zeros and keeps at most two decimals: 5.0 shows as "5" and 2.456 as "2.46".
	 */
	private DecimalFormat format = new DecimalFormat("#.##");

	public IntegralGetDetailsAdapter(Context context, List<IntegralsGetDetailsBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, IntegralsGetDetailsBean t) {
		holder.setText(R.id.tv_rule_name, t.getRULENAME());
		holder.setText(R.id.tv_rev_date, t.getREVDATE());
		// Gains and zero get a "+", while negatives keep their own minus: 3 shows as "+3", 0 as
		// "+0" and -2.5 as "-2.5".
		holder.setText(R.id.tv_integral, (t.getINTEGRAL() >= 0 ? "+" : "") + format.format(t.getINTEGRAL()));
		holder.setText(R.id.tv_total, t.getTOTAL());
	}
}
