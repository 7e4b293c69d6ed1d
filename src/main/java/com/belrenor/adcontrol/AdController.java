/*
 * Drives one ad display attempt. The constructor builds six strategy objects around one shared
 * ProcessorContext. requestShow marks the shared AdTask as running and hands a ShowTask to the
 * executor. tryShow works out the trigger and may route through a data-confirmation dialog before
 * showWithType picks a strategy from adInfo.actionType. The mini-program, WeChat and deep-link
 * strategies fall back to clientStrategy when they fail or are skipped. The AdTask running flag is
 * the shared state that makes requestShow drop overlapping requests, and finish is called on the
 * task at the end of showWithType or on an early exit.
 */
package com.belrenor.adcontrol;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belrenor.consent.DataConfirmHelper;
import com.belrenor.core.SdkConfig;
import com.belrenor.eventbatch.AdReportLogger;
import com.belrenor.executor.TaskExecutor;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.launch.AdInstaller;
import com.belrenor.model.AdShowParams;
import com.belrenor.request.AdRequest;
import com.belrenor.request.DeviceStatus;
import com.belrenor.strategy.AdTask;
import com.belrenor.strategy.BaseStrategy;
import com.belrenor.strategy.ClientStrategy;
import com.belrenor.strategy.DeepLinkStrategy;
import com.belrenor.strategy.DialogStrategy;
import com.belrenor.strategy.DirectStrategy;
import com.belrenor.strategy.MiniProgramStrategy;
import com.belrenor.strategy.ProcessorContext;
import com.belrenor.strategy.ResultHandler;
import com.belrenor.strategy.ServerStrategy;
import com.belrenor.strategy.StrategyResult;
import com.belrenor.adid.EventTracker;
import com.belrenor.adid.AppUtils;

import java.lang.ref.WeakReference;

/**
 * Ad 广告控制器
 */
public final class AdController {

    public final Context appContext;
    public final AdRequest adRequest;
    public final AdInfo adInfo;

    public final ResultHandler resultHandler;
    /**
     * Non-final, and checked for null before use in requestShow, tryShow and showWithType.
     */
    public AdTask adTask;

    public final DirectStrategy directStrategy;
    public final ServerStrategy serverStrategy;
    public final ClientStrategy clientStrategy;
    public final MiniProgramStrategy miniProgramStrategy;
    public final DeepLinkStrategy deepLinkStrategy;
    public final DialogStrategy dialogStrategy;

    public final DataConfirmHelper dataConfirmHelper;
    /**
     * If either isBusy is set or the AdTask is running, requestShow returns without doing
     * anything.
     */
    public boolean isBusy;
    /**
     * Fixed once at construction from the SDK-wide DataConfirmHelper, so a later change to that
     * helper's enabled state is not seen by this controller.
     */
    public boolean dataConfirmEnabled;

    public AdController(Context context, AdRequest adRequest, AdInfo adInfo, View containerView) {
        this.isBusy = false;
        this.dataConfirmEnabled = false;

        this.adInfo = adInfo;
        this.adRequest = adRequest;

        // Only the application context is kept, so the controller does not hold on to the caller's
        // Activity or any other short-lived context.
        this.appContext = context.getApplicationContext();
        // The caller's AdInfo object is changed here: it takes on the request's id.
        adInfo.requestId = adRequest.requestId;
        EventTracker eventTracker = new EventTracker();

        // 结果处理器
        this.resultHandler = new ResultHandler(adInfo, this.adRequest);

        // 任务管理器
        this.adTask = new AdTask();


        // One ProcessorContext is shared by all six strategies, so they all refer to the same
        // adInfo, adRequest, resultHandler, adTask and eventTracker. A new EventTracker is created
        // for each controller.
        ProcessorContext processorContext = new ProcessorContext();
        processorContext.context = appContext;
        processorContext.adInfo = adInfo;
        processorContext.adRequest = this.adRequest;
        processorContext.resultHandler = resultHandler;
        processorContext.adTask = this.adTask;
        processorContext.eventTracker = eventTracker;

        this.directStrategy = new DirectStrategy(processorContext);
        this.serverStrategy = new ServerStrategy(processorContext);
        this.clientStrategy = new ClientStrategy(processorContext);
        this.miniProgramStrategy = new MiniProgramStrategy(processorContext);
        this.deepLinkStrategy = new DeepLinkStrategy(processorContext);
        this.dialogStrategy = new DialogStrategy(processorContext);
        // 设置容器视图
        if (containerView != null) {
            // Held as a WeakReference so the strategy does not keep the container view alive. When
            // containerView is null the field is left unset.
            this.serverStrategy.containerViewRef = new WeakReference(containerView);
        }
        // The server and client strategies are linked to each other here, after both have been
        // built, because each needs a reference to the other.
        this.serverStrategy.clientStrategy = this.clientStrategy;
        this.clientStrategy.serverStrategy = this.serverStrategy;

        this.dataConfirmHelper = SdkConfig.getInstance().getDataConfirmHelper();
        this.dataConfirmEnabled = this.dataConfirmHelper != null && this.dataConfirmHelper.isEnabled();
    }

