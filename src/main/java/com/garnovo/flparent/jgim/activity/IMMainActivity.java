/*
 * Hosts a two-tab messaging screen. A ViewPager holds a recent-conversations fragment at index 0
 * and a my-groups fragment at index 1. Two tab buttons and a cursor image slide between the left
 * and right halves of the screen. Selecting a tab, by a tap or a page change, recolors the buttons
 * and animates the cursor by offset, which setProgressWidth must compute before either path runs.
 */
package com.garnovo.flparent.jgim.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseFranmetActivity;
import com.garnovo.flparent.jgim.fragment.IMConversationListFragment;
import com.garnovo.flparent.jgim.fragment.IMMyGroupFragment;
import com.garnovo.flparent.students_watch.activity.GetRCodeForLoginActivity;
import com.garnovo.flparent.utils.adapter.FragmentAdapter;
import com.garnovo.flparent.view.CustomViewPager;

public class IMMainActivity extends BaseFranmetActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Button recent_contacts_bt; //最近联系人按钮
    private Button my_group_bt; //我的群组按钮
    public CustomViewPager management_vp; //ViewPager
    //Fragment适配器
    private FragmentAdapter adapter;


    private ImageView cursor_iv; //游标

    /**
     * Half the display width in pixels, set by setProgressWidth. It is both the cursor width and
     * the distance the cursor travels between the two tabs.
     */
    private int offset;

    private IMConversationListFragment recentContactsFragment; //最近联系人Fragment
    private IMMyGroupFragment yGroupFragment; //我的群组Fragment


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_group);

        init();
    }

    /**
     * Runs once from onCreate, before any user input, so offset is set before the first tap or
     * swipe can start an animation.
     */
    private void init() {
        recent_contacts_bt = (Button) findViewById(R.id.recent_contacts_bt);
        my_group_bt = (Button) findViewById(R.id.my_group_bt);
        cursor_iv = (ImageView) findViewById(R.id.cursor_iv);
        management_vp = (CustomViewPager) findViewById(R.id.management_vp);
        management_vp.setCanNotScrollItems(new int[]{0});

        // add fragment to ViewPagerAdapter;
        adapter = new FragmentAdapter(getSupportFragmentManager());

        recent_contacts_bt.setOnClickListener(this);
        my_group_bt.setOnClickListener(this);

        management_vp.setAdapter(adapter);

        recentContactsFragment = new IMConversationListFragment();//最近联系人Fragment
        yGroupFragment = new IMMyGroupFragment();//我的群组Fragment

        // Fragments are added in tab order, so index 0 is conversations and index 1 is groups,
        // matching the indices tested in onPageSelected and onClick.
        adapter.addFragment(recentContactsFragment); //添加最近联系人Fragment
        adapter.addFragment(yGroupFragment); //添加我的群组Fragment

        // 设置游标宽度
        setProgressWidth();
        management_vp.setOnPageChangeListener(this); //设置ViewPager滑动页面监听

        mNameTv = (TextView) findViewById(R.id.message_title_name_tv);
        mNameIv = (ImageView) findViewById(R.id.message_title_name_iv);
        findViewById(R.id.title_scanning_iv).setOnClickListener(this);
    }

    private TextView mNameTv;
    private ImageView mNameIv;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only two pages exist, so any nonzero position is treated as the groups tab. For the
        // first page the cursor slides from offset back to 0.
        if (position == 0) { // 第一页面
            setButtonColor(my_group_bt, recent_contacts_bt);

            // 游标动画初始化
            translateAnimation(offset, 0, 0, 0);
        } else { // 第二页面
            setButtonColor(recent_contacts_bt, my_group_bt);

            // 游标动画初始化
            translateAnimation(0, offset, 0, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recent_contacts_bt: //最近联系人按钮
                // The guard skips recoloring and animation when the tapped tab is already shown.
                // Without it, the cursor would jump to the other half and slide back.
                if (management_vp.getCurrentItem() != 0) {
                    setButtonColor(my_group_bt, recent_contacts_bt);
                    // 游标动画
                    translateAnimation(offset, 0, 0, 0);

                    management_vp.setCurrentItem(0);
                }
                break;
            case R.id.my_group_bt: //我的群组按钮
                if (1 != management_vp.getCurrentItem()) {
                    setButtonColor(recent_contacts_bt, my_group_bt);
                    // 游标动画
                    translateAnimation(0, offset, 0, 0);

                    management_vp.setCurrentItem(1);
                }
                break;
            // The title scan icon opens GetRCodeForLoginActivity.
            case R.id.title_scanning_iv:
                openActivity(GetRCodeForLoginActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 设置游标宽度
     */
    private void setProgressWidth() {
        // 获取游标布局参数
        ViewGroup.LayoutParams para = cursor_iv.getLayoutParams();
        // 根据屏幕宽度获取动态宽度
        offset = getWindowManager().getDefaultDisplay().getWidth() / 2;

        // 动态设置游标宽度
        para.width = offset;
        // 重新布局
        cursor_iv.setLayoutParams(para);
        // 平移游标图片
        Matrix matrix = new Matrix();
        // Example: on a 1080-pixel-wide display offset is 540, so the cursor view is 540 pixels
        // wide and its image matrix shifts the drawn image 540 pixels right.
        matrix.postTranslate(offset, 0);
        cursor_iv.setImageMatrix(matrix);
    }

    /**
     * 根据不同页面选项设置不同的按钮颜色
     */
    private void setButtonColor(Button hei_grayn, Button cyan) {
        // The first button gets the inactive gray text and the second the cyan highlight, so
        // callers pass the tab being left first and the tab being shown second.
        hei_grayn.setTextColor(getResources().getColor(R.color.text_hei_grayn));
        cyan.setTextColor(getResources().getColor(R.color.text_cyan_tv));
    }

    /**
     * 滑动动画
     */
    private void translateAnimation(int fromX, int toX, int fromY, int toY) {
        Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        // The view's layout position never changes, so fillAfter keeps the cursor at its end
        // point; without it the cursor would snap back after the 200 ms run. Each later animation
        // starts from the coordinate its caller passes, not from where the cursor is drawn.
        animation.setFillAfter(true);
        // 动画持续时间
        animation.setDuration(200); // 200毫秒
        cursor_iv.startAnimation(animation);
    }

}
