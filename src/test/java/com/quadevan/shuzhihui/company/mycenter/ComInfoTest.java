/*
 * Tests the account's company-info screens: the main account's info, the account's companies and
 * their audit states, and a company's profile. The profile tests cover its sub-editors for info,
 * agreement, logo and photos, creating a recruiting company, and the HR-service licence. A
 * sub-editor is launched from the intent its profile starts; its result code is checked and handed
 * back with deliverResult, as on a normal return. Screens that pick a photo are built with start,
 * so the test can pause and resume them after pickPhoto. serverData reads the server's copy of a
 * company to confirm what was stored.
 */
package com.quadevan.shuzhihui.company.mycenter;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.deliverResult;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.login;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.photo;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.pickPhoto;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.serverData;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.tapRow;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.company.personal.SonCom;
import com.yu.picture.PictureActivity;
import com.yu.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * 公司资料: the main account's info, the account's companies, a company's profile (logo, info, photos, agreement),
 * creating a recruiting company, the HR-service licence.
 */
@RunWith(RobolectricTestRunner.class)
public class ComInfoTest {

    /**
     * Every screen here needs the logged-in session.
     */
    @Before
    public void logIn() {
        login();
    }

    /**
     * Reads a view's text as a String. It works for the EditText fields too, since EditText
     * extends TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first row whose company name matches, or -1 when none does.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < ComMineScreens.rows(list); i++) {
            if (name.equals(ComMineScreens.<SonCom>row(list, i).getCompanyName())) {
                return i;
            }
        }
        return -1;
    }

    /** The account's companies, loaded. */
    private static SonComListActivity companies() {
        SonComListActivity list = launch(SonComListActivity.class, new Intent());
        // Waiting for a known company shows the list has loaded. Each call launches a new list,
        // which loads again, so a company created since is listed.
        await(() -> rowOf(list.findViewById(R.id.mlv_com_list), "汇智人力5号分公司") >= 0);
        return list;
    }

    /** The main company's profile, opened from the company list and loaded. */
    private static JiBenziliaoComActivity mainCompany() {
        SonComListActivity list = companies();
        ListView companies = list.findViewById(R.id.mlv_com_list);
        tapRow(companies, rowOf(companies, "汇智人力5号分公司"));
        Intent intent = nextStarted();
        // The profile intent carries the company id under COM_ID. The same id names the main
        // company's server path in the logo and photo tests.
        assertEquals("C20006", intent.getStringExtra(JiBenziliaoComActivity.COM_ID));
        JiBenziliaoComActivity profile = launch(JiBenziliaoComActivity.class, intent);
        // Waiting for the company name shows the profile has loaded before its fields are read.
        await(() -> "汇智人力5号分公司".equals(text(profile, R.id.tv_compay_name)));
        return profile;
    }

    /** Starts the screen the intent names, keeping its controller (to come back to it after picking a photo). */
    private static <T extends android.app.Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // setup takes the activity to resumed. The controller is returned so the test can pause
        // and resume the screen.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @Test
    public void mainAccountInfoIsLoadedAndSaved() {
        EditMainInfoActivity info = launch(EditMainInfoActivity.class, new Intent());
        // Waiting for the nickname shows the account info has loaded before the other fields are
        // compared.
        await(() -> "王经理".equals(text(info, R.id.et_com_nick_name)));
        assertEquals("13700137005", text(info, R.id.tv_account));
        assertEquals("汇智人力5号分公司", text(info, R.id.et_com_name));
        type(info, R.id.et_people, "李联系");
        type(info, R.id.et_post, "人事主管");
        type(info, R.id.et_tel, "051267001234");
        click(info, R.id.btn_title_right2);
        awaitToast("设置成功");
        assertTrue(info.isFinishing());

        // A new screen loads the info again, so the typed values showing up prove they were
        // stored. The contact phone is also kept in preferences.
        EditMainInfoActivity again = launch(EditMainInfoActivity.class, new Intent());
        await(() -> "李联系".equals(text(again, R.id.et_people)));
        assertEquals("人事主管", text(again, R.id.et_post));
        assertEquals("051267001234", SharedPreferencesUtils.getParam("contactPhone", ""));

        // Clearing the company name makes the info incomplete, and the save is refused.
        type(again, R.id.et_com_name, "");
        click(again, R.id.btn_title_right2);
        awaitToast("请完善信息");
    }

