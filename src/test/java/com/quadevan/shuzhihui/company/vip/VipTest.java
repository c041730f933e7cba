/*
 * Checks the company's member panel, the second tab of MainComActivity, against the member record
 * from serverData. Each shown count is a paid value plus its free one, each entry starts its
 * screen, and the exchange dialog spends balance. vipTab logs in ComScreens' default company and
 * waits for the panel. Two tests instead log in other accounts with loginAndOpen, to see a member
 * panel and a non-member's join offer. Exchanges are checked against both the server record and
 * the panel text.
 */
package com.quadevan.shuzhihui.company.vip;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.loginAndOpen;
import static com.quadevan.shuzhihui.company.ComScreens.awaitDialog;
import static com.quadevan.shuzhihui.company.ComScreens.login;
import static com.quadevan.shuzhihui.company.ComScreens.serverData;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.company.MainComActivity;
import com.sollerex.shanzhiwang.TestBackend;
import com.yu.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 企业版: the member panel and its entries, the membership details, and exchanging balance for positions. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * Returns once tl exists, meaning the panel has been built.
     */
    private static MainComActivity vipTab() {
        MainComActivity main = login();
        click(main, R.id.btn_main_index_2);
        await(() -> main.findViewById(R.id.tl) != null);
        return main;
    }

    /**
     * Each panel figure is a paid field plus its free counterpart; for example, balance 500 and
     * freeBalance 100 would show 600.
     */
    private static int sum(JsonObject member, String paid, String free) {
        return member.get(paid).getAsInt() + member.get(free).getAsInt();
    }

    private static String text(MainComActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void theReadmesCompanyIsAMemberAndSeesThePanel() {
        MainComActivity main = loginAndOpen(MainComActivity.class, "13700137000", "com123");
        click(main, R.id.btn_main_index_2);
        // The await checks both that the view exists and that its text reads 600, since the value
        // arrives after the tab is shown.
        await(() -> main.findViewById(R.id.tv_yu_e) != null && "600".equals(text(main, R.id.tv_yu_e)));
    }

    @Test
    public void aCompanyThatIsNoMemberAsksToJoinOnce() {
        TestBackend.start();
        MainComActivity main = loginAndOpen(MainComActivity.class, "13700137003", "com123");
        assertEquals("0", SharedPreferencesUtils.getParam("isVip", "")); // its login says so too
        click(main, R.id.btn_main_index_2);
        // tv_join must exist and be shown, because a non-member gets the join offer in this tab.
        await(() -> main.findViewById(R.id.tv_join) != null && main.findViewById(R.id.tv_join).isShown());
        // The first request is accepted; the same request again gets the already-submitted answer,
        // so a company applies only once.
        click(main, R.id.tv_join);
        awaitToast("申请成功,客服人员将会与您取得联系");
        click(main, R.id.tv_join);
        awaitToast("您已提交申请，请等待客服联系");
    }

    @Test
    public void panelShowsTheMembersCountsAndItsEntriesOpenTheirScreens() {
        MainComActivity main = vipTab();
        JsonObject member = serverData("/ypw/member");
        // The member data is loaded after the tab opens, so the balance text is awaited before any
        // comparison.
        await(() -> text(main, R.id.tv_yu_e).length() > 0);
        assertEquals(String.valueOf(sum(member, "balance", "freeBalance")), text(main, R.id.tv_yu_e));
        assertEquals(String.valueOf(sum(member, "resumeCount", "freeResume")), text(main, R.id.tv_resume_num));
        assertEquals(String.valueOf(sum(member, "positionCount", "freePosition")), text(main, R.id.tv_position_num));
        assertEquals(String.valueOf(sum(member, "refreshCount", "freeRefresh")), text(main, R.id.tv_refresh_num));
        assertEquals("13700137004", text(main, R.id.tv_com_name));

        // Entries 1 to 3 are checked by the class name of the intent each one starts; entry 4 only
        // shows a coming-soon toast.
        click(main, R.id.tv_1);
        assertEquals(MyPushJobActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.tv_2);
        assertEquals(MyRenCaiActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.tv_3);
        assertEquals(RewardJobPublishActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.tv_4);
        awaitToast("敬请期待");

        click(main, R.id.tv_5);
        VipPowerActivity power = launch(VipPowerActivity.class, nextStarted());
        TextView type = power.findViewById(R.id.tv_vip_type);
        // The membership details load after the screen opens, so the type text is awaited before
        // the rest is read.
        await(() -> type.length() > 0);
        assertEquals("包年会员", type.getText().toString());
        assertEquals("有效期至2027年12月31日", ((TextView) power.findViewById(R.id.tv_vip_date)).getText().toString());
        assertEquals("客服热线: 400-800-8888", ((TextView) power.findViewById(R.id.tv_kefu)).getText().toString());
        assertEquals("销售: 赵敏", ((TextView) power.findViewById(R.id.tv_sales_name)).getText().toString());
        assertEquals("手机: 13600136000", ((TextView) power.findViewById(R.id.tv_sales_tel)).getText().toString());
    }

    @Test
    public void balanceBuysPositionsAtOneHundredFiftyEach() {
        MainComActivity main = vipTab();
        JsonObject before = serverData("/ypw/member");
        await(() -> text(main, R.id.tv_yu_e).length() > 0);

        main.findViewById(R.id.tv_position_num_buy).performClick();
        Dialog exchange = awaitDialog(R.id.et_number);
        ((EditText) exchange.findViewById(R.id.et_number)).setText("1");
        // One position costs 150 of the balance, and the dialog shows this before confirming.
        assertEquals("需要消耗150余额", ((TextView) exchange.findViewById(R.id.tv_context)).getText().toString());
        exchange.findViewById(R.id.btn_ok).performClick();
        awaitToast("兑换成功");
        JsonObject after = serverData("/ypw/member");
        // Balance is compared as paid plus free, so the check holds whichever part the 150 comes
        // from; positionCount, the paid part, must rise by exactly one.
        assertEquals(sum(before, "balance", "freeBalance") - 150, sum(after, "balance", "freeBalance"));
        assertEquals(before.get("positionCount").getAsInt() + 1, after.get("positionCount").getAsInt());
        // the panel shows the new counts
        await(() -> text(main, R.id.tv_position_num).equals(String.valueOf(sum(after, "positionCount", "freePosition"))));
    }

    @Test
    public void anExchangeNeedsANumberAndEnoughBalance() {
        MainComActivity main = vipTab();
        JsonObject before = serverData("/ypw/member");
        // Uses the refresh exchange, where pressing OK with no number is refused first.
        main.findViewById(R.id.tv_refresh_num_buy).performClick();
        Dialog exchange = awaitDialog(R.id.et_number);
        exchange.findViewById(R.id.btn_ok).performClick();
        awaitToast("请输入兑换数量");
        ((EditText) exchange.findViewById(R.id.et_number)).setText("100000");
        exchange.findViewById(R.id.btn_ok).performClick();
        awaitToast("余额不足");
        // JsonObject equality compares every field, so neither refusal may change the member
        // record.
        assertEquals(before, serverData("/ypw/member"));
    }
}
