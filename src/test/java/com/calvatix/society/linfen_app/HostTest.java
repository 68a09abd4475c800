package com.calvatix.society.linfen_app;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;

/**
 * What the host does between two applications: ARouter keeps its state in statics, so each test's
 * application initialises it anew.
 */
public abstract class HostTest {

    @After
    public void destroyRouter() {
        ARouter.getInstance().destroy();
    }
}
