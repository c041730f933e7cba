/*
 * Checks the screens under the worker's 我的 tab against the accounts and records held by the
 * TestBackend. Every screen is reached through openFromMine. openFromMine logs in, switches to the
 * fourth tab, taps an item, checks which screen the tap starts, and launches it. Screens that
 * return a result are given their results by hand with receiveResult, so lists reload as they
 * would after a real return. Several tests change data and then read it back. They rely on the
 * backend keeping those changes for the rest of the test: a follow, a withdrawal, an added and
 * then deleted asset, and a cooperation request.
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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.worker.MainActivity;
import com.quadevan.shuzhihui.worker.home.CompanyDetailActivity;
import com.quadevan.shuzhihui.worker.mycenter.assets.AssetsInfoEditorActivity;
import com.quadevan.shuzhihui.worker.mycenter.assets.AssetsManageStaffActivity;
import com.quadevan.shuzhihui.worker.mycenter.readsfz.MainReadSfzActivity;
import com.quadevan.shuzhihui.worker.mycenter.readsfz.SfzListActivity;
import com.sollerex.shanzhiwang.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 数智汇 worker's 我的 tab against the backend stand-in: invite, followed companies, wallet, assets, ID cards read, the
 * cooperation form.
 * Account 13900139002 (王五): 70 yuan to withdraw, one asset, one ID card read.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void backend() {
        // The backend is started again before each test.
        TestBackend.start();
        // as on a phone where they were given: the main screen and its home tab ask for these
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The screen the 我的 tab's item opens, started. */
    private static <T extends Activity> T openFromMine(int item, Class<T> screen) {
        // Logs in on every call, so each call gives a fresh MainActivity on the logged-in account.
        MainActivity main = loginAndOpen(MainActivity.class, "13900139002", "abc123");
        click(main, R.id.btn_main_index_4);
        // Idling the main looper lets the tab's views appear before the item in them is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, item);
        Intent intent = nextStarted();
        // Fails if the item opens a different screen, before any work is done on it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void inviteScreenShowsTheRewardsAndTheCodePicture() {
        SharedActivity share = openFromMine(R.id.it_fenxiang, SharedActivity.class);
        // The reward text arrives from the server after launch, so the test waits for it before
        // checking the invite count and QR code.
        await(() -> "我的奖励:\n60.0元".equals(text(share, R.id.tv_all_income)));
        assertEquals("我的邀请:\n0人", text(share, R.id.tv_success_invite));
        assertNotNull(((ImageView) share.findViewById(R.id.iv_qrcode)).getDrawable());

        // 分享: the server's text, then the share sheet
        click(share, R.id.btn_title_right2);
        // Sharing first fetches the text from the server, so the share sheet is awaited instead of
        // read at once.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin) != null);
    }

    @Test
    public void followedCompaniesAreListedAndLeadToTheCompany() {
        loginAndOpen(MainActivity.class, "13900139002", "abc123");
        CompanyDetailActivity company = launch(CompanyDetailActivity.class, new Intent().putExtra("companyId", "C20002"));
        TextView follow = company.findViewById(R.id.tv_guanzhu);
        // C20002 is not followed at first. Tapping follows it, and the label then reads 取消关注.
        await(() -> "添加关注".equals(follow.getText().toString()));
        follow.performClick();
        await(() -> "取消关注".equals(follow.getText().toString()));

        // openFromMine logs in again, and the follow made above must still show in the list.
        MyGuanzhuActivity followed = openFromMine(R.id.it_qiye, MyGuanzhuActivity.class);
        ListView list = followed.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        // Three rows are expected once loaded. The row at position 1 is the company just followed,
        // as its companyId below shows.
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("汇智人力1号分公司", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name))
                .getText().toString());
        list.performItemClick(null, 1, 1);
        assertEquals("C20002", nextStarted().getStringExtra("companyId"));
    }

    @Test
    public void walletShowsTheBalanceAndTheRecordsThenWithdrawsIt() {
        MoneyBagActivity2 wallet = openFromMine(R.id.it_qianbao, MoneyBagActivity2.class);
        RecyclerView records = wallet.findViewById(R.id.rv_cash);
        // Waits for both the 70.0 balance and the three records, since they may load separately.
        await(() -> "70.0".equals(text(wallet, R.id.tv_cash_sum)) && records.getAdapter().getItemCount() == 3);

        click(wallet, R.id.tv_tixian);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        awaitToast("提现申请已提交");
        // The withdrawal empties the balance and adds a fourth record.
        await(() -> "0.0".equals(text(wallet, R.id.tv_cash_sum)) && records.getAdapter().getItemCount() == 4);

        // nothing left to withdraw
        click(wallet, R.id.tv_tixian);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The confirm dialog still opens at a balance of 0.0, and the request is refused with a
        // toast.
        awaitToast("暂无可提现金额");
    }

    @Test
    public void assetsAreListedAddedAndDeleted() {
        AssetsManageStaffActivity assets = openFromMine(R.id.it_assets_manage, AssetsManageStaffActivity.class);
        ListView list = assets.findViewById(R.id.plv_assets).findViewById(android.R.id.list);
        // Three rows are shown at first.
        await(() -> list.getAdapter().getCount() == 3);

        click(assets, R.id.btn_title_right2);
        // The editor is started for a result, so it is read from the for-result queue.
        Intent intent = shadowOf(assets).getNextStartedActivityForResult().intent;
        AssetsInfoEditorActivity add = launch(AssetsInfoEditorActivity.class, intent);
        type(add, R.id.et_assets_name, "工牌");
        click(add, R.id.btn_title_right2);
        // With only the name filled in, saving is refused.
        awaitToast("除备注外,其余为必填项");
        type(add, R.id.et_user_name, "王五");
        type(add, R.id.et_user_phone, "13900139002");
        type(add, R.id.et_price, "20");
        ((TextView) add.findViewById(R.id.tv_date)).setText("2026-12-01");
        type(add, R.id.et_supplier, "行政部");
        type(add, R.id.et_supplier_phone, "051268000001");
        click(add, R.id.btn_title_right2);
        await(add::isFinishing);
        // Result code 100 is handed back by hand, which makes the asset list reload to four rows.
        shadowOf(assets).receiveResult(intent, 100, null);
        await(() -> list.getAdapter().getCount() == 4);

        // the new one opens in the editor and is deleted there
        list.performItemClick(null, 2, 2);
        Intent open = shadowOf(assets).getNextStartedActivityForResult().intent;
        AssetsInfoEditorActivity edit = launch(AssetsInfoEditorActivity.class, open);
        assertEquals("工牌", text(edit, R.id.et_assets_name));
        click(edit, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(edit::isFinishing);
        // The same result code after deleting brings the list back to three rows.
        shadowOf(assets).receiveResult(open, 100, null);
        await(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void readIdCardScreenListsTheCardsRead() {
        MainReadSfzActivity read = openFromMine(R.id.it_read_sfz, MainReadSfzActivity.class);
        click(read, R.id.tv_list);
        SfzListActivity cards = launch(SfzListActivity.class, nextStarted());
        ListView list = cards.findViewById(R.id.plv);
        // Footer rows are subtracted, so the wait ends only when at least one real card row
        // exists.
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() >= 1);
        assertEquals("姓名: 陈一", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name))
                .getText().toString());
        // Each card row shows the owner the card is filed under.
        assertEquals("归属人: 王五", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_relegation_name)).getText().toString());
    }

    @Test
    public void cooperationFormWantsEveryFieldAndTheAgreementThenIsSentOnce() {
        CompanyHeZuoActivity form = openFromMine(R.id.it_cooperate, CompanyHeZuoActivity.class);
        click(form, R.id.tv_join);
        awaitToast("请完善资料");
        // Every required text field of the form, used for both attempts below.
        int[] fields = {R.id.et_name, R.id.et_hangye, R.id.et_introduce, R.id.et_your_name, R.id.et_phone,
                R.id.et_username, R.id.et_psw};
        for (int field : fields) {
            type(form, field, "x");
        }
        // Overwrites the "x" typed into the phone field, so the form holds a phone number in a
        // valid format.
        type(form, R.id.et_phone, "13612345678");
        click(form, R.id.tv_join);
        // With every field filled, the unchecked agreement is the next thing refused.
        awaitToast("请同意【合作申请协议】");
        ((CheckBox) form.findViewById(R.id.cb)).setChecked(true);
        click(form, R.id.tv_join);
        awaitToast("提交成功，请等待客服联系");
        await(form::isFinishing);

        // the same phone a second time: refused, the form stays
        CompanyHeZuoActivity again = launch(CompanyHeZuoActivity.class, new Intent());
        for (int field : fields) {
            type(again, field, "y");
        }
        type(again, R.id.et_phone, "13612345678");
        ((CheckBox) again.findViewById(R.id.cb)).setChecked(true);
        click(again, R.id.tv_join);
        awaitToast("该电话或账号已提交过合作申请");
        // A refused submit leaves the form open.
        assertFalse(again.isFinishing());
    }
}
