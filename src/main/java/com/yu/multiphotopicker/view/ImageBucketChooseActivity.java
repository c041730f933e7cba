/*
 * Grid screen that lists the rows of MediaStore's external images query, newest first, and lets
 * the user tick up to the count in the can_add_image_size extra. loadImages fills mDataList once,
 * before the adapter is attached. Clicks flip each item's isSelected flag and keep mSelected in
 * tick order, and the adapter redraws checkmarks from those flags. Finish appends mSelected to
 * CustomConstants.sImgList; cancel leaves the shared list untouched.
 */
package com.yu.multiphotopicker.view;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.quadevan.shuzhihui.R;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机里的图片（MediaStore），最多 can_add_image_size 张；完成后加入 CustomConstants.sImgList
 */
public class ImageBucketChooseActivity extends AppCompatActivity {

    /**
     * Both lists hold the same ImageItem objects, so an item's isSelected flag and its membership
     * in mSelected always change together.
     */
    private final List<ImageItem> mDataList = new ArrayList<>();
    private final List<ImageItem> mSelected = new ArrayList<>();
    private int mCanAddSize;
    private TextView mTvFinish;
    private ImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket_choose);
        // With the default of 0 nothing can be ticked, because the first unselected click already
        // meets size >= 0 and shows the limit toast.
        mCanAddSize = getIntent().getIntExtra("can_add_image_size", 0);
        GridView gridView = findViewById(R.id.gv_images);
        mTvFinish = findViewById(R.id.tv_finish);
        // Images are loaded before the adapter is created, so the grid's first layout already sees
        // the full list.
        loadImages();
        mAdapter = new ImageAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = mDataList.get(position);
                // Deselecting is always allowed. Selecting is refused once mSelected reaches
                // mCanAddSize: with a limit of 3, the fourth tick shows the toast and returns
                // before changing the flag or the counter.
                if (item.isSelected) {
                    item.isSelected = false;
                    mSelected.remove(item);
                } else if (mSelected.size() >= mCanAddSize) {
                    Toast.makeText(ImageBucketChooseActivity.this, "最多选择" + mCanAddSize + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    item.isSelected = true;
                    mSelected.add(item);
                }
                // The whole grid is refreshed so that the recycled cell showing this item redraws
                // its checkbox from the flag.
                mAdapter.notifyDataSetChanged();
                showCount();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty selection sets sIsSelected, which lets the caller tell a real
                // pick apart from a cancel or an empty finish.
                if (!mSelected.isEmpty()) {
                    CustomConstants.sImgList.addAll(mSelected);
                    CustomConstants.sIsSelected = true;
                }
                finish();
            }
        });
        showCount();
    }

    private void showCount() {
        mTvFinish.setText("完成(" + mSelected.size() + "/" + mCanAddSize + ")");
    }

    /** 按拍摄时间倒序读取手机里的图片 */
    private void loadImages() {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // Both _ID and DATA are read as strings. The file path is also used as the thumbnail path,
        // so Glide decodes grid cells from the full files.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves mDataList empty, and the grid stays blank.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.sourcePath = cursor.getString(1);
                item.thumbnailPath = item.sourcePath;
                mDataList.add(item);
            }
        } finally {
            cursor.close();
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageBucketChooseActivity.this)
                        .inflate(R.layout.item_image_choose, parent, false);
            }
            ImageItem item = mDataList.get(position);
            ImageView image = convertView.findViewById(R.id.iv_image);
            CheckBox selected = convertView.findViewById(R.id.cb_selected);
            // Each bind sets both the image and the checkbox, so a recycled convertView never
            // keeps the previous item's state.
            Glide.with(ImageBucketChooseActivity.this).load(item.thumbnailPath).into(image);
            selected.setChecked(item.isSelected);
            return convertView;
        }
    }
}
