/*
 * Tests the About screen against a backend whose URL is kept, so a test can publish a newer app
 * version to it. Clicking the version row queries that backend and answers either with a toast or
 * with an AppVersionDialog. The legal-notice row starts MineHelp with a type extra; the test
 * builds MineHelp from that intent to read its title and loaded HTML. The last test checks the
 * activity the feedback row starts and the toast from the cache row.
 */
package com.bralario.activity.mine.bao;

import static com.bralario.activity.mine.MineTestData.readToasts;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import backend.TudaliBackend;

import com.bralario.activity.mine.help.MineHelp;
import com.bralario.dialog.AppVersionDialog;
import com.bumptech.glide.Glide;
import com.bralario.activity.mine.member_feedback.MemberFeedback;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About (AboutTudali): version check, notice pages (MineHelp), feedback entry, clearing the image cache. */
@RunWith(RobolectricTestRunner.class)
public class AboutTudaliTest {
    private AboutTudali about;
    /**
     * Kept from startBackend so aNewerVersionOffersTheUpdate can publish a version to the same
     * server the screen queries.
     */
    private String backendUrl;

    @Before
    public void setUp() {
        backendUrl = AppTestSupport.startBackend();
        about = Robolectric.buildActivity(AboutTudali.class).setup().get();
    }

    @Test
    public void versionCheckSaysTheAppIsLatest() {
        assertEquals("当前版本：1.4", ((TextView) about.findViewById(R.id.textView_versionCode)).getText().toString());
        // Resets the toast throttle so the version toast is not dropped for following an earlier
        // toast within two seconds.
        readToasts();
        about.findViewById(R.id.mine_line_version).performClick();
        // The version check answers asynchronously, so the latest toast's text is polled instead
        // of asserted once.
        waitUntil("version", () -> about.getString(R.string.string_already_latest_version).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewerVersionOffersTheUpdate() {
        // Publishing version 15 before the click makes the server report a version that the screen
        // treats as newer than the displayed 1.4, so it shows the update dialog instead of the
        // toast.
        TudaliBackend.publishAppVersion(backendUrl, "15");
        about.findViewById(R.id.mine_line_version).performClick();
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AppVersionDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_version_message);
        assertTrue(message.getText().toString().contains("15"));
    }

    @Test
    public void legalNoticeOpensWithItsText() {
        about.findViewById(R.id.mine_line_member_law_terms).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals("法律声明", next.getStringExtra("TRANS_ANNOUNCEMENT_TYPE"));
        // The started intent is fed to a real MineHelp, so the extra set by the About screen is
        // what selects the page's title and content.
        MineHelp help = Robolectric.buildActivity(MineHelp.class, next).setup().get();
        assertEquals("法律声明", ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
        WebView page = help.findViewById(R.id.webView_activityContent);
        // The WebView shadow records loadDataWithBaseURL calls; the recorded value stays null
        // until the notice text arrives, so the test polls on it.
        waitUntil("notice", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("本应用内容版权归运营方所有"));
    }

    @Test
    public void rowsOpenFeedbackAndClearTheCache() {
        about.findViewById(R.id.mine_line_member_feedback).performClick();
        assertEquals(MemberFeedback.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        readToasts();
        // Glide is set up as the app's first image load would have done; the row clears its disk cache on a thread.
        Glide.get(about);
        about.findViewById(R.id.mine_line_huancun).performClick();
        // The toast is asserted right after the click, with no wait.
        assertEquals(about.getString(R.string.string_clear_success), ShadowToast.getTextOfLatestToast());
    }
}
