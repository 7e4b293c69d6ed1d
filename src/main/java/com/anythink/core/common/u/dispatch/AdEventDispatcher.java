package com.anythink.core.common.u.dispatch;

import android.text.TextUtils;

import com.anythink.core.api.ATAdRequest;
import com.anythink.core.bid.notice.BidNoticeHelper;
import com.anythink.core.common.AdEventRecorder;
import com.anythink.core.common.AdRequestCache;
import com.anythink.core.common.ImpressionCounter;
import com.anythink.core.common.LoadController;
import com.anythink.core.common.LoadEventNotifier;
import com.anythink.core.common.PlacementShowManager;
import com.anythink.core.common.ShowCounter;
import com.anythink.core.common.config.GlobalSettings;
import com.anythink.core.common.entity.AdCandidate;
import com.anythink.core.common.entity.AdEvent;
import com.anythink.core.common.entity.AdSourceResult;
import com.anythink.core.common.entity.BaseRequestBundle;
import com.anythink.core.common.entity.RequestBundle;
import com.anythink.core.common.entity.UnitHandler;
import com.anythink.core.common.event.AdEventListenerManager;
import com.anythink.core.common.event.LoadEventHelper;
import com.anythink.core.common.util.PriceUtils;
import com.anythink.core.common.util.UnitGroupUtils;
import com.anythink.core.show.ShowPriceRecorder;
import com.anythink.core.show.ShowResultHandler;
import com.anythink.core.strategy.AppStrategyManager;
import com.anythink.core.strategy.PlacementStrategy;
import com.anythink.core.strategy.PlacementStrategyManager;
import com.anythink.core.strategy.SceneInfo;

import java.util.List;

public final class AdEventDispatcher {

    public static void dispatchEvent(int type, BaseRequestBundle requestBundle) {
        if (requestBundle instanceof RequestBundle) {
            switch (type) {
                case 4:
                    RequestBundle bundle = (RequestBundle) requestBundle;
                    bundle.onImpression();
                    ImpressionCounter.getInstance().increase(requestBundle.getPlacementId(), requestBundle.getShowRequestId(), bundle.getAdFormat());
                    break;
                case 6:
                    ((RequestBundle) requestBundle).onShowEnd();
                    break;
                case 10:
                    Object tag = requestBundle.getTag();
                    LoadEventNotifier.send(tag, "type_start_load", ((RequestBundle) requestBundle));
                    LoadEventHelper.onLoadStart(((RequestBundle) requestBundle));
                    LoadEventHelper.onLoadStart(((RequestBundle) requestBundle), 1);
                    break;
                case 21:
                    GlobalSettings.getInstance().onPlacementCapOver();
                    break;
                default:
                    break;
            }

            AdEventListenerManager.getInstance().onEvent(type, (RequestBundle) requestBundle);
        }
    }

    private static AdEvent dispatchShow(int type, BaseRequestBundle requestBundle, AdCandidate adCandidate, long time) {
        dispatchIfEligible(type, adCandidate, false);

        notifyOtherUnitsForShow(type, requestBundle, adCandidate);
        notifyShown(type, requestBundle, adCandidate);
        if (type == 6 && requestBundle instanceof RequestBundle) {
            PlacementShowManager.getInstance().onShowEnd(requestBundle.getPlacementId(), requestBundle.getShowRequestId(), ((RequestBundle) requestBundle).getAdFormat());
        }

        SceneInfo currentScene = AppStrategyManager.getInstance(GlobalSettings.getInstance().getContext()).getCurrentScene();
        AdEvent event = new AdEvent();
        event.type = type;
        event.requestBundle = requestBundle;
        event.time = time > 0 ? time : System.currentTimeMillis();
        AdEventRecorder.getInstance(GlobalSettings.getInstance().getContext()).record(type, event, currentScene);
        notifyPlacementStart(type, requestBundle);
        return event;
    }

    private static void notifyShown(int type, BaseRequestBundle requestBundle, AdCandidate adCandidate) {
        if (type == 4) {
            if (requestBundle instanceof RequestBundle) {
                if (adCandidate != null) {
                    ShowPriceRecorder.getInstance().record((RequestBundle) requestBundle, adCandidate);
                    if (adCandidate.hasShowPrice() && adCandidate.getShowPrice() > 0) {
                        RequestBundle bundle = (RequestBundle) requestBundle;
                        bundle.setShowPrice(adCandidate.getShowPrice());
                    }
                }
                if (((RequestBundle) requestBundle).getRequestSource() == 2) {
                    ATAdRequest adRequest = ((RequestBundle) requestBundle).getAdRequest();
                    AdRequestCache.getInstance().put(requestBundle.getPlacementId(), adRequest);
                }
                PlacementShowManager.getInstance().onShow(requestBundle.getPlacementId(), requestBundle.getShowRequestId(), ((RequestBundle) requestBundle).getAdFormat());
            }
            ShowResultHandler.getInstance().handle(requestBundle, adCandidate);
        }
    }

    private static void notifyPlacementStart(int type, BaseRequestBundle requestBundle) {
        if (4 == type && requestBundle instanceof RequestBundle) {
            ShowCounter.getInstance();
            ShowCounter.onShow((RequestBundle) requestBundle);
        }
    }

