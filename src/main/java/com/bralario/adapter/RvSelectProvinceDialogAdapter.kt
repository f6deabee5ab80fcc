/*
 * Only nests a plain view holder, and the outer class has no behaviour.
 */
package com.bralario.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RvSelectProvinceDialogAdapter {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
