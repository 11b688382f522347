/*
 * Turns app events into calls on the shared AiolosTracker, picking a fixed identifier or plan
 * label for each event from the current mode. A single instance, obtained through getInstance,
 * holds that mode, and every report method reads it at the moment of the call, so setMode must run
 * before the reports it should affect. Dispatch methods look at a page title or click target
 * string and forward to one or two report methods. Each report method then switches on the mode.
 * Several events have no MODE_A case and send nothing in that mode.
 */
package com.jalnoren.plugin.webview;

import android.text.TextUtils;

import com.jalnoren.aiolos.AiolosTracker;
import com.jalnoren.utils.DebugLog;

public class WebViewTracker {

    /**
     * setMode does not check the range, so any value other than these three makes every report
     * method send nothing, because no switch has a default branch.
     */
    public static final int MODE_A = 0;

    public static final int MODE_B = 1;

    public static final int MODE_C = 2;

    /**
     * Created lazily by getInstance and never reset in this class, so the mode stored on it
     * carries over between callers.
     */
    private static WebViewTracker INSTANCE;
    // predefined label
    private static final String PLAN_A_LABEL = "ZMT004(180308方案A巴士车盒子)";
    private static final String PLAN_B_LABEL = "ZMT004(180308方案B巴士车盒子)";
    private static final String PLAN_C_LABEL = "ZMT004(180308方案C巴士车盒子)";
    private static final String PLAN_B_NEW_LABEL = "ZMT004(180308方案B新巴士车盒子)";
    private static final String PLAN_C_NEW_LABEL = "ZMT004(180308方案C新巴士车盒子)";


    /**
     * Identifiers come in sets per event, with the suffixes ZERO, ONE and TWO matching MODE_A,
     * MODE_B and MODE_C. An event without a ZERO identifier, such as the second stage, is silent
     * in MODE_A.
     */
    private static final String ACTION_FIRST_STAGE_ZERO_ID = "A4F19CE5-C925-759D-CD5D-6D48329BA9B2";
    private static final String ACTION_FIRST_STAGE_ONE_ID = "AC462332-EBE2-54E8-A906-4F074A856B01";
    private static final String ACTION_FIRST_STAGE_TWO_ID = "2B50A678-1CD3-1835-71BB-566467052060";

    private static final String ACTION_SECOND_STAGE_ONE_ID = "2D70905E-41B6-8359-C09E-3CB4E916C76F";
    private static final String ACTION_SECOND_STAGE_TWO_ID = "79CBD78F-E1E1-068C-AE97-1D002E064190";

    private static final String ACTION_JALNOREN_ONE_ID = "998DF8EC-E50F-A0F7-695B-00E84494498A";
    private static final String ACTION_JALNOREN_TWO_ID = "1A79BCD3-E8AA-CCE6-6EEB-ECD3F0C6BE4A";

    private static final String ACTION_HOME_ZERO_ID = "F6DA7EF1-F7F9-A1D0-2D79-649EFD2E1FFF";
    private static final String ACTION_HOME_ONE_ID = "D602560D-D2AB-ED36-8EE9-3F3F3B6C9312";
    private static final String ACTION_HOME_TWO_ID = "54877B9B-76F0-B45F-CF55-B49EBAB97117";

    private static final String ACTION_DIRECTION_ONE_ID = "41800597-020F-633D-7328-93D078619D72";
    private static final String ACTION_DIRECTION_TWO_ID = "2E9D58E5-30B9-2664-19F0-6E8548EF578B";

    private static final String ACTION_SWIPE_DIRECTION_ONE_ID = "70DC964F-2FF5-BC39-7CB5-0F0233841086";
    private static final String ACTION_SWIPE_DIRECTION_TWO_ID = "336FBE79-E25F-AC3D-D631-93D1C8C1CFD3";

