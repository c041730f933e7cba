/*
 * Shows the signed-in worker's resume: avatar, basic profile, work experience list and certificate
 * thumbnails, drawn from values cached in SharedPreferences. Each refresh through setDataToUi
 * (from initData and onResume) redraws the avatar, profile and certificates from that cache and
 * requests work experience from the server. Network callbacks and the upload thread post Messages
 * to one Handler, which hides the loading indicator, writes fresh data back into SharedPreferences
 * and redraws from the cache. Tapping a section opens an editor with request code 101, 102 or 103,
 * and onActivityResult reloads the matching section. A new avatar goes from the PictureActivity
 * callback to updateInfo, then through UP_HEAD_OK to updateHeadImg, and UPDATE_HEAD_OK stores the
 * new file name.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.JobJingYanAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.CenterJianLiBean;
import com.quadevan.shuzhihui.bean.ExperienceBean;
import com.quadevan.shuzhihui.bean.ExperienceObj;
import com.quadevan.shuzhihui.bean.UserInfoObj;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.picture.PictureActivity;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.JsonUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.MyListView;
import com.yu.view.RoundCornerImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：简历页面
 */
public class JianLiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message.what codes for the two avatar steps: the multipart upload result, then the server
     * update result. Codes 2 (request error or timeout) and 3 (no network) are used as literals,
     * so all of these values must stay distinct.
     */
    private static final int UP_HEAD_OK = 5;
    private static final int UPDATE_HEAD_OK = 6;
    /**
     * Set to "head" before the picture picker opens and to "" before any editor opens.
     */
    private String current = "";
    private BaseTitleBar titlebar;
    private ImageView circle_head, mIvEditResume;
    private RelativeLayout rl_jiben, rl_jingyan, rl_zhengshu_empty, rl_zhengshu_add;
    private TextView tv_add_jingyan, tv_name, tv_sex, tv_nianling, tv_lianxifangshi, tv_xianjudi, tv_gangwei, tv_pingjia,
            tv_yixiang, tv_xinzi, tv_jiankang, tv_nianxian, tv_leibie, tv_sfz, tv_sfzdizhi, tv_xueli, mTvMinZu;
    private MyListView lv_jiangyan;
    private GridView gridView;
    private HorizontalScrollView gv_zhengshu;
    private LinearLayout ll_add_jiben, ll_show_jiben;

    /**
     * Section markers: iv_1, iv_2 and iv_3 are shown only while basic info, work experience and
     * certificates are non-empty.
     */
    private ImageView iv_1, iv_2, iv_3;

    private JobJingYanAdapter jobAdapter;
    /**
     * Backing list handed to JobJingYanAdapter. Both the INFO_OK branch and setJingyan clear and
     * refill it.
     */
    List<ExperienceObj> experiencelist = new ArrayList<ExperienceObj>();

    /**
     * Copies of the cached profile values, filled by giveDatatoString and read only by setJiBen.
     */
    private String idCardNo, idAddressCity, idAddressDetails, commonPhone, nowAddressCity, nowAddressDetails,
            jobDirection, jobType, ageLimit, pay, healths, selfEvaluation, jobPostType, education,
            nickname, sex, age, mMinZu;
    /**
     * Message.what codes for the certificate query and the work experience query. certificates_OK
     * shares the value 103 with the certificate editor's request code, but Message codes and
     * request codes are checked in separate places.
     */
    private static final int certificates_OK = 103;
    private static final int INFO_OK = 9;

    /**
     * A Handler built with no Looper argument binds to the thread that creates it. Here that is
     * the main thread, because field initializers run when the activity is instantiated.
     * handleMessage can therefore touch views, whatever thread the network callbacks run on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, errors included, so the indicator is hidden however a
            // request ends.
            stopLoading();
            // A null obj becomes the text "null". The isEmpty checks below therefore catch only an
            // empty body; for example, notNet sends no obj, and ex.getMessage() may be null.
            String result = msg.obj + "";
            switch (msg.what) {
                case 2: // 超时

                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result,
                            100);
                    break;
                case 3: // 无网
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);

                    break;
                case UP_HEAD_OK: // 修改头像成功(上传头像)
                    // The upload response must be a JSON object whose resultState is "1" and whose
                    // data.headImgFile holds the stored file name. Any parse failure is caught and
                    // ignored, and the chain stops there.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if ("1".equals(object.getString("resultState"))) {
                                JSONObject data = object.getJSONObject("data");
                                String headImgFile = data.getString("headImgFile");
                                // 跟新头像到服务器
                                updateHeadImg(headImgFile);
                            } else {
                                ToastUtils.showToast(object.getString("msg"), 100);
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                case UPDATE_HEAD_OK: // 跟新头像
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if ("1".equals(object.getString("resultState"))) {
                                // In this response, data is a plain string holding the file name.
                                // Storing it under "headimg" lets setHead build the image URL on
                                // the next refresh.
                                String headImgFile = object.getString("data");
                                SharedPreferencesUtils.setParam("headimg", headImgFile);
                            } else {
                                ToastUtils.showToast(object.getString("msg"), 100);
                            }
                        } catch (Exception e) {
                        }
                    }

                    break;
                case INFO_OK:
                    if (!TextUtils.isEmpty(result)) {
                        ExperienceBean objBean;
                        try {
                            // A malformed body makes Gson throw, and the break leaves the cached
                            // experience and the list unchanged.
                            objBean = new Gson().fromJson(result, ExperienceBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(objBean.getResultState())) {
                            if (objBean.getData() != null) {
                                // Replace the list with the server data, then serialize it into
                                // "experiencejson". setJingyan reads only that cache, so the data
                                // makes a round trip through JSON before it is shown. An empty
                                // result stores "", which setJingyan treats as no experience.
                                experiencelist.clear();
                                experiencelist.addAll(objBean.getData());
                                if (experiencelist != null && experiencelist.size() > 0) {
                                    SharedPreferencesUtils.setParam("experiencejson",
                                            JsonUtil.beanListToJson(experiencelist));
                                } else {
                                    SharedPreferencesUtils.setParam("experiencejson", "");
                                }
                                setJingyan();
                            }
                        } else {
                            ToastUtils.showToast(objBean.getMsg(), 100);
                        }
                    }
                    break;
                case certificates_OK:
                    if (!TextUtils.isEmpty(result)) {
                        CenterJianLiBean objBean;
                        try {
                            objBean = new Gson().fromJson(result, CenterJianLiBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(objBean.getResultState())) {
                            // The certificates value is a comma-separated list of image file
                            // names, which setZhengshu splits. It is saved under "imgList" before
                            // redrawing.
                            UserInfoObj user = objBean.getData().getUserResume();
                            if (user != null) {
                                String certificates = user.getCertificates();
                                //保存所有证书信息
                                SharedPreferencesUtils.setParam("imgList", certificates);
                                setZhengshu();
                            }

                        } else {
                            ToastUtils.showToast(objBean.getMsg(), 100);
                        }
                    }
                    break;
            }

        }
    };

    /**
     * 跟新头像
     */
    private void updateHeadImg(String headImgfile) { // 将头像的上次到服务器
        // Posts the new head file name. The reply goes to the Handler as UPDATE_HEAD_OK, an
        // exception goes as code 2 with its message, and a missing network goes as code 3.
        HttpConnectUtil.sendPost("http://www.app-server.example/ypw/userApi/updateUserHeadImg.app", new String[]{"headImg"},
                new String[]{headImgfile}, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String data) {
                        Message msg = handler.obtainMessage();
                        msg.what = UPDATE_HEAD_OK;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Exception ex) {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        // getMessage() may be null; handleMessage then receives the text "null"
                        // and shows it instead of the timeout text.
                        msg.obj = ex.getMessage();
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void notNet() {

                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the view tree exists before anything in
        // BaseActivity.onCreate runs.
        setContentView(R.layout.activity_jianli);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Binds views only. Each cast must match the view type declared in activity_jianli, or
        // findViewById's result will fail the cast.
        titlebar = (BaseTitleBar) findViewById(R.id.title_bar);
        circle_head = (ImageView) findViewById(R.id.circle_head);
        rl_jiben = (RelativeLayout) findViewById(R.id.rl_jiben);
        rl_jingyan = (RelativeLayout) findViewById(R.id.rl_jingyan);
        rl_zhengshu_empty = (RelativeLayout) findViewById(R.id.rl_zhengshu_empty);
        lv_jiangyan = (MyListView) findViewById(R.id.lv_jiangyan);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_nianling = (TextView) findViewById(R.id.tv_nianling);
        tv_sfz = (TextView) findViewById(R.id.tv_sfz);
        tv_sfzdizhi = (TextView) findViewById(R.id.tv_sfzdizhi);// 身份证地址
        tv_gangwei = (TextView) findViewById(R.id.tv_gangwei);
        tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
        tv_lianxifangshi = (TextView) findViewById(R.id.tv_lianxifangshi);
        tv_xianjudi = (TextView) findViewById(R.id.tv_xianjudi);
        tv_yixiang = (TextView) findViewById(R.id.tv_yixiang);
        tv_leibie = (TextView) findViewById(R.id.tv_lbie);
        tv_nianxian = (TextView) findViewById(R.id.tv_nianxian);
        tv_xinzi = (TextView) findViewById(R.id.tv_xinzi);
        tv_jiankang = (TextView) findViewById(R.id.tv_jiankang);

        rl_zhengshu_add = (RelativeLayout) findViewById(R.id.rl_zhenghsu); // 证书
        gridView = (GridView) findViewById(R.id.grid);

        ll_add_jiben = (LinearLayout) findViewById(R.id.ll_add_jiben); // 基本信息添加
        ll_show_jiben = (LinearLayout) findViewById(R.id.ll_show_jiben); // 基本信息显示

        tv_add_jingyan = (TextView) findViewById(R.id.tv_add_jingyan);
        gv_zhengshu = (HorizontalScrollView) findViewById(R.id.gv_zhengshu);

        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        tv_xueli = (TextView) findViewById(R.id.tv_xueli);
        mTvMinZu = (TextView) findViewById(R.id.tv_minzu);

        mIvEditResume = findViewById(R.id.iv_edit_resume);

    }

    @Override
    public void initData() {
        circle_head.setFocusable(true);
        circle_head.setFocusableInTouchMode(true);
        titlebar.setRightLayoutVisibility2(View.VISIBLE);
        setImmerseLayout(titlebar.layout_title);
        setSwipeBackEnable(false); // 禁止滑动返回
        // First fill of the screen. onResume calls setDataToUi again, so every return to this
        // screen re-reads the cache and re-queries work experience.
        setDataToUi();

    }

    @Override
    protected void onResume() {
        super.onResume();
        setDataToUi();
    }

    @Override
    public void addListener() {
        titlebar.setLeftLayoutClickListener(this);
        circle_head.setOnClickListener(this);
        rl_jiben.setOnClickListener(this);
        rl_zhengshu_empty.setOnClickListener(this);
        rl_jingyan.setOnClickListener(this);
        rl_zhengshu_add.setOnClickListener(this);
        tv_add_jingyan.setOnClickListener(this);
        ll_add_jiben.setOnClickListener(this);
        mIvEditResume.setOnClickListener(this);
        // The result callback is registered through a static method on PictureActivity, and it
        // holds this activity and its views. That is why the avatar click uses startActivity
        // rather than startActivityForResult.
        PictureActivity.setOnResultCallback(new PictureActivity.OnHandlerResultCallback() {

            @Override
            public void onHandlerSuccess(Bitmap bm, File file) {
                // 头像上传
                GlideImageLoadUtils.showCircleBitmap(JianLiActivity.this, R.drawable.icon_nohead, bm, circle_head);
                List<String> list = new ArrayList<String>();
                list.add(file.getAbsolutePath());
                // The user id comes from the cached "id" value, with "" when it is absent.
                String userId = SharedPreferencesUtils.getParam("id", "");
                String[] key = new String[]{"userId"};
                String[] value = new String[]{userId};
                // Sends only the one picked file. A successful reply arrives as UP_HEAD_OK, which
                // then calls updateHeadImg.
                updateInfo(key, value, list);
            }

            @Override
            public void onHandlerFailure(String message) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Three views (ll_add_jiben, rl_jiben and iv_edit_resume) open the same basic-info editor
        // with request 101. The experience views use 102 and the certificate views use 103;
        // onActivityResult keys its reload on these numbers.
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.circle_head: // 上传头像
                current = "head";
                startActivity(new Intent(JianLiActivity.this, PictureActivity.class));
                break;

            case R.id.ll_add_jiben:
            case R.id.rl_jiben:// 基本级简历
                current = "";
                startActivityForResult(new Intent(JianLiActivity.this, EditJiBenActivity.class), 101);
                break;
            case R.id.rl_jingyan: // 新增或修改工作经验信息
            case R.id.tv_add_jingyan:
                current = "";
                startActivityForResult(new Intent(JianLiActivity.this, EditJingYanActivity.class), 102);
                break;
            case R.id.rl_zhenghsu: // 新增证书或证书信息
            case R.id.rl_zhengshu_empty:
                current = "";
                startActivityForResult(new Intent(JianLiActivity.this, EditZhengshuActivity.class), 103);
                break;
            case R.id.iv_edit_resume:
                current = "";
                startActivityForResult(new Intent(JianLiActivity.this, EditJiBenActivity.class), 101);
                break;
            default:
                break;
        }
    }

    /**
     * Avatar, basic info and certificates are drawn synchronously from the cache. Work experience
     * appears only when the INFO_OK reply arrives. Certificates are fetched from the server only
     * after the certificate editor returns.
     */
    private void setDataToUi() {

        setHead();
        giveDatatoString(); // 基本信息
        getDataFromSer(); // 设置工作经历
        setZhengshu();

    }

    private void setHead() {
        String headPath = SharedPreferencesUtils.getParam("headimg", "");
        if (!TextUtils.isEmpty(headPath)) {
            // The cached value is a relative file name appended to the image base path. When
            // nothing is cached, the avatar keeps whatever the layout shows.
            String imgUrl = "http://www.app-server.example/images/" + headPath;
            GlideImageLoadUtils.showImageViewToCircle(JianLiActivity.this, R.drawable.icon_nohead,
                    imgUrl, circle_head);
        }
    }

    private void setZhengshu() {
        // 取证书数据
        String img = SharedPreferencesUtils.getParam("imgList", "");
        if (!TextUtils.isEmpty(img)) {
            rl_zhengshu_empty.setVisibility(View.GONE);
            iv_3.setVisibility(View.VISIBLE);
            gv_zhengshu.setVisibility(View.VISIBLE);
            // Each comma-separated entry becomes one thumbnail; "a.jpg,b.jpg" gives two.
            // String.split drops trailing empty strings, so "a.jpg," gives one.
            String[] imgs = img.split(",");
            List<String> mTryListHeard = new ArrayList<String>(Arrays.asList(imgs));
            CommonAdapter<String> mTryAdapter = new CommonAdapter<String>(this, mTryListHeard, R.layout.item_img) {
                @Override
                public void convert(ViewHolder holder, String item) {
                    RoundCornerImageView iv_shebei = (RoundCornerImageView) holder.getView(R.id.iv_shebei);
                    GlideImageLoadUtils.showImageViewToRound(JianLiActivity.this, R.drawable.ic_stub,"http://www.app-server.example/images/" + item, iv_shebei);
                }
            };

            int length = mTryListHeard.size();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            // The grid is made wide enough to hold one row of every item, and the
            // HorizontalScrollView scrolls across it. Each column is budgeted 104 dp, that is a
            // 100 dp item plus 4. For example, 3 certificates at density 2.0 give a width of 3 ×
            // 104 × 2 = 624 px and an item width of 200 px.
            int gridviewWidth = (int) (length * (100 + 4) * density);// 多页面宽度为item长度*item数目
            int itemWidth = (int) (100 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
            gridView.setColumnWidth(itemWidth); // 设置列表项宽
            // This spacing is in pixels, not dp.
            gridView.setHorizontalSpacing(10); // 设置列表项水平间距
            // NO_STRETCH keeps each column at itemWidth instead of spreading the items across the
            // widened grid.
            gridView.setStretchMode(GridView.NO_STRETCH);
            // One column per item keeps every thumbnail on a single row.
            gridView.setNumColumns(length); // 设置列数量=列表集合数
            gridView.setAdapter(mTryAdapter);
        } else {
            // With no cached certificates, the marker and the thumbnail row are hidden.
            iv_3.setVisibility(View.GONE);
            gv_zhengshu.setVisibility(View.GONE);
        }
    }

    private void setJingyan() {
        // An empty cache makes the JSONArray constructor throw JSONException. The exception is
        // caught, the list stays empty, and the add button is shown. Each element must carry all
        // seven keys: getString throws on a missing key, which ends the loop and keeps only the
        // entries read before it.
        String jsonStr = SharedPreferencesUtils.getParam("experiencejson", "");
        experiencelist.clear();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String id = obj.getString("id");
                String userId = obj.getString("userId");
                String company = obj.getString("company");
                String createTime = obj.getString("createTime");
                String endTime = obj.getString("endTime");
                String position = obj.getString("position");
                String startTime = obj.getString("startTime");
                // The constructor order (company, endTime, position, startTime, createTime,
                // userId, id) differs from the order of the reads above, so keep the arguments in
                // this order.
                ExperienceObj experienceObj = new ExperienceObj(company, endTime, position, startTime, createTime, userId, id);
                experiencelist.add(experienceObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (experiencelist != null && experiencelist.size() > 0) {
            tv_add_jingyan.setVisibility(View.GONE);
            iv_2.setVisibility(View.VISIBLE);
            lv_jiangyan.setVisibility(View.VISIBLE);
            // Builds a new adapter on every call instead of notifying the old one.
            jobAdapter = new JobJingYanAdapter(JianLiActivity.this, experiencelist);
            lv_jiangyan.setAdapter(jobAdapter);
        } else {
            iv_2.setVisibility(View.GONE);
            tv_add_jingyan.setVisibility(View.VISIBLE);
            lv_jiangyan.setVisibility(View.GONE);
        }

    }

    /**
     * 给相应的View赋值
     */
    private void giveDatatoString() {
        // Every key defaults to "". setJiBen then decides from these values whether the section
        // counts as filled.
        nickname = SharedPreferencesUtils.getParam("nickname", "");
        sex = SharedPreferencesUtils.getParam("sex", "");
        age = SharedPreferencesUtils.getParam("age", "");
        idCardNo = SharedPreferencesUtils.getParam("idCardNo", "");

        idAddressCity = SharedPreferencesUtils.getParam("idAddressCity", "");
        idAddressDetails = SharedPreferencesUtils.getParam("idAddressDetails", "");
        commonPhone = SharedPreferencesUtils.getParam("commonPhone", "");
        nowAddressCity = SharedPreferencesUtils.getParam("nowAddressCity", "");
        nowAddressDetails = SharedPreferencesUtils.getParam("nowAddressDetails", "");
        jobDirection = SharedPreferencesUtils.getParam("jobDirection", "");
        jobType = SharedPreferencesUtils.getParam("jobType", "");
        ageLimit = SharedPreferencesUtils.getParam("ageLimit", "");
        jobPostType = SharedPreferencesUtils.getParam("jobPostType", "");
        pay = SharedPreferencesUtils.getParam("pay", "");
        healths = SharedPreferencesUtils.getParam("healths", "");
        selfEvaluation = SharedPreferencesUtils.getParam("selfEvaluation", "");
        education = SharedPreferencesUtils.getParam("education", "");
        mMinZu = SharedPreferencesUtils.getParam("minzu", "");
        setJiBen();
    }

    private void setJiBen() {
        // The filled layout is hidden only when all eighteen values are empty. ll_add_jiben is
        // hidden in the else branch and is never made visible again anywhere in this class.
        if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(sex) && TextUtils.isEmpty(age) && TextUtils.isEmpty(idCardNo)
                && TextUtils.isEmpty(mMinZu) && TextUtils.isEmpty(idAddressCity) && TextUtils.isEmpty(idAddressDetails)
                && TextUtils.isEmpty(commonPhone) && TextUtils.isEmpty(nowAddressCity) && TextUtils.isEmpty(nowAddressDetails)
                && TextUtils.isEmpty(jobDirection) && TextUtils.isEmpty(jobType) && TextUtils.isEmpty(ageLimit)
                && TextUtils.isEmpty(pay) && TextUtils.isEmpty(healths) && TextUtils.isEmpty(selfEvaluation)
                && TextUtils.isEmpty(jobPostType) && TextUtils.isEmpty(education)) {
            ll_show_jiben.setVisibility(View.GONE);
            iv_1.setVisibility(View.GONE);
        } else {

            ll_add_jiben.setVisibility(View.GONE);
            ll_show_jiben.setVisibility(View.VISIBLE);
            iv_1.setVisibility(View.VISIBLE);
            tv_name.setText(nickname);

            // "0" shows female; any other value, including "", shows male.
            if (sex != null) {
                String s = "男";
                if (sex.equals("0")) {
                    s = "女";
                }
                tv_sex.setText(s);
            }
            tv_nianling.setText(age);
            tv_xueli.setText("学历：" + education);
            mTvMinZu.setText(mMinZu);

            tv_sfz.setText(idCardNo);
            tv_lianxifangshi.setText(commonPhone);
            String nowad;
            // Hyphens in the city value are removed before the details are appended. For example,
            // city "A-B" with details "C" shows "ABC". When the city is empty, this view keeps its
            // previous text.
            if (!TextUtils.isEmpty(nowAddressCity)) {
                nowad = nowAddressCity.replace("-", "");
                tv_xianjudi.setText(nowad + nowAddressDetails);
            }

            if (!TextUtils.isEmpty(idAddressCity)) {
                nowad = idAddressCity.replace("-", "");
                tv_sfzdizhi.setText("身份证地址：" + nowad + idAddressDetails);
            } else {
                tv_sfzdizhi.setText("身份证地址：");
            }


            if (!TextUtils.isEmpty(jobDirection)) {
                // Commas become " | " separators; for example, "x,y" shows as "x | y".
                tv_yixiang.setText("求职意向：" + jobDirection.replace(",", " | "));
            } else {
                tv_yixiang.setText("求职意向：");
            }

            if (!TextUtils.isEmpty(jobPostType)) {
                // Same comma-to-bar formatting as the job direction; an empty value leaves the old
                // text in place.
                tv_gangwei.setText(jobPostType.replace(",", " | "));
            }
            if (!TextUtils.isEmpty(healths)) {
                // The cached value separates items with '#'; it is shown with commas instead.
                tv_jiankang.setText(healths.replace("#", ","));
            }
            // "0" means full time and any other non-empty value means part time. An empty value
            // shows the label alone.
            if (!TextUtils.isEmpty(jobType)) { // 求职类别 0：全职，其他：兼职
                String bie = "全职";
                if (jobType.equals("0")) {
                    bie = "全职";
                } else {
                    bie = "兼职";
                }
                tv_leibie.setText("求职类别：" + bie);
            } else {
                tv_leibie.setText("求职类别：");
            }
            // Work years and self-evaluation are not checked for emptiness, so each shows its
            // label followed by whatever is cached, possibly nothing.
            tv_nianxian.setText("工作年限：" + ageLimit);
            if (!TextUtils.isEmpty(pay)) {
                tv_xinzi.setText(pay);
            }
            tv_pingjia.setText("自我评价：" + selfEvaluation);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so each section reloads even when its editor was cancelled.
        // Basic info (101) and experience (102) are re-read from the cache; certificates (103) are
        // re-queried from the server. onResume runs after this and refreshes everything again.
        if (requestCode == 101) {
            giveDatatoString();
        }
        if (requestCode == 102) {
            setJingyan();
        }
        if (requestCode == 103) {
            getCertificates();
        }

    }

    /**
     * Fetches the user's resume to refresh the certificate list. The reply arrives as
     * certificates_OK, and errors arrive as code 2 or 3.
     */
    private void getCertificates() {
        startLoading();
        String userId = SharedPreferencesUtils.getParam("id", "");
        String[] key = new String[]{"userId"};
        String[] value = new String[]{userId};
        startLoading();
        HttpConnectUtil.sendPost("http://www.app-server.example/ypw/resumeApi/findUserResume.app", key,
                value, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String data) {

                        Message msg = handler.obtainMessage();
                        msg.what = certificates_OK;
                        msg.obj = data;
                        handler.sendMessage(msg);

                    }

                    @Override
                    public void onError(Exception ex) {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = ex.getMessage();
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void notNet() {
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * Runs the upload on a new thread because UploadUtil.batchUplod is called directly there and
     * returns the response body. The file goes in the form field "headImgFile" with a 160×160 size
     * passed along. The result is posted as UP_HEAD_OK even when it is empty or null, and the
     * Handler then hides the loading indicator.
     */
    protected void updateInfo(final String[] keypass, final String[] valuepass, final List<String> files) {
        startLoading();
        new Thread(new Runnable() {
            // Holds the upload response only for the duration of run().
            private String resultJson;

            @Override
            public void run() {
                int headWidth = 160, headHeight = 160;
                String url;
                url = "https://www.app-server.example:9011/upload/img";
                resultJson = UploadUtil.batchUplod(url, keypass, valuepass, "headImgFile", files, headWidth,
                        headHeight);
                Message msg = handler.obtainMessage();
                msg.what = UP_HEAD_OK;
                msg.obj = resultJson;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /*
     * 获得工作经验
     */
    private void getDataFromSer() {
        // Queries the user's work experience by the cached id. The reply arrives as INFO_OK, which
        // refreshes the experience cache and the list.
        startLoading();
        String userId = SharedPreferencesUtils.getParam("id", "");
        String[] key = new String[]{"userId"};
        String[] value = new String[]{userId};
        startLoading();
        HttpConnectUtil.sendPost("http://www.app-server.example/ypw/workExperienceApi/findUserWorkExperience.app", key,
                value, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String data) {
                        Message msg = handler.obtainMessage();
                        msg.what = INFO_OK;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Exception ex) {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = ex.getMessage();
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void notNet() {
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                });
    }
}
