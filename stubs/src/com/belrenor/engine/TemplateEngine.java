package com.belrenor.engine;

/**
 * Stand-in for com.belrenor.engine.TemplateEngine: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class TemplateEngine {
}
