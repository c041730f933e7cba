// Stand-in for ShareSDK (cn.sharesdk.wechat.moments.WechatMoments): the WeChat moments share platform.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }

    /** Share params for WeChat moments. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
