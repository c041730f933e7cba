/*
 * Wires the views of a FaDanActivity layout into the activity's fields and sends clicks on its two
 * text tabs to the activity's onViewClicked. The constructor finds every view under one source
 * view. unbind then releases both the fields and the listeners. An instance is meant to be built
 * once and unbound once.
 */
package com.quadevan.shuzhihui.company.mycenter.fadan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;

public class FaDanActivity_ViewBinding implements Unbinder {
  private FaDanActivity target;

  /**
   * Kept so unbind can remove the click listener from the tv_all_fadan tab. The next field does
   * the same for the tv_my_fadan tab.
   */
  private View view2131231751;

  private View view2131231891;

  @UiThread
  public FaDanActivity_ViewBinding(FaDanActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaDanActivity_ViewBinding(final FaDanActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type. A layout without
    // any of these ids fails here rather than at first use.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_all_fadan, "field 'tvAllFadan' and method 'onViewClicked'");
    target.tvAllFadan = Utils.castView(view, R.id.tv_all_fadan, "field 'tvAllFadan'", TextView.class);
    view2131231751 = view;
    // Both tabs share one handler, onViewClicked, which tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_fadan, "field 'tvMyFadan' and method 'onViewClicked'");
    target.tvMyFadan = Utils.castView(view, R.id.tv_my_fadan, "field 'tvMyFadan'", TextView.class);
    view2131231891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.plvAll = Utils.findRequiredViewAsType(source, R.id.plv_all, "field 'plvAll'", PullToRefreshListView.class);
    target.tvNoDataMy = Utils.findRequiredViewAsType(source, R.id.tv_no_data_my, "field 'tvNoDataMy'", TextView.class);
    target.plvMy = Utils.findRequiredViewAsType(source, R.id.plv_my, "field 'plvMy'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaDanActivity target = this.target;
    // A second unbind call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvAllFadan = null;
    target.tvMyFadan = null;
    target.tvNoData = null;
    target.plvAll = null;
    target.tvNoDataMy = null;
    target.plvMy = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    view2131231751.setOnClickListener(null);
    view2131231751 = null;
    view2131231891.setOnClickListener(null);
    view2131231891 = null;
  }
}
