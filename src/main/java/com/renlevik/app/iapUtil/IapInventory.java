package com.renlevik.app.iapUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the store says the user owns and has not consumed, by sku.
 */
public class IapInventory {

    Map<String, Purchase> purchaseMap = new LinkedHashMap<>();

    void addPurchase(Purchase p) {
        // There is one entry per sku; a second purchase of the same sku replaces the first but
        // keeps its place in the order.
        purchaseMap.put(p.getSku(), p);
    }

    void erasePurchase(String sku) {
        purchaseMap.remove(sku);
    }

    public List<Purchase> getPurchases() {
        // The list is a new copy, so changing it does not change the inventory.
        return new ArrayList<>(purchaseMap.values());
    }
}
