/*
 * Tests the profile editor against a backend, with each test logging in its own account. The
 * helper open builds BasicData from an explicit intent. The helper input drives a row's input
 * screen by hand: it builds that screen from the started intent, types, submits, and delivers the
 * result back to BasicData only if the screen finished. Gender and area come from dialog lists and
 * the birthday from a popup. After committing, the test logs in again to compare the stored
 * profile with a freshly fetched one. The other tests cover the birthday row being locked once a
 * birthday is stored, a profile without an email being blocked, and a malformed email kept on its
 * input screen.
 */
package com.bralario.activity.mine.basic_data;

import static com.bralario.activity.app.AccountTestSupport.broadcastSent;
import static com.bralario.activity.app.AccountTestSupport.click;
import static com.bralario.activity.app.AccountTestSupport.nextStarted;
import static com.bralario.activity.app.AccountTestSupport.toast;
import static com.bralario.activity.app.AccountTestSupport.type;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.activity.InputEmailActivity;
import com.bralario.activity.InputNameActivity;
import com.bralario.activity.app.AccountTestSupport;
import com.bralario.activity.app.bean.LoginBean;
import com.bralario.util.CookieUtils;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Editing the profile (BasicData → UpdateMemberInfo) with its input screens and pickers. */
@RunWith(RobolectricTestRunner.class)
public class BasicDataTest {
    @Before
    public void setUp() {
        // Login is left to each test because the tests use different accounts;
        // profileWithoutEmailIsNotSent needs the second one.
        AccountTestSupport.startBackend();
    }

    /** As the mine tab opens it. */
    private static BasicData open() {
        return Robolectric.buildActivity(BasicData.class,
                new Intent(RuntimeEnvironment.getApplication(), BasicData.class)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the input screen from the row, types and submits there; returns that screen. */
    private static Activity input(BasicData basic, int row, Class<? extends Activity> screen, int field, String value) {
        click(basic, row);
        Intent request = nextStarted(basic);
        Activity input = Robolectric.buildActivity(screen, request).setup().get();
        type(input, field, value);
        click(input, R.id.tv_submit);
        // A result is forwarded only when the input screen finished; a rejected input leaves that
        // screen open and BasicData's row unchanged, which malformedEmailIsNotReturned relies on.
        if (input.isFinishing()) {
            // Separately built activities are not linked, so receiveResult hands the input
            // screen's result code and intent to BasicData as its onActivityResult would receive
            // them.
            shadowOf(basic).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        }
        return input;
    }

    /** Taps a row of a dialog's list once the dialog's window has laid it out. */
    private static void clickRow(RecyclerView list, int position) {
        // Advancing the main looper by one second lets the dialog's list lay out its rows; until
        // then findViewByPosition can return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(list.getLayoutManager().findViewByPosition(position));
    }

    @Test
    public void memberEditsNameEmailGenderAndArea() {
        AppTestSupport.login("13800000001", "abc123");
        BasicData basic = open();
        assertEquals("金美兰", text(basic, R.id.tv_name));

        input(basic, R.id.ll_name, InputNameActivity.class, R.id.et_name, "金美丽");
        input(basic, R.id.ll_email, InputEmailActivity.class, R.id.et_email, "meili@example.com");
        click(basic, R.id.ll_gender);
        // Row 0 of the gender list gives 男, as asserted below.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_gender_select), 0);
        click(basic, R.id.ll_province_city);
        Dialog area = ShadowDialog.getLatestDialog();
        // The province (row 3) is picked before the city list is read, since the city rows depend
        // on the chosen province; tv_sure then commits the pair, giving the area text asserted
        // below.
        clickRow(area.findViewById(R.id.rv_select_province), 3);
        clickRow(area.findViewById(R.id.rv_select_city), 1);
        click(area.findViewById(R.id.tv_sure));
        assertEquals("金美丽", text(basic, R.id.tv_name));
        assertEquals("meili@example.com", text(basic, R.id.tv_email));
        assertEquals("男", text(basic, R.id.tv_gender));
        assertEquals("辽宁省大连市", text(basic, R.id.tv_province_city));

        click(basic, R.id.tv_commit);
        // The screen finishes only once the save has been answered, so polling isFinishing waits
        // for the request.
        waitUntil("saved", basic::isFinishing);
        assertEquals("资料已更新", toast());
        assertTrue(broadcastSent("USERLOGINBROADCAST"));

        // saved is the bean kept after the save; logging in again replaces it with what the server
        // returns, so checking both shows the edit reached the server and not only local storage.
        LoginBean saved = CookieUtils.Companion.getLoginBean();
        AppTestSupport.login("13800000001", "abc123");
        LoginBean fresh = CookieUtils.Companion.getLoginBean();
        for (LoginBean bean : new LoginBean[]{saved, fresh}) {
            assertEquals("金美丽", bean.getMemberName());
            assertEquals("meili@example.com", bean.getMemberEmail());
            assertEquals("男", bean.getMemberSex());
            assertEquals("辽宁省大连市", bean.getMemberIntegralArea());
        }
    }

    @Test
    public void birthdayCanBePickedOnlyWhileNoneIsStored() {
        AppTestSupport.login("13800000001", "abc123");
        BasicData basic = open();
        assertEquals("1990-05-20", text(basic, R.id.tv_birthday));
        // With a birthday stored, the row cannot be tapped.
        assertFalse(basic.findViewById(R.id.ll_birthday).isClickable());

        // A card registered without a birthday (as OldMemberAdd leaves it).
        LoginBean bean = CookieUtils.Companion.getLoginBean();
        // Only the birthday is cleared and the bean is stored back, so reopening builds the screen
        // as for a card with no birthday.
        bean.setMemberBirthday("");
        CookieUtils.Companion.setLoginBean(bean);
        basic = open();
        assertEquals(View.VISIBLE, basic.findViewById(R.id.iv_arrow_right_birthday).getVisibility());
        click(basic, R.id.ll_birthday);
        // The date picker is a PopupWindow rather than a dialog, so it is found through the
        // application shadow's latest popup.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(picker.findViewById(R.id.tv_birthday_confirm));
        // Confirming without moving the wheels gives the picker's default date.
        assertEquals("1990-01-01", text(basic, R.id.tv_birthday));
    }

    @Test
    public void profileWithoutEmailIsNotSent() {
        // The second account has no email, so commit stops at the email check with a toast and the
        // screen stays open.
        AppTestSupport.login("13900000002", "qwe456");
        BasicData basic = open();
        click(basic, R.id.tv_commit);

        assertEquals(basic.getString(R.string.string_email_empty), toast());
        assertFalse(basic.isFinishing());
    }

    @Test
    public void malformedEmailIsNotReturned() {
        AppTestSupport.login("13800000001", "abc123");
        BasicData basic = open();
        Activity email = input(basic, R.id.ll_email, InputEmailActivity.class, R.id.et_email, "meili@");

        assertFalse(email.isFinishing());
        assertEquals(email.getString(R.string.email_fromat_wrong),
                String.valueOf(((EditText) email.findViewById(R.id.et_email)).getError()));
        // BasicData still shows the email from login because no result was delivered.
        assertEquals("meilan@example.com", text(basic, R.id.tv_email));
    }
}
