/*
 * Chooses an ad source for a placement from the app strategy's ANR settings, and keeps
 * per-placement result codes and chosen source names for callers. Each static helper reads the
 * AppStrategy fresh through getCurrentConfig, so nothing from the strategy is cached, and a
 * missing Context yields defaults. Selection compares the global ANR count with the config limit,
 * then picks by mode: a zero range, the lowest range, or the range that holds the third ANR count.
 * stopDynamicMonitoring sets the shared mIsActive flag, and while it is set resolveResultCode
 * returns code 3 without selecting anything.
 */
package com.anythink.core.common.anr;

import android.content.Context;

import com.anythink.core.common.config.GlobalSettings;
import com.anythink.core.strategy.AppStrategy;
import com.anythink.core.strategy.AppStrategyManager;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.core.strategy.PlacementStrategyManager;
import com.varbto.utils.api.MediationUtilsManager;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AnrDynamicManager {

    private static final String TAG = "AnrDynamicManager";
    /**
     * Written once inside the synchronized block, and volatile so that no thread sees a partly
     * built instance through the unlocked first check in getInstance.
     */
    private static volatile AnrDynamicManager sType;

    /**
     * SOURCE_MODE_SINGLE and SOURCE_MODE_RANGE are also the result codes selectSource stores for
     * its two beyond-limit branches, and SOURCE_MODE_RANGE is the mode value that picks the lowest
     * range.
     */
    public static final int SOURCE_MODE_NONE = 0;
    public static final int SOURCE_MODE_SINGLE = 1;
    public static final int SOURCE_MODE_RANGE = 2;
    public static final int SOURCE_MODE_DEFAULT = 2;
    public static final int ANR_TIMEOUT_DEFAULT = 7;
    public static final int SOURCE_ORDER_DEFAULT = 2;

    /**
     * Equal in value to the literal codes used below: selectSource stores 0x4 or 0x5 for a normal
     * pick, and resolveResultCode stores 3 while the manager is active.
     */
    public static final int SOURCE_MODE_FALLBACK = 0x4;
    public static final int SOURCE_MODE_LIMIT = 0x5;
    public static final int SOURCE_MODE_MIXED = 0x3;

    private static final int DYNAMIC_MODE_SINGLE = 0x1;
    private static final int DYNAMIC_MODE_RANGE = 0x2;
    private static final int DYNAMIC_MODE_STEP = 0x1;

    /**
     * Matched against strategy values: isDynamicEnabled needs the switch to equal
     * CONFIG_MODE_SINGLE, beyond the limit mode CONFIG_MODE_DEFAULT selects the zero range, and
     * only mode CONFIG_MODE_ALL makes stopDynamicMonitoring set mIsActive.
     */
    private static final int CONFIG_MODE_NONE = 0x0;
    private static final int CONFIG_MODE_SINGLE = 0x1;
    private static final int CONFIG_MODE_ALL = 0x4;
    private static final int CONFIG_MODE_RANGE = 0x2;
    private static final int CONFIG_MODE_DEFAULT = 0x3;
    private static final int CONFIG_MODE_SECOND = 0x2;


    /**
     * Last outcome per placement id: 0 when nothing was picked, otherwise the code set by
     * selectSource or resolveResultCode.
     */
    private ConcurrentHashMap<String, Integer> mResultCodes = new ConcurrentHashMap<>();
    /**
     * Ad source name picked by the last resolveResultCode for each id. It is reset to an empty
     * string at the start of every such call.
     */
    private ConcurrentHashMap<String, String> mSourceNames = new ConcurrentHashMap<>();

    private String mCurrentSourceName;

    /**
     * Written by stopDynamicMonitoring without holding the lock and read inside synchronized
     * resolveResultCode, so volatile makes the new value visible there.
     */
    private volatile boolean mIsActive = false;

    private AnrDynamicManager() {
        // Empty
    }

    
    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two racing threads from each creating an instance.
     */
    public static AnrDynamicManager getInstance() {
        if (sType == null) {
            synchronized (AnrDynamicManager.class) {
                if (sType == null) {
                    sType = new AnrDynamicManager();
                }
            }
        }
        return sType;
    }
    
    public static int getAnrThreshold() {
        return GlobalSettings.getInstance().getAnrCount();
    }
    
    public static int getAnrSecondThreshold() {
        return GlobalSettings.getInstance().getAnrSecondCount();
    }
    
    public static int getAnrThirdThreshold() {
        return GlobalSettings.getInstance().getAnrThirdCount();
    }
    
    /**
     * False when no strategy is available, and true only when the switch value is exactly 1. Any
     * other switch value disables every selection path.
     */
    public static boolean isDynamicEnabled() {
        AppStrategy config = getCurrentConfig();
        if (config == null) {
            return false;
        }
        return config.getAnrSwitch() == CONFIG_MODE_SINGLE;
    }

    
    private static int getDynamicMode() {
        AppStrategy config = getCurrentConfig();
        if (config == null) {
            return SOURCE_MODE_RANGE;
        }
        return config.getAnrMode();
    }

    
    private static AnrConfig getDynamicConfig() {
        AppStrategy config = getCurrentConfig();
        if (config == null) {
            return null;
        }
        return config.getAnrConfig();
    }

    
    private static List<SourceRule> getSourceList() {
        AppStrategy config = getCurrentConfig();
        if (config == null) {
            return null;
        }
        return config.getSourceRules();
    }
    
    /**
     * Reruns the full selectAdSource decision on each call and yields 0 when no rule is picked.
     */
    private static int getSourceMin() {
        SourceRule source = selectAdSource();
        if (source != null) {
            return source.getMin();
        }
        return 0;
    }
    
    /**
     * Makes the same selection as getSourceMin and yields 1 when no rule is picked.
     */
    private static int getSourceCount() {
        SourceRule source = selectAdSource();
        if (source != null) {
            return source.getCount();
        }
        return DYNAMIC_MODE_SINGLE;
    }
    
    private static int getConfigFirst() {
        AnrConfig config = getDynamicConfig();
        if (config == null) {
            return ANR_TIMEOUT_DEFAULT;
        }
        return config.getTimeout();
    }
    
    /**
     * Returns the same limit that selection compares the ANR count against. The fallback of 2
     * applies only when there is no AnrConfig, and then beyondLimit is always false.
     */
    private static int getConfigSecond() {
        AnrConfig config = getDynamicConfig();
        if (config == null) {
            return SOURCE_ORDER_DEFAULT;
        }
        return config.getLimit();
    }

    
    private static PlacementStrategy getPlacementConfig(String placementId) {
        GlobalSettings settings = GlobalSettings.getInstance();
        if (settings.getContext() == null) {
            return null;
        }
        return PlacementStrategyManager.getInstance(settings.getContext()).getPlacementStrategy(placementId);
    }

    
    /**
     * Every strategy-derived value passes through here. A missing Context or strategy gives null,
     * which each caller turns into a disabled or default result.
     */
    private static AppStrategy getCurrentConfig() {
        GlobalSettings settings = GlobalSettings.getInstance();
        if (settings.getContext() == null) {
            return null;
        }
        return AppStrategyManager.getInstance(settings.getContext())
                .getAppStrategy(settings.getAppId());
    }
    
    /**
     * Rule-level twin of selectSource: it works on the strategy's SourceRule list and stores no
     * result code.
     */
    public static SourceRule selectAdSource() {
        if (!isDynamicEnabled()) {
            return null;
        }

        List<SourceRule> sources = getSourceList();
        if (sources == null || sources.isEmpty()) {
            return null;
        }
        
        GlobalSettings settings = GlobalSettings.getInstance();
        int anrTimes = settings.getAnrCount();
        AnrConfig config = getDynamicConfig();
        // The count is beyond the limit only when an AnrConfig exists and the count is strictly
        // greater: with limit 2, a count of 3 qualifies but 2 does not.
        boolean beyondLimit = config != null && anrTimes > config.getLimit();
        int mode = getDynamicMode();
        // Despite the local name, the third ANR count is the value matched against the rule
        // ranges.
        int secondThreshold = settings.getAnrThirdCount();
        boolean useMinAnrThreshold = settings.isUseMinAnrThreshold();
        
        // The beyond-limit branches return their pick directly, even when it is null, without
        // falling back to range matching.
        if (beyondLimit && mode == CONFIG_MODE_DEFAULT) {
            return selectZeroRangeSource(sources);
        }
        
        if (beyondLimit && mode == SOURCE_MODE_RANGE) {
            return selectLowestRangeSource(sources);
        }
        
        SourceRule selectedSource = null;
        // Within the limit, the settings flag chooses between the lowest range and the range that
        // holds the count.
        if (useMinAnrThreshold) {
            selectedSource = selectLowestRangeSource(sources);
        } else {
            selectedSource = selectByValue(sources, secondThreshold);
        }
        
        return selectedSource != null ? selectedSource : null;
    }

    
    /**
     * Returns the first rule, in list order, whose inclusive range holds value, and skips rules
     * with a null range or fewer than two ends. Example: value 5 against [0,0], [1,3], [4,9]
     * returns the [4,9] rule.
     */
    private static SourceRule selectByValue(List<SourceRule> sources, int value) {
        for (SourceRule source : sources) {
            int[] range = source.getRange();
            if (range == null || range.length < 2) {
                continue;
            }
            if (value >= range[0] && value <= range[1]) {
                return source;
            }
        }
        return null;
    }
    
    /**
     * Only a range of exactly [0,0] matches, and the first such rule wins.
     */
    private static SourceRule selectZeroRangeSource(List<SourceRule> sources) {
        for (SourceRule source : sources) {
            int[] range = source.getRange();
            if (range == null || range.length < 2) {
                continue;
            }
            if (range[0] == 0 && range[0] == range[1]) {
                return source;
            }
        }
        return null;
    }
    
    /**
     * Ignores ranges whose two ends are both zero or below, then keeps the smallest start. Ties
     * keep the earlier rule because the comparison is strict. Example: for [0,0], [5,9], [2,4] it
     * skips [0,0], takes 5, then 2, and returns the [2,4] rule.
     */
    private static SourceRule selectLowestRangeSource(List<SourceRule> sources) {
        SourceRule lowestSource = null;
        int minValue = Integer.MAX_VALUE;
        
        for (SourceRule source : sources) {
            int[] range = source.getRange();
            if (range == null || range.length < 2) {
                continue;
            }
            if (range[0] > 0 || range[1] > 0) {
                if (range[0] < minValue) {
                    minValue = range[0];
                    lowestSource = source;
                }
            }
        }
        return lowestSource;
    }

    
    /**
     * Synchronized so that one call's code write and selection do not interleave with another
     * call's. It has the same structure as selectAdSource, but works over the placement's
     * candidates and records a code.
     */
    public final synchronized SourceCandidate selectSource(PlacementStrategy placement) {
        // A null placement returns before any code is written, so the stored code for that id
        // stays as it was.
        if (placement == null) {
            return null;
        }
        
        String placementId = placement.getPlacementId();
        // Resets this placement's code before any early return, so a disabled manager or an empty
        // list leaves 0 rather than an earlier result.
        mResultCodes.put(placementId, 0);
        
        if (!isDynamicEnabled()) {
            return null;
        }
        
        List<SourceCandidate> sources = placement.getSourceCandidates();
        if (sources == null || sources.isEmpty()) {
            return null;
        }
        
        GlobalSettings settings = GlobalSettings.getInstance();
        int anrTimes = settings.getAnrCount();
        AnrConfig config = getDynamicConfig();
        boolean beyondLimit = config != null && anrTimes > config.getLimit();
        int mode = getDynamicMode();
        int secondThreshold = settings.getAnrThirdCount();
        boolean useMinAnrThreshold = settings.isUseMinAnrThreshold();
        
        // The code is stored before selection, so it stays set even when no [0,0] candidate exists
        // and null is returned.
        if (beyondLimit && mode == CONFIG_MODE_DEFAULT) {
            mResultCodes.put(placementId, SOURCE_MODE_RANGE);
            return selectZeroRange(sources);
        }
        
        if (beyondLimit && mode == SOURCE_MODE_RANGE) {
            mResultCodes.put(placementId, SOURCE_MODE_SINGLE);
            return selectLowestRange(sources);
        }
        
        SourceCandidate selectedSource = null;
        if (useMinAnrThreshold) {
            selectedSource = selectLowestRange(sources);
        } else {
            selectedSource = selectByValueOf(sources, secondThreshold);
        }
        
        // With no matching candidate, the code keeps the 0 written at the top.
        if (selectedSource == null) {
            return null;
        }
        
        // 4 marks a pick by lowest range, and 5 marks a pick by the range that holds the third ANR
        // count.
        int resultCode = useMinAnrThreshold ? 0x4 : 0x5;
        mResultCodes.put(placementId, resultCode);
        
        return selectedSource;
    }


    private static SourceCandidate selectByValueOf(List<SourceCandidate> sources, int value) {
        for (SourceCandidate source : sources) {
            int[] range = source.getRange();
            if (range == null || range.length < 2) {
                continue;
            }
            if (value >= range[0] && value <= range[1]) {
                return source;
            }
        }
        return null;
    }

    
    private static SourceCandidate selectZeroRange(List<SourceCandidate> sources) {
        for (SourceCandidate source : sources) {
            int[] range = source.getRange();
            if (range == null || range.length < 2) {
                continue;
            }
            if (range[0] == 0 && range[0] == range[1]) {
                return source;
            }
        }
        return null;
    }
    
    private static SourceCandidate selectLowestRange(List<SourceCandidate> sources) {
        SourceCandidate lowestSource = null;
        int minValue = Integer.MAX_VALUE;
        
        for (SourceCandidate source : sources) {
            int[] range = source.getRange();
            if (range == null || range.length < 2) {
                continue;
            }
            if (range[0] > 0 || range[1] > 0) {
                if (range[0] < minValue) {
                    minValue = range[0];
                    lowestSource = source;
                }
            }
        }
        return lowestSource;
    }

    
    /**
     * Also updates the placement's result code, as a side effect of selectSource.
     */
    public final AdSource getSourceOf(PlacementStrategy placement) {
        SourceCandidate source = selectSource(placement);
        return source != null ? source.getAdSource() : null;
    }

    
    public final String getSourceNameOf(String placementId) {
        String name = mSourceNames.get(placementId);
        return name != null ? name : "";
    }

    
    /**
     * Clears the recorded name first, so getSourceNameOf returns an empty string unless this call
     * picks a source. The nested selectSource call reenters the same monitor. selectSource keys
     * its code by the placement's own id, so the returned code reflects this call only when that
     * id equals placementId.
     */
    public final synchronized int resolveResultCode(String placementId, PlacementStrategy placement) {
        mSourceNames.put(placementId, "");
        // While the manager is active, selection is skipped entirely, and code 3 is stored and
        // returned.
        if (mIsActive) {
            mResultCodes.put(placementId, 3);
            return 3;
        }
        
        SourceCandidate source = selectSource(placement);
        if (source != null && source.getAdSource() != null) {
            mSourceNames.put(placementId, source.getAdSource().getName());
        }
        
        return mResultCodes.getOrDefault(placementId, 0);
    }


    private int getResultCode(String placementId) {
        Integer code = mResultCodes.get(placementId);
        return code != null ? code : 0;
    }


    /**
     * Despite its name, this mainly recomputes mIsActive. The call that stops monitoring is made
     * only when the dynamic switch is off.
     */
    public final void stopDynamicMonitoring() {
        if (!isDynamicEnabled()) {
            mIsActive = false;
            stopAnrMonitoring();
            return;
        }
        
        int anrTimes = GlobalSettings.getInstance().getAnrCount();
        AnrConfig config = getDynamicConfig();

        if (config == null) {
            mIsActive = false;
            return;
        }
        
        // At or below the limit the manager is inactive. For example, with limit 2 a count of 2
        // stays inactive, while a count of 3 goes on to the mode check.
        if (anrTimes <= config.getLimit()) {
            mIsActive = false;
            return;
        }
        
        int mode = getDynamicMode();
        // Only mode 4 activates the manager. After that, resolveResultCode answers 3 for every
        // placement until this method runs again and clears the flag.
        switch (mode) {
            case CONFIG_MODE_SINGLE:
                mIsActive = false;
                break;
            case CONFIG_MODE_ALL:
                mIsActive = true;
                break;
            case CONFIG_MODE_RANGE:
                mIsActive = false;
                break;
            case CONFIG_MODE_DEFAULT:
                mIsActive = false;
                break;
            default:
                mIsActive = false;
                break;
        }
    }
    
    public final boolean isActive() {
        return mIsActive;
    }

    
    private void resetDynamicState() {
        mIsActive = false;
    }
    
    private void clearDynamicState() {
        mIsActive = false;
    }
    
    /**
     * Any Throwable is swallowed, so a failure in the monitoring library never reaches the caller.
     * Without a Context, nothing is called.
     */
    private static void stopAnrMonitoring() {
        try {
            GlobalSettings settings = GlobalSettings.getInstance();
            Context context = settings != null ? settings.getContext() : null;
            if (context != null) {
                MediationUtilsManager.getInstance(context).stopMonitoring();
            }
        } catch (Throwable e) {
            // Ignore
        }
    }
    
    /**
     * Reruns rule selection and keeps the result in mCurrentSourceName, using an empty string when
     * no rule is picked.
     */
    public final String getSourceName() {
        String name = "";
        SourceRule source = selectAdSource();
        if (source != null) {
            name = source.getSourceName();
        }
        mCurrentSourceName = name;
        return name;
    }
    
    /**
     * Returns the raw switch value that isDynamicEnabled compares with 1. Without a strategy it
     * reports 2, which counts as disabled.
     */
    public static int getDynamicType() {
        AppStrategy config = getCurrentConfig();
        if (config == null) {
            return SOURCE_MODE_RANGE;
        }
        return config.getAnrSwitch();
    }
}
