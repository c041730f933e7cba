/*
 * Connects ZhouZhouXinActivity to its layout for ButterKnife. The constructor looks up each bound
 * view by id and casts it into the activity's field. It also gives the punch-record text and both
 * punch layouts a debouncing click listener that forwards to onViewClicked. unbind reverses all of
 * this, nulling the fields and removing the listeners, and works only once.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;

public class ZhouZhouXinActivity_ViewBinding implements Unbinder {
  private ZhouZhouXinActivity target;

  /**
   * These three fields keep the clickable views so that unbind can detach their listeners.
   */
  private View view2131166070;

  private View view2131165652;

  private View view2131165634;

  @UiThread
  public ZhouZhouXinActivity_ViewBinding(ZhouZhouXinActivity target) {
    // Searches from the window's decor view, so binding must happen after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhouZhouXinActivity_ViewBinding(final ZhouZhouXinActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from source or the view is not a TextView.
    target.tvYearMonthDay = Utils.findRequiredViewAsType(source, R.id.tv_year_month_day, "field 'tvYearMonthDay'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvHourMinute = Utils.findRequiredViewAsType(source, R.id.tv_hour_minute, "field 'tvHourMinute'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvWeekPay = Utils.findRequiredViewAsType(source, R.id.tv_week_pay, "field 'tvWeekPay'", TextView.class);
    target.tvStartPunch = Utils.findRequiredViewAsType(source, R.id.tv_start_punch, "field 'tvStartPunch'", TextView.class);
    target.tvEndPunch = Utils.findRequiredViewAsType(source, R.id.tv_end_punch, "field 'tvEndPunch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_punch_record, "field 'tvPunchRecord' and method 'onViewClicked'");
    target.tvPunchRecord = Utils.castView(view, R.id.tv_punch_record, "field 'tvPunchRecord'", TextView.class);
    view2131166070 = view;
    // The debouncing listener drops a second click that arrives before the main thread resets it,
    // which keeps a double tap from firing two punches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_start_punch, "field 'llStartPunch' and method 'onViewClicked'");
    target.llStartPunch = Utils.castView(view, R.id.ll_start_punch, "field 'llStartPunch'", LinearLayout.class);
    view2131165652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end_punch, "field 'llEndPunch' and method 'onViewClicked'");
    target.llEndPunch = Utils.castView(view, R.id.ll_end_punch, "field 'llEndPunch'", LinearLayout.class);
    view2131165634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhouZhouXinActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYearMonthDay = null;
    target.tvWeek = null;
    target.tvHourMinute = null;
    target.tvAddress = null;
    target.tvWeekPay = null;
    target.tvStartPunch = null;
    target.tvEndPunch = null;
    target.tvPunchRecord = null;
    target.llStartPunch = null;
    target.llEndPunch = null;
    target.tvType = null;

    // Removing the listeners stops the views from keeping references to the released activity.
    view2131166070.setOnClickListener(null);
    view2131166070 = null;
    view2131165652.setOnClickListener(null);
    view2131165652 = null;
    view2131165634.setOnClickListener(null);
    view2131165634 = null;
  }
}
