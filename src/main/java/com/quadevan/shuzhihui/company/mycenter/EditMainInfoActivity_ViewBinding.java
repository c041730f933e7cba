/*
 * Fills `EditMainInfoActivity`'s `@BindView` fields by finding each view id under a root view and
 * checking its type. `unbind` later clears those fields again. The one-argument constructor uses
 * the activity's window decor view as the root, and each binding object can be unbound only once.
 */
package com.quadevan.shuzhihui.company.mycenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;

public class EditMainInfoActivity_ViewBinding implements Unbinder {
  private EditMainInfoActivity target;

  @UiThread
  public EditMainInfoActivity_ViewBinding(EditMainInfoActivity target) {
    // The decor view is the window's top view, so every view in the activity's layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMainInfoActivity_ViewBinding(EditMainInfoActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type; the quoted field name is used
    // in that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.etComNickName = Utils.findRequiredViewAsType(source, R.id.et_com_nick_name, "field 'etComNickName'", EditText.class);
    target.etComName = Utils.findRequiredViewAsType(source, R.id.et_com_name, "field 'etComName'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etPeople = Utils.findRequiredViewAsType(source, R.id.et_people, "field 'etPeople'", EditText.class);
    target.etPost = Utils.findRequiredViewAsType(source, R.id.et_post, "field 'etPost'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMainInfoActivity target = this.target;
    // A second `unbind` call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is forgotten first, so this binding is marked cleared before the fields are
    // reset.
    this.target = null;

    // Nulling each bound field drops the activity's references to its views.
    target.titleBar = null;
    target.tvAccount = null;
    target.etComNickName = null;
    target.etComName = null;
    target.etTel = null;
    target.etPeople = null;
    target.etPost = null;
    target.etEmail = null;
  }
}
