package com.garnovo.flparent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;

/** What the screen tests share: the replacement servers running, and ARouter let go of each test's Application. */
public abstract class AppTest {

    @Before
    public void servers() throws Exception {
        // Runs before every test, so each screen finds the servers running.
        Screens.server();
    }

    /** Screens whose timers would outlive the test are destroyed; ARouter keeps the first Application it was given, each test has its own. */
    @After
    public void endTest() {
        Screens.destroyScreens();
        ARouter.getInstance().destroy();
    }
}
