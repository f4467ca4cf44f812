/*
 * Calls StoreLocation.GetStoreLocation through Host.storeLocation, which blocks until the callback
 * answers. One test installs the billing stub first and the other installs no Play Store package.
 * Each expects exactly one answer.
 */
package com.galbera.storelocation;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.vending.billing.InAppBillingService;
import com.norlaria.grap1.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreLocationTest {

    @Test
    @Config(qualifiers = "de-rDE")
    public void countryFromThePlayStore() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        InAppBillingService.install(app);
        assertEquals(List.of("DE"), Host.storeLocation(app));
    }

    @Test
    public void errorWithoutThePlayStore() throws InterruptedException {
        // Without InAppBillingService.install no service answers the bind, so the callback's
        // onError gives code 3 with this message.
        assertEquals(List.of("error 3: Billing service unavailable on device."),
                Host.storeLocation(RuntimeEnvironment.getApplication()));
    }
}
