/*
 * Flattens a plan's steps into display segments once, when the adapter is built. It adds a start
 * marker, then for each step up to four segments in the order walk, bus line, railway, taxi, then
 * an end marker. Each segment is a SchemeBusStep given one flag here, and getView picks its label
 * and sentence from the first true flag. A null step list still gives two rows, start and end.
 */
package com.bralario.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.amap.api.services.route.BusStep
import com.bralario.util.AMapUtil
import com.bralario.util.SchemeBusStep
import com.lanlavo.tudali.R

/**
 * The segments of one public-transport plan, in order: the start, then for each step its walking,
 * bus, railway and taxi parts, then the end.
 */
class BusSegmentListAdapter(private val context: Context, steps: List<BusStep>?) : BaseAdapter() {

    private val segments = ArrayList<SchemeBusStep>()

    init {
        segments.add(SchemeBusStep(null).apply { isStart = true })
        for (step in steps ?: emptyList()) {
            val walk = step.walk
            // Zero-distance walks are dropped, while bus, railway and taxi parts are added
            // whenever present, so one step can give several rows.
            if (walk != null && walk.distance > 0) {
                segments.add(SchemeBusStep(null).apply { this.walk = walk; isWalk = true })
            }
            val busLine = step.busLine
            if (busLine != null) {
                segments.add(SchemeBusStep(null).apply { this.busLine = busLine; isBus = true })
            }
            val railway = step.railway
            if (railway != null) {
                segments.add(SchemeBusStep(null).apply { this.railway = railway; isRailway = true })
            }
            val taxi = step.taxi
            if (taxi != null) {
                segments.add(SchemeBusStep(null).apply { this.taxi = taxi; isTaxi = true })
            }
        }
        segments.add(SchemeBusStep(null).apply { isEnd = true })
    }

    override fun getCount(): Int = segments.size

    override fun getItem(position: Int): Any = segments[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Uses the constructor's context. Both texts are always set, blank ones included, so a
        // recycled row keeps no text from an earlier segment.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_bus_segment, parent, false)
        val item = segments[position]
        val type: String
        val text: String
        when {
            item.isStart -> { type = "起点"; text = "出发" }
            item.isEnd -> { type = "终点"; text = "到达终点" }
            item.isWalk -> {
                type = "步行"
                text = "步行" + AMapUtil.getFriendlyLength(item.walk.distance.toInt()) +
                        "，约" + AMapUtil.getFriendlyTime(item.walk.duration.toInt())
            }
            item.isBus -> {
                val line = item.busLine
                type = "公交"
                // The stop count adds one to passStationNum: for example, 3 shows as "4站后".
                // Missing line or station names show as empty strings.
                text = "乘坐" + (line.busLineName ?: "") + "，从" + (line.departureBusStation?.busStationName ?: "") +
                        "上车，" + (line.passStationNum + 1) + "站后在" +
                        (line.arrivalBusStation?.busStationName ?: "") + "下车"
            }
            item.isRailway -> {
                val railway = item.railway
                type = "火车"
                text = "乘坐" + (railway.name ?: "") + "，从" + (railway.departurestop?.name ?: "") +
                        "到" + (railway.arrivalstop?.name ?: "")
            }
            item.isTaxi -> {
                val taxi = item.taxi
                type = "打车"
                // A null name from either getter leaves that place blank.
                text = "打车" + AMapUtil.getFriendlyLength(taxi.distance.toInt()) + "，从" +
                        (taxi.getmSname() ?: "") + "到" + (taxi.getmTname() ?: "")
            }
            else -> { type = ""; text = "" }
        }
        view.findViewById<TextView>(R.id.bus_segment_type).text = type
        view.findViewById<TextView>(R.id.bus_segment_text).text = text
        return view
    }
}
