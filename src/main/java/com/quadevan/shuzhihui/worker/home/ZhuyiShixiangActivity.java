/*
 * Shows one information page in a WebView, chosen by the "from" extra: notices, user agreement,
 * referral reward, about us, an explanation page, or an announcement, ad or message detail. Detail
 * pages arrive ready-made in the "details" extra and are rendered at once. For the others, url is
 * set to a relative endpoint path, getShixContent posts to it, and handler picks the JSON field
 * that matches from. Every render goes through initWebView, which wraps the fragment with
 * getHtmlData so it fits the screen width.
 */
package com.quadevan.shuzhihui.worker.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.HttpConnectUtil.HttpCallbackListener;
import com.yu.utils.ToastUtils;

import org.json.JSONObject;

public class ZhuyiShixiangActivity extends BaseActivity {

	private BaseTitleBar mTitleBar;
	private WebView mWebView;

	/**
	 * Paths relative to the service base; getShixContent prefixes them to build the request URL.
	 */
	private static final String ANOUT_US = "sysCodeApi/findAboutUS.app";//关于我们
	private static final String TUIJIAN = "sysCodeApi/findInviteAward.app";//推荐有奖
	private static final String ATTENTION_PRO = "sysCodeApi/findAttentionInfo.app";//注意事项
	private static final String REGISTER_PRO = "sysCodeApi/findUserProtocol.app";//注册用户协议
	private static final String STAFF_SERVER_EXPLAIN = "sysCodeApi/week-salary";
	/**
	 * Read again by handler to pick the response field, so it must not change while a request is
	 * pending.
	 */
	private String from = "";
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_zhuyishixiang);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		mTitleBar = (BaseTitleBar) findViewById(R.id.activity_find_title);
		mWebView = (WebView) findViewById(R.id.web_details);
		this.setImmerseLayout(mTitleBar.layout_title);
	}

	@Override
	public void initData() {
		// The "from" extra must be present, since a null from makes the equals call throw; a value
		// not matched below leaves the page blank with no title set.
		from = getIntent().getStringExtra("from");
		if (from.equals("注意事项")) {
			mTitleBar.setTitle("注意事项");
			url = ATTENTION_PRO;
			getShixContent();
		} else if (from.equals("用户协议")) {
			mTitleBar.setTitle("用户协议");
			url = REGISTER_PRO;
			getShixContent();
		} else if ("公告详情".equals(from) || "广告详情".equals(from) || "消息详情".equals(from)) {
			mTitleBar.setTitle(from);
			initWebView(getIntent().getStringExtra("details"));
		} else if ("推荐有奖".equals(from)) {
			mTitleBar.setTitle(from);
			url = TUIJIAN;
			getShixContent();
		} else if ("关于我们".equals(from)) {
			mTitleBar.setTitle(from);
			url = ANOUT_US;
			getShixContent();
		}else if ("说明".equals(from)) {
			mTitleBar.setTitle(from);
			url = STAFF_SERVER_EXPLAIN;
			getShixContent();
		}
	}

	@Override
	public void addListener() {
		mTitleBar.setLeftLayoutClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initWebView(String details) {

		// The page shows no scrollbar of its own; the settings below fit its width to the screen
		// and turn zoom off.
		mWebView.setScrollContainer(false); // 不作为滚动容器
		mWebView.setScrollbarFadingEnabled(false); // 滚动条不自动淡出
		mWebView.setVerticalScrollBarEnabled(false); // 隐藏垂直滚动条
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings settings = mWebView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");// 设置默认的文本编码名称,以便在解码html页面/
		settings.setUseWideViewPort(true);// 使页面中的viewport设置生效
		settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		settings.setBuiltInZoomControls(false); // 不显示缩放控件
		settings.setSupportZoom(false); // 不支持缩放
		// Loaded with an empty base and history URL, as UTF-8 HTML.
		mWebView.loadDataWithBaseURL("", getHtmlData(details), "text/html","UTF-8", "");
	}

	/**
	 * 将富文本包装成完整的HTML页面
	 * 
	 * @param data 富文本内容
	 * @return 完整的HTML
	 */
	private String getHtmlData(String data) {
		// Fixes the viewport to the device width without user scaling, and caps images at full
		// width so wide pictures shrink to fit.
		String head = "<head>"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
				+ "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
				+ "</head>";
		return "<html>" + head + "<body>" + data + "</body></html>";
	}

	/**
	 * url must already hold one of the endpoint paths, since it is appended to the base address.
	 */
	private void getShixContent() {
		this.startLoading();

		HttpConnectUtil.sendPost("http://www.jobportal.example/ypw/" + url, null, new HttpCallbackListener() {

			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(Exception e) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = e.getMessage();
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

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Loading is stopped before the switch, so it ends for every outcome.
			stopLoading();
			String result = msg.obj + "";
			switch (msg.what) {
			case 1:
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject o = new JSONObject(result);
						// Only resultState "1" is rendered; any other state leaves the page empty
						// without a toast.
						if ("1".equals(o.getString("resultState"))) {
							JSONObject o1 = o.getJSONObject("data");
							// The field read depends on from: "userProtocol" for the agreement,
							// "attention" for notices, "codes" for both referral reward and about
							// us, and "weekSalaryExplanation" for the explanation page.
							if (from.equals("用户协议条款")) {
								String details = o1.getString("userProtocol");
								initWebView(details);
							} else if (from.equals("注意事项")) {
								String details = o1.getString("attention");
								initWebView(details);
							}else if(from.equals("用户协议")){
								String details = o1.getString("userProtocol");
								initWebView(details);
							}else if(from.equals("推荐有奖")){
								String details = o1.getString("codes");
								initWebView(details);
							}else if(from.equals("关于我们")){
								String details = o1.getString("codes");
								initWebView(details);
							}else if(from.equals("说明")){
								String details = o1.getString("weekSalaryExplanation");
								initWebView(details);
							}
						}

					} catch (Exception e) {
					}
				}
				break;
			case 2:
				// Shows the error message, or a timeout text when it is empty.
				ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
				break;
			case 3:
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			}
		}

	};
}
