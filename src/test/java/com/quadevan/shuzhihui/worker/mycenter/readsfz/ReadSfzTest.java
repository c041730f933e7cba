/*
 * Tests the ID card reader menu: pairing a Bluetooth device through the shadow adapter, placing a
 * card on IdReaderDevice, reading it into the card screen, uploading and listing it, plus the
 * setting that binds a superior company account. cardScreen fills the source field and picks the
 * first destination from a dialog whose list arrives from the backend, so uploads can pass that
 * check. The @After method takes the card away, so every test starts with an empty reader; the
 * reader is unpaired unless the test calls pairReader.
 */
package com.quadevan.shuzhihui.worker.mycenter.readsfz;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.loginAndOpen;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.SfzBean;
import com.quadevan.shuzhihui.worker.MainActivity;
import com.sollerex.shanzhiwang.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import device.IdReaderDevice;

/**
 * 读身份证 against the backend stand-in and the stand-in Bluetooth reader: read a card, show and upload it,
 * list it; the superior company account. Account 13900139004 (孙七), whose superior is 13700137000 (去向 昆山物流园).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadSfzTest {

    /**
     * The valid ID number that the read card carries and that fixes the invalid one in the upload
     * checks.
     */
    private static final String ID_NUMBER = "320583199506122421";

    @Before
    public void backend() {
        TestBackend.start();
        // BLUETOOTH_CONNECT is granted on top of the other permissions so the reader can be
        // reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void takeCardAway() {
        // Runs even when a test fails, so a card left on the reader cannot reach the next test.
        IdReaderDevice.removeCard();
    }

    private static void pairReader() {
        // Bonds exactly one device; without this call a read fails with the pairing toast.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:15:83:0C:BF:EB")));
    }

    /** 我的 → 读身份证. */
    private static MainReadSfzActivity openReader() {
        MainActivity main = loginAndOpen(MainActivity.class, "13900139004", "abc123");
        click(main, R.id.btn_main_index_4);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.it_read_sfz);
        Intent intent = nextStarted();
        assertEquals(MainReadSfzActivity.class.getName(), intent.getComponent().getClassName());
        return launch(MainReadSfzActivity.class, intent);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The card screen with 来源 and 去向 (the superior's first) filled in. */
    private static SfzInfoShowActivity cardScreen(Intent intent) {
        // The destination list comes from the backend, so await keeps clicking the field until a
        // dialog with that list is showing.
        SfzInfoShowActivity show = launch(SfzInfoShowActivity.class, intent);
        type(show, R.id.et_from_where, "读卡器");
        await(() -> {
            click(show, R.id.tv_go_where);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv) != null;
        });
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // Row 0 is the superior's destination, which the assertion below checks.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertEquals("昆山物流园", text(show, R.id.tv_go_where));
        return show;
    }

    @Test
    public void cardOnTheReaderIsShownUploadedAndListed() {
        pairReader();
        // The card's fields go to the reader in this order; the screen's fields below must show
        // them.
        IdReaderDevice.placeCard("周敏", "2", "01", "19950612", "江苏省昆山市玉山镇人民路8号", ID_NUMBER,
                "昆山市公安局", "20150612", "20350612", new byte[]{1, 2, 3});
        MainReadSfzActivity read = openReader();
        click(read, R.id.tv_read);
        Intent intent = nextStarted();
        assertEquals(SfzInfoShowActivity.class.getName(), intent.getComponent().getClassName());

        SfzInfoShowActivity show = cardScreen(intent);
        assertEquals("周敏", text(show, R.id.et_name));
        assertEquals("汉", text(show, R.id.et_nation));
        assertEquals(ID_NUMBER, text(show, R.id.et_sfz));
        assertEquals("江苏省昆山市玉山镇人民路8号", text(show, R.id.et_address));
        assertEquals("昆山市公安局", text(show, R.id.et_sign_organ));
        // Start and end of validity are joined with a hyphen into one field.
        assertEquals("20150612-20350612", text(show, R.id.et_date));
        type(show, R.id.et_tel, "13900139004");
        try {
            // finally clears the property even when the toast never comes, so later tests see the
            // server's normal clock.
            System.setProperty("shuzhi.now", "2026-03-01 08:00:00"); // the server's one clock stamps the upload
            click(show, R.id.btn_title_right2);
            awaitToast("上传成功");
        } finally {
            System.clearProperty("shuzhi.now");
        }
        // A successful upload closes the card screen.
        assertTrue(show.isFinishing());

        click(read, R.id.tv_list);
        SfzListActivity cards = launch(SfzListActivity.class, nextStarted());
        ListView list = cards.findViewById(R.id.plv);
        // At least one row besides the footers; the last such row is the one read.
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() >= 1);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - list.getFooterViewsCount() - 1, null, list);
        assertEquals("身份证号: " + ID_NUMBER, ((TextView) row.findViewById(R.id.tv_sfz)).getText().toString());
        // The upload time shown is the one set in the system property during the upload.
        assertEquals("上传时间: 2026-03-01 08:00:00", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void uploadWantsTheDestinationAValidIdNumberAndPhone() {
        // The card is built by hand and its ID number differs from ID_NUMBER only in its last
        // digit.
        MainReadSfzActivity read = openReader();
        SfzBean card = new SfzBean();
        card.setName("周敏");
        card.setNationality("汉");
        card.setIdNumber("320583199506122422");
        SfzInfoShowActivity show = launch(SfzInfoShowActivity.class,
                new Intent(read, SfzInfoShowActivity.class).putExtra(SfzInfoShowActivity.SFZ_INFO, card));
        type(show, R.id.et_from_where, "读卡器");
        // Without a destination the upload is refused as incomplete before the ID number is
        // checked.
        click(show, R.id.btn_title_right2);
        awaitToast("请完善信息");

        // A new card screen, this time with the destination chosen, so the next refusal is the ID
        // number's.
        show = cardScreen(new Intent(read, SfzInfoShowActivity.class).putExtra(SfzInfoShowActivity.SFZ_INFO, card));
        click(show, R.id.btn_title_right2);
        awaitToast("身份证格式有误");

        type(show, R.id.et_sfz, ID_NUMBER);
        // A phone number of ten digits is refused once the ID number is valid.
        type(show, R.id.et_tel, "1390013900");
        click(show, R.id.btn_title_right2);
        awaitToast("手机号格式有误");
    }

    @Test
    public void aFailedReadShowsWhy() {
        MainReadSfzActivity read = openReader();
        // Before pairing, reading stops with the pairing toast.
        click(read, R.id.tv_read);
        awaitToast("请先在系统设置中配对蓝牙读卡器");

        pairReader();
        click(read, R.id.tv_read);
        // Once paired but with no card placed, the state text and a toast both say no card was
        // found.
        await(() -> "未找到身份证，请放好卡".equals(text(read, R.id.tv_state)));
        awaitToast("未找到身份证，请放好卡");
    }

    @Test
    public void settingShowsAndBindsTheSuperiorAccount() {
        MainReadSfzActivity read = openReader();
        click(read, R.id.btn_title_right2);
        ReadSfzSettingActivity setting = launch(ReadSfzSettingActivity.class, nextStarted());
        // Waits until the backend's current superior account fills the label.
        await(() -> text(setting, R.id.tv_main_account).startsWith("公司账号 ("));

        click(setting, R.id.tv_main_account);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_account)).setText("汇智人力");
        ((EditText) dialog.findViewById(R.id.et_tel)).setText("13700137999");
        dialog.findViewById(R.id.tv_sure).performClick();
        // The name alone is not enough: an unknown phone number is refused and the dialog stays
        // open.
        awaitToast("该公司账号不存在");

        ((EditText) dialog.findViewById(R.id.et_tel)).setText("13700137000");
        dialog.findViewById(R.id.tv_sure).performClick();
        await(() -> "公司账号 (汇智人力)".equals(text(setting, R.id.tv_main_account)));
        // A matching account closes the dialog and updates the label.
        assertFalse(dialog.isShowing());

        // A fresh screen with no extras shows the same account, so the binding is stored and not
        // only on screen.
        ReadSfzSettingActivity again = launch(ReadSfzSettingActivity.class, new Intent());
        await(() -> "公司账号 (汇智人力)".equals(text(again, R.id.tv_main_account)));

        click(again, R.id.tv_list);
        Intent list = nextStarted();
        assertEquals(SfzListActivity.class.getName(), list.getComponent().getClassName());
        // The list is opened from the settings screen with fromWhere set to 1.
        assertEquals(1, list.getIntExtra("fromWhere", 0));
    }
}
