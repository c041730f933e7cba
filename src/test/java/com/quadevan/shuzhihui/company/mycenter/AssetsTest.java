/*
 * Tests the company's asset screens. The asset list opens an asset's details, and staff members
 * are added, renamed and deleted through the staff editor, which refuses incomplete input.
 * openAssets logs in and launches the asset manager before each test. The staff tests reach the
 * staff list through its title button and wait for it to load. Editors are launched from the
 * intents the list starts, and their results are passed back with deliverResult so the list
 * reloads. rowOf then finds a name on the list.
 */
package com.quadevan.shuzhihui.company.mycenter;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.deliverResult;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.login;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.rows;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.tapRow;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.company.personal.AssetsStaffBean;
import com.quadevan.shuzhihui.company.mycenter.assets.AssetsInfoShowActivity;
import com.quadevan.shuzhihui.company.mycenter.assets.AssetsManageComActivity;
import com.quadevan.shuzhihui.company.mycenter.assets.StaffInfoEditorActivity;
import com.quadevan.shuzhihui.company.mycenter.assets.StaffListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 资产管理: the company's assets and an asset's details; its staff list with the staff editor (save, delete). */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    /**
     * Launched anew before each test. The staff list and its editors are opened from this screen.
     */
    private AssetsManageComActivity assets;

    @Before
    public void openAssets() {
        login();
        assets = launch(AssetsManageComActivity.class, new Intent());
    }

    /**
     * Waiting for at least one row stops rowOf from reading the list before its first load.
     */
    private StaffListActivity openStaff() {
        click(assets, R.id.btn_title_right2);
        StaffListActivity staff = launch(StaffListActivity.class, nextStarted());
        await(() -> rows(staffList(staff)) > 0);
        return staff;
    }

    /**
     * The pull-to-refresh wrapper holds the ListView; rows and clicks use that inner list.
     */
    private static ListView staffList(StaffListActivity staff) {
        return ((PullToRefreshListView) staff.findViewById(R.id.plv_staff)).getRefreshableView();
    }

    /**
     * Returns the first row whose staff name matches, or -1 when none does; the tests read -1 as
     * "not listed".
     */
    private static int rowOf(StaffListActivity staff, String name) {
        ListView list = staffList(staff);
        for (int i = 0; i < rows(list); i++) {
            if (name.equals(ComMineScreens.<AssetsStaffBean>row(list, i).getStaffName())) {
                return i;
            }
        }
        return -1;
    }

    /** Saves the editor and hands its result back to the list. */
    private static void save(StaffListActivity staff, StaffInfoEditorActivity editor) {
        // The editor finishes itself after a successful save. Its result code can only be read
        // once it is finishing.
        click(editor, R.id.btn_title_right2);
        await(editor::isFinishing);
        // 101 is the code a save hands back. deliverResult passes it to the list that started the
        // editor, as a normal return would.
        assertEquals(101, shadowOf(editor).getResultCode());
        deliverResult(staff, editor.getIntent(), editor);
    }

    @Test
    public void assetsListOpensAnAssetsDetails() {
        ListView list = ((PullToRefreshListView) assets.findViewById(R.id.plv_assets)).getRefreshableView();
        await(() -> rows(list) > 0);
        // Row 0 is the first asset. Its name, user and supplier shown on the detail screen are
        // compared with the server's data.
        tapRow(list, 0);
        Intent intent = nextStarted();
        assertEquals(AssetsInfoShowActivity.class.getName(), intent.getComponent().getClassName());
        AssetsInfoShowActivity info = launch(AssetsInfoShowActivity.class, intent);
        assertEquals("笔记本电脑", ((TextView) info.findViewById(R.id.tv_assets_name)).getText().toString());
        assertEquals("周小明", ((TextView) info.findViewById(R.id.tv_using_person)).getText().toString());
        assertEquals("苏州数码城", ((TextView) info.findViewById(R.id.tv_supplier)).getText().toString());
    }

    @Test
    public void staffMemberIsAddedEditedAndDeleted() {
        StaffListActivity staff = openStaff();
        // On the staff list, the same title button id opens an empty editor for a new member.
        click(staff, R.id.btn_title_right2);
        StaffInfoEditorActivity editor = launch(StaffInfoEditorActivity.class, nextStarted());
        type(editor, R.id.et_name, "吴新员");
        type(editor, R.id.et_phone, "13500135009");
        save(staff, editor);
        await(() -> rowOf(staff, "吴新员") >= 0);

        // The row is looked up again after each save because the reload can change its position.
        tapRow(staffList(staff), rowOf(staff, "吴新员"));
        StaffInfoEditorActivity edit = launch(StaffInfoEditorActivity.class, nextStarted());
        assertEquals("13500135009", ((EditText) edit.findViewById(R.id.et_phone)).getText().toString());
        type(edit, R.id.et_name, "吴员工");
        save(staff, edit);
        // The name must appear and the old one vanish in the same check. This shows the edit
        // replaced the row rather than adding a second one.
        await(() -> rowOf(staff, "吴员工") >= 0 && rowOf(staff, "吴新员") < 0);

        tapRow(staffList(staff), rowOf(staff, "吴员工"));
        StaffInfoEditorActivity delete = launch(StaffInfoEditorActivity.class, nextStarted());
        click(delete, R.id.tv_delete);
        // Deleting asks first; the editor finishes only after the dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(delete::isFinishing);
        // No result code is checked here, only that handing the result back removes the row.
        deliverResult(staff, delete.getIntent(), delete);
        await(() -> rowOf(staff, "吴员工") < 0);
    }

    @Test
    public void staffMemberNeedsANameAndAMobileNumber() {
        StaffListActivity staff = openStaff();
        click(staff, R.id.btn_title_right2);
        StaffInfoEditorActivity editor = launch(StaffInfoEditorActivity.class, nextStarted());
        type(editor, R.id.et_name, "郑一");
        // With a name but no phone, the save is refused as incomplete.
        click(editor, R.id.btn_title_right2);
        awaitToast("请完善信息");
        type(editor, R.id.et_phone, "12345");
        // A five-digit phone is refused as not a mobile number.
        click(editor, R.id.btn_title_right2);
        awaitToast("请输入正确的手机号");
        // Neither refused save added a row to the list.
        assertEquals(-1, rowOf(staff, "郑一"));
    }
}
