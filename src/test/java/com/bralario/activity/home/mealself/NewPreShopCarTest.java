/*
 * Robolectric tests of the table cart screen. Each test starts with a local database that holds
 * one dish line of two units at 12, and opens the cart with a restaurant passed as an extra. The
 * tests then pick the number of diners and feed a scanned code back through the scanner screen's
 * activity result. The location set before scanning decides whether the pre-order succeeds. A code
 * that names no shop and table is refused at once, and a scan with no diner count is blocked
 * before the scanner starts.
 */
package com.bralario.activity.home.mealself;

import static com.bralario.activity.home.Home2Screens.allowToast;
import static com.bralario.activity.home.Home2Screens.dialogText;
import static com.bralario.activity.home.Home2Screens.row;
import static com.bralario.activity.home.Home2Screens.text;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.activity.ScanQrCodeActivity;
import com.bralario.activity.home.HomeTestSupport;
import com.bralario.activity.home.mealself.bean.PreOrderBean;
import com.bralario.dao.AppDataBase;
import com.bralario.dao.PreOrderDao;
import com.bralario.dialog.NormalMsgDialog;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the table cart, number of diners, table QR code, and the pre-order sent to the restaurant. */
@RunWith(RobolectricTestRunner.class)
public class NewPreShopCarTest {
    private NewPreShopCar cart;

    @Before
    public void openCartWithTwoKimchi() {
        AppTestSupport.startBackend();
        PreOrderDao dao = AppDataBase.Companion.getDatabase(RuntimeEnvironment.getApplication()).preorderDao();
        // Clearing every pre-order row first keeps rows left by other tests out of the cart, so it
        // holds exactly the one line inserted below; the 24.00 total asserted later depends on
        // that.
        dao.deleteAllPreOrderBean();
        PreOrderBean kimchi = new PreOrderBean();
        kimchi.setDishID("D108");
        kimchi.setDishName("辣白菜");
        kimchi.setDishUnit("碟");
        kimchi.setDishPrice("12");
        // Two units at a price of "12" give the cart total of 2 × 12 = 24.00.
        kimchi.setDishCount(2);
        kimchi.setCategoryID("4");
        kimchi.setCategoryName("小吃");
        dao.insertPreOrderBean(kimchi);
        // The restaurant comes from NewPreOrderActivityTest.wangjing() under the
        // TRANS_RESTAURANTINFOLIST key; setup() runs the activity through create, start and resume
        // before it is returned.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewPreShopCar.class)
                .putExtra("TRANS_RESTAURANTINFOLIST", NewPreOrderActivityTest.wangjing());
        cart = Robolectric.buildActivity(NewPreShopCar.class, start).setup().get();
    }

    /** Picks the number of diners, then scans the table code on the scanner screen. */
    private void chooseDinersAndScan(String code) {
        cart.findViewById(R.id.rl_change_people_number).performClick();
        // The diner picker is the most recent dialog; row index 3 is the fourth choice, and the
        // assertion below ties it to "4" diners.
        RecyclerView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.rv_tableware);
        row(numbers, 3).performClick();
        assertEquals("4", text(cart, R.id.tv_people_number));

        cart.findViewById(R.id.tv_scan_qrcode_order).performClick();
        // The scan is started for a result, and that same request intent builds the scanner
        // activity, so any extras the cart put on it reach the scanner.
        ShadowActivity.IntentForResult scanRequest = shadowOf(cart).getNextStartedActivityForResult();
        ScanQrCodeActivity scanner = Robolectric.buildActivity(ScanQrCodeActivity.class, scanRequest.intent).setup().get();
        // Calling onResultCallback takes the place of decoding a code. The scanner must finish
        // itself, and its result code and intent are then handed to the cart through
        // receiveResult, which calls the cart's onActivityResult.
        scanner.onResultCallback(code);
        assertTrue(scanner.isFinishing());
        shadowOf(cart).receiveResult(scanRequest.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void aScannedTableInTheRestaurantGetsThePreOrder() {
        HomeTestSupport.locateInBeijing();
        assertEquals("24.00", text(cart, R.id.tv_money));
        chooseDinersAndScan("https://m.tudali.example/order?shop=bj01&table=5");

        // The order reply arrives asynchronously, so the test polls until a NormalMsgDialog is the
        // latest dialog.
        waitUntil("order reply", () -> ShadowDialog.getLatestDialog() instanceof NormalMsgDialog);
        // The message carries table 5 from the scanned code, one dish (a line of two units counts
        // as one dish) and the 24.00 total.
        assertEquals("下单成功：土大力 望京店5号桌，1道菜，合计24.00元", dialogText(R.id.tv_message));
    }

    @Test
    public void aPreOrderFromOutsideTheRestaurantIsRefused() {
        // Coordinates in Shenyang put the phone far from the Beijing shop bj01, so the same valid
        // code that succeeds in Beijing is refused.
        HomeTestSupport.locateAt(41.805, 123.411, "辽宁省", "沈阳市");
        allowToast();
        chooseDinersAndScan("https://m.tudali.example/order?shop=bj01&table=5");

        waitUntil("refusal", () -> "请在所选餐厅内扫码下单".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal no success dialog may appear.
        assertFalse(ShadowDialog.getLatestDialog() instanceof NormalMsgDialog);
    }

    @Test
    public void aCodeThatIsNoTableCodeIsRefused() {
        HomeTestSupport.locateInBeijing();
        allowToast();
        // This code has no shop or table parameters; the toast is checked without any wait, so the
        // refusal happens synchronously on the scan result.
        chooseDinersAndScan("https://m.tudali.example/menu");
        assertEquals("二维码内容有误，请扫描桌台上的二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noScanBeforeTheDinersAreChosen() {
        allowToast();
        // With no diner count chosen, the scan tap only shows a toast, and the null next intent
        // proves no scanner was started.
        cart.findViewById(R.id.tv_scan_qrcode_order).performClick();
        assertEquals("请选择就餐人数", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivityForResult());
    }
}
