package com.anythink.core.common.u.a.b.display;

import android.text.TextUtils;

import com.anythink.core.common.config.GlobalSettings;
import com.anythink.core.common.context.ContextUtils;
import com.anythink.core.common.entity.AdEvent;
import com.anythink.core.common.entity.BaseRequestBundle;
import com.anythink.core.common.entity.RequestBundle;
import com.anythink.core.common.entity.ShowCheckConfig;
import com.anythink.core.common.event.impression.ImpressionSwitch;
import com.anythink.core.common.event.impression.handler.display.record.ShowRecord;
import com.anythink.core.common.event.impression.handler.display.upload.ShowReportTask;
import com.anythink.core.common.event.impression.store.ShowRecordStore;
import com.anythink.core.strategy.AppStrategyManager;

import java.util.List;
import java.util.Map;

public class ShowCheckHandler extends ShowHandler {

    private final String shown = "";
    private boolean shown2;

    public ShowCheckHandler() {
        shown2 = false;
    }

    private void cacheEvent(AdEvent adImpressionEvent) {
        if (!ImpressionSwitch.getInstance().isDisabled()) {
            try {
                ShowRecord showRecord = new ShowRecord();
                showRecord.content = adImpressionEvent.toJson().toString();
                if (!TextUtils.isEmpty(showRecord.content)) {
                    ShowRecordStore.getInstance(ContextUtils.wrap(context)).insert(showRecord);
                }
            } catch (Throwable e) { //NO OP
            }
        }
    }

    private static boolean shouldReport(AdEvent adImpressionEvent) {
        BaseRequestBundle e = adImpressionEvent.requestBundle;
        if (e == null) {
            return false;
        }
        if (!(e instanceof RequestBundle)) {
            return false;
        }
        int adType = adImpressionEvent.type;
        RequestBundle requestBundle = (RequestBundle) e;
        int networkFirm = requestBundle.getNetworkFirmId();
        if (networkFirm == 67) {
            return true;
        }
        String asid = e.getAdSourceId();
        if (!TextUtils.isEmpty(requestBundle.getCustomData()) || !TextUtils.isEmpty(requestBundle.getCustomRule())) {
            return true;
        }

        ShowCheckConfig imp = AppStrategyManager.getInstance().getShowCheckConfig(adType);
        if (imp == null) {
            return false;
        }

        List<String> isCommListFormat = imp.getAdSourceIds();
        List<String> cNetworkListFormat = imp.getNetworkFirmIds();
        boolean isComm = networkFirm > 0;
        boolean c = !TextUtils.isEmpty(asid);
        if (isComm && c) { // c and nw are all not empty
            if (cNetworkListFormat == null || !cNetworkListFormat.contains(String.valueOf(networkFirm)) && !cNetworkListFormat.contains("0")) {
                return false;
            }
            return isComm && isCommListFormat != null && isCommListFormat.contains(asid);
        } else if (!isComm && !c){ // c and comm are both empty
            return true;
        } else if (isComm) { // only the network firm is set
            return cNetworkListFormat != null && (cNetworkListFormat.contains(String.valueOf(networkFirm)) || cNetworkListFormat.contains("0"));
        } else { // c is not empty
            return isCommListFormat != null && isCommListFormat.contains(asid);
        }
    }

    private static boolean isFrequencyCapped(AdEvent adImpressionEvent) {
        if (GlobalSettings.getInstance().isShowBlocked()) {
            return true;
        }
        BaseRequestBundle e = adImpressionEvent.requestBundle;
        if (e == null) {
            return false;
        }
        int adType = adImpressionEvent.type;
        Map<String, Map<String, Integer>> adsourceFrequencyMap = AppStrategyManager.getInstance().getAdSourceFrequencyMap();
        Integer cap = null;
        if (adsourceFrequencyMap != null) {
            Map<String, Integer> tempMap = adsourceFrequencyMap.get(String.valueOf(adType));
            if (tempMap != null) {
                String asid = e.getAdSourceId();
                if (TextUtils.isEmpty(asid)) {
                    cap = 0;
                } else {
                    cap = tempMap.get(asid);
                    if (cap == null) {
                        cap = null;
                    }
                }
            }
        }
        if (cap != null) {
            if (cap <= 0) {
                return true;
            }
            e.setFrequencyCap(adType, cap);
        }
        return false;
    }

    public final void onShow(AdEvent adImpressionEvent) {
        if (ImpressionSwitch.getInstance().isDisabled()) {
            return;
        }
        if (isFrequencyCapped(adImpressionEvent)) {
            return;
        }
        cacheEvent(adImpressionEvent);
        if (shouldReport(adImpressionEvent)) {
            shown2 = true;
            dispatchEvent();
        }
    }

    @Override
    public final boolean isBlocked(Object event) {
        return isFrequencyCapped((AdEvent) event);
    }

    @Override
    public final void dispatchEvent() {
        if (!ImpressionSwitch.getInstance().isDisabled()) {
            new ShowReportTask().run(shown2);
        }
    }

    @Override
    public final boolean isAdDisabled() {
        return ImpressionSwitch.getInstance().isDisabled();
    }

    @Override
    public final boolean needsReport(Object event) {
        return shouldReport((AdEvent) event);
    }

    @Override
    public final void recordShow(Object event) {
        onShow((AdEvent) event);
    }

    @Override
    public final void cacheShow(Object event) {
        cacheEvent((AdEvent) event);
    }

    @Override
    public final void reset() {
        shown2 = false;
    }
}
