/*
 * Shows one contract either as a web page or as a downloaded PDF, depending on its written flag.
 * initData reads the contract passed in the intent, sets the right title button text and calls
 * getInfo. getInfo's HTTP callbacks post messages to mHandler, which parses the JSON result,
 * stores it in mBean, and then either downloads and renders the PDF or loads the contract URL in
 * the WebView. After that, the right button shares the PDF, downloading it first if needed, or
 * opens the edit screen. When the edit screen returns 102, this screen closes with result 101.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.worker.personal.ContractBean;
import com.melleno.DownloadUtils;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.LogUtil;
import com.yu.utils.ToastUtils;
import com.sollerex.shanzhiwang.ui.view.progress.Waiting;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;

public class ContractWebActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.wv_web)
    WebView wvWeb;
    @BindView(R.id.pdfView)
    PDFView mPDFView;

    /**
     * Written flag taken from the incoming intent. A value of 1 means the contract is shown and
     * shared as a PDF; any other value means it is shown as a web page and edited. It decides both
     * the title text and which branch the handler and onClick take.
     */
    private int mIsWritten;

    /**
     * Full contract from getInfo. It stays null until a successful response arrives, so the right
     * button does nothing before then.
     */
    private ContractBean mBean;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            stopLoading();
            // Holds the response body for code 1 or the exception message for code 2; code 3 sends
            // no obj.
            String obj = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(obj)) {
                        Gson gson = new Gson();
                        BaseHttpResultBean<ContractBean> resultBean;
                        try {
                            // The TypeToken keeps the generic ContractBean argument, so Gson fills
                            // getData with a ContractBean rather than a map.
                            resultBean = gson.fromJson(obj, new TypeToken<BaseHttpResultBean<ContractBean>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            // A body that is not valid JSON leaves the switch with no toast, and
                            // the screen stays empty.
                            break;
                        }
                        // A result state of "1" marks success; any other state shows the server's
                        // message instead.
                        if ("1".equals(resultBean.getResultState())) {
                            mBean = resultBean.getData();
                            // Replaces the written flag from the server with the one from the
                            // intent, so the view chosen here always agrees with the title button
                            // and with onClick.
                            mBean.setIsWritten(mIsWritten);
                            final String url = mBean.getContract();
                            final String pdfUrl = mBean.getContractDownloadUrl();
                            // Only one of the two views is shown. Written contracts render the
                            // download URL as a PDF; the others load the contract page URL.
                            if (mBean.getIsWritten() == 1) {
                                wvWeb.setVisibility(View.GONE);
                                mPDFView.setVisibility(View.VISIBLE);
                                initPdf(pdfUrl);
                            } else {
                                wvWeb.setVisibility(View.VISIBLE);
                                mPDFView.setVisibility(View.GONE);
                                initWebView(url);
                            }
                        } else {
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(obj) ? "请求超时" : obj, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /**
     * Downloads the PDF to the path DownloadUtils derives from the URL and renders it once the
     * download is complete. A progress dialog covers the download and is dismissed on stop,
     * cancel, complete or fail. The File is built in advance from that derived path, which is why
     * onComplete ignores its own path argument.
     */
    private void initPdf(String pdfUrl) {
        final String path = DownloadUtils.getInstance(this).getDownloadPathByUrl(pdfUrl);
        final File file = new File(path);
        final Waiting waiting = new Waiting();
        waiting.startProgressDialog(this);
        DownloadUtils.getInstance(this).download(pdfUrl, new DownloadUtils.DownloadListener() {
            @Override
            public void onProgress(long loadSize,long totalSize) {

            }

            @Override
            public void onStop(long currentProgress) {
                waiting.stopProgressDialog();
            }

            @Override
            public void onCancel() {
                waiting.stopProgressDialog();
            }

            @Override
            public void onComplete(String path) {
                waiting.stopProgressDialog();
                // Renders the file at the precomputed path.
                mPDFView.fromFile(file).load();
            }

            @Override
            public void onPreDownload(HttpURLConnection connection) {

            }

            @Override
            public void onFail() {
                waiting.stopProgressDialog();
                // Posts the toast to the main thread, since this callback is not assumed to run
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("下载合同失败", 500);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contract_web);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Both title bar buttons route to onClick in this activity.
        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(this);
        titleBar.setRightLayoutClickListener2(this);
    }

    @Override
    public void initData() {
        // The extra must be a ContractBean; otherwise nothing is set or fetched and the screen
        // stays empty. Only the id and the written flag are used here, because the full record
        // comes from getInfo.
        Serializable extra = getIntent().getSerializableExtra("contract");
        if (null != extra && extra instanceof ContractBean) {
            ContractBean bean = (ContractBean) extra;
            titleBar.setTitle("合同内容");
            mIsWritten = bean.getIsWritten();
            if (mIsWritten == 1) {
                titleBar.setRightTxt("分享合同");
            } else {
                titleBar.setRightTxt("编辑合同");
            }
            getInfo(bean.getId() + "");
        }
    }

    @Override
    public void addListener() {

    }

    /**
     * Stores the callback passed when the page asks to show a custom view, then falls back to the
     * default behaviour.
     */
    private class MyWebChromeClient extends WebChromeClient {
        CustomViewCallback mCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            mCallback = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right2:
                // Ignores taps until a contract has loaded.
                if (mBean == null) {
                    break;
                }
                // Branches on the intent's flag, which matches mBean's value after loading.
                if (mIsWritten == 1) {
                    final String pdfUrl = mBean.getContractDownloadUrl();

                    DownloadUtils util = DownloadUtils.getInstance(this);
                    final String path = util.getDownloadPathByUrl(pdfUrl);
                    final File file = new File(path);
                    // If initPdf already downloaded the PDF to the same derived path, it is shared
                    // directly; otherwise it is downloaded first and shared on completion.
                    if (file.exists()) {
                        LogUtil.d("分享");
                        sharePDF(file);
                    } else {
                        final Waiting waiting = new Waiting();
                        waiting.startProgressDialog(this);

                        util.download(pdfUrl, new DownloadUtils.DownloadListener() {
                            @Override
                            public void onProgress(long loadSize,long totalSize) {
                                LogUtil.d("下载进度.");
                            }

                            @Override
                            public void onStop(long currentProgress) {
                                waiting.stopProgressDialog();

                            }

                            @Override
                            public void onCancel() {
                                waiting.stopProgressDialog();
                            }

                            @Override
                            public void onComplete(String path) {
                                waiting.stopProgressDialog();
                                LogUtil.d("下载完成.");
                                sharePDF(file);
                            }

                            @Override
                            public void onFail() {
                                waiting.stopProgressDialog();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast("下载合同失败", 500);
                                    }
                                });
                                LogUtil.d("下载失败.");
                            }

                            @Override
                            public void onPreDownload(HttpURLConnection connection) {
                                LogUtil.d("准备下载.");
                            }
                        });
                    }
                } else {
                    // The edit screen gets the loaded contract under the same "contract" key and
                    // request code 101, which onActivityResult checks.
                    Intent intent = new Intent(ContractWebActivity.this, ContractEditActivity1.class);
                    intent.putExtra("contract", mBean);
                    startActivityForResult(intent, 101);
                }
                break;
        }
    }

    /**
     * Builds an ACTION_SEND intent for the PDF. From API 24 a file URI cannot be handed to another
     * app, so a content URI from this app's FileProvider authority (package name plus
     * ".myfileprovider") is used; older versions use a plain file URI.
     */
    private void sharePDF(File file) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        Uri uriForFile;
        if (Build.VERSION.SDK_INT >= 24) {
            uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".myfileprovider", file);
        } else {
            uriForFile = Uri.fromFile(file);
        }
        share.putExtra(Intent.EXTRA_STREAM, uriForFile);
        share.setType("*/*");// 分享文件的类型
        // Needed when the activity is started from a context outside any task; here it also places
        // the chooser target in a new task.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 临时赋予访问权限
        share.setDataAndType(uriForFile, "application/pdf");// 传输类型
        startActivity(share);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 102 result from the edit screen (request 101) passes 101 back and closes this
        // screen; any other result leaves it open.
        if (requestCode == 101 && resultCode == 102) {
            setResult(101);
            finish();
        }
    }

    /**
     * Shows the loading state and sends a GET for the contract, with the id appended to the
     * endpoint path. Each callback turns its outcome into a handler message, so processing
     * continues in handleMessage, which calls stopLoading for every code.
     */
    private void getInfo(String id) {
        startLoading();
        HttpConnectUtil.sendGet("http://www.contracts.example/ypw/contract/" + id, null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message message = mHandler.obtainMessage();
                message.what = 1;
                message.obj = response;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = e.getMessage();
                mHandler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = mHandler.obtainMessage();
                message.what = 3;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Configures the WebView settings, sets a cookie for the page URL, loads the page and installs
     * the view and chrome clients.
     */
    private void initWebView(String url) {
        WebSettings set = wvWeb.getSettings();
        set.setJavaScriptEnabled(true);
        set.setSupportZoom(true);//支持缩放,默认为true。该属性被BuiltInZoomControls影响
        set.setBuiltInZoomControls(true);//设置WebView使用内置缩放机制。如若为false，则该WebView不可缩放。
        set.setAppCacheEnabled(true);//开启了HTML5 AppCache的缓存功能
        set.setDomStorageEnabled(true);//允许WebView使用DOM Storage API
        set.supportMultipleWindows();//查询WebView是否支持多窗口，返回值未使用
        set.setAllowContentAccess(true);//启用或禁用WebView访问内容URL
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置页面的显示模式，布局算法
        set.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
        set.setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载页面，页面自适应手机屏幕
        set.setSavePassword(true);//用于设置webview是否需要保存密码
        set.setSaveFormData(true);//保存表单数据
        set.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        set.setLoadsImagesAutomatically(true);//支持自动加载图片
        set.setAllowFileAccess(true);//设置启动WebView访问文件数据
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                // Called through reflection. Any exception is swallowed, so on a device without
                // the method the setting keeps its default.
                Method m = set.getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(set, true);
                }
            } catch (Exception e) {
            }
        }
        set.setPluginState(WebSettings.PluginState.ON);//设置支持插件
        set.setDomStorageEnabled(true);//允许WebView使用DOM Storage API
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            set.setMixedContentMode(WebSettings.LOAD_NORMAL);//设置 WebView 是否允许混合内容（HTTPS 和 HTTP 内容）
        }

        // The cookie with value "android" is set for the page URL before loadUrl, so the first
        // request already carries it.
        CookieManager instance1 = CookieManager.getInstance();

        StringBuffer sb = new StringBuffer();
        sb.append("android");
        instance1.setCookie(url, sb.toString());

        instance1.setAcceptCookie(true);
        // 加载URL
        wvWeb.loadUrl(url);
        wvWeb.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写此方法后即可令WebView自己处理所有的url请求而不会开启系统浏览器
                view.loadUrl(url);
                return true;
            }
        });
        // Lets the page request custom views, which MyWebChromeClient records.
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        wvWeb.setWebChromeClient(myWebChromeClient);
    }

}
