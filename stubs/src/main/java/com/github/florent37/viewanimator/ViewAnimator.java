/*
 * Stand-in for the ViewAnimator library (not served by Maven Central): animate(views) starts an
 * AnimationBuilder, which builds and runs android.animation animators.
 */
package com.github.florent37.viewanimator;

import android.view.View;

public class ViewAnimator {

    private ViewAnimator() {
    }

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }
}
