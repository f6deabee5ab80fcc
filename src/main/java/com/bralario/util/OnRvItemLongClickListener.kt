/*
 * Callback for a RecyclerView item long press, receiving the item's position.
 */
package com.bralario.util

/*
 *  RecyclerView 长按监听
 * */
interface OnRvItemLongClickListener {

    fun onItemLongClick(position: Int)
}
