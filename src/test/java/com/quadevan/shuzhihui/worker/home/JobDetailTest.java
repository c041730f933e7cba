/*
 * Robolectric tests for the job detail screen and the screens it leads to. The open helper
 * launches it with a job id and waits until the job name has loaded. Most tests press a button,
 * accept the latest dialog through confirm, and read the started intent with nextStarted. When a
 * test needs that screen, it launches it from the intent. The tests cover showing the job,
 * applying and cancelling, a new account whose résumé is incomplete, guests being sent to log in,
 * calling, sharing, customer service, and the 帮人报名 form with its checks. A reopened detail screen
 * is used to show what the server kept.
 */
package com.quadevan.shuzhihui.worker.home;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.login;
import static com.quadevan.shuzhihui.ShuzhiScreens.loginAndOpen;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static com.sollerex.shanzhiwang.TestBackend.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.loginreg.LoginActivity;
import com.quadevan.shuzhihui.loginreg.RegActivity;
import com.quadevan.shuzhihui.worker.MainActivity;
import com.quadevan.shuzhihui.worker.mycenter.EditJiBenActivity;
import com.quadevan.shuzhihui.worker.mycenter.TuiJianListActivity;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 数智汇 job detail against the backend stand-in: what it shows, applying (and with an incomplete résumé),
 * cancelling, calling, sharing, customer service, and registering another person.
 */
