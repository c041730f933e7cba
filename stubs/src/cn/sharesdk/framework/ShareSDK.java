// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out the share platforms by name (one
// instance each) and remembers the last share made, for inspection; nothing is sent anywhere.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static Platform lastPlatform;
    private static Platform.ShareParams lastShareParams;

    private ShareSDK() {
    }

    /** The platform with this name (QQ.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME), or null. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone();
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    static synchronized void recordShare(Platform platform, Platform.ShareParams params) {
        lastPlatform = platform;
        lastShareParams = params;
    }

    /** The platform of the last share, or null. */
    public static synchronized Platform getLastSharePlatform() {
        return lastPlatform;
    }

    /** The params of the last share, or null. */
    public static synchronized Platform.ShareParams getLastShareParams() {
        return lastShareParams;
    }
}
