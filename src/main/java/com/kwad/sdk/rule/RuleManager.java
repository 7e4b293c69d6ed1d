/*
 * Filters submitted events against rules parsed from a JSON config and hands each matching event
 * to Reporter. submitEvent builds a RequestInfo; before init it is cached in pendingQueue, after
 * init it goes to dispatch, which matches rules inside a task passed to RuleUtils.runTask. A rule
 * applies when its device filter passes for sdkInfo, its content filter matches the event and the
 * per-process sampleSeed falls within its sample rate. init must run once with config, SdkInfo and
 * callback; until then at most 500 events are held.
 */
package com.kwad.sdk.rule;

import android.text.TextUtils;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class RuleManager {
  /**
   * Set once init has stored config, sdkInfo and callback; from then on events skip the cache and
   * go straight to dispatch.
   */
  private final AtomicBoolean mHasInit = new AtomicBoolean(false);
  private final AtomicBoolean paused = new AtomicBoolean(false);

  private RuleManager() {
  }

  public static RuleManager getInstance() {
    return InstanceHolder.getInstance();
  }

  /**
   * Static and set only when init throws; afterwards, until an init succeeds, submitted events are
   * dropped instead of cached.
   */
  private static final AtomicBoolean initFailed = new AtomicBoolean(false);
  /**
   * Counts every event ever cached and is never decremented, so the 500 limit in enqueue covers
   * the whole process, not just the current queue.
   */
  private static final AtomicInteger pendingCount = new AtomicInteger(0);
  /**
   * One draw in [0, 1) per process, so a given rule either samples all events or none for the
   * process lifetime.
   */
  private static final float sampleSeed = new Random().nextFloat();

  // 初始化之前缓存的event列表
  private ConcurrentLinkedQueue<RequestInfo> pendingQueue;

  private RuleConfig config;
  private SdkInfo sdkInfo;
  private Callback2 callback;

  /**
   * Sharing the lock with enqueue means no event can be added between the loop and clear.
   */
  private synchronized void flushPending() {
    if (pendingQueue == null) {
      return;
    }
    for (RequestInfo event : pendingQueue) {
      dispatch(event);
    }
    pendingQueue.clear();
    pendingQueue = null;
  }

  public final void refresh() {
    // Does nothing until init has run with a config that parsed.
    if (!mHasInit.get() || config == null) {
      return;
    }
    RuleUtils.logDebug();
    // 刷新数据
    Reporter.flush();
  }

  public final SdkInfo getSdkInfo() {
    return sdkInfo;
  }

  public final long getConfigVersion() {
    return config.getVersion();
  }

  public final Callback2 getCallback() {
    return callback;
  }

  public final void init(String json, SdkInfo si, Callback2 cb) {
    if (mHasInit.get()) {
      return;
    }
    try {
      RuleUtils.logDebug();
      this.sdkInfo = si;
      this.callback = cb;
      // parseConfig returns null instead of throwing on empty or invalid JSON, so init still
      // completes and dispatch then drops every event.
      this.config = parseConfig(json);
      // 开始记录
      mHasInit.set(true);
      // mHasInit is set first so that, once flushPending releases the lock, enqueue dispatches
      // directly rather than caching into a discarded queue.
      flushPending();
    } catch (Throwable t) {
      initFailed.set(true);
      RuleUtils.logError();
    }
  }

  private static RuleConfig parseConfig(String json) {
    try {
      if (!TextUtils.isEmpty(json)) {
        JSONObject jsonObject = new JSONObject(json);
        RuleConfig config = new RuleConfig();
        config.parseJson(jsonObject);
        return config;
      }
    } catch (Throwable t) {
      RuleUtils.logError();
    }
    return null;
  }

  private synchronized void enqueue(RequestInfo event) {
    if (mHasInit.get()) {
      dispatch(event);
      return;
    }
    if (pendingQueue == null) {
      pendingQueue = new ConcurrentLinkedQueue<>();
    }
    // Example: after 500 events have been cached, the 501st returns here and is lost.
    if (pendingCount.get() >= 500) {
      // 超出上限，不再缓存event
      return;
    }
    pendingCount.incrementAndGet();
    pendingQueue.add(event);
  }

  /**
   * All three filters must pass; an empty list in the filter accepts any value for that part.
   */
  private boolean matchRequest(Rule.ContentFilter cf, RequestInfo event) {
    return matchField(cf, event.field)
        && equalsAny(cf, event.value)
        && containsAny(cf, event.keyword);
  }

  private static boolean matchField(Rule.ContentFilter cf, String field) {
    List<String> fieldMatches = cf.fieldMatches;
    if (RuleUtils.isEmpty(fieldMatches)) {
      return true;
    }
    for (String fieldMatch : fieldMatches) {
      if (TextUtils.equals(field, fieldMatch)) {
        return true;
      }
    }
    return false;
  }

  private static boolean equalsAny(Rule.ContentFilter cf, String value) {
    List<String> valueMatches = cf.valueMatches;
    if (RuleUtils.isEmpty(valueMatches)) {
      return true;
    }
    for (String valueMatch : valueMatches) {
      if (TextUtils.equals(value, valueMatch)) {
        return true;
      }
    }
    return false;
  }

  private static boolean containsAny(Rule.ContentFilter cf, String keyword) {
    List<String> keywordMatches = cf.keywordMatches;
    if (RuleUtils.isEmpty(keywordMatches)) {
      return true;
    }
    for (String keywordMatch : keywordMatches) {
      // Substring test: keyword "abc" matches a filter entry "b".
      if (keyword.contains(keywordMatch)) {
        return true;
      }
    }
    return false;
  }

  private boolean isEnabled(Rule.DeviceFilter df) {
    // The verdict is computed once per DeviceFilter and stored on it, so later changes to sdkInfo
    // do not re-evaluate it.
    if (df.state == Rule.DeviceFilter.STATE_UNSET) {
      df.setPassed(checkAppId(df) && checkSdkVersion(df) && checkDevice(df));
    }
    return df.isPassed();
  }

  private boolean checkAppId(Rule.DeviceFilter df) {
    List<String> requiredAppIds = df.appIds;
    if (RuleUtils.isEmpty(requiredAppIds)) {
      return true;
    }
    for (String appId : requiredAppIds) {
      if (TextUtils.equals(sdkInfo.getAppId(), appId)) {
        return true;
      }
    }
    return false;
  }

  private boolean checkSdkVersion(Rule.DeviceFilter df) {
    List<String> requiredAppIds = df.sdkVersions;
    if (RuleUtils.isEmpty(requiredAppIds)) {
      return true;
    }
    for (String sdkVersion : requiredAppIds) {
      if (TextUtils.equals(sdkInfo.getSdkVersion(), sdkVersion)) {
        return true;
      }
    }
    return false;
  }

  private boolean checkDevice(Rule.DeviceFilter df) {
    String androidId = sdkInfo.getAndroidId();
    String deviceId = sdkInfo.getDeviceId();
    String imei = sdkInfo.getImei();
    String oaid = sdkInfo.getOaid();
    List<String> deviceIds = df.deviceIds;
    if (RuleUtils.isEmpty(deviceIds)) {
      return true;
    }
    // Each listed id may match any of the four identifiers taken from sdkInfo.
    for (String deviceId1 : deviceIds) {
      if (TextUtils.equals(deviceId1, androidId)) {
        return true;
      }
      if (TextUtils.equals(deviceId1, deviceId)) {
        return true;
      }
      if (TextUtils.equals(deviceId1, imei)) {
        return true;
      }
      if (TextUtils.equals(deviceId1, oaid)) {
        return true;
      }
    }
    return false;
  }

  private Rule matchRule(RuleConfig config, RequestInfo event) {
    List<Rule> rules = config.rules;
    if (RuleUtils.isEmpty(rules)) {
      return null;
    }
    // Rules are tried in list order and the first that passes all checks wins; a rule failing only
    // on sampling does not stop later rules.
    for (Rule rule : rules) {
      if (!isEnabled(rule.deviceFilter)) {
        continue;
      }
      if (!matchRequest(rule.contentFilter, event)) {
        continue;
      }
      // Example: sampleRate 0.3 with sampleSeed 0.25 selects the rule, with sampleSeed 0.5 it is
      // skipped, and sampleRate 0 never selects.
      if (rule.sampleRate > 0 && sampleSeed <= rule.sampleRate) {
        return rule;
      }
    }
    return null;
  }

  private void dispatch(final RequestInfo event) {
    // Events arriving without config, rules, sdkInfo or callback are dropped, not retried.
    if (config == null || RuleUtils.isEmpty(config.rules) || sdkInfo == null || callback == null) {
      return;
    }
    RuleUtils.runTask(new Task() {
      @Override
      public void doTask() {
        // 找到匹配的Rule
        Rule rule = matchRule(config, event);
        if (rule == null) {
          return;
        }
        // The chosen rule's rate is copied onto the event before it reaches Reporter.
        event.setSampleRate(rule.sampleRate);
        Reporter.report(event, rule.type == 2);
      }
    });
  }

  public final synchronized void pause() {
    paused.set(true);
  }

  public final synchronized void resume() {
    paused.set(false);
  }

  /**
   * Events with any empty argument, or sent while paused, are dropped rather than cached.
   */
  public final void submitEvent(String type, String key, String value) {
    try {
      if (TextUtils.isEmpty(type)) {
        return;
      }
      if (TextUtils.isEmpty(key)) {
        return;
      }
      if (TextUtils.isEmpty(value)) {
        return;
      }
      if (paused.get()) {
        RuleUtils.logDebug();
        return;
      }
      RequestInfo event = RequestInfo.builder()
          .setType(type)
          .setKey(key)
          .setValue(value);
      if (mHasInit.get()) {
        // 已经是初始化了
        dispatch(event);
      } else if (!initFailed.get()) {
        // 尚未初始化且初始化未失败，先缓存
        RuleUtils.logDebug();
        enqueue(event);
      }
    } catch (Throwable t) {
      RuleUtils.logError();
    }
  }

  /**
   * Holder idiom: instance is created when getInstance first loads this class, and the JVM runs
   * that initialization once.
   */
  public static final class InstanceHolder {
    private static final RuleManager instance = new RuleManager();

    public static RuleManager getInstance() {
      return InstanceHolder.instance;
    }
  }
}
