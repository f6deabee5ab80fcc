package android.support.v4.app

// Pre-androidx names still imported by legacy screens, mapped onto androidx.
typealias FragmentActivity = androidx.fragment.app.FragmentActivity
