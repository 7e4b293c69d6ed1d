package com.belrenor.rule;

/**
 * Stand-in for com.belrenor.rule.ClickRuleChecker: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ClickRuleChecker {
    public static boolean check(Object p0, Object p1) { return false; }
}
