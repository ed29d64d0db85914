/*
 * Confirmation page shown after a successful phone rebind. init sets the title and registers the
 * back and confirm views. onClick finishes the page on any click, so either view simply closes it.
 */
package com.garnovo.flparent.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;

public class ModifyPhoneSucceedActivity extends BaseActivity implements OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone_succeed);
		init();
	}

	private void init(){
		findViewById(R.id.back_tv).setOnClickListener(this);
		findViewById(R.id.but_succeed).setOnClickListener(this);
		TextView tvTitle=(TextView) findViewById(R.id.title_centre_tv);
		tvTitle.setText("改绑手机");
	}
	
	@Override
	public void onClick(View v) {
		finish();
	}

}
