/*
 * Lets the user view, add and save certificate images for a worker profile. The images live in the
 * shared static CustomConstants.sImgList. At startup that list is filled from a saved
 * comma-separated preference, with each name turned into a remote URL. After a pick, the local
 * paths are collected in onResume. Tapping save uploads them on a background thread. The handler
 * then reads the returned file name, posts it to the user-info endpoint, and closes the screen
 * once that call reports success. onDestroy clears the shared list and its selection flag so later
 * screens start empty.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.multiphotopicker.adapter.ImagePublishAdapter;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageBucketChooseActivity;
import com.yu.multiphotopicker.view.ImageZoomActivity;
import com.yu.utils.ActivityCollector;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditZhengshuActivity extends BaseActivity implements View.OnClickListener{

	private BaseTitleBar titlebar;
	private MyGridView mGridView;
	private ImagePublishAdapter mAdapter;

	private String mUserId;

	/**
	 * Handler message code for the user-info update reply. Code 1 carries the upload reply, 2 an
	 * error text and 3 a lost connection.
	 */
	private static final int UPDATE_CERTIFICATES = 4;
	/**
	 * 文件上传
	 */
	private List<String> file = new ArrayList<String>();
	/**
	 * Holds the paths handed to the upload; each save tap appends the current contents of file to
	 * it.
	 */
	private List<String> fileup = new ArrayList<String>();

	/**
	 * Created on the main thread, so messages from the upload thread and the HTTP callbacks are
	 * handled there, where toasts and finish can run; every message first stops the loading
	 * indicator.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			String result=msg.obj+"";
			switch (msg.what) {
			case 1:// 文件上传成功并获取图片名称
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						// On success the reply's data.certificatesFile holds the stored name for
						// the uploaded files, and it is chained straight into the profile update.
						if ("1".equals(obj.getString("resultState"))) {
							JSONObject data = obj.getJSONObject("data");
							String certificatesFile = data.getString("certificatesFile");
							updateCertificates(certificatesFile);
						} else {
							ToastUtils.showToast(obj.getString("msg"), 100);
						}

					} catch (Exception e) {
					}
				}
				break;
			case 2:
				ToastUtils.showToast(TextUtils.isEmpty(result)?"请求超时":result, 100);
				break;
			case 3:
				ToastUtils.showToast("世界最远的距离就是没有网", 100);

				break;
			case UPDATE_CERTIFICATES:
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = null;
					try {
						obj = new JSONObject(result);

						// A resultState of "1" closes the screen; any other state shows the
						// server's msg text.
						if (TextUtils.equals(obj.getString("resultState"), "1")) {
							finish();
						} else {
							ToastUtils.showToast(obj.getString("msg"), 100);
						}
					} catch (Exception e) {
					}
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Sends the user id with the new certificate name; each callback only forwards to the handler
	 * as code 4, 2 or 3, so handleMessage does all the reply handling.
	 */
	private void updateCertificates(String certificatesFile) {
		HttpConnectUtil.sendPost("http://www.app-host.example/ypw/userApi/changeWorkerUserInfo.app", new String[]{"userId", "certificates"},
				new String[]{mUserId, certificatesFile}, new HttpConnectUtil.HttpCallbackListener() {
					@Override
					public void onSuccess(String result) {
						Message msg = handler.obtainMessage();
						msg.what = UPDATE_CERTIFICATES;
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

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_zhengshu);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titlebar=(BaseTitleBar)findViewById(R.id.title_bar);
		mGridView = (MyGridView) findViewById(R.id.gridview);
	}



	@Override
	public void initData() {
		titlebar.setRightTxt("保存");
		titlebar.setRightLayoutVisibility2(View.VISIBLE);
		setImmerseLayout(titlebar.layout_title);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The preference holds image names separated by commas; for example "a.jpg,b.jpg" yields
		// two items whose source and thumbnail are both the image host URL plus the name.
		String certificates = SharedPreferencesUtils.getParam("imgList", "");
		if (!TextUtils.isEmpty(certificates)) {
			String[] split = certificates.split(",");
			CustomConstants.sImgList.clear();
			for (int i = 0; i < split.length; i ++) {
				ImageItem item = new ImageItem();
				item.sourcePath = "http://www.app-host.example/images/" + split[i];
				item.thumbnailPath = "http://www.app-host.example/images/" + split[i];
				CustomConstants.sImgList.add(item);
			}

		}

		// The adapter shows at most 6 images and uses the given drawable for the add cell.
		mAdapter = new ImagePublishAdapter(this, CustomConstants.sImgList, 6, R.drawable.icon_up_zhengjian);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public void addListener() {
		titlebar.setLeftLayoutClickListener(this);

		titlebar.setRightLayoutClickListener2(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The id is read at tap time and kept in mUserId, so updateCertificates later
				// sends the same id.
				mUserId = SharedPreferencesUtils.getParam("id", "");
				String[] keypass={"userId"};
				String[] valuepass={mUserId};
				for (int i=0;i<file.size();i++){
					fileup.add(file.get(i));
				}

				// With no new local images no request is made and only the saved toast is shown.
				if (fileup.size() > 0) {
					updateInfo(keypass, valuepass, "certificatesFile", fileup);

				} else {
					ToastUtils.showToast("保存成功！", 100);
				}

			}
		});


		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to the image count is the cell after the last image, so it
				// opens the picker with the number of free slots.
				if (position == getDataSize()) {
					Intent intent = new Intent(EditZhengshuActivity.this, ImageBucketChooseActivity.class);
					intent.putExtra("can_add_image_size", getAvailableSize());
					startActivity(intent);

					ActivityCollector.addActivity(EditZhengshuActivity.this);
				} else {
					// Any other cell opens the zoom view with the whole list and the tapped index.
					Intent intent = new Intent(EditZhengshuActivity.this, ImageZoomActivity.class);
					intent.putExtra("image_list", (Serializable) CustomConstants.sImgList);
					intent.putExtra("current_img_position", position);
					intent.putExtra("url", "userApi/changeWorkerUserInfo.app");
					intent.putExtra("from", "用户");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_title_left:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	private void getUpLoadImg(){
		//有选图片
		file.clear();
		for (int i=0;i<CustomConstants.sImgList.size();i++){
			if (!CustomConstants.sImgList.get(i).sourcePath.contains("http://")) {
				file.add(CustomConstants.sImgList.get(i).sourcePath);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset after use so a later resume without a new pick does not rebuild file;
		// the grid is refreshed in every case.
		if (CustomConstants.sIsSelected) {
			getUpLoadImg();
			CustomConstants.sIsSelected = false;
		}
		notifyDataChanged();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it instead of the first one.
		setIntent(intent);
	}

	private int getDataSize() {
		return CustomConstants.sImgList == null ? 0 : CustomConstants.sImgList.size();
	}

	/**
	 * With 4 images this gives 2; a list longer than 6 gives 0.
	 */
	private int getAvailableSize() {
		int availableSize = 6 - CustomConstants.sImgList.size();
		if (availableSize >= 0) {
			return availableSize;
		}
		return 0;
	}

	private void notifyDataChanged(){
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// The list is static and shared, so it is emptied here to keep these images out of the
		// next screen that uses it.
		CustomConstants.sImgList.clear();
		CustomConstants.sIsSelected = false;
		super.onDestroy();
	}

	/**
	 * The batch upload runs on a new thread, keeping network work off the main thread; its reply
	 * string goes back as message 1 for handleMessage to parse.
	 */
	protected void updateInfo(String[] keypass, String[] valuepass, String keyfile, List<String> file) {
		startLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int noRotatedPicMax = 5;
				String batchUploadWithZom = UploadUtil.batchUploadWithZom("https://www.app-host.example:9011/upload/img", keypass, valuepass, keyfile, file, noRotatedPicMax);
				Message message = EditZhengshuActivity.this.handler.obtainMessage();
				message.what = 1;
				message.obj = batchUploadWithZom;
				EditZhengshuActivity.this.handler.sendMessage(message);
			}
		}).start();

	}



}