    /**
     * Entry point for a show request. Before queuing a ShowTask, it stores params on the result
     * handler and clears the task's hasLeft, hasResumed and hasReported flags.
     */
    public final void requestShow(AdShowParams params) {
        if (this.isBusy || (this.adTask != null && this.adTask.running.get())) {
            return;
        }
        // 设置用户的展示参数
        if (this.resultHandler != null) {
            this.resultHandler.showParams = params;
        }

        if (this.adTask != null) {
            // The running flag is set before the executor call, so the guard above already rejects
            // a request that arrives while this one is still queued.
            this.adTask.running.set(true);
            this.adTask.hasLeft = false;
            this.adTask.hasResumed = false;
            this.adTask.hasReported = false;
        }

        TaskExecutor.getInstance().execute(new ShowTask(this, params));
    }

    /**
     * Takes a controller and its params, works out the trigger, and then does one of three things:
     * ends the flow, opens the data-confirm dialog, or calls showWithType.
     */
    public static void tryShow(AdController controller, AdShowParams params) {
        int trigger;
        // Example: triggerMode 2 gives trigger 1 without calling tryTrigger. Any other mode gives
        // trigger 2 if serverStrategy.tryTrigger() succeeds, and trigger 3 if it fails.
        if (controller.adRequest.triggerConfig.triggerMode == 2) {
            trigger = 1;
        } else if (controller.serverStrategy.tryTrigger().success) {
            trigger = 2;
        } else {
            trigger = 3;
        }

        // Trigger 2 can only come from a mode other than 2. For modes 0 and 1, a successful server
        // trigger ends the flow here and finishes the task; any other mode carries on with trigger
        // 2.
        if (trigger == 2 && (controller.adRequest.triggerConfig.triggerMode == 0
                || controller.adRequest.triggerConfig.triggerMode == 1)) {
            if (controller.adTask != null) {
                controller.adTask.finish();
            }
            return;
        }

        // 检查是否需要弹出数据确认弹窗
        if (!params.skipDataConfirm && controller.dataConfirmEnabled && trigger != 2
                && DataConfirmChecker.shouldConfirm(controller.adInfo, controller.adRequest.triggerConfig,
                params, 4)) {
            // Reached only when all of these hold: params do not skip confirmation, confirmation
            // is enabled, the trigger is not 2, and DataConfirmChecker.shouldConfirm agrees. The
            // flow stops here without calling showWithType, and the trigger is passed to
            // DataConfirmCallback.
            controller.dataConfirmHelper.openDataConfirmDialog(controller.appContext,
                    controller.adInfo, controller.adRequest,
                    new DataConfirmCallback(controller, trigger));
            return;
        }

        // No confirmation is needed, so the chosen strategy runs directly on the current thread.
        controller.showWithType(trigger);
    }

