package com.bralario.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.lanlavo.tudali.R

/**
 * Bottom-anchored dialog of the food ranking: a dish's large image, name, description and like
 * count with a like button. The like button reports the dish (onAddGood); once the like went
 * through, updateDialogFoodGood counts it here and reports the new count (onUpdateGoodNum). A dish
 * can be liked once per dialog. One instance is reused: updateContent swaps in another dish.
 */
class BottomFoodRankDialog(
    context: Context,
    private var goodId: String,
    private var dishName: String,
    private var bigImg: String,
    private var content: String,
    private var zan: Int
) : AlertDialog(context, R.style.BottomDialog) {
    private var onAddGoodListener: OnAddGoodListener? = null
    private var isViewCreated = false
    private val likedGoodIds = HashSet<String>()
    private val requestedZans = HashMap<String, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_food_rank)
        val window = getWindow()
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomDialog_Animation)

        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            dismiss()
        }
        findViewById<LinearLayout>(R.id.ll_like)!!.setOnClickListener {
            if (likedGoodIds.contains(goodId)) {
                T.showShort(context, StringUtils.getString(R.string.string_already_click_like_warning))
            } else {
                requestedZans[goodId] = zan
                onAddGoodListener?.onAddGood(goodId, zan)
            }
        }
        isViewCreated = true
        bindContent()
    }

    fun updateContent(goodId: String, dishName: String, bigImg: String, content: String, zan: Int) {
        this.goodId = goodId
        this.dishName = dishName
        this.bigImg = bigImg
        this.content = content
        this.zan = zan
        if (isViewCreated) {
            bindContent()
        }
    }

    /**
     * The like of dish goodId went through: counted once, and the new count is shown (when that
     * dish is the one shown) and reported.
     */
    fun updateDialogFoodGood(goodId: String) {
        if (TextUtils.isEmpty(goodId) || !likedGoodIds.add(goodId)) {
            return
        }
        if (goodId == this.goodId) {
            zan += 1
            if (isViewCreated) {
                bindContent()
            }
            T.showShort(context, StringUtils.getString(R.string.string_add_good_success))
            onAddGoodListener?.onUpdateGoodNum(goodId, zan)
        } else {
            val requestedZan = requestedZans[goodId] ?: return
            T.showShort(context, StringUtils.getString(R.string.string_add_good_success))
            onAddGoodListener?.onUpdateGoodNum(goodId, requestedZan + 1)
        }
    }

    private fun bindContent() {
        ImageViewUtils.showImage(context, findViewById<ImageView>(R.id.iv_goods_big_img)!!, bigImg, R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        findViewById<TextView>(R.id.tv_goods_name)!!.text = dishName
        val tvDetails = findViewById<TextView>(R.id.tv_goods_details)!!
        tvDetails.text = content
        tvDetails.visibility = if (TextUtils.isEmpty(content.trim())) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_like_num)!!.text = zan.toString()
    }

    fun setOnAddGoodListener(listener: OnAddGoodListener) {
        onAddGoodListener = listener
    }

    interface OnAddGoodListener {
        fun onAddGood(goodId: String, addgoodNums: Int)
        fun onUpdateGoodNum(goodId: String, addgoodNums: Int)
    }
}
