/*
 * Tests the transfer manager's two entries after signing in, each test starting from a fresh
 * TransferManagerActivity. The first test drives the destination settings screen: its list, its
 * add form, and delete by long press with a confirm dialog. The second test only checks the Intent
 * the info-list entry starts. Destinations are found by name through rowOf, so list order does not
 * matter.
 */
package com.quadevan.shuzhihui.company.mycenter;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.login;
import static com.quadevan.shuzhihui.company.mycenter.ComMineScreens.rows;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.GoWhereBean;
import com.quadevan.shuzhihui.company.mycenter.transfer.GoWhereSetActivity;
import com.quadevan.shuzhihui.company.mycenter.transfer.TransferManagerActivity;
import com.quadevan.shuzhihui.worker.mycenter.readsfz.SfzListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 转场管理: the information's destinations (去向设置: list, add, delete) and the ID-card list it opens. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    private TransferManagerActivity transfer;

    @Before
    public void openTransfer() {
        login();
        transfer = launch(TransferManagerActivity.class, new Intent());
    }

    /**
     * Indexes the adapter directly from 0, with no header offset, and returns the first
     * destination whose name matches, or -1. The index is passed straight to the long-press
     * listener as a position.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < rows(list); i++) {
            if (name.equals(((GoWhereBean) list.getAdapter().getItem(i)).getPurposeName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void destinationsAreListedAddedAndDeleted() {
        click(transfer, R.id.tv_go_where_set);
        GoWhereSetActivity set = launch(GoWhereSetActivity.class, nextStarted());
        ListView list = set.findViewById(R.id.lv);
        // Waits until the list has loaded; this destination is already on the server.
        await(() -> rowOf(list, "苏州工业园区厂区") >= 0);

        click(set, R.id.tv_add);
        // Adding with an empty destination is refused with a toast.
        awaitToast("请填写去向");
        type(set, R.id.et_go_where, "昆山仓库");
        type(set, R.id.et_tel, "13700137005");
        click(set, R.id.tv_add);
        // The list refreshes after an add, so the test waits for the new name and then checks the
        // phone stored with it.
        await(() -> rowOf(list, "昆山仓库") >= 0);
        assertEquals("13700137005", ((GoWhereBean) list.getAdapter().getItem(rowOf(list, "昆山仓库"))).getPurposePhone());

        // Calls the list's long-click listener directly with the row's position and no view. That
        // opens the delete dialog, which btn_ok confirms.
        list.getOnItemLongClickListener().onItemLongClick(list, null, rowOf(list, "昆山仓库"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> rowOf(list, "昆山仓库") < 0);
    }

    @Test
    public void infoListOpensTheIdCardListForTransfers() {
        click(transfer, R.id.tv_list);
        Intent intent = nextStarted();
        assertEquals(SfzListActivity.class.getName(), intent.getComponent().getClassName());
        // This entry passes fromWhere 2; since the read defaults to 0, a missing extra fails the
        // check.
        assertEquals(2, intent.getIntExtra("fromWhere", 0));
    }
}
