/*
 * Loads one class-circle post by id and fills a detail view with it. launch() passes the id in an
 * Intent and starts this screen for a result; onCreate reads the id, binds the views and calls
 * getNetDatas, which sends request 0. A reply with a body goes to showDetails; a null parse, a
 * missing body or a network error swaps the content for the no-data panel, whose reload button
 * sends the request again. showDetails fills imageUrls with full-size links, and onClick later
 * opens them in the picture viewer by index.
 */
package com.garnovo.flparent.personal_center.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.personal_center.bean.AboutUsCommandDetailsBean;
import com.garnovo.flparent.personal_center.response.AboutUsCommandDetailsResponse;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与我相关的一条班级圈动态的详情：发布者、内容、图片、赞和评论
 */
public class ClassCircleAboutUsDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key shared by launch() and onCreate.
	 */
	private static final String CLASS_DYNAMIC_ID_KEY = "classDynamicId";

	private int classDynamicId;
	private View ll_content;
	private View rl_default_no_data;
	private CircularImage iv_head;
	private TextView tv_name, tv_content, tv_time, tv_praise;
	private LinearLayout ll_images, ll_comments;
	/**
	 * Three fixed thumbnail slots; a post with more images shows only the first three, but
	 * imageUrls keeps all of them for the viewer.
	 */
	private ImageView[] images = new ImageView[3];
	/**
	 * Full-size links of the current post's images; rebuilt on every showDetails call and read by
	 * onClick.
	 */
	private List<String> imageUrls = new ArrayList<String>();

	/**
	 * 启动
	 *
	 * @param classDynamicId 动态id
	 */
	public static void launch(Activity activity, int classDynamicId, int requestCode) {
		Intent intent = new Intent(activity, ClassCircleAboutUsDetailsActivity.class);
		intent.putExtra(CLASS_DYNAMIC_ID_KEY, classDynamicId);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_circle_about_us_details);
		// -1 when the extra is missing, and -1 is then sent as ClassDynamicID.
		classDynamicId = getIntent().getIntExtra(CLASS_DYNAMIC_ID_KEY, -1);
		setDefinedTitle("详情");
		setBackListener();
		ll_content = findViewById(R.id.ll_content);
		rl_default_no_data = findViewById(R.id.rl_default_no_data);
		iv_head = (CircularImage) findViewById(R.id.iv_details_head);
		tv_name = (TextView) findViewById(R.id.tv_details_name);
		tv_content = (TextView) findViewById(R.id.tv_details_content);
		tv_time = (TextView) findViewById(R.id.tv_details_time);
		tv_praise = (TextView) findViewById(R.id.tv_details_praise);
		ll_images = (LinearLayout) findViewById(R.id.ll_details_images);
		ll_comments = (LinearLayout) findViewById(R.id.ll_details_comments);
		images[0] = (ImageView) findViewById(R.id.iv_details_image_1);
		images[1] = (ImageView) findViewById(R.id.iv_details_image_2);
		images[2] = (ImageView) findViewById(R.id.iv_details_image_3);
		// Every slot gets the same listener; onClick tells the slots apart by comparing view
		// identity.
		for (ImageView image : images) {
			image.setOnClickListener(this);
		}
		findViewById(R.id.but_reload).setOnClickListener(this);
		getNetDatas();
	}

	private void getNetDatas() {
		StudentBean userInfo = getUsetIfor();
		Map<String, String> map = new HashMap<String, String>();
		map.put("ClassDynamicID", "" + classDynamicId);
		// UserID is added only when user info is available; the request is sent either way.
		if (userInfo != null) {
			map.put("UserID", "" + userInfo.getFK_USERID());
		}
		pushEvent(0, true, HttpURL.HTTP_GetDynamicByID, map);
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		if (code == 0) {
			AboutUsCommandDetailsResponse res = ParseUtils.parseJson(event, AboutUsCommandDetailsResponse.class);
			if (res != null && res.getResponse() != null) {
				showDetails(res.getResponse());
			} else {
				showNoData();
				// A server message, if there is one, is shown as a toast on top of the no-data
				// panel.
				if (res != null && !TextUtils.isEmpty(res.getMsg())) {
					SysUtil.showShortToast(this, res.getMsg());
				}
			}
		}
	}

	@Override
	public void onExceptionEolor(int code, String event) {
		super.onExceptionEolor(code, event);
		if (code == 0) {
			showNoData();
		}
	}

	private void showNoData() {
		ll_content.setVisibility(View.GONE);
		rl_default_no_data.setVisibility(View.VISIBLE);
	}

	private void showDetails(AboutUsCommandDetailsBean bean) {
		ll_content.setVisibility(View.VISIBLE);
		rl_default_no_data.setVisibility(View.GONE);
		MediaUtils.displayImageHeadicon(this, iv_head, bean.getFK_USERID() + "", bean.getUSERNAME(), bean.getPHOTOURL());
		tv_name.setText(bean.getUSERNAME());
		tv_content.setText(bean.getCONTENT());
		// An empty publish time shows as blank instead of going through TimeUtils.
		tv_time.setText(TextUtils.isEmpty(bean.getPUBLISHTIME()) ? "" : TimeUtils.setDataItme(bean.getPUBLISHTIME()));

		// 图片，最多三张
		imageUrls.clear();
		// imageUrls was cleared just above, so images from a previous load never carry over.
		List<String> smallUrls = new ArrayList<String>();
		if (bean.getMEDIA() != null) {
			for (AboutUsCommandDetailsBean.Media media : bean.getMEDIA()) {
				// Only media of type 0 count as images; other types are skipped.
				if (media.getMEDIATYPE() == 0) {
					imageUrls.add(media.getMEDIAURL());
					// Falls back to the full URL when no small one is given, so both lists stay
					// the same length and index i in one matches index i in the other.
					smallUrls.add(TextUtils.isEmpty(media.getSMALLMEDIAURL()) ? media.getMEDIAURL() : media.getSMALLMEDIAURL());
				}
			}
		}
		ll_images.setVisibility(imageUrls.isEmpty() ? View.GONE : View.VISIBLE);
		// Example: with two images, slots 0 and 1 become visible and slot 2 becomes INVISIBLE,
		// which keeps its space so the two shown images stay in place.
		for (int i = 0; i < images.length; i++) {
			if (i < smallUrls.size()) {
				images[i].setVisibility(View.VISIBLE);
				AsyncLoadImage.displayNetImage(images[i], smallUrls.get(i), R.drawable.bg_noimg);
			} else {
				images[i].setVisibility(View.INVISIBLE);
			}
		}

		// 赞过的人
		StringBuilder names = new StringBuilder();
		if (bean.getPRAISE() != null) {
			for (AboutUsCommandDetailsBean.Praise praise : bean.getPRAISE()) {
				// Example: praisers A, B and C produce "A，B，C", with a full-width comma between
				// names only.
				if (names.length() > 0) {
					names.append("，");
				}
				names.append(praise.getUSERNAME());
			}
		}
		tv_praise.setText(names);
		// Hidden when nobody praised, so no empty line is left.
		tv_praise.setVisibility(names.length() > 0 ? View.VISIBLE : View.GONE);

		// 评论
		ll_comments.removeAllViews();
		// Comment rows from a previous load were removed just above, so a reload does not append
		// duplicates; each comment becomes one row reading "name：content".
		if (bean.getCOMMENT() != null) {
			for (AboutUsCommandDetailsBean.Comment comment : bean.getCOMMENT()) {
				// Inflated with the parent but not attached, so layout params come from
				// ll_comments and addView attaches it once.
				TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_class_circle_comment, ll_comments, false);
				tv.setText(comment.getUSERNAME() + "：" + comment.getCONTENT());
				ll_comments.addView(tv);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.but_reload) {
			getNetDatas();
			return;
		}
		// Tapping slot i opens the viewer at index i of the full-size list; showDetails makes a
		// slot visible only when that index exists in imageUrls.
		for (int i = 0; i < images.length; i++) {
			if (v == images[i]) {
				toLookBigPicture(imageUrls, i, true);
			}
		}
	}
}
