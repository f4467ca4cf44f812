/*
 * Tests PerformanceUsageBridge's core count, CPU percentage and memory figures under Robolectric.
 * Before each test, Host supplies the real pid, clock tick rate, core count and uptime that the
 * bridge reads. ShadowDebugMemory supplies the PSS that the memory test sets. The CPU test relies
 * on the order: one reading, busy work, a clock resync, then a second reading.
 */
package com.galbera.performancetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;

import com.norlaria.grap1.Host;
import com.norlaria.grap1.ShadowDebugMemory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDebugMemory.class)
public class PerformanceUsageBridgeTest {

    @Before
    public void setUpProcess() throws IOException {
        Host.setUpProcess();
    }

    @Test
    public void cpuOfThisProcess() throws IOException {
        assertEquals(Runtime.getRuntime().availableProcessors(), PerformanceUsageBridge.GetCoreNumber());
        // The first reading is thrown away. The second comes after 300 ms of busy work and a
        // resync of SystemClock, so both uptime and this process's CPU time have moved on, and a
        // share in (0, 100] is expected.
        PerformanceUsageBridge.GetCPUPercentage();
        Host.work(300);
        Host.syncClock();
        float percentage = PerformanceUsageBridge.GetCPUPercentage();
        assertTrue("CPU " + percentage, percentage > 0 && percentage <= 100);
    }

    @Test
    public void cpuOfAProcessWithoutProcEntryFails() {
        // Linux pids never reach Integer.MAX_VALUE, so no /proc entry exists for this pid and the
        // bridge is expected to return -1.
        ShadowProcess.setPid(Integer.MAX_VALUE);
        assertEquals(-1f, PerformanceUsageBridge.GetCPUPercentage(), 0f);
    }

    @Test
    public void memoryInMegabytes() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3L << 30 is 3 GiB in bytes. The expected 3072 means GetTotalRAM divides the bytes by
        // 1024 twice.
        memory.totalMem = 3L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        assertEquals(3072f, PerformanceUsageBridge.GetTotalRAM(app), 0f);
        // 51200 KB of PSS is expected to read as 50 MB, so GetConsumedRAM divides the KB figure by
        // 1024.
        ShadowDebugMemory.totalPssKb = 51200;
        assertEquals(50f, PerformanceUsageBridge.GetConsumedRAM(), 0f);
    }
}
