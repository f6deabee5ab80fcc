package com.bralario.activity.home.mealself.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.bralario.activity.home.mealself.PinnedHeaderListView

/**
 * A list adapter made of sections, each shown as one header row followed by its items. Subclasses
 * describe the sections (count, items per section, item and header views); this class maps the flat
 * list positions onto (section, position in section) and back.
 *
 * Flat layout: section 0 header, its items, section 1 header, its items, ... For sections of 3 and 2
 * items the positions are 0 = header 0, 1..3 = items of section 0, 4 = header 1, 5..6 = items of
 * section 1.
 */
abstract class SectionedBaseAdapter : BaseAdapter(), PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    abstract val sectionCount: Int

    abstract fun getItem(section: Int, position: Int): Any?

    abstract fun getItemId(section: Int, position: Int): Long

    abstract fun getCountForSection(section: Int): Int

    abstract fun getItemView(section: Int, position: Int, convertView: View?, parent: ViewGroup): View

    abstract override fun getSectionHeaderView(section: Int, convertView: View?, parent: ViewGroup): View

    override fun getCount(): Int {
        var count = 0
        for (section in 0 until sectionCount) {
            count += getCountForSection(section) + 1
        }
        return count
    }

    override fun getItem(position: Int): Any? {
        val section = getSectionForPosition(position)
        val inSection = getPositionInSectionForPosition(position)
        return if (inSection < 0) null else getItem(section, inSection)
    }

    override fun getItemId(position: Int): Long {
        val section = getSectionForPosition(position)
        val inSection = getPositionInSectionForPosition(position)
        return if (inSection < 0) -1L - section else getItemId(section, inSection)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val section = getSectionForPosition(position)
        return if (isSectionHeader(position)) {
            getSectionHeaderView(section, convertView, parent)
        } else {
            getItemView(section, getPositionInSectionForPosition(position), convertView, parent)
        }
    }

    /** Headers and items never share a recycled view. */
    override fun getItemViewType(position: Int): Int =
        if (isSectionHeader(position)) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM

    override fun getViewTypeCount(): Int = 2

    override fun getSectionHeaderViewType(section: Int): Int = VIEW_TYPE_HEADER

    /** Header rows are not selectable. */
    override fun isEnabled(position: Int): Boolean = !isSectionHeader(position)

    override fun areAllItemsEnabled(): Boolean = false

    /**
     * The section a flat position belongs to (its header or one of its items). Positions past the
     * end give the last section.
     */
    override fun getSectionForPosition(position: Int): Int {
        var start = 0
        for (section in 0 until sectionCount) {
            val end = start + getCountForSection(section) + 1
            if (position >= start && position < end) return section
            start = end
        }
        return if (sectionCount > 0) sectionCount - 1 else 0
    }

    /** The index of the item inside its section, or -1 when the position is a section header. */
    fun getPositionInSectionForPosition(position: Int): Int {
        var start = 0
        for (section in 0 until sectionCount) {
            val end = start + getCountForSection(section) + 1
            if (position >= start && position < end) return position - start - 1
            start = end
        }
        return -1
    }

    override fun isSectionHeader(position: Int): Boolean {
        var start = 0
        for (section in 0 until sectionCount) {
            if (position == start) return true
            if (position < start) return false
            start += getCountForSection(section) + 1
        }
        return false
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }
}
