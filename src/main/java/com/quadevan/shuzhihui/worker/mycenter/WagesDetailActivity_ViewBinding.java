/*
 * Connects WagesDetailActivity's BindView fields to their views and clears them again, as
 * ButterKnife's Unbinder. The constructors look up each required view by id under a root view and
 * cast it to the field's type. unbind nulls each of those fields and the stored target.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;

public class WagesDetailActivity_ViewBinding implements Unbinder {
  private WagesDetailActivity target;

  @UiThread
  public WagesDetailActivity_ViewBinding(WagesDetailActivity target) {
    // Without an explicit root, the activity window's decor view is searched, which contains the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WagesDetailActivity_ViewBinding(WagesDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is not found or the view has
    // the wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    target.tvAllHours = Utils.findRequiredViewAsType(source, R.id.tv_all_hours, "field 'tvAllHours'", TextView.class);
    target.tvNormalWorkHours = Utils.findRequiredViewAsType(source, R.id.tv_normal_work_hours, "field 'tvNormalWorkHours'", TextView.class);
    target.tvOverWorkHours = Utils.findRequiredViewAsType(source, R.id.tv_over_work_hours, "field 'tvOverWorkHours'", TextView.class);
    target.tvWeekWorkHours = Utils.findRequiredViewAsType(source, R.id.tv_week_work_hours, "field 'tvWeekWorkHours'", TextView.class);
    target.tvHolidayWorkHours = Utils.findRequiredViewAsType(source, R.id.tv_holiday_work_hours, "field 'tvHolidayWorkHours'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WagesDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvAllHours = null;
    target.tvNormalWorkHours = null;
    target.tvOverWorkHours = null;
    target.tvWeekWorkHours = null;
    target.tvHolidayWorkHours = null;
  }
}
