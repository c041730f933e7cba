/*
 * Fills the activity's three annotated view fields by looking up their ids under a root view,
 * which by default is the window's decor view, and sets them back to null on unbind. Each lookup
 * uses findRequiredViewAsType, which fails when a view is missing or has a different type.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;

public class YuZhiLogActivity_ViewBinding implements Unbinder {
  private YuZhiLogActivity target;

  @UiThread
  public YuZhiLogActivity_ViewBinding(YuZhiLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YuZhiLogActivity_ViewBinding(YuZhiLogActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.plv = Utils.findRequiredViewAsType(source, R.id.plv, "field 'plv'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YuZhiLogActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvNoData = null;
    target.plv = null;
  }
}
