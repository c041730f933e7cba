/*
 * Tests the company settings screen after signing in, each test starting from a freshly launched
 * SettingComActivity. The screen guards its entries against quick taps, so every tap on an entry
 * is preceded by an 850 ms sleep, either inside open or inline. The cache test taps rl_it_huancun
 * on a second screen without the wait. Screens that an entry starts are checked through the Intent
 * from nextStarted.
 */
package com.quadevan.shuzhihui.company.mycenter;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.login;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.rows;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.LianxiBean;
import com.quadevan.shuzhihui.loginreg.ChooseActivity;
import com.quadevan.shuzhihui.worker.home.ZhuyiShixiangActivity;
import com.quadevan.shuzhihui.worker.mycenter.EditPasswActivity;
import com.quadevan.shuzhihui.worker.mycenter.YiJianFanKuiActivity;
import com.yu.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** 企业设置: its entries, the update check, the cache, logging out; and the contact list it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingComTest {

    /**
     * A new screen for each test, launched after login.
     */
    private SettingComActivity setting;

    @Before
    public void openSetting() {
        login();
        setting = launch(SettingComActivity.class, new Intent());
    }

    /** Taps a settings entry as a user would, past the screen's guard against double taps. */
    private Intent open(int entry) throws InterruptedException {
        // The wait comes before every tap, including the first one after launch, so that each tap
        // falls outside the guard's window.
        Thread.sleep(850);
        click(setting, entry);
        return nextStarted();
    }

    @Test
    public void entriesOpenFeedbackContactAboutAndPassword() throws InterruptedException {
        assertEquals(YiJianFanKuiActivity.class.getName(), open(R.id.it_yijianfankui).getComponent().getClassName());
        assertEquals(LianxiListActivity.class.getName(), open(R.id.it_lianxiwomen).getComponent().getClassName());
        Intent about = open(R.id.it_guanyuwomen);
        assertEquals(ZhuyiShixiangActivity.class.getName(), about.getComponent().getClassName());
        // 关于我们 opens the same screen type as other entries; the from extra is what selects it.
        assertEquals("关于我们", about.getStringExtra("from"));
        assertEquals(EditPasswActivity.class.getName(), open(R.id.it_xiugaimima).getComponent().getClassName());
    }

    @Test
    public void contactListShowsTheServersContacts() throws InterruptedException {
        LianxiListActivity contacts = launch(LianxiListActivity.class, open(R.id.it_lianxiwomen));
        ListView list = ((PullToRefreshListView) contacts.findViewById(R.id.plv_publish)).getRefreshableView();
        await(() -> rows(list) > 0);
        // The item at the header count is the first visible row; it must carry a contact phone
        // from the server.
        LianxiBean.LianXiObj first = (LianxiBean.LianXiObj) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertFalse(first.getLinkPhone().isEmpty());
    }

    @Test
    public void updateCheckOffersTheNewerVersion() throws InterruptedException {
        Thread.sleep(850);
        click(setting, R.id.it_update);
        // The update check answers asynchronously, so the test polls until a dialog exists and is
        // showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title names the version the backend offers.
        assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws IOException {
        // Writes 4096 zero bytes into the app's cache directory. A second screen is launched so
        // that its size label is computed with the file present, since setting was launched before
        // the file existed.
        Files.write(new File(setting.getCacheDir(), "cached.bin").toPath(), new byte[4096]);
        SettingComActivity again = launch(SettingComActivity.class, new Intent());
        TextView size = again.findViewById(R.id.tv_righttext);
        assertNotEquals("0K", size.getText().toString());
        click(again, R.id.rl_it_huancun);
        // Clearing runs at once on the tap: the same label reads 0K right after it, with no wait.
        assertEquals("0K", size.getText().toString());
    }

    @Test
    public void logoutEndsTheSessionAndGoesBackToChoose() throws InterruptedException {
        Thread.sleep(850);
        click(setting, R.id.it_zhuxiao);
        // Confirms the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(ChooseActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The default "x" means the check passes only if the cookie is stored as an empty string,
        // not merely missing.
        assertEquals("", SharedPreferencesUtils.getParam("cookie", "x"));
        assertFalse(SharedPreferencesUtils.getParam("islogin", false));
        assertEquals("", SharedPreferencesUtils.getParam("companyId", ""));
    }
}
