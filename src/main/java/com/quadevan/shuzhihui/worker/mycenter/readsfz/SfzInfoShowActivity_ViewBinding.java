/*
 * Binds the ID-display activity's title bar, owner label, go-where label and eight edit fields to
 * its fields. Only the go-where label gets a click listener, and that listener calls onViewClicked
 * with no arguments. The search root is the given view, or the window's decor view in the
 * one-argument constructor, and any missing id throws when the binding is created. unbind nulls
 * all eleven fields, detaches the one listener, and throws IllegalStateException if called again.
 */
package com.quadevan.shuzhihui.worker.mycenter.readsfz;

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

public class SfzInfoShowActivity_ViewBinding implements Unbinder {
  private SfzInfoShowActivity target;

  private View viewTvGoWhere;

  /**
   * The decor view covers the whole window, so the content view has to be set before this binding
   * is created.
   */
  @UiThread
  public SfzInfoShowActivity_ViewBinding(SfzInfoShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SfzInfoShowActivity_ViewBinding(final SfzInfoShowActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    target.tvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'tvOwner'", TextView.class);
    target.etFromWhere = Utils.findRequiredViewAsType(source, R.id.et_from_where, "field 'etFromWhere'", EditText.class);
    // Lookup and cast are split here because the raw view is also kept for unbind and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_go_where, "field 'tvGoWhere' and method 'onViewClicked'");
    target.tvGoWhere = Utils.castView(view, R.id.tv_go_where, "field 'tvGoWhere'", TextView.class);
    viewTvGoWhere = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is dropped, since the handler takes no parameters and this is the only
        // view that reaches it.
        target.onViewClicked();
      }
    });
    // These edit fields only get one-step lookups with no listeners; a wrong widget type in the
    // layout fails the cast here.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etNation = Utils.findRequiredViewAsType(source, R.id.et_nation, "field 'etNation'", EditText.class);
    target.etSfz = Utils.findRequiredViewAsType(source, R.id.et_sfz, "field 'etSfz'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etSignOrgan = Utils.findRequiredViewAsType(source, R.id.et_sign_organ, "field 'etSignOrgan'", EditText.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.et_date, "field 'etDate'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first is what makes a second call throw.
    SfzInfoShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvOwner = null;
    target.etFromWhere = null;
    target.tvGoWhere = null;
    target.etName = null;
    target.etNation = null;
    target.etSfz = null;
    target.etAddress = null;
    target.etSignOrgan = null;
    target.etDate = null;
    target.etTel = null;

    // Removing the listener drops the anonymous object that captured the activity.
    viewTvGoWhere.setOnClickListener(null);
    viewTvGoWhere = null;
  }
}
