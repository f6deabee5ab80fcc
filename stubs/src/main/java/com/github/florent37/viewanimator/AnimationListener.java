/*
 * Stand-in for the ViewAnimator library's listener types (not served by Maven Central).
 */
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Stop {
        void onStop();
    }
}
