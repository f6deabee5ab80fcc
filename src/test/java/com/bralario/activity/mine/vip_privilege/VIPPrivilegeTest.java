/*
 * Robolectric test of the VIP privilege screen, run after a backend login. It checks the greeting
 * and the grid's default four items. Choosing V3 must switch the grid to eight items, and tapping
 * one item must start the privilege page with the extras that page reads. The wenhao button must
 * open VipMessage.
 */
package com.bralario.activity.mine.vip_privilege;

import static com.bralario.activity.mine.MineTestData.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** VIP privileges (VIPPrivilege): a grid per card level from the shipped arrays, each item's page (VOneFragment). */
@RunWith(RobolectricTestRunner.class)
public class VIPPrivilegeTest {

    @Test
    public void levelGridOpensThePrivilegeOfThatLevel() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        VIPPrivilege screen = Robolectric.buildActivity(VIPPrivilege.class).setup().get();
        assertEquals("Hi,金美兰", ((TextView) screen.findViewById(R.id.userName)).getText().toString());
        RecyclerView grid = screen.findViewById(R.id.rv_privilege);
        assertEquals(4, grid.getAdapter().getItemCount());

        screen.findViewById(R.id.text_V3).performClick();
        // The V3 tab swaps the grid's contents in place; the count is read straight after the
        // click, with no wait.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("会员折扣", ((TextView) row(grid, 3).findViewById(R.id.tv_name)).getText().toString());
        row(grid, 3).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The extras carry the clicked position and a category of 4, and the page built from this
        // intent shows the V3 discount text.
        assertEquals(3, next.getIntExtra("mVipPosition", 0));
        assertEquals(4, next.getIntExtra("category", 0));
        VOneFragment page = Robolectric.buildActivity(VOneFragment.class, next).setup().get();
        assertEquals("V3会员到店消费享受8.8折优惠。", ((TextView) page.findViewById(R.id.ContentMess)).getText().toString());

        screen.findViewById(R.id.wenhao).performClick();
        assertEquals(VipMessage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
