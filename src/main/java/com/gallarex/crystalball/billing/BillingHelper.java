package com.gallarex.crystalball.billing;

import android.content.Context;

import java.util.List;

/**
 * Holds the billing service helper of one screen.
 */
public class BillingHelper {
    public InventoryHelper inventoryHelper;
    /** The helper that takes the buy screen's result; set only while a purchase is in flight. */
    public InventoryHelper purchaseListener;

    public BillingHelper(Context context) {
        inventoryHelper = new InventoryHelper(context);
    }

    /** Unbinds the billing service; the helper is unusable afterwards. */
    public void release() {
        purchaseListener = null;
        inventoryHelper.dispose();
    }

    /** Reports the end of billing setup. */
    public interface ResultListener {
        void onIapSetupFinished(BillingResult result);
    }

    /** Receives the owned purchases of an inventory query, or its failure. */
    public interface InventoryCallback {
        void onSuccess(List<PurchaseItem> items);

        void onFailure();
    }
}
