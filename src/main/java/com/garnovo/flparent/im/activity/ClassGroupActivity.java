/*
 * Hosts two pages in a pager, recent conversations and the user's groups, with two tab buttons and
 * a cursor image that marks the selected tab. Tab clicks and page swipes both end in the same pair
 * of steps: recolour the buttons and slide the cursor by half the screen width. Index 0 is the
 * conversation page and index 1 is the group page, matching the order in which the fragments are
 * added to the adapter.
 */
package com.garnovo.flparent.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseFranmetActivity;
import com.garnovo.flparent.utils.adapter.FragmentAdapter;
import com.garnovo.flparent.view.CustomViewPager;

/**-
 * 班级群组
 */
public class ClassGroupActivity extends BaseFranmetActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {


	//	基本信息
	private Button recent_contacts_bt, my_group_bt;
	/**
	 * Half the screen wide, it slides between x 0 and x offset.
	 */
	private ImageView cursor_iv;
	/**
	 * Half the display width in pixels, set in setProgressWidth; for example, 1080 gives 540.
	 */
	private int offset;
	/**
	 * Public, so code outside this class can reach the pager.
	 */
	public CustomViewPager management_vp;
	private FragmentAdapter adapter;
	private ConversationFragment recentContactsFragment;
	private MyGroupFragment yGroupFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_group);
		inti();
	}

	private void inti() {
		recent_contacts_bt = (Button) findViewById(R.id.recent_contacts_bt);
		my_group_bt = (Button) findViewById(R.id.my_group_bt);
		cursor_iv = (ImageView) findViewById(R.id.cursor_iv);
		management_vp = (CustomViewPager) findViewById(R.id.management_vp);
		// Page index 0, the conversation page, is passed to the pager's setCanNotScrollItems.
		management_vp.setCanNotScrollItems(new int[]{0});
		adapter = new FragmentAdapter(getSupportFragmentManager());
		recent_contacts_bt.setOnClickListener(this);
		my_group_bt.setOnClickListener(this);
		management_vp.setAdapter(adapter);
		// The order of addFragment decides the page indices that onClick and onPageSelected rely
		// on.
		yGroupFragment = new MyGroupFragment();
		recentContactsFragment = new ConversationFragment();
		adapter.addFragment(recentContactsFragment);
		adapter.addFragment(yGroupFragment);
		// Must run before any tab change, because the animations read offset.
		setProgressWidth();
		// Registered last, so setting up the pages does not trigger tab changes.
		management_vp.setOnPageChangeListener(this);
	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, ClassGroupActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recent_contacts_bt:
			// Skips the recolouring and animation when the page is already showing.
			if (0 != management_vp.getCurrentItem()) {
				setButtonColor(my_group_bt, recent_contacts_bt);
				translateAnimation(offset, 0, 0, 0);
				management_vp.setCurrentItem(0);
			}
			break;
		case R.id.my_group_bt:
			if (1 != management_vp.getCurrentItem()) {
				setButtonColor(recent_contacts_bt, my_group_bt);
				translateAnimation(0, offset, 0, 0);
				management_vp.setCurrentItem(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sizes the cursor to one tab, half the screen.
	 */
	private void setProgressWidth() {
		ViewGroup.LayoutParams laParams = cursor_iv.getLayoutParams();
		// Integer division, so an odd width such as 1081 gives 540.
		offset = getWindowManager().getDefaultDisplay().getWidth() / 2;
		laParams.width = offset;
		cursor_iv.setLayoutParams(laParams);
		Matrix matrix = new Matrix();
		// Shifts the drawable inside the cursor view by offset; the view itself is moved by
		// translateAnimation.
		matrix.postTranslate(offset, 0);// 将图片移动到初始化的开始位置
		cursor_iv.setImageMatrix(matrix);
	}

	/**
	 * Moves the cursor from x to x1 over 200 ms; y and y1 are always passed as 0 here.
	 */
	private void translateAnimation(int x, int x1, int y, int y1) {
		Animation tAnimation = new TranslateAnimation(x, x1, y, y1);
		// Fill-after keeps the cursor at the end position; without it the cursor would jump back
		// once the animation ends.
		tAnimation.setFillAfter(true);
		tAnimation.setDuration(200);
		cursor_iv.startAnimation(tAnimation);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * A swipe lands here with the same effect as a tab click; position 1 is the only other page.
	 */
	@Override
	public void onPageSelected(int position) {
		if (0 == position) {
			setButtonColor(my_group_bt, recent_contacts_bt);
			translateAnimation(offset, 0, 0, 0);
		} else {
			setButtonColor(recent_contacts_bt, my_group_bt);
			translateAnimation(0, offset, 0, 0);
		}
	}

	/**
	 * The first button gets the grey colour and the second, the selected tab, gets the green one.
	 */
	private void setButtonColor(Button button, Button button2) {
		button.setTextColor(getResources().getColor(R.color.text_hei_grayn));
		button2.setTextColor(getResources().getColor(R.color.text_green_tv));
	}

}
