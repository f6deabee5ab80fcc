/*
 * Static helpers used across the app: a per-request check pair built from a timestamp and
 * RSAUtils, device and package details, unit conversion, a dial intent, flat XML parsing into a
 * map, a message dialog tied to the hosting Activity, and QR code or CODE_128 rendering into an
 * ImageView. No method keeps state between calls; each works only from the Context, view or
 * content it is given.
 */
package com.bralario.sys.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.bralario.sys.utils.bean.EncryptionBean;
import com.bralario.util.NetIPUtils;
import com.bralario.util.StringUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 通用工具：版本、设备、请求校验、二维码、对话框等
 */
public class Utils {

    /**
     * 请求校验参数：T 为本次请求的随机串，D 为用公钥加密后的 T，服务端解密比对
     */
    public static EncryptionBean Random() {
        EncryptionBean bean = new EncryptionBean();
        // T is the current milliseconds followed by six random digits from 100000 to 999999, so
        // two calls in the same millisecond still differ unless the random part repeats.
        bean.T = System.currentTimeMillis() + "" + (100000 + new Random().nextInt(900000));
        // D is derived from T, so both fields describe the same request and belong together.
        bean.D = RSAUtils.getStringToRSAString(bean.T);
        return bean;
    }

    /**
     * 设备标识（ANDROID_ID），取不到时为空串
     */
    public static String getPhoneIMEI(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup fails an empty PackageInfo is returned, so getVersionCode then gives
            // 0 and getVersionName an empty string.
            return new PackageInfo();
        }
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        String name = getPackageInfo(context).versionName;
        return name == null ? "" : name;
    }

    public static String getLocalHostIp(Context context) {
        String ip = NetIPUtils.INSTANCE.getIP(context);
        return ip == null ? "" : ip;
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void callPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a context that is not an Activity, such as the application context, start
        // the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getSysTime() {
        // Uses the device's default time zone and locale; a new formatter is made on each call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 解析微信预支付等接口返回的一层 xml，返回 节点名 -> 文本
     */
    public static Map<String, String> doXMLParse(String xml) throws JDOMException, IOException {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(xml)) {
            return map;
        }
        SAXBuilder builder = new SAXBuilder();
        // Every external entity or DTD reference resolves to empty input, so parsing reads nothing
        // beyond the given string.
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        Document doc = builder.build(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // Only direct children of the root are read and deeper elements are not entered; a
        // repeated element name keeps its last value.
        for (Object child : doc.getRootElement().getChildren()) {
            Element element = (Element) child;
            map.put(element.getName(), element.getTextNormalize());
        }
        return map;
    }

    public static void showUserDefinedDialog(Context context, String msg) {
        showUserDefinedDialog(context, msg, false);
    }

    /**
     * 提示框；isFinish 为 true 时关闭提示框后结束当前页面
     */
    public static void showUserDefinedDialog(final Context context, String msg, final boolean isFinish) {
        Activity activity = StringUtils.INSTANCE.scanForActivity(context);
        // No dialog is shown when no Activity is found for the context or it is already finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (isFinish) {
                        activity.finish();
                    }
                })
                .show();
    }

    public static void showImageViewQRcode(ImageView imageView, String content, int size) {
        imageView.setImageBitmap(encode(content, BarcodeFormat.QR_CODE, size, size));
    }

    public static void showImageViewBarcode(ImageView imageView, String content, int width, int height) {
        imageView.setImageBitmap(encode(content, BarcodeFormat.CODE_128, width, height));
    }

    public static void showImageViewQRcodeTransAnim(Activity activity, ImageView imageView, String content, int size) {
        showImageViewQRcode(imageView, content, size);
        // The image is set first so the postponed enter transition starts with the code already
        // shown.
        ActivityCompat.startPostponedEnterTransition(activity);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        // Created before encoding so that empty content or an encoding failure still returns a
        // blank bitmap of the requested size rather than null.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (TextUtils.isEmpty(content)) {
            return bitmap;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A margin of 1 keeps the quiet zone around the code narrow.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Each set module becomes an opaque black pixel and every other one opaque
                    // white; only the width by height area is copied.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
