/*
 * Connects six TextViews of the home fragment's layout to fields on the fragment and sends a click
 * on any of them to the fragment's single onViewClicked handler. The constructor looks up each
 * view by id and stores it on the target. It also keeps its own reference to the view and installs
 * a debouncing click listener. unbind later clears the target's fields and detaches the listeners.
 * The constructor runs once, and unbind may be called only once after it.
 */
package com.quadevan.shuzhihui.worker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;

public class Fragment_Home_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards is the "already cleared" marker that unbind checks.
   */
  private Fragment_Home target;

  /**
   * The raw views are kept here as well as on the target so that unbind can still detach their
   * listeners after it has nulled the target's fields.
   */
  private View tvStaffServiceView;

  private View tvPrizesView;

  private View tvWeeksSalaryView;

  private View tvAdvancePaymentsView;

  private View tvReturnFeeView;

  private View tvEnterpriseView;

  /**
   * source is the root searched for every id. findRequiredView throws if an id is absent, and the
   * quoted description only goes into that error message, naming the field and method that
   * expected the view.
   */
  @UiThread
  public Fragment_Home_ViewBinding(final Fragment_Home target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_staff_service, "field 'tvStaffService' and method 'onViewClicked'");
    target.tvStaffService = Utils.castView(view, R.id.tv_staff_service, "field 'tvStaffService'", TextView.class);
    tvStaffServiceView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six views share this one handler and pass it the clicked view, so the handler has
        // something to tell them apart by.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_prizes, "field 'tvPrizes' and method 'onViewClicked'");
    target.tvPrizes = Utils.castView(view, R.id.tv_prizes, "field 'tvPrizes'", TextView.class);
    tvPrizesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weeks_salary, "field 'tvWeeksSalary' and method 'onViewClicked'");
    target.tvWeeksSalary = Utils.castView(view, R.id.tv_weeks_salary, "field 'tvWeeksSalary'", TextView.class);
    tvWeeksSalaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_advance_payments, "field 'tvAdvancePayments' and method 'onViewClicked'");
    target.tvAdvancePayments = Utils.castView(view, R.id.tv_advance_payments, "field 'tvAdvancePayments'", TextView.class);
    tvAdvancePaymentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return_fee, "field 'tvReturnFee' and method 'onViewClicked'");
    target.tvReturnFee = Utils.castView(view, R.id.tv_return_fee, "field 'tvReturnFee'", TextView.class);
    tvReturnFeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enterprise, "field 'tvEnterprise' and method 'onViewClicked'");
    target.tvEnterprise = Utils.castView(view, R.id.tv_enterprise, "field 'tvEnterprise'", TextView.class);
    tvEnterpriseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The target is read and then nulled first, so a second call throws at once. After that it
   * clears the six fields and removes the listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    Fragment_Home target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStaffService = null;
    target.tvPrizes = null;
    target.tvWeeksSalary = null;
    target.tvAdvancePayments = null;
    target.tvReturnFee = null;
    target.tvEnterprise = null;

    // Each anonymous listener captured the fragment, so removing it stops the views from keeping
    // the fragment reachable.
    tvStaffServiceView.setOnClickListener(null);
    tvStaffServiceView = null;
    tvPrizesView.setOnClickListener(null);
    tvPrizesView = null;
    tvWeeksSalaryView.setOnClickListener(null);
    tvWeeksSalaryView = null;
    tvAdvancePaymentsView.setOnClickListener(null);
    tvAdvancePaymentsView = null;
    tvReturnFeeView.setOnClickListener(null);
    tvReturnFeeView = null;
    tvEnterpriseView.setOnClickListener(null);
    tvEnterpriseView = null;
  }
}
