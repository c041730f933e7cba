/*
 * AndroidViewModel shared by screens for the privacy text, the version check, runtime permissions
 * and the option lists of drop-down filters. Network-backed data comes straight from a
 * CommonRepository that each instance creates. Every other method builds a new LiveData on each
 * call and fills it, so callers should observe the returned object, not expect updates to a shared
 * one. Permission results arrive after the request completes, while the option lists are set
 * before the LiveData is returned.
 */
package com.sollerex.shanzhiwang.vm.viewmodel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sollerex.shanzhiwang.model.bean.AppVersionBean;
import com.sollerex.shanzhiwang.model.bean.PermissionsBean;
import com.sollerex.shanzhiwang.model.bean.PrivacyBean;
import com.sollerex.shanzhiwang.ui.view.drawdown.DrawDownBean;
import com.sollerex.shanzhiwang.vm.repository.CommonRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 公共的 ViewModel：隐私协议、版本更新、权限、筛选项
 */
public class CommonViewModel extends AndroidViewModel {

    private final CommonRepository repository = new CommonRepository();

    public CommonViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 隐私协议
     */
    public SingleLiveEvent<PrivacyBean> getPrivacy() {
        // Returns the repository's SingleLiveEvent as is, so only observers attached before the
        // value is set receive it.
        return repository.getPrivacy();
    }

    /**
     * 版本信息
     */
    public SingleLiveEvent<AppVersionBean> getVersionInfo() {
        return repository.getVersionInfo();
    }

    /**
     * 有新版本时去下载
     */
    public void upDataApp(int versionCode, String downloadUrl) {
        // Only a higher server code opens the download; for example 12 against an installed 10
        // opens it, while 10 against 10 shows the up-to-date toast.
        if (versionCode > AppUtils.getAppVersionCode()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
            // The start comes from the application context, which is not an activity, so NEW_TASK
            // is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
        } else {
            ToastUtils.showShort("已是最新版本");
        }
    }

    /**
     * 申请应用需要的权限
     */
    public LiveData<PermissionsBean> initPermission(Activity activity) {
        // The default set of three permissions is copied into an ArrayList so its size can be
        // compared with the denied count.
        return initPermission(activity, new ArrayList<>(Arrays.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)));
    }

    public LiveData<PermissionsBean> initPermission(Activity activity, ArrayList<String> permissions) {
        MutableLiveData<PermissionsBean> liveData = new MutableLiveData<>();
        // The request is asynchronous; the LiveData returned below stays empty until one of these
        // callbacks sets it.
        PermissionUtils.permission(permissions.toArray(new String[0]))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> granted) {
                        liveData.setValue(PermissionsBean.SUCCESS);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
                        // Any permission denied forever gives REFUSE first. Otherwise, with three
                        // requested: one denied means 1 < 3, so SUCCESS_PART; all three denied
                        // means 3 is not < 3, so FAILED.
                        if (!deniedForever.isEmpty()) {
                            liveData.setValue(PermissionsBean.REFUSE);
                        } else if (denied.size() < permissions.size()) {
                            liveData.setValue(PermissionsBean.SUCCESS_PART);
                        } else {
                            liveData.setValue(PermissionsBean.FAILED);
                        }
                    }
                })
                .request();
        return liveData;
    }

    /**
     * 意见反馈类型
     */
    public LiveData<ArrayList<DrawDownBean>> getTabList2Feedback() {
        MutableLiveData<ArrayList<DrawDownBean>> liveData = new MutableLiveData<>();
        ArrayList<DrawDownBean> tabs = new ArrayList<>();
        // A single tab whose options are the three feedback kinds.
        tabs.add(new DrawDownBean("反馈类型", list("功能异常", "产品建议", "其他问题")));
        liveData.setValue(tabs);
        return liveData;
    }

    /**
     * 我的简历/个人信息的选择项：[民族, 性别, 薪资, 学历]
     */
    public LiveData<ArrayList<DrawDownBean>> geMineTabListData() {
        MutableLiveData<ArrayList<DrawDownBean>> liveData = new MutableLiveData<>();
        ArrayList<DrawDownBean> data = new ArrayList<>();
        // Order matters: callers get the four groups at indexes 0 to 3, ethnicity, gender,
        // expected salary and education, as the method comment lists.
        data.add(new DrawDownBean("民族", list("汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族", "朝鲜族",
                "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "其他")));
        data.add(new DrawDownBean("性别", list("男", "女")));
        data.add(new DrawDownBean("期望薪资", list("1000元以下", "1000-2000元", "2000-3000元", "3000-5000元", "5000-8000元",
                "8000-12000元", "12000-25000元", "25000元以上")));
        data.add(new DrawDownBean("学历", list("小学", "初中", "高中", "中专", "大专", "本科", "硕士", "博士")));
        liveData.setValue(data);
        return liveData;
    }

    /**
     * 职位筛选：[区域, 职位类型(titles), 发布时间, 工作性质]
     */
    public LiveData<ArrayList<DrawDownBean>> getTabListData(ArrayList<String> titles) {
        MutableLiveData<ArrayList<DrawDownBean>> liveData = new MutableLiveData<>();
        ArrayList<DrawDownBean> tabs = new ArrayList<>();
        // The region tab starts with no options.
        tabs.add(new DrawDownBean("区域", new ArrayList<>()));
        // The third argument is a key string stored with the tab, and titles is passed in without
        // being copied.
        tabs.add(new DrawDownBean("职位", titles, "positionType"));
        tabs.add(new DrawDownBean("发布时间", list("刚刚发布", "6小时内", "一天以内", "一周内", "一个周前"), "activeType"));
        tabs.add(new DrawDownBean("工作性质", list("全职", "兼职"), "rewardType"));
        liveData.setValue(tabs);
        return liveData;
    }

    private static ArrayList<String> list(String... items) {
        // Copies into a real ArrayList because Arrays.asList has a fixed size and DrawDownBean
        // takes ArrayList.
        return new ArrayList<>(Arrays.asList(items));
    }
}
