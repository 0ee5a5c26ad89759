package com.gallarex.crystalball.billing;

import java.util.List;

/**
 * Takes the result of an inventory query on the handler's thread and hands it to the callback,
 * unless the helper was released meanwhile.
 */
public final class BillingHelper$3 {
    final BillingHelper helper;
    final BillingHelper.InventoryCallback callback;

    public BillingHelper$3(BillingHelper helper, BillingHelper.InventoryCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    public final void onQueryInventoryFinished(BillingResult result, List<PurchaseItem> items) {
        if (helper.inventoryHelper.disposed) {
            return;
        }
        if (result.isSuccess()) {
            callback.onSuccess(items);
        } else {
            callback.onFailure();
        }
    }
}
