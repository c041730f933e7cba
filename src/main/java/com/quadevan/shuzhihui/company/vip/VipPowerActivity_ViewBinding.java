/*
 * Looks up each view of VipPowerActivity by id and assigns it to the matching field, then clears
 * those fields again in unbind. findRequiredViewAsType fails with the quoted field name when a
 * view is missing or has another class.
 */
package com.quadevan.shuzhihui.company.vip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;

public class VipPowerActivity_ViewBinding implements Unbinder {
  private VipPowerActivity target;

  @UiThread
  public VipPowerActivity_ViewBinding(VipPowerActivity target) {
    // Without an explicit root, the lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipPowerActivity_ViewBinding(VipPowerActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    target.tvVipType = Utils.findRequiredViewAsType(source, R.id.tv_vip_type, "field 'tvVipType'", TextView.class);
    target.tvVipDate = Utils.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'tvVipDate'", TextView.class);
    target.tvKefu = Utils.findRequiredViewAsType(source, R.id.tv_kefu, "field 'tvKefu'", TextView.class);
    target.tvSalesName = Utils.findRequiredViewAsType(source, R.id.tv_sales_name, "field 'tvSalesName'", TextView.class);
    target.tvSalesTel = Utils.findRequiredViewAsType(source, R.id.tv_sales_tel, "field 'tvSalesTel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipPowerActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvVipType = null;
    target.tvVipDate = null;
    target.tvKefu = null;
    target.tvSalesName = null;
    target.tvSalesTel = null;
  }
}
