/*
 * Checks that the member card screen shows the logged-in member's card number and draws that
 * number as a QR code. It also checks that tapping the code opens a full-screen copy, which closes
 * on a tap. qrText reads each image back with ZXing, so the test checks the encoded content and
 * not just that an image exists.
 */
package com.bralario.activity.home.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralario.activity.home.qrcode.QrCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Member card QR: the code holds the member's card number, full screen on a tap. */
@RunWith(RobolectricTestRunner.class)
public class MemberShipActivityTest {
    /**
     * Copies the ARGB pixels out of the view's bitmap and decodes them with ZXing's QR reader. It
     * throws a ClassCastException if the drawable is not a BitmapDrawable, and a NotFoundException
     * from decode if no code is found.
     */
    private static String qrText(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so the pixel rows are packed with no gaps, as
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void memberCardQrHoldsTheCardNumberAndOpensFullScreen() throws Exception {
        AppTestSupport.startBackend();
        // The member logged in here is the one whose card number 8800001 is asserted on both
        // screens.
        AppTestSupport.login("13800000001", "abc123");
        MemberShipActivity card = Robolectric.buildActivity(MemberShipActivity.class).setup().get();
        assertEquals("8800001", ((TextView) card.findViewById(R.id.tv_member_number)).getText().toString());
        assertEquals("8800001", qrText(card.findViewById(R.id.iv_qr_code)));

        card.findViewById(R.id.iv_qr_code).performClick();
        Intent full = shadowOf(card).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), full.getComponent().getClassName());
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, full).setup().get();
        assertEquals("8800001", qrText(qr.findViewById(R.id.iv_qr_code)));
        // A tap anywhere on the root layout finishes the full-screen activity.
        qr.findViewById(R.id.ll_root).performClick();
        assertTrue(qr.isFinishing());
    }
}
