/*
 * Shows the detail of one message whose id and type come from the launching Intent. getDataFromSer
 * posts the saved user id and the message id to the server, and its callback hands the outcome to
 * the handler as code 1 (reply body), 2 (error) or 3 (no network). The handler parses the reply
 * with Gson, stores fkId and isdetail, and calls setDataTOUI. The type picks the layout: "公告"
 * renders the details as HTML in the WebView, while "求职" and "招聘" show a link that uses fkId and
 * isdetail to open a job or applicant page. initView must run before initData and addListener,
 * because it reads the extras and finds the views they use.
 */
package com.quadevan.shuzhihui.worker.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.MessageDetail;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

public class MessageDetailActivity extends BaseActivity {
	private String messageId;
	/**
	 * initView replaces this default with the "type" extra, which every later branch compares with
	 * equals.
	 */
	private String type = "";
	private BaseTitleBar title;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_time;
	/**
	 * Stays null until a successful reply sets it; the link sends it as jobId or applyId.
	 */
	private String fkId;
	/**
	 * Only the value "1" lets a non-worker user open the applicant page; it stays "0" until a
	 * reply sets it.
	 */
	private String isdetail = "0";
	private TextView tv_tomore;
	private WebView web_view;
	private RelativeLayout rl_content;
	private final static int READ_MESSAGE = 10;
	/**
	 * Receives the network callbacks and runs the UI updates, keyed by msg.what: 1 carries the
	 * reply body, 2 and 3 carry nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			// Codes 2 and 3 leave obj unset, so this gives "null", but only case 1 reads the text.
			String message = msg.obj + "";
			switch (msg.what) {// 处理服务器返回的json
			case 1:
				if (!TextUtils.isEmpty(message)) {
					Gson gson = new Gson();
					MessageDetail bean;
					try {
						bean = gson.fromJson(message, MessageDetail.class);
					} catch (JsonParseException e) {
						bean = null;
					}
					// Malformed JSON also ends up here, so the screen keeps its empty views and
					// shows no toast.
					if (bean == null) {
						break;
					}
					// A resultState of "1" means success; any other value shows the server's msg
					// text instead.
					if ("1".equals(bean.getResultState())) {
						MessageDetail.MessageData messageData = bean.getData()
								.getMessage();
						if (messageData != null) {
							fkId = messageData.getFkId();
							isdetail = bean.getData().getIsdetail();
							setDataTOUI(messageData);
						}
					} else {
						ToastUtils.showToast(bean.getMsg(), 100);
					}
				}
				break;
			case 2:
				ToastUtils.showToast("请求超时", 100);
				break;
			case 3:
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message_details);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		messageId = getIntent().getStringExtra("messageId");
		type = getIntent().getStringExtra("type");
		title = (BaseTitleBar) findViewById(R.id.title_bar);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_tomore = (TextView) findViewById(R.id.tv_tomore);
		web_view = (WebView) findViewById(R.id.web_details);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
	}

	@Override
	public void initData() {
		// For example, type "公告" gives the title "公告消息".
		title.setTitle(type + "消息");
		if (type.equals("求职") || type.equals("招聘")) {
			tv_tomore.setVisibility(View.VISIBLE);
		} else {
			if (type.equals("公告")) {
				web_view.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);
			} else {
				tv_tomore.setVisibility(View.GONE);
			}
		}
		setImmerseLayout(title.layout_title);
		getDataFromSer();
	}

	@Override
	public void addListener() {
		title.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		tv_tomore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// userType is "worker" when nothing is saved, so such users always get the job
				// page.
				String userType = SharedPreferencesUtils.getParam(
						"userType", "worker");
				if (type.equals("求职") || type.equals("招聘")) {
					if (userType.equals("worker")) {
						Intent intent = new Intent(MessageDetailActivity.this,
								JobDetailActivity.class);
						intent.putExtra("jobId", fkId);
						intent.putExtra("from", "消息详情");
						startActivity(intent);
					} else {
						if (isdetail.equals("1")) {
							Intent intent = new Intent(
									MessageDetailActivity.this,
									PersonalDetailActivity.class);
							// The applicant page gets an empty workUserId and is located by
							// applyId, which is fkId.
							intent.putExtra("workUserId", "");
							intent.putExtra("applyId", fkId);
							intent.putExtra("from", "消息");
							startActivity(intent);
						} else {
							ToastUtils.showToast("报名已失效！", 100);
						}
					}
				}
			}
		});
	}

	/**
	 * "公告" renders the details as HTML with no time, because initData already hid rl_content. "平台"
	 * also hides the link. Every other type shows plain text plus the create time.
	 */
	protected void setDataTOUI(MessageDetail.MessageData messageData) {
		tv_title.setText(messageData.getTitle());
		if (type.equals("公告")) {
			initWebView(messageData.getDetails());
		} else {
			if (type.equals("平台")) {
				tv_tomore.setVisibility(View.GONE);
				tv_content.setText(messageData.getDetails());
				tv_time.setText(messageData.getCreateTime());
			} else {
				tv_content.setText(messageData.getDetails());
				tv_time.setText(messageData.getCreateTime());
			}
		}

	}

	/**
	 * WebView初始
	 */
	private void initWebView(String details) {
		// 去掉滚动条
		web_view.setScrollContainer(false);
		web_view.setScrollbarFadingEnabled(false);
		// 禁止纵向滚动条
		web_view.setVerticalScrollBarEnabled(false);
		web_view.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings settings = web_view.getSettings();
		// 默认编码
		settings.setDefaultTextEncodingName("UTF-8");
		// 大视图模式
		settings.setUseWideViewPort(true);
		// 缩放至屏幕的大小
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);

		// The empty base URL and history URL mean the page is loaded from the wrapped string
		// alone.
		web_view.loadDataWithBaseURL("", getHtmlData(details), "text/html",
				"UTF-8", "");
	}

	/**
	 * 把数据包装成Html，图片宽度自适应WebView
	 */
	private String getHtmlData(String bodyHTML) {
		// The viewport meta and the img rule scale wide images down to the WebView's width;
		// bodyHTML is inserted without changes.
		String head = "<head>"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
				+ "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
				+ "</head>";
		return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
	}

	private void getDataFromSer() {
		// The handler calls stopLoading for each of the three callback outcomes, so the indicator
		// always clears.
		startLoading();
		String userId = SharedPreferencesUtils.getParam("id", "");
		String[] keypass = { "userId", "messageId" };
		String[] valuepass = { userId, messageId };
		HttpConnectUtil.sendPost(
				"http://203.0.113.1:8088/ypw/messageApi/findListMessageDetail.app",
				keypass, valuepass,
				new HttpConnectUtil.HttpCallbackListener() {

					@Override
					public void onSuccess(String result) {
						// sendMessage moves the result from the network callback onto the
						// handler's thread before any view is touched.
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = result;
						handler.sendMessage(msg);
					}

					@Override
					public void onError(Exception e) {
						Message msg = handler.obtainMessage();
						msg.what = 2;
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
	public void onBackPressed() {
		// Result code 100 is set both for the title bar's back button, which calls this method,
		// and for the system back key.
		setResult(100);
		super.onBackPressed();
	}
}
