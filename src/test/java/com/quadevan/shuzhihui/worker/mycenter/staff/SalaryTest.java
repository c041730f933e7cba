/*
 * Exercises the staff-services hub and its salary features: the worker's details and explanation
 * page, the payslip list, taking a weekly income to Alipay with the salary password, a wrong
 * password, the income detail, resetting the password through the identity check, and a new
 * worker's path through verification and binding. openSalary opens the salary query through the
 * Alipay choice and waits for the income list to reach the expected count. take finds an income
 * row by its period text, clicks its take button and types the password into the dialog that
 * appears. Where a change has to be kept by the server, the test opens the salary screen a second
 * time and checks the change there.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.clickInDialog;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.confirm;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.dialogWith;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.open;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.openHub;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.text;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.worker.home.ZhuyiShixiangActivity;
import com.quadevan.shuzhihui.worker.mycenter.WagesDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 员工服务 against the backend stand-in: the hub, 工资查询 and 领取, 身份验证, 绑定支付宝.
 * 13900139003 (赵六): verified, password 123456, Alipay bound, three incomes (one taken);
 * 13900139004 (孙七): no salary password yet, one income.
 */
@RunWith(RobolectricTestRunner.class)
public class SalaryTest {

    @Before
    public void backend() {
        StaffScreens.start();
    }

    @After
    public void idle() {
        StaffScreens.finish();
    }

    private static Adapter rows(Activity activity, int list) {
        // findViewById is inferred as ListView for StaffScreens.rows, so the id must name a
        // ListView or the cast fails; the result is the list's items without header and footer.
        return StaffScreens.rows(activity.findViewById(list));
    }

    /** 工资查询 through the 支付宝 choice, with its lists loaded. */
    private static GongZiChaXunActivity openSalary() {
        // The verified account with its three incomes.
        return openSalary("13900139003", 3);
    }

    /**
     * The hub is opened only once its identity label reads completed, so this overload suits
     * verified accounts only; incomes is the row count that shows the list has loaded.
     */
    private static GongZiChaXunActivity openSalary(String account, int incomes) {
        StaffServeActivity hub = openHub(account, "身份验证(已完成)");
        click(hub, R.id.it_gongzichaxun);
        clickInDialog(R.id.tv_zfb);
        GongZiChaXunActivity salary = open(GongZiChaXunActivity.class);
        await(() -> rows(salary, R.id.mlv_shouru).getCount() == incomes);
        return salary;
    }

