/*
 * Shows the parent's current point total in a circle view and links to the point history and rules
 * screens. onCreate finds and restyles the views, sets the click listener, reads the user, then
 * requests the total with request id 0. The reply comes back through onEventRunEnd into
 * onScodeBack, which parses it and draws the number. The title bar is recoloured so that white
 * text and a white back icon sit on a green background.
 */
package com.garnovo.flparent.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.personal_center.bean.IntegralBean;
import com.garnovo.flparent.personal_center.response.IntegralResponse;
import com.garnovo.flparent.utils.NumberUtils;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.InTegralCircleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：我的积分界面
 */
public class IntegralMallActivity extends BaseActivity implements
		View.OnClickListener {

	private InTegralCircleView icv_view;
	private IntegralBean integralBean;
	private Button btn_function;
	private StudentBean userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_mall);
		initViews();
		initEvents();
		init();
		// Must follow init, because loadIntegral does nothing while userInfo is still null.
		loadIntegral();
	}

	private void loadIntegral() {
		if (userInfo != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("ParentID", userInfo.getPARENT_USERID());
			map.put("UserType", "0");
			pushEvent(0, false, HttpURL.HTTP_GetIntegration2, map);
		}
	}

	private void init() {
		setDefinedTitle("积分");
		setBackListener();
		userInfo = getUsetIfor();
		// The title bar's function button is shown and relabelled as the entry to the rules
		// screen; onClick opens IntegralsRuleActivity from it.
		btn_function.setVisibility(View.VISIBLE);
		btn_function.setText("积分规则");
	}

	private void initEvents() {
		btn_function.setOnClickListener(this);
	}

	private void initViews() {
		icv_view = (InTegralCircleView) findViewById(R.id.icv_view);
		btn_function = (Button) findViewById(R.id.btn_function);
		findViewById(R.id.tv_integral_details).setOnClickListener(this);
		// The divider under the title is hidden, and the back text and icon turn white so they
		// show on the green header set below.
		findViewById(R.id.line_title_default).setVisibility(View.GONE);
		btn_function.setTextColor(getResources().getColor(R.color.white));
		TextView back_tv = (TextView) findViewById(R.id.back_tv);
		back_tv.setTextColor(getResources().getColor(R.color.white));
		back_tv.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.back), null, null, null);
		findViewById(R.id.relativeLayout1).setBackgroundColor(
				getResources().getColor(R.color.text_green_tv));
	}

	@Override
	public void onEventRunEnd(int id, String event) {
		super.onEventRunEnd(id, event);
		switch (id) {
		case 0:
			onScodeBack(event);
			break;
		}
	}

	private void onScodeBack(String event) {
		IntegralResponse res = ParseUtils.parseJson(event,
				IntegralResponse.class);
		// If parsing fails or the response is missing, the circle is left as first drawn and no
		// message is shown.
		if (res != null && res.getResponse() != null) {
			integralBean = res.getResponse();
			// The total is formatted by NumberUtils.getFormatNumber1 and passed with two colour
			// resources to the circle view.
			icv_view.setCircleParameter(NumberUtils
					.getFormatNumber1(integralBean.getINTEGRATION()),
					getResources().getColor(R.color.litter_green), getResources()
							.getColor(R.color.white));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_integral_details:
			openActivity(IntegralGetDetailsActivity.class);
			break;
		case R.id.btn_function:
			openActivity(IntegralsRuleActivity.class);
			break;

		default:
			break;
		}
	}
}
