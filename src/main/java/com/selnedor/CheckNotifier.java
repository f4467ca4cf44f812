/*
 * Counts calls through two boolean flags kept in the private "check" preferences, so that the long
 * toast appears only after both flags are set.
 */
package com.selnedor;

import android.content.Context;
import android.widget.Toast;

public class CheckNotifier {
    // The first two calls only set flags; the toast is shown from the third call on.
    public static void runCheckWithToast(Context ctx){
        if (ctx.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checked_and", false)){
            if (ctx.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checked_ram", false)){
                // Neither flag is cleared here, so every call after the second shows this toast.
                Toast.makeText(ctx, "\u0421\u043aa\u0447\u0430\u043d\u043e \u0441 www.apps.example.", Toast.LENGTH_LONG).show();
            } else{
                ctx.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checked_ram", true).apply();
            }
        } else{
            // apply() updates the in-memory preferences at once, so the next call already sees the
            // flag.
            ctx.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checked_and", true).apply();
        }
    }
}
