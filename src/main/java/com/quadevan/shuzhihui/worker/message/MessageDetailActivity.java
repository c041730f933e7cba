/*
 * Shows one message in detail. initView reads the message id and type from the launching intent,
 * and initData picks the views that type needs and posts the detail request. The handler then
 * parses the reply on the main thread and fills in the title, body and time, or loads announcement
 * HTML into the WebView. The reply also supplies fkId and isdetail, which the view-more link later
 * uses to open a job page for workers or an applicant page for other users. Going back returns
 * result code 100 to the caller.
 */
package com.quadevan.shuzhihui.worker.message;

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
import com.quadevan.shuzhihui.company.home.PersonalDetailActivity;
import com.quadevan.shuzhihui.worker.home.JobDetailActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

public class MessageDetailActivity extends BaseActivity {

	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_content;
	private TextView tv_tomore;
	private WebView web_view;
	private RelativeLayout rl_content;
	private BaseTitleBar title;
	private String type = "";
	private String messageId;
	private final static int READ_MESSAGE = 10;
	private String fkId;
	private String isdetail = "0";

	// 1: 请求成功 2: 请求出错 3: 无网络
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			stopLoading();
			String json = msg.obj + "";
			Gson gson;
			MessageDetail messageBean;
			switch (msg.what) {
			case 1:
				if (!TextUtils.isEmpty(json)) {
					gson = new Gson();
					// Malformed JSON is dropped with no toast. Only resultState "1" counts as
					// success; otherwise the server's msg is shown.
					try {
						messageBean = gson.fromJson(json, MessageDetail.class);
					} catch (JsonParseException e) {
						break;
					}
					if ("1".equals(messageBean.getResultState())) {
						MessageDetail.MessageData message = messageBean.getData()
								.getMessage();
						if (message != null) {
							fkId = message.getFkId();
							// isdetail keeps its default "0" until a reply arrives. Until then,
							// non-worker users who tap the view-more link get the
							// expired-application toast.
							isdetail = messageBean.getData().getIsdetail();
							setDataTOUI(message);

						}
					} else {
						ToastUtils.showToast(messageBean.getMsg(), 100);
					}
				}
				break;
			case 2:
				// An error with no message text falls back to a generic timeout toast.
				ToastUtils.showToast(
						TextUtils.isEmpty(json) ? "请求超时"
								: json, 100);
				break;
			case 3:
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			}
		};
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
		title.setTitle(type + "消息");
		// Only 求职 and 招聘 show the view-more link. 公告 swaps the text block for the WebView, and
		// setDataTOUI later routes the body by the same type strings.
		if (type.equals("求职") || type.equals("招聘")) {
			tv_tomore.setVisibility(View.VISIBLE);
		} else if (type.equals("公告")) {
			web_view.setVisibility(View.VISIBLE);
			rl_content.setVisibility(View.GONE);
		} else {
			tv_tomore.setVisibility(View.GONE);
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
				String userType = SharedPreferencesUtils.getParam("userType",
						"worker");
				// The link acts only for the two job-related types. fkId is used as the job id for
				// workers and as the application id otherwise, and userType defaults to worker
				// when nothing is stored.
				if (type.equals("求职") || type.equals("招聘")) {
					if (userType.equals("worker")) {
						Intent toW = new Intent(MessageDetailActivity.this,
								JobDetailActivity.class);
						toW.putExtra("jobId", fkId);
						toW.putExtra("from", "消息详情");
						startActivity(toW);
					} else {
						// Non-worker users can open the applicant page only when the server
						// reported isdetail "1".
						if (isdetail.equals("1")) {
							Intent toC = new Intent(MessageDetailActivity.this,
									PersonalDetailActivity.class);
							toC.putExtra("workUserId", "");
							toC.putExtra("applyId", fkId);
							toC.putExtra("from", "消息");
							startActivity(toC);
						} else {
							ToastUtils.showToast("报名已失效！", 100);
						}
					}
				}

			}
		});
	}

	protected void setDataTOUI(MessageDetail.MessageData message) {
		tv_title.setText(message.getTitle());
		// Announcements render their details as HTML and leave the time field unset. 平台 hides the
		// link again, and every other type shows the details as plain text with the creation time.
		if (type.equals("公告")) {
			initWebView(message.getDetails());
		} else if (type.equals("平台")) {
			tv_tomore.setVisibility(View.GONE);
			tv_content.setText(message.getDetails());
			tv_time.setText(message.getCreateTime());
		} else {
			tv_content.setText(message.getDetails());
			tv_time.setText(message.getCreateTime());
		}
	}

	private void initWebView(String data) {
		web_view.setScrollContainer(false);
		web_view.setScrollbarFadingEnabled(false);
		web_view.setVerticalScrollBarEnabled(false);
		web_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = web_view.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true); // 自适应屏幕尺寸
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setBuiltInZoomControls(false); // 不显示放大缩小控件
		webSettings.setSupportZoom(false); // 是否可以缩放
		// The body is wrapped by getHtmlData first, so images scale to the screen width and the
		// page cannot be zoomed.
		web_view.loadDataWithBaseURL("", getHtmlData(data), "text/html",
				"UTF-8", "");
	}

	private String getHtmlData(String bodyHTML) {
		// The viewport meta fixes the page at device width with user scaling off. The style caps
		// every img at the container width and keeps its aspect ratio.
		String html = "<html><head>"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
				+ "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
				+ "</head><body>" + bodyHTML + "</body></html>";
		return html;
	}

	private void getDataFromSer() {
		startLoading();
		String userId = SharedPreferencesUtils.getParam("id", "");
		// Posts the stored user id (empty if unset) and the message id. Each callback maps to a
		// handler code: 1 is success with the raw body, 2 is an error with the exception message,
		// and 3 is no network.
		HttpConnectUtil
				.sendPost(
						"http://www.recruit-api.example/ypw/messageApi/findListMessageDetail.app",
						new String[] { "userId", "messageId" },
						new String[] { userId, messageId },
						new HttpConnectUtil.HttpCallbackListener() {

							@Override
							public void onSuccess(String result) {
								android.os.Message msg = handler
										.obtainMessage();
								msg.what = 1;
								msg.obj = result;
								handler.sendMessage(msg);
							}

							@Override
							public void onError(Exception arg0) {
								android.os.Message msg = handler
										.obtainMessage();
								msg.what = 2;
								msg.obj = arg0.getMessage();
								handler.sendMessage(msg);
							}

							@Override
							public void notNet() {
								android.os.Message msg = handler
										.obtainMessage();
								msg.what = 3;
								handler.sendMessage(msg);
							}
						});
	}

	@Override
	public void onBackPressed() {
		// Result code 100 tells NoticeActivity to reload page one of its list when this screen
		// closes.
		setResult(100);
		super.onBackPressed();
	}
}
