/*
 * Adapter that binds each ReservationBean to a reservation_list_item row. It copies the bean's
 * text fields into TextViews and appends a minute unit to the wait time. The list comes in through
 * the constructor and is read directly by getItemCount and onBindViewHolder. Deletion is not done
 * here: the row position is handed to an OnDeleteRecordListener, and the owner is left to change
 * lineUpRecordBeans and notify the adapter.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralario.activity.mine.reservation.ReservationBean
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvLineUpRecordAdapter(var lineUpRecordBeans: List<ReservationBean>) :
    RecyclerView.Adapter<RvLineUpRecordAdapter.ViewHolder>() {
    var onDeleteRecordListener: OnDeleteRecordListener? = null
    @JvmName("setOnDeleteRecordListenerFn") fun setOnDeleteRecordListener(onDeleteRecordListener: OnDeleteRecordListener?) { this.onDeleteRecordListener = onDeleteRecordListener }

    /**
     * Implemented by the owning screen. It receives the position of the row whose delete button
     * was pressed.
     */
    interface OnDeleteRecordListener {
        fun deleteRecord(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.reservation_list_item, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return lineUpRecordBeans.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.NO).setText(lineUpRecordBeans.get(position).NO)

        viewHolder.itemView.findViewById<TextView>(R.id.Status).setText(lineUpRecordBeans.get(position).Status)

        viewHolder.itemView.findViewById<TextView>(R.id.OrganizationName)
            .setText(lineUpRecordBeans.get(position).OrganizationName)

        viewHolder.itemView.findViewById<TextView>(R.id.Wait).setText(lineUpRecordBeans.get(position).Wait)
        viewHolder.itemView.findViewById<TextView>(R.id.OperateTime).setText(lineUpRecordBeans.get(position).OperateTime)
        // A WaitTime of "15" is shown as "15" followed directly by the localized minute string,
        // with no separator added.
        viewHolder.itemView.findViewById<TextView>(R.id.WaitTime)
            .setText(lineUpRecordBeans.get(position).WaitTime + StringUtils.getString(R.string.string_miniute))

        // The position captured here comes from this bind. After removing a record, the owner must
        // notify the adapter so later rows are rebound with their new positions. The listener
        // field is read at click time, so a listener set after binding still receives the click.
        viewHolder.itemView.findViewById<Button>(R.id.bt_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onDeleteRecordListener?.deleteRecord(position)
            }
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
