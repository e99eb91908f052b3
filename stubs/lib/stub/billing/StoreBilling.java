// Stand-in for the app store's in-app billing service, which is not rebuilt: this machine has no
// store to charge the member. Every purchase answers unpaid, so nothing is ever bought. Nothing in
// the app makes it answer paid; only a test may, by setting `service` to a subclass of its own.
package stub.billing;

import android.app.Activity;

public class StoreBilling {

    /** What the store hands back for a completed, paid purchase. */
    public static class Purchase {
        public String productId, signature;
        public long purchaseTime;
    }

    /** The billing service the app asks. */
    public static StoreBilling service = new StoreBilling();

    /** Asks the store to charge the member for the product; null means it was not paid. */
    public Purchase buy(Activity activity, String productId) {
        return null;
    }
}
