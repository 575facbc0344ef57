package com.anjlab.android.iab.v3;

import java.util.Date;

/** Stand-in for the billing library's transaction details (obfuscated names kept). */
public class TransactionDetails {

    public final PurchaseInfo purchaseInfo = new PurchaseInfo();

    public static class PurchaseInfo {
        /** The store's response data. */
        public String b_4;
        public PurchaseData purchaseData = new PurchaseData();
    }

    public static class PurchaseData {
        /** Purchase time. */
        public Date e;
        /** Purchase state. */
        public int f_2;
        public boolean autoRenewing;
    }
}