    private static final String ACTION_SWIPE_ZERO_ID = "EB0DC970-D6BC-2A2C-02C6-17B407F071D1";
    private static final String ACTION_PAGE_LOAD_ZERO_ID = "8F537A11-4FF1-9A01-7627-0718C768A60B";
    private static final String ACTION_PAGE_LOAD_ONE_ID = "2C7C7782-6CAD-4CFA-526F-167672809D70";
    private static final String ACTION_APP_LAUNCH_ONE_ID = "E913DE2B-7846-CAB7-7701-B8EAD91236DF";
    private static final String ACTION_FULLSCREEN_ONE_ID = "343AFAE6-BA3D-60A7-38BF-F0147D7C173E";
    private static final String ACTION_FULLSCREEN_TWO_ID = "52D027B4-DBE7-07D0-452A-D26DC53A99B8";
    private static final String ACTION_PAGE_SHOW_ZERO_ID = "507885C9-908A-E02A-6DFB-3B800850B781";
    private static final String ACTION_PAGE_SHOW_ONE_ID = "211D14C0-A692-0BB5-EEBB-4759F0D746D5";
    private static final String ACTION_PAGE_SHOW_TWO_ID = "732850AC-1392-1FC9-0356-00956EA6158E";
    private static final String ACTION_PAGE_CLOSE_ONE_ID = "256FC7FD-D10C-3A5C-18AB-5775E6ED7AD5";
    private static final String ACTION_PAGE_CLOSE_TWO_ID = "E79CED78-7A65-AF44-C249-1921FD11B90B";
    private static final String ACTION_SWIPE_ONE_ID = "100F8DBB-1EAC-F26E-9C54-B5540743E0B3";
    private static final String ACTION_APP_LAUNCH_TWO_ID = "380EACD5-D0B1-CA2C-0619-01F869EFD9C5";
    private static final String ACTION_PLAY_ZERO_ID = "EAE3836E-5AB8-902A-18AB-91283EBDEDB4";

    private static final String ACTION_PLAY_ONE_ID = "6DAFC5FF-CD7E-99E8-EE11-6AB73750CF50";
    private static final String ACTION_PLAY_TWO_ID = "F40D035B-67A5-197B-08DD-E660A1A95265";

    private static final String ACTION_SWIPE_TWO_ID = "0E8E078D-4433-8B48-2713-8B0100ED983D";

    private static final String ACTION_NET_ONE_ID = "9B196955-5202-76AB-6F25-4738060014F2";
    private static final String ACTION_NET_TWO_ID = "A5CAEC6D-68D3-1194-E8C4-21378D7E8391";


    private static final String ACTION_PAGE_LOAD_TWO_ID = "082C3A90-FFFF-C37C-9023-9029D261D766";
    private static final String ACTION_VIDEO_ONE_ID = "4CEB61CF-E62B-5F35-6AAD-9A7F13F3C641";
    private static final String ACTION_VIDEO_TWO_ID = "723B5B3F-8C08-EFA3-78EB-2C40CF881B3E";

    /**
     * Starts at MODE_A, so any report made before setMode is called uses the ZERO identifiers.
     */
    private int mode = MODE_A;

    private WebViewTracker() {

    }

    /**
     * The outer null test skips locking once the instance exists. The inner test, under the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static WebViewTracker getInstance() {
        if (INSTANCE == null) {
            synchronized (WebViewTracker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WebViewTracker();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Logs the raw value and then stores it without validation. Only reports made after this call
     * see the new mode.
     */
    public void setMode(int mode) {
        DebugLog.log("jalnoren-aiolos " + mode);
        this.mode = mode;
    }

    /**
     * Sends a page view in all three modes, unlike reportStageTwo, which has no MODE_A case.
     */
    public void reportStageOne() {
        switch (mode) {
            case MODE_A:
                AiolosTracker.getInstance().trackPage(ACTION_FIRST_STAGE_ZERO_ID);
                break;
            case MODE_B:
                AiolosTracker.getInstance().trackPage(ACTION_FIRST_STAGE_ONE_ID);
                break;
            case MODE_C:
                AiolosTracker.getInstance().trackPage(ACTION_FIRST_STAGE_TWO_ID);
                break;
        }
    }

