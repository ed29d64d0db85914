/*
 * Binds a list of labels into the caller's layout, one row per label. The caller owns the list and
 * the checked flags; this adapter only reads them, so after changing which label is checked the
 * caller must notify it to redraw.
 */
package com.garnovo.flparent.personal_center.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.personal_center.bean.CollectLableBean;

import java.util.List;

/**
 * 我的收藏顶部的标签，选中的标签用主题色显示
 */
public class CollectLableAdapter extends RecyclerView.Adapter<CollectLableAdapter.LableHolder> {

	private List<CollectLableBean> listLables;
	/**
	 * Inflated for every row; it must contain tv_collect_label and v_collect_label_line, or the
	 * holder's fields are null.
	 */
	private int layoutId;

	public CollectLableAdapter(List<CollectLableBean> listLables, int layoutId) {
		this.listLables = listLables;
		this.layoutId = layoutId;
	}

	@Override
	public LableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		return new LableHolder(view);
	}

	@Override
	public void onBindViewHolder(LableHolder holder, int position) {
		CollectLableBean bean = listLables.get(position);
		holder.tvLable.setText(bean.getName());
		// The checked flag drives the text's selected state, which any state-based color on the
		// text follows; the underline uses INVISIBLE so its space stays and labels do not shift.
		holder.tvLable.setSelected(bean.isCheacked());
		holder.line.setVisibility(bean.isCheacked() ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public int getItemCount() {
		return listLables.size();
	}

	static class LableHolder extends RecyclerView.ViewHolder {
		TextView tvLable;
		View line;

		LableHolder(View itemView) {
			super(itemView);
			tvLable = (TextView) itemView.findViewById(R.id.tv_collect_label);
			line = itemView.findViewById(R.id.v_collect_label_line);
		}
	}
}
