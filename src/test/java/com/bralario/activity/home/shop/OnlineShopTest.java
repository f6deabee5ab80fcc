/*
 * Tests the online shop for a logged-in member whose local cart table is emptied before each test.
 * The main test walks from categories through a sorted product list, product detail, cart and
 * order confirmation to the pay screen, taking each screen as the activity the previous one
 * started. The other tests open the pay screen directly through payScreen, with the goods and the
 * address as extras. Freight depends on the address area; the wallet keypad is a popup, while the
 * Alipay attempt ends unpaid.
 */
package com.bralario.activity.home.shop;

import static com.bralario.activity.home.Home2Screens.allowToast;
import static com.bralario.activity.home.Home2Screens.dialogText;
import static com.bralario.activity.home.Home2Screens.next;
import static com.bralario.activity.home.Home2Screens.row;
import static com.bralario.activity.home.Home2Screens.text;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsListBean;
import com.bralario.activity.mine.address.AddressBean;
import com.bralario.activity.mine.address.NewAddress;
import com.bralario.dao.AppDataBase;
import com.bralario.dialog.BottomProvinceCityDialog;
import com.bralario.dialog.NormalMsgDetermineDialog;
import com.bralario.util.AppConstants;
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

import java.util.ArrayList;

/** Job 4: the online shop, from its categories to an order paid from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class OnlineShopTest {
    /**
     * Index i holds the button for digit i, the same popup keypad ids that the recharge test uses.
     */
    private static final int[] KEYS = {R.id.textView_button0, R.id.textView_button1, R.id.textView_button2, R.id.textView_button3,
            R.id.textView_button4, R.id.textView_button5, R.id.textView_button6, R.id.textView_button7, R.id.textView_button8,
            R.id.textView_button9};

    @Before
    public void memberWithAnEmptyCart() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        // Emptying the local cart table makes counts start at zero, so the final count of 0 proves
        // that paying cleared the cart.
        AppDataBase.Companion.getDatabase(RuntimeEnvironment.getApplication()).shopDao().deleteAllOnlineShopOrderGoodsListBean();
    }

    /**
     * Builds a delivery address in which only the area varies; the name, phone, street and zip
     * code are fixed.
     */
    static AddressBean address(String area) {
        AddressBean a = new AddressBean();
        a.setDeliveryname("金美兰");
        a.setMoblie("13800000001");
        a.setArea(area);
        a.setStreetAddress("幸福路1号");
        a.setZipCode("100000");
        return a;
    }

    /** The pay screen as the confirm screen opens it, for one 韩式辣白菜 (39.9) sent to the area. */
    static OnlineShopPayActivity payScreen(String area) {
        // One unit at 39.9, so without freight the total equals the price.
        OnlineShopOrderGoodsListBean kimchi = new OnlineShopOrderGoodsListBean();
        kimchi.setGoodsID("G1001");
        kimchi.setGoodsName("韩式辣白菜");
        kimchi.setGoodsNum(1);
        kimchi.setGoodsPrice(39.9);
        ArrayList<OnlineShopOrderGoodsListBean> goods = new ArrayList<>();
        goods.add(kimchi);
        // The goods list and the address go in as extras under "goodsList" and "addressBean".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineShopPayActivity.class)
                .putExtra("goodsList", goods).putExtra("addressBean", address(area));
        return Robolectric.buildActivity(OnlineShopPayActivity.class, intent).setup().get();
    }

    /** Chooses the wallet, taps 立即支付 and types the pay password on the keypad popup. */
    static void payFromWallet(OnlineShopPayActivity pay, String password) {
        // The payment choices are in row 1 of the pay list; the wallet option is picked there
        // before submitting.
        View footer = row(pay.findViewById(R.id.rv_for_pay), 1);
        footer.findViewById(R.id.LinearLayout_tudaripay).performClick();
        pay.findViewById(R.id.button_submit_order).performClick();
        // Submitting with the wallet opens a keypad popup, taken as the latest popup in the
        // application.
        PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char digit : password.toCharArray()) {
            keypad.getContentView().findViewById(KEYS[digit - '0']).performClick();
        }
    }

    @Test
    public void goodsGoFromACategoryToTheCartAndArePaidFromTheWallet() {
        OnlineShopActivity shop = Robolectric.buildActivity(OnlineShopActivity.class).setup().get();
        RecyclerView categories = shop.findViewById(R.id.rv_shop_item);
        waitUntil("categories", () -> categories.getAdapter() != null);
        // Two categories are expected; row 0 opens the one asserted by its title.
        assertEquals(2, categories.getAdapter().getItemCount());
        row(categories, 0).performClick();

        OneClassOfGoodsActivity goods = next(shop, OneClassOfGoodsActivity.class);
        assertEquals("特色食品", text(goods, R.id.tv_title));
        RecyclerView products = goods.findViewById(R.id.rv_shop_category_items);
        ((Toolbar) goods.findViewById(R.id.index_toolbar)).getMenu().performIdentifierAction(R.id.menu_item_sort, 0);
        // The sort menu opens a popup whose rl_asc option sorts by rising price, and the list
        // reorders asynchronously, so the test waits until 烤肉酱 is first.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_asc).performClick();
        waitUntil("cheapest first", () -> "烤肉酱".equals(((TextView) row(products, 0).findViewById(R.id.textView_name)).getText().toString()));
        // After sorting, row 1 is 韩式辣白菜 at 39.9, as the detail screen confirms.
        row(products, 1).performClick();

        GoodsInfoActivity detail = next(goods, GoodsInfoActivity.class);
        assertEquals("韩式辣白菜", text(detail, R.id.tv_title));
        assertEquals("￥39.9", text(detail, R.id.textView_discount_price));
        detail.findViewById(R.id.button_add_shop_car).performClick();
        // Adding to the cart raises the badge count to 1.
        assertEquals("1", text(detail, R.id.textView_shoppingcarNum));
        detail.findViewById(R.id.rl_shop_car_parent).performClick();

        OnlineShopCar cart = next(detail, OnlineShopCar.class);
        // Nothing counts toward the total until items are selected; selecting all gives 39.9.
        cart.findViewById(R.id.checkBox_select_all).performClick();
        assertEquals("合计：￥39.9", text(cart, R.id.textView_all_goods_price));
        cart.findViewById(R.id.button_settlement).performClick();

        OnlineShopConfirmOrder confirm = next(cart, OnlineShopConfirmOrder.class);
        // The address picker answers with the chosen address.
        confirm.sendBroadcast(new Intent("useaddress.broadcast.action").putExtra("addressBean", address("北京市朝阳区")));
        RecyclerView order = confirm.findViewById(R.id.rv_shop_confirm);
        waitUntil("address", () -> "金美兰".equals(((TextView) row(order, 0).findViewById(R.id.tv_name)).getText().toString()));
        confirm.findViewById(R.id.button_submit_order).performClick();

        OnlineShopPayActivity pay = next(confirm, OnlineShopPayActivity.class);
        assertEquals("合计：￥39.9", text(pay, R.id.textView_all_goods_price));
        payFromWallet(pay, "123456");
        waitUntil("paid", () -> ShadowDialog.getLatestDialog() instanceof NormalMsgDetermineDialog);
        assertEquals("购买成功，可在我的订单中查看", dialogText(R.id.tv_message));
        // No goods remain in the local cart table after a successful payment.
        assertEquals(0, AppDataBase.Companion.getDatabase(pay).shopDao().getAllShopNums());
    }

    @Test
    public void anAddressPickedInAFarProvinceAddsTheFreightToTheTotal() {
        // TRANS_IS_NEW_ADDRESS set to true opens the form for a new address.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), NewAddress.class).putExtra(AppConstants.TRANS_IS_NEW_ADDRESS, true);
        NewAddress form = Robolectric.buildActivity(NewAddress.class, add).setup().get();
        form.findViewById(R.id.tv_city).performClick();
        BottomProvinceCityDialog picker = (BottomProvinceCityDialog) ShadowDialog.getLatestDialog();
        // Linear search for the first province whose name starts with 新疆; if there is none, get
        // throws IndexOutOfBoundsException.
        int far = 0;
        while (!picker.getProvinceList().get(far).getName().startsWith("新疆")) {
            far++;
        }
        // Each layout of the list reselects its first row and rebinds all rows, so the row is found by its view.
        RecyclerView provinces = picker.findViewById(R.id.rv_select_province);
        // Scrolling and a fixed 1080×1920 measure and layout make the row at that position exist
        // as a view before it is clicked.
        provinces.scrollToPosition(far);
        provinces.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        provinces.layout(0, 0, 1080, 1920);
        provinces.getLayoutManager().findViewByPosition(far).performClick();
        picker.findViewById(R.id.tv_sure).performClick();
        // Confirming writes province, city and district together into the city field.
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区", text(form, R.id.tv_city));

        OnlineShopPayActivity pay = payScreen(text(form, R.id.tv_city));
        View footer = row(pay.findViewById(R.id.rv_for_pay), 1);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.LinearLayout_freight).getVisibility());
        // The far province adds 10.0 freight, so the total is 39.9 + 10 = 49.9.
        assertEquals("10.0", text(pay, R.id.textView_freight));
        assertEquals("合计：￥49.9", text(pay, R.id.textView_all_goods_price));

        payFromWallet(pay, "123456");
        waitUntil("paid", () -> ShadowDialog.getLatestDialog() instanceof NormalMsgDetermineDialog);
    }

    @Test
    public void anAlipayAttemptEndsUnpaid() {
        OnlineShopPayActivity pay = payScreen("北京市朝阳区");
        allowToast();
        // No payment option is picked before submitting, and the test expects that submission to
        // take the Alipay path.
        pay.findViewById(R.id.button_submit_order).performClick();

        // The screen finishes when the Alipay attempt fails, and the failure toast is checked
        // after that.
        waitUntil("Alipay refused", pay::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
