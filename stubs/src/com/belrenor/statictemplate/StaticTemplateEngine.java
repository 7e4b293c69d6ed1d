package com.belrenor.statictemplate;

import com.belrenor.engine.TemplateEngine;

/**
 * Stand-in for com.belrenor.statictemplate.StaticTemplateEngine: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class StaticTemplateEngine extends TemplateEngine {
}
