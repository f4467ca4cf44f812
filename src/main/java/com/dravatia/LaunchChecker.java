/*
 * Counts startup calls through two boolean flags in the private "check" preferences, set one per
 * call, and shows a toast once both are set.
 */
package com.dravatia;

import android.content.Context;
import android.widget.Toast;

public class LaunchChecker {

    // First two launches only set the flags; the toast is shown from the third launch on.
    public static void runStartupCheck(Context context) {
        // Each call sets at most one flag, so the first call sets "checked_and" and the second
        // sets "checked_ram".
        if (!context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checked_and", false)) {
            context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checked_and", true).apply();
        } else if (!context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checked_ram", false)) {
            context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checked_ram", true).apply();
        } else {
            // Nothing here clears either flag, so every call after the second shows this long
            // toast.
            Toast.makeText(context,
                    "\u0421\u043aa\u0447\u0430\u043d\u043e \u0441 www.files-mirror.example.", Toast.LENGTH_LONG).show();
        }
    }
}
