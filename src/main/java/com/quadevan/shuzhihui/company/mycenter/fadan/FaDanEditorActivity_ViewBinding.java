/*
 * Connects FaDanEditorActivity's fields to the views under a source view. Clicks on the
 * finish-state, start-date, end-date and delete text views go to onViewClicked through debounced
 * listeners. The title bar and the eight edit fields are bound without listeners. unbind clears
 * all thirteen fields and the four listeners, and it may run only once per instance.
 */
package com.quadevan.shuzhihui.company.mycenter.fadan;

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

public class FaDanEditorActivity_ViewBinding implements Unbinder {
  private FaDanEditorActivity target;

  /**
   * Each of the four view fields holds one clickable view, so unbind can remove its listener.
   */
  private View view2131231854;

  private View view2131231988;

  private View view2131231801;

  private View view2131231793;

  @UiThread
  public FaDanEditorActivity_ViewBinding(FaDanEditorActivity target) {
    // Searches from the window's decor view, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaDanEditorActivity_ViewBinding(final FaDanEditorActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has the wrong type. A layout change
    // that drops one of these ids fails at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    target.etPosition = Utils.findRequiredViewAsType(source, R.id.et_position, "field 'etPosition'", EditText.class);
    target.etComName = Utils.findRequiredViewAsType(source, R.id.et_com_name, "field 'etComName'", EditText.class);
    target.etFanxian = Utils.findRequiredViewAsType(source, R.id.et_fanxian, "field 'etFanxian'", EditText.class);
    target.etWorkContent = Utils.findRequiredViewAsType(source, R.id.et_work_content, "field 'etWorkContent'", EditText.class);
    target.etWelfare = Utils.findRequiredViewAsType(source, R.id.et_welfare, "field 'etWelfare'", EditText.class);
    target.etNeed = Utils.findRequiredViewAsType(source, R.id.et_need, "field 'etNeed'", EditText.class);
    target.etOtherInfo = Utils.findRequiredViewAsType(source, R.id.et_other_info, "field 'etOtherInfo'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    // One lookup serves both the field and the listener. castView then checks the type against the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_is_finish, "field 'tvIsFinish' and method 'onViewClicked'");
    target.tvIsFinish = Utils.castView(view, R.id.tv_is_finish, "field 'tvIsFinish'", TextView.class);
    view2131231854 = view;
    // The debouncing listener drops repeat clicks that arrive before the first one is handled.
    // This keeps a double tap from opening two pickers or two delete prompts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate' and method 'onViewClicked'");
    target.tvStartDate = Utils.castView(view, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    view2131231988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onViewClicked'");
    target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    view2131231801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    view2131231793 = view;
    // All four listeners call the same onViewClicked, which switches on the view id.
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
    FaDanEditorActivity target = this.target;
    // A repeated unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds these views after unbinding.
    target.titleBar = null;
    target.etPosition = null;
    target.etComName = null;
    target.etFanxian = null;
    target.etWorkContent = null;
    target.etWelfare = null;
    target.etNeed = null;
    target.etOtherInfo = null;
    target.etTel = null;
    target.tvIsFinish = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvDelete = null;

    // Removing each listener drops the reference it holds to the activity.
    view2131231854.setOnClickListener(null);
    view2131231854 = null;
    view2131231988.setOnClickListener(null);
    view2131231988 = null;
    view2131231801.setOnClickListener(null);
    view2131231801 = null;
    view2131231793.setOnClickListener(null);
    view2131231793 = null;
  }
}
