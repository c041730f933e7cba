/*
 * Puts a PullUpLoadMoreListView with an ArrayAdapter in an activity and counts loadMore calls as
 * pages are added and scrolling stops. A request is expected only when scrolling comes to rest
 * with the last item on screen. It is also expected only once, until setLoadState(false) reports
 * that the page has arrived.
 */
package com.yu.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** 上拉加载：停在末尾时请求下一页，一页加载结束（setLoadState(false)）前只请求一次 */
@RunWith(RobolectricTestRunner.class)
public class PullUpLoadMoreListViewTest {

    private PullUpLoadMoreListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Number of loadMore calls in the current test.
     */
    private int requests;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new PullUpLoadMoreListView(activity);
        activity.setContentView(listView);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new PullUpLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                requests++;
            }
        });
    }

    private void page(int size) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Labels continue from the current count, so a second page of 2 after 3 items is
            // numbered 4 and 5.
            items.add("第" + (adapter.getCount() + i + 1) + "条");
        }
        adapter.addAll(items);
        layout();
    }

    private void layout() {
        // An exact 480 by 800 measure and layout gives the list a real height, so it knows which
        // rows are visible. Idling the main looper runs any work posted during layout.
        listView.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scrollStops() {
        // Calls the list's own scroll-state method directly, as if a scroll had just stopped.
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void asksForMoreOnlyOncePerPage() {
        page(3);
        scrollStops();
        // The second stop while the first page is still loading must not ask again.
        scrollStops();
        assertEquals(1, requests);

        // 下一页到了
        listView.setLoadState(false);
        // Once loading is reported finished, the next stop at the end asks again.
        page(2);
        scrollStops();
        scrollStops();
        assertEquals(2, requests);
    }

    @Test
    public void asksOnlyWhenTheLastItemIsShown() {
        // A hundred rows overflow the 800-pixel height, so the last row is not shown and stopping
        // asks for nothing.
        page(100);
        scrollStops();
        assertEquals(0, requests);

        // Jumping to the last row and laying out again puts that row on screen.
        listView.setSelection(99);
        layout();
        scrollStops();
        assertEquals(1, requests);
    }

    @Test
    public void emptyListOrScrollingDoesNotAsk() {
        layout();
        // With no rows there is no last item to reach.
        scrollStops();
        page(3);
        // A fling is not a stop, so three visible rows still do not trigger a request.
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertEquals(0, requests);
    }
}
