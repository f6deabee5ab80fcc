/*
 * Lets a user rate an order and write a comment for a shop, then submits it through
 * MealOrderCommentViewModel. onCreate reads the shop and comment order IDs from the intent and
 * records the device IP. It wires the star bar to a rank label and the text box to a word counter,
 * then runs processLogic to build the view model and its observers. Last, it inflates the toolbar
 * menu, whose commit item checks the input before publishAssess sends the comment. Replies come
 * back through observed LiveData and appear in a dialog.
 */
package com.bralario.activity.home.selfcheckout

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RatingBar

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bralario.base.KotlinBaseActivity
import com.bralario.sys.utils.StringUtil
import com.bralario.sys.utils.Utils
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.NetIPUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.MealOrderCommentViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_customer_assecc.*

/**
 * 描述：吐嘈页面
 */
class CustomerAssessActivity : KotlinBaseActivity() {
    lateinit var mealOrderCommentViewModel: MealOrderCommentViewModel

    // Holds whether the latest rating change came from the user; commit is refused while it is
    // false.
    private var isFromUser:Boolean = false
    internal var mContext: Context = this
    var shopId:String = ""
    var commentOrderId:String = ""
    var ipAddress:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_assecc)
        ImmerBarUtils.initImmerBar(this, R.color.theme_red)

        shopId = intent.getStringExtra("TRANS_SHOP_ID")
        commentOrderId = intent.getStringExtra("TRANS_COMMENT_ORDER_ID")

        ipAddress = NetIPUtils.getIP(this).toString()

        index_toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = StringUtils.getString(R.string.string_customer_access)

        rb_star.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
            isFromUser = fromUser

            // The rank label appears on the first rating change.
            if (!tv_assess.isShown) {
                tv_assess.visibility = View.VISIBLE
            }

            // Strict thresholds choose the index in string_comment_rank, so the array needs at
            // least five entries: for example, 4.5 gives 4, exactly 4.0 gives 3, 3.5 gives 3, and
            // 1.0 or less gives 0.
            if (rating > 4) {
                tv_assess.text = resources.getStringArray(R.array.string_comment_rank)[4]
            } else if (rating > 3) {
                tv_assess.text = resources.getStringArray(R.array.string_comment_rank)[3]
            } else if (rating > 2) {
                tv_assess.text = resources.getStringArray(R.array.string_comment_rank)[2]
            }else if (rating > 1) {
                tv_assess.text = resources.getStringArray(R.array.string_comment_rank)[1]
            } else if (rating >= 0) {
                tv_assess.text = resources.getStringArray(R.array.string_comment_rank)[0]
            }
        }

        et_assess.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // The count uses the raw length, including spaces that the commit check later
                // trims.
                tv_word_count.text = getString(R.string.word_count, s.length)
            }
        })

        // processLogic runs before the menu is inflated, so the view model exists before any
        // commit click can reach publishAssess.
        processLogic()

        index_toolbar.inflateMenu(R.menu.menu_customer_access)
        // Only the first menu item gets this listener; the id check still confirms that it is the
        // commit item.
        index_toolbar.menu.getItem(0).setOnMenuItemClickListener { item ->
            if (item.getItemId() === R.id.item_commit) {
                val content = StringUtil.trimToEmpty(et_assess.text.toString())
                // Text is checked before the star, so an empty comment shows the empty message
                // even when no rating is set.
                if (content != null && content != "") {
                    if (!isFromUser) {
                        T.showShort(mContext, StringUtils.getString(R.string.string_select_star))
                    } else {
                        publishAssess()
                    }
                } else {
                    T.showShort(mContext, StringUtils.getString(R.string.string_comment_empty))
                }
            }

            // Returning false leaves the click unconsumed by this listener.
            false
        }
    }

    protected fun processLogic() {
        tv_word_count.text = getString(R.string.word_count, 0)

        // ViewModelProviders.of(this) scopes the view model to this activity, and adding it as a
        // lifecycle observer lets it receive the activity's lifecycle events.
        mealOrderCommentViewModel = ViewModelProviders.of(this)
                .get(MealOrderCommentViewModel::class.java)
        lifecycle.addObserver(mealOrderCommentViewModel)
        // A null reply gives the dialog a null message and a false result.
        mealOrderCommentViewModel.baseResultLiveData.observe(this,
                Observer{t ->
                    Utils.showUserDefinedDialog(mContext, t?.Message, t?.Result?:false)
                }
        )
        mealOrderCommentViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        mealOrderCommentViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
    }

    private fun publishAssess() {
        val content = StringUtil.trimToEmpty(et_assess.text.toString())
        // publishAssess is reached only when isFromUser is true, so star is the bar's rating as
        // text; for example, 3.5 becomes "3.5".
        val star = if (isFromUser) rb_star.rating.toString() else ""
        // If there is no login bean or mobile, an empty string is sent for the member mobile.
        mealOrderCommentViewModel.startCommintMearOrderComment(
                content,
                star,
                CookieUtils.getLoginBean()?.MemberMobile ?: "",
                shopId,
                commentOrderId,
                ipAddress)
    }
}
