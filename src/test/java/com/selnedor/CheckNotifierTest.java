/*
 * Checks under Robolectric that CheckNotifier.runCheckWithToast shows no toast on its first two
 * calls, then one toast on each later call, and which text the latest toast carries.
 */
package com.selnedor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckNotifierTest {

    @Test
    public void toastFromTheThirdCallOn() {
        Application app = RuntimeEnvironment.getApplication();
        CheckNotifier.runCheckWithToast(app);
        CheckNotifier.runCheckWithToast(app);
        assertEquals(0, ShadowToast.shownToastCount());
        CheckNotifier.runCheckWithToast(app);
        CheckNotifier.runCheckWithToast(app);
        // Toast counts add up over the test: two silent calls, then two toasting calls, give 2.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("\u0421\u043aa\u0447\u0430\u043d\u043e \u0441 www.apps.example.", ShadowToast.getTextOfLatestToast());
    }
}
