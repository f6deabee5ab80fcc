/*
 * Callback for a RecyclerView item click, receiving the item's position.
 */
package com.bralario.util

/*
 *  RecyclerView 点击监听
 * */
interface OnRvItemClickListener {

    fun onItemClick(position: Int)
}
