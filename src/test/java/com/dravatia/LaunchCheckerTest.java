/*
 * Checks under Robolectric that LaunchChecker.runStartupCheck shows no toast on its first two
 * calls, then one toast on each later call, and which text the latest toast carries.
 */
package com.dravatia;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchCheckerTest {

    @Test
    public void toastFromTheThirdLaunchOn() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchChecker.runStartupCheck(app);
        LaunchChecker.runStartupCheck(app);
        assertEquals(0, ShadowToast.shownToastCount());
        LaunchChecker.runStartupCheck(app);
        LaunchChecker.runStartupCheck(app);
        // Toast counts add up over the whole test: two calls with no toast, then two that each
        // show one, give 2.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("\u0421\u043aa\u0447\u0430\u043d\u043e \u0441 www.files-mirror.example.", ShadowToast.getTextOfLatestToast());
    }
}
