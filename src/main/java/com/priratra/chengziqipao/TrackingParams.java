/*
 * Four tracking categories, each carrying a lowercase string label.
 */
package com.priratra.chengziqipao;

public enum TrackingParams {
    PAGE("page"),
    PRODUCT("product"),
    CONTENT("content"),
    AD("ad");
    
    public final String label;

    TrackingParams(String str) {
        this.label = str;
    }
}