    @Test
    public void companiesListShowsTheirAuditStateAndOpensTheProfile() {
        ListView companies = companies().findViewById(R.id.mlv_com_list);
        // The main company is listed with audit state 3, the same value MyComTest reads for an
        // approved company.
        assertEquals(3, ComMineScreens.<SonCom>row(companies, rowOf(companies, "汇智人力5号分公司")).getAuditState());
        JiBenziliaoComActivity profile = mainCompany();
        assertEquals("江苏省苏州市工业园区星湖街100号", text(profile, R.id.tv_address));
        // An existing company's certificate row is the business licence. A company being created
        // asks for the recruiting agreement instead.
        assertEquals("上传营业执照", text(profile, R.id.tv_certificate_name));
        assertEquals("91320594MA1XXXXX5", text(profile, R.id.tv_certificate_num));
        assertEquals("永久", text(profile, R.id.tv_certificate_date));
    }

    @Test
    public void newRecruitingCompanyIsCreatedFromItsInfoAndAgreement() {
        SonComListActivity list = companies();
        click(list, R.id.btn_title_right);
        JiBenziliaoComActivity create = launch(JiBenziliaoComActivity.class, nextStarted());
        assertEquals("上传代招协议", text(create, R.id.tv_certificate_name));
        // Saving a new company before its info and agreement are filled in is refused.
        click(create, R.id.btn_title_right2);
        awaitToast("至少完善基本信息和代招协议");

        click(create, R.id.rl_jiben);
        Intent editInfo = nextStarted();
        EditZiliaoComActivity info = launch(EditZiliaoComActivity.class, editInfo);
        type(info, R.id.et_com_name, "无锡新创代招有限公司");
        ((TextView) info.findViewById(R.id.tv_choose_address)).setText("江苏省-无锡市-滨湖区");
        type(info, R.id.et_address, "蠡湖大道1号");
        type(info, R.id.et_intro, "普工代招");
        click(info, R.id.btn_title_right2);
        // A company not yet created gets code 1020 here. An existing company's editor saves at
        // once and answers 102.
        assertEquals(1020, shadowOf(info).getResultCode());
        deliverResult(create, editInfo, info);
        assertEquals("无锡新创代招有限公司", text(create, R.id.tv_compay_name));
        assertEquals("江苏省无锡市滨湖区蠡湖大道1号", text(create, R.id.tv_address));

        click(create, R.id.riv_certificate);
        Intent editAgreement = nextStarted();
        ActivityController<EditZhengShuActivity> agreement = start(EditZhengShuActivity.class, editAgreement);
        click(agreement.get(), R.id.btn_title_right2);
        // Without a picked image, the agreement editor refuses to save.
        awaitToast("请先选择图片");
        pickPhoto();
        // pickPhoto is followed by a pause and resume, so the editor goes through the lifecycle of
        // a return from picking.
        agreement.pause().resume();
        click(agreement.get(), R.id.btn_title_right2);
        await(agreement.get()::isFinishing);
        // For a company not yet created, the agreement comes back with 1040. An existing company's
        // editor answers 104.
        assertEquals(1040, shadowOf(agreement.get()).getResultCode());
        deliverResult(create, editAgreement, agreement.get());

        click(create, R.id.btn_title_right2);
        awaitToast("创建成功");
        // A successful create finishes the profile. A new company list then has to load it.
        assertTrue(create.isFinishing());
        ListView companies = companies().findViewById(R.id.mlv_com_list);
        await(() -> rowOf(companies, "无锡新创代招有限公司") >= 0);
        // A newly created company is listed with audit state 1, not the approved 3.
        assertEquals(1, ComMineScreens.<SonCom>row(companies, rowOf(companies, "无锡新创代招有限公司")).getAuditState());
    }

