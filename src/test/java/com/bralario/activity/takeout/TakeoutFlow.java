package com.bralario.activity.takeout;

import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralario.activity.app.MainActivity;
import com.bralario.activity.takeout.adapter.RvFoodItemsAdapter;
import com.bralario.activity.takeout.bean.AddressKU;
import com.bralario.activity.takeout.bean.OrderData;
import com.bralario.dao.AppDataBase;
import com.bralario.util.CookieUtils;
import com.bralario.util.T;
import com.bralario.view.stickyitemdecoration.StickyHeadEntity;
import com.google.android.material.tabs.TabLayout;
import com.lanlavo.tudali.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;


import java.util.List;

/** Steps the takeout tests share: the takeout tab, the menu as the tab opens it, list rows. */
final class TakeoutFlow {
    private TakeoutFlow() {
    }

    /** Opens MainActivity's takeout tab (the app's only way in) and waits for its saved setting. */
    static TakeOutFragment openTakeoutTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tablayout_main)).getTabAt(2).select();
        waitUntil("takeout setting", () -> CookieUtils.Companion.getTakeoutSetting() != null);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TakeOutFragment) {
                return (TakeOutFragment) f;
            }
        }
        throw new AssertionError("no takeout tab");
    }

    /** The menu as TakeOutFragment.intoOrder starts it, for shop bj01 and the member's address. */
    static TakeoutMenuActivity openMenu() {
        AddressKU address = new AddressKU();
        address.setUserName("金美兰");
        address.setOrderMobile("13800000001");
        address.setOrderSex("女");
        address.setCityName("北京");
        address.setOrderUserAddress("北京市朝阳区望京街10号望京SOHO3号楼");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutMenuActivity.class);
        intent.putExtra("TRANS_IS_INVITE_SELECT_SHOP", false);
        intent.putExtra("TRANS_IS_INVITE_SELECT_SHOP_KEYID", "bj01");
        intent.putExtra("TRANS_TAKEOUT_ADDRESSBEAN", address);
        // The cart starts empty, as LaunchActivity leaves it when the app starts (the database
        // object outlives a test).
        AppDataBase.Companion.getDatabase(RuntimeEnvironment.getApplication()).takeoutPreOrderDao().deleteAllTakeoutPreOrderBean();
        TakeoutMenuActivity menu = Robolectric.buildActivity(TakeoutMenuActivity.class, intent).setup().get();
        waitUntil("menu", () -> menu.getRvFoodItemAdapter() != null);
        return menu;
    }

    /** Scrolls to the dish's row in its own category (type 1), lays the list out and returns the row. */
    static View dishRow(RecyclerView rv, String dish) {
        List<StickyHeadEntity<OrderData>> data = ((RvFoodItemsAdapter) rv.getAdapter()).getData();
        for (int p = 0; p < data.size(); p++) {
            if (data.get(p).getItemType() == 1 && dish.equals(data.get(p).getData().getDishName())) {
                rv.scrollToPosition(p);
                layout(rv);
                return rv.findViewHolderForAdapterPosition(p).itemView;
            }
        }
        throw new AssertionError("no row " + dish);
    }

    /** Adds the dish n times with the row's plus button. */
    static void add(TakeoutMenuActivity menu, String dish, int n) {
        RecyclerView rv = menu.findViewById(R.id.rv_food);
        for (int i = 0; i < n; i++) {
            dishRow(rv, dish).findViewById(R.id.iv_add).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Forgets the screens started so far, so the next one read is the one the action starts. */
    static void clearStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
        }
        while (app.getNextStartedActivityForResult() != null) {
        }
    }

    /** The app drops a toast shown within two seconds of the last (T.showShort): lets the next show. */
    static void allowToast() {
        T.Companion.setLastClickTime(0L);
        ShadowToast.reset();
    }

    /** Lets 600 ms pass: screens ignore a tap within 500 ms of the last (wall clock, not Robolectric's). */
    static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
