/*
 * Shows one coupon as a QR code, a barcode and plain text, with its usage notes rendered as HTML
 * in a WebView. Every value comes from an intent string extra, and an absent extra keeps the
 * field's empty default. When the type title matches string_coupon_title and the notes contain
 * "|", each segment is shown as its own paragraph.
 */
package com.bralario.activity.mine.collection_coupon

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.bralario.sys.utils.Utils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class FoodCouponQRCodeActivity : AppCompatActivity() {
    var transFoodCoupon:String?=""
    var transFoodCouponInstruction:String=""
    var foodTypeTitle:String=""
    var transFoodCouponName:String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_coupon_qrcode)
        var code = intent.getStringExtra("TRANS_FOOD_COUPON")
        if (code != null){
            transFoodCoupon = code
        }
        code = intent.getStringExtra("TRANS_FOOD_COUPON_INSTRUCTIONS")
        if (code != null){
            transFoodCouponInstruction = code
        }
        code = intent.getStringExtra("TRANS_COUPON_TYPE")
        if (code != null){
            foodTypeTitle = code
        }
        code = intent.getStringExtra("TRANS_FOOD_COUPON_NAME")
        if (code != null){
            transFoodCouponName = code
        }
        // For example, a type "Coupon" and a name "10" give the title "Coupon(10)".
        findViewById<TextView>(R.id.tv_toolbar_title).text = "${foodTypeTitle}(${transFoodCouponName})"
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.icon_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // Both images encode the same code: a 300 QR code and a 900 by 100 barcode.
        Utils.showImageViewQRcode(findViewById<ImageView>(R.id.iv_qr_code), transFoodCoupon, 300)
        Utils.showImageViewBarcode(findViewById<ImageView>(R.id.iv_bar_code), transFoodCoupon, 900, 100)
        findViewById<TextView>(R.id.tv_food_coupon).text = transFoodCoupon
        //优惠券使用说明
        if (TextUtils.isEmpty(transFoodCouponInstruction)){
            findViewById<LinearLayout>(R.id.ll_instruction_title).visibility = View.GONE
            findViewById<WebView>(R.id.wv_instruction).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_instruction_title).visibility = View.VISIBLE
            findViewById<WebView>(R.id.wv_instruction).visibility = View.VISIBLE
        }
        //特殊处理(接口的数据在说明中使用|进行了分割)
        if (StringUtils.getString(R.string.string_coupon_title) == foodTypeTitle &&
            transFoodCouponInstruction.contains("|")){
             var tmp:String=""
             // For example, "A|B" becomes "<p>A</p><p>B</p>" before filtering.
             transFoodCouponInstruction.split("|").iterator().forEach {
                 tmp+="<p>"+it+"</p>"
             }
             // The inline style sets the font size, line height and grey colour for all of the
             // loaded content.
             findViewById<WebView>(R.id.wv_instruction).loadDataWithBaseURL("","<style>* {font-size:15px;line-height:20px;color:#9d9d9d;}</style>"+ StringUtils.stringFilter(tmp),"text/html","UTF-8","")
        } else {
            findViewById<WebView>(R.id.wv_instruction).loadDataWithBaseURL("","<style>* {font-size:15px;line-height:20px;color:#9d9d9d;}</style>"+ StringUtils.stringFilter(transFoodCouponInstruction),"text/html","UTF-8","")
        }
    }
}
