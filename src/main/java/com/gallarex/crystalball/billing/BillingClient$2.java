package com.gallarex.crystalball.billing;

import com.gallarex.crystalball.service.ProStatusManager;
import com.gallarex.crystalball.service.PurchaseManager;
import com.gallarex.crystalball.service.PurchaseManager$1;

import java.util.List;

/**
 * Inventory refresh result: uploads every owned purchase again as one batch (source 0, so no
 * purchase events) and refreshes the user once at least one was accepted.
 */
public final class BillingClient$2 implements BillingHelper.InventoryCallback {
    final BillingClient client;

    public BillingClient$2(BillingClient client) {
        this.client = client;
    }

    @Override
    public final void onSuccess(List<PurchaseItem> items) {
        if (items.isEmpty()) {
            return;
        }
        PurchaseManager manager = new PurchaseManager(client.activity);
        manager.pendingOrders.addAll(items);
        PurchaseManager$1 batch = new PurchaseManager$1(manager, new PurchaseManager.BatchCallback() {
            @Override
            public void onSuccess(List<PurchaseItem> failedKeys) {
                ProStatusManager.getInstance().refreshUser(null);
            }

            @Override
            public void onFailure() {
            }
        });
        for (PurchaseItem item : items) {
            manager.uploadOrder(0, item, batch);
        }
    }

    @Override
    public final void onFailure() {
        // Nothing owned could be read; the next start tries again.
    }
}
