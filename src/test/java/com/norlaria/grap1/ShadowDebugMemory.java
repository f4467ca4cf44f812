/*
 * Registered through @Config(shadows = ...) in the tests and the example that read consumed RAM.
 */
package com.norlaria.grap1;

import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Debug.getMemoryInfo is native, and Robolectric leaves every field 0: this fills the PSS with the
 * value that the caller sets, in KB.
 */
@Implements(Debug.class)
public class ShadowDebugMemory {

    public static int totalPssKb;

    @Implementation
    protected static void getMemoryInfo(Debug.MemoryInfo memoryInfo) {
        // Only dalvikPss is set, and the other PSS fields stay 0, so Debug.MemoryInfo.getTotalPss,
        // which sums them, returns exactly totalPssKb.
        memoryInfo.dalvikPss = totalPssKb;
    }
}
