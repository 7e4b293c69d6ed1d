/*
 * Turns the integer source, state and terminal-reason codes of the ad flow log into readable names
 * for log lines; the class keeps no state and cannot be instantiated.
 */
package adflow;

/**
 * 广告流程日志（AD_FLOW）中来源、状态与结束原因的名称。
 * 取值与 ad.flow.InterstitialController 的 SOURCE_*、STATE_*、TERM_* 常量一致。
 */
public final class AdFlowNames {
    private AdFlowNames() {
    }

    public static String sourceName(int source) {
        switch (source) {
            case 4:
                return "SHOW";
            case 6:
                return "CLOSE";
            case 16:
                return "CACHE_CHECK";
            case 17:
                return "APP_LIFECYCLE";
            case 18:
                return "SDK";
            default:
                // An unmapped source keeps its number, so 5 becomes "SOURCE_5" and the log still
                // shows which code arrived.
                return "SOURCE_" + source;
        }
    }

    public static String stateName(int state) {
        switch (state) {
            case 1:
                return "IDLE";
            case 2:
                return "LOADING";
            case 3:
                return "READY";
            case 4:
                return "SHOWING";
            case 5:
                return "CLOSED";
            case 6:
                return "FAILED";
            case 7:
                return "EXPIRED";
            case 8:
                return "PAUSED_BACKGROUND";
            default:
                // An unmapped state reads the same way, so 0 gives "STATE_0".
                return "STATE_" + state;
        }
    }

    public static String terminalReasonName(int reason) {
        switch (reason) {
            case 1:
                return "CLOSE";
            case 2:
                return "VIDEO_ERROR";
            case 3:
                return "SHOW_EXCEPTION";
            // Here any unmapped reason, including 0 or a negative value, collapses to the one name
            // UNKNOWN and the number is lost.
            default:
                return "UNKNOWN";
        }
    }
}
