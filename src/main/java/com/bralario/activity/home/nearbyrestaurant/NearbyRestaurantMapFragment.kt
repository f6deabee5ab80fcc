/*
 * Shows restaurants near the device on a 2D map and lets the user dial one, open its details or
 * plan a route to it. onCreateView wires two view models in sequence: each location update stores
 * the city and coordinates, then asks the restaurant view model for nearby places. The result
 * observer adds one marker per restaurant and attaches that restaurant's RestaurantInfoList to the
 * marker. The fragment is also the map's info window adapter, so a tapped marker fills one reused
 * info view from that attached object. The lifecycle overrides forward to the MapView, whose
 * onCreate must run before its map is read.
 */
package com.bralario.activity.home.nearbyrestaurant

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.amap.api.location.AMapLocation
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.UiSettings
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.MyLocationStyle
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantBean
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList
import com.bralario.base.BaseFragment
import com.bralario.util.LogUtils
import com.bralario.util.MapUtils
import com.bralario.util.StringUtils
import com.bralario.viewmodel.GetNearbyRestaurantViewModel
import com.bralario.viewmodel.LocationViewModel
import com.lanlavo.tudali.R

import java.io.Serializable

class NearbyRestaurantMapFragment : BaseFragment() , AMap.InfoWindowAdapter{
    lateinit var mapView: MapView
    lateinit var aMap: AMap

    lateinit var getNearbyRestaurantViewModel: GetNearbyRestaurantViewModel
    lateinit var locationViewModel: LocationViewModel

    var TAG = "NearbyRestaurantMapFragment"

    /**
     * Inflated the first time an info window is shown, then reused for every marker; setInfoView
     * can replace it from outside.
     */
    private var infoView: View? = null

    private val STROKE_COLOR = Color.argb(180, 3, 145, 255)
    private val FILL_COLOR = Color.argb(10, 0, 0, 180)

    /**
     * City and coordinates from the latest location fix. They stay at "" and 0.0 until the first
     * fix arrives, and they serve both as the query centre and as the route start.
     */
    var cityString: String = ""
    var mCurrentLantitude: Double = 0.0
    var mCurrentLongitude: Double = 0.0

