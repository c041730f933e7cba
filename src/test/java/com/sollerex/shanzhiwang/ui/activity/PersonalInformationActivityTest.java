/*
 * Checks the personal-information form against the test backend, which is started before each
 * test. One test saves a filled form and reopens the screen to see the server's copy. The other
 * steps through the refusals in the order the form reports them. Saving also clears
 * IS_SHOW_DIALOG_MAIN, the flag that MainActivityTest sets to make the main screen offer this
 * form.
 */
package com.sollerex.shanzhiwang.ui.activity;

import static com.sollerex.shanzhiwang.MineScreens.choose;
import static com.sollerex.shanzhiwang.MineScreens.click;
import static com.sollerex.shanzhiwang.MineScreens.launch;
import static com.sollerex.shanzhiwang.MineScreens.login;
import static com.sollerex.shanzhiwang.MineScreens.text;
import static com.sollerex.shanzhiwang.MineScreens.type;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.TestBackend;
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 个人信息: the form loads from the server, 保存 posts it, and empty or wrong fields are refused. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {

    @Before
    public void backend() {
        TestBackend.start();
    }

    @Test
    public void savesTheFormAndLoadsItBack() {
        login("13900000611");
        // Set to true first, so the assertion after saving shows the save turned it off and not
        // the starting state.
        MMKVUtils.INSTANCE.putBoolean("IS_SHOW_DIALOG_MAIN", true);
        PersonalInformationActivity form = launch(PersonalInformationActivity.class);
        type(form, R.id.et_username, "李四");
        type(form, R.id.et_age, "28");
        // The gender goes into tv_mingzus and the ethnicity into et_nations; the reload below
        // expects them back in those views.
        choose(form, R.id.tv_mingzus, "女");
        choose(form, R.id.et_nations, "回族");
        type(form, R.id.et_contactPhone, "13912345678");
        type(form, R.id.et_homeAddress, "上海市浦东新区");
        click(form, R.id.tv_tab_right);
        awaitToast("保存成功");
        assertTrue(form.isFinishing());
        assertFalse(MMKVUtils.INSTANCE.getBoolean("IS_SHOW_DIALOG_MAIN"));

        PersonalInformationActivity again = launch(PersonalInformationActivity.class);
        // The username is waited for as the sign that the server's answer has filled the form; the
        // other fields are then compared directly.
        await(() -> text(again, R.id.et_username).equals("李四"));
        assertEquals("28", text(again, R.id.et_age));
        assertEquals("女", text(again, R.id.tv_mingzus));
        assertEquals("回族", text(again, R.id.et_nations));
        assertEquals("13912345678", text(again, R.id.et_contactPhone));
        assertEquals("上海市浦东新区", text(again, R.id.et_homeAddress));
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPhone() {
        login("13900000612");
        PersonalInformationActivity form = launch(PersonalInformationActivity.class);
        // On an empty form the first refusal is the age, so no name check comes before it; then
        // the phone format, then the gender.
        click(form, R.id.tv_tab_right);
        awaitToast("年龄不能为空");
        type(form, R.id.et_age, "30");
        type(form, R.id.et_contactPhone, "12345");
        click(form, R.id.tv_tab_right);
        awaitToast("联系电话不正确");
        type(form, R.id.et_contactPhone, "13912345678");
        click(form, R.id.tv_tab_right);
        // Gender is still unset, so the third refusal asks for 男 or 女 and the form stays open.
        awaitToast("请输入男/女");
        assertFalse(form.isFinishing());
    }
}
