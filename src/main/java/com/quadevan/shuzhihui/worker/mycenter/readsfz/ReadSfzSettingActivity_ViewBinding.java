/*
 * Binds the setting activity's title bar and main-account label to its fields, and sends clicks on
 * the main-account label and the list label to onViewClicked. The list label is not stored on the
 * activity, so only this binding keeps a reference that unbind can use to detach its listener.
 * unbind nulls the fields, detaches both listeners, and throws if called again.
 */
package com.quadevan.shuzhihui.worker.mycenter.readsfz;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;

public class ReadSfzSettingActivity_ViewBinding implements Unbinder {
  private ReadSfzSettingActivity target;

  private View viewTvMainAccount;

  private View viewTvList;

  /**
   * Uses the window's decor view as the search root, so it must run after the content view is set.
   */
  @UiThread
  public ReadSfzSettingActivity_ViewBinding(ReadSfzSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadSfzSettingActivity_ViewBinding(final ReadSfzSettingActivity target, View source) {
    this.target = target;

    View view;
    // Looked up and cast in one step with no listener, so unbind only nulls it.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_main_account, "field 'tvMainAccount' and method 'onViewClicked'");
    target.tvMainAccount = Utils.castView(view, R.id.tv_main_account, "field 'tvMainAccount'", TextView.class);
    viewTvMainAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The description names only the method, because no field receives this view; a missing
    // tv_list still throws with this text.
    view = Utils.findRequiredView(source, R.id.tv_list, "method 'onViewClicked'");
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
    // target is nulled before cleanup, so a repeated call fails with IllegalStateException.
    ReadSfzSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvMainAccount = null;

    viewTvMainAccount.setOnClickListener(null);
    viewTvMainAccount = null;

    viewTvList.setOnClickListener(null);
    viewTvList = null;
  }
}
