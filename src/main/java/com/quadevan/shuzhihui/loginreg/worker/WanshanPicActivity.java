/*
 * Collects an identity card's front and back photos plus up to six extra images, uploads them in
 * one multipart request, then saves the returned file references to the worker's profile and opens
 * the next screen. Tapping a card image sets postion and offers camera or gallery; the camera
 * writes tempFile, both paths go through crop into the front or back file, and the crop result is
 * decoded into the view and sets hasZheng or hasFan. Extra images live in the static
 * CustomConstants.sImgList, which the picker screens share and onDestroy clears. Network replies
 * come back on worker threads and are posted to one Handler, which chains upload, profile update
 * and navigation on the main thread.
 */
package com.quadevan.shuzhihui.loginreg.worker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.multiphotopicker.adapter.ImagePublishAdapter;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageBucketChooseActivity;
import com.yu.multiphotopicker.view.ImageZoomActivity;
import com.yu.utils.ActivityCollector;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WanshanPicActivity extends BaseActivity implements View.OnClickListener {
	private BaseTitleBar titlebar;
	private MyGridView mGridView;
	private TextView tv_next;
	private ImagePublishAdapter mAdapter;
	private Handler handler;
	private ImageView iv_zhengmian, iv_fanmian;
	/**
	 * Local paths of extra images taken from sImgList by getUpLoadImg; each is sent under the
	 * certificatesFile field.
	 */
	private List<String> file = new ArrayList<String>();
	/**
	 * keyfile and fileup are parallel lists: entry i of keyfile names the form field for the path
	 * at entry i of fileup, e.g. with two extra images the keys are idCardZFile, idCardFFile,
	 * certificatesFile, certificatesFile.
	 */
	private List<String> keyfile = new ArrayList<String>();
	private List<String> fileup = new ArrayList<String>();
	/**
	 * 1 means the front slot and 2 the back slot; crop and the crop result both read it to pick
	 * the output file and the view.
	 */
	private int postion = 1;
	/**
	 * Set only when a cropped image decodes, and both must be true before tv_next starts the
	 * upload.
	 */
	private boolean hasZheng = false, hasFan = false;
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private static final String PHOTO_FILE_NAME_ZHENG = "temp_photozheng.jpg";
	private static final String PHOTO_FILE_NAME_FAN = "temp_photofan.jpg";
	/**
	 * Full-size camera output, used only as the input to crop.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
	private Bitmap bitmap = null;
	private File tempFilezheng = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME_ZHENG);
	private File tempFilefan = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME_FAN);
	private final static int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * Shares the handler with UPDATE, FAIL and NOT_NET (1 to 3), so it must stay different from
	 * them.
	 */
	private static final int UPDATE_SFZ_AND_ZHENG_JIAN = 4;
	private String mUserId;
	/**
	 * Equals the literal 11 that camera() passes to requestPermissions, so the grant result lands
	 * in this case.
	 */
	private final int CAMERA_CODE = 11;

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.activity_wanshan_zhengshu);
		super.onCreate(arg0);
	}

	@Override
	public void initView() {
		titlebar = (BaseTitleBar) findViewById(R.id.title_bar);
		mGridView = (MyGridView) findViewById(R.id.gridview);
		tv_next = (TextView) findViewById(R.id.tv_next);
		iv_zhengmian = (ImageView) findViewById(R.id.iv_zhengmian);
		iv_fanmian = (ImageView) findViewById(R.id.iv_fanmian);
	}

	@Override
	public void initData() {
		titlebar.setRightTxt("保存");
		setImmerseLayout(titlebar.layout_title);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter shows the shared static list, capped at 6 images, with the given drawable as
		// its add cell.
		mAdapter = new ImagePublishAdapter(this, CustomConstants.sImgList, 6, R.drawable.icon_up_zhengjian);
		mGridView.setAdapter(mAdapter);
		// The title is only changed when the launching intent carries extras.
		if (this.getIntent().getExtras() != null) {
			titlebar.setTitle("上传证书");
		}
	}

	@Override
	public void addListener() {
		titlebar.setLeftLayoutClickListener(this);
		titlebar.setRightLayoutClickListener2(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to the image count is the cell after the last image, so it
				// opens the bucket picker limited to the free slots; any other position opens the
				// zoom view on that image.
				if (position == getDataSize()) {
					Intent intent = new Intent(WanshanPicActivity.this, ImageBucketChooseActivity.class);
					intent.putExtra("can_add_image_size", getAvailableSize());
					WanshanPicActivity.this.startActivity(intent);
					ActivityCollector.addActivity(WanshanPicActivity.this);
				} else {
					Intent intent = new Intent(WanshanPicActivity.this, ImageZoomActivity.class);
					intent.putExtra("image_list", (Serializable) CustomConstants.sImgList);
					intent.putExtra("current_img_position", position);
					WanshanPicActivity.this.startActivity(intent);
				}
			}
		});
		tv_next.setOnClickListener(this);
		iv_zhengmian.setOnClickListener(this);
		iv_fanmian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_title_left:
			onBackPressed();
			break;
		case R.id.iv_zhengmian:
			// postion is set before the dialog so the later crop and its result go to the front
			// slot.
			postion = 1;
			AlertDialogUtils.choosePicDia(WanshanPicActivity.this, new AlertDialogUtils.OnChooseListener() {

				@Override
				public void onChooseOk(String way) {
					chooseWay(way);

				}
			});
			break;
		case R.id.iv_fanmian:
			postion = 2;
			AlertDialogUtils.choosePicDia(WanshanPicActivity.this, new AlertDialogUtils.OnChooseListener() {

				@Override
				public void onChooseOk(String way) {
					chooseWay(way);

				}
			});
			break;
		case R.id.tv_next:
			if (!hasZheng || !hasFan) {
				ToastUtils.showToast("请先拍摄身份证正反面照片", 100);
				break;
			}
			keyfile.clear();
			fileup.clear();

			// The user id saved in preferences, or "" if none, is sent as the only text field.
			mUserId = SharedPreferencesUtils.getParam("id", "");

			String[] keypass = { "userId" };
			String[] valuepass = { mUserId };

			keyfile.add("idCardZFile");
			fileup.add(tempFilezheng.getAbsolutePath());
			keyfile.add("idCardFFile");
			fileup.add(tempFilefan.getAbsolutePath());
			for (String key : file) {
				keyfile.add("certificatesFile");
				fileup.add(key);
			}
			upLoadInfo(keypass, valuepass, keyfile, fileup);
			break;

		default:
			break;
		}
	}

	private void getUpLoadImg() {

		file.clear();
		for (int i = 0; i < CustomConstants.sImgList.size(); i++) {
			if (!CustomConstants.sImgList.get(i).sourcePath.contains("http://")) {
				file.add(CustomConstants.sImgList.get(i).sourcePath);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is only re-read after the picker flags a new selection, and the flag is reset
		// so one selection is read once; the grid is refreshed on every resume.
		if (CustomConstants.sIsSelected) {
			getUpLoadImg();
			CustomConstants.sIsSelected = false;
		}
		notifyDataChanged();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it instead of the first one.
		setIntent(intent);
	}

	private int getDataSize() {
		return null == CustomConstants.sImgList ? 0 : CustomConstants.sImgList.size();
	}

	/**
	 * Free slots out of 6, never negative: 4 images give 2, and 7 would give -1, which becomes 0.
	 */
	private int getAvailableSize() {
		int availSize = 6 - CustomConstants.sImgList.size();
		if (availSize >= 0) {
			return availSize;
		}
		return 0;
	}

	private void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();

	}

	protected void chooseWay(String tag) {
		if ("拍照".equals(tag)) {
			camera();
		} else if ("图库".equals(tag)) {
			gallery();
		}
	}

	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case CAMERA_CODE:
			// On grant the camera is launched again; on denial the user is told to enable it in
			// settings.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				camera();
			} else {
				ToastUtils.showToast("照相机权限未开启，拍照功能将不能正常使用请在手机授权管理中开启", 2500);
			}
			break;
		}
	}

	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			// Returns null if the file cannot be opened, and decodeStream itself yields null for
			// data it cannot decode.
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	private boolean hasSdcard() {// 判断是否有内存卡
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	public void camera() {

		// Without camera permission only the request is made; onRequestPermissionsResult calls
		// camera() again once it is granted.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 11);
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// If no storage is mounted, no output URI is set and the camera is still started.
			if (hasSdcard()) {// 检查是否有内存卡
				Uri uri;
				// From API 24 a file URI cannot be handed to another app, so a FileProvider
				// content URI with read permission is used; older versions use the plain file URI.
				if (Build.VERSION.SDK_INT >= 24) {
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					uri = FileProvider.getUriForFile(this, getPackageName() + ".myfileprovider", tempFile);
				} else {
					uri = Uri.fromFile(tempFile);
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 将拍照结果保存至tempFile
			}
			startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
		}
	}

	private void crop(Uri uri) {
		// 裁剪图片，正反面各存一个文件
		Intent intent = new Intent("com.android.camera.action.CROP");
		// The crop writes straight into the front or back file chosen by postion, and the result
		// case reads the same file back.
		Uri outUri = Uri.fromFile(postion == 1 ? tempFilezheng : tempFilefan);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		// With a 1:1 frame the output is a 300 by 300 image.
		intent.putExtra("outputX", 300);// 输出图片大小
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed camera, gallery or crop activity changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:
			if (data != null) {
				// 得到图片的Uri
				Uri uri = data.getData();
				if (uri == null) {
					return;
				}
				crop(uri);
			}
			break;
		case PHOTO_REQUEST_CAMERA:
			// The photo is in tempFile, so the same URI used for capture is rebuilt and handed to
			// crop.
			if (hasSdcard()) {
				Uri uri2;
				if (Build.VERSION.SDK_INT >= 24) {
					uri2 = FileProvider.getUriForFile(this, getPackageName() + ".myfileprovider", tempFile);
				} else {
					uri2 = Uri.fromFile(tempFile);
				}
				crop(uri2);
			} else {
				ToastUtils.showToast("未找到存储卡，无法存储照片！", 100);
			}
			break;
		case PHOTO_REQUEST_CUT:
			try {
				// A null bitmap clears the view and leaves that slot's flag false, so the upload
				// stays blocked.
				bitmap = decodeUriAsBitmap(Uri.fromFile(postion == 1 ? tempFilezheng : tempFilefan));
				if (postion == 1) {
					iv_zhengmian.setImageBitmap(bitmap);
					hasZheng = bitmap != null;
				} else {
					iv_fanmian.setImageBitmap(bitmap);
					hasFan = bitmap != null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The list is static and shared with the picker screens, so it is emptied here to start
		// the next visit with no images.
		CustomConstants.sImgList.clear();
		CustomConstants.sIsSelected = false;
		super.onDestroy();
	}

	/**
	 * The upload runs on a new thread, and its result, possibly null, is posted as UPDATE for the
	 * main thread.
	 */
	protected void upLoadInfo(final String[] keypass, final String[] valuepass, final List<String> keyfile, final List<String> file) {
		startLoading();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UploadUtil.batchUplodMulti("https://www.recruit-app.example:9011/upload/img", keypass, valuepass, keyfile, file, 2);
				Message msg = handler.obtainMessage();
				msg.what = UPDATE;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * The three file references from the upload reply are posted with the user id; each outcome is
	 * routed to the handler.
	 */
	private void upDateInfo(String idcartz, String idcartf, String headUrl) {
		HttpConnectUtil.sendPost("http://www.recruit-app.example/ypw/userApi/changeWorkerUserInfo.app", new String[] { "userId", "idCardZ", "idCardF", "certificates" },
				new String[] { mUserId, idcartz, idcartf, headUrl }, new HttpConnectUtil.HttpCallbackListener() {

					@Override
					public void onSuccess(String message) {
						Message msg = handler.obtainMessage();
						msg.what = UPDATE_SFZ_AND_ZHENG_JIAN;
						msg.obj = message;
						handler.sendMessage(msg);
					}

					@Override
					public void onError(Exception e) {
						Message msg = handler.obtainMessage();
						msg.what = FAIL;
						msg.obj = e.getMessage();
						handler.sendMessage(msg);
					}

					@Override
					public void notNet() {
						Message msg = handler.obtainMessage();
						msg.what = NOT_NET;
						handler.sendMessage(msg);
					}
				});
	}

	private final int UPDATE = 1;
	private final int FAIL = 2;
	private final int NOT_NET = 3;

	{
		// The no-argument Handler binds to the looper of the thread that constructs the activity,
		// so handleMessage runs there and may touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				stopLoading();
				// A null obj becomes the text "null", which is not empty.
				String result = "" + msg.obj;
				switch (msg.what) {
				case UPDATE:
					if (!TextUtils.isEmpty(result)) {
						try {
							JSONObject jobj = new JSONObject(result);
							String res = jobj.getString("resultState");
							// A resultState of "1" marks success; any other value shows the
							// server's msg.
							if ("1".equals(res)) {
								
								JSONObject object = jobj.getJSONObject("data");
								String idcartz = object.getString("idCardZFile");
								String idcartf = object.getString("idCardFFile");
								// optString gives "" when no certificate reference comes back,
								// while a missing card field throws and ends the chain without a
								// message.
								String headUrl = object.optString("certificatesFile");
								upDateInfo(idcartz, idcartf, headUrl);
							} else {
								ToastUtils.showToast(jobj.getString("msg"), 100);
							}
						} catch (JSONException e) {
						}
					}
					break;

				case FAIL:
					if (TextUtils.isEmpty(result)) {
						result = "请求超时";
					}
					ToastUtils.showToast(result, 100);
					break;

				case NOT_NET:
					ToastUtils.showToast("世界最远的距离就是没有网", 100);
					break;
					
				case UPDATE_SFZ_AND_ZHENG_JIAN:
					if (!TextUtils.isEmpty(result)) {
						try {
							JSONObject jobj = new JSONObject(result);
							String res = jobj.getString("resultState");
							if ("1".equals(res)) {
								// Success opens the next step and tells it which screen it came
								// from.
								Intent intent = new Intent(WanshanPicActivity.this, WanshanJianKangActivity.class);
								intent.putExtra("from", "WanshanPicActivity");
								startActivity(intent);
							} else {
								ToastUtils.showToast(jobj.getString("msg"), 100);
							}
						} catch (Exception e) {
						}
					}
					break;
				}

			}
		};
	}
}
