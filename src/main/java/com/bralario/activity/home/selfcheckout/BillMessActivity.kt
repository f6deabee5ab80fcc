/*
 * Shows a bill's details from an AutoSelectAccountBean passed in the launching intent under
 * TRANS_SCAN_TABLE_PAY_BEAN. onCreate sets the layout, reads the bean, wires the toolbar back
 * button and title, and gives the list a vertical layout manager. It then calls processLogic,
 * which fills the table number, picks the price labels by login state and hands the bean's Dish
 * list to RvBillDetailAdapter. processLogic depends on onCreate having replaced the default bean
 * first.
 */
package com.bralario.activity.home.selfcheckout

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.bralario.activity.home.selfcheckout.bean.AutoSelectAccountBean
import com.bralario.adapter.RvBillDetailAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.bill_mess_activity.*

/**
 * 描述：账单详情
 */
class BillMessActivity : KotlinBaseActivity() {
    var autoSelectAccountBean:AutoSelectAccountBean = AutoSelectAccountBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bill_mess_activity)

        // The extra must be present and of this type, because the cast to a non-null
        // AutoSelectAccountBean fails otherwise.
        autoSelectAccountBean = intent.getSerializableExtra("TRANS_SCAN_TABLE_PAY_BEAN")
                        as AutoSelectAccountBean

        index_toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = StringUtils.getString(R.string.string_bill_detail)

        rv_bill_list.layoutManager = LinearLayoutManager(this)

        processLogic()
    }

    protected fun processLogic() {
        tv_table_number.text = autoSelectAccountBean.TableNo

        if (CookieUtils.getIsLogin()) {//显示折后与实际支付
            tv_money.text = StringUtils.getString(R.string.string_discounted_amount_title)
            // The label and RequestPrice are joined directly, so any unit or spacing must come
            // from the string resource.
            tv_table_price.text = (StringUtils.getString(R.string.string_discount_amount_title_with_unit)
                    + autoSelectAccountBean.RequestPrice)
        } else {
            tv_money.text = StringUtils.getString(R.string.string_money_title_without_colon)
            tv_table_price.text = (StringUtils.getString(R.string.string_true_pay_with_unit)
                    + autoSelectAccountBean.RequestPrice)
        }

        rv_bill_list.adapter = RvBillDetailAdapter(autoSelectAccountBean.Dish)
    }
}
