/*
 * Tests the worker's referral reward screen, opened either from the fourth main tab or launched
 * directly: the reward positions, their filters, referring someone and listing and paying out
 * referrals. Helpers read list rows by building each row view through the adapter and taking one
 * text view's text, while filter taps a title in the sticky indicator and chooses an item in the
 * matching popup of the tab fragment. Because the backend answers asynchronously, reads go through
 * await until the expected rows are there.
 */
package com.quadevan.shuzhihui.worker.mycenter.fragment;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.loginAndOpen;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.sollerex.shanzhiwang.Screens.text;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.worker.MainActivity;
import com.quadevan.shuzhihui.worker.home.EditOtherJiBenActivity;
import com.quadevan.shuzhihui.worker.mycenter.TuiJianListActivity;
import com.sollerex.shanzhiwang.TestBackend;
import com.yu.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 数智汇 worker's referral rewards (我的「推荐有礼」, also 首页「赏金集」) against the backend stand-in: the positions with a reward and their
 * filters, referring someone, the people referred and paying out their rewards. Account 13900139005 (周八), who
 * referred 吴九 (电子厂普工, 可结算) and 郑十 (叉车司机, 同意).
 */
@RunWith(RobolectricTestRunner.class)
public class TuiJianTest {

    @Before
    public void backend() {
        // Runs before each test so every login and list request has a backend to reach.
        TestBackend.start();
    }

