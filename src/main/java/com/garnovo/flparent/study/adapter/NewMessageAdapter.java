/*
 * Binds a list of NewMessageBean rows, each showing a divider, an unread marker, a title, a time
 * and a summary inside a swipe layout that exposes a delete button. convert caches one
 * MyOnClickListener per row holder, updates its position and swipe layout on every bind, and
 * routes taps on the content and the delete button to the outside OnItemClickOrDeleteListener. The
 * list passed to the constructor is also kept here so the last row can be found.
 */
package com.garnovo.flparent.study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.study.bean.NewMessageBean;
import com.garnovo.flparent.utils.TimeUtil;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;
import com.garnovo.flparent.view.SwipeMenuLayout;

import java.util.List;

public class NewMessageAdapter extends CommonAdapter<NewMessageBean> {

	private Context context ;
	/**
	 * 消息列表
	 */
	private List<NewMessageBean> datas  ;
	/**
	 * 监听
	 */
	private OnItemClickOrDeleteListener listener ;
	
	public NewMessageAdapter(Context context, List<NewMessageBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
		this.datas = datas ;
		this.context = context ;
	}

	@Override
	public void convert(ViewHolder holder, NewMessageBean t) {
		//列表分割线
		boolean lineIsVisiable = lineIsVisiable(holder.getPosition());
		if(lineIsVisiable){
			holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
		}else {
			holder.getView(R.id.view_line).setVisibility(View.GONE);
		}
		
		//是否未读消息
		int isread = t.getISREAD() ;
		// An ISREAD of 0 shows the unread marker, and any other value hides it.
		if(isread == 0){
			holder.getView(R.id.tv_have_new_message).setVisibility(View.VISIBLE) ;
		}else{
			holder.getView(R.id.tv_have_new_message).setVisibility(View.GONE) ;
		}
		
		holder.setText(R.id.tv_type_name, t.getTITLE()).setText(R.id.tv_time, TimeUtil.getSimpleDateFormat(t.getCURRENTTIME())).setText(R.id.tv_message_content, t.getSMALLTITLE());
		
		//1.先获取监听
		Object listener2 = holder.getListener(0);
		if(listener2 == null){
			listener2 = new MyOnClickListener() ;
			holder.setListener(1, 0, listener2);
		}
		MyOnClickListener myListener = (MyOnClickListener)listener2;
		
		//2.设置监听中想要的东西
		myListener.setPosition(holder.getPosition()) ;
		
		//3.设置监听
		holder.getView(R.id.ll_content).setOnClickListener(myListener);
		
		SwipeMenuLayout menuLayout = (SwipeMenuLayout)holder.getView(R.id.delete_view) ;
		// The swipe layout is stored so the delete handler can close this row's menu.
		myListener.setMenuLayout(menuLayout);
		
		TextView tv_delete = (TextView) holder.getView(R.id.tv_delete);
		tv_delete.setOnClickListener(myListener);
		
	}
	/**
	 * Click handler for one row; position and menuLayout are overwritten on each bind, so it
	 * always reports the row it was last bound to.
	 */
	private class MyOnClickListener implements View.OnClickListener{

		private SwipeMenuLayout menuLayout ;
		
		private int position ;
		
		public void setPosition(int position) {
			this.position = position;
		}
		
		public void setMenuLayout(SwipeMenuLayout menuLayout) {
			this.menuLayout = menuLayout;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_content:
				if(listener != null){
					listener.onItemClick(position);
				}
				break;

			case R.id.tv_delete:
				if(listener != null){
					// The menu closes after the callback and only when a listener is set; with no
					// listener set, the menu stays open.
					listener.onItemClickDelete(position) ;
					
					if(menuLayout != null){
						menuLayout.quickClose();
					}
				}
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * 列表分割线
	 * @param position
	 * @return
	 */
	private boolean lineIsVisiable(int position){
		// For example, with 5 items, position 4 gives count == position + 1 and returns false,
		// while positions 0 to 3 return true.
		int count = datas.size();
		
		if(count == position+1){
			
			return false ;
		}
		
		return true ;
		
	}

	public void setOnItemClickOrDeleteListener(OnItemClickOrDeleteListener listener){
		this.listener = listener ;
	}
	/**
	 * 监听
	 */
	public interface OnItemClickOrDeleteListener{
		void onItemClick(int position);
		void onItemClickDelete(int position);
	}
	
}
