/*
 * Tests the worker's contract screens for an account that has one contract to write and one
 * already written. The flow opens the contract list from the staff hub, shows the unwritten
 * contract as a web page, and fills its items in an edit screen. Result codes are passed back by
 * hand so the list refreshes. A written contract should appear as a downloaded PDF. Two downloads
 * started together through DownloadUtils must each reach their own listener. StaffScreens starts
 * the backend before each test and finishes it after.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.open;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.openHub;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.rows;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.text;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melleno.DownloadUtils;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.worker.personal.ContractBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 合同信息 against the backend stand-in. 13900139003 (赵六) has a contract written (401) and one to write (402).
 */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    @Before
    public void backend() {
        StaffScreens.start();
    }

    @After
    public void idle() {
        StaffScreens.finish();
    }

    /**
     * The one-slot array hands the info screen back along with the list, since later steps read
     * its started intents and deliver results to it.
     */
    private static ListView openContracts(ContractInfoActivity[] info) {
        StaffServeActivity hub = openHub("13900139003", "身份验证(已完成)");
        click(hub, R.id.it_hetongxinxi);
        info[0] = open(ContractInfoActivity.class);
        // The pull-to-refresh widget wraps the real ListView, which getRefreshableView returns.
        ListView list = ((PullToRefreshListView) info[0].findViewById(R.id.plv_contract)).getRefreshableView();
        // The two rows are the contract to write and the written one, in that order, as the tests
        // below rely on.
        await(() -> rows(list).getCount() == 2);
        return list;
    }

    /** Scrolls to the item and types into its field; its row. */
    private static View fill(RecyclerView items, int item, String value) {
        // Scrolling and then idling the looper makes the recycler bind a holder for the item; an
        // off-screen position would give a null holder.
        items.scrollToPosition(item);
        shadowOf(Looper.getMainLooper()).idle();
        View row = items.findViewHolderForAdapterPosition(item).itemView;
        ((EditText) row.findViewById(R.id.et_id_name)).setText(value);
        return row;
    }

    @Test
    @Config(qualifiers = "h240dp")
    public void contractIsReadThenWrittenItemByItem() {
        ContractInfoActivity[] info = new ContractInfoActivity[1];
        ListView list = openContracts(info);
        // Adapter item 0 is the unwritten contract, id 402 with isWritten 0.
        ContractBean toWrite = (ContractBean) rows(list).getItem(0);
        assertEquals(402, toWrite.getId());
        assertEquals(0, toWrite.getIsWritten());

        // List position 1 maps to adapter item 0 because position 0 is a header row; position 2 is
        // the written contract in the next test.
        list.performItemClick(null, 1, 1);
        // The contract screen is started for a result, so its intent is taken from the pending
        // start-for-result.
        Intent webIntent = shadowOf(info[0]).getNextStartedActivityForResult().intent;
        ContractWebActivity web = launch(ContractWebActivity.class, webIntent);
        WebView page = web.findViewById(R.id.wv_web);
        // String.valueOf turns a not-yet-loaded null URL into the text "null", so polling never
        // throws before the page for 402 loads.
        await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("/ypw/contract-page/402"));
        // An unwritten contract shows the web page instead of the PDF view and offers editing.
        assertEquals(View.GONE, web.findViewById(R.id.pdfView).getVisibility());
        assertEquals("编辑合同", text(web, R.id.tv_title_right2));

        click(web, R.id.btn_title_right2);
        Intent editIntent = shadowOf(web).getNextStartedActivityForResult().intent;
        ContractEditActivity1 edit = launch(ContractEditActivity1.class, editIntent);
        RecyclerView items = edit.findViewById(R.id.recycle_items);
        // Waits for the first items to be laid out; the adapter holds three, but fewer fit on
        // screen.
        await(() -> items.getChildCount() > 0);
        assertEquals(3, items.getAdapter().getItemCount());
        assertTrue(items.getChildCount() < 3); // the screen is too short for all the items
        fill(items, 0, "赵六");
        fill(items, 1, "110101199801010048");
        // Submitting with the third item still blank is refused, and the toast names the missing
        // field.
        click(edit, R.id.tv_sure);
        awaitToast("请填写家庭住址");
        // The third item's label is the address field that the toast asked for.
        assertEquals("家庭住址", text(fill(items, 2, "河南省郑州市金水区花园路1号"), R.id.tv_id_name));
        click(edit, R.id.tv_sure);
        await(edit::isFinishing);
        // Saving finishes the edit screen with result code 102.
        assertEquals(102, shadowOf(edit).getResultCode());

        // back through the contract page to the list, which is refreshed
        shadowOf(web).receiveResult(editIntent, 102, null);
        assertTrue(web.isFinishing());
        shadowOf(info[0]).receiveResult(webIntent, shadowOf(web).getResultCode(), null);
        // After the refresh, the first contract is reported as written.
        await(() -> ((ContractBean) rows(list).getItem(0)).getIsWritten() == 1);
    }

    @Test
    public void writtenContractIsDownloadedAsPdf() {
        ContractInfoActivity[] info = new ContractInfoActivity[1];
        ListView list = openContracts(info);
        list.performItemClick(null, 2, 2);
        ContractWebActivity web = launch(ContractWebActivity.class, shadowOf(info[0]).getNextStartedActivityForResult().intent);
        // A written contract hides the web view, shows the PDF view and offers sharing instead of
        // editing.
        await(() -> web.findViewById(R.id.pdfView).getVisibility() == View.VISIBLE);
        assertEquals("分享合同", text(web, R.id.tv_title_right2));
        assertEquals(View.GONE, web.findViewById(R.id.wv_web).getVisibility());
        // The expected file is the local path DownloadUtils derives for a URL ending in the
        // written contract's PDF name.
        File pdf = new File(DownloadUtils.getInstance(web).getDownloadPathByUrl("x/401.pdf"));
        // ISO-8859-1 maps each byte to a character, so binary PDF bytes decode without error; a
        // read failure before the file exists counts as not yet done.
        await(() -> {
            try {
                return new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("Contract 401 signed");
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    @Test
    public void twoDownloadsAtOnceEachReportToTheirOwnCaller() {
        // Both downloads below go through this one DownloadUtils object.
        DownloadUtils util = DownloadUtils.getInstance(RuntimeEnvironment.getApplication());
        String signed = "http://www.app-server.example/ypw/contract-file/401.pdf";
        // Thread-safe lists are used because the listeners may be called from download threads.
        List<String> first = new CopyOnWriteArrayList<>();
        List<String> second = new CopyOnWriteArrayList<>();
        util.download(signed, events(first));
        util.download("http://www.app-server.example/ypw/contract-file/409.pdf", events(second)); // no such contract
        // Waits until two events have arrived in total; the asserts then check that one went to
        // each listener.
        await(() -> first.size() + second.size() == 2);
        assertEquals(Arrays.asList("complete " + new File(util.getDownloadPathByUrl(signed)).getAbsolutePath()), first);
        assertEquals(Arrays.asList("fail"), second);
    }

    /**
     * Records only outcome events as strings and ignores pre-download and progress calls, so each
     * list holds exactly how its download ended.
     */
    private static DownloadUtils.DownloadListener events(List<String> events) {
        return new DownloadUtils.DownloadListener() {
            public void onPreDownload(HttpURLConnection connection) {
            }

            public void onProgress(long progress, long total) {
            }

            public void onStop(long progress) {
                events.add("stop");
            }

            public void onComplete(String path) {
                events.add("complete " + path);
            }

            public void onFail() {
                events.add("fail");
            }

            public void onCancel() {
                events.add("cancel");
            }
        };
    }
}
