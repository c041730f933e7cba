package com.quadevan.shuzhihui.company;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.company.ComScreens.login;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.company.publish.PublishPostActivity;
import com.quadevan.shuzhihui.worker.Fragment_Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 企业端主界面: its five tabs once logged in. */
@RunWith(RobolectricTestRunner.class)
public class MainComTest {

    private static Fragment tab(MainComActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsShowHomeVipMessagesAndCompanyAndPublishOpensItsScreen() {
        MainComActivity main = login();
        assertTrue(tab(main, "tab") instanceof HomeComFragment);

        click(main, R.id.btn_main_index_2);
        await(() -> tab(main, "tab1") != null && tab(main, "tab1").isVisible());
        assertTrue(tab(main, "tab1") instanceof VipComFragment);
        assertTrue(tab(main, "tab").isHidden());

        click(main, R.id.btn_main_index_3);
        assertEquals(PublishPostActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(main, R.id.btn_main_index_4);
        await(() -> tab(main, "tab3") != null && tab(main, "tab3").isVisible());
        assertTrue(tab(main, "tab3") instanceof Fragment_Message);

        click(main, R.id.btn_main_index_5);
        await(() -> tab(main, "tab4") != null && tab(main, "tab4").isVisible());
        assertTrue(tab(main, "tab4") instanceof MyComFragment);
        assertTrue(tab(main, "tab3").isHidden());

        click(main, R.id.btn_main_index_1);
        await(() -> tab(main, "tab").isVisible());
        assertTrue(tab(main, "tab4").isHidden());
    }
}
