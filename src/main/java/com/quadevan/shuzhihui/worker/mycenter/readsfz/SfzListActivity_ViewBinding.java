/*
 * Binds the ID-list activity's title bar, pull-up list and no-data label to its fields. No clicks
 * are bound, so unbind only nulls the three fields, and it throws if called twice.
 */
package com.quadevan.shuzhihui.worker.mycenter.readsfz;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;
import com.yu.view.PullUpLoadMoreListView;

public class SfzListActivity_ViewBinding implements Unbinder {
  private SfzListActivity target;

  /**
   * Searches the window's decor view, so setContentView must have run first.
   */
  @UiThread
  public SfzListActivity_ViewBinding(SfzListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SfzListActivity_ViewBinding(SfzListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    // The cast fails at bind time if the layout's plv view is a different type.
    target.plv = Utils.findRequiredViewAsType(source, R.id.plv, "field 'plv'", PullUpLoadMoreListView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SfzListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of repeating the cleanup.
    this.target = null;

    target.titleBar = null;
    target.plv = null;
    target.tvNoData = null;
  }
}
