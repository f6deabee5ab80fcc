/*
 * Lists the plans of one public-transport search; a null result or one without paths gives an
 * empty list. getView reuses convertView but sets both texts and the click listener on every call,
 * so a recycled row always opens its current plan. The title chains the line names of each step,
 * and the summary joins time, length and walking length, each formatted by AMapUtil.
 */
package com.bralario.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusRouteResult
import com.bralario.activity.home.nearbyrestaurant.BusRouteDetailActivity
import com.bralario.util.AMapUtil
import com.lanlavo.tudali.R

/**
 * One row per public-transport plan of a bus route search: the lines taken and the time, length
 * and walking distance. A tap opens BusRouteDetailActivity with the plan and the result; the
 * context may be the application context, so the start is made with FLAG_ACTIVITY_NEW_TASK.
 */
class BusResultListAdapter(private val context: Context?, private val busRouteResult: BusRouteResult?) : BaseAdapter() {

    private val busPathList: List<BusPath> = busRouteResult?.paths ?: emptyList()

    override fun getCount(): Int = busPathList.size

    override fun getItem(position: Int): Any = busPathList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_bus_result, parent, false)
        val path = busPathList[position]
        view.findViewById<TextView>(R.id.bus_path_title).text = getBusPathTitle(path)
        view.findViewById<TextView>(R.id.bus_path_des).text = getBusPathDes(path)
        view.setOnClickListener {
            // The adapter's own context is preferred; the list's context is used only when none
            // was passed.
            val ctx = context ?: parent.context
            val intent = Intent(ctx, BusRouteDetailActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("bus_path", path)
            intent.putExtra("bus_result", busRouteResult)
            ctx.startActivity(intent)
        }
        return view
    }

    private fun getBusPathTitle(path: BusPath): String {
        val names = ArrayList<String>()
        for (step in path.steps ?: emptyList()) {
            val lines = step.busLines
            // A step with bus lines lists all its alternatives, joined by "/". Only when it has
            // none are railway and then taxi checked, and a step with none of these adds nothing.
            if (lines != null && lines.isNotEmpty()) {
                // "地铁1号线(四惠东--苹果园)" is shown as "地铁1号线".
                names.add(lines.joinToString("/") { simpleLineName(it.busLineName) })
            } else if (step.railway != null) {
                names.add(step.railway.name ?: "")
            } else if (step.taxi != null) {
                names.add("打车")
            }
        }
        // A plan whose steps add no names is titled "步行".
        return if (names.isEmpty()) "步行" else names.joinToString(" > ")
    }

    private fun getBusPathDes(path: BusPath): String {
        // Duration, distance and walking distance are truncated to Int before formatting.
        return AMapUtil.getFriendlyTime(path.duration.toInt()) + " | " +
                AMapUtil.getFriendlyLength(path.distance.toInt()) + " | 步行" +
                AMapUtil.getFriendlyLength(path.walkDistance.toInt())
    }

    /**
     * Keeps the text before the first "("; when "(" is missing or is the first character, the
     * whole name is kept.
     */
    private fun simpleLineName(name: String?): String {
        if (name == null) return ""
        val i = name.indexOf('(')
        return if (i > 0) name.substring(0, i) else name
    }
}
