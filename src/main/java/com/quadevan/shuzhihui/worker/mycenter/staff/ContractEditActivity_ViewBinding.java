/*
 * Connects ContractEditActivity to its layout with ButterKnife. The two-argument constructor finds
 * the title bar, four EditText fields (etName, etAddress, etSfz, etPhone) and the submit button
 * under the given root view, failing if any one is missing or of the wrong type, and sends
 * debounced submit clicks to onViewClicked. The one-argument form uses the window's decor view as
 * the root.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;

public class ContractEditActivity_ViewBinding implements Unbinder {
  private ContractEditActivity target;

  private View tvSureView;

  @UiThread
  public ContractEditActivity_ViewBinding(ContractEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractEditActivity_ViewBinding(final ContractEditActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etSfz = Utils.findRequiredViewAsType(source, R.id.et_sfz, "field 'etSfz'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // A single lookup serves both the tvSure field and the click handler; the description string
    // shows up in the error if the view is not found.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractEditActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etName = null;
    target.etAddress = null;
    target.etSfz = null;
    target.etPhone = null;
    target.tvSure = null;

    // The listener is removed through the stored view because target.tvSure has already been
    // cleared.
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
