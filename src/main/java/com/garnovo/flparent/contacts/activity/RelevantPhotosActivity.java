/*
 * Lists photos related to the current student with their review status, paging through them with
 * pull-to-refresh. Pull-down resets PageNO to 0 and pull-up reuses it; both call pushEvent, which
 * sends request code 1 with the class, user and paging values. Every code 1 response also triggers
 * upLoadLooked, which sends request code 2 to report the photos as read. A code 2 reply with code
 * "200" posts a LookPhotoDynamicEvent on the EventBus default bus. The inner RelevantPhotosAdapter
 * renders each RelevantPhotos row through a recycled ViewHolder.
 */
package com.garnovo.flparent.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.contacts.bean.RelevantPhotos;
import com.garnovo.flparent.contacts.bean.RelevantPhotosResponse;
import com.garnovo.flparent.contacts.event.LookPhotoDynamicEvent;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.TimeUtil;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 与我相关
 */
public class RelevantPhotosActivity extends BaseActivity implements OnRefreshListener2<ListView>,OnClickListener{
	private StudentBean userInfo;
	private PullToRefreshListView relevant_items_lv;//与我相关列表
	private RelevantPhotosAdapter adapter;
	private RelativeLayout no_data_rl;
	private TextView no_data_tv_text_btn;
	/**
	 * Sent as-is as the PageSize parameter, so each page asks for up to 10 items.
	 */
	private String PageSize = "10";
	/**
	 * Index of the next page to request; onEventRunEnd advances it after each non-empty page.
	 */
	private int PageNO=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relevant_photos);
		intiTilet("与我相关", "", 0, this);
		userInfo = getUsetIfor();
		inti();
		// Loads the first page at once by running the pull-down handler.
		onPullDownToRefresh(relevant_items_lv);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		PageNO=0;
		pushEvent(PageNO);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the page that PageNO already points to, so two pull-ups before a reply ask for
		// the same page twice.
		pushEvent(PageNO);
	}
	/**
	 请求获取网络数据
	 ClassID	Int	必填	班级ID
	 UserID	Int	必填	当前用户ID
	 PageNO	Int	必填	当前页码
	 PageSize	Str	必填	当前页面显示数据条数
	 */
	protected void pushEvent(int PageNO) {
		// The PageNO parameter hides the field, so the value sent is the argument, which both
		// refresh handlers pass from the field; nothing is sent without a user.
		if(userInfo!=null){
				Map<String, String> map = new HashMap<String, String>();
				map.put("ClassID", ""+userInfo.getFK_CLASSID());
				map.put("UserID", ""+userInfo.getFK_USERID());
				map.put("PageNO", ""+PageNO);
				map.put("PageSize", PageSize);
				pushEvent(1, false, HttpURL.HTTP_GetPhotoWithStudentUserID, map);
			}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_tv:
				this.finish();
				break;
			case R.id.no_data_tv_text_btn:
				// The no-data button restarts from page 0.
				onPullDownToRefresh(relevant_items_lv);
				break;
		}
	}

	private void inti() {
		relevant_items_lv=(PullToRefreshListView)findViewById(R.id.relevant_items_lv);
		relevant_items_lv.setMode(Mode.BOTH);
		no_data_rl= (RelativeLayout)findViewById(R.id.no_data_rl);
		no_data_tv_text_btn=(TextView) findViewById(R.id.no_data_tv_text_btn);

		// The adapter starts empty; rows arrive only through replaceAll or addAll in
		// onEventRunEnd.
		adapter= new RelevantPhotosAdapter();
		relevant_items_lv.setAdapter(adapter);
		relevant_items_lv.setOnRefreshListener(this);
		no_data_tv_text_btn.setOnClickListener(this);
	}

	public static void   launch(Activity activity){
		Intent intent=new Intent(activity,RelevantPhotosActivity.class);
		activity.startActivity(intent);
	}


	class RelevantPhotosAdapter extends SetBaseAdapter<RelevantPhotos>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// A row view is inflated only when no recycled one is offered, and its ViewHolder is
			// stored as the tag so that reuse skips the findViewById lookups.
			if(convertView==null){
				convertView= LayoutInflater.from(RelevantPhotosActivity.this).inflate(R.layout.adapter_relevant_photos,null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			RelevantPhotos photos=(RelevantPhotos) getItem(position);
			holder.setVules(photos);
			return convertView;
		}
		class ViewHolder{
			private final TextView photo_name_tv,state_tv,item_tv;
			private final ImageView image_lv;
			public ViewHolder(View v){
				photo_name_tv= (TextView) v.findViewById(R.id.photo_name_tv);
				state_tv = (TextView) v.findViewById(R.id.state_tv);
				item_tv=(TextView) v.findViewById(R.id.item_tv);
				image_lv = (ImageView) v.findViewById(R.id.image_lv);
			}

			public void setVules(RelevantPhotos photos) {
				if(photos!=null){
					// Concatenating with "" shows a null album name as the text "null" instead of
					// throwing.
					photo_name_tv.setText(""+photos.getALBUMNAME());
					// Status 0 and 2 show in red and 1 in green; any other value sets neither text
					// nor color, so a recycled view keeps those of the row it showed before.
					if(photos.getREVIEWSTATUS().equals("0")){
						state_tv.setText("待审核中");
						state_tv.setTextColor(RelevantPhotosActivity.this.getResources().getColor(R.color.red));
					}else if(photos.getREVIEWSTATUS().equals("1")){
						state_tv.setText("审核通过");
						state_tv.setTextColor(RelevantPhotosActivity.this.getResources().getColor(R.color.text_green_tv));
					}else if (photos.getREVIEWSTATUS().equals("2")){
						state_tv.setText("审核未通过");
						state_tv.setTextColor(RelevantPhotosActivity.this.getResources().getColor(R.color.red));
					}
					String itme= TimeUtil.getSimpleDateFormat(photos.getCREATETIME());
					item_tv.setText(itme);
					//加载图片
					AsyncLoadImage.displayNetImage(image_lv, photos.getSMALLPHOTOURL(), R.drawable.bg_noimg);//加载下载的图片，加载缩略图
				}
			}


		}
	}

	/**
	 *获取数据失败
	 */
	@Override
	public void onExceptionEolor(int code, String event) {
		// Only failures of the list request are handled; for other codes, including the read
		// report, neither the superclass handler nor onRefreshComplete runs.
		switch (code) {
			case 1:
				super.onExceptionEolor(code, event);
				relevant_items_lv.onRefreshComplete();
				no_data_rl.setVisibility(View.VISIBLE);
				relevant_items_lv.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		// The spinner is stopped for every successful reply, including the read-report reply.
		relevant_items_lv.onRefreshComplete();
		switch (code) {
			case 1:
				RelevantPhotosResponse response=gson.fromJson(event, RelevantPhotosResponse.class);
                    //上传已经查看过数据
					upLoadLooked();
					if(response!=null) {
						List<RelevantPhotos> response1 = response.getResponse();
						if(response1!=null&&response1.size()>0){
							no_data_rl.setVisibility(View.GONE);
							relevant_items_lv.setVisibility(View.VISIBLE);
							// Appends whenever PageNO > 0; the first page (PageNO 0) replaces
							// the list.
							if (PageNO > 0) {
								adapter.addAll(response.getResponse());
							} else {
								adapter.replaceAll(response.getResponse());
							}
							// After a page loads, PageNO points at the next one; once it passes
							// the server's page count, pull-up is turned off. With a page count of
							// 3, loading page 3 moves PageNO to 4 and leaves only pull-down.
							PageNO++;
							if (PageNO > response.getPageCount()) {
								relevant_items_lv.setMode(Mode.PULL_FROM_START);
							} else {
								relevant_items_lv.setMode(Mode.BOTH);
							}
						}else{
							// An empty page keeps rows already shown, and displays the no-data
							// panel only when nothing has been loaded.
							if (adapter.getCount() > 0) {
								no_data_rl.setVisibility(View.GONE);
								relevant_items_lv.setVisibility(View.VISIBLE);
							} else {
								no_data_rl.setVisibility(View.VISIBLE);
								relevant_items_lv.setVisibility(View.GONE);
							}
						}
					}
				break;
			case 2:
				SimpleResponse res = ParseUtils.parseJson(event, SimpleResponse.class);
				// Only a non-empty reply code equal to "200" counts as success; any other reply is
				// dropped without notice.
				if(res!=null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")){
					EventBus.getDefault().post(new LookPhotoDynamicEvent());
				}
				break;
		}
	}
	/**
	 * 请求网络上报数据【-上报未读数据】
	 */
	private void upLoadLooked() {
		if (userInfo != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("ClassID", "" + userInfo.getFK_CLASSID());//班级ID
			map.put("UserID", userInfo.getFK_USERID() + "");
			// Uses the three-argument pushEvent overload with request code 2, whose reply is
			// handled in onEventRunEnd.
			pushEvent(2, HttpURL.HTTP_ReportPhotoRead, map);
		}
	}
	/**
	 * Only delegates to the superclass; nothing in this class runs extra work on start or stop.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}


}
