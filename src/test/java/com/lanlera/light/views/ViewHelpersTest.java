/*
 * Covers the list and view helpers under Robolectric. These are a ViewAdapter whose rows are bound
 * through a BaseFragment view, RefreshAndLoadView with a LoadMoreFooterAdapter, ViewPagerHelper's
 * search for the child under the horizontal middle, and WebIntent. Layout happens only after the
 * main looper is idled, so each layout-dependent assertion follows an idle() call.
 */
package com.lanlera.light.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlera.light.R;
import com.lanlera.light.app.DApplication;
import com.lanlera.light.views.mvp.base.BaseFragment;
import com.lanlera.light.views.mvp.presenter.adapter.ViewAdapter;
import com.lanlera.light.views.receiver.WebIntent;
import com.lanlera.light.views.widget.list.BaseViewHolder;
import com.lanlera.light.views.widget.list.LoadMoreFooterAdapter;
import com.lanlera.light.views.widget.list.RefreshAndLoadView;
import com.lanlera.light.views.widget.viewpager.ViewPagerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DApplication.class)
public class ViewHelpersTest {

    public static class RowView extends BaseFragment {
        @Override
        public int getLayoutId() {
            return R.layout.widget_loading;
        }

        /**
         * Writes into the tv_loading text of the widget_loading layout.
         */
        void show(String text) {
            findTextView(R.id.tv_loading).setText(text);
        }
    }

    static class RowAdapter extends ViewAdapter<RowView, String> {
        RowAdapter(List<String> data) {
            super(data);
        }

        @Override
        protected void bindItem(int position, String item) {
            // Prefixing the position makes the expected texts "0a" and "1b" prove that both
            // arguments arrive.
            view.show(position + item);
        }

        @Override
        public Class<RowView> getViewClass() {
            return RowView.class;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the tv_loading text of a row inflated from widget_loading.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_loading)).getText().toString();
    }

    @Test
    public void viewAdapterBindsEachRowThroughItsView() {
        FrameLayout parent = new FrameLayout(activity);
        RowAdapter adapter = new RowAdapter(Arrays.asList("a", "b"));
        // With no convertView a new row is inflated and bound.
        View row = adapter.getView(0, null, parent);
        assertEquals("0a", text(row));
        // Passing the row back must reuse the same view and rebind it to item 1.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("1b", text(row));
        // A null list counts as empty rather than failing.
        assertEquals(0, new RowAdapter(null).getCount());
    }

    @Test
    public void refreshListHandsOnTapsRefreshesAndLoadsMoreAtTheFooter() {
        List<String> events = new ArrayList<>();
        RefreshAndLoadView list = new RefreshAndLoadView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Records item and position, so a tap on the second row logs "tap b1".
        list.setOnItemClickListener((view, item, position) -> events.add("tap " + item + position));
        list.setOnLoadMoreListener(new RefreshAndLoadView.RefreshListener() {
            @Override
            public void onRefresh() {
                events.add("refresh");
            }

            @Override
            public void onLoadMore() {
                events.add("more");
            }
        });
        LoadMoreFooterAdapter<String> adapter = new LoadMoreFooterAdapter<String>(Arrays.asList("a", "b")) {
            @Override
            public int getItemLayoutId() {
                return R.layout.widget_loading;
            }

            @Override
            public void bindView(BaseViewHolder holder, String item) {
                holder.getTextView(R.id.tv_loading).setText(item);
            }
        };
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling runs the pending layout so the rows exist as children.
        shadowOf(Looper.getMainLooper()).idle();

        // The RecyclerView is taken as the last child of RefreshAndLoadView.
        RecyclerView recycler = (RecyclerView) list.getChildAt(list.getChildCount() - 1);
        assertEquals("b", text(recycler.getChildAt(1)));
        recycler.getChildAt(1).performClick();
        // Turning loading on must add a footer row after the two items, giving three children.
        adapter.setLoading(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, recycler.getChildCount());
        // Across these three calls the refresh listener must fire once, and the refreshing state
        // must end cleared.
        list.setRefreshing(true);
        list.startRefresh();
        list.finishRefresh();
        assertFalse(list.isRefreshing());
        // The order proves that the tap, the footer's load-more and the refresh each fired exactly
        // once.
        assertEquals("[tap b1, more, refresh]", events.toString());
    }

    @Test
    public void centerHelperFindsTheChildAcrossTheMiddle() {
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // With no adapter and no children, the helper returns null and position 0.
        assertNull(ViewPagerHelper.findCenterViewX(recycler));
        assertEquals(0, ViewPagerHelper.getCenterPositionX(recycler));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                // Each cell is 100 px wide, so three fit the 300 px width set below.
                cell.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        activity.setContentView(recycler, new ViewGroup.LayoutParams(300, 100));
        shadowOf(Looper.getMainLooper()).idle();
        // The cells span 0–100, 100–200 and 200–300, so the middle x = 150 falls in the second:
        // child 1 and position 1.
        assertSame(recycler.getChildAt(1), ViewPagerHelper.findCenterViewX(recycler));
        assertEquals(1, ViewPagerHelper.getCenterPositionX(recycler));
    }

    @Test
    public void webIntentOpensTheUrl() {
        // Must start an ACTION_VIEW intent carrying the URL unchanged as its data.
        WebIntent.openUrl(activity, "http://example.com/a");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/a", intent.getDataString());
    }
}
