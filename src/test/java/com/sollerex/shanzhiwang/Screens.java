package com.sollerex.shanzhiwang;

import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static com.sollerex.shanzhiwang.TestBackend.smsCode;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerex.shanzhiwang.ui.activity.CaptchaLoginActivity;
import com.sollerex.shanzhiwang.ui.activity.MainActivity;
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the job-screen tests do as a user: sign in by code, open screens, read and tap lists. */
public final class Screens {

    private Screens() {
    }

    /** Signs in on the app's code-login screen and leaves it (the app would open MainActivity). */
    public static void login(String phone) {
        // The backend must be running before the login screen reaches it.
        TestBackend.start();
        MMKVUtils.INSTANCE.putBoolean("IS_SHOW_DIALOG_MAIN", false);
        CaptchaLoginActivity login = Robolectric.buildActivity(CaptchaLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_auth_code).performClick();
        ((EditText) login.findViewById(R.id.et_auth_code)).setText(smsCode(phone));
        ((CheckBox) login.findViewById(R.id.checkbox_meat)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Drops the activities started along with the login, so started() sees the test's own.
        clearStarted();
    }

    /** Fills in the signed-in user's personal information on the server (what 个人信息认证 saves). */
    public static void savePersonalInfo() {
        // The values are percent-encoded UTF-8, as the form content type requires.
        String form = "username=%E6%9D%8E%E5%9B%9B&contactPhone=13900000000&homeAddress=%E6%B7%B1%E5%9C%B3"
                + "&nation=%E6%B1%89%E6%97%8F&age=30&gender=1";
        try {
            // Runs after login: the token header carries the session that login stored.
            java.net.http.HttpResponse<String> answer = java.net.http.HttpClient.newHttpClient().send(
                    java.net.http.HttpRequest.newBuilder(java.net.URI.create(TestBackend.start().url() + "/app/user/info"))
                            .header("token", MMKVUtils.INSTANCE.getString("token"))
                            .header("Content-Type", "application/x-www-form-urlencoded")
                            .POST(java.net.http.HttpRequest.BodyPublishers.ofString(form)).build(),
                    java.net.http.HttpResponse.BodyHandlers.ofString());
            // Success is "code":0 in the JSON body; the HTTP status is not checked.
            assertEquals(true, answer.body().contains("\"code\":0"));
        } catch (java.io.IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Forgets the activities started so far (permission requests and the like). */
    public static void clearStarted() {
        // Idles first so pending posts start their activities before the queue is drained.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one started activity; the loop stops at null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    public static <T extends Activity> T launch(Class<T> activity) {
        T started = Robolectric.buildActivity(activity).setup().get();
        settle();
        return started;
    }

    /** Opens the screen the app asked for, with its extras. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component, so the caller's T must match it.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T started = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return started;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app starts, which must be of this class. */
    public static Intent started(Class<?> activity) {
        Intent intent = nextStarted();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The extras bundle the app's BaseActivity.startActivity(class, bundle) passes. */
    public static Bundle extras(Intent intent) {
        // BaseActivity puts its extras under the key EXTRABUNDLE.
        return intent.getBundleExtra("EXTRABUNDLE");
    }

    /** Lets the main looper run frames (layout of pagers and lists). */
    public static void settle() {
        // Five steps of 50 ms move the looper clock 250 ms, running delayed posts as well.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The fragment the main screen's pager holds at this position, once it is there. */
    public static Fragment page(FragmentActivity activity, int position) {
        Fragment[] found = new Fragment[1];
        await(() -> {
            settle();
            // ViewPager2's FragmentStateAdapter tags fragments "f" plus the item id, which is the
            // position unless ids are overridden.
            found[0] = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
            // The fragment's view must exist too, not just the fragment.
            return found[0] != null && found[0].getView() != null;
        });
        return found[0];
    }

    /** The RecyclerView inside a RefreshListView (or any view holding one). */
    public static RecyclerView list(View root) {
        // Depth first; the first RecyclerView found wins, and null means there is none.
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the list shows this many rows (the empty view counts as none). */
    public static void awaitRows(RecyclerView list, int rows) {
        await(() -> {
            settle();
            return rows(list) == rows;
        });
    }

    public static int rows(RecyclerView list) {
        if (list.getAdapter() == null) {
            // -1 with no adapter, so awaitRows(list, 0) cannot pass before one is set.
            return -1;
        }
        // A BaseQuickAdapter counts headers, footers and its empty view as items, so its data size
        // is used instead.
        return list.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                ? ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size()
                : list.getAdapter().getItemCount();
    }

    /** The row view at this adapter position, laid out. */
    public static View row(RecyclerView list, int position) {
        // Scrolling and settling binds the row. If there is still no holder, the list is laid out
        // at 1080x1920 and searched again.
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of this view in each row. */
    public static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // row() scrolls the list; rows(list) is read again on each pass.
        for (int i = 0; i < rows(list); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** The ids of the jobs a job list holds. */
    public static List<Integer> ids(RecyclerView jobs) {
        List<Integer> ids = new ArrayList<>();
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) jobs.getAdapter()).getData()) {
            // Every item must be a ListBean, or the cast fails.
            ids.add(((com.sollerex.shanzhiwang.model.bean.CommonListBean.DataBean.ListBean) item).getId());
        }
        return ids;
    }
}
