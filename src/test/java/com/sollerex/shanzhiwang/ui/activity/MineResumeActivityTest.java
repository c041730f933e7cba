/*
 * Exercises the résumé screen against the test backend, which is started before each test. One
 * test lowers the token lifetime through a system property, and that property is cleared after
 * every test so it cannot shorten later logins. open() waits for the job-intention chooser to get
 * a click listener, because its choices arrive from the server. The save test is a full round
 * trip: fill the form, upload an avatar, pick a health status on its own screen, save, reopen and
 * compare each field, then save again with one change. The other tests cover the health commit
 * rule, the form checks in the order they report, and an expired or rejected token on save.
 */
package com.sollerex.shanzhiwang.ui.activity;

import static com.sollerex.shanzhiwang.MineScreens.assertStarted;
import static com.sollerex.shanzhiwang.MineScreens.choose;
import static com.sollerex.shanzhiwang.MineScreens.click;
import static com.sollerex.shanzhiwang.MineScreens.clickItem;
import static com.sollerex.shanzhiwang.MineScreens.fetch;
import static com.sollerex.shanzhiwang.MineScreens.launch;
import static com.sollerex.shanzhiwang.MineScreens.login;
import static com.sollerex.shanzhiwang.MineScreens.pickPicture;
import static com.sollerex.shanzhiwang.MineScreens.text;
import static com.sollerex.shanzhiwang.MineScreens.type;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.TestBackend;
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的简历: load, avatar upload, 健康状况, save, the form checks, and an expired or unknown token on save. */
@RunWith(RobolectricTestRunner.class)
public class MineResumeActivityTest {

    /**
     * Shared store for the token and login flags that the token tests read and overwrite.
     */
    private static final MMKVUtils MMKV = MMKVUtils.INSTANCE;

    @Before
    public void backend() {
        TestBackend.start();
    }

    /**
     * Runs even when a test fails between setting and clearing the property, so a zero lifetime
     * never reaches the next test.
     */
    @After
    public void tokenTtl() {
        System.clearProperty("server.tokenTtlMinutes");
    }

    /** Opens the résumé once its choosers have their lists (job types come from the server). */
    private static MineResumeActivity open() {
        MineResumeActivity resume = launch(MineResumeActivity.class);
        await(() -> resume.findViewById(R.id.tv_qiuzhiyixiang).hasOnClickListeners());
        return resume;
    }

    /** Fills what the form requires. */
    private static void fillRequired(MineResumeActivity resume) {
        // These five are exactly the fields whose absence refusesEmptyFieldsAndAWrongPhone sees
        // reported, so with them filled a save passes the form checks.
        type(resume, R.id.et_name, "王五");
        type(resume, R.id.et_nianling, "35");
        type(resume, R.id.et_lianxidianhua, "13911112222");
        choose(resume, R.id.tv_xingbie, "男");
        choose(resume, R.id.tv_qiuzhiyixiang, "快递员");
    }

    @Test
    public void savesTheResumeWithAvatarAndHealthAndLoadsItBack() throws Exception {
        login("13900000621");
        MineResumeActivity resume = open();
        fillRequired(resume);
        choose(resume, R.id.tv_mingzu, "汉族");
        type(resume, R.id.et_juzhudiqu, "杭州市西湖区");
        choose(resume, R.id.tv_jiaoyuchengdu, "大专");
        choose(resume, R.id.tv_xinziyaoqiiu, "3000-5000元");
        type(resume, R.id.et_gongzuojigli, "仓库分拣两年");

        click(resume, R.id.rl_choose_avatar);
        // pickPicture returns the bytes it hands to the screen; getImg() stays empty until the
        // upload answers, and fetching that address must give back the same bytes.
        byte[] picture = pickPicture(resume);
        await(() -> !resume.getImg().isEmpty());
        assertArrayEquals(picture, fetch(resume.getImg()));

        click(resume, R.id.tv_jiankangzhuangkuang);
        // The click only records a start, so the health screen is launched by hand; its choice
        // reaches the résumé only after commit finishes it.
        assertStarted(HealthStatusActivity.class);
        HealthStatusActivity health = launch(HealthStatusActivity.class);
        clickItem(health.findViewById(R.id.recyclerview), "高血压");
        click(health, R.id.btn_commit);
        assertTrue(health.isFinishing());
        // The chosen item reaches the résumé field asynchronously, so it is waited for instead of
        // asserted straight away.
        await(() -> text(resume, R.id.tv_jiankangzhuangkuang).equals("高血压"));

        click(resume, R.id.tv_tab_right);
        awaitToast("保存成功");
        assertTrue(resume.isFinishing());

        MineResumeActivity again = open();
        // A new instance loads from the server; the name is waited on as the sign the load is
        // done, and the job intention is waited on separately because its chooser list arrives
        // from the server.
        await(() -> text(again, R.id.et_name).equals("王五"));
        assertEquals("男", text(again, R.id.tv_xingbie));
        assertEquals("35", text(again, R.id.et_nianling));
        assertEquals("13911112222", text(again, R.id.et_lianxidianhua));
        assertEquals("汉族", text(again, R.id.tv_mingzu));
        assertEquals("杭州市西湖区", text(again, R.id.et_juzhudiqu));
        assertEquals("大专", text(again, R.id.tv_jiaoyuchengdu));
        assertEquals("高血压", text(again, R.id.tv_jiankangzhuangkuang));
        assertEquals("3000-5000元", text(again, R.id.tv_xinziyaoqiiu));
        assertEquals("仓库分拣两年", text(again, R.id.et_gongzuojigli));
        await(() -> text(again, R.id.tv_qiuzhiyixiang).equals("快递员"));

        // saved again with only 工作经历 changed, it keeps the avatar, job intention and salary
        type(again, R.id.et_gongzuojigli, "仓库分拣三年");
        // The second save only needs the screen to finish; the third open then checks the
        // untouched values survived and that getImg() is still the first upload's address.
        click(again, R.id.tv_tab_right);
        await(again::isFinishing);
        MineResumeActivity third = open();
        await(() -> text(third, R.id.tv_qiuzhiyixiang).equals("快递员"));
        assertEquals("3000-5000元", text(third, R.id.tv_xinziyaoqiiu));
        assertEquals(resume.getImg(), third.getImg());
    }

