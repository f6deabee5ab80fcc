/*
 * Renders a list of addresses, each with use, edit and delete actions, and can append one footer
 * view after the last address. addFooterView stores the footer, and getItemCount, getItemViewType
 * and onCreateViewHolder all test footerView, so the footer takes the position equal to
 * addressBeans.size and is built from that same stored view. onBindViewHolder fills only address
 * rows. Using an address broadcasts it and finishes the host screen, editing opens NewAddress, and
 * deleting hands the position to the registered listener, which must do the removal itself.
 */
package com.bralario.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.gift.UseAddressActivity
import com.bralario.activity.mine.address.AddressBean
import com.bralario.activity.mine.address.NewAddress
import com.bralario.util.AppConstants
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

import java.io.Serializable

class RvAddressAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val TAG = "RvAddressAdapter"
    /**
     * View types: FOOT_TYPE (1) marks the footer slot and ITEM_TYPE (0) every address row, and
     * onCreateViewHolder picks the holder kind from these values.
     */
    val FOOT_TYPE = 1
    var ITEM_TYPE = 0
        private set

    /**
     * The single footer view; while it is null the list shows exactly addressBeans.size rows and
     * no footer.
     */
    var footerView: View? = null
    lateinit var addressBeans: List<AddressBean>
    var onDeleteAddressListener: OnDeleteAddressListener? = null
    @JvmName("setOnDeleteAddressListenerFn") fun setOnDeleteAddressListener(onDeleteAddressListener: OnDeleteAddressListener?) { this.onDeleteAddressListener = onDeleteAddressListener }

    constructor(addressBeans: List<AddressBean>) {
        this.addressBeans = addressBeans
    }

    /**
     * Notifies an insertion at index addressBeans.size because the footer sits after the last
     * address; with 3 addresses it appears at position 3.
     */
    fun addFooterView(view: View) {
        footerView = view
        notifyItemInserted(addressBeans.size)
    }

    /**
     * Any viewType other than FOOT_TYPE, or FOOT_TYPE while footerView is null, falls through to
     * inflating a fresh address row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == FOOT_TYPE && null != footerView) {//底部item
            return FooterViewHolder(footerView!!)
        }
        var view = LayoutInflater.from(parent.context)
            .inflate(R.layout.use_address_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        //最后一个item设置为footerView
        if (null != footerView) {
            // Example: 2 addresses plus a footer give ITEM_TYPE at positions 0 and 1 and FOOT_TYPE
            // at position 2.
            if (position == addressBeans.size) {
                return FOOT_TYPE
            } else {
                return ITEM_TYPE
            }
        } else {
            return ITEM_TYPE
        }
    }

    override fun getItemCount(): Int {
        // Adds one slot only when a footer exists, matching the position that getItemViewType
        // reserves for it.
        return if (null == footerView) addressBeans.size else addressBeans.size + 1
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders skip this block, so inside it position is a valid index into
        // addressBeans.
        if (viewHolder is ViewHolder) {
            viewHolder.itemView.findViewById<TextView>(R.id.tv_name)
                .setText("${addressBeans[position].Deliveryname}")
            viewHolder.itemView.findViewById<TextView>(R.id.tv_phone)
                .setText("${StringUtils.getString(R.string.string_cellphone_title)}${addressBeans[position].Moblie}")
            viewHolder.itemView.findViewById<TextView>(R.id.tv_telephone)
                .setText("${StringUtils.getString(R.string.string_phone_title)}${addressBeans[position].Telephone}")
            viewHolder.itemView.findViewById<TextView>(R.id.tv_address)
                .setText("${StringUtils.getString(R.string.string_address_title)}${addressBeans[position].Area}${addressBeans[position].StreetAddress}")
            viewHolder.itemView.findViewById<TextView>(R.id.tv_zip_code)
                .setText("${StringUtils.getString(R.string.string_postcode_title)}${addressBeans[position].ZipCode}")

            viewHolder.itemView.findViewById<TextView>(R.id.tv_edit_address)
                .setText("${StringUtils.getString(R.string.string_editor_address)}")
            viewHolder.itemView.findViewById<TextView>(R.id.tv_delete_address)
                .setText("${StringUtils.getString(R.string.string_delete_address)}")

            // Each click handler captures the position from this bind call and reads addressBeans
            // at click time.
            viewHolder.itemView.findViewById<TextView>(R.id.tv_use_address)
                .setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Sends the chosen address as a Serializable extra named "addressBean" on
                        // a broadcast, then finishes the host. The context cast requires the list
                        // to live in a UseAddressActivity, otherwise it throws ClassCastException.
                        val intent1 = Intent("useaddress.broadcast.action")
                        intent1!!.putExtra("addressBean",addressBeans[position] as Serializable)
                        viewHolder.itemView.context.sendBroadcast(intent1)
                        (viewHolder.itemView.context as UseAddressActivity).finish()
                    }
                })

            viewHolder.itemView.findViewById<TextView>(R.id.tv_edit_address)
                .setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Opens NewAddress with the row's address under "addressBean" and false
                        // under AppConstants.TRANS_IS_NEW_ADDRESS.
                        var mIntent: Intent = Intent(viewHolder.itemView.context, NewAddress::class.java)
                        mIntent.putExtra("addressBean",addressBeans[position] as Serializable)
                        mIntent!!.putExtra(AppConstants.TRANS_IS_NEW_ADDRESS, false)
                        viewHolder.itemView.context.startActivity( mIntent)
                    }
                })

            viewHolder.itemView.findViewById<TextView>(R.id.tv_delete_address)
                .setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        LogUtils.d("ondeslewir", "position:$position");
                        // The adapter never removes the row itself; with no listener registered a
                        // delete tap only logs the position.
                        if (onDeleteAddressListener != null) {
                            onDeleteAddressListener!!.onDelete(position)
                        }
                    }
                })
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val TAG = "itemViewHolder"
    }

    class FooterViewHolder(footerView: View) : RecyclerView.ViewHolder(footerView) {
        val TAG = "FooterViewHolder"
    }

    /**
     * 获取真实的position
     */
    fun getRealPosition(originalPosition: Int): Int {
        // The footer comes after the address rows, so a row's position is already its index.
        return originalPosition
    }

    /**
     * Receives the adapter position of the row whose delete action was tapped; because the footer
     * follows the rows, that position is also the index in addressBeans.
     */
    interface OnDeleteAddressListener {
        fun onDelete(position: Int)
    }
}
