// Stand-in for ShareSDK (cn.sharesdk.tencent.qzone.QZone): the QQ zone share platform.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }

    /** Share params for QQ zone. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
