/*
 * Binds a grid of products and shows each one's name, price with unit, sales count and image.
 * Tapping the row starts GoodsInfoActivity with the product and this adapter's categoryId as
 * extras. Tapping the cart icon goes to onClickShopCart along with that icon view, so the caller
 * can work with the view. Margins depend on whether the position is even or odd, and the cast in
 * onBindViewHolder throws unless the RecyclerView uses a GridLayoutManager.
 */
package com.bralario.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralario.activity.home.shop.GoodsInfoActivity
import com.bralario.activity.home.shop.bean.ProductBean
import com.bralario.util.DensityUtils
import com.bralario.util.ImageViewUtils
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.one_class_of_goods_item_new.view.*
import java.io.Serializable

class  RvShopCategoryItemsAdapter(var productBeans: List<ProductBean>,
                                  var categoryId: String): RecyclerView.Adapter<RvShopCategoryItemsAdapter.ViewHolder>() {

    interface OnClickShopCart {
        fun clickShopCart(productBean: ProductBean, ivButtonView: ImageView)
    }

    var onClickShopCart: OnClickShopCart? =null
    @JvmName("setOnClickShopCartFn") fun setOnClickShopCart(onClickShopCart: OnClickShopCart?) { this.onClickShopCart = onClickShopCart }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.one_class_of_goods_item_new, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return productBeans.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        with(viewHolder.itemView) {
            textView_name.text =productBeans[position].GoodsName
            // An empty GoodsPrice falls back to GoodsOriginalPrice. Both cases fill the same
            // format string, with the unit as the second argument.
            if (productBeans[position].GoodsPrice == "") {
                textView_price.text =
                    context.getString(R.string.online_shop_class_price, productBeans[position].GoodsOriginalPrice,  productBeans[position].GoodsUnit)
            } else {
                textView_price.text =
                    context.getString(R.string.online_shop_class_price, productBeans[position].GoodsPrice, productBeans[position].GoodsUnit)
            }
            // TextUtils.isEmpty is true for both null and "", so a missing sales count shows as 0.
            textView_good.text =
                context.getString(R.string.online_shop_class_good, if (TextUtils.isEmpty(productBeans[position].SaleNum)) "0" else productBeans[position].SaleNum)

            // Two-column grid: the outer side of each item gets the wider margin
            val layoutParams = layoutParams as GridLayoutManager.LayoutParams
            // Even positions (left column) get 10dp on the left and 5dp on the right, and odd
            // positions get the reverse. For example, position 3 gets 5dp left and 10dp right.
            // Every item gets a 15dp top margin and no bottom margin.
            layoutParams.setMargins(
                if (position % 2 ==0)
                    DensityUtils.dp2px(context, 10f) else DensityUtils.dp2px(context, 5f),
                DensityUtils.dp2px(context, 15f),
                if (position % 2 ==0)
                    DensityUtils.dp2px(context, 5f) else DensityUtils.dp2px(context, 10f),
                0)
            this.layoutParams = layoutParams

            ImageViewUtils.showImage(context, imageView_product,
                productBeans[position].Image1, R.drawable.icon_placeholder,
                R.drawable.icon_placeholder)

            setOnClickListener {
                toInfoDeatilActivity(productBeans[position],viewHolder.itemView.context)
            }
        }
        // The icon has its own click listener, so a tap on it goes to the cart callback while a
        // tap anywhere else on the row opens the details screen.
        viewHolder.itemView.iv_add_to_shop_cart.setOnClickListener {
            onClickShopCart?.clickShopCart(productBeans[position], viewHolder.itemView.iv_add_to_shop_cart)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun toInfoDeatilActivity(pb: ProductBean,context: Context) {
        val intent = Intent(context, GoodsInfoActivity::class.java)
        /**
         * The explicit cast selects the Serializable overload of putExtra and throws at runtime if
         * ProductBean does not implement Serializable.
         */
        intent.putExtra("Product", pb as Serializable)
        intent.putExtra("onlineshopcategoryid", categoryId)
        context.startActivity(intent)
    }
}
