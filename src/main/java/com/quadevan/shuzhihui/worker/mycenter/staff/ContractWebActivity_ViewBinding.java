/*
 * Binds the three views that ContractWebActivity annotates by id. Each lookup fails if the view is
 * missing or has the wrong type. unbind clears the fields.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;

public class ContractWebActivity_ViewBinding implements Unbinder {
  private ContractWebActivity target;

  @UiThread
  public ContractWebActivity_ViewBinding(ContractWebActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractWebActivity_ViewBinding(ContractWebActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    target.wvWeb = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'wvWeb'", WebView.class);
    target.mPDFView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'mPDFView'", PDFView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractWebActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.wvWeb = null;
    target.mPDFView = null;
  }
}
