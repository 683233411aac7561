// Plain stand-in written for this app: the real service is not rebuilt here.
package com.sg.sollerel.billing;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the store's billing service. No purchase can be made here: every purchase answers
 * unpaid, unless a test's own call has set the answer.
 */
public class BillingStandIn {

    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    private static boolean paidForTest;

    /**
     * For tests only: the answer the next purchases give.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Answers on the main thread, as the billing service would after its own screen.
     */
    public static void purchase(String productId, PurchaseListener listener) {
        boolean paid = paidForTest;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchaseResult(paid));
    }
}