    /** The income row of this period; its 领取 clicked, and the password typed into the dialog. */
    private static View take(GongZiChaXunActivity salary, String workDate, String password) {
        // Each item's view is built with getView so its period text can be matched; the matched
        // row is returned so the caller can poll its button text afterwards.
        Adapter rows = rows(salary, R.id.mlv_shouru);
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, salary.findViewById(R.id.mlv_shouru));
            if (workDate.equals(text(row, R.id.tv_date))) {
                row.findViewById(R.id.tv_get).performClick();
                // A null password leaves the dialog empty, for tests that go on to use its other
                // buttons.
                if (password != null) {
                    ((TextView) dialogWith(R.id.et).findViewById(R.id.et)).setText(password);
                }
                return row;
            }
        }
        // No row with that period text means the list does not hold what the test expects.
        throw new AssertionError("no income of " + workDate);
    }

    @Test
    public void hubShowsTheWorkerAndItsExplanation() {
        StaffServeActivity hub = openHub("13900139003", "身份验证(已完成)");
        // The hub shows the verified worker's ID number.
        assertEquals("110101199801010048", text(hub, R.id.tv_id_card));
        click(hub, R.id.btn_title_right2);
        ZhuyiShixiangActivity explain = open(ZhuyiShixiangActivity.class);
        // The explanation is loaded as HTML data, so the check reads the data of the last
        // loadDataWithBaseURL call rather than a URL.
        await(() -> String.valueOf(shadowOf((WebView) explain.findViewById(R.id.web_details))
                .getLastLoadDataWithBaseURL().data).contains("周周薪"));
    }

    @Test
    public void payslipsListTheWorkersFactories() {
        StaffServeActivity hub = openHub("13900139003", "身份验证(已完成)");
        click(hub, R.id.it_gongzitiao);
        SalarySheetActivity sheets = open(SalarySheetActivity.class);
        RecyclerView list = sheets.findViewById(R.id.rv_salary_sheet);
        await(() -> {
            // The main looper is idled on each poll so queued UI work can run before the two
            // entries are counted.
            shadowOf(Looper.getMainLooper()).idle();
            return list.getAdapter().getItemCount() == 2;
        });
    }

    @Test
    public void salaryIsTakenToAlipayWithThePassword() {
        GongZiChaXunActivity salary = openSalary();
        // The weekly income taken with the right password; its button then reads taken and is
        // disabled.
        View row = take(salary, "2026-12-01~2026-12-07", "123456");
        await(() -> "已领取".equals(text(row, R.id.tv_get)));
        assertFalse(row.findViewById(R.id.tv_get).isEnabled());

        // the server keeps it: taken, and one more withdrawal to Alipay
        GongZiChaXunActivity again = openSalary();
        // A fresh salary screen lists two withdrawals, the new one first: to Alipay, for 1100.00.
        await(() -> rows(again, R.id.mlv_tixian).getCount() == 2);
        View withdrawal = rows(again, R.id.mlv_tixian).getView(0, null, again.findViewById(R.id.mlv_tixian));
        assertEquals("支付宝", text(withdrawal, R.id.tv_where));
        assertEquals("- 1100.00", text(withdrawal, R.id.tv_salary));
    }

    @Test
    public void aWrongPasswordTakesNothing() {
        GongZiChaXunActivity salary = openSalary();
        // The monthly income with a wrong password: only a toast appears, and the button still
        // reads take.
        View row = take(salary, "2026-11", "111111");
        awaitToast("领工资密码错误");
        assertEquals("领取", text(row, R.id.tv_get));
    }

    @Test
    public void aWeeklyIncomeShowsItsHours() {
        GongZiChaXunActivity salary = openSalary();
        ListView list = salary.findViewById(R.id.mlv_shouru);
        // Position 0, the weekly income, opens a detail showing 50 hours in all and 6 hours of
        // overtime.
        list.performItemClick(null, 0, 0);
        WagesDetailActivity detail = open(WagesDetailActivity.class);
        assertEquals("50.0小时", text(detail, R.id.tv_all_hours));
        assertEquals("6.0小时", text(detail, R.id.tv_over_work_hours));

        // a monthly one has no detail
        list.performItemClick(null, 1, 1);
        awaitToast("周薪才能查询详细信息");
    }

    @Test
    public void forgottenPasswordIsSetAgainAfterTheIdentityCheck() {
        GongZiChaXunActivity salary = openSalary();
        // The password dialog is left empty so that its forgotten-password link can be used; the
        // salary screen finishes as the identity check opens.
        take(salary, "2026-11", null);
        clickInDialog(R.id.tv_forget_psw);
        AuthorCheckActivity check = open(AuthorCheckActivity.class);
        assertTrue(salary.isFinishing());

        // The checks fire in this order: name, ID number, a six-digit password, a matching repeat,
        // and last the match of name and ID to the account; fixing one moves on to the next
        // message.
        click(check, R.id.tv_sure);
        awaitToast("请输入真实姓名");
        type(check, R.id.et_name, "赵六");
        click(check, R.id.tv_sure);
        awaitToast("请输入身份证号");
        type(check, R.id.et_sfz, "110101199801010048");
        type(check, R.id.et_psw, "1234");
        click(check, R.id.tv_sure);
        awaitToast("请设置6位数字的领工资密码");
        type(check, R.id.et_psw, "123456");
        type(check, R.id.et_psw_again, "123465");
        click(check, R.id.tv_sure);
        awaitToast("两次输入的密码不一致");
        type(check, R.id.et_psw_again, "123456");
        type(check, R.id.et_name, "张三");
        click(check, R.id.tv_sure);
        awaitToast("姓名或身份证号与本人不符");
        type(check, R.id.et_name, "赵六");
        click(check, R.id.tv_sure);
        awaitToast("身份验证成功");
        // On success the identity screen closes itself.
        assertTrue(check.isFinishing());
    }

    @Test
    public void newWorkerIsVerifiedAndBindsAlipayBeforeTakingSalary() {
        // This account starts unverified, so the hub waits for the incomplete label.
        StaffServeActivity hub = openHub("13900139004", "身份验证(未完成)");
        click(hub, R.id.it_bind);
        // Binding before verification first shows a prompt, and confirming it opens the identity
        // check.
        confirm("认证未完成提示");
        open(AuthorCheckActivity.class);
        // 银行卡 goes to 安薪云, 支付宝 to the identity check first
        click(hub, R.id.it_gongzichaxun);
        clickInDialog(R.id.tv_bank);
        open(AnXinYunActivity.class);
        click(hub, R.id.it_gongzichaxun);
        clickInDialog(R.id.tv_zfb);
        // The same Alipay click both shows the refusal toast and starts the identity check.
        awaitToast("请先进行身份验证");
        AuthorCheckActivity check = open(AuthorCheckActivity.class);
        type(check, R.id.et_name, "孙七");
        type(check, R.id.et_sfz, "110101199801010056");
        type(check, R.id.et_psw, "654321");
        type(check, R.id.et_psw_again, "654321");
        // A matching name and ID with the password typed twice verify the account and set its
        // salary password.
        click(check, R.id.tv_sure);
        awaitToast("身份验证成功");

        // verified, not bound yet: taking salary sends the worker to bind Alipay
        GongZiChaXunActivity salary = openSalary("13900139004", 1);
        // Taking salary with the new password shows a binding prompt; confirming it opens the bind
        // screen and finishes the salary screen.
        take(salary, "2026-12-01~2026-12-07", "654321");
        confirm("支付宝/银行卡绑定未完成提示");
        BindActivity bind = open(BindActivity.class);
        assertTrue(salary.isFinishing());
        // The bind screen loads its state first, and binding asks for the salary password in the
        // same kind of dialog used for taking salary.
        await(() -> "未绑定".equals(text(bind, R.id.tv_zfb_bind)));
        click(bind, R.id.rl_zfb);
        type(bind, R.id.et_account, "sunqi@example.com");
        click(bind, R.id.tv_sure);
        ((TextView) dialogWith(R.id.et).findViewById(R.id.et)).setText("654321");
        await(() -> "已绑定".equals(text(bind, R.id.tv_zfb_bind)));

        // A fresh salary screen again lists the one income, and it can now be taken.
        View row = take(openSalary("13900139004", 1), "2026-12-01~2026-12-07", "654321");
        await(() -> "已领取".equals(text(row, R.id.tv_get)));
    }

    @Test
    public void alipayAccountIsBoundWithThePassword() {
        StaffServeActivity hub = openHub("13900139003", "身份验证(已完成)");
        click(hub, R.id.it_bind);
        BindActivity bind = open(BindActivity.class);
        await(() -> "已绑定".equals(text(bind, R.id.tv_zfb_bind)));
        // The bank-card option is not open yet and only shows a toast.
        click(bind, R.id.rl_yhk);
        awaitToast("暂未开放");

        click(bind, R.id.rl_zfb);
        // The Alipay form is prefilled with the account already bound.
        assertEquals("zhaoliu@example.com", text(bind, R.id.et_account));
        type(bind, R.id.et_account, "zl2026@example.com");
        click(bind, R.id.tv_sure);
        ((TextView) dialogWith(R.id.et).findViewById(R.id.et)).setText("654321");
        // The first try uses a wrong password and is refused; the second, with the right password,
        // brings up ll_box1.
        awaitToast("领工资密码错误");
        click(bind, R.id.tv_sure);
        ((TextView) dialogWith(R.id.et).findViewById(R.id.et)).setText("123456");
        await(() -> bind.findViewById(R.id.ll_box1).getVisibility() == View.VISIBLE);

        // The form is reopened on each poll until it shows the new account, so the check does not
        // depend on when the update reaches the screen.
        await(() -> {
            click(bind, R.id.rl_zfb);
            return "zl2026@example.com".equals(text(bind, R.id.et_account));
        });
    }
}
