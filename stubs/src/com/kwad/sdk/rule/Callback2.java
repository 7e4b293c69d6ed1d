package com.kwad.sdk.rule;

/**
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.rule.Callback2 (not served): the host callback RuleManager keeps;
 * no member of it is called.
 */
public interface Callback2 {
}
