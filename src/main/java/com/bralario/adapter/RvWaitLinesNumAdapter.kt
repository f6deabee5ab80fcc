/*
 * Lists restaurant queue entries, binding each RestaurantQueueBean to a row that shows the wait
 * number, the wait time followed by the minute string, the table name and an optional remark. Row
 * backgrounds alternate by position to give stripes. To show different data, the owner sets
 * mInformationList and then notifies the adapter.
 */
package com.bralario.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.buyonline.bean.RestaurantQueueBean
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvWaitLinesNumAdapter(
    var mInformationList: List<RestaurantQueueBean>
) :
    RecyclerView.Adapter<RvWaitLinesNumAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        // 加载数量
        LogUtils.d("rvWaitLinesNumAdapter","getitemcount"+mInformationList.size)

        return mInformationList.size
    }

    override fun onBindViewHolder(
        viewholder: ViewHolder,
        position: Int
    ) {
        //排队号码
        viewholder.itemView.findViewById<TextView>(R.id.tv_table_num).text =
            mInformationList[position].WaitNum

        //等待时间
        viewholder.itemView.findViewById<TextView>(R.id.tv_table_wait_times).text =
            mInformationList[position].WaitTime.toString() + StringUtils.getString(
                R.string.string_miniute
            )
        //排队餐桌类型
        viewholder.itemView.findViewById<TextView>(R.id.tv_table_type_name).text =
            mInformationList[position].TableName
        //备注
        if (!TextUtils.isEmpty(mInformationList[position].ReMark) && mInformationList[position].ReMark != " ") {
            // The remark is shown only when it is neither null nor empty and is not a single
            // space. For example, "" or " " hides the view with GONE, so it takes no space in the
            // row.
            viewholder.itemView.findViewById<TextView>(R.id.tv_table_type_num).visibility =
                View.VISIBLE
            viewholder.itemView.findViewById<TextView>(R.id.tv_table_type_num).text =
                mInformationList[position].ReMark
        } else {
            viewholder.itemView.findViewById<TextView>(R.id.tv_table_type_num).visibility =
                View.GONE
        }

        // Even positions (0, 2, 4) get the gray background and odd ones get white. Both branches
        // set a colour, so a recycled row never keeps the wrong stripe.
        if (position % 2 == 0) {
            viewholder.itemView.findViewById<LinearLayout>(R.id.ll_root)
                .setBackgroundColor(StringUtils.getColor(R.color.bg_gray))
        } else {
            viewholder.itemView.findViewById<LinearLayout>(R.id.ll_root)
                .setBackgroundColor(StringUtils.getColor(R.color.white))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvWaitLinesNumAdapter.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.rv_wait_line_nums_item, parent, false)
        return ViewHolder(view);
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }
}
