/*
 * Flattens one title and its HongBaoBean items into positions: position 0 is the title, and each
 * later position is an item shifted by one.
 */
package com.bralario.activity.takeout.bean

class HongBao_List(// 显示一级标题
        private val mCategoryName: String) {
    private val hongbaolists = ArrayList<HongBaoBean>()

    fun getItemCount(): Int {
        return hongbaolists.size + 1
    }

    fun getmCategoryName(): String {
        return mCategoryName
    }

    fun addItem(pItemName: HongBaoBean) {
        hongbaolists.add(pItemName)
    }

    /**
     * Returns Any, so callers must type-check. With two items, position 2 gives hongbaolists[1]
     * and position 3 throws.
     */
    fun getItem(pPosition: Int): Any {
        val item: Any
        if (pPosition == 0) {
            item = mCategoryName
        } else {
            item = hongbaolists[pPosition - 1]
        }
        return item
    }
}
