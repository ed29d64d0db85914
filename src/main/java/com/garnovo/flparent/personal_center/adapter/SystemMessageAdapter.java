/*
 * Binds each SystemMessageBean to a row with its content and time, then colours the content by
 * read state.
 */
package com.garnovo.flparent.personal_center.adapter;

import android.content.Context;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.personal_center.bean.SystemMessageBean;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 系统消息：内容和时间，未读的内容用深色显示，已读的用浅色
 */
public class SystemMessageAdapter extends CommonAdapter<SystemMessageBean> {

	public SystemMessageAdapter(Context context, List<SystemMessageBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, SystemMessageBean t) {
		holder.setText(R.id.tv_message_content, t.getMSGCONTENT());
		holder.setText(R.id.tv_message_time, t.getMSGTIME());
		// Every bind sets the colour, so a row never keeps the previous message's colour; any
		// ISREAD value other than 0 gets the read colour.
		TextView content = (TextView) holder.getView(R.id.tv_message_content);
		// ISREAD：0未读，1已读
		content.setTextColor(mContext.getResources().getColor(
				t.getISREAD() == 0 ? R.color.contact_text_unread : R.color.contact_text_read));
	}
}
