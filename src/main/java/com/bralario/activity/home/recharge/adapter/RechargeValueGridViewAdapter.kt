/*
 * Backs a GridView of recharge amounts. Each cell shows an amount followed by 元 and the bonus
 * points given with it. The cell at selectItem is drawn in theme red on the selected background,
 * and every other cell uses black and gray on the unselected background. Cells are recycled
 * through a ListViewHolder kept in the view tag, and they are rebound on every getView. Setting
 * selectItem does not refresh the grid by itself.
 */
package com.bralario.activity.home.recharge.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.bralario.activity.home.recharge.bean.RechargeTypeBean
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * 充值金额 GridView 适配器
 */
class RechargeValueGridViewAdapter(context: Context, private val TypeList: List<RechargeTypeBean>?) : BaseAdapter() {
    private var mContext:Context? = context
    //设置选择第几个item
    var selectItem: Int = -1
        set(value) {
            // Values above the last index are ignored: with 3 items, 2 is accepted and 3 is not.
            // Negative values always pass, so -1 means no selection; with a null list only values
            // of -1 or less are accepted.
            if (value <= (TypeList?.size ?: 0) - 1) {
                field = value
            }
        }

    private var mLayoutInflater: LayoutInflater? = null
    init {
        if (mLayoutInflater == null){
            mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return TypeList?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return TypeList?.get(position)
    }

    /**
     * A new cell gets a holder stored in its tag, and a recycled cell reuses the holder from its
     * tag. The method returns null only when no inflater was obtained.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var view = convertView
        var viewHolder: ListViewHolder?

        if (view == null) {
            view = if (mLayoutInflater != null) {
                this.mLayoutInflater!!.inflate(R.layout.recharge_value_grid_item, null)
            } else {
                null
            }

            if (view != null) {
                viewHolder = getListViewHolder(view)
            } else viewHolder = null

            if (view != null) {
                view.tag = viewHolder
            }

        } else {
            viewHolder = view.tag as ListViewHolder
        }
        // Every cell is rebound each time, so a recycled cell loses the colors of its previous
        // selection state.
        setContentView(viewHolder, position)
        return view
    }

    private fun setContentView(viewHolder: ListViewHolder?, position: Int) {
        // This skips binding for a null or empty list; otherwise position is assumed to be a valid
        // index.
        if (TypeList?.size ?: 0 > 0) {
            // If the list holds null at this position, string concatenation shows "null元" and
            // "赠送null积分".
            val model = TypeList?.get(position)

            (viewHolder?.textView_value)?.text = model?.Money + "元"
            (viewHolder?.textView_integral)?.text = "赠送" + model?.PresentIntegral + "积分"

            if (position == selectItem) {
                (viewHolder?.textView_value)?.setTextColor(StringUtils.getColor(R.color.theme_red))
                (viewHolder?.textView_integral)?.setTextColor(StringUtils.getColor(R.color.theme_red))
                (viewHolder?.linearLayout_value)?.setBackgroundResource(R.drawable.recharge_value_button_is_select)

            } else {
                (viewHolder?.textView_value)?.setTextColor(StringUtils.getColor(R.color.design_text_black))
                // Unselected bonus text takes the gray color from the context's resources; if
                // mContext were null, the text would keep its old color.
                mContext?.resources?.getColor(R.color.gray)?.let { (viewHolder?.textView_integral)?.setTextColor(it) }
                (viewHolder?.linearLayout_value)?.setBackgroundResource(R.drawable.recharge_value_button_no_select)
            }
        }
    }

    /**
     * The holder is an inner class, so it keeps a reference to the adapter instance that created
     * it.
     */
    inner class ListViewHolder {
        var textView_value: TextView? = null
        var textView_integral: TextView? = null
        var linearLayout_value: LinearLayout? = null
    }


    /**
     * The three views are looked up once per inflated cell; the casts throw if the item layout
     * lacks any of these ids.
     */
    private fun getListViewHolder(convertView: View): ListViewHolder {
        val holder = ListViewHolder()
        with(holder) {
            this.textView_value = convertView.findViewById(R.id.TextView_value) as TextView
            this.textView_integral = convertView.findViewById(R.id.TextView_integral) as TextView
            this.linearLayout_value = convertView.findViewById(R.id.LinearLayout_value) as LinearLayout
        }
        return holder
    }

}
