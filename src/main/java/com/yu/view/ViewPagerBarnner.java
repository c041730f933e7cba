/*
 * Auto-rotating image banner built on ViewPager. addImageUrls replaces the URL list, refreshes the
 * internal adapter, jumps to the first page and restarts a main-thread timer that advances one
 * page every INTERVAL milliseconds, wrapping to the start. The adapter builds a new ImageView for
 * each page and loads it with Glide, and a click reports the page position to the ViewPagerClick
 * listener. The timer reschedules itself until the view is detached.
 */
package com.yu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：addImageUrls 加入图片地址，自动翻页，点击图片回调所在位置
 */
public class ViewPagerBarnner extends ViewPager {

    /**
     * Four seconds between page turns, in milliseconds.
     */
    private static final long INTERVAL = 4000;
    private final List<String> mImageUrls = new ArrayList<>();
    private ViewPagerClick mViewPagerClick;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The turn wraps with (current + 1) % size, so page 2 of 3 goes to page 0. With zero or one
     * image nothing turns, but the timer still reschedules itself.
     */
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mImageUrls.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % mImageUrls.size(), true);
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public interface ViewPagerClick {
        void viewPagerOnClick(View view, int position);
    }

    public ViewPagerBarnner(Context context) {
        this(context, null);
    }

    public ViewPagerBarnner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new BannerAdapter());
    }

    public void setViewPagerClick(ViewPagerClick viewPagerClick) {
        mViewPagerClick = viewPagerClick;
    }

    public void addImageUrls(List<String> imageUrls) {
        mImageUrls.clear();
        if (imageUrls != null) {
            mImageUrls.addAll(imageUrls);
        }
        // The adapter reads mImageUrls directly, so it must be notified of the change before the
        // current item is reset.
        getAdapter().notifyDataSetChanged();
        setCurrentItem(0, false);
        // Any pending turn is removed first, so repeated calls do not stack timers and speed up
        // the rotation.
        mHandler.removeCallbacks(mTurn);
        mHandler.postDelayed(mTurn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-rescheduling turn once the view leaves the window.
        mHandler.removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every page get destroyed and rebuilt on notifyDataSetChanged, so
            // new URLs appear even when the count is unchanged.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(container.getContext()).load(mImageUrls.get(position)).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPagerClick != null) {
                        // position is captured when the page is built. Pages are rebuilt on every
                        // data change, so it stays in step with the list.
                        mViewPagerClick.viewPagerOnClick(v, position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
