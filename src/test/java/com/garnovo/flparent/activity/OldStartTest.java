package com.garnovo.flparent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnovo.flparent.R;
import com.garnovo.flparent.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The old app's start and login, through its launcher and ParentApplication. */
@RunWith(RobolectricTestRunner.class)
public class OldStartTest {

    /** ARouter keeps the first Application it was given; each test has its own. */
    @After
    public void resetRouter() {
        ARouter.getInstance().destroy();
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensTheMainScreen() throws Exception {
        Activity start = Screens.launch();
        assertEquals(StartActivity.class, start.getClass());
        View guide = start.findViewById(R.id.strat_vp);
        assertTrue(Screens.waitFor(() -> guide.getVisibility() == View.VISIBLE, 5000));
        ViewPager pages = (ViewPager) guide;
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);   // the user swipes to the last page
        Screens.waitFor(() -> false, 200);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                pages.getChildAt(i).performClick();
            }
        }
        Activity next = Screens.opened();
        assertNotNull(next);
        assertEquals(MainActivity.class, next.getClass());
    }

    @Test
    public void loginWithoutANameAsksForIt() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.user_name_null), ShadowToast.getTextOfLatestToast());
    }
}
