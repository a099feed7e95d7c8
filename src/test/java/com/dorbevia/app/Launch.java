package com.dorbevia.app;

import android.app.Activity;

import com.dorbevia.app.ui.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app in its host, as a person would: the server stand-in, then StartActivity; once
 * the splash has passed, prints the screen that shows and its texts. Not part of the test suite:
 * run it with the command in README.
 */
public class Launch extends AppTestBase {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("screen: " + splash.getClass().getSimpleName() + " " + visibleTexts(splash));
        // nextActivity() returns the activity the splash started, so this line prints the screen
        // reached after it.
        Activity next = nextActivity();
        System.out.println("screen: " + next.getClass().getSimpleName() + " " + visibleTexts(next));
    }
}