    public void reportStageTwo() {
        switch (mode) {
            case MODE_B:
                AiolosTracker.getInstance().trackPage(ACTION_SECOND_STAGE_ONE_ID);
                break;
            case MODE_C:
                AiolosTracker.getInstance().trackPage(ACTION_SECOND_STAGE_TWO_ID);
                break;
        }
    }

    /**
     * 根据标题关键字分发事件
     */
    public void handleTitleEvent(String title, String location, String sourceType) {
        // The keywords are tested in order by substring search. A title containing both keywords
        // sends only the Jalnoren event, and a title with neither sends nothing. A null title
        // throws NullPointerException.
        if (title.indexOf("宝宝版") != -1) {
            reportJalnorenEvent(location, sourceType);
        } else if (title.indexOf("首页") != -1) {
            reportHomeEvent(location, sourceType);
        }
    }

    public void reportHomeEvent(String location, String sourceType) {
        switch (mode) {
            case MODE_A:
                // trackEvent receives sourceType before location, the reverse of this method's
                // parameter order.
                AiolosTracker.getInstance().trackEvent(ACTION_HOME_ZERO_ID, sourceType, location);
                break;
            case MODE_B:
                AiolosTracker.getInstance().trackEvent(ACTION_HOME_ONE_ID, sourceType, location);
                break;
            case MODE_C:
                AiolosTracker.getInstance().trackEvent(ACTION_HOME_TWO_ID, sourceType, location);
                break;
        }
    }

    /**
     * Silent in MODE_A. In the other modes it uses the same argument order as reportHomeEvent.
     */
    public void reportJalnorenEvent(String location, String sourceType) {
        switch (mode) {
            case MODE_B:
                AiolosTracker.getInstance().trackEvent(ACTION_JALNOREN_ONE_ID, sourceType, location);
                break;
            case MODE_C:
                AiolosTracker.getInstance().trackEvent(ACTION_JALNOREN_TWO_ID, sourceType, location);
                break;
        }
    }

    /**
     * 根据标题关键字分发事件
     */
    public void handlePageTitle(String title) {
        // Uses the same keyword test as handleTitleEvent, but the first keyword leads to a
        // page-close report and the second to a page-load report. In MODE_A the first keyword
        // sends nothing, because reportPageClose has no MODE_A case.
        if (title.indexOf("宝宝版") != -1) {
            reportPageClose();
        } else if (title.indexOf("首页") != -1) {
            reportPageLoad();
        }
    }

    public void reportPageLoad() {
        switch (mode) {
            case MODE_A:
                AiolosTracker.getInstance().trackPage(ACTION_PAGE_LOAD_ZERO_ID);
                break;
            case MODE_B:
                AiolosTracker.getInstance().trackPage(ACTION_PAGE_LOAD_ONE_ID);
                break;
            case MODE_C:
                AiolosTracker.getInstance().trackPage(ACTION_PAGE_LOAD_TWO_ID);
                break;
        }
    }

    public void reportPageClose() {
        switch (mode) {
            case MODE_B:
                AiolosTracker.getInstance().trackPage(ACTION_PAGE_CLOSE_ONE_ID);
                break;
            case MODE_C:
                AiolosTracker.getInstance().trackPage(ACTION_PAGE_CLOSE_TWO_ID);
                break;
        }
    }

    /**
     * 根据标题关键字分发事件
     */
    public void reportPageTitle(String title) {
        // The first keyword leads to reportAppLaunch, which is silent in MODE_A. The second leads
        // to reportPageShow, which reports in every mode.
        if (title.indexOf("宝宝版") != -1) {
            reportAppLaunch();
        } else if (title.indexOf("首页") != -1) {
            reportPageShow();
        }
    }

