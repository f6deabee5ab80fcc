/*
 * Checks the feedback screen for a logged-in member. Text that has been typed in is sent, and the
 * box is emptied once the success toast appears. An empty box gets a field error and no toast.
 * setUp reads away the toasts left by login and screen start, so each test sees only the toasts
 * its own tap causes.
 */
package com.bralario.activity.mine.member_feedback;

import static com.bralario.activity.mine.MineTestData.readToasts;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback (MemberFeedback, startFeedBack). */
@RunWith(RobolectricTestRunner.class)
public class MemberFeedbackTest {
    private MemberFeedback screen;
    private EditText message;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        screen = Robolectric.buildActivity(MemberFeedback.class).setup().get();
        message = screen.findViewById(R.id.edit_message);
        readToasts();
    }

    @Test
    public void feedbackIsSentAndTheBoxCleared() {
        message.setText("希望增加更多门店");
        screen.findViewById(R.id.submit).performClick();
        waitUntil("sent", () -> screen.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
        // The box is checked right after the toast, so the screen must clear it no later than it
        // shows the success toast.
        assertEquals("", message.getText().toString());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        screen.findViewById(R.id.submit).performClick();
        // The empty case is caught on the field itself, with the error text taken from the
        // screen's resources.
        assertEquals(screen.getString(R.string.string_feedback_empty), message.getError().toString());
        waitUntil("idle", () -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
