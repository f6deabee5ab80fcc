package com.bralario.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lanlavo.tudali.R

/**
 * Notice dialog of the gift mall and the online shop. The notice is an image when imgUrl is a web
 * address, otherwise it is shown as (HTML) text. "No" closes through its listener; "Yes" (and a
 * tap on the image) reach the yes listener, and the "Yes" button appears only when one is set.
 */
class SelfDialog(context: Context, private val imgUrl: String) : Dialog(context) {

    private var yesStr: String? = null
    private var noStr: String? = null
    private var yesOnclickListener: onYesOnclickListener? = null
    private var noOnclickListener: onNoOnclickListener? = null

    interface onYesOnclickListener {
        fun onYesClick()
    }

    interface onNoOnclickListener {
        fun onNoClick()
    }

    /** str, when not null, replaces the button text. */
    fun setYesOnclickListener(str: String?, listener: onYesOnclickListener) {
        yesStr = str
        yesOnclickListener = listener
    }

    fun setNoOnclickListener(str: String?, listener: onNoOnclickListener) {
        noStr = str
        noOnclickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_self_notice)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)

        val ivImage = findViewById<ImageView>(R.id.iv_notice_image)
        val tvText = findViewById<TextView>(R.id.tv_notice_text)
        if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")) {
            ivImage.visibility = View.VISIBLE
            ImageViewUtils.showImage(context, ivImage, imgUrl, R.drawable.icon_placeholder, R.drawable.icon_placeholder)
            ivImage.setOnClickListener { yesOnclickListener?.onYesClick() }
        } else {
            tvText.visibility = View.VISIBLE
            StringUtils.showTextViewHtml(tvText, imgUrl)
        }

        val btNo = findViewById<Button>(R.id.bt_notice_no)
        noStr?.let { btNo.text = it }
        btNo.setOnClickListener {
            if (noOnclickListener != null) noOnclickListener?.onNoClick() else dismiss()
        }
        val btYes = findViewById<Button>(R.id.bt_notice_yes)
        yesStr?.let { btYes.text = it }
        if (yesOnclickListener != null) {
            btYes.visibility = View.VISIBLE
            btYes.setOnClickListener { yesOnclickListener?.onYesClick() }
        }
    }
}
