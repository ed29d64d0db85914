/*
 * Binds a list of class circle posts to rows that show the author's avatar and name, the text, up
 * to three picture thumbnails, the time, the names of likers and the comments. Taps on delete,
 * like, comment or a thumbnail go through the row's ViewHolder to the DynamicListener, which gets
 * the row view, the position and the post. After a server call succeeds, the caller reports back
 * through praise, cancelPraise or addComment. These change the post's lists in place and redraw
 * the rows through notifyDataSetChanged. The user field is used both when binding and when
 * updating: it decides the like state, whether delete is shown, and which like entry is added or
 * removed.
 */
package com.garnovo.flparent.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.personal_center.bean.ClassDynamicBean;
import com.garnovo.flparent.personal_center.bean.DynamicCommentBean;
import com.garnovo.flparent.personal_center.bean.DynamicMediaBean;
import com.garnovo.flparent.personal_center.bean.DynamicPraiseBean;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级圈动态列表：发布者、内容、图片、时间、赞和评论；赞、评论、删除、看图交给DynamicListener
 */
public class ClassCircleAdapter extends SetBaseAdapter<ClassDynamicBean> {

	protected Context mContext;
	/** 当前学生，用来判断是否赞过、是否能删除 */
	protected StudentBean user;
	/**
	 * May stay null; onClick then ignores every tap.
	 */
	private DynamicListener dynamicListener;

	public ClassCircleAdapter(Context context, StudentBean user) {
		this.mContext = context;
		this.user = user;
	}

