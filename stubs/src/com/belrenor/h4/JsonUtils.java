package com.belrenor.h4;

import java.util.List;
import org.json.JSONObject;

/**
 * Stand-in for com.belrenor.h4.JsonUtils: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class JsonUtils {
    public static JSONObject buildJson(int p0) { return null; }
    public static JSONObject buildJson(int p0, List p1) { return null; }
}
