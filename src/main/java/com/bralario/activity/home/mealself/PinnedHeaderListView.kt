package com.bralario.activity.home.mealself

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListAdapter
import android.widget.ListView

/**
 * A ListView whose adapter is split into sections (see
 * [com.bralario.activity.home.mealself.adapter.SectionedBaseAdapter]). The header of the section
 * at the top of the list stays pinned above the rows while they scroll; when the next section's
 * header reaches it, the pinned header is pushed up and replaced.
 *
 * The list listens to its own scrolling; a listener set with [setOnScrollListener] still receives
 * every scroll callback.
 */
class PinnedHeaderListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.listViewStyle
) : ListView(context, attrs, defStyleAttr), AbsListView.OnScrollListener {

    /** What the list needs from its adapter to pin section headers. */
    interface PinnedSectionedHeaderAdapter {
        fun isSectionHeader(position: Int): Boolean
        fun getSectionForPosition(position: Int): Int
        fun getSectionHeaderView(section: Int, convertView: View?, parent: ViewGroup): View
        fun getSectionHeaderViewType(section: Int): Int
        fun getCount(): Int
    }

    private var userScrollListener: AbsListView.OnScrollListener? = null
    private var sectionedAdapter: PinnedSectionedHeaderAdapter? = null
    private var pinnedHeader: View? = null
    private var pinnedSection = -1
    private var pinnedOffset = 0f

    init {
        super.setOnScrollListener(this)
    }

    override fun setAdapter(adapter: ListAdapter?) {
        sectionedAdapter = adapter as? PinnedSectionedHeaderAdapter
        pinnedHeader = null
        pinnedSection = -1
        super.setAdapter(adapter)
    }

    override fun setOnScrollListener(l: AbsListView.OnScrollListener?) {
        if (l === this) {
            super.setOnScrollListener(l)
        } else {
            userScrollListener = l
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        userScrollListener?.onScrollStateChanged(view, scrollState)
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        userScrollListener?.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
        updatePinnedHeader(firstVisibleItem, visibleItemCount)
    }

    private fun updatePinnedHeader(firstVisibleItem: Int, visibleItemCount: Int) {
        val adapter = sectionedAdapter
        val first = firstVisibleItem - headerViewsCount
        if (adapter == null || adapter.getCount() == 0 || first < 0 || visibleItemCount == 0) {
            pinnedHeader = null
            pinnedSection = -1
            invalidate()
            return
        }
        val section = adapter.getSectionForPosition(first)
        if (section != pinnedSection || pinnedHeader == null) {
            pinnedHeader = adapter.getSectionHeaderView(section, pinnedHeader, this)
            pinnedSection = section
        }
        val header = pinnedHeader ?: return
        measureHeader(header)

        // The next section header pushes the pinned one up once it reaches the pinned header's
        // bottom edge.
        pinnedOffset = 0f
        for (i in 1 until visibleItemCount) {
            if (adapter.isSectionHeader(first + i)) {
                val child = getChildAt(i) ?: break
                val headerHeight = header.measuredHeight
                if (child.top < headerHeight) {
                    pinnedOffset = (child.top - headerHeight).toFloat()
                }
                break
            }
        }
        invalidate()
    }

    private fun measureHeader(header: View) {
        val width = width - paddingLeft - paddingRight
        if (width <= 0) return
        val lp = header.layoutParams
        val heightSpec = if (lp != null && lp.height > 0) {
            MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
        } else {
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        }
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec)
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val header = pinnedHeader ?: return
        if (header.measuredWidth == 0) measureHeader(header)
        val saved = canvas.save()
        canvas.translate(paddingLeft.toFloat(), paddingTop + pinnedOffset)
        canvas.clipRect(0, 0, header.measuredWidth, header.measuredHeight)
        header.draw(canvas)
        canvas.restoreToCount(saved)
    }
}
