/*
 * Checks that a premium preset follows the store's purchase list: with the primary key bought,
 * hasPreset reports preset 1 available, and after the list is cleared a fresh launch reports it
 * unavailable.
 */
package app.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PaidBilling;

import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /**
     * Empties the shared purchase list so a purchase made here can't carry over into later tests.
     */
    @After
    public void storeUnpaid() {
        PaidBilling.clear();
    }

    @Test
    public void storeAnsweringUnpaidLeavesTheUserWithoutPremium() {
        Device.setUpWithMusic();
        PaidBilling.buy(BillingManager.keyPrimary);
        assertTrue(BillingManager.hasPreset(Device.launch(), 1));

        PaidBilling.clear();
        assertFalse(BillingManager.hasPreset(Device.launch(), 1));
    }
}
