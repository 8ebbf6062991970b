/*
 * Stand-in for the owned items that the in-app billing helper reports (see IabHelper).
 */
package com.obvarex.tahaaljunaid.util;

import java.util.Set;

public class Inventory {
    private final Set<String> mOwnedSkus;

    Inventory(Set<String> ownedSkus) {
        mOwnedSkus = ownedSkus;
    }

    public boolean hasPurchase(String sku) {
        return mOwnedSkus.contains(sku);
    }
}
