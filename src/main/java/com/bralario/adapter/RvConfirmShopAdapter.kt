/*
 * Lists the goods on an order confirmation screen, with an optional header view and footer view
 * around the content rows. getItemCount adds one row for each extra view that is present.
 * getItemViewType marks position 0 as the header and the slot after the last good as the footer,
 * and every other position is a content row. getRealDataPosition removes the header offset, both
 * to index goodsIsCheckList and to pass a list index to OnAddReduceGoodListener.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsListBean
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.online_submit_order_goods_adapter.view.*

class RvConfirmShopAdapter(var goodsIsCheckList:List<OnlineShopOrderGoodsListBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    var headerView:View?=null
    var footerView:View?=null
    // Stays null until addOnAddReduceGoodListener is called, and the add and reduce taps do
    // nothing until then because of the safe calls.
    var onAddReduceGoodListener:OnAddReduceGoodListener?= null
    //索引类型为内容
    val VIEW_TYPE_CONTENT = 1
    //索引类型为底部
    val VIEW_TYPE_FOOTER = 2
    //索引类型为顶部
    var VIEW_TYPE_HEADER = 0
        private set

    /**
     * 添加header
     */
    fun addHeaderView(view:View){
        this.headerView=view
        notifyItemInserted(0)
    }

    fun addOnAddReduceGoodListener(onAddReduceGoodListener: OnAddReduceGoodListener){
        this.onAddReduceGoodListener=onAddReduceGoodListener
    }

    /**
     * 添加footer
     */
    fun addFooterView(view:View){
        this.footerView=view
        // The footer goes after every good plus the header, if there is one. With 3 goods and a
        // header, it is inserted at 4.
        notifyItemInserted(if (headerView==null) this.goodsIsCheckList.size else this.goodsIsCheckList.size+1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType){
            VIEW_TYPE_CONTENT->{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.online_submit_order_goods_adapter,parent,false)
                return ViewHolder(view)
            }
            VIEW_TYPE_FOOTER->{
                // This is only reached when footerView is set, because getItemViewType returns
                // VIEW_TYPE_FOOTER only in that case. The header case below works the same way.
                return ViewHolder(footerView!!)
            }
            VIEW_TYPE_HEADER->{
                return ViewHolder(headerView!!)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.online_submit_order_goods_adapter, parent, false)
                return ViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // With 3 goods plus a header and a footer, the count is 5.
        return goodsIsCheckList.size+(if (headerView==null) 0 else 1)+(if (footerView==null) 0 else 1)
    }



    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder.itemViewType== VIEW_TYPE_CONTENT) {
            viewHolder.itemView.apply {
                imageView_reduce.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The position is captured when the row is bound and converted to a
                        // goodsIsCheckList index, so the listener gets a list index, not an
                        // adapter position.
                        onAddReduceGoodListener?.reduceGood(getRealDataPosition(position))
                    }

                })
                imageView_add.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onAddReduceGoodListener?.addGood(getRealDataPosition(position))
                    }

                })
                textView_name.text = goodsIsCheckList[getRealDataPosition(position)].GoodsName
                textView_price.text = context.getString(
                    R.string.online_shop_submit_goods_price,
                    goodsIsCheckList[getRealDataPosition(position)].GoodsPrice
                )
                textView_num.text =
                    goodsIsCheckList[getRealDataPosition(position)].GoodsNum.toString()
            }
        }
    }

    // Maps an adapter position to an index in goodsIsCheckList, skipping the header
    fun getRealDataPosition(originalPosition: Int): Int {
        // With a header, adapter position 1 maps to index 0. Without one, positions pass through
        // unchanged.
        return originalPosition - (if (headerView == null) 0 else 1)
    }

    /**
     * position的位置是显示内容的起始位置，就存在头部数据显示的问题，所以要自定义方法返回头部
     * 之前的类型，也就是VIEW_TYPE_HEADER，顶部下面的是内容，对应VIEW_TYPE_CONTENT，最后是底部
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && headerView != null) {
            VIEW_TYPE_HEADER
        } else if (footerView != null &&position == (if (headerView == null) 0 else 1) + goodsIsCheckList.size) {
            VIEW_TYPE_FOOTER
        } else VIEW_TYPE_CONTENT
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 商品的改变操作接口
     */
    interface OnAddReduceGoodListener {
        /**
         * 添加商品
         * @param position 商品的位置
         */
        fun addGood(position: Int)

        /**
         * 减少商品
         * @param position 商品的位置
         */
        fun reduceGood(position: Int)
    }
}
