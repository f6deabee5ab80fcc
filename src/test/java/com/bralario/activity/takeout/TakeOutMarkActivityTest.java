/*
 * Checks the remark screen's confirm button and its 50-character limit, on a fresh activity built
 * before each test with toasts allowed.
 */
package com.bralario.activity.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The remark screen: an empty remark returns nothing, a remark is kept to 50 characters. */
@RunWith(RobolectricTestRunner.class)
public class TakeOutMarkActivityTest {
    private TakeOutMarkActivity remark;

    @Before
    public void setUp() {
        // Runs before the screen is built so the too-long toast a test checks is not dropped by
        // the two-second rule.
        TakeoutFlow.allowToast();
        remark = Robolectric.buildActivity(TakeOutMarkActivity.class).setup().get();
    }

    @Test
    public void emptyRemarkClosesWithoutResult() {
        // With nothing typed, confirm finishes the screen with result code RESULT_CANCELED and no
        // result intent.
        remark.findViewById(R.id.tv_sure).performClick();
        assertTrue(remark.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(remark).getResultCode());
        assertNull(shadowOf(remark).getResultIntent());
    }

    @Test
    public void remarkLongerThan50CharactersIsCut() {
        EditText text = remark.findViewById(R.id.et_remark);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 50; i++) {
            s.append('辣');
        }
        text.setText(s);
        text.setSelection(50);
        text.getText().insert(50, "!"); // the 51st character, typed at the cursor
        assertEquals(remark.getString(R.string.string_takeout_remark_toolong), ShadowToast.getTextOfLatestToast());
        // The text still equals the 50 characters that were set, so the refused 51st character was
        // removed, not one of the first 50.
        assertEquals(s.toString(), text.getText().toString());
    }
}
