/*
 * Drives the company main screen under Robolectric in three ways: switching its bottom buttons and
 * checking which fragment each tag holds and which are hidden; following a worker's job
 * application through to the company's message list, detail screen and approval; and destroying
 * the screen while its tab loads are still running. The two backend tests start TestBackend before
 * any login. The application test logs in as the worker first, so the new message already exists
 * when the company's list loads.
 */
package com.quadevan.shuzhihui.company;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.company.ComScreens.login;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.ShuzhiScreens;
import com.quadevan.shuzhihui.company.home.PersonalDetailActivity;
import com.quadevan.shuzhihui.company.publish.PublishPostActivity;
import com.quadevan.shuzhihui.worker.Fragment_Message;
import com.quadevan.shuzhihui.worker.MainActivity;
import com.quadevan.shuzhihui.worker.home.JobDetailActivity;
import com.quadevan.shuzhihui.worker.home.RegisterResultActivity;
import com.quadevan.shuzhihui.worker.message.MessageDetailActivity;
import com.sollerex.shanzhiwang.TestBackend;
import com.sollerex.shanzhiwang.ui.view.progress.CustomProgressDialog;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.view.SwipeLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 企业端主界面: its five tabs once logged in. */
@RunWith(RobolectricTestRunner.class)
public class MainComTest {

    /**
     * Returns null until that tab has been shown once, which is why the waits below test for null
     * before calling isVisible.
     */
    private static Fragment tab(MainComActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsShowHomeVipMessagesAndCompanyAndPublishOpensItsScreen() {
        MainComActivity main = login();
        // The first tag already holds the home fragment right after login, without any click.
        assertTrue(tab(main, "tab") instanceof HomeComFragment);

        click(main, R.id.btn_main_index_2);
        // The second button's fragment is added asynchronously, so the test waits for the tag to
        // exist and be visible instead of asserting at once.
        await(() -> tab(main, "tab1") != null && tab(main, "tab1").isVisible());
        assertTrue(tab(main, "tab1") instanceof VipComFragment);
        // Switching tabs hides the previous fragment rather than removing it, so the home tag
        // still resolves here.
        assertTrue(tab(main, "tab").isHidden());

        click(main, R.id.btn_main_index_3);
        // The third button is not a tab: it only starts the publish screen, read back from the
        // next started intent, so no fragment tag is checked for it.
        assertEquals(PublishPostActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(main, R.id.btn_main_index_4);
        await(() -> tab(main, "tab3") != null && tab(main, "tab3").isVisible());
        assertTrue(tab(main, "tab3") instanceof Fragment_Message);

        click(main, R.id.btn_main_index_5);
        await(() -> tab(main, "tab4") != null && tab(main, "tab4").isVisible());
        assertTrue(tab(main, "tab4") instanceof MyComFragment);
        // Going from the fourth tab to the fifth hides the fourth, in the same way the first tab
        // was hidden earlier.
        assertTrue(tab(main, "tab3").isHidden());

        click(main, R.id.btn_main_index_1);
        // The home fragment already exists, so only its visibility needs waiting for.
        await(() -> tab(main, "tab").isVisible());
        assertTrue(tab(main, "tab4").isHidden());
    }

    @Test
    public void aWorkersApplicationReachesTheCompanyAsAMessageThatOpensIt() {
        // The backend starts before the worker login, because the application must reach it before
        // the company side reads its messages.
        TestBackend.start();
        // 赵六 applies for the company's 包装工
        ShuzhiScreens.login(MainActivity.class, "13900139003", "abc123");
        JobDetailActivity job = launch(JobDetailActivity.class, new Intent().putExtra("jobId", "P504"));
        // A non-empty job name shows that the job's details have loaded before the register button
        // is pressed.
        await(() -> ((TextView) job.findViewById(R.id.job_name)).length() > 0);
        click(job, R.id.online_regist);
        // Confirms the dialog that the register button raises; the result screen starting
        // afterwards shows the application was sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(RegisterResultActivity.class.getName(), nextStarted().getComponent().getClassName());

        MainComActivity main = login();
        // The fourth button is the message tab, as the first test showed with Fragment_Message.
        click(main, R.id.btn_main_index_4);
        await(() -> main.findViewById(R.id.xiaofei_lv) != null);
        ListView list = main.findViewById(R.id.xiaofei_lv).findViewById(android.R.id.list);
        // Positions 0 and count-1 are not message rows (the worker tests skip them too), so a
        // count above two means a message sits at position 1.
        await(() -> list.getAdapter().getCount() > 2);
        // getView with no convertView inflates a fresh row, here a SwipeLayout whose front view
        // takes the tap.
        SwipeLayout row = (SwipeLayout) list.getAdapter().getView(1, null, list);
        assertEquals("新的报名", ((TextView) row.findViewById(R.id.tv_mess_type)).getText().toString());
        row.getFrontView().performClick();
        // The tap only records an intent; the test launches the detail screen from that intent
        // itself, because Robolectric does not start activities on its own.
        MessageDetailActivity message = launch(MessageDetailActivity.class, nextStarted());
        await(() -> ((TextView) message.findViewById(R.id.tv_content)).length() > 0);
        // The more link leads from the message to the applicant's personal detail screen.
        click(message, R.id.tv_tomore);
        PersonalDetailActivity detail = launch(PersonalDetailActivity.class, nextStarted());
        // The applicant's name appearing shows the detail loaded for the worker who applied
        // earlier in this test.
        await(() -> "赵六".equals(((TextView) detail.findViewById(R.id.personal_detail_username)).getText().toString()));
        click(detail, R.id.btn_agree);
        // Agreeing is judged only by the success toast.
        awaitToast("操作成功！");
    }

    @Test
    public void leavingBeforeTheVipAndMineTabsInfoArrivesKeepsItWithoutACrash() {
        TestBackend.start();
        // A controller is built directly so the activity can be taken through pause, stop and
        // destroy later.
        ActivityController<MainComActivity> main = Robolectric.buildActivity(MainComActivity.class,
                ShuzhiScreens.login(MainComActivity.class, "13700137000", "com123")).setup();
        click(main.get(), R.id.btn_main_index_2);
        // Running pending transactions attaches each tab's fragment and starts its load before the
        // next click.
        main.get().getSupportFragmentManager().executePendingTransactions();
        click(main.get(), R.id.btn_main_index_5);
        main.get().getSupportFragmentManager().executePendingTransactions();
        // With the stored company name blanked, the wait below can pass only if a load still
        // writes it after the screen is gone.
        SharedPreferencesUtils.setParam("companyName", "");
        // Destroys the screen while the VIP and mine tabs' requests may still be pending.
        main.pause().stop().destroy();
        // Both stored values must come back from loads that outlived the activity, and those loads
        // must not throw.
        await(() -> "汇智人力资源有限公司".equals(SharedPreferencesUtils.getParam("companyName", "")));
        await(() -> !SharedPreferencesUtils.getParam("vipInfo", "").isEmpty());
        await(() -> ShadowDialog.getShownDialogs().stream() // the home tab's loads end too
                .noneMatch(dialog -> dialog instanceof CustomProgressDialog && dialog.isShowing()));
    }
}