    public void reportPageShow() {
        switch (mode) {
            case MODE_A:
                AiolosTracker.getInstance().trackPage(ACTION_PAGE_SHOW_ZERO_ID);
                break;
            case MODE_B:
                AiolosTracker.getInstance().trackPage(ACTION_PAGE_SHOW_ONE_ID);
                break;
            case MODE_C:
                AiolosTracker.getInstance().trackPage(ACTION_PAGE_SHOW_TWO_ID);
                break;
        }
    }

    public void reportAppLaunch() {
        switch (mode) {
            case MODE_B:
                AiolosTracker.getInstance().trackPage(ACTION_APP_LAUNCH_ONE_ID);
                break;
            case MODE_C:
                AiolosTracker.getInstance().trackPage(ACTION_APP_LAUNCH_TWO_ID);
                break;
        }
    }

    /**
     * isOn chooses between trackOn and trackOff for one shared identifier per mode. Nothing is
     * sent in MODE_A.
     */
    public void reportNetworkState(boolean isOn) {
        switch (mode) {
            case MODE_B:
                if (isOn) {
                    AiolosTracker.getInstance().trackOn(ACTION_NET_ONE_ID);
                } else {
                    AiolosTracker.getInstance().trackOff(ACTION_NET_ONE_ID);
                }
                break;
            case MODE_C:
                if (isOn) {
                    AiolosTracker.getInstance().trackOn(ACTION_NET_TWO_ID);
                } else {
                    AiolosTracker.getInstance().trackOff(ACTION_NET_TWO_ID);
                }
                break;
        }
    }

    /**
     * Unlike reportNetworkState, this also reports in MODE_A, using the ZERO swipe identifier.
     */
    public void reportSwipeState(boolean isOn) {
        switch (mode) {
            case MODE_A:
                if (isOn) {
                    AiolosTracker.getInstance().trackOn(ACTION_SWIPE_ZERO_ID);
                } else {
                    AiolosTracker.getInstance().trackOff(ACTION_SWIPE_ZERO_ID);
                }
                break;
            case MODE_B:
                if (isOn) {
                    AiolosTracker.getInstance().trackOn(ACTION_SWIPE_ONE_ID);
                } else {
                    AiolosTracker.getInstance().trackOff(ACTION_SWIPE_ONE_ID);
                }
                break;
            case MODE_C:
                if (isOn) {
                    AiolosTracker.getInstance().trackOn(ACTION_SWIPE_TWO_ID);
                } else {
                    AiolosTracker.getInstance().trackOff(ACTION_SWIPE_TWO_ID);
                }
                break;
        }
    }

    public void handleClickTarget(String target) {
        // Targets are matched exactly and case-sensitively with equals. A null target throws
        // NullPointerException, and unlisted targets are ignored.
        if (target.equals("嘟嘟")) {
            reportFullscreenState();
        } else if (target.equals("右上角")) {
            // This target triggers two reports in order: network on, then video. In MODE_A both
            // are silent, so the click leaves no record.
            reportNetworkState(true);
            reportVideoState();
        } else if (target.equals("左") || target.equals("右")) {
            // Only the two exact direction strings reach reportDirectionEvent from here, although
            // that method accepts any string.
            reportDirectionEvent(target);
        }
    }

    public void reportDirectionEvent(String direction) {
        switch (mode) {
            case MODE_B:
                // The middle argument is always empty. The direction goes third, the slot that
                // location fills in reportHomeEvent.
                AiolosTracker.getInstance().trackEvent(ACTION_DIRECTION_ONE_ID, "", direction);
                break;
            case MODE_C:
                AiolosTracker.getInstance().trackEvent(ACTION_DIRECTION_TWO_ID, "", direction);
                break;
        }
    }

