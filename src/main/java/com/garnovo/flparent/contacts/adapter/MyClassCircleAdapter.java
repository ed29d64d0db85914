/*
 * Subclass of ClassCircleAdapter that adds nothing; rows, clicks and updates all come from the
 * parent.
 */
package com.garnovo.flparent.contacts.adapter;

import android.content.Context;

import com.garnovo.flparent.activity.bean.StudentBean;

/**
 * 我的班级圈动态列表：与班级圈列表的行和操作相同
 */
public class MyClassCircleAdapter extends ClassCircleAdapter {

	public MyClassCircleAdapter(Context context, StudentBean user) {
		super(context, user);
	}
}
