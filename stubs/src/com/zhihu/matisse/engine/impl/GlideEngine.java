// Stand-in for Matisse (com.zhihu.matisse.engine.impl.GlideEngine): the thumbnail loader the app hands to
// the picker. The stand-in picker is the system one, which draws its own thumbnails, so it holds nothing.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {

    public GlideEngine() {
    }
}
