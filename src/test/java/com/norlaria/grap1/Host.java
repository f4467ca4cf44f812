/*
 * Fills in the process facts that Robolectric leaves unset: the real pid, 100 clock ticks per
 * second, the host's core count and a SystemClock synced to host uptime. It also provides a busy
 * loop that makes CPU time pass. storeLocation turns the callback-based GetStoreLocation into a
 * blocking call by pumping the main looper until an answer arrives. setUpProcess must run before
 * any CPU reading, and syncClock again after any work.
 */
package com.norlaria.grap1;

import android.content.Context;
import android.os.SystemClock;
import android.system.OsConstants;

import com.galbera.storelocation.IStoreLocationCallback;
import com.galbera.storelocation.StoreLocation;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowOs;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What Android would give the app and Robolectric leaves unset, for the example and the tests. */
public final class Host {

    /** This process's id, clock ticks, cores and uptime. */
    public static void setUpProcess() throws IOException {
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        // 100 is the usual Linux USER_HZ, the unit of the tick counts in /proc, so tick counts
        // convert to seconds correctly.
        ShadowOs.setSysconfValue(OsConstants._SC_CLK_TCK, 100);
        ShadowOs.setSysconfValue(OsConstants._SC_NPROCESSORS_CONF, Runtime.getRuntime().availableProcessors());
        syncClock();
    }

    /** Sets SystemClock to the machine's uptime, from which /proc counts a process's start time. */
    public static void syncClock() throws IOException {
        // The first field of /proc/uptime is seconds since boot with a fraction: "12345.67"
        // becomes 12345670 ms.
        String uptime = Files.readString(Path.of("/proc/uptime")).split(" ")[0];
        SystemClock.setCurrentTimeMillis((long) (Double.parseDouble(uptime) * 1000));
    }

    /** Keeps this thread busy. */
    public static void work(long millis) {
        long end = System.nanoTime() + millis * 1_000_000;
        while (System.nanoTime() < end) {
            // Spinning instead of sleeping makes the 300 ms count as CPU time for this thread.
            Thread.onSpinWait();
        }
    }

    /** GetStoreLocation's answers, the main looper run until one comes: a country or "error code: message". */
    public static List<String> storeLocation(Context context) throws InterruptedException {
        // The callback may run on a thread other than this loop, so the list must allow concurrent
        // adds and reads.
        List<String> answers = new CopyOnWriteArrayList<>();
        StoreLocation.GetStoreLocation(context, new IStoreLocationCallback() {
            @Override
            public void onFinished(String country) {
                answers.add(country);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                answers.add("error " + errorCode + ": " + errorMessage);
            }
        });
        // This waits at most 200 rounds of 50 ms, about 10 s. If no answer comes, the list is
        // returned empty, and the caller's assertions then fail.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return answers;
    }
}
