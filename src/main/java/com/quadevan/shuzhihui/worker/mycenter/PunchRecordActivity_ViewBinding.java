/*
 * Binds the punch-record activity's time label, list and no-data label to its fields, and sends
 * time-label clicks to onViewClicked. unbind clears all three fields and the time label's
 * listener, and throws if called a second time.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;

public class PunchRecordActivity_ViewBinding implements Unbinder {
  private PunchRecordActivity target;

  private View tvTimeView;

  /**
   * Searches the whole window's decor view, so the activity's content must already be set when
   * this runs.
   */
  @UiThread
  public PunchRecordActivity_ViewBinding(PunchRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PunchRecordActivity_ViewBinding(final PunchRecordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two are looked up and cast in one step and get no listener, so unbind only has to null
    // them.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PunchRecordActivity target = this.target;
    // Nulling target first makes any later call fail here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.lv = null;
    target.tvNoData = null;

    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
  }
}
