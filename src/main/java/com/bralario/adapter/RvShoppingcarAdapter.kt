/*
 * Shows the locally stored gift cart and lets the user raise or lower quantities or remove items.
 * Each change is written straight to the database through GiftDao, and then a listener is told so
 * the host can refresh totals. The DAO is fetched when a view holder is created, which always
 * happens before binding, so the click handlers can use it. Adding or reducing updates the row's
 * text in place. Reducing to zero, or tapping delete, removes the item from both the database and
 * the list and redraws the whole list.
 */
package com.bralario.adapter

import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.gift.bean.GiftTableBean
import com.bralario.dao.AppDataBase
import com.bralario.dao.GiftDao
import com.bralario.util.ImageViewUtils
import com.lanlavo.tudali.R

class RvShoppingcarAdapter(giftBeans: List<GiftTableBean>) : RecyclerView.Adapter<RvShoppingcarAdapter.ViewHolder>() {
    var onChangeShoppingCar: OnChangeShoppingCar? = null
    /**
     * Assigned in onCreateViewHolder; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var giftDao: GiftDao
    lateinit var giftBeans: MutableList<GiftTableBean>

    init {
        // The cast keeps the caller's list object rather than a copy, so removals here also change
        // the caller's list.
        this.giftBeans = giftBeans as MutableList<GiftTableBean>
    }

    fun addOnChangeShoppingCar(onChangeShoppingCar: OnChangeShoppingCar) {
        this.onChangeShoppingCar = onChangeShoppingCar
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        giftDao = AppDataBase.getDatabase(parent.context).giftDao()
        val view = LayoutInflater.from(parent.context).inflate(R.layout.shopping_car_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return giftBeans.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.textView_giftName).text = giftBeans[position].giftname
        // The point field shows giftnum, while the quantity field shows giftSum.
        viewHolder.itemView.findViewById<TextView>(R.id.textView_giftPoint).text = giftBeans[position].giftnum.toString()
        viewHolder.itemView.findViewById<TextView>(R.id.textView_num).text = giftBeans[position].giftSum.toString()
        ImageViewUtils.showImage(viewHolder.itemView.context, viewHolder.itemView.findViewById<ImageView>(R.id.imageView_gift), giftBeans[position].giftimg, R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        // The click handlers below change this same instance, so the new quantity is what gets
        // written to the database.
        val itemgtb = giftBeans[position]
        viewHolder.itemView.findViewById<ImageView>(R.id.imageView_reduce).setOnClickListener {
            // For example, a giftSum of 1 becomes 0 and the item is deleted, while 3 becomes 2 and
            // only the text and the database row are updated.
            itemgtb.giftSum -= 1
            if (itemgtb.giftSum <= 0) {
                giftDao.deleteSingleFood(itemgtb)
                giftBeans.remove(itemgtb)
                // The whole list is redrawn because the positions after the removed item shift.
                notifyDataSetChanged()
                if (onChangeShoppingCar != null) {
                    onChangeShoppingCar!!.addMinusGood()
                }
            } else {
                viewHolder.itemView.findViewById<TextView>(R.id.textView_num).text = itemgtb.giftSum.toString()
                giftDao.updateSingleGift(itemgtb)
                if (onChangeShoppingCar != null) {
                    onChangeShoppingCar!!.addMinusGood()
                }
            }
        }
        viewHolder.itemView.findViewById<ImageView>(R.id.imageView_add).setOnClickListener {
            // There is no upper limit on the quantity; each tap adds one and saves it at once.
            itemgtb.giftSum += 1
            viewHolder.itemView.findViewById<TextView>(R.id.textView_num).text = itemgtb.giftSum.toString()
            giftDao.updateSingleGift(itemgtb)
            if (onChangeShoppingCar != null) {
                onChangeShoppingCar!!.addMinusGood()
            }
        }
        viewHolder.itemView.findViewById<ImageButton>(R.id.imageButton_delete).setOnClickListener {
            // Removes the item whatever its quantity, then calls deleteGood rather than
            // addMinusGood.
            giftDao.deleteSingleFood(giftBeans[position])
            giftBeans.removeAt(position)
            notifyDataSetChanged()
            val msg = Message()
            msg.what = 1
            if (onChangeShoppingCar != null) {
                onChangeShoppingCar!!.deleteGood()
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * addMinusGood runs after every plus or minus tap, including when a reduce removes the item;
     * deleteGood runs only after the delete button.
     */
    interface OnChangeShoppingCar {
        fun addMinusGood()
        fun deleteGood()
    }

}