    /**
     * Picks a strategy from adInfo.actionType and falls back to clientStrategy whenever the chosen
     * one is skipped or fails. Trigger 2 skips every mini-program and deep-link attempt, so those
     * types go straight to the client strategy.
     */
    public final void showWithType(int trigger) {

        int strategyType = this.adInfo.actionType;

        StrategyResult result = null;
        // The landing URL is read once, before the switch, and passed to every
        // clientStrategy.execute call inside it.
        String api = this.clientStrategy.getLandingUrl();

        switch (strategyType) {
            // Types 1 and 4 share the same logic. They try the mini-program strategy unless the
            // trigger is 2, then use the client strategy if that returned null or failed.
            case 1:
                if (trigger != 2) {
                    result = this.miniProgramStrategy.execute();
                }
                if (result == null || !result.success) {
                    result = this.clientStrategy.execute(trigger, api);
                }
                break;
            // Types 2 and 3, and any value without a case of its own, go only through the client
            // strategy.
            case 2:
                result = this.clientStrategy.execute(trigger, api);
                break;
            case 3:
                result = this.clientStrategy.execute(trigger, api);
                break;
            case 4:
                if (trigger != 2) {
                    result = this.miniProgramStrategy.execute();
                }
                if (result == null || !result.success) {
                    result = this.clientStrategy.execute(trigger, api);
                }
                break;
            // Launches a WeChat mini program through the OpenSDK by reflection, using the
            // deepLinkStrategy's shared fields. If the launch fails or is skipped, the client
            // strategy is used instead.
            case 6:
                // 通过微信 OpenSDK 反射拉起小程序
                if (trigger != 2) {
                    BaseStrategy strategy = this.deepLinkStrategy;
                    AdTask task = strategy.adTask;
                    if (task != null) {
                        // The task is prepared and watched before any check, so this also happens
                        // when the launch is later rejected.
                        task.prepareLeave();
                        strategy.adTask.startWatch();
                    }
                    AdInfo info = strategy.adInfo;
                    AdRequest request = strategy.adRequest;
                    boolean launched = false;
                    if (info != null && request != null) {
                        // The checks run in a fixed order and each failure reports its own code.
                        // Empty app id reports 5, not installed 3, not supported 1, empty
                        // mini-program user name 4, reflection error 2, and success 0.
                        DeviceStatus status = AppUtils.getWeChatStatus();
                        boolean installed = status.installStatus == 1;
                        boolean supported = status.supportStatus == 1;
                        String appId = AppUtils.getWeChatAppId();
                        if (TextUtils.isEmpty(appId)) {
                            AdReportLogger.reportMiniProgramResult(5, request, info);
                        } else if (!installed) {
                            AdReportLogger.reportMiniProgramResult(3, request, info);
                        } else if (!supported) {
                            AdReportLogger.reportMiniProgramResult(1, request, info);
                        } else {
                            String userName = info.miniProgramUserName;
                            String path = info.miniProgramPath;
                            if (TextUtils.isEmpty(userName)) {
                                AdReportLogger.reportMiniProgramResult(4, request, info);
                            } else {
                                try {
                                    // Every OpenSDK class is looked up by name. If a class or
                                    // member cannot be found or invoked, the exception is caught
                                    // below and reported as code 2 instead of propagating.
                                    Object wxApi = AppUtils.createWeChatApi(appId);
                                    Class<?> reqClass = Class.forName("com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram$Req");
                                    Object req = reqClass.newInstance();
                                    reqClass.getField("userName").set(req, userName);
                                    // The path is optional; when it is empty, the request's path
                                    // field is left at its default.
                                    if (!TextUtils.isEmpty(path)) {
                                        reqClass.getField("path").set(req, path);
                                    }
                                    // The release program type is read from the static constant on
                                    // the request class, using get(null), rather than written as a
                                    // literal.
                                    reqClass.getField("miniprogramType")
                                            .set(req, reqClass.getField("MINIPTOGRAM_TYPE_RELEASE").get(null));
                                    Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI")
                                            .getMethod("sendReq",
                                                    Class.forName("com.tencent.mm.opensdk.modelbase.BaseReq"))
                                            .invoke(wxApi, req);
                                    AdReportLogger.reportMiniProgramResult(0, request, info);
                                    launched = true;
                                } catch (Throwable e) {
                                    e.getMessage();
                                    AdReportLogger.reportMiniProgramResult(2, request, info);
                                }
                            }
                        }
                    }
                    // On success, the result handler is told the ad opened and the task is
                    // finished at once. On any failure, result is false, so the client fallback
                    // below runs.
                    if (launched) {
                        ResultHandler handler = strategy.resultHandler;
                        if (handler != null) {
                            handler.onOpened();
                        }
                        AdTask finishTask = strategy.adTask;
                        if (finishTask != null) {
                            finishTask.finish();
                        }
                        result = new StrategyResult(true);
                    } else {
                        result = new StrategyResult(false);
                    }
                }
                if (result == null || !result.success) {
                    result = this.clientStrategy.execute(trigger, api);
                }
                break;
            // Opens adInfo.deepLinkUrl through AdInstaller, using the dialogStrategy's shared
            // fields. An empty or missing link fails at once without touching the task.
            case 7:
                // 通过 deep link 打开
                if (trigger != 2) {
                    BaseStrategy strategy = this.dialogStrategy;
                    AdInfo info = strategy.adInfo;
                    String deepLink = info != null ? info.deepLinkUrl : "";
                    if (TextUtils.isEmpty(deepLink)) {
                        result = new StrategyResult(false);
                    } else {
                        AdTask task = strategy.adTask;
                        if (task != null) {
                            task.prepareLeave();
                            strategy.adTask.startWatch();
                        }
                        // A code of 0 counts as opened. Both outcomes are reported with the link,
                        // with flag "1" on success and "0" otherwise.
                        if (AdInstaller.open(strategy.context, strategy.adRequest, strategy.adInfo, deepLink).code == 0) {
                            ResultHandler handler = strategy.resultHandler;
                            if (handler != null) {
                                handler.onOpened();
                            }
                            AdTask finishTask = strategy.adTask;
                            if (finishTask != null) {
                                finishTask.finish();
                            }
                            AdReportLogger.reportOpenResult(strategy.adRequest, strategy.adInfo, deepLink, "1", 3, 0, "");
                            result = new StrategyResult(true);
                        } else {
                            AdReportLogger.reportOpenResult(strategy.adRequest, strategy.adInfo, deepLink, "0", 3, 0, "");
                            result = new StrategyResult(false);
                        }
                    }
                }
                if (result == null || !result.success) {
                    result = this.clientStrategy.execute(trigger, api);
                }
                break;
            default:

                result = this.clientStrategy.execute(trigger, api);
                break;
        }


        // finish is called on every path out of the switch, even when a launch branch has already
        // called it.
        if (this.adTask != null) {
            this.adTask.finish();
        }

        // 策略执行失败时，回调展示失败
        if (!result.success) {
            // Failure is reported by posting a ShowFailedTask to the executor rather than running
            // it inline.
            TaskExecutor.getInstance().post(new ShowFailedTask());
        }
    }
}
