/*
 * Connects the activity's annotated fields and its click method to views in the activity's window,
 * and undoes that on unbind. The constructor looks up each id under source, checks its type, and
 * writes the result straight into the target's package-visible fields. The two punch layouts also
 * get a debouncing click listener that forwards to onViewClicked. unbind clears every field and
 * listener, and a second call throws.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;

public class ZhouZhouXinActivity_ViewBinding implements Unbinder {
  private ZhouZhouXinActivity target;

  /**
   * Kept so unbind can detach their listeners after the target's fields are cleared.
   */
  private View llStartPunchView;

  private View llEndPunchView;

  @UiThread
  public ZhouZhouXinActivity_ViewBinding(ZhouZhouXinActivity target) {
    // The decor view is the search root, so any view in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhouZhouXinActivity_ViewBinding(final ZhouZhouXinActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws here, with the quoted field name in the message.
    target.tvYearMonthDay = Utils.findRequiredViewAsType(source, R.id.tv_year_month_day, "field 'tvYearMonthDay'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvHourMinute = Utils.findRequiredViewAsType(source, R.id.tv_hour_minute, "field 'tvHourMinute'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvWeekPay = Utils.findRequiredViewAsType(source, R.id.tv_week_pay, "field 'tvWeekPay'", TextView.class);
    target.tvStartPunch = Utils.findRequiredViewAsType(source, R.id.tv_start_punch, "field 'tvStartPunch'", TextView.class);
    target.tvEndPunch = Utils.findRequiredViewAsType(source, R.id.tv_end_punch, "field 'tvEndPunch'", TextView.class);
    // The message names both the field and the method, since this view backs each.
    view = Utils.findRequiredView(source, R.id.ll_start_punch, "field 'llStartPunch' and method 'onViewClicked'");
    target.llStartPunch = Utils.castView(view, R.id.ll_start_punch, "field 'llStartPunch'", LinearLayout.class);
    llStartPunchView = view;
    // Taps that follow one another too closely are dropped, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end_punch, "field 'llEndPunch' and method 'onViewClicked'");
    target.llEndPunch = Utils.castView(view, R.id.ll_end_punch, "field 'llEndPunch'", LinearLayout.class);
    llEndPunchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhouZhouXinActivity target = this.target;
    // Clearing target first makes any later unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYearMonthDay = null;
    target.tvWeek = null;
    target.tvHourMinute = null;
    target.tvAddress = null;
    target.tvWeekPay = null;
    target.tvStartPunch = null;
    target.tvEndPunch = null;
    target.llStartPunch = null;
    target.llEndPunch = null;
    target.tvType = null;
    target.titleBar = null;

    // Listeners are removed from the kept views so they no longer point at the target.
    llStartPunchView.setOnClickListener(null);
    llStartPunchView = null;
    llEndPunchView.setOnClickListener(null);
    llEndPunchView = null;
  }
}
