// Stand-in for the Play Store's in-app billing service (the service behind the action
// com.android.vending.billing.InAppBillingService.BIND). It answers unpaid: no purchase is owned,
// and a purchase ends as cancelled by the user. Only a test's own call changes that:
// setPurchase(sku) makes the store sell that sku (the purchase page, the BUY_INTENT, then carries
// the purchase in its result extras), and addOwnedPurchase puts a purchase straight into the
// inventory. Consuming a purchase removes it. State is per process.
// Under Robolectric a test makes this the store the app binds to by handing its binder to the
// shadow application for the intent com.android.vending.billing.InAppBillingService.BIND (package
// com.android.vending), e.g. Robolectric.setupService(InAppBillingService.class).onBind(null);
// without that the bind finds no store and billing setup fails (nothing can be bought).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class InAppBillingService extends Service {

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Owned purchases by token: the purchase data json. */
    private static final Map<String, String> owned = new LinkedHashMap<>();
    /** Skus a test has made payable. */
    private static final Set<String> payable = new HashSet<>();

    /** A test's call: the next purchases of this sku are paid. */
    public static synchronized void setPurchase(String sku) {
        payable.add(sku);
    }

    /** A test's call: this purchase is owned (not yet consumed); returns its purchase token. */
    public static synchronized String addOwnedPurchase(String packageName, String sku, String developerPayload) {
        String token = UUID.randomUUID().toString();
        owned.put(token, purchaseData(packageName, sku, developerPayload, token));
        return token;
    }

    /** A test's call: back to a store that sells nothing. */
    public static synchronized void reset() {
        owned.clear();
        payable.clear();
    }

    static String purchaseData(String packageName, String sku, String developerPayload, String token) {
        try {
            JSONObject o = new JSONObject();
            o.put("orderId", "GPA." + Math.abs(token.hashCode()));
            o.put("packageName", packageName);
            o.put("productId", sku);
            o.put("purchaseTime", System.currentTimeMillis());
            o.put("purchaseState", 0);
            o.put("developerPayload", developerPayload == null ? "" : developerPayload);
            o.put("purchaseToken", token);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The store's answers. */
    public class Binder extends IInAppBillingService.Stub {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // The real store also supports "subs" under version 3; here any other type answers
            // unavailable.
            return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle answer = new Bundle();
            synchronized (InAppBillingService.class) {
                for (String data : owned.values()) {
                    if (data.contains("\"productId\":\"" + sku + "\"")) {
                        answer.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
                        return answer;
                    }
                }
                if (!payable.contains(sku)) {
                    answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
                    return answer;
                }
                // The purchase page: its intent carries the answer the page gives when done.
                String token = UUID.randomUUID().toString();
                String data = purchaseData(packageName, sku, developerPayload, token);
                // Here the purchase is owned as soon as the buy intent is made, before the page is
                // sent; the real store owns it only after payment.
                owned.put(token, data);
                Intent page = new Intent("com.android.vending.billing.PURCHASE");
                page.setPackage(getPackageName());
                page.putExtra("RESPONSE_CODE", RESULT_OK);
                page.putExtra("INAPP_PURCHASE_DATA", data);
                // Empty, where the real store signs the purchase data.
                page.putExtra("INAPP_DATA_SIGNATURE", "");
                Context context = InAppBillingService.this;
                answer.putInt("RESPONSE_CODE", RESULT_OK);
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, token.hashCode(), page, PendingIntent.FLAG_IMMUTABLE));
                return answer;
            }
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> datas = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (InAppBillingService.class) {
                for (String data : owned.values()) {
                    try {
                        JSONObject o = new JSONObject(data);
                        // Type and continuationToken are ignored; all owned purchases of the
                        // package come back in one page.
                        if (!packageName.equals(o.optString("packageName")))
                            continue;
                        skus.add(o.optString("productId"));
                        datas.add(data);
                        signatures.add("");
                    } catch (JSONException ignored) {
                    }
                }
            }
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", datas);
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            answer.putString("INAPP_CONTINUATION_TOKEN", null);
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (InAppBillingService.class) {
                return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
            }
        }
    }
}
