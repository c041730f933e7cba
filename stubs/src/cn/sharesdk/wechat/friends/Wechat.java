// Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat): the WeChat friends share platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }

    /** Share params for WeChat friends. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
