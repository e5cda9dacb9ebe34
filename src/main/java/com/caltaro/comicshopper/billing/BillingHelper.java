/*
 * Checks through Play billing whether the user holds a renewing ad-free yearly subscription, and
 * stores the answer in the preferences. The single instance comes from getInstance. The caller
 * runs setUp and waits for onSetupComplete, then calls queryInventory and waits for
 * onInventoryQueryComplete, and finally calls dispose. Both callbacks return the caller's intent
 * unchanged along with a success flag; on failure, errorMessage holds the billing client's debug
 * message.
 */
package com.caltaro.comicshopper.billing;

import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.caltaro.comicshopper.util.PreferencesUtil;

import timber.log.Timber;

/**
 * The inventory check over the Play billing client: set up a connection, query the purchases (the
 * ad-free subscription is kept in the preferences) and dispose of the connection.
 */
public class BillingHelper {
    /**
     * Package-private so that BillingClientWrapper queries the same product id.
     */
    static final String AD_FREE_YEARLY_SUB = "ad_free_yearly";
    private static BillingHelper instance;
    private BillingClient billingClient;
    /**
     * Only setUp clears this field; a failed setup or a failed query writes to it.
     */
    public String errorMessage;

    public interface BillingListener {
        void onSetupComplete(boolean isSuccess, Intent intent);

        void onInventoryQueryComplete(boolean isSuccess, Intent intent);
    }

    public static synchronized BillingHelper getInstance() {
        if (instance == null) {
            instance = new BillingHelper();
        }
        return instance;
    }

    /**
     * The same object supplies the application context and receives onSetupComplete. Each call
     * builds a new client, and its purchase updates are only logged.
     */
    public <T extends Context & BillingListener> void setUp(T service, Intent intent) {
        errorMessage = null;
        billingClient = BillingClient.newBuilder(service.getApplicationContext())
                .setListener((result, purchases) -> Timber.d("onPurchasesUpdated %s", result.getResponseCode()))
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult result) {
                boolean isSuccess = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
                if (!isSuccess) {
                    errorMessage = result.getDebugMessage();
                }
                service.onSetupComplete(isSuccess, intent);
            }

            @Override
            public void onBillingServiceDisconnected() {
                Timber.d("onBillingServiceDisconnected");
            }
        });
    }

    public void queryInventory(BillingListener listener, Intent intent) {
        // Needs a client from setUp that has not been disposed, because billingClient is null
        // before setUp and after dispose.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS).build(), (result, purchases) -> {
            boolean isSuccess = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
            if (isSuccess) {
                boolean adFree = false;
                for (Purchase purchase : purchases) {
                    // True if any purchase includes the ad-free product and still auto-renews. For
                    // example, a single ad_free_yearly purchase that no longer renews gives false,
                    // and so does an empty list.
                    adFree |= purchase.getProducts().contains(AD_FREE_YEARLY_SUB) && purchase.isAutoRenewing();
                }
                // Written on every OK answer, so a lapsed subscription clears the flag; a failed
                // query leaves the stored value as it was.
                PreferencesUtil.getInstance().setBoughtAdFreeSub(adFree);
            } else {
                errorMessage = result.getDebugMessage();
            }
            listener.onInventoryQueryComplete(isSuccess, intent);
        });
    }

    public void dispose() {
        // The null check lets dispose run twice, or run before setUp.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
