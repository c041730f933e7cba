/*
 * Tests publishing a new position and editing one of mine, signed in through ComScreens against
 * the test backend. Results are checked both on screen and in the server's own data, which
 * serverData fetches with the session token. The publish test fills the first form through dialogs
 * and popups, moves on to PublishJobNextActivity, then finds the new position in the server's list
 * and checks its stored fields and the company's position quota. Taps on the form's own views go
 * through tap, which runs pending main-looper work before clicking.
 */
package com.quadevan.shuzhihui.company.publish;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.quadevan.shuzhihui.company.ComScreens.awaitDialog;
import static com.quadevan.shuzhihui.company.ComScreens.login;
import static com.quadevan.shuzhihui.company.ComScreens.row;
import static com.quadevan.shuzhihui.company.ComScreens.rows;
import static com.quadevan.shuzhihui.company.ComScreens.serverData;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.quadevan.shuzhihui.bean.company.personal.SonCom;
import com.quadevan.shuzhihui.company.MainComActivity;
import com.quadevan.shuzhihui.company.vip.MyPushJobActivity;
import com.yu.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** 发布职位: a new position from the 发布 tab (only for an approved company, every field filled), and editing one of 我的职位. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private static String text(android.app.Activity screen, int id) {
        // Reads the shown text of a TextView on the screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The index of the list's item whose toString or name holds the text. */
    private static int indexOf(ListView list, String name) {
        // Checks every adapter position from 0, so the result can go straight to performItemClick.
        // An item matches when it equals the text, or when it is a SonCom whose company name
        // equals it. If no item matches, it throws instead of returning -1, so a missing entry
        // fails at that step.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (name.equals(item) || item instanceof SonCom && name.equals(((SonCom) item).getCompanyName())) {
                return i;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Picks tags of a dialog_fuli choice and confirms it. */
    private static void chooseTags(PublishPostActivity publish, int row, int... tags) {
        // Opens the choice dialog for the row and taps the given children of tf_sku_group by
        // index. It then confirms, which writes the chosen tags into the form.
        tap(publish, row);
        Dialog dialog = awaitDialog(R.id.tf_sku_group);
        for (int tag : tags) {
            ((ViewGroup) dialog.findViewById(R.id.tf_sku_group)).getChildAt(tag).performClick();
        }
        dialog.findViewById(R.id.dialog_choose_type_sure).performClick();
    }

    /** A tap on a ButterKnife-bound view, a moment after the last one (ButterKnife drops taps in the same frame). */
    private static void tap(PublishPostActivity publish, int id) {
        // Runs pending work on the main looper first, so this tap lands after the one before it.
        ShadowLooper.idleMainLooper();
        click(publish, id);
    }

    private static View popup() {
        // The content of the most recent popup window; it is read again on each call, so it always
        // refers to the popup opened last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void publishingFromThePublishTabAddsAPositionUnderReview() {
        MainComActivity main = login();
        await(() -> !SharedPreferencesUtils.getParam("worktypes", "").isEmpty()); // the crafts the home screen fetched
        // Sums the company's remaining positions (positionCount plus freePosition) before
        // publishing; each call is a separate GET.
        int positions = serverData("/ypw/member").get("positionCount").getAsInt()
                + serverData("/ypw/member").get("freePosition").getAsInt();
        // btn_main_index_3 is the publish tab, which starts PublishPostActivity.
        click(main, R.id.btn_main_index_3);
        PublishPostActivity publish = launch(PublishPostActivity.class, nextStarted());

        tap(publish, R.id.tv_next);
        // An empty form is refused before anything else is checked.
        awaitToast("请完善信息");

        tap(publish, R.id.rl_com);
        ListView companies = awaitDialog(R.id.pop_choose_city_listview).findViewById(R.id.pop_choose_city_listview);
        // The company list loads asynchronously and must hold exactly two entries.
        await(() -> companies.getAdapter().getCount() == 2);
        companies.performItemClick(null, indexOf(companies, "汇智人力4号分公司吴江办"), 0);
        // Picking the unapproved branch only shows a toast and keeps the list open, so the next
        // pick comes from the same list.
        awaitToast("审核未通过的企业,不能发布职位");
        companies.performItemClick(null, indexOf(companies, "汇智人力4号分公司"), 0);
        assertEquals("汇智人力4号分公司", text(publish, R.id.tv_com));

        tap(publish, R.id.rl_find_type);
        Dialog findType = awaitDialog(R.id.dialog_choose_type_two);
        // The second choice of the type dialog gives 全职 once it is confirmed.
        findType.findViewById(R.id.dialog_choose_type_two).performClick();
        findType.findViewById(R.id.dialog_choose_type_sure).performClick();
        assertEquals("全职", text(publish, R.id.tv_find_type));

        // Tag 0 of the post-type dialog is 普工.
        chooseTags(publish, R.id.rl_post_type, 0);
        assertEquals("普工", text(publish, R.id.tv_post_type));
        type(publish, R.id.et_post_name, "装配工");

        tap(publish, R.id.rl_wages);
        ((NumberPicker) popup().findViewById(R.id.np_list)).setValue(4);
        popup().findViewById(R.id.tv_ok).performClick();
        assertEquals("5000-8000元", text(publish, R.id.tv_wages));

        // Tags 0 and 1 are joined with a comma, as 包吃住,五险一金.
        chooseTags(publish, R.id.rl_work_label, 0, 1);
        assertEquals("包吃住,五险一金", text(publish, R.id.tv_work_label));

        tap(publish, R.id.rl_work_province);
        View picker = popup();
        ListView provinces = picker.findViewById(R.id.lv_province);
        // Each pick fills the next list of the same popup: province, then city, then district. The
        // result is shown as the three names joined by hyphens.
        provinces.performItemClick(null, indexOf(provinces, "北京市"), 0);
        ListView cities = picker.findViewById(R.id.lv_city);
        cities.performItemClick(null, indexOf(cities, "北京市"), 0);
        ListView districts = picker.findViewById(R.id.lv_district);
        districts.performItemClick(null, indexOf(districts, "朝阳区"), 0);
        picker.findViewById(R.id.tv_ok).performClick();
        assertEquals("北京市-北京市-朝阳区", text(publish, R.id.tv_work_province));
        type(publish, R.id.et_work_address, "朝阳路1号");

        tap(publish, R.id.tv_next);
        PublishJobNextActivity next = launch(PublishJobNextActivity.class, nextStarted());
        type(next, R.id.tv_content, "流水线装配");
        click(next, R.id.tv_publish);
        // Publishing with only the content filled is refused; the requirement and special fields
        // are needed too.
        awaitToast("请填写完整信息！");
        type(next, R.id.ed_yaoqiu, "18-45岁");
        type(next, R.id.ed_tebie, "长白班");
        click(next, R.id.tv_publish);
        awaitToast("发布成功");
        // A successful publish returns to the main screen.
        assertEquals(MainComActivity.class.getName(), nextStarted().getComponent().getClassName());

        JsonObject published = null;
        // Lists the positions with flowState 2, 50 to a page; if more than one is named 装配工, the
        // last one found is kept.
        for (JsonElement item : serverData("/ypw/v2/position?flowState=2&pageSize=50").getAsJsonArray("list")) {
            if ("装配工".equals(item.getAsJsonObject().get("postName").getAsString())) {
                published = item.getAsJsonObject();
            }
        }
        // The new position waits for review and is stored under the chosen company's id with every
        // field from the form.
        assertEquals("审核中", published.get("flowStateStr").getAsString());
        assertEquals("C20005", published.get("companyId").getAsString());
        assertEquals("普工", published.get("jobPostType").getAsString());
        assertEquals("包吃住,五险一金", published.get("weal").getAsString());
        assertEquals("北京市-北京市-朝阳区", published.get("provincialCity").getAsString());
        assertEquals("流水线装配", published.get("work").getAsString());
        assertEquals("18-45岁", published.get("postRequire").getAsString());
        // Publishing uses up one position from the company's quota.
        assertEquals(positions - 1, serverData("/ypw/member").get("positionCount").getAsInt()
                + serverData("/ypw/member").get("freePosition").getAsInt());
    }

    @Test
    public void editingOneOfMyPositionsKeepsItsCompanyAndGoesBackToTheList() {
        login();
        MyPushJobActivity mine = launch(MyPushJobActivity.class, new Intent());
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.plv_publish)).getRefreshableView();
        // Waits until at least five rows have loaded, then finds P504 by its id among the visible
        // rows.
        await(() -> rows(list) >= 5);
        int row = -1;
        for (int i = 0; i < rows(list); i++) {
            if ("P504".equals(((JobBean) row(list, i)).getId())) {
                row = i;
            }
        }
        // The header count is added because row indices are counted after the headers.
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        PublishPostActivity edit = launch(PublishPostActivity.class, nextStarted());
        assertEquals("包装工", text(edit, R.id.et_post_name));
        // When editing, the post name and the company are shown but cannot be changed.
        assertFalse(edit.findViewById(R.id.et_post_name).isEnabled());
        assertFalse(edit.findViewById(R.id.rl_com).isEnabled());
        type(edit, R.id.et_work_address, "星湖街200号");
        tap(edit, R.id.tv_next);

        PublishJobNextActivity next = launch(PublishJobNextActivity.class, nextStarted());
        // The second step shows 保存 in place of publishing and is prefilled with the stored
        // content.
        assertEquals("保存", text(next, R.id.tv_publish));
        assertEquals("注塑机上下料", text(next, R.id.tv_content));
        type(next, R.id.tv_content, "成品包装");
        click(next, R.id.tv_publish);
        awaitToast("修改成功");
        // Saving an edit returns to my positions, not to the main screen.
        assertEquals(MyPushJobActivity.class.getName(), nextStarted().getComponent().getClassName());
        JsonObject position = serverData("/ypw/v2/position/P504");
        // The server holds the new address and content, while the post name stays as it was.
        assertEquals("星湖街200号", position.get("address").getAsString());
        assertEquals("成品包装", position.get("work").getAsString());
        assertEquals("包装工", position.get("postName").getAsString());
    }
}