    private static void notifyLoaded(BaseRequestBundle requestBundle) {
        if (requestBundle instanceof RequestBundle) {
            LoadEventHelper.onLoadStart((RequestBundle) requestBundle);
        }
    }

    private static void notifyOtherUnitsForShow(int type, BaseRequestBundle showBundle, AdCandidate adCandidate) {
        if (type == 4) {
            AdSourceResult adSourceResult = adCandidate != null ? adCandidate.getAdSourceResult() : null;
            if (adSourceResult != null) {
                BidNoticeHelper.notifyShowResult(adSourceResult, true, adSourceResult.getSortPrice(), true, false, adCandidate);
            }
            if (showBundle instanceof RequestBundle) {
                String placementId = showBundle.getPlacementId();
                PlacementStrategy placementSetting = PlacementStrategyManager.getInstance(GlobalSettings.getInstance().getContext()).getPlacementStrategy(placementId);
                if (placementSetting != null) {
                    List<String> showNotifyNetworkList = placementSetting.getShowNotifyNetworkList();
                    if (showNotifyNetworkList == null || showNotifyNetworkList.size() == 0) {
                        return;
                    }

                    LoadController loadController = ((RequestBundle) showBundle).getLoadController();
                    if (loadController != null) {
                        List<UnitHandler> unitHandlerList = loadController.getUnitGroupManager().getUnitHandlers(placementId);
                        if (unitHandlerList != null) {
                            for (UnitHandler unitHandler: unitHandlerList) {
                                if (unitHandler != null && unitHandler.getStatus() == 0) {
                                    RequestBundle requestBundle = unitHandler.getRequestBundle();
                                    AdCandidate candidate = unitHandler.getAdapter().getUnitGroupInfo();
                                    boolean isHbTest = UnitGroupUtils.isHeaderBidding(candidate) &&
                                            candidate.getAdSourceResult() != null && candidate.getAdSourceResult().isTest();
                                    if (showNotifyNetworkList.contains(String.valueOf(candidate.getNetworkFirmId())) && !TextUtils.equals(((RequestBundle) showBundle).getRequestId(), requestBundle.getRequestId())) {
                                        AdSourceResult showAdSourceResult = candidate.getAdSourceResult();
                                        if (showAdSourceResult != null) {
                                            BidNoticeHelper.notifyShowResult(showAdSourceResult,
                                                    false,
                                                    PriceUtils.getPrice(adCandidate),
                                                    ((RequestBundle) showBundle).getHbTestType() == 1,
                                                    isHbTest,
                                                    candidate);
                                        }
                                    }
                                }

                            }
                        }
                    }
                }

            }
        }
    }

    private static void notifyOtherUnits(RequestBundle showBundle, AdCandidate adCandidate) {
        String placementId = showBundle.getPlacementId();
        PlacementStrategy placementSetting = PlacementStrategyManager.getInstance(GlobalSettings.getInstance().getContext()).getPlacementStrategy(placementId);
        if (placementSetting != null) {
            List<String> showNotifyNetworkList = placementSetting.getShowNotifyNetworkList();
            if (showNotifyNetworkList == null || showNotifyNetworkList.size() == 0) {
                return;
            }

            LoadController loadController = showBundle.getLoadController();
            if (loadController != null) {
                List<UnitHandler> unitHandlerList = loadController.getUnitGroupManager().getUnitHandlers(placementId);
                if (unitHandlerList != null) {
                    for (UnitHandler unitHandler: unitHandlerList) {
                        if (unitHandler != null && unitHandler.getStatus() == 0) {
                            RequestBundle requestBundle = unitHandler.getRequestBundle();
                            AdCandidate candidate = unitHandler.getAdapter().getUnitGroupInfo();
                            boolean isHbTest = UnitGroupUtils.isHeaderBidding(candidate) &&
                                    candidate.getAdSourceResult() != null && candidate.getAdSourceResult().isTest();
                            if (showNotifyNetworkList.contains(String.valueOf(candidate.getNetworkFirmId())) && !TextUtils.equals(showBundle.getRequestId(), requestBundle.getRequestId())) {
                                AdSourceResult showAdSourceResult = candidate.getAdSourceResult();
                                if (showAdSourceResult != null) {
                                    BidNoticeHelper.notifyShowResult(showAdSourceResult,
                                            false,
                                            PriceUtils.getPrice(adCandidate),
                                            showBundle.getHbTestType() == 1,
                                            isHbTest,
                                            candidate);
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    private static void dispatchUnitEvent(int type, AdCandidate adCandidate) {
        if (type == 13) {
            AdSourceResult adSourceResult = adCandidate != null ? adCandidate.getAdSourceResult() : null;
            if (adSourceResult != null) {
                BidNoticeHelper.notifyUnitEvent(adSourceResult, adCandidate, 1);
            }
        }
    }

    public static void dispatchIfEligible(int type, AdCandidate adCandidate, boolean interceptEcpmBelowFloorLogic) {
        if (adCandidate != null) {
            int networkType = adCandidate.getNetworkFirmId();
            if (!interceptEcpmBelowFloorLogic && (networkType != 79 && (networkType != 50 || adCandidate.getBidType() != 1))) {
                dispatchUnitEvent(type, adCandidate);
            } else if (interceptEcpmBelowFloorLogic && (networkType == 79 || (networkType == 50 && adCandidate.getBidType() == 1))) {
                dispatchUnitEvent(type, adCandidate);
            }
        }
    }
}
