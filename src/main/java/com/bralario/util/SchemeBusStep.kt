/*
 * Subclasses BusStep, copying another step's bus line, walk, railway and taxi segments, and adds
 * step-type flags that all start false.
 */
package com.bralario.util

import com.amap.api.services.route.BusStep

class SchemeBusStep(busStep: BusStep?) : BusStep() {

    var isStart = false
    var isEnd = false
    var isRailway = false
    var isWalk = false
    var isTaxi = false
    var isBus = false

    init {
        // A null step leaves the inherited fields at BusStep's defaults.
        if (busStep != null) {
            busLine = busStep.busLine
            walk = busStep.walk
            railway = busStep.railway
            taxi = busStep.taxi
        }
    }
}
