/*
 * Base for a main activity: initMainView puts a list of fragments in a pager, checks the bottom
 * navigation item matching each newly selected page, and restyles the bar's icons and labels. The
 * back key goes through a press-twice-to-exit check. upApk takes the server version from the
 * cached user info and hands it to the update library when it is newer than the installed one.
 */
package com.app.baselib.mvp_base.ui;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.baselib.R;
import com.app.baselib.adapter.AppBaseFragmentAdapter;
import com.app.baselib.bean.AppVersionInfo;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.Utils;
import com.app.baselib.view.NoScrollViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import model.UpdateConfig;

import update.UpdateAppUtils;

public class BaseMainActivity extends BaseActivity {

    protected void initMainView(NoScrollViewPager baseViewPager, final BottomNavigationView baseBnv,
                                List<BaseFragment> baseFragmentList ) {
        // Any null argument skips the whole setup, icon restyling included.
        if (baseViewPager == null || baseFragmentList == null || baseBnv == null) {
            return;
        }
        // This behavior lets only the visible page reach resumed; the other pages stay started.
        AppBaseFragmentAdapter mainAdapter = new AppBaseFragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                baseFragmentList);
        baseViewPager.setAdapter(mainAdapter);
        baseViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page index and menu index are taken as equal, so the fragment list and the menu
                // must share order and size.
                baseBnv.getMenu().getItem(position).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //调正图标大小
        adjustNavigationIcoSize(baseBnv);
    }

    /**
     * 调整图标大小
     */
    private void adjustNavigationIcoSize(BottomNavigationView bottomNv) {
        if (bottomNv == null) return;
        // Clearing the tint keeps the icons' own colours.
        bottomNv.setItemIconTintList(null);
        bottomNv.setItemTextAppearanceActive(R.style.bottom_selected_text);//选中时文字样式
        bottomNv.setItemTextAppearanceInactive(R.style.bottom_normal_text);//没选中时文字样式
        // Relies on material library internals: the bar's first child is the menu view, and each
        // item holds a view with id icon.
        BottomNavigationMenuView navigationMenuView = (BottomNavigationMenuView) bottomNv.getChildAt(0);
        for (int i = 0; i < navigationMenuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) navigationMenuView.getChildAt(i);
            View icon = itemView.findViewById(R.id.icon);
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            // 28dp becomes pixels by screen density, e.g. 28 × 3.0 = 84 px on a 3.0 density
            // screen, cut to an int.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            //这里设置图标大小
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    28f, displayMetrics);
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    28f, displayMetrics);
            icon.setLayoutParams(layoutParams);
        }
    }

    //上次点击时间
    private long mFirstClick = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false without calling the base onKeyDown.
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        onAppExit();
        return true;
    }

    public void onAppExit() {
        // A press more than 2000 ms after the recorded one only records the time and shows the
        // hint, while a press within 2000 ms finishes the activity. mFirstClick starts at 0, so
        // the first press always shows the hint.
        if (System.currentTimeMillis() - mFirstClick > 2000) {
            mFirstClick = System.currentTimeMillis();
            Utils.showToast("再按一次退出");
        } else {
            finish();
        }
    }

    public void upApk() {
        AppVersionInfo versionInfo = UserAbout.getInstance().getUserInfo().clientVserion;
        if (versionInfo == null) return;
        int appVersion = Utils.getAppVersionCode();
        // Only a strictly greater server version number is offered.
        if (versionInfo.versionnumber <= appVersion) return;
        // Only "1" makes the update forced; any other value, null included, leaves it optional.
        boolean isForce = TextUtils.equals("1", versionInfo.forceupdate);
        String contentRul = "更新内容:\n" + versionInfo.versionnote ;
        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setCheckWifi(true);
        updateConfig.setForce(isForce);
        updateConfig.setNotifyImgRes(R.mipmap.ic_launcher);

        UpdateAppUtils.getInstance()//更新功能入口
                .apkUrl(versionInfo.url)//设置更新地址
                .updateTitle("发现新版本")//设置更新标题
                .updateContent(contentRul)//设置更新内容
                .updateConfig(updateConfig)//设置更新配置
                .update();
    }
}
