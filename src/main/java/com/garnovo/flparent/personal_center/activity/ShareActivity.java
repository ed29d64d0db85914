/*
 * Fetches a QR code image URL for UserType "1" and shows it as a 200 dp square. The request is
 * sent on create and again from the reload button, and both the reply and the error handler switch
 * on the same code 0. A reply without a URL, or a failed request, reveals the no-data layout with
 * its reload button. A URL reveals the content layout and loads the image into the view.
 */
package com.garnovo.flparent.personal_center.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.personal_center.response.BarCodeUrlResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.ScreanUtils;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
	private Context context;

	private TextView title_centre_tv;
	/**
	 * 无数据显示
	 */
	private RelativeLayout rl_default_no_data;

	private RelativeLayout rl_content;

	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		findView();
		init();
		getData();
	}

	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserType", "1");
		this.pushEvent(0, true, HttpURL.HTTP_GetTwoDimenCode, map);
	}

	private void init() {
		title_centre_tv.setText("分享");
	}

	private void findView() {
		context = this;
		// The refresh tip is hidden with INVISIBLE, so it keeps its space in the layout.
		findViewById(R.id.tv_refresh_tip).setVisibility(View.INVISIBLE);
		imageView = (ImageView) findViewById(R.id.share_photoView);

		findViewById(R.id.back_tv).setOnClickListener(this);
		title_centre_tv = (TextView) this.findViewById(R.id.title_centre_tv);
		rl_default_no_data = (RelativeLayout) findViewById(R.id.rl_default_no_data);
		// The reload button in the no-data layout runs getData again.
		findViewById(R.id.but_reload).setOnClickListener(this);
		rl_content=(RelativeLayout)findViewById(R.id.rl_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.but_reload:
			getData();
			break;
		}
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		switch (code) {
		case 0:
			BarCodeUrlResponse res = ParseUtils.parseJson(event,
					BarCodeUrlResponse.class);
			// Any missing step counts as no data: a null response, a null body or an empty
			// CODEURL.
			if (res == null || res.getResponse() == null
					|| TextUtils.isEmpty(res.getResponse().getCODEURL())) {
				rl_default_no_data.setVisibility(View.VISIBLE);
			} else {
				// 设置图片
				rl_content.setVisibility(View.VISIBLE);
				// Width and height are both 200 dp, converted to pixels for this screen's density.
				ParentApplication.setBitmapEx(imageView,
						res.getResponse().getCODEURL(),
						ScreanUtils.dip2px(this, 200),
						ScreanUtils.dip2px(this, 200), 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onExceptionEolor(int code, String event) {
		super.onExceptionEolor(code, event);
		switch (code) {
		case 0:
			// A failed request shows the same no-data layout as an empty reply.
			rl_default_no_data.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
}
