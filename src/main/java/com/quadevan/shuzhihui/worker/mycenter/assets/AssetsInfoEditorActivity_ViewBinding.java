/*
 * Connects AssetsInfoEditorActivity's annotated fields to views found by id under a root view,
 * which is the window's decor view when only the activity is given. Each lookup is required, so a
 * missing or wrongly typed view fails at bind time with a message naming the field. The date and
 * delete views also get debouncing click listeners that forward to onViewClicked, and those views
 * are kept so unbind can detach the listeners. unbind clears every bound field and listener and
 * may run only once.
 */
package com.quadevan.shuzhihui.worker.mycenter.assets;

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

public class AssetsInfoEditorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then sees null and throws.
   */
  private AssetsInfoEditorActivity target;

  private View tvDateView;

  private View tvDeleteView;

  @UiThread
  public AssetsInfoEditorActivity_ViewBinding(AssetsInfoEditorActivity target) {
    // Searches the whole window, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsInfoEditorActivity_ViewBinding(final AssetsInfoEditorActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    target.etAssetsName = Utils.findRequiredViewAsType(source, R.id.et_assets_name, "field 'etAssetsName'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etUserPhone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'etUserPhone'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    // One lookup serves both the field and the click binding, and the error message names both.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    tvDateView = view;
    // Repeated rapid taps are dropped, so a double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSupplier = Utils.findRequiredViewAsType(source, R.id.et_supplier, "field 'etSupplier'", EditText.class);
    target.etSupplierPhone = Utils.findRequiredViewAsType(source, R.id.et_supplier_phone, "field 'etSupplierPhone'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    // Same debounced forwarding for delete, so a double tap does not stack two confirmation
    // dialogs.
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
    AssetsInfoEditorActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etAssetsName = null;
    target.etUserName = null;
    target.etUserPhone = null;
    target.etPrice = null;
    target.tvDate = null;
    target.etSupplier = null;
    target.etSupplierPhone = null;
    target.etRemark = null;
    target.tvDelete = null;

    // Listeners are removed so these views no longer reference the activity through the anonymous
    // listener classes.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
