/*
 * Tests the company home screen: the résumé list, the city, area, craft and 筛选 filters, and the
 * résumé search. Each filter test first waits for one reserved worker's id to appear, then applies
 * a filter and waits for the id to leave or come back. Waiting on the list, rather than asserting
 * at once, lets the reload after each change land. ids turns the list's rows into résumé ids.
 * filter and pick work the popups under the sticky navigator's tabs. chooseCity plays the city
 * picker's part by writing the preference and sending back its result code.
 */
package com.quadevan.shuzhihui.company.home;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.company.ComScreens.login;
import static com.quadevan.shuzhihui.company.ComScreens.row;
import static com.quadevan.shuzhihui.company.ComScreens.rows;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.FirstPageResumeEntity;
import com.quadevan.shuzhihui.company.MainComActivity;
import com.yu.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** 企业端首页: the résumé list and its filters, the résumé search, and where a résumé opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeComTest {

    /** 孙七, the reserved worker (13900139004): a man, 在职, no work years filled in */
    private static final String WORKER = "10005";

    /**
     * Reads the résumé id of every row through the shared row helper. The tests use it both to
     * find the worker and to prove he is gone.
     */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            ids.add(((FirstPageResumeEntity) row(list, i)).getId());
        }
        return ids;
    }

    /** In the 筛选 popup: picks the tag of each group (年限, 性别, 状态) and confirms. */
    private static void filter(MainComActivity main, int years, int sex, int state) {
        // The navigator's first child holds the tab strip. Tab index 2 is the 筛选 tab opened here;
        // pick uses indices 0 and 1.
        ViewGroup navigator = (ViewGroup) ((ViewGroup) main.findViewById(R.id.id_stickynavlayout_indicator)).getChildAt(0);
        View tab = ((ViewGroup) navigator.getChildAt(0)).getChildAt(2);
        tab.performClick();
        // The latest popup window Robolectric has seen shows whether this tap opened the popup.
        if (!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()) {
            tab.performClick(); // the first tap after a confirmed filter only resets the tab, as on a device
        }
        // Each group is a tag layout whose children are its options in order. Index 0 is 全部 in
        // every group; for sex, 1 is 男 and 2 is 女.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) popup.findViewById(R.id.tf_sku_year)).getChildAt(years).performClick();
        ((ViewGroup) popup.findViewById(R.id.tf_sku_sex)).getChildAt(sex).performClick();
        ((ViewGroup) popup.findViewById(R.id.tf_sku_type)).getChildAt(state).performClick();
        // Every call picks an option in all three groups before confirming, so no choice carries
        // over from the previous call.
        popup.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void homeListsResumesAndOpensOne() {
        MainComActivity main = login();
        ListView list = main.findViewById(R.id.id_stickynavlayout_innerscrollview);
        await(() -> ids(list).contains(WORKER));
        // The row is looked up by id because the worker's place depends on the other résumés in
        // the list.
        FirstPageResumeEntity worker = row(list, ids(list).indexOf(WORKER));
        assertEquals("孙七", worker.getUserName());
        assertEquals("男", worker.getSexStr());

        // The click goes to the worker's row position. The detail intent carries his id under
        // resumeID.
        list.performItemClick(null, ids(list).indexOf(WORKER), 0);
        Intent detail = nextStarted();
        assertEquals(ResumeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(WORKER, detail.getStringExtra("resumeID"));
    }

    /** Opens filter tab 0 (区域) or 1 (工种) and picks an option of its list. */
    private static void pick(MainComActivity main, int tab, int option) {
        ViewGroup navigator = (ViewGroup) ((ViewGroup) main.findViewById(R.id.id_stickynavlayout_indicator)).getChildAt(0);
        ((ViewGroup) navigator.getChildAt(0)).getChildAt(tab).performClick();
        // The area and craft tabs both show their options in the same list view id inside the
        // popup.
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_choose_city_listview);
        options.performItemClick(null, option, 0);
        // Without idling the looper, the next tap could come before the delayed close has run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the list closes half a second later
    }

    /** The city chosen on ChooseCityActivity: it keeps it in chooseCity and answers 101. */
    private static void chooseCity(MainComActivity main, String city) {
        click(main, R.id.findjob_title_left);
        Intent choose = nextStarted();
        // The preference is written before the result arrives. The screen then finds the new city
        // in chooseCity once it gets result 101.
        SharedPreferencesUtils.setParam("chooseCity", city);
        shadowOf(main).receiveResult(choose, 101, null);
    }

    @Test
    public void cityAreaAndCraftNarrowTheList() {
        MainComActivity main = login();
        ListView list = main.findViewById(R.id.id_stickynavlayout_innerscrollview);
        await(() -> ids(list).contains(WORKER));

        chooseCity(main, "北京市");
        // 北京市 hides the worker and 苏州市 brings him back, so the list follows the chosen city.
        await(() -> !ids(list).contains(WORKER));
        chooseCity(main, "苏州市");
        await(() -> ids(list).contains(WORKER));

        pick(main, 0, 2); // 吴中区 (全部, 虎丘区, 吴中区, …): he lives in 工业园区
        await(() -> !ids(list).contains(WORKER));
        // Option 0 is 全部 in both lists, so this undoes the narrowing and the worker must reappear.
        pick(main, 0, 0);
        await(() -> ids(list).contains(WORKER));

        pick(main, 1, 1); // 普工: he has named no craft
        await(() -> !ids(list).contains(WORKER));
        pick(main, 1, 0);
        await(() -> ids(list).contains(WORKER));
    }

    @Test
    public void sexWorkYearsAndStateFiltersNarrowTheList() {
        MainComActivity main = login();
        ListView list = main.findViewById(R.id.id_stickynavlayout_innerscrollview);
        await(() -> ids(list).contains(WORKER));

        filter(main, 0, 2, 0); // 女
        await(() -> !ids(list).contains(WORKER));
        filter(main, 0, 1, 1); // 男, 在职
        await(() -> ids(list).contains(WORKER));
        filter(main, 2, 1, 1); // 1-2年: his years are not filled in
        await(() -> !ids(list).contains(WORKER));
        filter(main, 0, 0, 2); // 离职
        await(() -> !ids(list).contains(WORKER));
        filter(main, 0, 0, 0); // 全部
        await(() -> ids(list).contains(WORKER));
    }

    @Test
    public void searchFindsResumesByNameAndOpensOne() {
        MainComActivity main = login();
        click(main, R.id.activity_search_tv);
        Search2Activity search = launch(Search2Activity.class, nextStarted());
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.activity_search_listview)).getRefreshableView();
        EditText box = search.findViewById(R.id.activity_search_tv);

        box.setText("孙七");
        // Sending the editor action, not typing the text, starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> rows(list) == 1);
        assertEquals(WORKER, ((FirstPageResumeEntity) row(list, 0)).getId());
        // A pull-to-refresh list puts its header views before the data. Data row 0 is therefore at
        // the header count.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(WORKER, nextStarted().getStringExtra("resumeID"));

        box.setText("没有这个人");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A name with no match must empty the list rather than keep the earlier result. The
        // adapter stays set even then.
        await(() -> rows(list) == 0);
        assertTrue(list.getAdapter() != null);
    }
}
