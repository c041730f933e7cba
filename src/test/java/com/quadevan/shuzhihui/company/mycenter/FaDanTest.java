/*
 * Tests the 发单 board against the test backend, signed in as the reserved company. Every test
 * starts from openBoard, which launches the board and waits until both of its lists hold rows.
 * Started screens are not opened on their own: each test takes the Intent that nextStarted
 * recorded and launches it itself. When an editor finishes, deliverResult hands its result back to
 * the board, and the tests then wait for the board's list to change. Rows are found by position
 * name through rowOf, so the tests never depend on list order.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.company.personal.FaDanBean;
import com.quadevan.shuzhihui.company.mycenter.fadan.FaDanActivity;
import com.quadevan.shuzhihui.company.mycenter.fadan.FaDanEditorActivity;
import com.quadevan.shuzhihui.company.mycenter.fadan.FaDanInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 发单: the board (all orders and mine), an order's details, and my orders' editor (new, save, delete). */
@RunWith(RobolectricTestRunner.class)
public class FaDanTest {

    /**
     * A fresh board for each test; all and mine are the inner ListViews of its two pull-to-refresh
     * lists, kept so assertions can read rows after a reload.
     */
    private FaDanActivity board;
    private ListView all;
    private ListView mine;

    @Before
    public void openBoard() {
        // Starts the backend and signs in before the board is launched, so the board loads this
        // company's orders.
        login();
        board = launch(FaDanActivity.class, new Intent());
        all = ((PullToRefreshListView) board.findViewById(R.id.plv_all)).getRefreshableView();
        mine = ((PullToRefreshListView) board.findViewById(R.id.plv_my)).getRefreshableView();
        // The lists fill asynchronously; every test assumes both hold at least one row by the time
        // it starts.
        await(() -> rows(all) > 0 && rows(mine) > 0);
    }

    /**
     * Scans the visible rows (row adds the header offset) and returns the index of the first order
     * whose position equals the text, or -1 when there is none.
     */
    private int rowOf(ListView list, String position) {
        for (int i = 0; i < rows(list); i++) {
            if (position.equals(ComMineScreens.<FaDanBean>row(list, i).getPosition())) {
                return i;
            }
        }
        return -1;
    }

    /** Opens one of my orders in the editor, loaded. */
    private FaDanEditorActivity edit(String position) {
        // Switches to my orders first, so the row is tapped in the list that is on screen.
        click(board, R.id.tv_my_fadan);
        tapRow(mine, rowOf(mine, position));
        Intent intent = nextStarted();
        // CREATE_OR_UPDATE is 1 when an existing order is opened; the new-order test expects 0 for
        // the same extra.
        assertEquals(1, intent.getIntExtra(FaDanEditorActivity.CREATE_OR_UPDATE, -1));
        FaDanEditorActivity editor = launch(FaDanEditorActivity.class, intent);
        // The editor loads the order after launch; the position field showing the order's position
        // marks the load as done.
        await(() -> position.equals(((EditText) editor.findViewById(R.id.et_position)).getText().toString()));
        return editor;
    }

