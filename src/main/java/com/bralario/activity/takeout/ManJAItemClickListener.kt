/*
 * Passes the tapped row's entry from ja's datas, with its position, to shoppingCart.manjiaChange,
 * then dismisses ja even when no entry exists.
 */
package com.bralario.activity.takeout

import android.view.View
import android.widget.AdapterView

internal class ManJAItemClickListener(private val ja: ShoppingCart.ManJA, private val shoppingCart: ShoppingCart) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (ja.datas)?.get(position)?.let { shoppingCart.manjiaChange(it, position) }
        ja.dismiss()
    }
}
