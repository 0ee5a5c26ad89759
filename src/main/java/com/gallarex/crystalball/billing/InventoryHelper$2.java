package com.gallarex.crystalball.billing;

import android.os.Handler;
import android.util.Log;

import java.util.List;

/**
 * Worker of the inventory refresh: queries the owned purchases off the main thread, ends the async
 * operation and posts the result to the listener through the handler.
 */
public final class InventoryHelper$2 implements Runnable {
    final InventoryHelper helper;
    final BillingHelper$3 listener;
    final Handler handler;

    public InventoryHelper$2(InventoryHelper helper, BillingHelper$3 listener, Handler handler) {
        this.helper = helper;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        BillingResult result = new BillingResult(0);
        List<PurchaseItem> items = null;
        try {
            items = helper.queryInventory();
        } catch (Exception e) {
            Log.w("Billing", "inventory query failed", e);
            result = new BillingResult(InventoryHelper.ERROR);
        }
        helper.flagEndAsync();
        final BillingResult finalResult = result;
        final List<PurchaseItem> finalItems = items;
        handler.post(() -> listener.onQueryInventoryFinished(finalResult, finalItems));
    }
}
