/*
 * Looks up AssetsInfoShowActivity's title bar and eight text views by id and stores them in the
 * activity's fields, then clears those fields again on unbind. ButterKnife.bind(activity) in the
 * activity's onCreate creates it, so the lookup happens once, right after setContentView.
 */
package com.quadevan.shuzhihui.company.mycenter.assets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;

public class AssetsInfoShowActivity_ViewBinding implements Unbinder {
  private AssetsInfoShowActivity target;

  @UiThread
  public AssetsInfoShowActivity_ViewBinding(AssetsInfoShowActivity target) {
    // Uses the window's decor view as the search root, since it holds the whole content view set
    // just before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsInfoShowActivity_ViewBinding(AssetsInfoShowActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // type, and the quoted field name goes into that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    target.tvAssetsName = Utils.findRequiredViewAsType(source, R.id.tv_assets_name, "field 'tvAssetsName'", TextView.class);
    target.tvUsingPerson = Utils.findRequiredViewAsType(source, R.id.tv_using_person, "field 'tvUsingPerson'", TextView.class);
    target.tvUsingPhone = Utils.findRequiredViewAsType(source, R.id.tv_using_phone, "field 'tvUsingPhone'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.tvSupplierPhone = Utils.findRequiredViewAsType(source, R.id.tv_supplier_phone, "field 'tvSupplierPhone'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsInfoShowActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.titleBar = null;
    target.tvAssetsName = null;
    target.tvUsingPerson = null;
    target.tvUsingPhone = null;
    target.tvPrice = null;
    target.tvDate = null;
    target.tvSupplier = null;
    target.tvSupplierPhone = null;
    target.tvRemark = null;
  }
}