    @Test
    public void existingCompanysInfoAndAgreementAreSavedAtOnce() {
        ListView companies = companies().findViewById(R.id.mlv_com_list);
        // An existing recruiting company, not the main one, so its editors save straight to the
        // server.
        tapRow(companies, rowOf(companies, "苏州精工代招有限公司"));
        JiBenziliaoComActivity profile = launch(JiBenziliaoComActivity.class, nextStarted());
        await(() -> "电子厂普工代招".equals(text(profile, R.id.tv_jianjie)));

        click(profile, R.id.rl_jiben);
        Intent editInfo = nextStarted();
        EditZiliaoComActivity info = launch(EditZiliaoComActivity.class, editInfo);
        type(info, R.id.et_intro, "电子厂普工、质检代招");
        click(info, R.id.btn_title_right2);
        awaitToast("保存成功！");
        assertEquals(102, shadowOf(info).getResultCode());
        deliverResult(profile, editInfo, info);
        // After the result is handed back, the profile shows the new introduction.
        await(() -> "电子厂普工、质检代招".equals(text(profile, R.id.tv_jianjie)));

        click(profile, R.id.riv_certificate);
        Intent editAgreement = nextStarted();
        ActivityController<EditZhengShuActivity> agreement = start(EditZhengShuActivity.class, editAgreement);
        pickPhoto();
        agreement.pause().resume();
        click(agreement.get(), R.id.btn_title_right2);
        await(agreement.get()::isFinishing);
        assertEquals(104, shadowOf(agreement.get()).getResultCode());
        // The agreement is stored on the server without saving the profile: its certificate field
        // is already non-empty.
        assertFalse(serverData("/ypw/company-info/C20106").get("certificate").getAsString().isEmpty());
    }

    @Test
    public void logoIsUploadedAndSetOnTheCompany() throws Exception {
        JiBenziliaoComActivity profile = mainCompany();
        click(profile, R.id.circle_head);
        assertEquals(PictureActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the picture screen hands back the cropped photo
        Field callback = PictureActivity.class.getDeclaredField("sCallback");
        callback.setAccessible(true);
        ((PictureActivity.OnHandlerResultCallback) callback.get(null))
                .onHandlerSuccess(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), photo());
        // the uploaded logo is set on the company and, for the main company, kept as the account's head image
        await(() -> {
            // Both conditions must hold: the server's logo is non-empty, and it equals the headimg
            // preference.
            String logo = serverData("/ypw/company-info/C20006").get("logo").getAsString();
            return !logo.isEmpty() && logo.equals(SharedPreferencesUtils.getParam("headimg", ""));
        });
    }

    @Test
    public void companyPhotosAreUploadedAndShownOnTheProfile() {
        JiBenziliaoComActivity profile = mainCompany();
        click(profile, R.id.rl_tupian);
        Intent editPhotos = nextStarted();
        ActivityController<EditZiliaoPicComActivity> photos = start(EditZiliaoPicComActivity.class, editPhotos);
        pickPhoto();
        photos.pause().resume();
        click(photos.get(), R.id.btn_title_right2);
        awaitToast("保存成功！");
        assertEquals(103, shadowOf(photos.get()).getResultCode());
        deliverResult(profile, editPhotos, photos.get());
        GridView grid = profile.findViewById(R.id.grid);
        // The grid fills only after the profile has taken the result and reloaded its photos.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The server's photo list for the main company is no longer empty.
        assertFalse(serverData("/ypw/company-info/C20006").get("imgList").getAsString().isEmpty());
    }

    @Test
    public void hrLicenceIsUploadedAndKept() {
        ActivityController<RenLiResourceActivity> licence = start(RenLiResourceActivity.class, new Intent());
        // With no licence stored, opening the screen shows the 暂未上传 toast.
        awaitToast("暂未上传");
        click(licence.get(), R.id.tv_sure);
        awaitToast("请先选择图片");
        pickPhoto();
        // pickPhoto is followed by a pause and resume, so the screen goes through the lifecycle of
        // a return from picking.
        licence.pause().resume();
        click(licence.get(), R.id.tv_sure);
        awaitToast("保存成功！");
        assertTrue(licence.get().isFinishing());

        // once kept, the screen shows it and leaves without a new photo
        RenLiResourceActivity again = launch(RenLiResourceActivity.class, new Intent());
        // The tap is repeated inside the wait because it may come before the stored licence has
        // loaded. Once the licence is shown, the tap leaves the screen without a new photo.
        await(() -> {
            click(again, R.id.tv_sure);
            return again.isFinishing();
        });
    }
}
