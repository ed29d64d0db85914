/*
 * Feeds an ExpandableListView with contact groups, each showing an arrow, the group name and its
 * member count, and with members showing avatar, name and phone. replaceAll swaps in new groups
 * and first collapses every group the list had, using the kept ListView reference. Views are
 * reused when the list supplies a convertView, but their children are looked up again on each
 * call.
 */
package com.garnovo.flparent.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.contacts.bean.ContactGroupChildDataBean;
import com.garnovo.flparent.study.bean.ContactsParentBean;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.CircularImage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通讯录：分组为组名和人数，子项为成员的头像、姓名和电话
 */
public class ContactsAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Kept so replaceAll can collapse groups by index.
	 */
	private ExpandableListView listView;
	private List<ContactsParentBean> groups = new ArrayList<ContactsParentBean>();

	public ContactsAdapter(Context context, ExpandableListView listView) {
		this.context = context;
		this.listView = listView;
	}

	/**
	 * 替换所有分组；之前展开的分组收起，箭头与之一致
	 */
	public void replaceAll(Collection<ContactsParentBean> list) {
		// Collapses using the old group count before clearing, so every index still exists.
		// Without this, expanded state stays with the position and would carry over to the new
		// groups.
		for (int i = 0; i < groups.size(); i++) {
			listView.collapseGroup(i);
		}
		groups.clear();
		// A null collection simply leaves the adapter empty.
		if (list != null) {
			groups.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with a null member list counts as having zero members.
		List<ContactGroupChildDataBean> members = groups.get(groupPosition).getGROUPMEMEBERS();
		return members == null ? 0 : members.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Has no null check; it works because the list only asks for children below
		// getChildrenCount, which is 0 for a null list.
		return groups.get(groupPosition).getGROUPMEMEBERS().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds is false, so ids say nothing across data
		// changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_class_contact_parent, null);
		}
		ContactsParentBean bean = groups.get(groupPosition);
		ImageView icon = (ImageView) convertView.findViewById(R.id.contacts_iv_parent_icon);
		TextView name = (TextView) convertView.findViewById(R.id.contacts_tv_parent_name);
		TextView count = (TextView) convertView.findViewById(R.id.contacts_tv_parent_count);
		// The arrow follows isExpanded on each bind, so it stays correct after replaceAll
		// collapses groups.
		icon.setImageResource(isExpanded ? R.drawable.ico_else_bottom : R.drawable.ico_else_right);
		name.setText(bean.getGROUPNAME());
		// The same count as getChildrenCount, so a group with a null list shows 0.
		count.setText(String.valueOf(getChildrenCount(groupPosition)));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_class_contact_child, null);
		}
		ContactGroupChildDataBean bean = (ContactGroupChildDataBean) getChild(groupPosition, childPosition);
		CircularImage head = (CircularImage) convertView.findViewById(R.id.contacts_ci_child_head);
		TextView name = (TextView) convertView.findViewById(R.id.contacts_tv_child_name);
		TextView phone = (TextView) convertView.findViewById(R.id.contacts_tv_child_phone);
		CheckBox select = (CheckBox) convertView.findViewById(R.id.contacts_child_select);
		// 通讯录里只查看，不选择
		select.setVisibility(View.GONE);
		// The numeric-or-other user id is turned into a string by concatenating it with "".
		MediaUtils.displayImageHeadicon(context, head, bean.getFK_USERID() + "", bean.getNAME(), bean.getPHOTOURL());
		name.setText(bean.getNAME());
		phone.setText(bean.getPHONE());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on members reach child click listeners.
		return true;
	}
}
