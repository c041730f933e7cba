/*
 * Binds each ContractIdInfoBean to a list row showing its name label and an editable field,
 * copying typed text back into the bean so edits survive row recycling.
 */
package com.quadevan.shuzhihui.worker.mycenter.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.worker.personal.ContractIdInfoBean;

import java.util.List;

/**
 * 选择合同头部
 */

public class ContractAdapter extends BaseQuickAdapter<ContractIdInfoBean, BaseViewHolder> {


    public ContractAdapter(int layoutResId, @Nullable List<ContractIdInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ContractIdInfoBean item) {
        holder.setText(R.id.tv_id_name, item.getIdName());
        // 填写内容存在各项里，滑出屏幕、复用的行不丢失
        EditText etInfo = holder.getView(R.id.et_id_name);
        // A recycled view still carries the previous row's watcher; without removing it, the
        // setText below would overwrite the previously bound bean's text.
        if (etInfo.getTag() instanceof TextWatcher) {
            etInfo.removeTextChangedListener((TextWatcher) etInfo.getTag());
        }
        // No watcher is attached at this point, so restoring the saved text does not echo back
        // into the bean.
        etInfo.setText(item.getIdNameInfo());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The bean captured for this binding receives the full current text after every
                // edit.
                item.setIdNameInfo(s.toString());
            }
        };
        etInfo.addTextChangedListener(watcher);
        // The tag lets the next binding of this recycled view find and detach this watcher.
        etInfo.setTag(watcher);
    }
}
