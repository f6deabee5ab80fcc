/*
 * Robolectric tests of the invoice screen's confirm button. With no head, it shows the head-empty
 * toast and the screen stays. With a head but no tax number under the default type, it shows the
 * tax-number toast. With both, the screen returns result code 212 and a text that joins the head
 * and the tax number.
 */
package com.bralario.activity.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The invoice screen's checks: a head always, a tax number for a company (the default type). */
@RunWith(RobolectricTestRunner.class)
public class InvoiceActivityTest {
    private InvoiceActivity invoice;

    @Before
    public void setUp() {
        TakeoutFlow.allowToast();
        invoice = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
    }

    @Test
    public void emptyHeadIsRefused() {
        invoice.findViewById(R.id.tv_sure).performClick();
        assertEquals(invoice.getString(R.string.string_invoice_head_empty_error), ShadowToast.getTextOfLatestToast());
        // The refusal leaves the screen open, so no result is set.
        assertFalse(invoice.isFinishing());
    }

    @Test
    public void companyInvoiceNeedsTaxNumber() {
        ((EditText) invoice.findViewById(R.id.et_invoice_head)).setText("土大力餐饮");
        invoice.findViewById(R.id.tv_sure).performClick();
        assertEquals(invoice.getString(R.string.string_invoice_tax_number_empty_error), ShadowToast.getTextOfLatestToast());
        assertFalse(invoice.isFinishing());

        ((EditText) invoice.findViewById(R.id.et_tex_number)).setText("91110105MA01");
        invoice.findViewById(R.id.tv_sure).performClick();
        assertEquals(212, shadowOf(invoice).getResultCode());
        // The result joins the labelled head and the labelled tax number with a vertical bar.
        assertEquals("抬头：土大力餐饮|税号：91110105MA01", shadowOf(invoice).getResultIntent().getStringExtra("TRANS_INVOICE"));
    }
}