    @Test
    public void healthStatusSendsNothingUntilSomethingIsChosen() {
        // No login happens here; commit leaves the screen open while nothing is chosen and
        // finishes once ct_wubing is clicked.
        HealthStatusActivity health = launch(HealthStatusActivity.class);
        click(health, R.id.btn_commit);
        assertFalse(health.isFinishing());
        click(health, R.id.ct_wubing);
        click(health, R.id.btn_commit);
        assertTrue(health.isFinishing());
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPhone() {
        login("13900000622");
        MineResumeActivity resume = open();
        // Each click reports only the first failing check, so the fields are filled one at a time
        // in the order the checks run: name, age, phone format, gender, job intention.
        click(resume, R.id.tv_tab_right);
        awaitToast("姓名不能为空");
        type(resume, R.id.et_name, "王五");
        click(resume, R.id.tv_tab_right);
        awaitToast("年龄不能为空");
        type(resume, R.id.et_nianling, "35");
        // A seven-digit number passes the emptiness check but fails the phone format check.
        type(resume, R.id.et_lianxidianhua, "1391111");
        click(resume, R.id.tv_tab_right);
        awaitToast("联系方式不对");
        type(resume, R.id.et_lianxidianhua, "13911112222");
        click(resume, R.id.tv_tab_right);
        awaitToast("性别为空");
        choose(resume, R.id.tv_xingbie, "女");
        click(resume, R.id.tv_tab_right);
        awaitToast("求职意向为空");
        assertFalse(resume.isFinishing());
    }

    @Test
    public void anExpiredTokenIsRenewedThroughAutoLogin() {
        // A zero-minute lifetime makes the token from this login already expired; the property is
        // cleared right after so the renewed token lives normally.
        System.setProperty("server.tokenTtlMinutes", "0");
        login("13900000623");
        System.clearProperty("server.tokenTtlMinutes");
        String expired = MMKV.getString("token");
        MineResumeActivity resume = open();
        fillRequired(resume);
        click(resume, R.id.tv_tab_right);
        // The first save meets the expired token and ends with a new token stored instead of a
        // saved résumé, so the screen stays open and a second click does the save.
        await(() -> !MMKV.getString("token").equals(expired));
        assertFalse(resume.isFinishing());

        click(resume, R.id.tv_tab_right);
        awaitToast("保存成功");
        assertTrue(resume.isFinishing());
    }

    @Test
    public void anUnknownTokenSendsBackToLogin() {
        login("13900000624");
        MineResumeActivity resume = open();
        fillRequired(resume);
        // A token the server never issued cannot be renewed; saving with it must open code login,
        // set isLoginAgain, close the résumé and replace the stored token.
        MMKV.putString("token", "a-token-the-server-never-gave");
        click(resume, R.id.tv_tab_right);
        assertStarted(CaptchaLoginActivity.class);
        assertTrue(MMKV.getBoolean("isLoginAgain"));
        assertTrue(resume.isFinishing());
        assertNotEquals("a-token-the-server-never-gave", MMKV.getString("token"));
    }
}
