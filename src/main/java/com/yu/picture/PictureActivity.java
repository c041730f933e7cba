/*
 * Chooser screen that takes one photo, either from the camera's result or from a content picker.
 * It center-crops the photo to the aspect ratio given in two int extras, scales it so the longest
 * side is at most 800 px, and writes it as a JPEG into the app cache. The result goes to a static
 * callback registered through setOnResultCallback before the screen starts. A cancelled or empty
 * result only closes the screen; other outcomes call the success or failure method (when a
 * callback is set) and then finish.
 */
package com.yu.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quadevan.shuzhihui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选图或拍照，按传入的宽高比（extra "宽"、"高"，默认 1:1）居中裁剪，
 * 把裁好的 Bitmap 和保存的 File 交给 setOnResultCallback 设置的回调
 */
public class PictureActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;
    /** 裁剪后的最长边 */
    private static final int MAX_SIDE = 800;
    /**
     * Being static, the callback outlives the activity and is shared by every instance. It must be
     * set before a result arrives, otherwise results go nowhere.
     */
    private static OnHandlerResultCallback sCallback;
    private int mAspectX;
    private int mAspectY;

    public interface OnHandlerResultCallback {
        void onHandlerSuccess(Bitmap bitmap, File file);

        void onHandlerFailure(String message);
    }

    public static void setOnResultCallback(OnHandlerResultCallback callback) {
        sCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        // Values below 1 fall back to 1, which keeps the crop arithmetic from dividing by zero.
        mAspectX = Math.max(1, getIntent().getIntExtra("宽", 1));
        mAspectY = Math.max(1, getIntent().getIntExtra("高", 1));
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_camera) {
            // With no output URI given, the camera returns only a small preview Bitmap in the data
            // extra, and that is what onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else if (id == R.id.tv_album) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_ALBUM);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel or a missing result closes the screen without calling the callback.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        Bitmap source = null;
        try {
            if (requestCode == REQUEST_CAMERA) {
                Bundle extras = data.getExtras();
                source = extras == null ? null : (Bitmap) extras.get("data");
            } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
                source = decode(data.getData());
            }
        } catch (Exception e) {
            source = null;
        }
        if (source == null) {
            fail("图片读取失败");
            return;
        }
        try {
            Bitmap cropped = crop(source);
            // The external cache is preferred, with the internal cache as a fallback; the
            // timestamp in the name keeps each save a separate file.
            File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                    "picture_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            if (sCallback != null) {
                sCallback.onHandlerSuccess(cropped, file);
            }
            finish();
        } catch (Exception e) {
            fail("图片保存失败");
        }
    }

    private Bitmap decode(Uri uri) throws Exception {
        InputStream input = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(input);
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    /** 按宽高比居中裁剪，最长边不超过 MAX_SIDE */
    private Bitmap crop(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        // The crop starts from the full width with the height derived from it; if that is taller
        // than the image, the full height is used instead. Example: ratio 3:4 on a 1000×1000 image
        // gives a height of 1333 > 1000, so the crop is 1000 high, 750 wide, at offset (125, 0).
        int cropHeight = width * mAspectY / mAspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * mAspectX / mAspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
        int longest = Math.max(cropped.getWidth(), cropped.getHeight());
        if (longest > MAX_SIDE) {
            // Example: a 750×1000 crop has a longest side of 1000, so scale is 0.8 and the result
            // is 600×800.
            float scale = MAX_SIDE * 1f / longest;
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                    Math.max(1, Math.round(cropped.getHeight() * scale)), true);
        }
        return cropped;
    }

    private void fail(String message) {
        if (sCallback != null) {
            sCallback.onHandlerFailure(message);
        }
        finish();
    }
}
