package ad.flow;

/**
 * 广告 SDK 管理器的全局实例
 */
public abstract class AdSdkHub {
    public static final AdSdkManager instance = new AdSdkManager();
}
