/*
 * Runs each library entry point once on a Robolectric device and prints the results instead of
 * asserting them, feeding real host figures (uptime, PSS, total memory) into the shadows wherever
 * the bridge reads them.
 */
package com.norlaria.grap1;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.android.vending.billing.InAppBillingService;
import com.dravatia.LaunchChecker;
import com.galbera.performancetracker.PerformanceUsageBridge;
import com.selnedor.CheckNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.robolectric.Shadows.shadowOf;

/** Does a host app's part: calls every job once and prints what comes back. Run: mvn -B test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDebugMemory.class)
public class Example {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Three launches: the printout shows the latest toast text, so the earlier launches print
        // whatever the toast record held before any toast.
        for (int launch = 1; launch <= 3; launch++) {
            LaunchChecker.runStartupCheck(app);
            System.out.println("LaunchChecker, launch " + launch + ": " + ShadowToast.getTextOfLatestToast());
        }
        // The "check" preferences and ShadowToast's record are cleared before the second loop.
        // This keeps state left by LaunchChecker's launches, and its last toast, out of
        // CheckNotifier's printout.
        app.getSharedPreferences("check", Context.MODE_PRIVATE).edit().clear().commit();
        ShadowToast.reset();
        for (int launch = 1; launch <= 3; launch++) {
            CheckNotifier.runCheckWithToast(app);
            System.out.println("CheckNotifier, launch " + launch + ": " + ShadowToast.getTextOfLatestToast());
        }

        Host.setUpProcess();
        System.out.println("GetCoreNumber: " + PerformanceUsageBridge.GetCoreNumber());
        // Host.setUpProcess synced the clock just before, so this first reading covers the time
        // since the process started.
        System.out.println("GetCPUPercentage since start: " + PerformanceUsageBridge.GetCPUPercentage());
        Host.work(300);
        Host.syncClock();
        System.out.println("GetCPUPercentage over 0.3 s of work: " + PerformanceUsageBridge.GetCPUPercentage());
        // The regex keeps only the digits after a line beginning exactly "Pss:". It needs a
        // preceding newline, so "Pss_Anon:" lines do not match. For example, a line "Pss:   123456
        // kB" yields 123456 KB, which the Debug shadow then hands to GetConsumedRAM.
        String rollup = Files.readString(Path.of("/proc/self/smaps_rollup"));
        ShadowDebugMemory.totalPssKb = Integer.parseInt(rollup.replaceAll("(?s).*\nPss: *(\\d+).*", "$1"));
        System.out.println("GetConsumedRAM (MB): " + PerformanceUsageBridge.GetConsumedRAM());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The host's physical memory in bytes, from the com.sun.management bean, replaces
        // Robolectric's empty MemoryInfo.
        memory.totalMem = ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class).getTotalMemorySize();
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        System.out.println("GetTotalRAM (MB): " + PerformanceUsageBridge.GetTotalRAM(app));

        // The billing stub must be installed before asking; otherwise the answer is the error-3
        // string.
        InAppBillingService.install(app);
        System.out.println("GetStoreLocation: " + Host.storeLocation(app));
    }
}
