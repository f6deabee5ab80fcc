/*
 * Exchanges a gift for the logged-in member and opens the gift record screen. Its single row must
 * name the exchanged item and show the exchanged state. The row's delete button then removes it,
 * and the test waits for the same adapter to report zero items, so the list must update in place.
 */
package com.bralario.activity.mine.gift_record;

import static com.bralario.activity.mine.MineTestData.exchangeGift;
import static com.bralario.activity.mine.MineTestData.row;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Gift-exchange records (GiftRecord): listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class GiftRecordTest {

    @Test
    public void exchangedGiftIsListedAndDeleted() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        exchangeGift();
        GiftRecord screen = Robolectric.buildActivity(GiftRecord.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_gift_record);
        // The adapter appearing marks the backend's answer; the row checks below would fail on an
        // empty list.
        waitUntil("gift records", () -> rv.getAdapter() != null);
        assertEquals(1, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("冷面兑换券(1)", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("已兑换", ((TextView) first.findViewById(R.id.OrderState)).getText().toString());

        first.findViewById(R.id.bt_delete).performClick();
        waitUntil("deleted", () -> rv.getAdapter().getItemCount() == 0);
    }
}
