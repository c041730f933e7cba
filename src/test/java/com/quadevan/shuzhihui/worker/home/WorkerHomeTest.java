/*
 * Drives the worker app's home screen and the screens it opens under Robolectric, and checks each
 * step against the jobs, cities, ads and accounts held by the TestBackend it starts. Before each
 * test, backend() calls start, which starts TestBackend and grants the permissions that
 * MainActivity asks for. Screens are launched one at a time. The intent a tap starts is taken with
 * nextStarted and given to the next launch, and results are passed back by hand through
 * receiveResult. Job lists are read through jobIds, which keeps only the seeded P10 jobs.
 * awaitJobs then polls until a list holds exactly the expected ids in order.
 */
package com.quadevan.shuzhihui.worker.home;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.loginAndOpen;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static com.sollerex.shanzhiwang.TestBackend.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.quadevan.shuzhihui.loginreg.LoginActivity;
import com.quadevan.shuzhihui.loginreg.RegActivity;
import com.quadevan.shuzhihui.worker.MainActivity;
import com.sollerex.shanzhiwang.TestBackend;
import com.yu.sortlist.SortModel;
import com.yu.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数智汇 worker 首页 against the backend stand-in: the banner, the newest jobs and their four filters, choosing the
 * city, search, the return-fee zone with its rules, and the first-login red packet.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerHomeTest {

    @Before
    public void backend() {
        // Called with no extra permissions, so only the three fixed grants apply.
        start();
    }

    /** The backend, and the permissions the main screen (storage, network) and its home (location) ask for. */
    static void start(String... more) {
        // TestBackend starts first, so the app's calls reach it from the first screen on.
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        // Extra permissions go in a second call, so a caller can add grants without repeating the
        // fixed three.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(more);
    }

    /** the ids of the jobs seeded for these tests (P10x) a list shows, in its order */
    static List<String> jobIds(ListView list) {
        List<String> ids = new ArrayList<>();
        // The adapter is checked on every pass, so a list with no adapter yet gives an empty list
        // instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only ids starting with P10 are kept, so any other rows are skipped. For example,
            // rows P101, a header, then P102 give [P101, P102].
            if (item instanceof JobBean && ((JobBean) item).getId().startsWith("P10")) {
                ids.add(((JobBean) item).getId());
            }
        }
        return ids;
    }

    /** the shown dialog holding this view */
    static Dialog dialogWith(int id) {
        // Checks each shown dialog once, with no waiting, and returns the first that is still
        // showing and contains the view. It fails at once if none does.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog");
    }

    /** waits for the shown confirm dialog with this title */
    static Dialog awaitDialog(String title) {
        // A one-element array lets the lambda store the match, since a lambda cannot assign a
        // local variable. If several dialogs match, the last one scanned wins.
        Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView text = dialog.findViewById(R.id.tv_dialog_title);
                // contentEquals compares the title with the CharSequence directly, so styled text
                // matches without a toString call.
                if (dialog.isShowing() && text != null && title.contentEquals(text.getText())) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static ListView homeList(MainActivity main) {
        // Fails fast if the layout has a view with this id, so the list returned below belongs to
        // this app's home.
        assertNull(main.findViewById(R.id.ll_xiaoshigong)); // 闪职网's
        return main.findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    static void awaitJobs(ListView list, String... ids) {
        try {
            // Compares the whole ordered id list, so an extra, missing or reordered job keeps the
            // poll going.
            await(() -> jobIds(list).equals(Arrays.asList(ids)));
        } catch (AssertionError timedOut) {
            // If await gives up with an AssertionError, this re-check fails again but prints the
            // expected and actual id lists.
            assertEquals(Arrays.asList(ids), jobIds(list));
        }
    }

    /** the position of a job in a list */
    static int indexOf(ListView list, String id) {
        // Searches by id rather than using a fixed position, so tests still work if the adapter
        // puts other rows before the jobs.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof JobBean && ((JobBean) item).getId().equals(id)) {
                return i;
            }
        }
        throw new AssertionError("no job " + id);
    }

    /** filter tab 0..3: 区域, 类别, 职位, 时间 */
    private static TextView tab(MainActivity main, int tab) {
        // The indicator's first child holds a group whose children are the four tab TextViews, in
        // the order given above.
        ViewGroup navigator = (ViewGroup) ((ViewGroup) main.findViewById(R.id.id_stickynavlayout_indicator)).getChildAt(0);
        return (TextView) ((ViewGroup) navigator.getChildAt(0)).getChildAt(tab);
    }

    /** Opens a filter tab and picks an option of its list. */
    private static void filter(MainActivity main, int tab, int option) {
        tab(main, tab).performClick();
        // Takes the latest popup from the application shadow, so the tab click must show it at
        // once for the right popup to be read.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = popup.getContentView().findViewById(R.id.pop_choose_city_listview);
        // Picks by position in the popup's list. The row id passed is 0, and no view is passed.
        options.performItemClick(null, option, 0);
    }

    @Test
    public void homeListsTheNewestJobsAndOpensOne() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ListView list = homeList(main);
        awaitJobs(list, "P101", "P102", "P103", "P104", "P105");
        // Opening P104 should start JobDetailActivity with that id as its jobId extra.
        list.performItemClick(null, indexOf(list, "P104"), 0);
        Intent detail = nextStarted();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P104", detail.getStringExtra("jobId"));
    }

    @Test
    public void aDeniedLocationIsNotAskedForAgainOnEachReturn() {
        // Location is denied before the activity is built, so the first request made during
        // setup() is answered as refused.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(main.get()).getLastRequestedPermission();
        // Builds one PERMISSION_DENIED result for each permission asked for, however many there
        // are.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // pause().resume() runs onResume again, which is where a repeated request would be made.
        main.pause().resume();
        // assertSame means the last recorded request is still the same object, so no new request
        // was made on return.
        assertSame(asked, shadowOf(main.get()).getLastRequestedPermission());
        // the home loads without a location; its loading dialog closes within this test
        awaitJobs(homeList(main.get()), "P101", "P102", "P103", "P104", "P105");
        // The banner still fills its four pages without a location.
        await(() -> ((ViewPager) main.get().findViewById(R.id.findjob_vp)).getAdapter().getCount() == 4);
    }

    @Test
    public void theFourFiltersNarrowTheList() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ListView list = homeList(main);
        awaitJobs(list, "P101", "P102", "P103", "P104", "P105");
        // Option 2 of tab 1 removes P103. Option 1 then leaves only P103, and option 0 brings back
        // all five.
        filter(main, 1, 2);
        awaitJobs(list, "P101", "P102", "P104", "P105");
        filter(main, 1, 1);
        awaitJobs(list, "P103");
        filter(main, 1, 0);
        awaitJobs(list, "P101", "P102", "P103", "P104", "P105");
        // the 职位 list is the server's crafts
        await(() -> !SharedPreferencesUtils.getParam("worktypes", "").isEmpty());
        // Option 4 is expected to label the tab 司机 and leave only P104.
        filter(main, 2, 4);
        assertEquals("司机", tab(main, 2).getText().toString());
        awaitJobs(list, "P104");
        // 职位 is reset to option 0 before the time filter, so the time results below are not
        // narrowed by the driver filter.
        filter(main, 2, 0);
        // Time option 1 leaves only P101, and option 3 leaves P101 and P102.
        filter(main, 3, 1);
        awaitJobs(list, "P101");
        filter(main, 3, 3);
        awaitJobs(list, "P101", "P102");
    }

    @Test
    public void choosingACityReloadsTheListAndOffersItsAreas() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ListView list = homeList(main);
        awaitJobs(list, "P101", "P102", "P103", "P104", "P105");
        click(main, R.id.findjob_title_left);
        // The intent started by the title's left view is kept, so the result can be passed back
        // against it later.
        Intent choose = nextStarted();
        ChooseCityActivity city = launch(ChooseCityActivity.class, choose);
        ListView opened = city.findViewById(R.id.activity_find_work_is_open_list);
        // The list of opened cities is expected to hold three entries once loaded.
        await(() -> opened.getAdapter().getCount() == 3);

        // a city not opened yet is refused
        ListView all = city.findViewById(R.id.activity_find_work_all_list);
        // Scans the whole list for the 北京市 row. If several rows match, the last one wins.
        int beijing = -1;
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            if (all.getAdapter().getItem(i) instanceof SortModel
                    && "北京市".equals(((SortModel) all.getAdapter().getItem(i)).getName())) {
                beijing = i;
            }
        }
        all.performItemClick(null, beijing, 0);
        awaitToast("当前城市暂未开通");

        // The first opened city is expected to be 苏州市. Choosing it sets result code 101 and stores
        // it as chooseCity.
        opened.performItemClick(null, 0, 0);
        assertEquals(101, shadowOf(city).getResultCode());
        assertEquals("苏州市", SharedPreferencesUtils.getParam("chooseCity", ""));
        // The two activities were launched separately, so the city result is handed to
        // MainActivity by hand. It then retitles the screen and reloads, leaving P101, P102 and
        // P104.
        shadowOf(main).receiveResult(choose, 101, null);
        assertEquals("苏州市", ((TextView) main.findViewById(R.id.findjob_title_left)).getText().toString());
        awaitJobs(list, "P101", "P102", "P104");

        // the 区域 list holds the districts of the chosen city
        filter(main, 0, 2);
        // Option 2 of the area tab is 吴中区, and it narrows the list to P101 and P104.
        assertEquals("吴中区", tab(main, 0).getText().toString());
        awaitJobs(list, "P101", "P104");
    }

    @Test
    public void citySearchScrollsToTheCityUnderItsHeader() {
        ChooseCityActivity city = launch(ChooseCityActivity.class, new Intent());
        EditText search = city.findViewById(R.id.activity_choose_city_search);
        search.setText("成都");
        // The search runs on IME_ACTION_SEARCH and moves the full list's selection to the matching
        // city.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView all = city.findViewById(R.id.activity_find_work_all_list);
        // The selected position is read as the city's row, so the search must select the row
        // itself, not the header above it.
        Object item = all.getAdapter().getItem(all.getSelectedItemPosition());
        assertEquals("成都市", ((SortModel) item).getName());
    }

    /** Turns the banner to a page and taps it, a moment after the last tap (quick second taps are ignored). */
    private static Intent tapPage(ViewPager banner, int page) throws InterruptedException {
        // Jumps without smooth scrolling, so the pages take their place once the main looper is
        // idled.
        banner.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Waits 850 ms, so this tap does not follow the previous one too quickly.
        Thread.sleep(850);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Pages sit side by side, so page n's view starts at n times the banner width. For
            // example, with a width of 1080, page 2's view starts at 2160.
            if (banner.getChildAt(i).getLeft() == page * banner.getWidth()) {
                banner.getChildAt(i).performClick();
                return nextStarted();
            }
        }
        throw new AssertionError("no page " + page);
    }

    @Test
    public void bannerTapsOpenWhatEachAdPointsTo() throws InterruptedException {
        MainActivity main = launch(MainActivity.class, new Intent());
        ViewPager banner = main.findViewById(R.id.findjob_vp);
        // tapPage uses the children and the width, so the wait covers all three of them, not just
        // the page count.
        await(() -> banner.getAdapter().getCount() == 4 && banner.getChildCount() > 0 && banner.getWidth() > 0);
        // The four pages each open a different target: a job, a company, an article, and an
        // outside web page.
        assertEquals("P101", tapPage(banner, 0).getStringExtra("jobId"));
        Intent company = tapPage(banner, 1);
        assertEquals(CompanyDetailActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("C20001", company.getStringExtra("companyId"));
        Intent article = tapPage(banner, 2);
        assertEquals("广告详情", article.getStringExtra("from"));
        // The article's HTML reaches the detail screen unchanged, in the details extra.
        assertEquals("<h3>春季招聘会</h3><p>三月每周六，工业园区人才市场。</p>", article.getStringExtra("details"));
        Intent outside = tapPage(banner, 3);
        // The last ad leaves the app with ACTION_VIEW and the ad's address as the intent data.
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.jobhub.example/activity.html", outside.getDataString());
    }

    @Test
    public void searchFindsJobsByWord() {
        MainActivity main = launch(MainActivity.class, new Intent());
        click(main, R.id.activity_search_tv);
        SearchActivity search = launch(SearchActivity.class, nextStarted());
        type(search, R.id.activity_search_tv, "叉车");
        ((EditText) search.findViewById(R.id.activity_search_tv)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // getRefreshableView gives the ListView inside the pull-to-refresh wrapper, and that inner
        // list holds the adapter.
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.activity_search_listview)).getRefreshableView();
        awaitJobs(list, "P104");
        list.performItemClick(null, indexOf(list, "P104"), 0);
        assertEquals("P104", nextStarted().getStringExtra("jobId"));
    }

    @Test
    public void returnFeeZoneListsTheRewardedJobsAndItsRules() {
        MainActivity main = launch(MainActivity.class, new Intent());
        click(main, R.id.tv_return_fee);
        FindWorkActivity zone = launch(FindWorkActivity.class, nextStarted());
        ListView list = ((PullToRefreshListView) zone.findViewById(R.id.activity_find_work_refresh_list)).getRefreshableView();
        // Only P101 and P104 are expected to carry a return fee.
        awaitJobs(list, "P101", "P104");
        click(zone, R.id.btn_title_right2);
        YouHuiActivity rules = launch(YouHuiActivity.class, nextStarted());
        TextView rule = rules.findViewById(R.id.tv_guize);
        // The rules text loads after the screen opens, so the test waits for it.
        await(() -> rule.getText().toString().contains("返现金额发放到钱包"));
    }

    @Test
    public void strangerTappingTheRedPacketIsAskedToLogIn() {
        launch(MainActivity.class, new Intent());
        // With no one logged in, MainActivity shows the red-packet dialog, and tapping the packet
        // asks the user to log in.
        dialogWith(R.id.iv_hongbao).findViewById(R.id.iv_hongbao).performClick();
        assertEquals("是否去登陆?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The logonForHongBao extra tells LoginActivity that this login is for the red packet.
        assertEquals(true, login.getBooleanExtra("logonForHongBao", false));
    }

    @Test
    public void newWorkerTakesTheFirstLoginRedPacketOnce() {
        RegActivity reg = launch(RegActivity.class, new Intent());
        type(reg, R.id.et_phone, "13600001001");
        click(reg, R.id.tv_get_code);
        // The SMS code is read from TestBackend for the phone number just used.
        type(reg, R.id.et_code, smsCode("13600001001"));
        type(reg, R.id.et_password, "hb1234");
        click(reg, R.id.tv_reg);
        // Consumes the intent the registration starts, so the next nextStarted does not return it.
        nextStarted();
        loginAndOpen(MainActivity.class, "13600001001", "hb1234");
        dialogWith(R.id.iv_hongbao).findViewById(R.id.iv_hongbao).performClick();
        awaitToast("恭喜您,首登红包领取至您的钱包");
        // The taken packet is remembered locally as isGetHongbao = "1".
        assertEquals("1", SharedPreferencesUtils.getParam("isGetHongbao", ""));

        // logging in again for the red packet: it was taken
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("logonForHongBao", true));
        type(login, R.id.et_account, "13600001001");
        type(login, R.id.et_password, "hb1234");
        click(login, R.id.btn_login);
        // MainActivity is opened from the intent LoginActivity starts, and the second claim is
        // refused with a toast.
        launch(MainActivity.class, nextStarted());
        awaitToast("您已经领取过首登红包了");
    }
}
