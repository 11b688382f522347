/*
 * Drives the tracker through each reporting method once in MODE_B under Robolectric, asserting
 * nothing; what it produces is the lines logged under the tag Aiolos.
 */
package com.jalnoren.plugin.webview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays an app's web view: sets MODE_B and calls each job once. The records that the Aiolos
 * stand-in writes to the log are the output.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTrackerExample {

    @Test
    public void run() {
        WebViewTracker tracker = WebViewTracker.getInstance();
        // The mode must be set before any report, since the tests show it decides which id each
        // call records and whether the call records at all.
        tracker.setMode(WebViewTracker.MODE_B);
        tracker.reportStageOne();
        tracker.reportStageTwo();
        tracker.handleTitleEvent("首页", "banner", "web");
        tracker.handlePageTitle("宝宝版");
        tracker.reportPageTitle("首页");
        tracker.reportNetworkState(false);
        tracker.reportSwipeState(true);
        tracker.handleClickTarget("右上角");
        tracker.reportSwipeDirection("left");
        tracker.reportPlayEvent("episode-1");
        tracker.dispatchPageEvent("宝宝版", "home", "42");
    }
}
