/*
 * Renders a reorderable grid of menu entries from MainMenuBean items and switches it between
 * normal and edit modes. getView reuses each cell's ViewHolder, binds the bean through setValus,
 * and tags the cell with the result of closeItemAnimation so the base grid can skip animation for
 * fixed entries. The isEdit flag is shared by binding, click handling and the unread badge, and
 * startEdit and endEdit flip it and then rebind the visible cells. Entries whose ISTATIC is 1 are
 * pinned: they cannot be reordered, are not animated, show a check instead of a delete icon, and
 * never reach the delete listener.
 */
package com.garnovo.flparent.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.study.bean.MainMenuBean;
import com.garnovo.flparent.study.callBack.MainMenuOnItemClickListener;
import com.garnovo.flparent.utils.ScreanUtils;
import com.garnovo.flparent.view.BaseDynamicGridAdapter;

import java.util.List;

/**
 * 我的 菜单
 */
public class MyMainMenuAdapter extends BaseDynamicGridAdapter {

	/**
	 * Edit mode flag, read at bind time and again at click time; a change shows on screen only
	 * after notifyDataSetChanged rebinds the cells.
	 */
	private boolean isEdit = false ;
	// 监听
	private OnItemClickDeleteListener listener ;
	// 监听
	private MainMenuOnItemClickListener mainMenuOnItemClickListener;
	
	public MyMainMenuAdapter(Context context, int columnCount,
			List<MainMenuBean> datas) {
		super(context, datas, columnCount) ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null ;
		// A new holder is built only for a freshly inflated view; a recycled view reuses the
		// holder stored in its tag.
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_my_main_menu, null) ;
			holder = new ViewHolder(convertView) ;
			convertView.setTag(holder) ;
		}else {
			holder = (ViewHolder)convertView.getTag() ;
		}
		
		// Rebinding on every call is needed because a recycled view may still hold another
		// position's bean.
		holder.setValus((MainMenuBean)getItem(position), position);
		// 此处调用公共方法 closeItemAnimation(int positon) 判断是否触发动画
		convertView.setTag(R.id.item_colsed_animation_tag, closeItemAnimation(position));
		
		return convertView;
	}
	
	/**
	 * true为可以移动  false为不能移动的位置
	 */
	@Override
	public boolean canReorder(int position){
		
		MainMenuBean menus = (MainMenuBean)getItem(position) ;
		
		// A null item counts as movable, and only ISTATIC equal to 1 pins an entry, so ISTATIC 0
		// or 2 both return true.
		if(menus == null || menus.getISTATIC() != 1){
			return true ;
		}else {
			return false ;
		}
		
	}
	
	/**
	 * 当进入编辑模式时调用
	 */
	public void startEdit(){
		isEdit = true ;
		notifyDataSetChanged() ;
	}
	
	/**
	 * 当点击完成时 调用
	 */
	public void endEdit(){
		isEdit = false ;
		notifyDataSetChanged() ;
	}

	/**
	 * true为不触发item动画 false为触发.
	 */
	@Override
	public boolean closeItemAnimation(int positon) {
		
		MainMenuBean menus = (MainMenuBean)getItem(positon) ;
		
		// The mirror of canReorder for non-null items: pinned entries return true, meaning no
		// animation, and a null item returns false.
		if(menus != null && menus.getISTATIC() == 1){
			return true ;
		}
		
		return false;
		
	}
	
	/**
	 * 点击事件
	 */
	public void setOnItemClickDeleteListener(OnItemClickDeleteListener listener){
		this.listener = listener ;
	}
	/**
	 * 接口
	 */
	public interface OnItemClickDeleteListener{
		void onClickDelete(int position , MainMenuBean menu);
	}
	
	/**
	 * Binds one cell and also serves as the click listener for its icon and delete button, keeping
	 * the last bound position and bean so that clicks report the row currently shown.
	 */
	private class ViewHolder implements View.OnClickListener{

		public ImageView iv_icon ;
		public ImageView iv_delete ;
		
		public TextView tv_name ;
		/**
		 * 消息数量  大于9条只显示9+  小于等于零的不显示
		 */
		public TextView tv_my_message_number ;
		
		public int position ;
		
		public MainMenuBean menu ;
		
		public ViewHolder(View convertView) {
			iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon) ;
			iv_delete = (ImageView)convertView.findViewById(R.id.iv_delete) ;
			
			tv_name = (TextView)convertView.findViewById(R.id.tv_name) ;
			tv_my_message_number = (TextView)convertView.findViewById(R.id.tv_my_message_number) ;
			
		}

		private void setValus(MainMenuBean menu ,  int postion){
			
			this.menu = menu ;
			this.position = postion ;
			
			// The icon is requested at 42dp in both dimensions, converted to pixels for the
			// device, with a placeholder shown while it loads.
			ParentApplication.setBitmapUseAnimation(iv_icon,
					menu.getICON(),
					ScreanUtils.dip2px(getContext(), 42),
					ScreanUtils.dip2px(getContext(), 42),
					R.drawable.ico_home_loading,
					1000);
			
			if(isEdit){
				
				//编辑模式时显示item左上角 的 RadioButton
				iv_delete.setVisibility(View.VISIBLE) ;
				// In edit mode pinned entries show the check image, and all other entries show the
				// delete image.
				if(menu.getISTATIC() == 1){
					iv_delete.setImageResource(R.drawable.btn_more_check);
				}else {
					iv_delete.setImageResource(R.drawable.btn_more_delete);
				}
				
			}else {
				iv_delete.setVisibility(View.GONE) ;
			}
			
			tv_name.setText(menu.getAPPNAME()) ;
			
			setItemMsgTipIsShow(tv_my_message_number, menu);
			
			// Listeners are set on every bind, but because the holder itself is the listener, the
			// same object is assigned again each time.
			iv_delete.setOnClickListener(this);
			iv_icon.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_icon://点击事件
				// Icon taps are dropped in edit mode, and the second argument passed to the
				// callback is always 0.
				if(!isEdit){
					if(mainMenuOnItemClickListener != null){
						mainMenuOnItemClickListener.onMainMenuItemClick(position, 0);
					}
				}
				break;
				
			case R.id.iv_delete://编辑模式下点击删除
				// Only entries with ISTATIC 0 reach the callback, so tapping a pinned entry's
				// check icon does nothing, and any other ISTATIC value is ignored as well.
				if(listener != null && menu != null && menu.getISTATIC() == 0){
					listener.onClickDelete(position,menu);
				}
				break;

			default:
				break;
			}
		}
		
	}
	/**
	 * view-item的消息 提醒
	 * @param tvNum
	 * @param bean
	 */
	private void setItemMsgTipIsShow(TextView tvNum , MainMenuBean bean){
		
		// The badge stays hidden throughout edit mode, whatever the count.
		if(isEdit){
			tvNum.setVisibility(View.GONE);
		}else {
			int temp = bean.getNOTREADCOUNT() ;
			
			// For example, a count of 0 or -3 hides the badge, 5 shows "5", and 12 shows "9+".
			if(temp <= 0){
				tvNum.setVisibility(View.GONE);
			}else if(temp <= 9){
				tvNum.setVisibility(View.VISIBLE);
				tvNum.setText("" + bean.getNOTREADCOUNT());
			}else {
				tvNum.setVisibility(View.VISIBLE);
				tvNum.setText("9+");
			}
		}
	}

	public void setMainMenuOnItemClickListener(MainMenuOnItemClickListener mainMenuOnItemClickListener) {
		this.mainMenuOnItemClickListener = mainMenuOnItemClickListener;
	}
	
}