@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {

    @Before
    public void backend() {
        // CALL_PHONE is granted because the call path starts an ACTION_CALL intent, which needs
        // that permission.
        WorkerHomeTest.start(Manifest.permission.CALL_PHONE);
    }

    private static JobDetailActivity open(String jobId) {
        JobDetailActivity detail = launch(JobDetailActivity.class, new Intent().putExtra("jobId", jobId));
        TextView name = detail.findViewById(R.id.job_name);
        // The fields are filled in the background, so a non-empty job name marks the screen as
        // loaded.
        await(() -> name.getText().length() > 0);
        assertNull(detail.findViewById(R.id.ll_label_container)); // 闪职网's
        return detail;
    }

    private static String text(JobDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * The apply, cancel, call and login prompts in these tests are each accepted through the
     * btn_ok of the newest dialog.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void detailShowsTheJobAndLeadsToItsCompany() {
        JobDetailActivity detail = open("P101");
        assertEquals("电子厂普工", text(detail, R.id.job_name));
        assertEquals("5000-6500元/月", text(detail, R.id.job_wages));
        assertEquals("岗位类型：普工", text(detail, R.id.job_type));
        assertEquals("求职类别：全职", text(detail, R.id.job_background));
        assertEquals("江苏省|苏州市|吴中区", text(detail, R.id.company_province));
        assertEquals("江苏省苏州市吴中区旺山工业园8号", text(detail, R.id.work_address));
        assertEquals("入职30天,返现500元", text(detail, R.id.tv_fanxian));
        assertEquals("在线报名", text(detail, R.id.online_regist));
        // Tapping the company block opens its detail with the job's company id.
        click(detail, R.id.layout2);
        Intent company = nextStarted();
        assertEquals(CompanyDetailActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("C20001", company.getStringExtra("companyId"));
    }

    @Test
    public void workerAppliesAndSeesTheResult() {
        loginAndOpen(MainActivity.class, "13900139001", "abc123");
        JobDetailActivity detail = open("P101");
        click(detail, R.id.online_regist);
        confirm();
        // Applying starts the result screen, and the button on the detail screen switches to 取消报名
        // at once.
        Intent result = nextStarted();
        assertEquals(RegisterResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("取消报名", text(detail, R.id.online_regist));

        RegisterResultActivity registered = launch(RegisterResultActivity.class, result);
        assertEquals("入职30天,返现500元", ((TextView) registered.findViewById(R.id.tv_return)).getText().toString());
        // 进度 goes back to the main screen with a fromWhat marker; WorkerTabsTest shows that this
        // intent selects the 已报名 tab.
        click(registered, R.id.tv_progress);
        Intent progress = nextStarted();
        assertEquals(MainActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("RegisterResultActivity", progress.getStringExtra("fromWhat"));

        // the server keeps the application
        assertEquals("取消报名", text(open("P101"), R.id.online_regist));
    }

    @Test
    public void workerCancelsAnApplication() {
        loginAndOpen(MainActivity.class, "13900139001", "abc123");
        JobDetailActivity detail = open("P102");
        // This account has already applied for P102, so the button starts as 取消报名.
        assertEquals("取消报名", text(detail, R.id.online_regist));
        click(detail, R.id.online_regist);
        confirm();
        awaitToast("取消报名成功！");
        // A successful cancel finishes the detail screen.
        assertTrue(detail.isFinishing());
        assertEquals("在线报名", text(open("P102"), R.id.online_regist));
    }

    @Test
    public void applyingWithAnIncompleteResumeOffersToCompleteIt() {
        // A new account is registered here so that its résumé is incomplete when it applies.
        RegActivity reg = launch(RegActivity.class, new Intent());
        type(reg, R.id.et_phone, "13600001002");
        click(reg, R.id.tv_get_code);
        // smsCode supplies the code sent to that number, so registration can finish.
        type(reg, R.id.et_code, smsCode("13600001002"));
        type(reg, R.id.et_password, "new123");
        click(reg, R.id.tv_reg);
        // The intent registration started is consumed so that it is not read as one of the intents
        // checked below.
        nextStarted();
        loginAndOpen(MainActivity.class, "13600001002", "new123");
        JobDetailActivity detail = open("P103");
        click(detail, R.id.online_regist);
        confirm();
        // The 报名失败 dialog's OK opens the basic résumé editor, and the job stays unapplied.
        WorkerHomeTest.awaitDialog("报名失败").findViewById(R.id.btn_ok).performClick();
        assertEquals(EditJiBenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("在线报名", text(detail, R.id.online_regist));
    }

    @Test
    public void strangersAreAskedToLogInToApplyCallOrShare() {
        JobDetailActivity detail = open("P101");
        // A guest tapping apply, call or share is shown a dialog whose OK opens the login screen.
        for (int id : new int[]{R.id.online_regist, R.id.btn_phone, R.id.btn_title_right2}) {
            click(detail, id);
            confirm();
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // logged in from there, the same screen now calls
        login(MainActivity.class, "13900139001", "abc123");
        click(detail, R.id.btn_phone);
        confirm();
        assertEquals(Intent.ACTION_CALL, nextStarted().getAction());
    }

    @Test
    public void callsTheCompanyAfterConfirmingItsNumber() {
        loginAndOpen(MainActivity.class, "13900139001", "abc123");
        JobDetailActivity detail = open("P104");
        click(detail, R.id.btn_phone);
        // The company number is shown in the dialog before the call, and the call intent carries
        // it as a tel: URI.
        assertEquals("051288880002",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_context)).getText().toString());
        confirm();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:051288880002", call.getDataString());
    }

    @Test
    public void sharesTheJobLink() {
        loginAndOpen(MainActivity.class, "13900139001", "abc123");
        JobDetailActivity detail = open("P104");
        click(detail, R.id.btn_title_right2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin).performClick();
        // The shared link carries the job id in its query.
        assertEquals("http://www.jobsite.example:9012/share/post.html?p=P104", ShareSDK.getLastShareParams().getUrl());
    }

    @Test
    public void customerServiceOpensTheChat() {
        // No login happens first, so customer service opens for guests too.
        JobDetailActivity detail = open("P104");
        click(detail, R.id.btn_kefu);
        assertEquals(MQConversationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Fills the 帮人报名 form; the 民族 comes from its picker. */
    private static void fill(EditOtherJiBenActivity form, String name, String idCard, String phone) {
        type(form, R.id.et_name, name);
        type(form, R.id.et_sfz, idCard);
        type(form, R.id.et_phone, phone);
        click(form, R.id.tv_minzu);
        // The newest popup window is the 民族 picker; pressing OK without scrolling keeps its first
        // choice, which the next test shows is 汉族.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void workerRegistersAnotherPersonForAJob() {
        loginAndOpen(MainActivity.class, "13900139001", "abc123");
        JobDetailActivity detail = open("P104");
        // The 帮人报名 button passes the job id as postId, not jobId.
        click(detail, R.id.bt_help_register);
        Intent other = nextStarted();
        assertEquals("P104", other.getStringExtra("postId"));
        EditOtherJiBenActivity form = launch(EditOtherJiBenActivity.class, other);
        fill(form, "周八", "110101199003070011", "13912345678");
        assertEquals("汉族", ((TextView) form.findViewById(R.id.tv_minzu)).getText().toString());
        click(form, R.id.tv_submit);
        Intent result = nextStarted();
        assertEquals(RegisterResultActivity.class.getName(), result.getComponent().getClassName());
        // The form finishes once the result screen is started.
        assertTrue(form.isFinishing());

        RegisterResultActivity registered = launch(RegisterResultActivity.class, result);
        assertEquals("恭喜你推荐成功", ((TextView) registered.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("入职45天,返现800元", ((TextView) registered.findViewById(R.id.tv_return)).getText().toString());
        click(registered, R.id.tv_progress);
        // Coming from the form, 进度 opens the recommendations list in its mine mode instead of the
        // main screen.
        Intent mine = nextStarted();
        assertEquals(TuiJianListActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("mine", mine.getStringExtra("postOrMine"));
    }

    @Test
    public void registeringAnotherPersonFromAListOnlyReportsBack() {
        loginAndOpen(MainActivity.class, "13900139001", "abc123");
        // With need_jup_result false, the form starts no result screen.
        EditOtherJiBenActivity form = launch(EditOtherJiBenActivity.class,
                new Intent().putExtra("postId", "P103").putExtra("need_jup_result", false));
        fill(form, "吴十", "110101199205120021", "13912345679");
        click(form, R.id.tv_submit);
        await(form::isFinishing);
        // The form reports success to its caller with result code 110 and then finishes.
        assertEquals(110, shadowOf(form).getResultCode());
    }

    @Test
    public void registeringAnotherPersonChecksTheFormAndRefusesThemTwice() {
        loginAndOpen(MainActivity.class, "13900139001", "abc123");
        EditOtherJiBenActivity form = launch(EditOtherJiBenActivity.class, new Intent().putExtra("postId", "P105"));
        // Checks run one at a time in this order: name, 民族, ID number, phone, then the duplicate
        // check on the server, and only the first failure is reported.
        click(form, R.id.tv_submit);
        awaitToast("请输入推荐人姓名");
        type(form, R.id.et_name, "孙九");
        click(form, R.id.tv_submit);
        awaitToast("请选择民族");
        fill(form, "孙九", "110101198501010034", "13900001111");
        click(form, R.id.tv_submit);
        // The first ID number is rejected; the one used next differs only in its last digit and
        // passes.
        awaitToast("请输入正确的身份证");
        fill(form, "孙九", "110101198501010033", "1390000");
        click(form, R.id.tv_submit);
        // A seven-digit phone number is rejected.
        awaitToast("请输入正确的手机号码");
        // 孙九 was registered for this job before
        fill(form, "孙九", "110101198501010033", "13900001111");
        click(form, R.id.tv_submit);
        awaitToast("该人员已报名该职位");
    }
}
