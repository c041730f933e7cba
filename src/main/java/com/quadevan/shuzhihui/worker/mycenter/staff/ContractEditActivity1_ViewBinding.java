/*
 * Connects ContractEditActivity1 to its layout with ButterKnife. The two-argument constructor
 * finds the title bar, the list and the submit button under the given root view, failing if any
 * one is missing or of the wrong type, and sends debounced clicks on the submit button to onClick.
 * The one-argument form uses the window's decor view as the root. unbind clears those fields and
 * the listener and may run only once.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;

public class ContractEditActivity1_ViewBinding implements Unbinder {
  private ContractEditActivity1 target;

  private View tvSureView;

  @UiThread
  public ContractEditActivity1_ViewBinding(ContractEditActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractEditActivity1_ViewBinding(final ContractEditActivity1 target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", BaseTitleBar.class);
    target.mRecycleItems = Utils.findRequiredViewAsType(source, R.id.recycle_items, "field 'mRecycleItems'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'mTvSure' and method 'onClick'");
    target.mTvSure = Utils.castView(view, R.id.tv_sure, "field 'mTvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractEditActivity1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecycleItems = null;
    target.mTvSure = null;

    // tvSureView keeps the button so its listener can be removed after target.mTvSure is cleared.
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
