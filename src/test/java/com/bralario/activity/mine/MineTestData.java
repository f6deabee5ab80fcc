package com.bralario.activity.mine;

import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.sys.utils.RSAUtils;
import com.bralario.util.T;
import com.bralario.viewmodel.BaseViewModel;
import com.bralario.viewmodel.CommitDeliveryOrderViewModel;
import com.bralario.viewmodel.CommitShopOrderViewModel;
import com.bralario.viewmodel.ExchangeGiftPointViewModel;
import com.bralario.viewmodel.StartLineUpViewModel;

/**
 * Records for the mine screens to list, made the way the app makes them: through its own order,
 * queue and gift ViewModels, as the logged-in member (13800000001, card 8800001).
 */
public final class MineTestData {
    private MineTestData() {
    }

    /**
     * A takeout order of 部队火锅 for delivery (¥69.20 with the gold card and freight), paid from the
     * wallet with the pay password or left unpaid when it is null; returns its id.
     */
    public static String takeoutOrder(String payPassword) {
        CommitDeliveryOrderViewModel vm = new CommitDeliveryOrderViewModel();
        vm.commitDeliveryOrder("{\"MemberCardNo\":\"8800001\",\"DeliveryInfo\":[{\"OrganziationNo\":\"bj01\","
                + "\"OrderMobile\":\"13800000001\",\"OrderUserAddress\":\"北京市朝阳区望京街10号\",\"OrderUserName\":\"金美兰\","
                + "\"OrderSex\":\"女\"}],\"OrderDetail\":[{\"DishName\":\"部队火锅\",\"DishNum\":\"1\"}],\"PayStyle\":\""
                + (payPassword == null ? "" : "余额支付") + "\"}", password(payPassword), "1");
        return result(vm, "takeout order").getOrderID();
    }

    /** A mall order of one item of the goods, paid from the wallet or left unpaid when the password is null; returns its id. */
    public static String shopOrder(String goodsId, String payPassword) {
        CommitShopOrderViewModel vm = new CommitShopOrderViewModel();
        vm.commitShopOrder("{\"MemberCardNo\":\"8800001\",\"goods\":[{\"GoodsID\":\"" + goodsId + "\",\"GoodsNum\":\"1\"}],"
                + "\"ReceiveName\":\"金美兰\",\"ReceiverAddress\":\"北京市朝阳区望京街10号\",\"Moblie\":\"13800000001\","
                + "\"ZipCode\":\"100000\"}", payPassword == null ? "支付宝支付" : "余额支付", password(payPassword));
        return result(vm, "shop order").getOrderID();
    }

    /** Exchanges points for one 冷面兑换券 (a gift record and a point coupon). */
    public static void exchangeGift() {
        ExchangeGiftPointViewModel vm = new ExchangeGiftPointViewModel();
        vm.startExchangeGiftPoint("{\"MemberCardNo\":\"8800001\",\"Gift\":[{\"GiftID\":\"GF1\",\"OrderNum\":\"1\"}]}");
        result(vm, "gift exchange");
    }

    /** Takes a queue number at 土大力 五道口店 for two with the member's phone. */
    public static void lineUp() {
        StartLineUpViewModel vm = new StartLineUpViewModel();
        vm.startLineUp("2", "13800000001", false, "bj02", "");
        result(vm, "queue number");
    }

    /** The pay password as the app sends it: RSA of its MD5; empty for none. */
    private static String password(String payPassword) {
        return payPassword == null ? "" : RSAUtils.getStringToRSAString(RSAUtils.MD5String(payPassword));
    }

    private static <T> T result(BaseViewModel<T> vm, String what) {
        waitUntil(what, () -> vm.getBaseResultLiveData().getValue() != null || vm.getErrorMsgLiveData().getValue() != null);
        assertNull(what, vm.getErrorMsgLiveData().getValue());
        return vm.getBaseResultLiveData().getValue();
    }

    /**
     * The app drops a toast shown within two seconds of the previous one (T.showShort); a person
     * reads one before tapping on, a test does not, so it forgets the previous toast first.
     */
    public static void readToasts() {
        T.Companion.setLastClickTime(0L);
    }

    /** True when a shown TextView under the view reads the text (e.g. the loading view's "no data"). */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Lays the list out on a phone-sized screen and returns its row at the adapter position. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(position);
    }
}
