package android.support.v7.widget

// Pre-androidx names still imported by legacy screens, mapped onto androidx.
typealias Toolbar = androidx.appcompat.widget.Toolbar
