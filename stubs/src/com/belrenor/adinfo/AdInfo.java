/*
 * Each method here gives a fixed answer or does nothing: never ready or cached, zero counts and
 * type, null lists; the setters ignore their argument.
 */
package com.belrenor.adinfo;

import com.belrenor.entity.AdSetting;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.belrenor.adinfo.AdInfo: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdInfo {
    public int actionType;
    public int clickArea;
    public int clickType;
    public Object closeButtonStyle;
    public int closeButtonType;
    public String deepLinkUrl;
    public Object describeMissing() { return null; }
    public CharSequence description;
    public Object duration;
    public CharSequence endCardUrl;
    public boolean fullScreen;
    public int getLoadedCount() { return 0; }
    public int getType() { return 0; }
    public int height;
    public boolean isCached(String p0) { return false; }
    public boolean isReady() { return false; }
    public String key;
    public List listMissing(AdSettings p0, boolean p1) { return null; }
    public ArrayList listResources(AdSettings p0) { return null; }
    public String miniProgramPath;
    public String miniProgramUserName;
    public Object offerId;
    public int pendingCount;
    public Object playerRenderType;
    public void refresh() { }
    public int renderTemplateId;
    public Object requestId;
    public void setHeight(int p0) { }
    public void setWidth(int p0) { }
    public AdSetting setting;
    public AdSettings settings;
    public CharSequence title;
    public String url;
    public int width;
}
