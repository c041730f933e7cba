/*
 * Lets the user edit a company's photo gallery of up to five images, kept in the static
 * CustomConstants.sImgList that the picker and zoom screens also receive. initData fills that list
 * from the company's comma-separated image names, adding the image host prefix to each so the
 * adapter can show the remote pictures. When a selection comes back, onResume collects local paths
 * into mFileList. Saving either uploads those files on a background thread and then posts the
 * merged name list, or posts the remaining remote names directly. Network results come back to the
 * main thread through one Handler, keyed by message code.
 */
package com.quadevan.shuzhihui.company.mycenter;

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
import com.quadevan.shuzhihui.bean.base.CompanyBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.multiphotopicker.adapter.ImagePublishAdapter;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageBucketChooseActivity;
import com.yu.multiphotopicker.view.ImageZoomActivity;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditZiliaoPicComActivity extends BaseActivity implements View.OnClickListener{

	/*初始化控件*/
	private BaseTitleBar mTitleBar;
	private MyGridView mGridView;		//GridView控件，相册

	private ImagePublishAdapter mAdapter;
	/**
	 * Local file paths still to be uploaded; rebuilt from sImgList in getUpLoadImg.
	 */
	private List<String> mFileList = new ArrayList<>();
	private CompanyBean mCom;
	private Intent mIntent;
	private String mImgStr;
	/**
	 * Message code for the result of saving the image list; codes 1, 2 and 3 mean upload result,
	 * request error and no network.
	 */
	private static final int SET_IMG_OK = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_ziliaopic_com);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		mTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
		mGridView = (MyGridView) findViewById(R.id.gridview);

		setImmerseLayout(mTitleBar.layout_title);
	}

	@Override
	public void initData() {
		mIntent = getIntent();
		// The "comId" extra carries the whole CompanyBean, not only an id, and the same key sends
		// the updated bean back through setResult(1030).
		mCom = (CompanyBean) mIntent.getSerializableExtra("comId");

		//设置点击时颜色
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		//清除照片集合
		CustomConstants.sImgList.clear();
		/*判断状况：界面判定*/
		if (mCom != null && !TextUtils.isEmpty(mCom.getId())){
			// Only a company that has an id loads its existing images; e.g. imgList "a.jpg,b.jpg"
			// gives two ImageItems whose source and thumbnail paths are the host prefix plus each
			// name.
			mImgStr = mCom.getImgList();
			if (!TextUtils.isEmpty(mImgStr)){
				String[] imgArr = mImgStr.split(",");
				for (int i = 0; i < imgArr.length; i++) {
					ImageItem imageItem = new ImageItem();
					imageItem.sourcePath = "http://www.company.example/images/"+imgArr[i];
					imageItem.thumbnailPath = "http://www.company.example/images/"+imgArr[i];
					CustomConstants.sImgList.add(imageItem);
				}
			}
		}

		/*创建图片适配器*/
		mAdapter = new ImagePublishAdapter(this, CustomConstants.sImgList,5,R.drawable.icon_up_pic);

		/*关联适配器*/
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public void addListener() {

		mTitleBar.setLeftLayoutClickListener(this);
        mTitleBar.setRightLayoutClickListener2(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no id, the company's images are set for the first time, so at least one new
				// picture is required and the result goes back to the caller instead of being
				// posted.
				if (TextUtils.isEmpty(mCom.getId())){
					if (mFileList.size() > 0){
						uploadImgList(null,null,"imgListFile", mFileList);
					}else{
						ToastUtils.showToast("请先选择图片", 100);
					}
				}else{
					if (mFileList.size() > 0){
						uploadImgList(null,null,"imgListFile", mFileList);
					}else{
						// With an id and nothing new to upload, the name list is rebuilt from
						// remote thumbnails only: each name gets a leading comma and loses the
						// host prefix, then substring(1) drops the first comma; e.g. a.jpg and
						// b.jpg give ",a.jpg,b.jpg", then "a.jpg,b.jpg". An empty string is still
						// posted.
						String imgList = "";
						String tempImgList = "";
						for (ImageItem imageItem: CustomConstants.sImgList) {
							String thumbnailPath = imageItem.thumbnailPath;
							if (!TextUtils.isEmpty(thumbnailPath) && thumbnailPath.contains("http://www.company.example/images/")){
								tempImgList += ","+thumbnailPath.replaceAll("http://www.company.example/images/","");
							}
						}
						if (!TextUtils.isEmpty(tempImgList)){
							imgList = tempImgList.substring(1);
						}
						setImgList(imgList);
					}
				}
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The adapter shows a trailing add tile, so a position equal to the item count is
				// that tile; smaller positions are real images.
				if (position == getDataSize()) {//若为“加号”,选择照片
					Intent intent = new Intent(EditZiliaoPicComActivity.this, ImageBucketChooseActivity.class);
					// Tells the picker how many of the five slots are still free.
					intent.putExtra("can_add_image_size",getAvailableSize());
					startActivity(intent);
				}else { //否则可以执行预览
					Intent intent = new Intent(EditZiliaoPicComActivity.this, ImageZoomActivity.class);
					intent.putExtra("image_list", (Serializable) CustomConstants.sImgList);
					intent.putExtra("current_img_position", position);
					intent.putExtra("url","userApi/changeCompanyUserInfo.app");
					intent.putExtra("from", "企业");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_title_left){
			onBackPressed();
		}
	}

	/*设置接口*/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message ends the loading state started by uploadImgList or setImgList.
			stopLoading();
			String result = msg.obj+"";
			switch (msg.what) {
				case 1://图片上传结果
					if (!TextUtils.isEmpty(result)){
						try {
							JSONObject jsonObject = new JSONObject(result);
							String resultState = jsonObject.getString("resultState");
							if ("1".equals(resultState)){
								JSONObject data = jsonObject.getJSONObject("data");
								String imgListFile = data.getString("imgListFile");
								// After the upload, a new company stores the returned names on the
								// bean and sends them back with result code 1030; an existing
								// company merges them with its remaining remote names and posts
								// them.
								if (TextUtils.isEmpty(mCom.getId())){//直接完善
									mCom.setImgList(imgListFile);
									setResult(1030,mIntent.putExtra("comId",mCom));
									finish();
								}else {
									String imgList = "";
									for (ImageItem imageItem: CustomConstants.sImgList) {
										String thumbnailPath = imageItem.thumbnailPath;
										if (!TextUtils.isEmpty(thumbnailPath) && thumbnailPath.contains("http://www.company.example/images/")){
											imgList += ","+thumbnailPath.replaceAll("http://www.company.example/images/","");
										}
									}
									// Uploaded names go first, and each remote name already
									// carries a leading comma; e.g. upload "c.jpg" plus remote
									// a.jpg gives "c.jpg,a.jpg".
									imgList = imgListFile+imgList;
									setImgList(imgList);
								}
							}else {
								ToastUtils.showToast(jsonObject.getString("msg"),100);
							}
						} catch (Exception e) {
						}
					}
					break;
				case 2:
					ToastUtils.showToast(TextUtils.isEmpty(result)?"请求超时":result,100);
					break;
				case 3:
					ToastUtils.showToast("世界最远的距离就是没有网",100);
					break;
				case SET_IMG_OK:
					if (!TextUtils.isEmpty(result)){
						try {
							JSONObject jsonObject = new JSONObject(result);
							String resultState = jsonObject.getString("resultState");
							if ("1".equals(resultState)){
								ToastUtils.showToast("保存成功！",100);
								// Clearing the shared list on success keeps these items out of the
								// next screen that uses it.
								CustomConstants.sImgList.clear();
								setResult(103,null);
								finish();
							}else {
								ToastUtils.showToast(jsonObject.getString("msg"),100);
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
	/*上传图片*/
	protected void uploadImgList(final String[] key, final String[] value, final String operatorName, final List<String> fileList) {
		startLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a worker thread because the upload blocks; the result is always posted
				// as code 1, whatever it holds.
				String result = UploadUtil.batchUploadWithZom("https://www.company.example:9011/upload/img",key,value,operatorName,fileList,5);
				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/*设置图片*/
	private void setImgList(String imgListFile) {
		startLoading();
		// Sends the company id with the comma-separated names; the three callbacks map to
		// SET_IMG_OK, 2 and 3 so that handleMessage reports the outcome on the main thread.
		HttpConnectUtil.sendPost("http://www.company.example/ypw/company-info", new String[]{"id", "imgList"}, new String[]{mCom.getId(), imgListFile}, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message message = handler.obtainMessage();
                message.what = SET_IMG_OK;
                message.obj = result;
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

	/*获取上传的filelist*/
	private void getUpLoadImg() {
		mFileList.clear();
		for (ImageItem imageItem:CustomConstants.sImgList) {
			String imgPath = imageItem.sourcePath;
			// Items loaded from the server have an http source path, so only newly picked local
			// files are added to mFileList.
			if (!imgPath.contains("http://")){
				mFileList.add(imgPath);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset so the file list is rebuilt once per selection, while the grid is
		// refreshed on every resume because the shared list can change while another screen is in
		// front.
		if(CustomConstants.sIsSelected){
			CustomConstants.sIsSelected = false;
			getUpLoadImg();
		}
		notifyDataChanged();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current with the latest launch; mIntent was read only once, in initData.
		setIntent(intent);
	}

	/*获取当前内容列表大小*/
	private int getDataSize() {
		return CustomConstants.sImgList == null ? 0 : CustomConstants.sImgList.size();
	}

	/*获取剩余可添加数量*/
	private int getAvailableSize() {
		// E.g. three images leave 2 free slots; a list longer than five gives 0, not a negative
		// number.
		int availSize = 5 - CustomConstants.sImgList.size();
		if (availSize >= 0) {
			return availSize;
		}
		return 0;
	}

	/*刷新Grid内容*/
	private void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		// Resets the shared static state so the next screen that uses the picker starts empty.
		CustomConstants.sImgList.clear();
		CustomConstants.sIsSelected = false;
		super.onDestroy();
	}
}