    /**
     * 将 left/right 转为 左/右 后上报，其他方向忽略
     */
    public void reportSwipeDirection(String direction) {
        String sourceTarget = "";
        // The comparison is exact, so "Left" or "RIGHT" maps to nothing. A null direction throws
        // NullPointerException before the empty check is reached.
        if (direction.equals("left")) {
            sourceTarget = "左";
        } else if (direction.equals("right")) {
            sourceTarget = "右";
        }
        // This check has to come before the switch; without it, an unknown direction would be sent
        // with an empty third argument in modes B and C. For example, "up" leaves sourceTarget
        // empty, and the method returns here.
        if (TextUtils.isEmpty(sourceTarget)) {
            return;
        }
        switch (mode) {
            case MODE_B:
                AiolosTracker.getInstance().trackEvent(ACTION_SWIPE_DIRECTION_ONE_ID, "", sourceTarget);
                break;
            case MODE_C:
                AiolosTracker.getInstance().trackEvent(ACTION_SWIPE_DIRECTION_TWO_ID, "", sourceTarget);
                break;
        }
    }

    /**
     * Sends a page view only in modes B and C. handleClickTarget calls it right after reporting
     * the network as on.
     */
    public void reportVideoState() {
        switch (mode) {
            case MODE_B:
                AiolosTracker.getInstance().trackPage(ACTION_VIDEO_ONE_ID);
                break;
            case MODE_C:
                AiolosTracker.getInstance().trackPage(ACTION_VIDEO_TWO_ID);
                break;
        }
    }

    /**
     * Reached from handleClickTarget for one exact target only. It is silent in MODE_A.
     */
    public void reportFullscreenState() {
        switch (mode) {
            case MODE_B:
                AiolosTracker.getInstance().trackPage(ACTION_FULLSCREEN_ONE_ID);
                break;
            case MODE_C:
                AiolosTracker.getInstance().trackPage(ACTION_FULLSCREEN_TWO_ID);
                break;
        }
    }

    /**
     * label is forwarded unchanged to trackPlan, with no null or empty check here. Reported in all
     * three modes.
     */
    public void reportPlayEvent(String label) {
        switch (mode) {
            case MODE_A:
                AiolosTracker.getInstance().trackPlan(ACTION_PLAY_ZERO_ID, label);
                break;
            case MODE_B:
                AiolosTracker.getInstance().trackPlan(ACTION_PLAY_ONE_ID, label);
                break;
            case MODE_C:
                AiolosTracker.getInstance().trackPlan(ACTION_PLAY_TWO_ID, label);
                break;
        }
    }

    /**
     * 根据标题关键字分发方案事件
     */
    public void dispatchPageEvent(String title, String origin, String value) {
        // The first keyword routes to reportPlanBEvent and the second to reportPlanAEvent. origin
        // and value are passed through in the same order here, and reportPlanBEvent swaps them
        // itself.
        if (title.indexOf("宝宝版") != -1) {
            reportPlanBEvent(origin, value);
        } else if (title.indexOf("首页") != -1) {
            reportPlanAEvent(origin, value);
        }
    }

    /**
     * Sends a plan label rather than an identifier, with origin before value. Each mode has its
     * own label, so the same call in different modes differs only in the label text.
     */
    public void reportPlanAEvent(String origin, String value) {
        switch (mode) {
            case MODE_A:
                AiolosTracker.getInstance().trackPlanEvent(PLAN_A_LABEL, origin, value);
                break;
            case MODE_B:
                AiolosTracker.getInstance().trackPlanEvent(PLAN_B_LABEL, origin, value);
                break;
            case MODE_C:
                AiolosTracker.getInstance().trackPlanEvent(PLAN_C_LABEL, origin, value);
                break;
        }
    }

    /**
     * 注意参数顺序与 reportPlanAEvent 相反
     */
    public void reportPlanBEvent(String origin, String value) {
        switch (mode) {
            case MODE_B:
                // Silent in MODE_A. For example, reportPlanBEvent("x", "y") in MODE_B calls
                // trackPlanEvent(PLAN_B_NEW_LABEL, "y", "x").
                AiolosTracker.getInstance().trackPlanEvent(PLAN_B_NEW_LABEL, value, origin);
                break;
            case MODE_C:
                AiolosTracker.getInstance().trackPlanEvent(PLAN_C_NEW_LABEL, value, origin);
                break;
        }
    }

}
