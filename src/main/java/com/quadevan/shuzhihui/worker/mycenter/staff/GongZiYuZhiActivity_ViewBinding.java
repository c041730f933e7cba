/*
 * ButterKnife view binding for GongZiYuZhiActivity. The constructor finds each annotated view in
 * the given root, casts it to the field's type and assigns it, and attaches debounced click
 * listeners that forward both clickable views to onViewClicked. unbind clears every field and both
 * listeners, so the views no longer call back into the activity.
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

public class GongZiYuZhiActivity_ViewBinding implements Unbinder {
  private GongZiYuZhiActivity target;

  /**
   * Kept only so unbind can detach their listeners.
   */
  private View tvHistoryRecordView;

  private View tvGetView;

  @UiThread
  public GongZiYuZhiActivity_ViewBinding(GongZiYuZhiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GongZiYuZhiActivity_ViewBinding(final GongZiYuZhiActivity target, View source) {
    this.target = target;

    // The findRequired helpers throw if the id is absent or the view has the wrong type; the
    // string names the field and method for that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_history_record, "field 'tvHistoryRecord' and method 'onViewClicked'");
    target.tvHistoryRecord = Utils.castView(view, R.id.tv_history_record, "field 'tvHistoryRecord'", TextView.class);
    tvHistoryRecordView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvYourAllEdu = Utils.findRequiredViewAsType(source, R.id.tv_your_all_edu, "field 'tvYourAllEdu'", TextView.class);
    target.tvYourCanUseEdu = Utils.findRequiredViewAsType(source, R.id.tv_your_can_use_edu, "field 'tvYourCanUseEdu'", TextView.class);
    target.etWantGet = Utils.findRequiredViewAsType(source, R.id.et_want_get, "field 'etWantGet'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get, "field 'tvGet' and method 'onViewClicked'");
    target.tvGet = Utils.castView(view, R.id.tv_get, "field 'tvGet'", TextView.class);
    tvGetView = view;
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
    GongZiYuZhiActivity target = this.target;
    // Guards against a second unbind, which throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvHistoryRecord = null;
    target.tvYourAllEdu = null;
    target.tvYourCanUseEdu = null;
    target.etWantGet = null;
    target.tvGet = null;

    tvHistoryRecordView.setOnClickListener(null);
    tvHistoryRecordView = null;
    tvGetView.setOnClickListener(null);
    tvGetView = null;
  }
}
