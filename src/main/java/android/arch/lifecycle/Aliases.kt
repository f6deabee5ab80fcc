package android.arch.lifecycle

// Pre-androidx names still imported by legacy screens, mapped onto androidx.lifecycle.
typealias Observer<T> = androidx.lifecycle.Observer<T>
typealias ViewModelProviders = androidx.lifecycle.ViewModelProviders
