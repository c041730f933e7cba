/*
 * Tests the three parts of the multi-image picker against a fake gallery. These are the publish
 * grid adapter with its add cell, the chooser that limits how many device images can be picked,
 * and the zoom view that deletes the image it shows. All three read and write the static list
 * CustomConstants.sImgList and the flag sIsSelected, which setUp resets before each test. The
 * Gallery provider is registered under the media store authority, so the chooser's image query
 * reaches it.
 */
package com.yu.multiphotopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.yu.multiphotopicker.adapter.ImagePublishAdapter;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageBucketChooseActivity;
import com.yu.multiphotopicker.view.ImageZoomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;

/** 多图选择：发布页的“添加”格子、从手机图片里选到剩余张数为止、查看大图时删除 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /** 手机相册：MediaStore 的图片表 */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query gets the same three rows, in the order c, b, a with ids 3, 2, 1,
            // whatever the selection or sort order. Each row holds two values, so the projection
            // must name exactly two columns or MatrixCursor rejects the row.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"3", "/sdcard/DCIM/c.jpg"});
            cursor.addRow(new Object[]{"2", "/sdcard/DCIM/b.jpg"});
            cursor.addRow(new Object[]{"1", "/sdcard/DCIM/a.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Builds an image whose source and thumbnail paths are the same.
     */
    private static ImageItem item(String path) {
        ImageItem item = new ImageItem();
        item.sourcePath = path;
        item.thumbnailPath = path;
        return item;
    }

    @Before
    public void setUp() {
        // The list and the flag are static, so they are reset here; otherwise one test's images
        // would carry into the next.
        CustomConstants.sImgList.clear();
        CustomConstants.sIsSelected = false;
        // The provider must be created before any chooser activity queries images.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    }

    @Test
    public void publishGridShowsAnAddCellUntilFull() {
        ImagePublishAdapter adapter = new ImagePublishAdapter(RuntimeEnvironment.getApplication(),
                CustomConstants.sImgList, 5, R.drawable.yu_tag_bg);
        // Worked counts with a limit of 5: no images gives 1 (the add cell), and four images give
        // 5 (4 plus the add cell). A fifth image still gives 5, because the add cell is dropped
        // once the limit is reached.
        assertEquals(1, adapter.getCount());
        for (int i = 0; i < 4; i++) {
            CustomConstants.sImgList.add(item("http://img/" + i + ".jpg"));
        }
        assertEquals(5, adapter.getCount());
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        // Image cells hide the add view. With four images, the last cell (position 4) shows it
        // with its text.
        assertEquals(View.GONE, adapter.getView(0, null, grid).findViewById(R.id.item_grid_add).getVisibility());
        TextView addWord = adapter.getView(4, null, grid).findViewById(R.id.item_grid_add);
        assertEquals("添加图片", addWord.getText().toString());
        assertEquals(View.VISIBLE, addWord.getVisibility());
        CustomConstants.sImgList.add(item("http://img/4.jpg"));
        assertEquals(5, adapter.getCount());
    }

    @Test
    public void choosesDeviceImagesUpToTheRemainingCount() {
        CustomConstants.sImgList.add(item("http://img/0.jpg"));
        // One image is already in the list, and can_add_image_size allows two more. The grid shows
        // the gallery's three images.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBucketChooseActivity.class)
                .putExtra("can_add_image_size", 2);
        ImageBucketChooseActivity activity = Robolectric.buildActivity(ImageBucketChooseActivity.class, intent)
                .setup().get();
        GridView grid = activity.findViewById(R.id.gv_images);
        assertEquals(3, grid.getAdapter().getCount());

        // Positions map to c, b, a. Tapping 0, then 2, then 1 picks c and a, and the third tap is
        // refused with a toast because two are already chosen.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 1, 1);
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", ((TextView) activity.findViewById(R.id.tv_finish)).getText().toString());

        activity.findViewById(R.id.tv_finish).performClick();
        // Finishing appends the picks after the existing image, with c at index 1 and a at index
        // 2. It also sets the flag and closes the chooser.
        assertEquals(3, CustomConstants.sImgList.size());
        assertEquals("/sdcard/DCIM/c.jpg", CustomConstants.sImgList.get(1).sourcePath);
        assertEquals("/sdcard/DCIM/a.jpg", CustomConstants.sImgList.get(2).sourcePath);
        assertTrue(CustomConstants.sIsSelected);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelKeepsTheList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBucketChooseActivity.class)
                .putExtra("can_add_image_size", 5);
        ImageBucketChooseActivity activity = Robolectric.buildActivity(ImageBucketChooseActivity.class, intent)
                .setup().get();
        ((GridView) activity.findViewById(R.id.gv_images)).performItemClick(null, 0, 0);
        // Cancel discards the tapped image, so the list stays empty and the flag unset.
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(CustomConstants.sImgList.isEmpty());
        assertFalse(CustomConstants.sIsSelected);
    }

    @Test
    public void zoomShowsThePositionAndDeletesTheShownImage() {
        for (int i = 0; i < 3; i++) {
            CustomConstants.sImgList.add(item("/sdcard/DCIM/" + i + ".jpg"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageZoomActivity.class)
                .putExtra("image_list", (Serializable) new ArrayList<>(CustomConstants.sImgList))
                .putExtra("current_img_position", 1);
        ImageZoomActivity activity = Robolectric.buildActivity(ImageZoomActivity.class, intent).setup().get();
        TextView position = activity.findViewById(R.id.tv_position);
        // The position is shown one-based, so index 1 of 3 reads 2/3.
        assertEquals("2/3", position.getText().toString());

        activity.findViewById(R.id.tv_delete).performClick();
        // Deleting removes the shown image at index 1 from the shared list, leaving 0.jpg and
        // 2.jpg. Because images remain, the screen stays open.
        assertEquals(2, CustomConstants.sImgList.size());
        assertEquals("/sdcard/DCIM/0.jpg", CustomConstants.sImgList.get(0).sourcePath);
        assertEquals("/sdcard/DCIM/2.jpg", CustomConstants.sImgList.get(1).sourcePath);
        assertTrue(CustomConstants.sIsSelected);
        assertFalse(activity.isFinishing());
    }
}
