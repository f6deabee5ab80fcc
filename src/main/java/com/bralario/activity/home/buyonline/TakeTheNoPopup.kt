/*
 * Shows a full-width popup for taking a queue number, with the phone field prefilled from the
 * login state and barbecue controls shown only for barbecue shops. The barbecue button flips a
 * flag in the companion object that all instances share, and each new popup resets that flag to
 * false. Commit goes to the caller's listener, while cancel and any release outside the ll_head
 * area close the popup. The isBBQ() method reads the radio button, not the shared flag.
 */
package com.bralario.activity.home.buyonline

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnTouchListener
import android.view.ViewGroup.LayoutParams
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * When isBBQShop is false, the barbecue button, tips and radio group are hidden.
 */
class TakeTheNoPopup(context: Activity, itemsOnClick: OnClickListener, isBBQShop: Boolean) : PopupWindow(context) {
    companion object{
        /**
         * Set only by the barbecue button's click handler and by init.
         */
        var isBBQ = false
    }
    private val mMenuView: View
    private val etPhone: EditText
    private val etPeopleNums: EditText
    private val btIsBarbecue: Button
    private val btCommit: Button
    private val btCancel: Button
    private val tvBarbecueTips: TextView
    private val rbYes: RadioButton
    private val rbNo: RadioButton
    private val rgIsBarbecue:RadioGroup

    init {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.queque_popup_window, null)

        etPhone = mMenuView.findViewById(R.id.et_phone) as EditText
        etPeopleNums = mMenuView.findViewById(R.id.et_people_nums) as EditText
        btIsBarbecue = mMenuView.findViewById(R.id.bt_is_barbecue) as Button
        btCommit = mMenuView.findViewById(R.id.bt_commit) as Button
        btCancel = mMenuView.findViewById(R.id.bt_cancel) as Button
        tvBarbecueTips = mMenuView.findViewById(R.id.tv_barbecue_tips) as TextView
        rbYes = mMenuView.findViewById(R.id.rb_yes) as RadioButton
        rbNo = mMenuView.findViewById(R.id.rb_no) as RadioButton
        rgIsBarbecue = mMenuView.findViewById<RadioGroup>(R.id.rg_is_barbecue)
        // A new popup starts with the button in its default state, so the shared flag matches it.
        isBBQ = false

        // A logged-in user gets the member mobile number, or an empty string if the login bean is
        // null.
        if (CookieUtils.getIsLogin()) {
            etPhone.setText(CookieUtils.getLoginBean()?.MemberMobile ?: "")
        } else {
            etPhone.setText(CookieUtils.touristPhoneNumber)
        }

        if (!isBBQShop) {
            btIsBarbecue.visibility = View.GONE
            // INVISIBLE keeps the tips' space in the layout, while GONE collapses the button and
            // the group.
            tvBarbecueTips.visibility = View.INVISIBLE
            rgIsBarbecue.visibility=View.GONE
        }


        btIsBarbecue.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val noBBQDrawable = mMenuView.resources.getDrawable(R.drawable.bbq_no)
                val rightDrawable = mMenuView.resources.getDrawable(R.drawable.bbq_right)
                // setCompoundDrawables needs bounds set by hand, and both icons use the bbq_no
                // size so the button keeps its size when toggled.
                noBBQDrawable.setBounds(0, 0, noBBQDrawable.minimumWidth, noBBQDrawable.minimumHeight);
                rightDrawable.setBounds(0, 0, noBBQDrawable.minimumWidth, noBBQDrawable.minimumHeight)
                val noClickDrawable = mMenuView.resources.getDrawable(R.drawable.popup_window_bbq)
                val clickDrawable = mMenuView.resources.getDrawable(R.drawable.popup_window_isbbq)
                // Icon, background and flag change together, so each click flips all three.
                if (isBBQ) {
                    btIsBarbecue.setCompoundDrawables(null, null, noBBQDrawable, null)
                    btIsBarbecue.background = noClickDrawable
                    isBBQ = false
                } else {
                    btIsBarbecue.setCompoundDrawables(null, null, rightDrawable, null)
                    btIsBarbecue.background = clickDrawable
                    isBBQ = true
                }
            }
        })


        btCancel.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        // Commit does not dismiss the popup itself, so the caller's listener decides that.
        btCommit.setOnClickListener(itemsOnClick)
        contentView = mMenuView
        width = LayoutParams.MATCH_PARENT
        height = LayoutParams.WRAP_CONTENT
        // Focusable so the EditTexts can get keyboard input.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(StringUtils.getColor(R.color.transparent)))


        // Dismiss when a touch is released outside the ll_head area
        mMenuView.setOnTouchListener(object : OnTouchListener {

            override fun onTouch(v: View, event: MotionEvent): Boolean {

                // For example, if ll_head has top 200 and bottom 900 in mMenuView's coordinates, a
                // release at y=150 dismisses and one at y=500 does not.
                val height = mMenuView.findViewById<View>(R.id.ll_head).top
                val y = mMenuView.findViewById<View>(R.id.ll_head).bottom
                val tmpH = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (tmpH < height || tmpH > y) {
                        dismiss()
                    }
                }
                // Returning true consumes every touch event, not only ACTION_UP.
                return true
            }
        })

    }

    /**
     * Gives callers the inflated root so they can look up and read its input views.
     */
    public fun returnPopup(): View {
        return mMenuView
    }

    /**
     * Independent of the companion flag: this reports whether rbYes is checked.
     */
    public fun isBBQ(): Boolean {
        return rbYes.isChecked
    }

}
