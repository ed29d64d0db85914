/*
 * Base for the three collection tabs; each subclass supplies only getCollectType. Once the
 * activity is created, the view is bound and getNetDatas sends request 0 with the parent user id
 * and the type. onEventRunEnd then replaces the adapter's rows, or clears them and shows the
 * no-data panel. setEditMoldel switches editModel and redraws; in edit mode the adapter shows a
 * check box on each row and keeps ticked rows in its selected set, which it empties whenever a row
 * is drawn outside edit mode.
 */
package com.garnovo.flparent.personal_center.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseFrament;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.personal_center.bean.CollecedtBean;
import com.garnovo.flparent.personal_center.response.CollecedtResponse;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 我的收藏的一页：按收藏类型从查看收藏接口取列表并显示；编辑状态下每条前显示选择框
 */
public abstract class CollectedBaseFragment extends BaseFrament implements View.OnClickListener {

	private ListView lv_collected;
	private View rl_default_no_data;
	/**
	 * Created in onActivityCreated; setEditMoldel checks it for null because it may be called
	 * before then.
	 */
	private CollectedAdapter adapter;
	/** 是否为编辑状态 */
	private boolean editModel = false;

	/**
	 * 收藏类型 0:新闻资讯 1:通知 2:相册
	 */
	protected abstract int getCollectType();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_collected, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		lv_collected = (ListView) view.findViewById(R.id.lv_collected);
		rl_default_no_data = view.findViewById(R.id.rl_default_no_data);
		view.findViewById(R.id.but_reload).setOnClickListener(this);
		adapter = new CollectedAdapter();
		lv_collected.setAdapter(adapter);
		getNetDatas();
	}

	/**
	 * 设置编辑状态
	 */
	public void setEditMoldel(boolean editModel) {
		this.editModel = editModel;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void getNetDatas() {
		StudentBean userInfo = getUsetIfor();
		// Without user info no request is sent and the no-data panel shows at once.
		if (userInfo != null) {
			Map<String, String> map = new HashMap<String, String>();
			// The parent's user id (PARENT_USERID) is sent here, not the student's.
			map.put("UserID", "" + userInfo.getPARENT_USERID());
			map.put("Type", "" + getCollectType());
			pushEvent(0, false, HttpURL.HTTP_GetCollection, map);
		} else {
			rl_default_no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		if (code == 0) {
			CollecedtResponse res = ParseUtils.parseJson(event, CollecedtResponse.class);
			// An empty list is handled like a failed parse: the rows are cleared and the no-data
			// panel shows.
			if (res != null && res.getResponse() != null && res.getResponse().size() > 0) {
				rl_default_no_data.setVisibility(View.GONE);
				adapter.replaceAll(res.getResponse());
			} else {
				adapter.clear();
				rl_default_no_data.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onExceptionEolor(int code, String event) {
		super.onExceptionEolor(code, event);
		// On a network error, rows already loaded stay on screen; the panel appears only when
		// there is nothing to show.
		if (code == 0 && adapter.getCount() == 0) {
			rl_default_no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.but_reload) {
			getNetDatas();
		}
	}

	class CollectedAdapter extends SetBaseAdapter<CollecedtBean> {

		/** 编辑状态下已选中的条目 */
		private final Set<CollecedtBean> selected = new HashSet<CollecedtBean>();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view below is reset on each call and a reused row never
			// keeps another item's state.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_collected, null);
			}
			final CollecedtBean bean = getItem(position);
			CheckBox select = (CheckBox) convertView.findViewById(R.id.cb_collected_select);
			ImageView image = (ImageView) convertView.findViewById(R.id.iv_collected_image);
			TextView title = (TextView) convertView.findViewById(R.id.tv_collected_title);
			TextView time = (TextView) convertView.findViewById(R.id.tv_collected_time);
			// The old listener is detached before setChecked; otherwise restoring this row's box
			// would fire the previous row's listener and add or remove the wrong bean.
			select.setOnCheckedChangeListener(null);
			select.setVisibility(editModel ? View.VISIBLE : View.GONE);
			// Leaving edit mode drops all selections, so entering it again starts with nothing
			// ticked; this happens only when a row is drawn.
			if (!editModel) {
				selected.clear();
			}
			// Whether a row is ticked depends on the bean's equals and hashCode.
			select.setChecked(selected.contains(bean));
			select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						selected.add(bean);
					} else {
						selected.remove(bean);
					}
				}
			});
			// 相册收藏显示图片
			if (getCollectType() == 2 && !TextUtils.isEmpty(bean.getURL())) {
				// Only photo collections (type 2) that have a URL show an image; other rows hide
				// the view so a recycled photo row's image does not show.
				image.setVisibility(View.VISIBLE);
				AsyncLoadImage.displayNetImage(image, bean.getURL(), R.drawable.bg_noimg);
			} else {
				image.setVisibility(View.GONE);
			}
			title.setText(bean.getTITLE());
			time.setText(bean.getCREATETIME());
			return convertView;
		}
	}
}
