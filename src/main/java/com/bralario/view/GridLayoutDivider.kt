/*
 * Draws grid lines of a fixed pixel width and color around RecyclerView items laid out by a
 * GridLayoutManager or StaggeredGridLayoutManager. getItemOffsets reserves the gaps: every item
 * gets mWidth on its right and bottom, plus top and left only for items judged to be in the first
 * row or first span. onDraw then paints filled rectangles into those gaps for each attached child.
 * Both passes decide row and column through isFirstRow, isFirsSpan and getSpanCount, which read
 * the span count from the layout manager on every call.
 */
package com.bralario.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 *  Description: 自定义RecycleView 的九宫格样式
 */


class GridLayoutDivider(width: Int, color: Int) : RecyclerView.ItemDecoration() {
    //分割线的宽度
    private var mWidth: Int = 0
    //分割线的画笔
    private val mPaint: Paint
    //分割线的颜色
    @ColorInt
    private var mColor: Int = 0

    /**
     * @param width 分割线的宽度(单位像素)
     * @param color 分割线的颜色
     * @see ItemDecoration
     */
    init {
        // The width is in pixels and serves both as the offset size in getItemOffsets and as the
        // rectangle thickness in draw, so the gaps and strokes line up.
        mWidth = width
        mColor = color

        // One Paint is shared by all rectangles; its color is set once here, so changing mColor
        // later would not recolor the lines.
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.color = mColor
    }

    /**
     * onDraw paints before the item views, so the lines are visible only where getItemOffsets left
     * gaps.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        draw(c, parent)
    }

    private fun draw(canvas: Canvas?, parent: RecyclerView?) {
        val childCount = parent!!.childCount
        // itemCount is null when no adapter is set; isFirstRow then never reports a first row for
        // a vertical staggered grid.
        val itemCount = parent.adapter?.itemCount
        // i is the index among the currently attached children; the row and span checks below
        // test the layout position, the same position that getItemOffsets uses.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val layoutParams = child?.layoutParams as RecyclerView.LayoutParams
            val pos = layoutParams.viewLayoutPosition
            //item左侧的X坐标
            val startX = child.left - layoutParams.leftMargin - mWidth
            ///item右侧的X坐标
            val stopX = child.right + mWidth
            //分割线顶部的Y坐标
            val startTopY = child.bottom + layoutParams.bottomMargin
            //分割线底部的Y坐标
            val stopTopY = startTopY + mWidth
            if (mPaint != null) {
                //绘制item下面水平分割线部分
                canvas?.drawRect(
                        startX.toFloat(),
                        startTopY.toFloat(),
                        stopX.toFloat(),
                        stopTopY.toFloat(),
                        mPaint
                )
                //解决第一行缺失的部分
                if (isFirstRow(pos, getSpanCount(parent), itemCount, parent)) {
                    // The extra top bar for first-row items starts at child.top plus the bottom
                    // margin, or mWidth higher when the item is also in the first span.
                    var leftTopToY = child.top + layoutParams.bottomMargin

                    if (isFirsSpan(pos, getSpanCount(parent), itemCount)) {
                        leftTopToY = child.top + layoutParams.bottomMargin - mWidth
                    }
                    val LeftToptopY = leftTopToY + mWidth
                    canvas?.drawRect(
                            startX.toFloat(),
                            leftTopToY.toFloat(),
                            stopX.toFloat(),
                            LeftToptopY.toFloat(),
                            mPaint
                    )
                }
            }
            //item顶部的Y坐标(要考虑topMargin)
            val rightStartY = child.top - layoutParams.topMargin - mWidth
            //item底部的Y坐标(要考虑包括bottomMargin)
            val rightStopY = child.bottom + layoutParams.bottomMargin + mWidth
            if (mPaint != null) {
                //item右侧的X坐标(要考虑包括rightMargin)
                val rightStartX = child.right + layoutParams.rightMargin
                val rightStopX = rightStartX + mWidth
                //绘制右侧的垂直分割线部分
                canvas?.drawRect(
                        rightStartX.toFloat(),
                        rightStartY.toFloat(),
                        rightStopX.toFloat(),
                        rightStopY.toFloat(),
                        mPaint
                )
                //解决第一列缺失的部分
                if (isFirsSpan(pos, getSpanCount(parent), itemCount)) {
                    // The extra left bar for first-span items starts at child.left plus the right
                    // margin, or mWidth further left when the item is also in the first row.
                    var leftToX = child.left + layoutParams.rightMargin
                    if (isFirstRow(pos, getSpanCount(parent), itemCount, parent)) {
                        leftToX = child.left + layoutParams.rightMargin - mWidth
                    }
                    val LeftToStopX = leftToX + mWidth
                    canvas?.drawRect(
                            leftToX.toFloat(),
                            rightStartY.toFloat(),
                            LeftToStopX.toFloat(),
                            rightStopY.toFloat(),
                            mPaint
                    )

                }
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as RecyclerView.LayoutParams
        val childLayoutPosition = params.viewLayoutPosition
        val spanCount = getSpanCount(parent)
        val childCount: Int?
        val adapter = parent.adapter
        // childCount here is the adapter's item count, not the number of attached children; it is
        // null without an adapter.
        childCount = if (adapter != null){
            adapter.itemCount
        }else{
            null
        }
        // Right and bottom always get mWidth. Top gets it only when isFirstRow holds, and left
        // only when isFirsSpan holds.
        val r = mWidth
        val b =   mWidth
        var l = 0
        var t = 0
        if (isFirstRow(childLayoutPosition, spanCount, childCount, parent))  t = mWidth
        if (isFirsSpan(childLayoutPosition, spanCount, childCount)) l = mWidth
        // With a GridLayoutManager of 3 spans and mWidth 4, position 0 gets (4,4,4,4), position 1
        // gets (0,4,4,4) and position 4 gets (0,0,4,4).
        outRect.set(l, t, r, b)
    }

    /**
     * 是否是第一列
     */
    private fun isFirsSpan(pos: Int, spanCount: Int, childCount: Int?): Boolean {
        // True for positions 0, 3, 6 and so on with 3 spans; a spanCount of 0 makes this modulo
        // throw ArithmeticException, so the layout manager must be one of the two grid types.
        return pos % spanCount == 0
    }

