/*
 * Tests the pushed-jobs list, its edit screen and applicant list, and company certification, all
 * against the test backend. The list tests inflate each row through the adapter's getView rather
 * than reading its data item, because both the assertions and the taps need the views a row shows.
 * rowOf finds a row by the post name in those views. Changes are checked by launching a fresh
 * screen and waiting for the reloaded rows. The certification test registers its own new company
 * first. It then feeds photos to the certification screen through PictureActivity's static
 * callback, read by reflection, instead of going through a picker screen.
 */
package com.quadevan.shuzhihui.company.mycenter;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.login;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.photo;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.rows;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static com.sollerex.shanzhiwang.TestBackend.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.company.MainComActivity;
import com.quadevan.shuzhihui.loginreg.RegActivity;
import com.quadevan.shuzhihui.loginreg.company.WanshanCompanyActivity;
import com.sollerex.shanzhiwang.TestBackend;
import com.yu.picture.PictureActivity;
import com.yu.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The older screens the 我的公司 tab opens: 已发布信息 (list, edit, delete) and 企业认证. */
@RunWith(RobolectricTestRunner.class)
public class PushedJobsAndCertificationTest {

    /** A row of the list as the adapter makes it. */
    private static View rowView(ListView list, int row) {
        // Builds a new row view for the visible row (the header offset is added) with no recycled
        // view. Taps on its children run the handlers the adapter sets on them, which the tests
        // rely on.
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the visible row whose tv_gangwei text equals the name, or -1. Each check inflates a
     * new view, so the result always reflects the adapter's current data.
     */
    private static int rowOf(ListView list, String postName) {
        for (int i = 0; i < rows(list); i++) {
            if (postName.equals(text(rowView(list, i), R.id.tv_gangwei))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void pushedJobIsEditedAndDeleted() {
        login();
        HadPushInfoActivity pushed = launch(HadPushInfoActivity.class, new Intent());
        ListView list = ((PullToRefreshListView) pushed.findViewById(R.id.xiaofei_lv)).getRefreshableView();
        // Waits for both posts: the first is edited and the second deleted later in this test.
        await(() -> rowOf(list, "包装工") >= 0 && rowOf(list, "叉车工") >= 0);

        // tv_tag_lins in a row opens that post's edit screen, which the test launches from the
        // recorded Intent.
        rowView(list, rowOf(list, "包装工")).findViewById(R.id.tv_tag_lins).performClick();
        EditPushInfoActivity edit = launch(EditPushInfoActivity.class, nextStarted());
        // The edit screen is prefilled from the post: its name and a job type of 全职.
        assertEquals("包装工", ((TextView) edit.findViewById(R.id.tv_gaoweimingcheng)).getText().toString());
        assertEquals("全职", ((TextView) edit.findViewById(R.id.tv_type)).getText().toString());
        type(edit, R.id.ed_people, "15");
        click(edit, R.id.btn_title_right2);
        // The success toast comes first; by then the screen is finishing, so isFinishing needs no
        // wait.
        awaitToast("职位更新成功！");
        assertTrue(edit.isFinishing());

        // A new list screen is launched to see the update, since the first one is not refreshed.
        HadPushInfoActivity again = launch(HadPushInfoActivity.class, new Intent());
        ListView updated = ((PullToRefreshListView) again.findViewById(R.id.xiaofei_lv)).getRefreshableView();
        await(() -> rowOf(updated, "包装工") >= 0
                && text(rowView(updated, rowOf(updated, "包装工")), R.id.home_child_address).endsWith("招聘人数：15"));

        rowView(updated, rowOf(updated, "叉车工")).findViewById(R.id.bt_delete).performClick();
        // Confirms the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        awaitToast("删除成功！");
        // Checked without waiting: by the time the success toast shows, the row is already gone
        // from the same adapter.
        assertEquals(-1, rowOf(updated, "叉车工"));
    }

    @Test
    public void applicantIsAgreedToFromThePushedJobsApplicants() {
        login();
        HadPushInfoActivity pushed = launch(HadPushInfoActivity.class, new Intent());
        ListView list = ((PullToRefreshListView) pushed.findViewById(R.id.xiaofei_lv)).getRefreshableView();
        await(() -> rowOf(list, "包装工") >= 0);
        // home_child_time shows how many have applied; this post starts with one applicant.
        assertEquals("已报名人数：1", text(rowView(list, rowOf(list, "包装工")), R.id.home_child_time));
        rowView(list, rowOf(list, "包装工")).findViewById(R.id.ll_head).performClick();
        Intent intent = nextStarted();
        // Tapping the row's head area opens its applicants, passing the post's id as the id extra.
        assertEquals("P601", intent.getStringExtra("id"));

        WorkerListActivity applicants = launch(WorkerListActivity.class, intent);
        ListView workers = ((PullToRefreshListView) applicants.findViewById(R.id.plv_publish)).getRefreshableView();
        await(() -> rows(workers) > 0);
        View applicant = rowView(workers, 0);
        assertEquals("李四", text(applicant, R.id.home_child_name));
        // The agree button shows only while the applicant has not yet been agreed to.
        assertEquals(View.VISIBLE, applicant.findViewById(R.id.tv_agree).getVisibility());
        applicant.findViewById(R.id.tv_agree).performClick();

        // A fresh applicant screen with the same Intent reloads from the server; once the
        // applicant is agreed to, its agree button is GONE.
        WorkerListActivity again = launch(WorkerListActivity.class, intent);
        ListView agreed = ((PullToRefreshListView) again.findViewById(R.id.plv_publish)).getRefreshableView();
        await(() -> rows(agreed) > 0 && rowView(agreed, 0).findViewById(R.id.tv_agree).getVisibility() == View.GONE);
    }

    @Test
    public void newCompanySubmitsItsFourCertificationPhotos() throws Exception {
        // No login here: the test registers a new company, so it only starts the backend.
        TestBackend.start();
        WanshanCompanyActivity info = launch(WanshanCompanyActivity.class, new Intent());
        type(info, R.id.tv_com_name, "认证测试有限公司");
        type(info, R.id.tv_fzr_name, "钱九");
        type(info, R.id.tv_fzr_tel, "13600137005");
        // The company details go first; tv_next then starts registration with the phone number.
        click(info, R.id.tv_next);
        RegActivity reg = launch(RegActivity.class, nextStarted());
        type(reg, R.id.et_phone, "13600137005");
        click(reg, R.id.tv_get_code);
        // smsCode reads the code the backend issued for the number after tv_get_code asked for
        // one.
        type(reg, R.id.et_code, smsCode("13600137005"));
        type(reg, R.id.et_password, "com123");
        click(reg, R.id.tv_reg);
        assertEquals(MainComActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A newly registered company has auditState "0" stored locally.
        assertEquals("0", SharedPreferencesUtils.getParam("auditState", ""));

        RenzhengComActivity certify = launch(RenzhengComActivity.class, new Intent());
        // sCallback is a private static field of PictureActivity. It is read after each click,
        // when the slot has set a handler on it, and onHandlerSuccess delivers a bitmap and a file
        // as a picked photo.
        Field callback = PictureActivity.class.getDeclaredField("sCallback");
        callback.setAccessible(true);
        // The fourth entry repeats iv_yye, so only three of the four slots are filled after this
        // loop.
        for (int slot : new int[]{R.id.iv_yye, R.id.iv_zuzhi, R.id.iv_sfz, R.id.iv_yye}) {
            click(certify, slot);
            assertEquals(PictureActivity.class.getName(), nextStarted().getComponent().getClassName());
            ((PictureActivity.OnHandlerResultCallback) callback.get(null))
                    .onHandlerSuccess(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), photo());
        }
        // picking a slot again replaces its photo: the fourth is still missing
        click(certify, R.id.tv_tijiao);
        // Submitting with a slot still empty is refused with this toast.
        awaitToast("请完善认证信息！");

        click(certify, R.id.iv_sfz2);
        // Takes the picker Intent off the record so later nextStarted calls don't see it.
        nextStarted();
        ((PictureActivity.OnHandlerResultCallback) callback.get(null))
                .onHandlerSuccess(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), photo());
        click(certify, R.id.tv_tijiao);
        awaitToast("已提交认证！");
        // A successful submit stores auditState "1".
        assertEquals("1", SharedPreferencesUtils.getParam("auditState", ""));

        RenzhengComActivity again = launch(RenzhengComActivity.class, new Intent());
        // A new certification screen reads that state and shows the submit button as 审核中....
        assertEquals("审核中...", ((TextView) again.findViewById(R.id.tv_tijiao)).getText().toString());
        click(again, R.id.tv_tijiao);
        // While under review, a second submit is refused.
        awaitToast("当前状态在审核中，不能重复提交!");
    }
}
