/*
 * Lists contacts for member selection, each with avatar, name and a selected icon. The selected
 * flag lives on each ContactGroupChildDataBean, not in the adapter. setOkOffItme and setOkOffAll
 * change that flag, and getSelectDate reads it back from the current list. Every method that
 * changes data or flags calls notifyDataSetChanged so the rows redraw.
 */
package com.garnovo.flparent.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.contacts.bean.ContactGroupChildDataBean;
import com.garnovo.flparent.utils.AsyncLoadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 建群选成员的列表：头像、姓名、是否选中
 */
public class MemberAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty. addAll appends and replaceAll swaps the contents, and both keep this same list
     * instance.
     */
    private List<ContactGroupChildDataBean> list = new ArrayList<>();

    public MemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * 追加数据
     */
    public void addAll(List<ContactGroupChildDataBean> datas) {
        list.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 替换全部数据（搜索结果）
     */
    public void replaceAll(List<ContactGroupChildDataBean> datas) {
        list.clear();
        list.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 全选或全不选：传入的列表里的全部选中，传null时当前列表里的全部取消
     */
    public void setOkOffAll(List<ContactGroupChildDataBean> datas) {
        // The branches act on different lists: a non-null argument marks the beans it contains,
        // even ones not shown, while null clears only the beans in the current list.
        if (datas != null) {
            for (ContactGroupChildDataBean bean : datas) {
                bean.setSelected(true);
            }
        } else {
            for (ContactGroupChildDataBean bean : list) {
                bean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 切换一个成员的选中状态
     */
    public void setOkOffItme(ContactGroupChildDataBean bean) {
        // The flag is stored on the bean, so it stays set if the same bean objects are passed to
        // replaceAll again.
        bean.setSelected(!bean.isSelected());
        notifyDataSetChanged();
    }

    /**
     * 当前列表里选中的成员
     */
    public List<ContactGroupChildDataBean> getSelectDate() {
        // Keeps list order and returns an empty list when nothing is selected.
        List<ContactGroupChildDataBean> select = new ArrayList<>();
        for (ContactGroupChildDataBean bean : list) {
            if (bean.isSelected()) {
                select.add(bean);
            }
        }
        return select;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_select, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactGroupChildDataBean bean = list.get(position);
        AsyncLoadImage.displayNetImage(holder.avatar, bean.getPHOTOURL(), R.drawable.bg_noimg);
        holder.name.setText(bean.getNAME());
        // The icon is set from the bean's flag on every call, so a recycled row never keeps the
        // state of an earlier contact.
        holder.select.setImageResource(bean.isSelected() ? R.drawable.ico_select_on : R.drawable.ico_select);
        return convertView;
    }

    class ViewHolder {
        ImageView avatar;
        TextView name;
        ImageView select;

        ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.member_avatar_iv);
            name = (TextView) view.findViewById(R.id.member_name_tv);
            select = (ImageView) view.findViewById(R.id.member_select_iv);
        }
    }
}
