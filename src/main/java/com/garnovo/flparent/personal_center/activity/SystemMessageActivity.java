/*
 * Loads the system messages for the current parent and shows them in a list. onCreate binds the
 * views and wires the reload button. init then fetches the cached user info and sets up the
 * adapter over listMessages, and only after that does getNetDatas send the request. The request
 * sends the cached user's parent id, or the parent id from BaseActivity when no cached user
 * exists, with UserType "0" and code 0. A non-empty reply replaces the list contents and refreshes
 * the adapter; an empty reply or a failed request shows the no-data layout.
 */
package com.garnovo.flparent.personal_center.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.personal_center.adapter.SystemMessageAdapter;
import com.garnovo.flparent.personal_center.bean.SystemMessageBean;
import com.garnovo.flparent.personal_center.response.SystemMessageResonse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统消息
 * 
 */
public class SystemMessageActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 无数据显示
	 */
	private RelativeLayout rl_default_no_data;

	private ListView lv_messages;
	/**
	 * 系统消息结果集
	 */
	private List<SystemMessageBean> listMessages = new ArrayList<SystemMessageBean>();
	private SystemMessageAdapter adapterMessages;

	private StudentBean userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message);
		initViews();
		initEvents();
		init();
		// getNetDatas must follow init, because init sets userInfo, which decides which id is
		// sent.
		getNetDatas();
	}

	/**
	 * 获取网络数据
	 */
	private void getNetDatas() {
		if (userInfo != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserID", userInfo.getPARENT_USERID());
			map.put("UserType", "0");
			this.pushEvent(0, HttpURL.HTTP_GetSystemMsg, map);
		} else {
			// If there is neither a cached user nor a parent id, no request is sent.
			String parentId = this.getParentId();
			if (!TextUtils.isEmpty(parentId)) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("UserID", "" + parentId);
				map.put("UserType", "0");
				this.pushEvent(0, HttpURL.HTTP_GetSystemMsg, map);
			}
		}
	}

	/**
	 * 进行初始化操作
	 */
	private void init() {
		userInfo = this.getUsetIfor();
		setBackListener();
		setDefinedTitle("系统消息");
		initListView();
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		// The adapter wraps listMessages; the reply handler changes that list in place with clear
		// and addAll and then notifies the adapter.
		adapterMessages = new SystemMessageAdapter(this, listMessages,
				R.layout.item_system_message);
		lv_messages.setAdapter(adapterMessages);
	}

	private void initEvents() {

		findViewById(R.id.but_reload).setOnClickListener(this);
	}

	private void initViews() {
		lv_messages = (ListView) findViewById(R.id.lv_messages);
		rl_default_no_data = (RelativeLayout) findViewById(R.id.rl_default_no_data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_reload:
			// 点击重新加载
			getNetDatas();
			break;
		}
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		switch (code) {
		case 0:
			onGetMessageBack(event);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取网络消息返回
	 * 
	 * @param event
	 */
	private void onGetMessageBack(String event) {
		SystemMessageResonse res = ParseUtils.parseJson(event,
				SystemMessageResonse.class);
		if (res != null && res.getResponse() != null
				&& res.getResponse().size() > 0) {
			rl_default_no_data.setVisibility(View.GONE);
			// 获取成功
			listMessages.clear();
			// Added after the clear above, so a reload replaces the old messages instead of
			// appending to them.
			this.listMessages.addAll(res.getResponse());
			adapterMessages.notifyDataSetChanged();
		} else {
			// A null reply, a null body or an empty message list all count as no data.
			rl_default_no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onExceptionEolor(int code, String event) {
		super.onExceptionEolor(code, event);
		switch (code) {
		case 0:
			// 获取消息异常
			rl_default_no_data.setVisibility(View.VISIBLE);
			break;
		}
	}

}
