/*
 * Shows the details of one leave request: its dates, reason, approval state, an optional voice
 * clip and a grid of images. getIntentData reads the intent extras. A serialized LeaveBean is
 * shown at once through initValue. If there is only an id, a request with event code 0 is sent,
 * and onEventRunEnd takes the bean from the response and then runs the same initValue path.
 * Missing data or a failed load shows a toast and finishes the activity, and the voice player is
 * stopped on pause and released on destroy.
 */
package com.garnovo.flparent.study.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.study.bean.LeaveBean;
import com.garnovo.flparent.study.bean.LeaveMedia;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.TimeUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.utils.http.HttpBean;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.GridViewEx;
import com.garnovo.flparent.view.PlayerSeekBar;

import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LeaveRecordDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private Context context;
	private TextView tv_start_time, itme_end_tv, tv_reason;
	private TextView state_tv, state_reason_tv;
	private LeaveBean leaveBean;
	private String voicePath = "";
	private PlayerSeekBar playerSeekBar;
	private List<String> imagePaths;
	private GridViewEx imageGridViewEx; // 请假详情中gridview
	private ImageAdapter imageAdapter;
	private int imageWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_leave_record_detail);
		this.setBackListener();
		this.setDefinedTitle("请假");
		getIntentData();
	}

	/**
	 * Order matters here: findView must come first, because setListener and initData both write
	 * into the views it looks up.
	 */
	private void initValue() {
		findView();
		setListener();
		init();
	}

	/**
	 * Each grid cell is a square whose side is the screen width minus 36 for padding and spacing,
	 * divided by three. For example, a width of 1080 gives (1080 - 36) / 3 = 348. imagePaths is
	 * created before initData fills it.
	 */
	private void init() {
		// 每行三张图片
		imageWidth = (ParentApplication.getScreenWidth() - 30 - 6) / 3;
		imageAdapter = new ImageAdapter();
		imageGridViewEx.setAdapter(imageAdapter);
		imagePaths = new LinkedList<String>();
		initData();
	}

	private void initData() {
		// An empty date is shown as blank text instead of being passed to the formatter.
		if (!ValidateUtil.isEmpty(leaveBean.getSTARTDATE())) {
			tv_start_time.setText(TimeUtil.getSimpleDateFormat_YMD(leaveBean
					.getSTARTDATE()));
		} else {
			tv_start_time.setText("");
		}
		if (!ValidateUtil.isEmpty(leaveBean.getENDDATE())) {
			itme_end_tv.setText(TimeUtil.getSimpleDateFormat_YMD(leaveBean
					.getENDDATE()));
		} else {
			itme_end_tv.setText("");
		}
		setState(leaveBean);
		tv_reason.setText(leaveBean.getREASON());
		// 展示mediaUrl
		if (!ValidateUtil.isEmpty(leaveBean.getMEDIA())) {
			for (LeaveMedia media : leaveBean.getMEDIA()) {
				if (!ValidateUtil.isEmpty(media.getMEDIAURL())) {
					// Each voice entry overwrites voicePath, so only the last voice entry with a
					// non-empty MEDIAURL is played. Image entries are added by their BIGMEDIAURL.
					if (media.getMEDIATYPE() == MediaUtils.MediaType.VOICE.getValue()) {
						voicePath = media.getMEDIAURL();
					} else if (media.getMEDIATYPE() == MediaUtils.MediaType.IMAGE
							.getValue()) {
						imagePaths.add(media.getBIGMEDIAURL());
					}
				}
			}
		}
		if (!ValidateUtil.isEmpty(voicePath)) {
			playerSeekBar.setPath(voicePath);
		} else {
			playerSeekBar.setVisibility(View.GONE);
		}
		if (!ValidateUtil.isEmpty(imagePaths)) {
			imageAdapter.replaceAll(imagePaths);
			imageGridViewEx.setVisibility(View.VISIBLE);
		} else {
			imageGridViewEx.setVisibility(View.GONE);
		}
		// 回复请假状态
		int state = leaveBean.getLEAVESTATUS();
		// Only states 0 and 1 with SREAD equal to 0 are reported through reportInforMation, with
		// type 2 and the leave id. State 2 never triggers a report.
		if (state == 0 || state == 1) {
			if (leaveBean.getSREAD() == 0) {
				reportInforMation(2, leaveBean.getFK_LEAVEID());
			}
		}
	}

	/**
	 * States 0, 1 and 2 each set their own label and colour. Only state 0 shows the reply content
	 * line. Any other state leaves both views as the layout inflated them.
	 */
	private void setState(LeaveBean info) {
		int state = info.getLEAVESTATUS();
		switch (state) {
		case 0:
			state_tv.setText(R.string.already_approved_no);
			state_tv.setTextColor(context.getResources().getColor(
					R.color.text_red_tv));
			state_reason_tv.setText(info.getREPLYCONTENT());
			state_reason_tv.setVisibility(View.VISIBLE);
			break;
		case 1:
			state_reason_tv.setVisibility(View.GONE);
			state_tv.setText(R.string.already_approved);
			state_tv.setTextColor(context.getResources().getColor(
					R.color.text_green_tv));
			break;
		case 2:
			state_reason_tv.setVisibility(View.GONE);
			state_tv.setText(R.string.already_approved_on);
			state_tv.setTextColor(context.getResources().getColor(
					R.color.leave_no));
			break;
		default:
			break;
		}
	}

	private void setListener() {
		imageGridViewEx.setOnItemClickListener(this); // 图片
	}

	private void findView() {
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		itme_end_tv = (TextView) findViewById(R.id.itme_end_tv);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		state_tv = (TextView) findViewById(R.id.state_tv);
		state_reason_tv = (TextView) findViewById(R.id.state_reason);
		imageGridViewEx = (GridViewEx) findViewById(R.id.item_leave_record_image_gvex);
		playerSeekBar = (PlayerSeekBar) findViewById(R.id.playerSeekBar);
	}

	private void getIntentData() {
		// context is assigned before anything else, because setState, every toast and the
		// adapter's inflate call all rely on it.
		context = this;
		Bundle bundle = getIntent().getExtras();
		// -1 stands for no id, so an id extra equal to -1 is treated the same as a missing one.
		int LeaveID = -1;
		if (bundle != null) {
			leaveBean = (LeaveBean) bundle.getSerializable("leaveBean");
			LeaveID = bundle.getInt("id", -1);
		}
		if (leaveBean == null) {
			if (LeaveID != -1) {
				// 按ID重新获取请假信息
				loadLeaveById(LeaveID);
			} else {
				SysUtil.showShortToast(context, R.string.data_eorr_);
				finish();
			}
		} else {
			initValue();
		}
	}

	private void loadLeaveById(int LeaveID) {
		Map<String, String> event = new HashMap<String, String>();
		event.put("LeaveID", "" + LeaveID);
		// Request code 0 links this call to the case 0 branches of onEventRunEnd and
		// onExceptionEolor.
		pushEvent(0, true, HttpURL.HTTP_GetLeaveByID, event);
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		switch (code) {
		case 0:// 取得此请假记录的信息
			LeaveBeanResponse response;
			try {
				// A body that cannot be parsed becomes null, so it falls into the same failure
				// branch as a code other than 200.
				response = gson.fromJson(event, LeaveBeanResponse.class);
			} catch (JsonParseException e) {
				response = null;
			}
			if (response != null && 200 == response.code) {
				if (!ValidateUtil.isEmpty(response.response)) {
					leaveBean = response.response;
					initValue();
				} else {
					SysUtil.showShortToast(context, R.string.load_failure);
					finish();
				}
			} else {
				SysUtil.showShortToast(context, R.string.load_failure);
				finish();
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
			// If loading by id fails, there is no record to show, so the screen closes.
			SysUtil.showShortToast(context, R.string.load_failure);
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * The loaded record is read from the response member of the parsed body.
	 */
	protected class LeaveBeanResponse extends HttpBean {
		LeaveBean response;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The viewer gets the adapter's full list, so the clicked position indexes the same images
		// the grid shows.
		toLookBigPicture(imageAdapter.getAllItem(), position, true);
	}

	/**
	 * 适配器
	 */
	class ImageAdapter extends SetBaseAdapter<String> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = null;
			// The ImageView is stored as the row's tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_leave_record_image, null);
				image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(image);
			} else {
				image = (ImageView) convertView.getTag();
			}
			// imageWidth stays 0 until init runs, and in that case the layout's own size is kept.
			if (imageWidth > 0) {
				image.getLayoutParams().height = imageWidth;
				image.getLayoutParams().width = imageWidth;
			}
			String path = (String) getItem(position);
			AsyncLoadImage.displayNetImage(image, path, R.drawable.bg_noimg);
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The activity can finish before findView has run, either because there is no bean or
		// because the load failed, which leaves playerSeekBar null.
		if (playerSeekBar != null) {
			playerSeekBar.release();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping playback on pause keeps the clip from playing while the screen is not in the
		// foreground.
		if (playerSeekBar != null) {
			playerSeekBar.stop();
		}
	}
}
