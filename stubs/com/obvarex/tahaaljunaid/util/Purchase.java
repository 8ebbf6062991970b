/*
 * Stand-in for a purchase that the in-app billing helper reports (see IabHelper).
 */
package com.obvarex.tahaaljunaid.util;

public class Purchase {
    private final String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