    private var textView_restaurantName: TextView? = null
    private var textView_restaurantAddress: TextView? = null
    private var textView_restaurantTel: TextView? = null
    private var textView_goToThere: TextView? = null
    private var textView_lookInfo: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_nearby_restaurant_map, container, false)
        mapView = view.findViewById(R.id.mapview)
        // Must come before mapView.map is read; passing the saved state lets the map restore
        // itself.
        mapView.onCreate(savedInstanceState)
        aMap = mapView.map
        setupLocationStyle()

        getNearbyRestaurantViewModel = ViewModelProviders.of(this)
            .get(GetNearbyRestaurantViewModel::class.java)
        locationViewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)
        // Registering the view models as lifecycle observers lets them react to this fragment's
        // lifecycle events.
        lifecycle.addObserver(getNearbyRestaurantViewModel)
        lifecycle.addObserver(locationViewModel)

        // A null bean or a null list adds nothing. Markers are only ever added, never cleared, so
        // each new result is drawn on top of earlier ones.
        val getNearbyRestaurantObserver = object : Observer<RestaurantBean> {
            override fun onChanged(t: RestaurantBean?) {
                val restaurants = t?.Restaurant
                if (restaurants != null) {
                    var count = restaurants.size
                    for (index in 0 until count) {
                        addTudaliMarker(restaurants[index])
                    }
                }
            }
        }

        val locationObserver = object : Observer<AMapLocation> {
            override fun onChanged(t: AMapLocation?) {
                if (t != null) {
                    cityString = t.city
                    mCurrentLantitude = t.latitude
                    mCurrentLongitude = t.longitude
                }
                // Runs even when the location is null, so the query then uses whatever values were
                // stored before, possibly the initial ones.
                getRestaurant()
            }
        }

        locationViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        locationViewModel.errorMsg.observe(this, getErrorMsgObserver())
        locationViewModel.locationLiveData.observe(this, locationObserver)
        // Called only after every observer is registered, so the first fix is not missed.
        locationViewModel.startLocation()

        getNearbyRestaurantViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        getNearbyRestaurantViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        getNearbyRestaurantViewModel.restaurantBeanLiveData.observe(this, getNearbyRestaurantObserver)

        return view
    }



    /**
     * Lat and Lon arrive as strings. They are parsed and then converted with
     * transBaiduPointsToGaode before being placed. Title and snippet are the same for every
     * marker, so the attached object is the only thing that identifies the restaurant.
     */
    private fun addTudaliMarker(restaurantInfo: RestaurantInfoList) {
        var marker = aMap.addMarker(
            MarkerOptions()
                .position(
                    MapUtils
                        .transBaiduPointsToGaode(
                            LatLng(
                                StringUtils.parseDouble(restaurantInfo.Lat),
                                StringUtils.parseDouble(restaurantInfo.Lon)
                            )
                        )
                )
                .title("tudali")
                .snippet("DefaultMarker")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_shop_loc))
        )
        // getInfoWindow casts this object back to RestaurantInfoList, so every marker on this map
        // needs one attached.
        marker.setObject(restaurantInfo)
    }

    private fun getRestaurant() {

        LogUtils.d(TAG,"city:"+cityString+"lat:"+mCurrentLantitude+"lng:"+mCurrentLongitude)

        // The view model takes longitude before latitude, which is the reverse of the field order.
        getNearbyRestaurantViewModel?.getNearbyRestaurant(
            mCurrentLongitude,
            mCurrentLantitude,
            cityString,
            StringUtils.getString(R.string.string_nearby_restaurant_url)
        )
    }

    private fun setupLocationStyle() {
        var uiSettings: UiSettings = aMap.uiSettings
        uiSettings.isMyLocationButtonEnabled = true;

        aMap.isMyLocationEnabled = true


        aMap.setInfoWindowAdapter(this);

        // Keeps the current camera centre and only changes the zoom, to level 12.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aMap.cameraPosition.target,12f))

        // Sets the blue-ish accuracy circle from STROKE_COLOR and FILL_COLOR and uses the
        // gps_point drawable as the location icon.
        var myLocationStyle =
            MyLocationStyle()
        myLocationStyle.apply {
            myLocationIcon(
                BitmapDescriptorFactory
                    .fromResource(R.drawable.gps_point)
            )
            strokeColor(STROKE_COLOR)
            strokeWidth(5f)
            myLocationType(1)
            radiusFillColor(FILL_COLOR)
        }

        aMap.setMyLocationStyle(myLocationStyle)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()

        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    /**
     * Returning null here leaves the whole window to getInfoWindow.
     */
    override fun getInfoContents(marker: Marker?): View? {
        return null
    }

    fun getInfoView(): View? {
        return infoView
    }

    fun setInfoView(infoView: View?) {
        this.infoView = infoView
    }

    override fun getInfoWindow(marker: Marker): View {
        // Reads back the object set in addTudaliMarker.
        var restaurantInfoList: RestaurantInfoList = marker.getObject() as RestaurantInfoList
        if (infoView == null) {
            infoView = LayoutInflater.from(activity).inflate(R.layout.map_model_restaurant_info,null)
        }
        // These lookups run again on every call, even though the same view is reused each time.
        textView_restaurantName = infoView?.findViewById<TextView>(R.id.textView_restaurantName) as TextView
        textView_restaurantAddress = infoView?.findViewById<TextView>(R.id.textView_restaurantAddress) as TextView
        textView_restaurantTel = infoView?.findViewById<TextView>(R.id.textView_restaurantTel) as TextView
        textView_goToThere = infoView?.findViewById<TextView>(R.id.textView_goToThere) as TextView
        textView_lookInfo = infoView?.findViewById<TextView>(R.id.textView_lookInfo) as TextView

        textView_restaurantName!!.text = restaurantInfoList.ShopName
        textView_restaurantTel!!.text = restaurantInfoList.ShopTele
        textView_restaurantAddress!!.text = restaurantInfoList.ShopAddress

        // Listeners are replaced on every call, so each click acts on the restaurant of the marker
        // shown most recently.
        textView_restaurantTel!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The number is read from the displayed text. ACTION_DIAL only opens the dialer
                // with the number filled in; the user still has to place the call.
                val uri: Uri = Uri.parse("tel:"+textView_restaurantTel?.text)
                val intent = Intent(Intent.ACTION_DIAL, uri)
                startActivity(intent);
            }

        })

        textView_lookInfo!!.setOnClickListener { v ->
            var intentTran = Intent(getMContext(),RestaurantInfo::class.java)
            // The whole restaurant record is passed to the details screen as a Serializable extra
            // under this key.
            intentTran.putExtra("TRANS_RESTAURANTINFOLIST",restaurantInfoList as Serializable)
            startActivity(intentTran)

        }

        textView_goToThere!!.setOnClickListener { v ->
            var intentTran = Intent(getMContext(),RouteActivity::class.java)
            // The destination is the restaurant's Lat/Lon strings, parsed. The start is the last
            // location fix held in the fields.
            intentTran.putExtra("TRANS_END_LAT",StringUtils.parseDouble(restaurantInfoList.Lat))
            intentTran.putExtra("TRANS_END_LNG",StringUtils.parseDouble(restaurantInfoList.Lon))
            intentTran.putExtra("TRANS_START_LAT",mCurrentLantitude)
            intentTran.putExtra("TRANS_START_LNG",mCurrentLongitude)
            startActivity(intentTran)
        }

        // The same view instance is returned for every marker.
        return infoView!!
    }
}