    @Test
    public void boardShowsAllOrdersAndMineAndOpensAnOrder() {
        // 普工 is among all orders but not among mine, so the two lists are checked as holding
        // different sets.
        assertTrue(rowOf(all, "普工") >= 0);
        assertTrue(rowOf(mine, "质检员") >= 0);
        assertEquals(-1, rowOf(mine, "普工"));

        click(board, R.id.tv_my_fadan);
        assertEquals(View.VISIBLE, board.findViewById(R.id.plv_my).getVisibility());
        // The hidden list is INVISIBLE, not GONE; the test switches back to the all tab before
        // tapping one of its rows.
        assertEquals(View.INVISIBLE, board.findViewById(R.id.plv_all).getVisibility());
        click(board, R.id.tv_all_fadan);

        tapRow(all, rowOf(all, "普工"));
        Intent intent = nextStarted();
        assertEquals(FaDanInfoActivity.class.getName(), intent.getComponent().getClassName());
        FaDanInfoActivity info = launch(FaDanInfoActivity.class, intent);
        // Details arrive asynchronously, so the test waits on the company name and only then reads
        // the other fields at once.
        await(() -> "苏州精密电子有限公司".equals(((TextView) info.findViewById(R.id.tv_com_name)).getText().toString()));
        assertEquals("返现：入职满30天返1000元", ((TextView) info.findViewById(R.id.tv_fanxian)).getText().toString());
        assertEquals("未结单", ((TextView) info.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void myOrderIsEditedAndTheListShowsTheChange() {
        FaDanEditorActivity editor = edit("质检员");
        assertEquals("未结单", ((TextView) editor.findViewById(R.id.tv_is_finish)).getText().toString());
        type(editor, R.id.et_fanxian, "入职满15天返800元");
        // btn_title_right2 saves the order; on success the editor finishes with result code 100.
        click(editor, R.id.btn_title_right2);
        await(editor::isFinishing);
        assertEquals(100, shadowOf(editor).getResultCode());

        // The editor's own Intent is the one the board started it with, so it serves as the
        // request Intent for the result.
        deliverResult(board, editor.getIntent(), editor);
        // rowOf is checked first, so row is never called with -1 while the reload is still
        // running.
        await(() -> rowOf(mine, "质检员") >= 0
                && "入职满15天返800元".equals(ComMineScreens.<FaDanBean>row(mine, rowOf(mine, "质检员")).getBackInfo()));
    }

    @Test
    public void newOrderNeedsItsMainFieldsThenShowsInMine() {
        click(board, R.id.tv_my_fadan);
        click(board, R.id.btn_title_right);
        Intent intent = nextStarted();
        assertEquals(0, intent.getIntExtra(FaDanEditorActivity.CREATE_OR_UPDATE, -1));
        FaDanEditorActivity editor = launch(FaDanEditorActivity.class, intent);
        // A new order has nothing to delete, so the delete entry is hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.tv_delete).getVisibility());
        click(editor, R.id.btn_title_right2);
        // Saving with the main fields empty is refused with a toast, and the editor stays open.
        awaitToast("请完善信息");

        type(editor, R.id.et_position, "仓管员");
        type(editor, R.id.et_com_name, "常州仓储有限公司");
        type(editor, R.id.et_fanxian, "返600元");
        type(editor, R.id.et_tel, "13700137005");
        click(editor, R.id.btn_title_right2);
        await(editor::isFinishing);
        // Here the local intent is the one the editor was launched with.
        deliverResult(board, intent, editor);
        await(() -> rowOf(mine, "仓管员") >= 0);
        // A freshly saved order comes back with over 0.
        assertEquals(0, ComMineScreens.<FaDanBean>row(mine, rowOf(mine, "仓管员")).getOver());
    }

    @Test
    public void closedOrderKeepsItsStateAndCanBeDeleted() {
        FaDanEditorActivity editor = edit("分拣员");
        // This order is closed; tapping its state only shows a toast and leaves the state as it
        // is.
        assertEquals("已结单", ((TextView) editor.findViewById(R.id.tv_is_finish)).getText().toString());
        click(editor, R.id.tv_is_finish);
        awaitToast("已结单,无法修改");
        // the server keeps a closed order as it is
        ShadowToast.reset();
        type(editor, R.id.et_fanxian, "返400元");
        click(editor, R.id.btn_title_right2);
        awaitToast("已结单,无法修改");

        click(editor, R.id.tv_delete);
        // Deleting asks for confirmation in a dialog, and btn_ok confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(editor::isFinishing);
        assertEquals(100, shadowOf(editor).getResultCode());
        deliverResult(board, editor.getIntent(), editor);
        // After the board reloads, the deleted order must be gone from my orders.
        await(() -> rowOf(mine, "分拣员") < 0);
    }
}
