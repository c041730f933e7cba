/*
 * Shows and edits one recruiting company's profile, or drafts a new one when no id arrives in the
 * intent. With an id, getComInfo fetches the company and the handler fills the logo, text, image
 * strip and certificate views from mCompanyBean. Without one, a blank bean collects edits and the
 * title bar's right button posts them through createCom. Every network call reports back through
 * the single handler on the UI thread, keyed by message.what, and each request starts a loading
 * indicator that the handler stops. Editor screens return changed fields in onActivityResult,
 * which copies them into the shared bean and redraws only the affected section.
 */
package com.quadevan.shuzhihui.company.mycenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.CompanyBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.picture.PictureActivity;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.RoundCornerImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JiBenziliaoComActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar mTitleBar;
    private ImageView mIvCircleHead;
    private RoundCornerImageView mRivCertificate; // 代招证书
    private TextView mTvCompanyName; // 公司名称
    private TextView mTvAddress; // 地址
    private TextView mTvDescribe; // 公司简介
    private TextView mTvCertificateName; // 代招协议标题
    private RelativeLayout mRlBox; // 证书信息层
    private TextView mTvCertificateNum; // 证书编号
    private TextView mTvCertificateDate; // 证书有效期
    private ImageView mIvEditComImg;
    private HorizontalScrollView mHsComImg;
    private GridView mGvComImg;
    private RelativeLayout mRlAddComImg; // 公司图片
    private RelativeLayout mRlEditInfo;
    private RelativeLayout mRlEditComImg;

    /**
     * Company id from the intent. Empty means create mode, which changes how the title bar, avatar
     * upload and create button behave.
     */
    private String mComId;
    /**
     * Single working copy of the company shared by all views, editors and requests. It is replaced
     * wholesale after a successful fetch and patched field by field after an editor returns.
     */
    private CompanyBean mCompanyBean;

    /**
     * Handler message codes. Codes 1, 2 and 3 are used literally for detail, error and no network,
     * so new codes must avoid those values. certificates_OK doubles as a request code and a result
     * code.
     */
    private static final int CREATE_COM_OK = 7;
    private static final int UPDATE_HEAD_OK = 5;
    private static final int SET_HEAD_OK = 6;
    private static final int certificates_OK = 103;
    public static final int MY_COM = 0;
    /**
     * Intent extra key used both for the incoming id string and for the CompanyBean passed to and
     * from the editor screens.
     */
    public static final String COM_ID = "comId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so it is in place before anything the base
        // class does during its own onCreate.
        setContentView(R.layout.activity_jibenziliao_com);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        mIvCircleHead = (ImageView) findViewById(R.id.circle_head);
        mIvEditComImg = (ImageView) findViewById(R.id.iv_bianji2);
        mRlEditInfo = (RelativeLayout) findViewById(R.id.rl_jiben);
        mRlEditComImg = (RelativeLayout) findViewById(R.id.rl_tupian);
        mRlAddComImg = (RelativeLayout) findViewById(R.id.rl_zhengshu);
        mGvComImg = (GridView) findViewById(R.id.grid);
        mTvCompanyName = (TextView) findViewById(R.id.tv_compay_name);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvDescribe = (TextView) findViewById(R.id.tv_jianjie);
        mHsComImg = (HorizontalScrollView) findViewById(R.id.gv_zhengshu);
        mTvCertificateName = (TextView) findViewById(R.id.tv_certificate_name);
        mRlBox = (RelativeLayout) findViewById(R.id.rl_box);
        mTvCertificateNum = (TextView) findViewById(R.id.tv_certificate_num);
        mTvCertificateDate = (TextView) findViewById(R.id.tv_certificate_date);
        mRivCertificate = (RoundCornerImageView) findViewById(R.id.riv_certificate);
    }

    @Override
    public void initData() {
        setImmerseLayout(mTitleBar.layout_title);
        setSwipeBackEnable(false);
        // Decides the mode. A missing extra and an empty string both count as create mode.
        mComId = getIntent().getStringExtra(COM_ID);
        if (TextUtils.isEmpty(mComId)) {
            // Create mode starts from an empty bean, so companyType is null and setComCertificate
            // shows the agreement variant.
            mCompanyBean = new CompanyBean();
            setComCertificate();
            mTitleBar.setTitle("新建代招公司");
            mTitleBar.setRightTxt("创建");
            // The create button reads only the bean, so text typed elsewhere counts only after an
            // editor has returned it to onActivityResult.
            mTitleBar.setRightLayoutClickListener2(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String logo = mCompanyBean.getLogo();
                    String companyName = mCompanyBean.getCompanyName();
                    String provincialCity = mCompanyBean.getProvincialCity();
                    String address = mCompanyBean.getAddress();
                    String intro = mCompanyBean.getIntro();
                    String imgList = mCompanyBean.getImgList();
                    String certificate = mCompanyBean.getCertificate();
                    // Name, province/city, intro and certificate are required. Logo, address and
                    // image list may be empty and are sent as they are.
                    if (!TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(provincialCity)
                            && !TextUtils.isEmpty(intro) && !TextUtils.isEmpty(certificate)) {
                        createCom(logo, companyName, provincialCity, address, intro, imgList, certificate);
                    } else {
                        ToastUtils.showToast("至少完善基本信息和代招协议", 100);
                    }
                }
            });
        } else {
            getComInfo();
        }
    }

    /**
     * The Handler is built while the activity is constructed on the main thread, so handleMessage
     * runs there and may touch views even when a message comes from the upload thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every request calls startLoading once, and each outcome posts exactly one message,
            // so stopping here pairs them up.
            stopLoading();
            // Concatenation turns a null obj into the text "null", so result itself is never null.
            String result = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        // TypeToken keeps the generic CompanyBean type, so Gson builds a
                        // CompanyBean for data instead of a generic map.
                        Type type = new TypeToken<BaseHttpResultBean<CompanyBean>>() {
                        }.getType();
                        BaseHttpResultBean httpResultBean;
                        try {
                            httpResultBean = new Gson().fromJson(result, type);
                        } catch (JsonParseException e) {
                            // Unparseable JSON leaves the screen unchanged with no toast.
                            break;
                        }
                        // A resultState of "1" marks success, and the same rule holds in every
                        // branch below. On success all four sections are redrawn from the new
                        // bean.
                        if ("1".equals(httpResultBean.getResultState())) {
                            if (httpResultBean.getData() != null) {
                                mCompanyBean = (CompanyBean) httpResultBean.getData();
                                setComImgHead();
                                setComInfo();
                                setComImg();
                                setComCertificate();
                            }
                        } else {
                            String msg1 = httpResultBean.getMsg();
                            ToastUtils.showToast(msg1, 100);
                        }
                    }
                    break;
                case 2:
                    // An empty error message is replaced with a fixed timeout text before the
                    // toast.
                    result = TextUtils.isEmpty(result) ? "请求超时" : result;
                    ToastUtils.showToast(result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                // Upload reply. The server-side file name under data.headImgFile becomes the
                // bean's logo.
                case UPDATE_HEAD_OK: // 更换头像返回
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String resultState = object.getString("resultState");
                            if ("1".equals(resultState)) {
                                JSONObject data = object.getJSONObject("data");
                                String headImgFile = data.getString("headImgFile");
                                // 设置头像
                                mCompanyBean.setLogo(headImgFile);
                                // In edit mode the new logo is saved to the company right away. In
                                // create mode it just waits in the bean for createCom.
                                if (!TextUtils.isEmpty(mComId)) {
                                    setHeadImg();
                                }
                            } else {
                                result = object.getString("msg");
                                ToastUtils.showToast(result, 100);
                            }
                        } catch (JSONException e) {
                            // 忽略无法解析的返回
                        }
                    }
                    break;
                case SET_HEAD_OK: // 设置头像返回
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String resultState = object.getString("resultState");
                            // The logo was accepted by the server, so the avatar is reloaded from
                            // its URL in place of the local bitmap shown during upload.
                            if ("1".equals(resultState)) {
                                Integer companyType = mCompanyBean.getCompanyType();
                                // Only companyType 0 also writes the logo to the "headimg"
                                // preference. A null type skips it.
                                if (companyType != null && companyType == 0) {
                                    String logo = mCompanyBean.getLogo();
                                    SharedPreferencesUtils.setParam("headimg", logo);
                                }
                                setComImgHead();
                            } else {
                                result = object.getString("msg");
                                ToastUtils.showToast(result, 100);
                            }
                        } catch (Exception e) {
                            // 忽略无法解析的返回
                        }
                    }
                    break;
                // Create reply. On success the activity closes, and nothing is returned to the
                // caller.
                case CREATE_COM_OK:
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String resultState = object.getString("resultState");
                            if ("1".equals(resultState)) {
                                ToastUtils.showToast("创建成功", 100);
                                finish();
                            } else {
                                result = object.getString("msg");
                                ToastUtils.showToast(result, 100);
                            }
                        } catch (Exception e) {
                            // 忽略无法解析的返回
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Shows the logo as a circle. With no logo the view is left as it is, keeping the placeholder
     * or the local bitmap.
     */
    private void setComImgHead() {
        String logo = mCompanyBean.getLogo();
        if (!TextUtils.isEmpty(logo)) {
            String path = "http://www.recruit-app.example/images/" + logo;
            GlideImageLoadUtils.showImageViewToCircle(this, R.drawable.icon_nohead, path, mIvCircleHead);
        }
    }

    /**
     * Fills the name, intro and address views, with null text shown as empty.
     */
    protected void setComInfo() {
        String companyName = mCompanyBean.getCompanyName();
        String intro = mCompanyBean.getIntro();
        String provincialCity = mCompanyBean.getProvincialCity();
        String address = mCompanyBean.getAddress();

        mTvCompanyName.setText(companyName == null ? "" : companyName);
        mTvDescribe.setText(intro == null ? "" : intro);
        if (!TextUtils.isEmpty(provincialCity)) {
            // Dashes are stripped before the city is joined with the address, so "A-B" plus "C"
            // shows as "ABC".
            provincialCity = provincialCity.replace("-", "");
            if (TextUtils.isEmpty(address)) {
                mTvAddress.setText(provincialCity);
            } else {
                address = address == null ? "" : address;
                mTvAddress.setText(provincialCity + address);
            }
        } else {
            // With no province/city, only a non-empty address is shown. With both empty the old
            // address text stays.
            if (!TextUtils.isEmpty(address)) {
                address = address == null ? "" : address;
                mTvAddress.setText(address);
            }
        }
    }

    /**
     * Shows the company images in one horizontal row, or the add box when there are none.
     */
    private void setComImg() {
        String imgList = mCompanyBean.getImgList();

        if (TextUtils.isEmpty(imgList)) {
            mHsComImg.setVisibility(View.GONE);
            mRlAddComImg.setVisibility(View.VISIBLE);
            mIvEditComImg.setVisibility(View.GONE);
        } else {
            mHsComImg.setVisibility(View.VISIBLE);
            mRlAddComImg.setVisibility(View.GONE);
            mIvEditComImg.setVisibility(View.VISIBLE);
            // imgList is comma-separated file names. Each becomes one grid cell loaded from the
            // image base URL.
            List<String> data = Arrays.asList(imgList.split(","));
            CommonAdapter<String> adapter = new CommonAdapter<String>(this, data, R.layout.item_img) {
                @Override
                public void convert(ViewHolder holder, String item) {
                    RoundCornerImageView view = (RoundCornerImageView) holder.getView(R.id.iv_shebei);
                    String path = "http://www.recruit-app.example/images/" + item;
                    GlideImageLoadUtils.showImageViewToRound(JiBenziliaoComActivity.this, R.drawable.ic_stub, path, view);
                }
            };
            int length = data.size();
            // 横行显示所有图片
            // 设置Gridview的宽度
            // 获取屏幕分辨率
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            // Each cell takes 100dp plus 4dp of slack, converted to pixels. With 3 images at
            // density 2 that is 3*104*2 = 624 px. The grid is sized to this so the
            // HorizontalScrollView can scroll it instead of wrapping.
            int gridViewWidth = (int) (length * (100 + 4) * density);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridViewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            mGvComImg.setLayoutParams(layoutParams);
            // The column width is 100dp in pixels: 200 px at density 2.
            mGvComImg.setColumnWidth((int) (100 * density));
            // The spacing is a raw pixel value, not scaled by density.
            mGvComImg.setHorizontalSpacing(10); // 间距
            mGvComImg.setStretchMode(GridView.NO_STRETCH);
            // One column per image keeps every image on a single row.
            mGvComImg.setNumColumns(length);
            mGvComImg.setAdapter(adapter);
        }
    }

    /**
     * Sets up the certificate section according to the company type, then loads the certificate
     * image.
     */
    private void setComCertificate() {
        Integer companyType = mCompanyBean.getCompanyType();
        // A missing type is treated as 1, the agreement variant.
        if (companyType == null) {
            companyType = 1;
        }
        // 基础综合类型（0：营业执照，1:代招协议）
        if (companyType == 0) {
            mTvCertificateName.setText("上传营业执照");
            mRlBox.setVisibility(View.VISIBLE);
            String certificateCode = mCompanyBean.getCertificateCode();
            if (TextUtils.isEmpty(certificateCode)) {
                mTvCertificateNum.setText("");
                mTvCertificateDate.setText("");
            } else {
                mTvCertificateNum.setText(certificateCode);
                String expiredTime = mCompanyBean.getExpiredTime();
                if (TextUtils.isEmpty(expiredTime)) {
                    mTvCertificateDate.setText("永久");
                } else {
                    mTvCertificateDate.setText(expiredTime);
                }
            }
        } else if (companyType == 1) {
            mTvCertificateName.setText("上传代招协议");
            mRlBox.setVisibility(View.GONE);
        }

        // The image loads for every type when a certificate file name is present. Without one the
        // previous image stays.
        String certificate = mCompanyBean.getCertificate();
        if (!TextUtils.isEmpty(certificate)) {
            String path = "http://www.recruit-app.example/images/" + certificate;
            GlideImageLoadUtils.showImageViewToRound(this, R.drawable.ic_stub, path, mRivCertificate);
        }
    }

    @Override
    public void addListener() {
        mTitleBar.setLeftLayoutClickListener(this);
        mIvCircleHead.setOnClickListener(this);
        mRlEditInfo.setOnClickListener(this);
        mRlEditComImg.setOnClickListener(this);
        mRlAddComImg.setOnClickListener(this);
        mRivCertificate.setOnClickListener(this);
        // This callback is registered through a static setter on PictureActivity. It fires after
        // the user picks an image from the screen opened by the avatar click.
        PictureActivity.setOnResultCallback(new PictureActivity.OnHandlerResultCallback() {
            @Override
            public void onHandlerSuccess(final Bitmap bitmap, final File outputFile) {
                // 设置一个头像
                GlideImageLoadUtils.showCircleBitmap(JiBenziliaoComActivity.this, R.drawable.icon_nohead, bitmap, mIvCircleHead);
                // 上传头像
                List<String> list = new ArrayList<>();
                list.add(outputFile.getAbsolutePath());
                // The avatar upload sends only the file, with no extra form fields.
                String[] keys = new String[0];
                String[] values = new String[0];
                updateImg(keys, values, list);
            }

            @Override
            public void onHandlerFailure(String msg) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Editors get the whole bean under COM_ID, and each request code has its own branch in
        // onActivityResult.
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.rl_jiben:
                intent = new Intent(this, EditZiliaoComActivity.class);
                intent.putExtra(COM_ID, mCompanyBean);
                startActivityForResult(intent, 102);
                break;
            case R.id.rl_tupian:
            // The image area and the add box open the same image editor.
            case R.id.rl_zhengshu:
                intent = new Intent(this, EditZiliaoPicComActivity.class);
                intent.putExtra(COM_ID, mCompanyBean);
                startActivityForResult(intent, certificates_OK);
                break;
            case R.id.circle_head:
                // 打开图库进行本地图片进行获取图片
                intent = new Intent(this, PictureActivity.class);
                // Started without a result code, because the picked image arrives through the
                // callback set in addListener.
                startActivity(intent);
                break;
            case R.id.riv_certificate:
                intent = new Intent(this, EditZhengShuActivity.class);
                intent.putExtra(COM_ID, mCompanyBean);
                startActivityForResult(intent, 104);
                break;
            default:
                break;

        }
    }

    /**
     * 更换头像
     */
    protected void updateImg(final String[] keys, final String[] values,
                             final List<String> list) {
        startLoading();
        // The upload runs on a plain thread because UploadUtil.batchUplod returns its result
        // directly. The result is handed to the handler so that views are updated on the main
        // thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The files go under the field name headImgFile, the same key the UPDATE_HEAD_OK
                // branch reads from the reply.
                String result = UploadUtil.batchUplod(
                        "https://www.recruit-app.example:9011/upload/img", keys, values, "headImgFile",
                        list, 160, 160);
                Message message = handler.obtainMessage();
                message.what = UPDATE_HEAD_OK;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 设置企业个人头像
     */
    private void setHeadImg() {
        startLoading();
        // Sends only id and logo to the company endpoint, relying on mComId being set, which the
        // UPDATE_HEAD_OK branch checks.
        String[] keys = {"id", "logo"};
        String logo = mCompanyBean.getLogo();
        String[] values = {mComId, logo};
        String url = "http://www.recruit-app.example/ypw/company-info";
        HttpConnectUtil.sendPost(url, keys, values, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String json) {
                Message message = handler.obtainMessage();
                message.what = SET_HEAD_OK;
                message.obj = json;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = handler.obtainMessage();
                message.what = 3;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 新建公司资料
     */
    private void createCom(String logo, String companyName, String provincialCity, String address,
                           String intro, String imgList, String certificate) {
        startLoading();
        // keys and values match by position, so both arrays must change together.
        String[] keys = {"logo", "companyName", "provincialCity", "address", "intro", "imgList",
                "certificate", "certificateType"};
        // The certificate type is sent as the fixed value "3" for every new company.
        String[] values = {logo, companyName, provincialCity, address, intro, imgList, certificate, "3"};
        String url = "http://www.recruit-app.example/ypw/company-info";
        HttpConnectUtil.sendPost(url, keys, values, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String json) {
                Message message = handler.obtainMessage();
                message.what = CREATE_COM_OK;
                message.obj = json;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = handler.obtainMessage();
                message.what = 3;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 公司信息详情
     */
    private void getComInfo() {
        startLoading();
        // The company id is added to the path. The reply goes to message code 1, which replaces
        // mCompanyBean.
        String url = "http://www.recruit-app.example/ypw/company-info/" + mComId;
        HttpConnectUtil.sendGet(url, null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String json) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = json;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = handler.obtainMessage();
                message.what = 3;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each editor returns one of two result codes. The x0 code (1020, 1030, 1040) carries a
        // bean whose relevant fields are copied in, and a code equal to the request code triggers
        // a full refetch. Any other result, such as a cancel, changes nothing.
        if (requestCode == 102) {
            if (resultCode == 1020) {
                // Only the four text fields are copied, so the logo, images and certificate in
                // mCompanyBean stay as they were.
                CompanyBean companyBean = (CompanyBean) data.getSerializableExtra(COM_ID);
                mCompanyBean.setCompanyName(companyBean.getCompanyName());
                mCompanyBean.setProvincialCity(companyBean.getProvincialCity());
                mCompanyBean.setAddress(companyBean.getAddress());
                mCompanyBean.setIntro(companyBean.getIntro());
                setComInfo();
            } else if (resultCode == 102) {
                getComInfo();
            }
        } else if (requestCode == certificates_OK) {
            // Only the image list is taken from the returned bean before the image row is rebuilt.
            if (resultCode == 1030) {
                CompanyBean companyBean = (CompanyBean) data.getSerializableExtra(COM_ID);
                mCompanyBean.setImgList(companyBean.getImgList());
                setComImg();
            } else if (resultCode == certificates_OK) {
                getComInfo();
            }
        } else if (requestCode == 104) {
            // Only the certificate file name is copied. The type, number and expiry stay as they
            // were, and setComCertificate redraws from them.
            if (resultCode == 1040) {
                CompanyBean companyBean = (CompanyBean) data.getSerializableExtra(COM_ID);
                mCompanyBean.setCertificate(companyBean.getCertificate());
                setComCertificate();
            } else if (resultCode == 104) {
                getComInfo();
            }
        }
    }
}