    /**
     * @param pos          position
     * @param spanCount    列数
     */
    private fun isFirstRow(pos: Int, spanCount: Int, childCount: Int?, parent: RecyclerView?): Boolean {
        // 如果是GridLayoutManager的话直接判断
        val layoutManager = parent?.layoutManager
        if (layoutManager is GridLayoutManager) {
            // With a GridLayoutManager the first row is every position below spanCount, e.g. 0 to
            // 2 with 3 spans.
            return pos / spanCount == 0
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val orientation = layoutManager.orientation
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (childCount != null) {
                    // For a vertical staggered grid, 10 items and 3 spans give a bound of 10 − 1 =
                    // 9, so only position 9 counts; with 9 items the bound is 9 and no position
                    // matches.
                    if (pos >= childCount - childCount % spanCount) {
                        return true
                    }
                }
            } else {
                // For a horizontal staggered grid a position counts when the next index is a
                // multiple of spanCount, e.g. 2, 5 and 8 with 3 spans.
                if ((pos + 1) % spanCount == 0) {
                    return true
                }

            }
        }
        // Any other layout manager, or a null parent, gives false.
        return false
    }

    /**
     * 获取列数
     */
    private fun getSpanCount(parent: RecyclerView?): Int {
        // Stays 0 for a null parent or for any layout manager other than the two grid types.
        var spanCount = 0
        if (parent != null) {
            val layoutManager = parent.layoutManager
            // 如果是GridLayoutManager的话直接判断
            if (layoutManager is GridLayoutManager) {
                spanCount = layoutManager.spanCount
            } else if (layoutManager is StaggeredGridLayoutManager) {
                spanCount = layoutManager.spanCount
            }
        }
        return spanCount
    }

}
