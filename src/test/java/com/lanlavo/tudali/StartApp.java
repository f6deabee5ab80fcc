package com.lanlavo.tudali;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralario.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its launcher under Robolectric, with the backend stand-in from stubs/, and
 * prints which screen it reached and what that screen shows. Not part of the test run: the README
 * starts it on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("Backend stand-in at " + AppTestSupport.startBackend());
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        print(screen);
        // Follow the screens the app opens by itself until one stays.
        for (int hop = 0; hop < 5; hop++) {
            Activity current = screen;
            // If the screen never finishes, waitUntil throws an AssertionError after its round
            // limit instead of moving on.
            AppTestSupport.waitUntil("the next screen", current::isFinishing);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
            // A condition that is already true makes waitUntil idle the main looper once and
            // return without sleeping.
            AppTestSupport.waitUntil("its content", () -> true);
            for (int i = 0; i < 50; i++) {
                // That gives fifty more idle passes, so work the screen posts while loading can
                // run before its texts are read.
                AppTestSupport.waitUntil("loading", () -> true);
            }
            print(screen);
            // A screen that stays open ends the walk here, so the next hop never waits on it to
            // finish.
            if (!screen.isFinishing()) {
                break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // This relies on the started intent naming its target class explicitly through its
            // component.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Shows: " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their labels and contents are
        // collected too.
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
