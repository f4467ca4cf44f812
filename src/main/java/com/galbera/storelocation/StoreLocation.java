/*
 * Looks up the Play Billing country code and reports it through the callback. Each call builds its
 * own BillingClient, connects it, requests the billing config once setup succeeds, and closes it
 * after reporting an outcome. Results arrive later on the billing listeners, not when the method
 * returns.
 */
package com.galbera.storelocation;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class StoreLocation {

    public static void GetStoreLocation(Context context, IStoreLocationCallback callback) {
        // The listener and pending-purchase support are set because the billing builder requires
        // them, although purchases are ignored.
        BillingClient client = BillingClient.newBuilder(context)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                        // Purchases are not handled here; only the billing config is queried.
                    }
                })
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();

        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The config is requested only after setup reports OK; any other setup code goes
                // straight to onError.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    GetBillingConfigParams params = GetBillingConfigParams.newBuilder().build();
                    client.getBillingConfigAsync(params, new BillingConfigResponseListener() {
                        @Override
                        public void onBillingConfigResponse(BillingResult result, BillingConfig config) {
                            // A null config counts as failure even with an OK code, so onError can
                            // then receive OK (0) as its error code.
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && config != null) {
                                callback.onFinished(config.getCountryCode());
                            } else {
                                callback.onError(result.getResponseCode(), result.getDebugMessage());
                            }
                            // Closing here covers both branches, after the single config answer.
                            client.endConnection();
                        }
                    });
                } else {
                    callback.onError(billingResult.getResponseCode(), billingResult.getDebugMessage());
                    client.endConnection();
                }
            }

            // A disconnect is reported as SERVICE_DISCONNECTED with a fixed message.
            @Override
            public void onBillingServiceDisconnected() {
                // Nothing retries or reconnects here.
                callback.onError(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Billing service disconnected");
                client.endConnection();
            }
        });
    }
}
