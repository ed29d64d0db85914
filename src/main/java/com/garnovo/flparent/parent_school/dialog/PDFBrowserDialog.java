/*
 * Shows a PDF file as a full-screen swipeable pager with a page counter. showFile opens the file
 * read-only and, on API 21 and later, builds a PdfRenderer. It sizes a PDFBrowsePagerAdapter to
 * the page count, stores the renderer in pdfRenderObj and only then shows the dialog. The adapter
 * renders pages lazily into bitmaps kept by index, and the pager's listener wrapper rewrites the
 * counter on each selection. onStop closes the renderer, after which nothing more is drawn.
 */
package com.garnovo.flparent.parent_school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PDFBrowserDialog extends Dialog {

	PDFBrowseViewPager PDFBrowseViewPager_2;
	PDFBrowsePagerAdapter PDFBrowsePagerAdapter;
	
	TextView textView;
	
	/**
	 * Builds the view tree in code: a FrameLayout holding the pager at full size and a white 15sp
	 * counter label. The label is centered horizontally at the top, padded 10 pixels down.
	 */
	public PDFBrowserDialog(@NonNull Context context) {
		super(context, R.style.picture_browser_dialog);
		
		// Must come before setContentView below, since Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		FrameLayout frameLayout = new FrameLayout(getContext());
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		
		PDFBrowseViewPager_2 = new PDFBrowseViewPager(getContext());
		frameLayout.addView(PDFBrowseViewPager_2,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		
		
		textView = new TextView(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		textView.setLayoutParams(lp);
		textView.setTextSize(15);
		textView.setPadding(0, 10, 0, 0);
		textView.setTextColor(Color.parseColor("#ffffff"));
		frameLayout.addView(textView);
		
		setContentView(frameLayout);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();// 得到对话框的窗口．
		WindowManager.LayoutParams wl = window.getAttributes();
		// Sizes the window to the display's full pixel width and height at the origin, so the
		// dialog covers the screen.
		DisplayMetrics metric = new DisplayMetrics();

		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metric);
		wl.x = 0; // 新位置X坐标
		wl.y = 0; // 新位置Y坐标
		wl.height = metric.heightPixels; // 高度
		wl.width = metric.widthPixels; // 宽度

		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Runs as the dialog is taken down, so closing it releases the document. The version check
	 * keeps the PdfRenderer cast off older platforms.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Closing the renderer also closes its file descriptor.
		if(pdfRenderObj != null && Build.VERSION.SDK_INT >= 21){
			((PdfRenderer)pdfRenderObj).close();
			// Clearing the field makes later renderView calls return without drawing.
			pdfRenderObj = null;
		}
	}
	
	/**
	 * Held as Object and cast only behind API 21 checks; null means no document is open.
	 */
	Object pdfRenderObj = null;
	/**
	 * On any exception, or below API 21, the descriptor is closed and the method returns without
	 * showing the dialog.
	 */
	public void showFile(String filePath){
		
		ParcelFileDescriptor mFileDescriptor = null;
		try {
			mFileDescriptor =
                    ParcelFileDescriptor.open(new File(filePath),ParcelFileDescriptor.MODE_READ_ONLY);
			if (mFileDescriptor != null) {
				
				// PdfRenderer needs API 21
				if(Build.VERSION.SDK_INT < 21){
					mFileDescriptor.close();
					return ;
				}
		        // This is the PdfRenderer we use to render the PDF.
				PdfRenderer pdfRender =  new PdfRenderer(mFileDescriptor);
				// The counter starts at the first page, for example 1/12 for a twelve-page file.
				textView.setText("1/" + pdfRender.getPageCount());
				PDFBrowsePagerAdapter = new PDFBrowsePagerAdapter(getContext(),pdfRender.getPageCount());
				PDFBrowseViewPager_2.setAdapter(PDFBrowsePagerAdapter);
				pdfRenderObj = pdfRender;
			}
		}catch(Exception e){
			if(mFileDescriptor != null){
				try {
					mFileDescriptor.close();
				} catch (Exception ignored) {
				}
			}
			return ;
		}
		
		// The callbacks are empty, but this call is still needed. The pager's override registers
		// PictrueChangeListener, which keeps the counter text in step with the selected page.
		PDFBrowseViewPager_2.setOnPageChangeListener(new OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				
			}});
        
		
		show();
	}
	
	
	/**
	 * 多缓存机制
	 */
	public class PDFBrowsePagerAdapter extends PagerAdapter{

		private int showCount = 0;

		private SoftReference<Context> mContext = null;

		/**
		 * Rendered pages stay cached by index; pages not shown by an attached view are dropped
		 * whenever a new page is rendered.
		 */
		private Map<Integer ,Bitmap> mShowData;
		
		/**
		 * Pool of every ImageView the adapter has created. Views stay in it for the adapter's life
		 * and are reused whenever they are detached.
		 */
		private ArrayList<View> mShowImages;
		
		public PDFBrowsePagerAdapter(Context context,int showCount){
			setContext(context);
			this.showCount = showCount;
			mShowData = new HashMap<Integer, Bitmap>();

			mShowImages = new ArrayList<View>();
		}

		public void setContext(Context context){
			mContext = new SoftReference<Context>(context);
		}

		public Context getContext(){
			return mContext == null ? null : mContext.get();
		}

		public void onDestroy(){

		}

		/**
		 * Keeps a cached bitmap only if some attached pooled ImageView is showing that exact
		 * bitmap object. For example, with pages 2 and 3 cached and only page 3's view attached,
		 * rendering page 4 drops page 2 and keeps page 3.
		 */
		private void trimCache(){
			Iterator<Map.Entry<Integer, Bitmap>> it = mShowData.entrySet().iterator();
			while(it.hasNext()){
				Bitmap bmp = it.next().getValue();
				boolean shown = false;
				for(View v : mShowImages){
					if(v.getParent() != null && v instanceof ImageView
							&& ((ImageView)v).getDrawable() instanceof BitmapDrawable
							&& ((BitmapDrawable)((ImageView)v).getDrawable()).getBitmap() == bmp){
						shown = true;
						break;
					}
				}
				if(!shown){
					it.remove();
				}
			}
		}

		@Override
		public int getCount() {

			return showCount;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaching the view is what returns it to the pool, since getCacheImageView picks
			// views with no parent.
			if(object instanceof ImageView){
				View iv = (View)object;
				container.removeView(iv);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {


			// Maps the position into the page range, so position 7 with 5 pages becomes page 2. A
			// negative remainder is shifted up by the count.
			position = ((getCount() == 0) ? -1 : position % getCount());
			if (position < 0) {
		    	position+=getCount();
			}

			View view = getCacheImageView(position);
			ViewParent vp = view.getParent();
			// addView throws for a view that already has a parent, so any parent is dropped first.
			if(vp!=null){
				ViewGroup parent = (ViewGroup)vp;
				parent.removeView(view);
			}

			// 更换结果
			renderView(position,view);
			container.addView(view);
			return view;
		}

		@Override
		public void notifyDataSetChanged() {

			super.notifyDataSetChanged();
		}


		// Reuses an image view that is not attached, or creates a new one
		public View getCacheImageView(int position){
			// Takes the first pooled view without a parent. If there is none, a new full-size
			// ImageView is created and added to the pool.
			boolean find = false;
			View iv = null;
			for(int i = 0;i < mShowImages.size();i++){
				if(mShowImages.get(i).getParent() == null){
					iv = mShowImages.get(i);
					find = true;
					break;
				}
			}
			if(!find){
				iv = new ImageView(getContext());
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

				if(iv!=null){
					mShowImages.add(iv);
				}
			}
			return iv;

		}

		public void renderView(int position,View view){
			
			if(pdfRenderObj == null){
				
				return;
			}
				
			if(view instanceof ImageView && Build.VERSION.SDK_INT >= 21){
				
				ImageView iv = (ImageView)view;
				
				if(mShowData.get(position) == null){
					
					PdfRenderer pdf = (PdfRenderer)pdfRenderObj;
					// At twice the page size in ARGB_8888, a 595 by 842 page becomes a 1190 by
					// 1684 bitmap of about 8 MB.
					PdfRenderer.Page page = pdf.openPage(position);
					// create bitmap at twice the page size
					Bitmap bmp = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
					// render to the bitmap
					page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					
					// Trimming before the put matters: the new bitmap is not yet shown by any
					// view, so trimming after the put would evict it at once.
					trimCache();
					mShowData.put(position, bmp);
					// PdfRenderer allows one open page at a time, so this page must be closed
					// before the next openPage.
					page.close();
				}
				
				iv.setImageBitmap(mShowData.get(position));
			}
		}
		
	}
	
	/**
	 * ViewPager that ignores exceptions from touch interception and blocks dragging when there is
	 * at most one page. It also holds a requested index until an adapter is set, and routes page
	 * selection through its own listener.
	 */
	public class PDFBrowseViewPager extends ViewPager{
		
		/**
		 * needLoad and mindex hold a setCurrentItem request made before any adapter was set.
		 */
		private boolean needLoad = false;
		private int mindex = 0;
		
		private OnPageChangeListener mPageChangeListener;
		
		public PDFBrowseViewPager(Context context){
			super(context);
		}
		
		
		public PDFBrowseViewPager(Context context,AttributeSet attribute){
			super(context,attribute);
		}
		
		
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			boolean result = false; 

			try { 
				// Any exception from the base interception is swallowed and reported as not
				// intercepting.
				result = super.onInterceptTouchEvent(ev); 
			} catch (Exception e) { 
				//uncatch error
			} 

			return result; 
		}
		
		/**
		 * 是否拦截事件
		 */
		private boolean isIntercept = false;
		
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
		 
			// With zero or one page, ACTION_DOWN sets isIntercept, and moves are then consumed
			// here without reaching the pager, so nothing drags. ACTION_UP clears the flag. With
			// more pages every event goes to the base class.
			boolean result = true;
			
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(getAdapter() != null && getAdapter() instanceof PDFBrowsePagerAdapter){
					PDFBrowsePagerAdapter adapter = (PDFBrowsePagerAdapter)getAdapter();
					if(adapter.getCount() <= 1){
						isIntercept = true;
						
						return super.dispatchTouchEvent(ev);
					}
				}
				
				break;
				
			case MotionEvent.ACTION_UP:
				if(isIntercept){
					isIntercept = false;
					
					return super.dispatchTouchEvent(ev);
				}
				break;
				
			case MotionEvent.ACTION_MOVE:
				if(isIntercept){
					return result;
				}
				break;
			}
			
		 

			result = super.dispatchTouchEvent(ev);

			return result;
}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return super.onTouchEvent(event);
		}

		@Override
        public void setAdapter(PagerAdapter adapter) {
			super.setAdapter(adapter);
			if (needLoad) {
				setCurrentItem(mindex);
			}
		}
		
		@Override
		public void setCurrentItem(int item) {
			if (getAdapter() == null) {
				mindex = item;
				needLoad = true;
			} else {
				if(getAdapter() instanceof PDFBrowsePagerAdapter){
					PDFBrowsePagerAdapter adapter = (PDFBrowsePagerAdapter)getAdapter();
					// Example with 10 pages: max is 5 and 5 - (5 % 10) is 0, so item 3 stays 3 and
					// item 12 is clamped to 9.
					int max = getAdapter().getCount() / 2;
					item = max - (max % adapter.getCount()) + (item >= adapter.getCount() ? adapter.getCount()-1:item);
					super.setCurrentItem(item);
				}
			}
		}
		
		@Override
		public void setOnPageChangeListener(OnPageChangeListener listener) {
			// The caller's listener is kept for forwarding, while the base pager is given a new
			// PictrueChangeListener instead.
			mPageChangeListener = listener;
			super.setOnPageChangeListener(new PictrueChangeListener());
		}
		
		
		public class PictrueChangeListener implements OnPageChangeListener{
			
			@Override   
			public void onPageScrollStateChanged(int arg0) { 
				 
			}
			
			@Override   
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { 
				
			}

			@Override
			public void onPageSelected(int position) {
				if(PDFBrowseViewPager.this.getAdapter() instanceof PDFBrowsePagerAdapter){
					PDFBrowsePagerAdapter adapter = (PDFBrowsePagerAdapter)PDFBrowseViewPager.this.getAdapter();
					// Turns the pager position into a page index. With 5 pages, position 4 gives
					// (4 + 1) % 5 = 0, then 5 - 1 = 4; position 2 gives 3 - 1 = 2.
					position = (position + 1) % adapter.getCount(); 
					position = (position == 0?adapter.getCount():position) - 1;
					
					if(PDFBrowseViewPager.this.mPageChangeListener != null){
						PDFBrowseViewPager.this.mPageChangeListener.onPageSelected(position);
					}
					
					// The counter is one-based, so index 2 of 5 shows 3/5.
					PDFBrowserDialog.this.textView.setText((position+1) + "/" + adapter.getCount());
				}
			}
		}
	}
}
