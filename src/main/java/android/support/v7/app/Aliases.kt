package android.support.v7.app

// Pre-androidx names still imported by legacy screens, mapped onto androidx.
typealias AppCompatActivity = androidx.appcompat.app.AppCompatActivity
