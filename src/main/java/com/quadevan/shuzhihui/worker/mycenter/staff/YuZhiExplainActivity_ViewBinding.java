/*
 * Binds the explain activity's title bar and content label to its fields; unbind nulls both and
 * throws IllegalStateException if the bindings were already cleared.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;

public class YuZhiExplainActivity_ViewBinding implements Unbinder {
  private YuZhiExplainActivity target;

  /**
   * Uses the window's decor view as the search root, so it must run after the content view is set.
   */
  @UiThread
  public YuZhiExplainActivity_ViewBinding(YuZhiExplainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YuZhiExplainActivity_ViewBinding(YuZhiExplainActivity target, View source) {
    this.target = target;

    // Both views are looked up and cast in one step; a missing id or a wrong type throws here.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YuZhiExplainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvContent = null;
  }
}
