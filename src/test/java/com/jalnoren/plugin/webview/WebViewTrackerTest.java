/*
 * Checks, line by line, what each WebViewTracker call sends on to the Aiolos tracker, by reading
 * the messages logged under the tag Aiolos and comparing them in order with the expected ones.
 * Every test first calls setMode, since the mode picks the id each call reports and whether it
 * reports at all. The tests also pin down exact string matching of titles, targets and directions,
 * the silence of other modes and of unmatched input, and the null cases.
 */
package com.jalnoren.plugin.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric supplies android.util.Log and ShadowLog, so the Log calls behind the tracker can be
 * read back in a plain JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTrackerTest {

    /**
     * Shared by networkState and clickTargets: in MODE_B a network report and one of the click
     * targets both record trackOn with this same id.
     */
    private static final String NET_ONE = "9B196955-5202-76AB-6F25-4738060014F2";

    /**
     * The tracker comes from getInstance and may be shared between tests, so each test sets its
     * own mode before it reports.
     */
    private final WebViewTracker tracker = WebViewTracker.getInstance();

    /**
     * Keeps only the message text of the lines logged under the tag, in logging order, dropping
     * level and throwable so assertions compare plain strings.
     */
    private static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Compares the whole Aiolos log with the expected lines as one list, so order, count and any
     * extra record all matter; with no arguments it demands that nothing was recorded.
     */
    private static void assertRecords(String... expected) {
        assertEquals(List.of(expected), logged("Aiolos"));
    }

    @Test
    public void setModeLogsItAndPicksTheIds() {
        tracker.setMode(WebViewTracker.MODE_C);
        tracker.reportStageOne();
        // setMode itself writes one debug line and the report adds none: in MODE_C the only
        // DebugLog line is "jalnoren-aiolos 2".
        assertEquals(List.of("jalnoren-aiolos 2"), logged("DebugLog"));
        // The same reportStageOne call records a different id in MODE_B (see stagePages), which
        // shows the mode choosing the id.
        assertRecords("trackPage [2B50A678-1CD3-1835-71BB-566467052060]");
    }

    @Test
    public void stagePages() {
        tracker.setMode(WebViewTracker.MODE_B);
        tracker.reportStageOne();
        tracker.reportStageTwo();
        // Each stage has a page id of its own, and the records come out in call order.
        assertRecords("trackPage [AC462332-EBE2-54E8-A906-4F074A856B01]",
                "trackPage [2D70905E-41B6-8359-C09E-3CB4E916C76F]");
    }

    @Test
    public void titleEventsPutSourceTypeBeforeLocation() {
        tracker.setMode(WebViewTracker.MODE_B);
        tracker.handleTitleEvent("宝宝版首页", "loc", "src");
        tracker.handleTitleEvent("首页", "loc", "src");
        // handleTitleEvent takes location before source, but the record puts the source type
        // first, in trackEvent's parameter order; each title maps to its own event id.
        assertRecords("trackEvent [998DF8EC-E50F-A0F7-695B-00E84494498A] [src] [loc]",
                "trackEvent [D602560D-D2AB-ED36-8EE9-3F3F3B6C9312] [src] [loc]");
    }

    @Test
    public void pageLoadAndCloseByTitle() {
        tracker.setMode(WebViewTracker.MODE_C);
        tracker.handlePageTitle("宝宝版");
        tracker.handlePageTitle("首页");
        // Each matched title sends one trackPage with an id of its own.
        assertRecords("trackPage [E79CED78-7A65-AF44-C249-1921FD11B90B]",
                "trackPage [082C3A90-FFFF-C37C-9023-9029D261D766]");
    }

    @Test
    public void pageShowAndAppLaunchByTitle() {
        tracker.setMode(WebViewTracker.MODE_B);
        tracker.reportPageTitle("宝宝版");
        tracker.reportPageTitle("首页");
        // Same titles as in pageLoadAndCloseByTitle, yet reportPageTitle records ids of its own,
        // so the two methods are not interchangeable.
        assertRecords("trackPage [E913DE2B-7846-CAB7-7701-B8EAD91236DF]",
                "trackPage [211D14C0-A692-0BB5-EEBB-4759F0D746D5]");
    }

    @Test
    public void networkState() {
        tracker.setMode(WebViewTracker.MODE_B);
        tracker.reportNetworkState(true);
        tracker.reportNetworkState(false);
        // true maps to trackOn and false to trackOff, both with the one id.
        assertRecords("trackOn [" + NET_ONE + "]", "trackOff [" + NET_ONE + "]");
    }

    @Test
    public void swipeStateReportsInModeA() {
        tracker.setMode(WebViewTracker.MODE_A);
        tracker.reportSwipeState(true);
        tracker.reportSwipeState(false);
        // Swipe state follows the same on/off pattern, in MODE_A and with an id of its own.
        assertRecords("trackOn [EB0DC970-D6BC-2A2C-02C6-17B407F071D1]",
                "trackOff [EB0DC970-D6BC-2A2C-02C6-17B407F071D1]");
    }

    @Test
    public void clickTargets() {
        tracker.setMode(WebViewTracker.MODE_B);
        tracker.handleClickTarget("嘟嘟");
        tracker.handleClickTarget("右上角");
        tracker.handleClickTarget("左");
        // Three calls give four records: one of the first two targets sends both a trackOn with
        // NET_ONE and a trackPage, while 左 becomes an event with an empty source type and the
        // target as location.
        assertRecords("trackPage [343AFAE6-BA3D-60A7-38BF-F0147D7C173E]",
                "trackOn [" + NET_ONE + "]",
                "trackPage [4CEB61CF-E62B-5F35-6AAD-9A7F13F3C641]",
                "trackEvent [41800597-020F-633D-7328-93D078619D72] [] [左]");
    }

    @Test
    public void swipeDirectionBecomesChinese() {
        tracker.setMode(WebViewTracker.MODE_B);
        tracker.reportSwipeDirection("left");
        tracker.reportSwipeDirection("right");
        // Both directions share one event id; only the location changes, from the English word to
        // 左 or 右.
        assertRecords("trackEvent [70DC964F-2FF5-BC39-7CB5-0F0233841086] [] [左]",
                "trackEvent [70DC964F-2FF5-BC39-7CB5-0F0233841086] [] [右]");
    }

    @Test
    public void playPassesTheLabel() {
        tracker.setMode(WebViewTracker.MODE_C);
        tracker.reportPlayEvent("label");
        // The label passes through unchanged as trackPlan's second argument.
        assertRecords("trackPlan [F40D035B-67A5-197B-08DD-E660A1A95265] [label]");
    }

    @Test
    public void planEventsByTitle() {
        tracker.setMode(WebViewTracker.MODE_B);
        tracker.dispatchPageEvent("宝宝版", "x", "y");
        tracker.dispatchPageEvent("首页", "x", "y");
        // For 宝宝版 the record lists the third argument before the second, for 首页 it keeps them in
        // order, and each title has its own plan label.
        assertRecords("trackPlanEvent [ZMT004(180308方案B新巴士车盒子)] [y] [x]",
                "trackPlanEvent [ZMT004(180308方案B巴士车盒子)] [x] [y]");
    }

    @Test
    public void modeOutsideZeroToTwoSilencesEveryReport() {
        // 3 is outside the modes the tests use, and the test expects no call, matched input or
        // not, to record anything.
        tracker.setMode(3);
        tracker.reportStageOne();
        tracker.reportStageTwo();
        tracker.handleTitleEvent("宝宝版", "loc", "src");
        tracker.handleTitleEvent("首页", "loc", "src");
        tracker.handlePageTitle("宝宝版");
        tracker.handlePageTitle("首页");
        tracker.reportPageTitle("宝宝版");
        tracker.reportPageTitle("首页");
        tracker.reportNetworkState(true);
        tracker.reportSwipeState(true);
        tracker.handleClickTarget("嘟嘟");
        tracker.handleClickTarget("右上角");
        tracker.handleClickTarget("右");
        tracker.reportSwipeDirection("left");
        tracker.reportPlayEvent("label");
        tracker.dispatchPageEvent("宝宝版", "x", "y");
        tracker.dispatchPageEvent("首页", "x", "y");
        assertRecords();
    }

    @Test
    public void modeASendsNothingWhereItHasNoCase() {
        // MODE_A still records swipe state (see swipeStateReportsInModeA), yet none of these calls
        // records anything in it.
        tracker.setMode(WebViewTracker.MODE_A);
        tracker.reportStageTwo();
        tracker.handleTitleEvent("宝宝版", "loc", "src");
        tracker.handlePageTitle("宝宝版");
        tracker.reportPageTitle("宝宝版");
        tracker.reportNetworkState(true);
        tracker.handleClickTarget("嘟嘟");
        tracker.handleClickTarget("右上角");
        tracker.handleClickTarget("右");
        tracker.reportSwipeDirection("left");
        tracker.dispatchPageEvent("宝宝版", "x", "y");
        assertRecords();
    }

    @Test
    public void unmatchedTitlesTargetsAndDirectionsSendNothing() {
        // Matching is exact: 左边 is not 左 and Left is not left, so a near match or another letter
        // case sends nothing at all.
        tracker.setMode(WebViewTracker.MODE_B);
        tracker.handleTitleEvent("其他", "loc", "src");
        tracker.handlePageTitle("其他");
        tracker.reportPageTitle("其他");
        tracker.dispatchPageEvent("其他", "x", "y");
        tracker.handleClickTarget("左边");
        tracker.reportSwipeDirection("Left");
        assertRecords();
    }

    @Test
    public void nullTitleTargetOrDirectionThrows() {
        // The test expects a null title, click target or direction to throw NullPointerException
        // rather than be ignored; the other title methods are not checked with null.
        tracker.setMode(WebViewTracker.MODE_B);
        assertThrows(NullPointerException.class, () -> tracker.handleTitleEvent(null, "loc", "src"));
        assertThrows(NullPointerException.class, () -> tracker.handleClickTarget(null));
        assertThrows(NullPointerException.class, () -> tracker.reportSwipeDirection(null));
    }
}
