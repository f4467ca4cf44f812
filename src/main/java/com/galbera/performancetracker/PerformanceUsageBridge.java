/*
 * Reports the running process's CPU and memory usage. CPU usage comes from the process's /proc
 * stat entry, converted from clock ticks to seconds with the tick rate read once at class load.
 * Each GetCPUPercentage call measures against totals saved by the previous call, so results depend
 * on call order and on static state shared by all callers. Memory figures come from Debug and
 * ActivityManager, converted to megabytes.
 */
package com.galbera.performancetracker;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.SystemClock;
import android.system.Os;
import android.system.OsConstants;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class PerformanceUsageBridge {

    /**
     * Clock ticks per second, used to turn /proc tick counts into seconds.
     */
    private final static long CLOCK_SPEED_HZ;
    private final static long NUM_CORES;
    /**
     * Process age and cumulative CPU seconds saved by the previous GetCPUPercentage call. Both
     * start at zero, so the first call averages over the whole process lifetime.
     */
    private static double latestProcessTime;
    private static double latestLoad;
    /**
     * Zero-based indexes into the space-split stat line for user, system, waited-for children's
     * user and system time, and start time, all counted in clock ticks.
     */
    private final static int UTIME_POSITION = 13;
    private final static int STIME_POSITION = 14;
    private final static int CUTIME_POSITION = 15;
    private final static int CSTIME_POSITION = 16;
    private final static int STARTTIME_POSITION = 21;

    static {
        CLOCK_SPEED_HZ = Os.sysconf(OsConstants._SC_CLK_TCK);
        NUM_CORES = Os.sysconf(OsConstants._SC_NPROCESSORS_CONF);
    }

    public static float GetCPUPercentage() {
        try {
            long[] cpuTimes = getCpuTimes(android.os.Process.myPid());
            double currentTime = SystemClock.elapsedRealtime() / 1000d;
            // Seconds since the process started: uptime minus the start tick converted to seconds.
            double processTime = currentTime - (cpuTimes[4] / (double) CLOCK_SPEED_HZ);

            double load = ((cpuTimes[0] + cpuTimes[1] + cpuTimes[2] + cpuTimes[3]) / (double) CLOCK_SPEED_HZ);

            double processTimeDiff = processTime - latestProcessTime;
            double loadDiff = load - latestLoad;
            latestLoad = load;
            latestProcessTime = processTime;
            // CPU seconds used per elapsed second, as a percentage of all cores. For example, 0.5
            // s of CPU over 1 s on 4 cores gives 0.5/1*100/4 = 12.5.
            return (float) ((loadDiff / processTimeDiff) * 100 / NUM_CORES);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 means reading or parsing the stat file failed.
        return -1f;
    }

    private static long[] getCpuTimes(int pid) throws IOException {
        String filename = "/proc/" + pid + "/stat";
        try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
            String line = reader.readLine();
            String[] toks = line.split(" ");
            // Filled in order: utime, stime, cutime, cstime, starttime.
            long[] retVal = new long[5];
            retVal[0] = Long.parseLong(toks[UTIME_POSITION]);
            retVal[1] = Long.parseLong(toks[STIME_POSITION]);
            retVal[2] = Long.parseLong(toks[CUTIME_POSITION]);
            retVal[3] = Long.parseLong(toks[CSTIME_POSITION]);
            retVal[4] = Long.parseLong(toks[STARTTIME_POSITION]);
            return retVal;
        }
    }

    public static int GetCoreNumber() {
        return (int) NUM_CORES;
    }


    /**
     * Created on first use and reused on later calls.
     */
    private static Debug.MemoryInfo memoryInfo;

    public static float GetConsumedRAM() {
        if (memoryInfo == null) {
            memoryInfo = new Debug.MemoryInfo();
        }
        Debug.getMemoryInfo(memoryInfo);
        // getTotalPss is in kilobytes, so dividing by 1024 gives megabytes.
        return (memoryInfo.getTotalPss() / 1024.0f); // in MB
    }


    public static float GetTotalRAM(Context context) {
        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);

        // totalMem is in bytes, and 1048576 is 1024*1024.
        return (memInfo.totalMem / 1048576.0f); // in MB
    }

}
