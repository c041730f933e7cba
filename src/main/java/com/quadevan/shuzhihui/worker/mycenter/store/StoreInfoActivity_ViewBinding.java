/*
 * Binds StoreInfoActivity's ten view fields to views found by id under a root view, and clears
 * them again on unbind. The constructor looks every view up at once and casts each one to its
 * field's type. It also keeps the target, which unbind later uses to null the fields and then
 * drops, so each instance can be unbound only once.
 */
package com.quadevan.shuzhihui.worker.mycenter.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.yu.base.BaseTitleBar;
import com.yu.view.ViewPagerBarnner;

public class StoreInfoActivity_ViewBinding implements Unbinder {
    private StoreInfoActivity target;

    @UiThread
    public StoreInfoActivity_ViewBinding(StoreInfoActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StoreInfoActivity_ViewBinding(StoreInfoActivity target, View source) {
        this.target = target;

        // Each lookup fails, quoting the field description, if the id is missing under the source
        // view or the view there is not of the requested type.
        target.vpStore = Utils.findRequiredViewAsType(source, R.id.vp_store, "field 'vpStore'", ViewPagerBarnner.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
        target.ivStoreLogo = Utils.findRequiredViewAsType(source, R.id.iv_store_logo, "field 'ivStoreLogo'", ImageView.class);
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
        target.tvResidentName = Utils.findRequiredViewAsType(source, R.id.tv_resident_name, "field 'tvResidentName'", TextView.class);
        target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
        target.tvTelOther = Utils.findRequiredViewAsType(source, R.id.tv_tel_other, "field 'tvTelOther'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        target.plvPost = Utils.findRequiredViewAsType(source, R.id.plv_post, "field 'plvPost'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes a second unbind call hit the check above
        // instead of repeating the work.
        this.target = null;

        target.vpStore = null;
        target.titleBar = null;
        target.ivStoreLogo = null;
        target.tvStoreName = null;
        target.tvResidentName = null;
        target.tvTel = null;
        target.tvTelOther = null;
        target.tvAddress = null;
        target.tvNoData = null;
        target.plvPost = null;
    }
}
