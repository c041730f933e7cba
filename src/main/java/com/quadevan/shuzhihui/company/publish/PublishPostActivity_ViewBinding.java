/*
 * Binds the views of a PublishPostActivity layout into the activity's fields and routes clicks on
 * seven of them to its single onViewClicked method. The two-argument constructor looks each view
 * up by id under a root view, stores it on the target, and keeps its own reference to every
 * clickable view so unbind can later detach the listeners. unbind must be called at most once
 * after construction: it nulls the target's view fields, clears the listeners and drops its own
 * references, and a second call throws.
 */
package com.quadevan.shuzhihui.company.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;

public class PublishPostActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the activity's fields; it is set to null on unbind, and that null
     * is what marks the binding as already cleared.
     */
    private PublishPostActivity target;

    /**
     * Each of these seven fields keeps the clickable view whose listener must be removed in
     * unbind, separate from the target's typed field that unbind nulls first.
     */
    private View tvNextView;
    private View rlComView;
    private View rlFindTypeView;
    private View rlPostTypeView;
    private View rlWagesView;
    private View rlWorkLabelView;
    private View rlWorkProvinceView;

    @UiThread
    public PublishPostActivity_ViewBinding(PublishPostActivity target) {
        // Uses the window's decor view as the search root, so every id below must exist somewhere
        // in the activity's content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishPostActivity_ViewBinding(final PublishPostActivity target, View source) {
        this.target = target;

        // Throws when no view with this id is found or its type does not match; the quoted text
        // names the field in that error message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
        View view;
        // Looked up as a plain View first so the same reference can be kept for listener removal,
        // then cast to the field's type on the next line.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        tvNextView = view;
        // The debouncing listener filters rapid repeat clicks, and every clickable view forwards
        // to the same onViewClicked, which must tell them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Text views that only show values and edit fields are bound without listeners, so they
        // get no entry among the kept view references.
        target.tvCom = Utils.findRequiredViewAsType(source, R.id.tv_com, "field 'tvCom'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_com, "field 'rlCom' and method 'onViewClicked'");
        target.rlCom = Utils.castView(view, R.id.rl_com, "field 'rlCom'", RelativeLayout.class);
        rlComView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvFindType = Utils.findRequiredViewAsType(source, R.id.tv_find_type, "field 'tvFindType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_find_type, "field 'rlFindType' and method 'onViewClicked'");
        target.rlFindType = Utils.castView(view, R.id.rl_find_type, "field 'rlFindType'", RelativeLayout.class);
        rlFindTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPostType = Utils.findRequiredViewAsType(source, R.id.tv_post_type, "field 'tvPostType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_post_type, "field 'rlPostType' and method 'onViewClicked'");
        target.rlPostType = Utils.castView(view, R.id.rl_post_type, "field 'rlPostType'", RelativeLayout.class);
        rlPostTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etPostName = Utils.findRequiredViewAsType(source, R.id.et_post_name, "field 'etPostName'", EditText.class);
        target.tvWages = Utils.findRequiredViewAsType(source, R.id.tv_wages, "field 'tvWages'", TextView.class);
        // Same pattern as the other rows: bind the row layout, keep the raw view, and send its
        // clicks to onViewClicked.
        view = Utils.findRequiredView(source, R.id.rl_wages, "field 'rlWages' and method 'onViewClicked'");
        target.rlWages = Utils.castView(view, R.id.rl_wages, "field 'rlWages'", RelativeLayout.class);
        rlWagesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvWorkLabel = Utils.findRequiredViewAsType(source, R.id.tv_work_label, "field 'tvWorkLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_work_label, "field 'rlWorkLabel' and method 'onViewClicked'");
        target.rlWorkLabel = Utils.castView(view, R.id.rl_work_label, "field 'rlWorkLabel'", RelativeLayout.class);
        rlWorkLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvWorkProvince = Utils.findRequiredViewAsType(source, R.id.tv_work_province, "field 'tvWorkProvince'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_work_province, "field 'rlWorkProvince' and method 'onViewClicked'");
        target.rlWorkProvince = Utils.castView(view, R.id.rl_work_province, "field 'rlWorkProvince'", RelativeLayout.class);
        rlWorkProvinceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last lookup; if any earlier id were missing, the constructor would have thrown before
        // reaching this point and left the target partly bound.
        target.etWorkAddress = Utils.findRequiredViewAsType(source, R.id.et_work_address, "field 'etWorkAddress'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local before clearing the field so the field nulling below can
        // still run after this.target is set to null.
        PublishPostActivity target = this.target;
        if (target == null) {
            // A second unbind call lands here because the first one set the target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.tvNext = null;
        target.tvCom = null;
        target.rlCom = null;
        target.tvFindType = null;
        target.rlFindType = null;
        target.tvPostType = null;
        target.rlPostType = null;
        target.etPostName = null;
        target.tvWages = null;
        target.rlWages = null;
        target.tvWorkLabel = null;
        target.rlWorkLabel = null;
        target.tvWorkProvince = null;
        target.rlWorkProvince = null;
        target.etWorkAddress = null;

        // Clearing each listener removes the anonymous listener, which holds the activity, from
        // views that may outlive it; the kept references are then dropped.
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        rlComView.setOnClickListener(null);
        rlComView = null;
        rlFindTypeView.setOnClickListener(null);
        rlFindTypeView = null;
        rlPostTypeView.setOnClickListener(null);
        rlPostTypeView = null;
        rlWagesView.setOnClickListener(null);
        rlWagesView = null;
        rlWorkLabelView.setOnClickListener(null);
        rlWorkLabelView = null;
        rlWorkProvinceView.setOnClickListener(null);
        rlWorkProvinceView = null;
    }
}
