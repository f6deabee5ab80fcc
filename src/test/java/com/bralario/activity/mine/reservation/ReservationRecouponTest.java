/*
 * Robolectric tests for the queue-record screen. Each test runs against a test backend that is
 * started and logged in first, then lineUp is called. As the logged-in member, the screen hides
 * its search bar and lists one record. Deleting that record empties the list and sends a
 * LINEUP_STATUS_CHANGE_BROADCAST. After the login flag is cleared, the screen searches by phone: a
 * short number is refused, and a delete is refused with the record kept.
 */
package com.bralario.activity.mine.reservation;

import static com.bralario.activity.mine.MineTestData.lineUp;
import static com.bralario.activity.mine.MineTestData.readToasts;
import static com.bralario.activity.mine.MineTestData.row;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.util.CookieUtils;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Queue records (ReservationRecoupon): the member's numbers, deleted by members only. */
@RunWith(RobolectricTestRunner.class)
public class ReservationRecouponTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        // Called after startBackend and login; both tests then expect exactly one record for phone
        // 13800000001.
        lineUp();
    }

    /**
     * Blocks until the list has an adapter, because the records arrive asynchronously and
     * getItemCount on a null adapter would throw.
     */
    private static RecyclerView records(ReservationRecoupon screen) {
        RecyclerView rv = screen.findViewById(R.id.rv_linup_records);
        waitUntil("queue records", () -> rv.getAdapter() != null);
        return rv;
    }

    @Test
    public void memberSeesAndDeletesTheirQueueNumber() {
        ReservationRecoupon screen = Robolectric.buildActivity(ReservationRecoupon.class).setup().get();
        // A logged-in member is shown their own records directly, so the phone search bar is
        // expected to be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.line_sousuo).getVisibility());
        RecyclerView rv = records(screen);
        assertEquals(1, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("土大力 五道口店", ((TextView) first.findViewById(R.id.OrganizationName)).getText().toString());
        assertEquals("A001", ((TextView) first.findViewById(R.id.NO)).getText().toString());

        first.findViewById(R.id.bt_delete).performClick();
        // The row goes away only once the delete has completed, so the test polls instead of
        // asserting right after the click.
        waitUntil("deleted", () -> rv.getAdapter().getItemCount() == 0);
        // Any broadcast with this action passes; the intents sent during the test are read from
        // the application's shadow.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "LINEUP_STATUS_CHANGE_BROADCAST".equals(i.getAction())));
    }

    @Test
    public void visitorSearchesByPhoneButMayNotDelete() {
        // With the login flag cleared, the screen acts for a visitor: records are found by phone
        // instead of shown at once.
        CookieUtils.Companion.setIsLogin(false);
        ReservationRecoupon screen = Robolectric.buildActivity(ReservationRecoupon.class).setup().get();
        EditText phone = screen.findViewById(R.id.edit_query);
        // Ten digits, one short of the eleven in 13800000001, so the search must be refused with
        // the phone-number toast.
        phone.setText("1380000000");
        // Toasts are read before the click, so the assertion that follows concerns the toast this
        // click raises.
        readToasts();
        screen.findViewById(R.id.sousuo).performClick();
        assertEquals(screen.getString(R.string.string_input_right_phone_number), ShadowToast.getTextOfLatestToast());

        phone.setText("13800000001");
        screen.findViewById(R.id.sousuo).performClick();
        RecyclerView rv = records(screen);
        readToasts();
        // A visitor may list records but not delete them: the click must raise the log-in toast
        // and leave the count at 1.
        row(rv, 0).findViewById(R.id.bt_delete).performClick();
        assertEquals(screen.getString(R.string.string_please_login_first), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
