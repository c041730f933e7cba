/*
 * Checks the worker's résumé screens against the account data held by the TestBackend. openResume
 * logs in and waits for MainActivity to cache the profile in SharedPreferences. It then opens
 * JianLiActivity from the centre button, and the screen's fields are read right after launch.
 * Edits are saved through the editor screens and then checked in three places: the result code,
 * the cached preferences, and a fresh login. A value cleared from the cache before logging in must
 * come back from the server. Results between screens are passed by hand with receiveResult.
 * ActivityController is used where a screen must be paused and resumed.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.loginAndOpen;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.loginreg.worker.WanshanJianKangActivity;
import com.quadevan.shuzhihui.worker.MainActivity;
import com.sollerex.shanzhiwang.TestBackend;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageBucketChooseActivity;
import com.yu.picture.PictureActivity;
import com.yu.sku.TagFlowLayout;
import com.yu.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * 数智汇 worker's résumé against the backend stand-in: the résumé screen from the main screen's centre button, head
 * photo, basic info, health, certificates, work experience. Account 13900139002 (王五).
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    @Before
    public void backend() {
        // The backend is started again before each test.
        TestBackend.start();
        // as on a phone where they were given: the main screen and its home tab ask for these
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Logged in, the résumé cached by the main screen; the résumé screen its centre button opens. */
    private static JianLiActivity openResume() {
        MainActivity main = loginAndOpen(MainActivity.class, "13900139002", "abc123");
        // The résumé screen reads its fields right after launch, so the test waits for the cached
        // nickname first.
        await(() -> "王五".equals(SharedPreferencesUtils.getParam("nickname", "")));
        click(main, R.id.btn_main_centre);
        return launch(JianLiActivity.class, nextStarted());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resumeShowsTheProfileAndTheWorkHistory() {
        JianLiActivity resume = openResume();
        assertEquals("王五", text(resume, R.id.tv_name));
        // The contact field shows the login phone.
        assertEquals("13900139002", text(resume, R.id.tv_lianxifangshi));
        assertEquals("身份证地址：河南省郑州市金水区花园路1号", text(resume, R.id.tv_sfzdizhi));
        ListView jobs = resume.findViewById(R.id.lv_jiangyan);
        // The work-history adapter can be set later, so the wait checks for null before counting
        // rows.
        await(() -> jobs.getAdapter() != null && jobs.getAdapter().getCount() > 0);
        assertTrue(SharedPreferencesUtils.getParam("experiencejson", "").contains("苏州精密电子有限公司"));
    }

    @Test
    public void headPhotoIsUploadedAndBecomesTheUsers() {
        JianLiActivity resume = openResume();
        click(resume, R.id.circle_head);
        PictureActivity picture = launch(PictureActivity.class, nextStarted());
        click(picture, R.id.tv_camera);
        Intent camera = shadowOf(picture).getNextStartedActivity();
        // The camera result is faked with a 40×40 bitmap in the data extra, which starts the
        // upload.
        shadowOf(picture).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        await(() -> !SharedPreferencesUtils.getParam("headimg", "").isEmpty());

        // the server answers it with the résumé from now on
        String head = SharedPreferencesUtils.getParam("headimg", "");
        // The cached head image is cleared, so only a fresh login can refill it. A match proves
        // the server stored the upload.
        SharedPreferencesUtils.setParam("headimg", "");
        loginAndOpen(MainActivity.class, "13900139002", "abc123");
        await(() -> head.equals(SharedPreferencesUtils.getParam("headimg", "")));
    }

    @Test
    public void basicInfoIsCheckedThenSavedWithTheChosenPostsJoinedByCommas() {
        JianLiActivity resume = openResume();
        click(resume, R.id.rl_jiben);
        EditJiBenActivity edit = launch(EditJiBenActivity.class, nextStarted());
        // Saving with an empty name is refused first.
        type(edit, R.id.ed_name, "");
        click(edit, R.id.btn_title_right2);
        awaitToast("请完善资料");
        type(edit, R.id.ed_name, "王五");
        // The ID number already in the field is kept, so it can be put back after the refused
        // number is tested.
        String seeded = text(edit, R.id.ed_sfz);
        type(edit, R.id.ed_sfz, "110101199801010031");
        click(edit, R.id.btn_title_right2);
        awaitToast("请输入正确的身份证格式");

        // The post dialog builds its tags from this cached list, so tag positions 0, 1 and 2 are
        // these three crafts in order.
        SharedPreferencesUtils.setParam("worktypes",
                "{\"resultState\":\"1\",\"data\":[{\"craftsName\":\"普工\"},{\"craftsName\":\"电焊工\"},{\"craftsName\":\"叉车工\"}]}");
        click(edit, R.id.rl_gangwei);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TagFlowLayout tags = dialog.findViewById(R.id.tf_gangwei_type);
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        dialog.findViewById(R.id.tv_sure).performClick();
        // The chosen tags are joined with commas in tag order, so picking 0 and then 2 gives
        // 普工,叉车工.
        assertEquals("普工,叉车工", text(edit, R.id.tv_gangwei2));

        type(edit, R.id.ed_sfz, seeded);
        type(edit, R.id.ed_details_address, "星湖街8号");
        click(edit, R.id.btn_title_right2);
        awaitToast("保存成功！");
        // Result 101 reports a successful save, and the joined posts are cached as jobPostType.
        assertEquals(101, shadowOf(edit).getResultCode());
        assertEquals("普工,叉车工", SharedPreferencesUtils.getParam("jobPostType", ""));

        // the résumé screen shows the posts, and the server gives them back
        JianLiActivity again = launch(JianLiActivity.class, new Intent());
        // The résumé screen shows the same posts separated by " | " instead of commas.
        assertEquals("普工 | 叉车工", text(again, R.id.tv_gangwei));
        // The address is cleared from the cache, so the login below must bring back the saved
        // value.
        SharedPreferencesUtils.setParam("nowAddressDetails", "");
        loginAndOpen(MainActivity.class, "13900139002", "abc123");
        await(() -> "星湖街8号".equals(SharedPreferencesUtils.getParam("nowAddressDetails", "")));
        // The server returns the ID number restored before saving, not the refused one.
        assertEquals("11010119980101003X", SharedPreferencesUtils.getParam("idCardNo", ""));
    }

    @Test
    public void healthScreenOpenedFromBasicInfoReturnsTheChoice() {
        loginAndOpen(MainActivity.class, "13900139002", "abc123");
        EditJiBenActivity edit = launch(EditJiBenActivity.class, new Intent());
        click(edit, R.id.rl_choose_jiankang);
        Intent intent = nextStarted();
        assertEquals(WanshanJianKangActivity.class.getName(), intent.getComponent().getClassName());
        // The from extra names EditJiBenActivity, so the health screen returns its choice instead
        // of moving on.
        assertEquals("EditJiBenActivity", intent.getStringExtra("from"));
        WanshanJianKangActivity health = launch(WanshanJianKangActivity.class, intent);
        TagFlowLayout tags = health.findViewById(R.id.tf_sku_group);
        click(health, R.id.cb_all_ok); // 健康, then a disease: 健康 is no longer chosen
        tags.getChildAt(1).performClick();
        // Tags 1 and 10 are chosen. With the ed_other text, the choice should read 高血压,其它,轻度: the
        // tags in order, then the free text.
        tags.getChildAt(10).performClick();
        type(health, R.id.ed_other, "轻度");
        click(health, R.id.tv_next);
        assertEquals(101, shadowOf(health).getResultCode());
        // The health screen's result intent is handed to EditJiBenActivity by hand, which fills
        // the health field.
        shadowOf(edit).receiveResult(intent, 101, shadowOf(health).getResultIntent());
        assertEquals("高血压,其它,轻度", text(edit, R.id.tv_jiankangzhangkuang));
    }

    @Test
    public void certificatePicturesAreUploadedAndShownOnTheResume() throws IOException {
        File picture = File.createTempFile("certificate", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The file only has to exist and hold some bytes for the picker to list it.
            out.write(new byte[]{5, 6, 7, 8});
        }
        SettingsTest.Gallery.path = picture.getAbsolutePath();
        // A gallery provider is registered under the MediaStore authority and points at the temp
        // file, so the picker has exactly one image.
        Robolectric.buildContentProvider(SettingsTest.Gallery.class).create(MediaStore.AUTHORITY);
        // The static image list is cleared, so pictures picked in an earlier test do not carry
        // over.
        CustomConstants.sImgList.clear();

        JianLiActivity resume = openResume();
        click(resume, R.id.rl_zhenghsu);
        Intent intent = nextStarted();
        // A controller is kept for EditZhengshuActivity, so it can be paused and resumed after the
        // picker.
        ActivityController<EditZhengshuActivity> controller = Robolectric.buildActivity(EditZhengshuActivity.class, intent).setup();
        EditZhengshuActivity edit = controller.get();
        ((GridView) edit.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        ImageBucketChooseActivity choose = launch(ImageBucketChooseActivity.class, nextStarted());
        ((GridView) choose.findViewById(R.id.gv_images)).performItemClick(null, 0, 0);
        click(choose, R.id.tv_finish);
        // Resuming the editor makes it pick up the image just chosen before saving.
        controller.pause().resume();
        click(edit, R.id.btn_title_right2);
        await(edit::isFinishing);

        // The result comes back as RESULT_CANCELED, yet the résumé still reloads the cached images
        // into its grid.
        shadowOf(resume).receiveResult(intent, Activity.RESULT_CANCELED, null);
        await(() -> !SharedPreferencesUtils.getParam("imgList", "").isEmpty());
        GridView grid = resume.findViewById(R.id.grid);
        // The grid ends up with the one uploaded picture.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void workExperienceIsAddedThenEdited() {
        JianLiActivity resume = openResume();
        click(resume, R.id.rl_jingyan);
        EditJingYanActivity edit = launch(EditJingYanActivity.class, nextStarted());
        // Saving an empty form is refused.
        click(edit, R.id.tv_save);
        awaitToast("请完善工作经验");

        type(edit, R.id.ed_company, "昆山汽配有限公司");
        type(edit, R.id.ed_position, "质检员");
        ((TextView) edit.findViewById(R.id.tv_start_time)).setText("2025-7");
        ((TextView) edit.findViewById(R.id.tv_end_time)).setText("2026-10");
        click(edit, R.id.tv_save);
        awaitToast("保存成功！");
        // Result 102 reports a saved entry, and the cached experience JSON now holds the new
        // company.
        assertEquals(102, shadowOf(edit).getResultCode());
        assertTrue(SharedPreferencesUtils.getParam("experiencejson", "").contains("昆山汽配有限公司"));

        // tapping a saved one fills the form: saving changes it rather than adding one
        EditJingYanActivity again = launch(EditJingYanActivity.class, new Intent());
        ListView list = again.findViewById(R.id.lv_jingyan);
        int count = list.getAdapter().getCount();
        // The last row is the entry just added. Tapping it fills the form, so the next save edits
        // that entry.
        list.performItemClick(null, count - 1, count - 1);
        assertEquals("昆山汽配有限公司", text(again, R.id.ed_company));
        type(again, R.id.ed_position, "质检组长");
        click(again, R.id.tv_save);
        await(() -> SharedPreferencesUtils.getParam("experiencejson", "").contains("质检组长"));
        // The quotes match the old position as a whole JSON string value, so its absence shows it
        // was replaced.
        assertFalse(SharedPreferencesUtils.getParam("experiencejson", "").contains("\"质检员\""));
        JianLiActivity shown = launch(JianLiActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        ListView jobs = shown.findViewById(R.id.lv_jiangyan);
        // The résumé shows as many entries as the editor listed before the edit, so the edit did
        // not add a row.
        await(() -> jobs.getAdapter() != null && jobs.getAdapter().getCount() == count);
    }
}
