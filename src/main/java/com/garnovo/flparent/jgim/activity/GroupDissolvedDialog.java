/*
 * Activity shown as a modal notice that a group was dissolved: it shows an optional "msg" extra
 * and, when the OK view is tapped, closes the registered chat screen as well as itself.
 */
package com.garnovo.flparent.jgim.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;

/**
 * 小组解散提示对话框
 */
public class GroupDissolvedDialog extends BaseActivity implements View.OnClickListener{
	
	
	private String mMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_dissolved_dialog);
		// Touches outside the window are ignored, so the user has to press OK.
		setFinishOnTouchOutside(false);
		mMsg = getIntent().getStringExtra("msg");
		init();
	}

	
	private void init() {
		findViewById(R.id.group_ok_tv).setOnClickListener(this);
		TextView group_msg_tv = (TextView) findViewById(R.id.group_msg_tv);
		// Without a message extra the layout's own text stays.
		if(!TextUtils.isEmpty(mMsg)) {
			group_msg_tv.setText(mMsg);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_ok_tv:
			// This is the static reference that IMChatActivity sets after a successful onCreate;
			// it is null if none was set, hence the check.
			IMChatActivity activity = IMChatActivity.activity;
			if(activity != null) {
				activity.finish();
			}
			finish();
			break;

		default:
			break;
		}
	}

}
