package com.kwad.sdk.rule;

/**
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.rule.Task (not served): a unit of work RuleUtils.runTask runs.
 */
public abstract class Task {
    public abstract void doTask();
}
