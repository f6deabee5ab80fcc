/*
 * The dish is held in vars. onCreate wires the buttons, and bindContent copies the fields into the
 * views. updateContent replaces the fields but rebinds only once the views exist, so a call before
 * the first show just stores data for onCreate to bind. A sold-out dish gets a grey, disabled
 * button, and the click handler checks isSaleOut as well.
 */
package com.bralario.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * Bottom-anchored dialog showing one dish large: image, name, unit price and description, with an
 * add-to-cart button that reports the dish id (a sold-out dish cannot be added). One instance is
 * reused: updateContent swaps in another dish.
 */
class BottomGoodsImgDialog(
    context: Context,
    private var dishId: String,
    private var dishName: String,
    private var bigImg: String,
    private var dishPrice: String,
    private var details: String,
    private var isSaleOut: Boolean
) : AlertDialog(context, R.style.BottomDialog) {
    private var onAddGoodListener: OnAddGoodListener? = null
    /**
     * This is set in onCreate. Before that there is no layout for findViewById to search, so
     * bindContent must not run.
     */
    private var isViewCreated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_goods_img)
        val window = getWindow()
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomDialog_Animation)

        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_add_good)!!.setOnClickListener {
            // Reads the current isSaleOut and dishId at tap time, so after updateContent the same
            // listener follows the newly shown dish.
            if (!isSaleOut) {
                onAddGoodListener?.onAddGood(dishId)
            }
        }
        isViewCreated = true
        bindContent()
    }

    fun updateContent(dishId: String, dishName: String, bigImg: String, dishPrice: String, details: String, isSaleOut: Boolean) {
        this.dishId = dishId
        this.dishName = dishName
        this.bigImg = bigImg
        this.dishPrice = dishPrice
        this.details = details
        this.isSaleOut = isSaleOut
        if (isViewCreated) {
            bindContent()
        }
    }

    private fun bindContent() {
        ImageViewUtils.showImage(context, findViewById<ImageView>(R.id.iv_goods_big_img)!!, bigImg, R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        findViewById<TextView>(R.id.tv_goods_name)!!.text = dishName
        // The label and the price are joined as plain text, for example the colon label followed
        // by "12.5". dishPrice is shown exactly as given, without formatting.
        findViewById<TextView>(R.id.tv_goods_price)!!.text = StringUtils.getString(R.string.string_unit_price_with_colon) + dishPrice
        val tvDetails = findViewById<TextView>(R.id.tv_goods_details)!!
        tvDetails.text = details
        // Only an empty string hides the details row; text made of spaces alone keeps it visible.
        tvDetails.visibility = if (TextUtils.isEmpty(details)) View.GONE else View.VISIBLE
        val tvAdd = findViewById<TextView>(R.id.tv_add_good)!!
        tvAdd.text = StringUtils.getString(if (isSaleOut) R.string.string_dialog_sale_out else R.string.string_dialog_add_good)
        tvAdd.isEnabled = !isSaleOut
        tvAdd.setBackgroundResource(if (isSaleOut) R.drawable.login_button_commit_hui else R.drawable.login_button_commit)
    }

    fun setOnAddGoodListener(listener: OnAddGoodListener) {
        onAddGoodListener = listener
    }

    interface OnAddGoodListener {
        fun onAddGood(goodId: String)
    }
}
