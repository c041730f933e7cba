/*
 * Connects TransferManagerActivity's title bar and its two text views, tv_go_where_set and
 * tv_list, to the activity's fields. Both text views send their clicks to the activity's
 * onViewClicked through debouncing listeners, so rapid repeat taps are ignored. Calling unbind
 * nulls the fields, removes both listeners, and refuses a second call.
 */
package com.quadevan.shuzhihui.company.mycenter.transfer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;

public class TransferManagerActivity_ViewBinding implements Unbinder {
  private TransferManagerActivity target;

  private View viewTvGoWhereSet;

  private View viewTvList;

  @UiThread
  public TransferManagerActivity_ViewBinding(TransferManagerActivity target) {
    // This constructor looks up views under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferManagerActivity_ViewBinding(final TransferManagerActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    // findRequiredView fails with an error naming the field and method if tv_go_where_set is not
    // in the layout.
    view = Utils.findRequiredView(source, R.id.tv_go_where_set, "field 'tvGoWhereSet' and method 'onViewClicked'");
    target.tvGoWhereSet = Utils.castView(view, R.id.tv_go_where_set, "field 'tvGoWhereSet'", TextView.class);
    // The view is stored so unbind can clear the listener set below.
    viewTvGoWhereSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_list, "field 'tvList' and method 'onViewClicked'");
    target.tvList = Utils.castView(view, R.id.tv_list, "field 'tvList'", TextView.class);
    viewTvList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferManagerActivity target = this.target;
    // Guards against unbinding twice; the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvGoWhereSet = null;
    target.tvList = null;

    // Both listeners hold the activity, so removing them releases it from the views.
    viewTvGoWhereSet.setOnClickListener(null);
    viewTvGoWhereSet = null;

    viewTvList.setOnClickListener(null);
    viewTvList = null;
  }
}