	public void setDynamicListener(DynamicListener dynamicListener) {
		this.dynamicListener = dynamicListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_circle_dynamic, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses the holder stored in its tag, so views are looked up only once
			// per row.
			holder = (ViewHolder) convertView.getTag();
		}
		// The holder keeps row, post and position from this call, so its click handlers always
		// report the item currently shown.
		holder.setValue(convertView, getItem(position), position);
		return convertView;
	}

	/**
	 * 点赞成功：把当前学生加到这条动态的赞里
	 */
	public void praise(View view, int position) {
		ClassDynamicBean info = getItem(position);
		// A post with no like list gets an empty one, so the add below cannot hit null.
		if (info.getPRAISE() == null) {
			info.setPRAISE(new ArrayList<DynamicPraiseBean>());
		}
		// Checking first avoids duplicates: calling praise twice for the same post adds only one
		// entry for this student.
		if (!isPraised(info)) {
			DynamicPraiseBean bean = new DynamicPraiseBean();
			// The entry copies id, name and photo from the current student, so the liker names
			// line shows this student after the redraw.
			bean.setFK_USERID(user.getFK_USERID());
			bean.setUSERNAME(user.getNAME());
			bean.setPHOTOURL(user.getPHOTOURL());
			info.getPRAISE().add(bean);
		}
		notifyDataSetChanged();
	}

	/**
	 * 取消赞成功：把当前学生从这条动态的赞里去掉
	 */
	public void cancelPraise(View view, int position) {
		ClassDynamicBean info = getItem(position);
		if (info.getPRAISE() != null) {
			// The loop walks backwards, so removing index i never shifts an element that is still
			// to be checked, and every matching entry is removed.
			for (int i = info.getPRAISE().size() - 1; i >= 0; i--) {
				if (TextUtils.equals(info.getPRAISE().get(i).getFK_USERID(), user.getFK_USERID())) {
					info.getPRAISE().remove(i);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 评论成功：把评论加到这条动态的评论后
	 */
	public void addComment(View view, int position, DynamicCommentBean comment) {
		ClassDynamicBean info = getItem(position);
		if (info.getCOMMENT() == null) {
			info.setCOMMENT(new ArrayList<DynamicCommentBean>());
		}
		// The new comment goes at the end, so it shows as the last line in the row's comment
		// block.
		info.getCOMMENT().add(comment);
		notifyDataSetChanged();
	}

	/**
	 * Matches likes by FK_USERID with TextUtils.equals, which also treats two null ids as equal;
	 * returns false when there is no like list or no user.
	 */
	private boolean isPraised(ClassDynamicBean info) {
		if (info.getPRAISE() != null && user != null) {
			for (DynamicPraiseBean bean : info.getPRAISE()) {
				if (TextUtils.equals(bean.getFK_USERID(), user.getFK_USERID())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Holds one row's views and its current binding, and serves as the click listener for that
	 * row's buttons and thumbnails.
	 */
	class ViewHolder implements View.OnClickListener {
		CircularImage head;
		TextView name, content, time, praiseBtn, commentBtn, praiseTv;
		ImageButton deleteBtn;
		LinearLayout imagesLl, commentsLl;
		/**
		 * Three fixed thumbnail slots; the layout has no room for more pictures.
		 */
		ImageView[] images = new ImageView[3];

		View row;
		ClassDynamicBean info;
		int position;
		/**
		 * Full-size URLs of the bound post's pictures, in media order. The list is cleared and
		 * refilled on each bind and is the same list passed to onImage.
		 */
		List<String> imageUrls = new ArrayList<String>();

		ViewHolder(View v) {
			head = (CircularImage) v.findViewById(R.id.item_circle_head);
			name = (TextView) v.findViewById(R.id.item_circle_name);
			content = (TextView) v.findViewById(R.id.item_circle_content);
			time = (TextView) v.findViewById(R.id.item_circle_time);
			imagesLl = (LinearLayout) v.findViewById(R.id.item_circle_images);
			images[0] = (ImageView) v.findViewById(R.id.item_circle_image_1);
			images[1] = (ImageView) v.findViewById(R.id.item_circle_image_2);
			images[2] = (ImageView) v.findViewById(R.id.item_circle_image_3);
			deleteBtn = (ImageButton) v.findViewById(R.id.delete_button);
			praiseBtn = (TextView) v.findViewById(R.id.item_circle_praise_btn);
			commentBtn = (TextView) v.findViewById(R.id.item_circle_comment_btn);
			praiseTv = (TextView) v.findViewById(R.id.item_circle_praise_tv);
			commentsLl = (LinearLayout) v.findViewById(R.id.item_circle_comments_ll);

			// Listeners are attached once; they read row, info and position from fields, so they
			// follow each rebind.
			deleteBtn.setOnClickListener(this);
			praiseBtn.setOnClickListener(this);
			commentBtn.setOnClickListener(this);
			for (ImageView image : images) {
				image.setOnClickListener(this);
			}
		}

		void setValue(View row, ClassDynamicBean info, int position) {
			this.row = row;
			this.info = info;
			this.position = position;
			MediaUtils.displayImageHeadicon(mContext, head, info.getFK_USERID() + "", info.getUSERNAME(), info.getPHOTOURL());
			name.setText(info.getUSERNAME());
			content.setText(info.getCONTENT());
			content.setVisibility(TextUtils.isEmpty(info.getCONTENT()) ? View.GONE : View.VISIBLE);
			time.setText(TextUtils.isEmpty(info.getPUBLISHTIME()) ? "" : TimeUtils.setDataItme(info.getPUBLISHTIME()));

			// 图片：只显示图片类型的媒体，最多三张
			imageUrls.clear();
			// Thumbnail URLs in the same order as imageUrls, falling back to MEDIAURL when
			// SMALLMEDIAURL is empty. For example, media of types 0, 1, 0 give two entries in each
			// list.
			List<String> smallUrls = new ArrayList<String>();
			if (info.getMEDIA() != null) {
				for (DynamicMediaBean media : info.getMEDIA()) {
					if (media.getMEDIATYPE() == 0) {
						imageUrls.add(media.getMEDIAURL());
						smallUrls.add(TextUtils.isEmpty(media.getSMALLMEDIAURL()) ? media.getMEDIAURL() : media.getSMALLMEDIAURL());
					}
				}
			}
			imagesLl.setVisibility(imageUrls.isEmpty() ? View.GONE : View.VISIBLE);
			for (int i = 0; i < images.length; i++) {
				// Only the first three pictures are shown, but imageUrls keeps all of them, so the
				// viewer gets the full set. Unused slots are INVISIBLE rather than GONE, so they
				// keep their space in the layout.
				if (i < smallUrls.size()) {
					images[i].setVisibility(View.VISIBLE);
					AsyncLoadImage.displayNetImage(images[i], smallUrls.get(i), R.drawable.bg_noimg);
				} else {
					images[i].setVisibility(View.INVISIBLE);
				}
			}

			// 只有自己发的动态可以删除
			boolean isMine = user != null && TextUtils.equals(info.getFK_USERID(), user.getFK_USERID());
			deleteBtn.setVisibility(isMine ? View.VISIBLE : View.GONE);
			// onClick disables this button during a delete, so a recycled row must make it
			// clickable again.
			deleteBtn.setClickable(true);

			// The label comes from the like state at bind time and changes after praise or
			// cancelPraise redraws the row.
			praiseBtn.setText(isPraised(info) ? R.string.class_circle_cancel_praise : R.string.class_circle_praise);

			// 赞过的人
			StringBuilder names = new StringBuilder();
			if (info.getPRAISE() != null) {
				for (DynamicPraiseBean bean : info.getPRAISE()) {
					if (names.length() > 0) {
						// Names are joined with a full-width comma, for example likers A and B
						// give "A，B".
						names.append("，");
					}
					names.append(bean.getUSERNAME());
				}
			}
			praiseTv.setText(names);
			praiseTv.setVisibility(names.length() > 0 ? View.VISIBLE : View.GONE);

			// 评论
			commentsLl.removeAllViews();
			if (info.getCOMMENT() != null) {
				for (DynamicCommentBean comment : info.getCOMMENT()) {
					// Inflating with the parent but without attaching gives the comment view its
					// layout params.
					TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_class_circle_comment, commentsLl, false);
					tv.setText(comment.getUSERNAME() + "：" + comment.getCONTENT());
					commentsLl.addView(tv);
				}
			}
			commentsLl.setVisibility(commentsLl.getChildCount() > 0 ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onClick(View v) {
			if (dynamicListener == null) {
				return;
			}
			int id = v.getId();
			if (id == R.id.delete_button) {
				// 请求返回前不能再点，失败时由界面恢复
				v.setClickable(false);
				dynamicListener.onDeleteDynamic(row, position, info);
			} else if (id == R.id.item_circle_praise_btn) {
				// The choice between like and unlike uses the current data, so the caller should
				// answer with praise or cancelPraise to keep the label correct.
				if (isPraised(info)) {
					dynamicListener.onCancelPraise(row, position, info);
				} else {
					dynamicListener.onPraise(row, position, info);
				}
			} else if (id == R.id.item_circle_comment_btn) {
				dynamicListener.onComment(row, position, info);
			} else {
				// Slot index i matches index i of imageUrls, because both lists are built in the
				// same loop order.
				for (int i = 0; i < images.length; i++) {
					if (v == images[i]) {
						dynamicListener.onImage(imageUrls, i);
					}
				}
			}
		}
	}

	/**
	 * 动态上的操作
	 */
	public interface DynamicListener {
		void onPraise(View view, int position, ClassDynamicBean info);

		void onCancelPraise(View view, int position, ClassDynamicBean info);

		void onComment(View view, int position, ClassDynamicBean info);

		void onDeleteComment(View view, int position, ClassDynamicBean info);

		void onDeleteDynamic(View view, int position, ClassDynamicBean info);

		/**
		 * Receives the holder's own list, which is cleared and refilled when the row is bound
		 * again.
		 */
		void onImage(List<String> info, int position);
	}
}
