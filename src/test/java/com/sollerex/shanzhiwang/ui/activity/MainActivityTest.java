/*
 * Checks the main screen's tab pager, its back handling and its first-run dialog, each test
 * logging in with its own number before launching. Swipe input on the pager is asserted off, so
 * every page change comes from the bottom bar, and page(main, i) is checked for the fragment class
 * each position holds. The back test clears the started-activity record first, so the home intent
 * it reads can only come from the second press.
 */
package com.sollerex.shanzhiwang.ui.activity;

import static com.sollerex.shanzhiwang.Screens.clearStarted;
import static com.sollerex.shanzhiwang.Screens.launch;
import static com.sollerex.shanzhiwang.Screens.login;
import static com.sollerex.shanzhiwang.Screens.page;
import static com.sollerex.shanzhiwang.Screens.started;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.ui.fragment.HomeFragment;
import com.sollerex.shanzhiwang.ui.fragment.JobFragment;
import com.sollerex.shanzhiwang.ui.fragment.MineFragment;
import com.sollerex.shanzhiwang.ui.fragment.MsgFragment;
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: four tabs from the bottom bar, back twice to leave, the personal-information prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bottomBarSwitchesTheTabs() {
        login("13910000001");
        MainActivity main = launch(MainActivity.class);
        ViewPager2 pager = main.findViewById(R.id.viewpager);
        BottomNavigationView bar = main.findViewById(R.id.bottomnavigation);
        // With swiping disabled, each page change below comes from a bottom bar selection.
        assertFalse(pager.isUserInputEnabled());
        assertTrue(page(main, 0) instanceof HomeFragment);

        // The tab ids map to pager positions: jobFragment to 1, msgFragment to 2, mineFragment to
        // 3, and homeFragment back to 0.
        bar.setSelectedItemId(R.id.jobFragment);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(page(main, 1) instanceof JobFragment);
        bar.setSelectedItemId(R.id.msgFragment);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(page(main, 2) instanceof MsgFragment);
        bar.setSelectedItemId(R.id.mineFragment);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(page(main, 3) instanceof MineFragment);
        bar.setSelectedItemId(R.id.homeFragment);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        login("13910000002");
        MainActivity main = launch(MainActivity.class);
        // Cleared so the null check after the first press sees no start left over from launching.
        clearStarted();
        main.onBackPressed();
        awaitToast("再按一次退出");
        // The first press only shows the toast and starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        main.onBackPressed();
        // The second press, inside the window, starts an intent with ACTION_MAIN and
        // CATEGORY_HOME, the launcher's home screen.
        Intent home = nextStarted();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void withoutPersonalInformationItOffersToFillItIn() {
        login("13910000003");
        // The flag is set before launch so the screen offers the personal-information dialog on
        // start; the dialog appears asynchronously, hence the wait for it to be showing.
        MMKVUtils.INSTANCE.putBoolean("IS_SHOW_DIALOG_MAIN", true);
        MainActivity main = launch(MainActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        clearStarted();
        // Tapping the dialog's image must both start the personal-information form and dismiss the
        // dialog.
        dialog.findViewById(R.id.iv_gerenxinxirenzheng).performClick();
        started(PersonalInformationActivity.class);
        assertFalse(dialog.isShowing());
    }
}
