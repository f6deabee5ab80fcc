package com.bralario.activity.takeout.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralario.view.stickyitemdecoration.RecyclerViewHolder
import com.bralario.view.stickyitemdecoration.StickyHeadEntity

/**
 * Base adapter of the sticky-header lists: each entry of [data] wraps one item with its view type
 * (the decoration pins entries of the sticky type). Subclasses give the layout of a view type and
 * bind the wrapped item.
 */
abstract class RecyclerViewAdapter<D, E : StickyHeadEntity<D>?>(var data: List<E>) :
    RecyclerView.Adapter<RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context).inflate(getItemLayoutId(viewType), parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        bindData(holder, getItemViewType(position), position, data[position]?.data)
    }

    override fun getItemViewType(position: Int): Int {
        return data[position]?.itemType ?: 0
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /** The layout inflated for rows of [viewType]. */
    abstract fun getItemLayoutId(viewType: Int): Int

    /** Binds [item], the data of the entry at [position], to [holder]. */
    abstract fun bindData(holder: RecyclerViewHolder, viewType: Int, position: Int, item: D?)
}
