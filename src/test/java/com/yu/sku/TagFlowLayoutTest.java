/*
 * Builds a TagFlowLayout of four tags from a MySkuAdapter inside a plain activity. It then reads
 * each tag's CheckedTextView to see which tags are selected after clicks, or after the adapter's
 * pre-checked list changes. The limit comes from setMaxSelectCount; without it, any number of tags
 * can be chosen. The click listener records every position it receives, so the tests can tell
 * listener calls apart from the selection rules.
 */
package com.yu.sku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 标签选择：最多选中数、单选替换、预选中列表（MySkuAdapter 的 TagAdapNotify） */
@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    private Activity activity;
    private TagFlowLayout layout;
    private MySkuAdapter adapter;
    /**
     * Positions in the order the listener received them, refused clicks included.
     */
    private final List<Integer> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Attribute att = new Attribute();
        // The four alias names become the four tags, at positions 0 to 3.
        att.getAliasName().addAll(Arrays.asList("残疾", "高血压", "糖尿病", "其它"));
        adapter = new MySkuAdapter(att, activity);
        layout = new TagFlowLayout(activity);
        activity.setContentView(layout);
        layout.setAdapter(adapter);
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                clicked.add(position);
                return false;
            }
        });
    }

    private void click(int position) {
        // Each child of the layout is one tag container, and clicking it is what the selection
        // logic reacts to.
        layout.getChildAt(position).performClick();
    }

    private boolean checked(int position) {
        View container = layout.getChildAt(position);
        // Relies on each tag container being a ViewGroup whose first child is the CheckedTextView
        // that shows the state.
        return ((CheckedTextView) ((android.view.ViewGroup) container).getChildAt(0)).isChecked();
    }

    private List<Boolean> states() {
        List<Boolean> states = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            states.add(checked(i));
        }
        return states;
    }

    @Test
    public void selectsUpToTheMaxCountAndUnselectsOnSecondClick() {
        layout.setMaxSelectCount(2);
        click(0);
        click(1);
        click(2);
        // With a maximum of 2, the third click at position 2 is refused while 0 and 1 stay
        // selected.
        assertEquals(Arrays.asList(true, true, false, false), states());
        assertEquals("every click still reaches the listener", Arrays.asList(0, 1, 2), clicked);

        // Clicking a selected tag unselects it, which frees a slot so that position 2 can then be
        // taken.
        click(0);
        click(2);
        assertEquals(Arrays.asList(false, true, true, false), states());
    }

    @Test
    public void maxCountOneReplacesTheSelection() {
        layout.setMaxSelectCount(1);
        click(1);
        // With a maximum of one, the new click moves the selection from 1 to 3 instead of being
        // refused.
        click(3);
        assertEquals(Arrays.asList(false, false, false, true), states());
    }

    @Test
    public void withoutMaxEveryTagCanBeSelected() {
        for (int i = 0; i < 4; i++) {
            click(i);
        }
        assertEquals(Arrays.asList(true, true, true, true), states());
    }

    @Test
    public void preCheckedListIsShownAndReplacedByTagAdapNotify() {
        // The string list names the positions to show as checked; notifyDataChanged is needed
        // before the views show them.
        adapter.setSelectedList(Arrays.asList("1", "3"));
        adapter.notifyDataChanged();
        assertEquals(Arrays.asList(false, true, false, true), states());

        // TagAdapNotify replaces the whole pre-checked set with the single given position, and -1
        // clears it.
        adapter.TagAdapNotify(adapter, 2);
        assertEquals(Arrays.asList(false, false, true, false), states());

        adapter.TagAdapNotify(adapter, -1);
        assertEquals(Arrays.asList(false, false, false, false), states());
        assertTrue(adapter.getPreCheckedList().isEmpty());
    }

    @Test
    public void preCheckedTagsCountTowardsTheMax() {
        layout.setMaxSelectCount(2);
        // Positions 0 and 1 are pre-checked, so the maximum of 2 is already reached. The click on
        // 2 changes nothing until 1 is unselected.
        adapter.setSelectedList(0, 1);
        adapter.notifyDataChanged();
        click(2);
        assertFalse(checked(2));
        click(1);
        click(2);
        assertEquals(Arrays.asList(true, false, true, false), states());
    }
}
