/*
 * Pager screen that shows the image_list extra at full size, starting at current_img_position, and
 * lets the user delete the visible page. A deletion removes the item from the local mDataList,
 * then searches CustomConstants.sImgList for it separately. Since the item may not be the same
 * object, a matching sourcePath also counts. After a deletion, the adapter reports every page as
 * changed, which forces the pager to rebuild its pages from the shortened list.
 */
package com.yu.multiphotopicker.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quadevan.shuzhihui.R;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：左右翻看 image_list，从 current_img_position 开始；可删除当前图片（从 CustomConstants.sImgList 去掉）
 */
public class ImageZoomActivity extends AppCompatActivity {

    private final List<ImageItem> mDataList = new ArrayList<>();
    private ViewPager mPager;
    private TextView mTvPosition;
    private ZoomAdapter mAdapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        // A missing extra leaves the list empty: the position label then stays blank, and delete
        // simply closes the screen.
        List<ImageItem> list = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (list != null) {
            mDataList.addAll(list);
        }
        int current = getIntent().getIntExtra("current_img_position", 0);
        mPager = findViewById(R.id.vp_zoom);
        mTvPosition = findViewById(R.id.tv_position);
        mAdapter = new ZoomAdapter();
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition();
            }
        });
        // The label is set explicitly after the start page is chosen; later page changes update it
        // through onPageSelected.
        mPager.setCurrentItem(current);
        showPosition();
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    private void showPosition() {
        // The counter is 1-based: the third of five pages reads 3/5.
        mTvPosition.setText(mDataList.isEmpty() ? "" : (mPager.getCurrentItem() + 1) + "/" + mDataList.size());
    }

    private void deleteCurrent() {
        if (mDataList.isEmpty()) {
            finish();
            return;
        }
        int position = mPager.getCurrentItem();
        // Only the first matching sImgList entry is removed, so other entries with the same path
        // stay in the shared list.
        ImageItem removed = mDataList.remove(position);
        for (int i = 0; i < CustomConstants.sImgList.size(); i++) {
            ImageItem item = CustomConstants.sImgList.get(i);
            if (item == removed || (item.sourcePath != null && item.sourcePath.equals(removed.sourcePath))) {
                CustomConstants.sImgList.remove(i);
                break;
            }
        }
        // The flag is set even when nothing matched, so the caller refreshes after any deletion.
        CustomConstants.sIsSelected = true;
        // Deleting the only remaining page closes the screen instead of showing an empty pager.
        if (mDataList.isEmpty()) {
            finish();
            return;
        }
        // Because getItemPosition returns POSITION_NONE, this call makes the pager rebuild its
        // live pages from the shortened list.
        mAdapter.notifyDataSetChanged();
        showPosition();
    }

    private class ZoomAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE tells ViewPager that every existing page object is stale.
            // deleteCurrent needs this so that pages after the removed one show their new items.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a plain ImageView created on demand and returned as its own page key,
            // which is why isViewFromObject compares by identity.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(ImageZoomActivity.this).load(mDataList.get(position).sourcePath).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
