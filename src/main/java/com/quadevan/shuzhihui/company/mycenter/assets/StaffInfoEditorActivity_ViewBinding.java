/*
 * Binds the staff editor's title bar, name and phone inputs and delete label into the activity's
 * fields, sends delete clicks through a debouncing listener to the activity's onViewClicked, and
 * undoes all of it in unbind. The one-argument constructor looks the views up in the window's
 * decor view; unbind works once, and a second call throws.
 */
package com.quadevan.shuzhihui.company.mycenter.assets;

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

public class StaffInfoEditorActivity_ViewBinding implements Unbinder {
  private StaffInfoEditorActivity target;

  /**
   * Keeps the delete view so unbind can still detach its click listener after the activity's field
   * has been nulled.
   */
  private View view2131231782;

  @UiThread
  public StaffInfoEditorActivity_ViewBinding(StaffInfoEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StaffInfoEditorActivity_ViewBinding(final StaffInfoEditorActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    view2131231782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets this.target be nulled first, which is what makes a repeated unbind
    // throw.
    StaffInfoEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etName = null;
    target.etPhone = null;
    target.tvDelete = null;

    view2131231782.setOnClickListener(null);
    view2131231782 = null;
  }
}
