/*
 * Binds RenLiResourceActivity's title bar, image view and confirm text view from the layout into
 * the activity's fields. Clicks on the image and the text are routed to the activity's
 * onViewClicked. The listeners are ButterKnife DebouncingOnClickListeners, which ignore repeat
 * clicks that arrive together. unbind clears the fields and listeners and can run only once.
 */
package com.quadevan.shuzhihui.company.mycenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;

public class RenLiResourceActivity_ViewBinding implements Unbinder {
  private RenLiResourceActivity target;

  private View viewIvImg;

  private View viewTvSure;

  @UiThread
  public RenLiResourceActivity_ViewBinding(RenLiResourceActivity target) {
    // The single-argument form uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenLiResourceActivity_ViewBinding(final RenLiResourceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or has the wrong type; the quoted text
    // names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onViewClicked'");
    target.ivImg = Utils.castView(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
    // The view is kept so that unbind can detach its click listener later.
    viewIvImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    viewTvSure = view;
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
    RenLiResourceActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivImg = null;
    target.tvSure = null;

    // Detaching the listeners drops their references to the activity.
    viewIvImg.setOnClickListener(null);
    viewIvImg = null;

    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
  }
}
