/*
 * Drives PictureActivity under Robolectric through its album and camera buttons and checks what
 * reaches the static result callback. Each test starts the activity from an explicit intent and
 * clicks a button. It then takes the startActivityForResult request that the shadow recorded and
 * feeds a result back to that request. The callback fields are filled by the callback registered
 * before each test, so the assertions read them after receiveResult returns.
 */
package com.yu.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.quadevan.shuzhihui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/** 选图或拍照后按要求的宽高比裁剪，回调 Bitmap 和保存的文件 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureActivityTest {

    /**
     * Set only by onHandlerSuccess; they stay null when the picture fails or the pick is
     * cancelled.
     */
    private Bitmap resultBitmap;
    private File resultFile;
    /**
     * Set only by onHandlerFailure, so null means no failure was reported.
     */
    private String failure;

    @Before
    public void callback() {
        // The callback is set through a static method, so it is registered again before every
        // test. This points it at the current test instance's fields rather than those of an
        // earlier instance.
        PictureActivity.setOnResultCallback(new PictureActivity.OnHandlerResultCallback() {
            @Override
            public void onHandlerSuccess(Bitmap bitmap, File file) {
                resultBitmap = bitmap;
                resultFile = file;
            }

            @Override
            public void onHandlerFailure(String message) {
                failure = message;
            }
        });
    }

    private static PictureActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so its buttons can be found
        // and clicked right away.
        return Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class);
    }

    @Test
    public void albumPictureIsCroppedToTheAskedRatioAndSaved() throws Exception {
        // 身份证照片按 宽:高 = 2:1 裁剪
        PictureActivity activity = start(intent().putExtra("宽", 2).putExtra("高", 1));
        // The extras ask for width 2 to height 1; the click should start a content picker limited
        // to images.
        activity.findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals("image/*", asked.intent.getType());

        // A blank 300 by 300 PNG is encoded because the activity reads the picked picture back as
        // a stream through the content resolver.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The resolver only has content for this uri because it is registered here; the
        // unreadable-picture test relies on leaving a uri unregistered.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // receiveResult matches the pending request by its intent, so the activity gets back the
        // request code it used, with the picked uri as data.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));

        assertNull(failure);
        // Worked ratio: the full width of 300 is kept and the height becomes 300 × 1 / 2 = 150.
        assertEquals(300, resultBitmap.getWidth());
        assertEquals(150, resultBitmap.getHeight());
        assertTrue(resultFile.isFile());
        Bitmap saved;
        // The file is decoded on its own to check that the saved image, not only the in-memory
        // bitmap, has the cropped size.
        try (FileInputStream in = new FileInputStream(resultFile)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(300, saved.getWidth());
        assertEquals(150, saved.getHeight());
        // After handing over the result, the activity is expected to finish itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraPictureIsSquaredAndScaledDown() {
        PictureActivity activity = start(intent());
        activity.findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());

        // The camera answer carries the picture as a bitmap in the "data" extra instead of a uri.
        // With no ratio extras, the 2000 by 1000 shot is expected back as an 800 by 800 square.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, shot);

        assertEquals(800, resultBitmap.getWidth());
        assertEquals(800, resultBitmap.getHeight());
        // Only a non-empty file is checked here; its pixels are not decoded.
        assertTrue(resultFile.length() > 0);
    }

    @Test
    public void unreadablePictureIsReportedAndCancelIsSilent() {
        PictureActivity activity = start(intent());
        activity.findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Nothing was registered for this uri, so reading it fails and the failure message is
        // expected instead of a bitmap.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        assertEquals("图片读取失败", failure);
        assertNull(resultBitmap);

        // Reset because the same callback and fields also serve the second activity started below.
        failure = null;
        PictureActivity cancelled = start(intent());
        cancelled.findViewById(R.id.tv_album).performClick();
        asked = shadowOf(cancelled).getNextStartedActivityForResult();
        // A cancelled pick carries no data; it must neither report a failure nor leave the
        // activity open.
        shadowOf(cancelled).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertNull(failure);
        assertTrue(cancelled.isFinishing());
    }
}
