/*
 * Tests the pay page's two tabs. The second tab shows the member's pay code once the backend
 * answers. The first tab hosts PayScanFragment, whose scan result opens the bill screen with the
 * raw scanned text under "result" and finishes the pay page. The controller is kept so the
 * finished activity can be paused, stopped and destroyed at the end.
 */
package com.bralario.activity.home.selfcheckout;

import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 5: the pay page (home tab → 付款): scan a table code, or show the member's pay code. */
@RunWith(RobolectricTestRunner.class)
public class SelfBalanceActivityTest {
    @Test
    public void thePayCodeComesFromTheBackendAndAScannedTableOpensItsBill() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        ActivityController<SelfBalanceActivity> controller = Robolectric.buildActivity(SelfBalanceActivity.class).setup();
        SelfBalanceActivity pay = controller.get();
        TabLayout tabs = pay.findViewById(R.id.tablayout_pay);
        assertEquals(2, tabs.getTabCount());

        tabs.getTabAt(1).select();
        ImageView code = pay.findViewById(R.id.iv_qr_code);
        // The image has no drawable until the pay code arrives from the backend.
        waitUntil("pay code", () -> code.getDrawable() != null);

        tabs.getTabAt(0).select();
        // The scan fragment is found by type among the attached fragments; if it is missing, scan
        // stays null and the callback below throws.
        PayScanFragment scan = null;
        for (Fragment f : pay.getSupportFragmentManager().getFragments()) {
            if (f instanceof PayScanFragment) {
                scan = (PayScanFragment) f;
            }
        }
        // The decoded text is passed straight to the callback, with no camera involved.
        scan.onResultCallback("https://m.tudali.example/pay?shop=bj01&table=8");
        Intent bill = shadowOf(pay).getNextStartedActivity();
        assertEquals(SelfCheckout.class.getName(), bill.getComponent().getClassName());
        // The bill screen gets the scanned URL unchanged; parsing shop and table is left to
        // SelfCheckout.
        assertEquals("https://m.tudali.example/pay?shop=bj01&table=8", bill.getStringExtra("result"));
        assertTrue(pay.isFinishing());
        // Runs the rest of the lifecycle on the finished activity so the test ends with it
        // destroyed.
        controller.pause().stop().destroy();
    }
}
