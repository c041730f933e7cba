/*
 * Binds SettingComActivity's annotated view fields. The constructor looks up each id under the
 * given root view, checks its type and assigns it to the field, and unbind sets the fields back to
 * null. findRequiredViewAsType throws, naming the field in its message, when an id is missing or
 * has the wrong view type.
 */
package com.quadevan.shuzhihui.company.mycenter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;
import com.yu.view.LSettingItem;

public class SettingComActivity_ViewBinding implements Unbinder {
  private SettingComActivity target;

  @UiThread
  public SettingComActivity_ViewBinding(SettingComActivity target) {
    // With no explicit root, views are searched in the activity window's decor view, so the
    // content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingComActivity_ViewBinding(SettingComActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    target.itYijianfankui = Utils.findRequiredViewAsType(source, R.id.it_yijianfankui, "field 'itYijianfankui'", LSettingItem.class);
    target.itLianxiwomen = Utils.findRequiredViewAsType(source, R.id.it_lianxiwomen, "field 'itLianxiwomen'", LSettingItem.class);
    target.itGuanyuwomen = Utils.findRequiredViewAsType(source, R.id.it_guanyuwomen, "field 'itGuanyuwomen'", LSettingItem.class);
    target.itXiugaimima = Utils.findRequiredViewAsType(source, R.id.it_xiugaimima, "field 'itXiugaimima'", LSettingItem.class);
    target.itUpdate = Utils.findRequiredViewAsType(source, R.id.it_update, "field 'itUpdate'", LSettingItem.class);
    target.tvRighttext = Utils.findRequiredViewAsType(source, R.id.tv_righttext, "field 'tvRighttext'", TextView.class);
    target.rlItHuancun = Utils.findRequiredViewAsType(source, R.id.rl_it_huancun, "field 'rlItHuancun'", RelativeLayout.class);
    target.itZhuxiao = Utils.findRequiredViewAsType(source, R.id.it_zhuxiao, "field 'itZhuxiao'", LSettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingComActivity target = this.target;
    // unbind works only once: target is nulled here before the fields are cleared, so a second
    // call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.itYijianfankui = null;
    target.itLianxiwomen = null;
    target.itGuanyuwomen = null;
    target.itXiugaimima = null;
    target.itUpdate = null;
    target.tvRighttext = null;
    target.rlItHuancun = null;
    target.itZhuxiao = null;
  }
}
