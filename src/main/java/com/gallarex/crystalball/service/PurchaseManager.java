/*
 * Sends a completed store purchase to the server for validation and reports the outcome through
 * OrderCallback, recording an analytics event for each outcome. uploadOrder builds a parameter map
 * from the purchase and the device identifiers, encrypts it for /v1/android-orders and enqueues
 * the request. Its anonymous ApiCallback turns success, server errors and network failures into
 * onSuccess or onError. BatchOrderCallback lets several uploads share the manager's three lists
 * and fires one BatchCallback when the counted results reach the size of pendingOrders. For that
 * reason pendingOrders must hold the whole batch before uploads start, or the batch is judged
 * complete too early.
 */
package com.gallarex.crystalball.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.gallarex.crystalball.analytics.AnalyticsTracker;
import com.gallarex.crystalball.api.ApiCallback;
import com.gallarex.crystalball.api.ApiClient;
import com.gallarex.crystalball.api.ApiService;
import com.gallarex.crystalball.base.BaseApplication;
import com.gallarex.crystalball.bean.channal.ChannelModel;
import com.gallarex.crystalball.bean.channal.Order;
import com.gallarex.crystalball.bean.http.EBody;
import com.gallarex.crystalball.billing.PurchaseItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PurchaseManager {
    public PurchaseManager(Context appContext) {
        this.appContext = appContext;
    }
    Context appContext;

    //向服务器校验订单是否有效
    public final void uploadOrder(final int source,
                                  final PurchaseItem purchaseItem,
                                  final OrderCallback callback) {

        ApiClient client = ApiClient.getInstance();
        // purchaseItem must be non-null. Its product id and token are always sent, and the order
        // id only when it is non-empty.
        String purchaseSku = purchaseItem.productId;
        String purchaseToken = purchaseItem.token;
        final String purchaseOrderId = purchaseItem.orderId;

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public final void onSuccess(Object o) {
                Map<String, String> param = new HashMap<>();
                param.put("result", "success");
                AnalyticsTracker.trackEvent(appContext, "iap_upload_order_result", param);

                if(callback != null) {
                    callback.onSuccess(purchaseItem);
                }

                // A source of 0 skips both the source event and the Facebook purchase log, and any
                // other value records both.
                if(source != 0) {
                    Map<String, String> param2 = new HashMap<>();
                    param2.put("source", String.valueOf(source));
                    AnalyticsTracker.trackEvent(appContext, "buy_vip_source", param2);

                    Context context = PurchaseManager.this.appContext;
                    String productId = purchaseSku;
                    ChannelManager channelManager = ChannelManager.getInstance();
                    ChannelModel channelModel = channelManager.channel;

                    // The price comes from the current channel's data for this SKU and is logged
                    // with USD as the currency.
                    float priceOfSku = channelModel.getPriceOfSku(context, productId);
                    Bundle parameters = new Bundle();
                    parameters.putString("fb_content_id", productId);
                    parameters.putInt("fb_num_items", 1);
                    parameters.putString("fb_content_type", channelModel.getTypeOfSku(context, productId));
                    BigDecimal iapPrice = new BigDecimal(priceOfSku);
                    Currency currency = Currency.getInstance("USD");
                    AppEventsLogger.newLogger(context).logPurchase(iapPrice, currency, parameters);
                }

            }

            @Override
            public final void onServerError(int errCode, String msg) {
                Map<String, String> param = new HashMap<>();
                param.put("result", "code=" + errCode + ",message=" + msg);
                AnalyticsTracker.trackEvent(appContext, "iap_upload_order_result", param);

                // Server code 2001 is reported to the callback as a success, although its
                // analytics entry still records the code and the message.
                if(2001 == errCode) {
                    if(callback != null) {
                        callback.onSuccess(purchaseItem);
                    }
                } else if(callback != null) {
                    // An empty message is replaced by "unknown", so the Exception always carries
                    // text.
                    if(!TextUtils.isEmpty(msg)) {
                        callback.onError(purchaseItem, errCode, new Exception(msg));
                    } else {
                        callback.onError(purchaseItem, errCode, new Exception("unknown"));
                    }
                }
            }

            @Override
            public final void onFailure() {
                Map<String, String> param = new HashMap<>();
                param.put("result", "failed");
                AnalyticsTracker.trackEvent(appContext, "iap_upload_order_result", param);
                if(callback != null) {
                    // Network failures are reported with -1 as the error code.
                    callback.onError(purchaseItem, -1, new Exception("unknown"));
                }
            }
        };

        Map<String, String> map = new HashMap<>();
        map.put("product_id", purchaseSku);
        map.put("token", purchaseToken);
        if(!TextUtils.isEmpty(purchaseOrderId)) {
            map.put("order_id", purchaseOrderId);
        }

        BaseApplication baseApplication = BaseApplication.getInstance();
        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        String appsflyerUID = instance.getAppsFlyerUID(baseApplication);
        String adid = DeviceIdentity.getInstance().advertisingId;

        String uuid = DeviceIdentity.getUuid();

        // Each device identifier is sent only when non-empty, so the server may receive any subset
        // of the three.
        if(!TextUtils.isEmpty(appsflyerUID)) {
            map.put("appsflyer_id", appsflyerUID);
        }
        if(!TextUtils.isEmpty(uuid)) {
            map.put("device_id", uuid);
        }
        if(!TextUtils.isEmpty(adid)) {
            map.put("advertising_id", adid);
        }

        new StringBuilder("params=").append(map);
        // The same endpoint string encrypts the body and builds the response callback that parses
        // an Order, so keep the two in step.
        EBody params = ApiClient.encryptBody("/v1/android-orders", "POST", null, map);
        ApiService apiService = client.service;
        Map<String, String> header = ApiClient.defaultHeaders();
        apiService.postEntry(header, params)
                .enqueue(client.newCallback("/v1/android-orders", apiCallback, Order.class));
    }

    /**
     * Batch bookkeeping used by BatchOrderCallback. A batch is complete when successOrders plus
     * failedOrders reaches the size of pendingOrders. This class never clears these lists.
     */
    public List<PurchaseItem> successOrders = new ArrayList<>();
    public List<PurchaseItem> failedOrders = new ArrayList<>();
    public List<PurchaseItem> pendingOrders = new ArrayList<>();
    public interface BatchCallback {
        /**
         * failedKeys is the manager's live failedOrders list itself, not a copy.
         */
        void onSuccess(List<PurchaseItem> failedKeys);
        void onFailure();
    }

    public interface OrderCallback {
        void onSuccess(PurchaseItem purchaseItem);
        void onError(PurchaseItem purchaseItem,
                     int errorCode, Exception error);
    }

    /**
     * Completion is checked after each result. With 3 pending orders the BatchCallback fires on
     * the third result, and with an empty pendingOrders it fires on the first. Any later result
     * still meets the test and fires it again.
     */
    public static final class BatchOrderCallback implements OrderCallback {
        final PurchaseManager manager;
        final BatchCallback callback;
        public BatchOrderCallback(PurchaseManager manager, BatchCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public final void onSuccess(PurchaseItem purchaseItem) {
            this.manager.successOrders.add(purchaseItem);
            if(this.manager.successOrders.size() + this.manager.failedOrders.size() >= this.manager.pendingOrders.size()) {
                // At least one success calls onSuccess with the failures, and only failures call
                // onFailure. Example: 2 successes and 1 failure out of 3 call onSuccess with a
                // one-item list.
                if(this.manager.successOrders.size() > 0) {
                    this.callback.onSuccess(this.manager.failedOrders);
                } else {
                    this.callback.onFailure();
                }
            }

        }

        @Override
        public final void onError(PurchaseItem purchaseItem, int errorCode, Exception error) {
            // Records the failure before running the same completion check as onSuccess, so the
            // order that completes the batch is already counted.
            this.manager.failedOrders.add(purchaseItem);
            if(this.manager.successOrders.size() + this.manager.failedOrders.size() >= this.manager.pendingOrders.size()) {
                if(this.manager.successOrders.size() > 0) {
                    this.callback.onSuccess(this.manager.failedOrders);
                } else {
                    this.callback.onFailure();
                }
            }

        }
    }
}
