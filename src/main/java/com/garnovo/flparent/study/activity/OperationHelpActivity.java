/*
 * Lists the current user's feedback messages in a pull-to-refresh list and submits new feedback
 * from a text box. Both requests go through pushEvent, id 0 fetching and id 1 submitting, and
 * onEventRunEnd dispatches replies by that id; a successful submit clears the box and reloads the
 * list. init must store the user and attach the adapter before the first fetch, which is skipped
 * when no user is found.
 */
package com.garnovo.flparent.study.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.study.adapter.HelpMessageAdapter;
import com.garnovo.flparent.study.bean.HelpMessageBean;
import com.garnovo.flparent.study.response.HelpMessageResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作帮助界面
 */
public class OperationHelpActivity extends BaseActivity implements RefreshListView.OnRefreshListener,View.OnClickListener{

	private RefreshListView refreshListView;
	private HelpMessageAdapter adapterMessage;
	/**
	 * The adapter holds this same list, so replies refill it in place and notifyDataSetChanged
	 * redraws it.
	 */
	private List<HelpMessageBean> listMessages = new ArrayList<HelpMessageBean>();
	private StudentBean userInfo;
	private EditText et_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operation_help);
		initViews();
		initEvents();
		init();
		// Runs after init so that userInfo and the adapter already exist.
		getMessageDatas(true);
	}

	private void getMessageDatas(boolean showDialog) {
		if(userInfo!=null){
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserID", userInfo.getFK_USERID()+"");
			pushEvent(0, showDialog, HttpURL.HTTP_GetFeedback, map);
		}
	}

	private void initViews() {
		refreshListView = (RefreshListView) findViewById(R.id.rlv_message);
		et_content = (EditText) findViewById(R.id.et_content);
	}
	
	private void initEvents(){
		findViewById(R.id.tv_send).setOnClickListener(this);
	}

	private void init() {
		userInfo = getUsetIfor();
		setDefinedTitle("意见反馈");
		setBackListener();
		initListView();
	}

	private void initListView() {
		adapterMessage = new HelpMessageAdapter(this, listMessages,R.layout.item_help_message,userInfo);
		refreshListView.setAdapter(adapterMessage);
		refreshListView.setOnRefreshListener(this);
	}

	@Override
	public void onEventRunEnd(int id, String result) {
		super.onEventRunEnd(id, result);
		switch (id) {
		case 0://获取反馈消息
			onGetMessageBack(result);
			break;
		case 1:
			onSubmitBack(result);
			break;
		default:
			break;
		}
	}
	
	private void onSubmitBack(String result) {
		SimpleResponse res = ParseUtils.parseJson(result,SimpleResponse.class);
		// Success is the string code "200"; otherwise the server's message is shown if present,
		// else a generic failure.
		if (res != null && !TextUtils.isEmpty(res.getCode())&&res.getCode().equals("200")) {
			et_content.setText("");
			getMessageDatas(true);
		}else if(res != null && !TextUtils.isEmpty(res.getMsg())){
			SysUtil.showShortToast(OperationHelpActivity.this,res.getMsg());
		}else{
			SysUtil.showShortToast(OperationHelpActivity.this,"提交失败！");
		}
	}

	private void onGetMessageBack(String result) {
		// The refresh indicator is stopped first, whatever the reply holds.
		refreshListView.onRefreshComplete();
		HelpMessageResponse res = ParseUtils.parseJson(result,HelpMessageResponse.class);
		// A missing or empty list leaves the messages already shown in place.
		if (res != null && res.getResponse() != null && res.getResponse().size()>0) {
			listMessages.clear();
			listMessages.addAll(res.getResponse());
			adapterMessage.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		getMessageDatas(true);
	}
	
	@Override
	public void onExceptionEolor(int id, String result) {
		super.onExceptionEolor(id, result);
		// Request errors also stop the refresh indicator.
		refreshListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			summit();
			break;

		default:
			break;
		}
	}

	private void summit() {
		String content = et_content.getText().toString();
		if(TextUtils.isEmpty(content)){
			SysUtil.showShortToast(this, "请填写反馈意见后再提交哦！");
		}else{
			// Only spaces are stripped for this check, e.g. "   " is rejected, but the untrimmed
			// content is what gets sent.
			String replaceAll = et_content.getText().toString().replaceAll(" ", "");
			if(TextUtils.isEmpty(replaceAll)){
				SysUtil.showShortToast(this, "请填写反馈意见后再提交哦！");
			}else{
				// The user is looked up again at submit time, so a missing user gives the failure
				// toast.
				StudentBean userInfo = getUsetIfor();
				if(userInfo!=null){
					Map<String, String> map = new HashMap<String, String>();
					map.put("UserID", userInfo.getFK_USERID()+"");
					map.put("Recommend", content);
					pushEvent(1, true, HttpURL.HTTP_SubmitFeedback, map);
				}else{
					SysUtil.showShortToast(this, "提交失败！");
				}
			}
		}
	}
	
}
