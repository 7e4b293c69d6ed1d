package com.belrenor.dynamictemplate;

import com.belrenor.engine.TemplateEngine;

/**
 * Stand-in for com.belrenor.dynamictemplate.DynamicTemplateEngine: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class DynamicTemplateEngine extends TemplateEngine {
}
