/*
 * Tests the company tab of the main screen after login. They check the approved company's name,
 * its stored audit state, the screen each entry starts, the share dialog and logging out.
 * companyTab is the shared entry: it logs in, switches to the tab and waits for the certification
 * label to read approved, so later reads see loaded data. opened pairs one click with the next
 * started intent, so entries must be checked in the order they are clicked.
 */
package com.quadevan.shuzhihui.company;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.company.ComScreens.awaitDialog;
import static com.quadevan.shuzhihui.company.ComScreens.login;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.company.mycenter.HadPushInfoActivity;
import com.quadevan.shuzhihui.company.mycenter.JiBenziliaoComActivity;
import com.quadevan.shuzhihui.company.mycenter.LianxiListActivity;
import com.quadevan.shuzhihui.loginreg.ChooseActivity;
import com.quadevan.shuzhihui.worker.home.ZhuyiShixiangActivity;
import com.quadevan.shuzhihui.worker.mycenter.EditPasswActivity;
import com.quadevan.shuzhihui.worker.mycenter.YiJianFanKuiActivity;
import com.yu.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的公司 tab: the company and its certification from the server, its entries, sharing and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MyComTest {

    private static MainComActivity companyTab() {
        MainComActivity main = login();
        click(main, R.id.btn_main_index_5);
        // The wait is on the exact approved label, not just the view's presence. Until that label
        // shows, the company name and the stored auditState may not have been filled in yet.
        await(() -> main.findViewById(R.id.btn_renzheng) != null
                && "认证状态:审核通过".equals(((TextView) main.findViewById(R.id.btn_renzheng)).getText().toString()));
        return main;
    }

    /**
     * Returns the class name of the activity the click started. Each entry must start exactly one
     * activity, or every later call reads the wrong intent.
     */
    private static String opened(MainComActivity main, int entry) {
        click(main, entry);
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void showsTheApprovedCompanyAndItsEntriesOpenTheirScreens() {
        MainComActivity main = companyTab();
        assertEquals("汇智人力4号分公司", ((TextView) main.findViewById(R.id.btn_goto_login)).getText().toString());
        // An approved company is kept in shared preferences as the string "3".
        assertEquals("3", SharedPreferencesUtils.getParam("auditState", ""));
        // For an approved company this entry only shows a toast. Had it started a screen, the
        // first opened call below would read that intent instead.
        click(main, R.id.it_renzheng);
        awaitToast("您已经认证通过，不需要提交！");

        assertEquals(JiBenziliaoComActivity.class.getName(), opened(main, R.id.it_jibenziliao));
        assertEquals(EditPasswActivity.class.getName(), opened(main, R.id.it_xiugaimima));
        assertEquals(HadPushInfoActivity.class.getName(), opened(main, R.id.it_yifabu));
        assertEquals(YiJianFanKuiActivity.class.getName(), opened(main, R.id.it_yijianfankui));
        assertEquals(LianxiListActivity.class.getName(), opened(main, R.id.it_lianxiwomen1));
        // This entry is not checked with opened because its intent's from extra is compared as
        // well.
        click(main, R.id.it_lianxiwomen);
        Intent about = nextStarted();
        assertEquals(ZhuyiShixiangActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("from"));

        click(main, R.id.it_fenxiang);
        // Cancelling closes the share dialog once its 微信 option is found.
        awaitDialog(R.id.tv_weixin).findViewById(R.id.tv_cancle).performClick();
    }

    @Test
    public void loggingOutClearsTheSessionAndGoesBackToChoose() {
        MainComActivity main = companyTab();
        click(main, R.id.it_zhuxiao);
        // Confirming the dialog is what logs out. After it, the role chooser is started, islogin
        // is false and the cookie is empty.
        awaitDialog(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        assertEquals(ChooseActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(SharedPreferencesUtils.getParam("islogin", false));
        assertEquals("", SharedPreferencesUtils.getParam("cookie", ""));
    }
}
