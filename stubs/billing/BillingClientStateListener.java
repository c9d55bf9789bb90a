// Stand-in for Play Billing's BillingClientStateListener.
package billing;

import com.android.billingclient.api.BillingResult;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    /** onBillingServiceDisconnected. */
    void b();
}
