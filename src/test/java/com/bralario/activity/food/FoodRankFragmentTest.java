/*
 * Tests the food tab inside MainActivity. setUp finds the FoodRankFragment among the activity's
 * fragments and waits until its list holds the header and two dishes. It then lays the list out so
 * the rows have view holders, and clears the click-time throttle and any recorded toasts. One test
 * taps the first dish to open BottomFoodRankDialog and checks that a like raises the count once
 * and that a second like is refused. The other long-presses the second dish, follows its intent to
 * FoodInfoActivity and likes it there.
 */
package com.bralario.activity.food;

import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralario.activity.app.MainActivity;
import com.bralario.activity.food.bean.FoodInfo;
import com.bralario.dialog.BottomFoodRankDialog;
import com.bralario.util.T;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The food tab: the first brand's first category from the backend as a ranked image list; a dish
 * opens in the bottom dialog, where it can be liked once; a long press opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodRankFragmentTest {
    private RecyclerView list;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FoodRankFragment tab = null;
        // The loop keeps the last FoodRankFragment found; if none is attached, tab stays null and
        // the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FoodRankFragment) {
                tab = (FoodRankFragment) f;
            }
        }
        list = tab.requireView().findViewById(R.id.rv_food_rank);
        // Header row plus the dishes of 招牌菜 (部队火锅, 辣炒年糕).
        waitUntil("dish ranking", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        // RecyclerView makes view holders only after measure and layout; 5000 px of height leaves
        // room for all three rows, so findViewHolderForAdapterPosition does not return null.
        list.layout(0, 0, 1080, 5000);
        // Clearing T's last click time lets the first toast of a test show instead of being
        // dropped as too close to an earlier one.
        T.Companion.setLastClickTime(0L);
        ShadowToast.reset();
    }

    private View dishImage(int row) {
        // Row 0 is the header, so the dishes sit at rows 1 and 2.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_food_item);
    }

    @Test
    public void dishOpensInDialogAndIsLikedOnce() {
        dishImage(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BottomFoodRankDialog && dialog.isShowing());
        assertEquals("部队火锅", ((TextView) dialog.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("35", ((TextView) dialog.findViewById(R.id.tv_like_num)).getText().toString());

        dialog.findViewById(R.id.ll_like).performClick();
        // The count changes only after the like request returns, so the label is polled until it
        // goes from 35 to 36.
        waitUntil("like counted", () -> "36".contentEquals(((TextView) dialog.findViewById(R.id.tv_like_num)).getText()));
        assertEquals(dialog.getContext().getString(R.string.string_add_good_success), ShadowToast.getTextOfLatestToast());

        // Cleared again, so the refusal toast is not dropped for coming within two seconds of the
        // success toast.
        T.Companion.setLastClickTime(0L);
        dialog.findViewById(R.id.ll_like).performClick();
        // The refusal is checked at once, and the count stays at 36, so each dish is liked only
        // once.
        assertEquals(dialog.getContext().getString(R.string.string_already_click_like_warning), ShadowToast.getTextOfLatestToast());
        assertEquals("36", ((TextView) dialog.findViewById(R.id.tv_like_num)).getText().toString());
    }

    @Test
    public void longPressOpensDetailPageWhereTheLikeReachesTheBackend() {
        // Drains activity intents queued earlier, so the next intent read is the one the long
        // press started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        dishImage(2).performLongClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FoodInfoActivity.class.getName(), next.getComponent().getClassName());
        // The dish is passed to the detail page as a serialized FoodInfo under trans_food_info.
        assertEquals("辣炒年糕", ((FoodInfo) next.getSerializableExtra("trans_food_info")).getDishName());

        FoodInfoActivity info = Robolectric.buildActivity(FoodInfoActivity.class, next).setup().get();
        TextView likes = info.findViewById(R.id.tv_good_num);
        // The page starts at 21 likes for this dish and shows 22 once the like request returns.
        assertEquals("21", likes.getText().toString());
        info.findViewById(R.id.ll_add_zan).performClick();
        waitUntil("like counted", () -> "22".contentEquals(likes.getText()));
    }
}
