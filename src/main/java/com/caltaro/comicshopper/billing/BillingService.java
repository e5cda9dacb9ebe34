/*
 * Runs an inventory check on the IntentService worker thread by driving the shared BillingHelper
 * singleton through three steps: set up, query inventory, dispose. The service passes itself as
 * the listener, so each helper step reports back here with the original intent. If setup fails,
 * the helper's errorMessage is logged and the helper is disposed at once.
 */
package com.caltaro.comicshopper.billing;

import android.app.IntentService;
import android.content.Intent;

import timber.log.Timber;

public class BillingService extends IntentService implements BillingHelper.BillingListener {

    private static final String TAG = BillingService.class.getSimpleName();

    /**
     * The name given to super names the worker thread that IntentService creates.
     */
    public BillingService() {
        super(TAG);
    }

    @Override
    public void onSetupComplete(boolean isSuccess, Intent intent) {
        String action = intent.getAction();

        Timber.d("startSetupComplete isSuccess == " + isSuccess + " action == " + action);

        BillingHelper helper = BillingHelper.getInstance();

        // On failure, the helper is disposed here because no inventory query will follow to
        // dispose it later.
        if (!isSuccess) {
            Timber.d(helper.errorMessage);
            helper.dispose();
            return;
        }

        // The expected action is built from the package name, so only intents with this app's own
        // action prefix match.
        String checkInventoryAction = getPackageName() + ".action.CHECK_INVENTORY";
        if (checkInventoryAction.equals(action)) {
            helper.queryInventory(this, intent);
        }
    }

    @Override
    public void onInventoryQueryComplete(boolean isSuccess, Intent intent) {
        String action = intent.getAction();

        Timber.d("queryInventoryComplete isSuccess == " + isSuccess + " action == " + action);

        BillingHelper helper = BillingHelper.getInstance();
        if (!isSuccess) {
            String errorMessage = helper.errorMessage;
            if (errorMessage != null) {
                Timber.d(errorMessage);
            }
        }

        // Disposal happens whether or not the query succeeded, which ends the helper's lifecycle
        // for this action.
        String checkInventoryAction = getPackageName() + ".action.CHECK_INVENTORY";
        if (checkInventoryAction.equals(action)) {
            helper.dispose();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService may pass a null intent, which is ignored here.
        if (intent != null) {
            final String action = intent.getAction();

            Timber.d("onHandleIntent action == " + action);

            String checkInventoryAction = getPackageName() + ".action.CHECK_INVENTORY";
            if (checkInventoryAction.equals(action)) {
                BillingHelper helper = BillingHelper.getInstance();
                // This only starts the chain: onSetupComplete then calls queryInventory, and
                // onInventoryQueryComplete calls dispose.
                helper.setUp(this, intent);
            }
        }
    }
}
