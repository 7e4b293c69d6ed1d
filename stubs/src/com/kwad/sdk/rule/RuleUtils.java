package com.kwad.sdk.rule;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.rule.RuleUtils (not served): the log hooks RuleManager calls (they
 * carry no text, so nothing is logged), the empty-list check and the single worker thread rule matching runs on.
 */
public final class RuleUtils {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private RuleUtils() {
    }

    public static void logDebug() {
    }

    public static void logError() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static void runTask(Task task) {
        EXECUTOR.execute(task::doTask);
    }
}