    /** The referral screen the 我的 tab's 推荐有礼 opens, for the account logged in. */
    private static TuiJianListActivity openFromMine() {
        // Logs in with the fixed referrer account, opens the fourth tab and taps the referral
        // item.
        MainActivity main = loginAndOpen(MainActivity.class, "13900139005", "abc123");
        click(main, R.id.btn_main_index_4);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.it_tuijianyouli);
        // Intents without a component are skipped until one names an activity, which must be the
        // referral screen.
        Intent intent;
        do {
            intent = nextStarted();
        } while (intent.getComponent() == null);
        assertEquals(TuiJianListActivity.class.getName(), intent.getComponent().getClassName());
        return launch(TuiJianListActivity.class, intent);
    }

    private static ListView list(TuiJianListActivity screen, int id) {
        return screen.findViewById(id);
    }

    /** The texts of this view in each row. */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Rows stop before the footer views, and a list with no adapter yet yields an empty list;
        // getView gets a null convertView, so every row is a new view.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    /** The texts of this view in each row, once the list holds this many rows. */
    private static List<String> column(ListView list, int rows, int id) {
        // Waits for the row count, then reads the column again to return it.
        await(() -> column(list, id).size() == rows);
        return column(list, id);
    }

    /** Picks `choice` in the popup of the filter title `index` (区域, 类别, 职位, 时间), then waits for the list. */
    private static void filter(TuiJianListActivity screen, int index, String choice) {
        // The four filter titles are the children of the first child of the indicator's first
        // child.
        ViewGroup titles = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.id_stickynavlayout_indicator))
                .getChildAt(0)).getChildAt(0);
        titles.getChildAt(index).performClick();
        PostTuiJianFragment fragment = (PostTuiJianFragment) screen.getSupportFragmentManager().findFragmentByTag("tab");
        // The index picks the popup in the same order as the titles, so 0 is area and 3 is time.
        PopupWindow popup = new PopupWindow[]{fragment.pw0, fragment.pw1, fragment.pw2, fragment.pw3}[index];
        ListView choices = popup.getContentView().findViewById(R.id.pop_choose_city_listview);
        // Every item equal to choice is clicked; if none matches, nothing is clicked and the
        // method still waits on the dialog.
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (choice.equals(choices.getAdapter().getItem(i))) {
                choices.performItemClick(null, i, i);
            }
        }
        // Waits until the latest dialog is no longer showing before the caller reads the list.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rewardPositionsOfferToReferSomeoneWhoJoinsMyReferrals() {
        TuiJianListActivity screen = openFromMine();
        ListView posts = list(screen, R.id.mlv_has_back_post_list);
        // containsAll is used because the list may hold more positions than these two.
        await(() -> column(posts, R.id.tv_job_name).containsAll(List.of("电子厂普工", "叉车司机")));
        int row = column(posts, R.id.tv_job_name).indexOf("电子厂普工");
        assertEquals("入职30天,返现500元", column(posts, R.id.tv_back_amount).get(row));
        assertEquals("入职45天,返现800元", column(posts, R.id.tv_back_amount).get(column(posts, R.id.tv_job_name).indexOf("叉车司机")));

        // The invite button is found on a freshly built view of the same row.
        posts.getAdapter().getView(row, null, posts).findViewById(R.id.tv_invite).performClick();
        // The referral form is started for a result, so its intent comes from
        // getNextStartedActivityForResult rather than nextStarted.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(EditOtherJiBenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("P101", intent.getStringExtra("postId"));
        EditOtherJiBenActivity refer = launch(EditOtherJiBenActivity.class, intent);
        type(refer, R.id.et_name, "钱十一");
        type(refer, R.id.et_sfz, "110101200001011232");
        type(refer, R.id.et_phone, "13900139111");
        ((TextView) refer.findViewById(R.id.tv_minzu)).setText("汉族");
        click(refer, R.id.tv_submit);
        await(refer::isFinishing);
        // Hands the form's result code back to the list screen, as the system would after the form
        // finishes.
        shadowOf(screen).receiveResult(intent, shadowOf(refer).getResultCode(), null);

        click(screen, R.id.tv_my_tuijian);
        // The new referral appears between the two existing ones, with three names in all.
        assertEquals(List.of("吴九", "钱十一", "郑十"), column(list(screen, R.id.mlv_my_tuijian_people), 3, R.id.tv_name));
    }

    @Test
    public void rewardPositionsAreFilteredByCityTimeAndKind() {
        // No login here: the city comes from this preference, and the screen is launched with an
        // empty intent.
        SharedPreferencesUtils.setParam("chooseCity", "苏州市");
        TuiJianListActivity screen = launch(TuiJianListActivity.class, new Intent());
        ListView posts = list(screen, R.id.mlv_has_back_post_list);
        await(() -> column(posts, R.id.tv_job_name).containsAll(List.of("电子厂普工", "叉车司机")));

        // both are in 吴中区
        filter(screen, 0, "相城区");
        assertFalse(column(posts, R.id.tv_job_name).contains("电子厂普工"));
        // The area filter is reset so the time filter that follows is tested alone.
        filter(screen, 0, "全部");

        // 一天内: the 叉车司机 was posted 400 hours ago
        filter(screen, 3, "一天内");
        assertTrue(column(posts, R.id.tv_job_name).contains("电子厂普工"));
        assertFalse(column(posts, R.id.tv_job_name).contains("叉车司机"));

        // 兼职: both are 全职
        filter(screen, 1, "兼职");
        assertFalse(column(posts, R.id.tv_job_name).contains("电子厂普工"));
    }

    @Test
    public void myReferralsShowTheirProgressAndTheRewardIsPaidOutOnce() {
        TuiJianListActivity screen = openFromMine();
        click(screen, R.id.tv_my_tuijian);
        ListView people = list(screen, R.id.mlv_my_tuijian_people);
        // At least two rows besides the footers must arrive before the first and last are read.
        await(() -> people.getAdapter().getCount() - people.getFooterViewsCount() >= 2);
        View first = people.getAdapter().getView(0, null, people);
        View last = people.getAdapter().getView(people.getAdapter().getCount() - people.getFooterViewsCount() - 1, null, people);
        assertEquals("吴九", text(first, R.id.tv_name));
        assertEquals("¥ 500", text(first, R.id.tv_back_amount));
        // Only the first line of the status text is compared.
        assertEquals("可结算", text(first, R.id.tv_4).split("\n")[0]);
        assertEquals("郑十", text(last, R.id.tv_name));
        assertEquals("同意", text(last, R.id.tv_1).split("\n")[0]);

        // The title's right button pays out every settleable reward; the toast gives the total.
        click(screen, R.id.btn_title_right2);
        awaitToast("领取成功,共500元");
        // The first referral's status turns to settled once the list reloads.
        await(() -> people.getAdapter().getCount() > 1
                && "已结算".equals(text(people.getAdapter().getView(0, null, people), R.id.tv_4).split("\n")[0]));

        // A second tap finds nothing left to pay, so the reward is paid only once.
        click(screen, R.id.btn_title_right2);
        awaitToast("暂无可领取的返现");
    }

    @Test
    public void myReferralsWantALogin() {
        // The MINE extra asks for the referral list without a login, which the screen refuses with
        // a toast.
        launch(TuiJianListActivity.class, new Intent().putExtra(TuiJianListActivity.POST_OR_MINE, TuiJianListActivity.MINE));
        awaitToast("请先登录");
    }
}
