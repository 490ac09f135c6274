/*
 * Exercises DBaseActivity and its MVP subclasses through small test subclasses. TestActivity only
 * supplies a theme, TestView and ListView count initViews calls, TestFragment logs its view hooks,
 * and ListActivity wires a list view and an empty model into RefreshActivityPresenter. Network
 * changes are simulated by setting the shadow ConnectivityManager's active network, broadcasting
 * CONNECTIVITY_ACTION and idling the main looper so receivers run. Window-level views such as the
 * offline banner are read from the shadow WindowManager.
 */
package com.lanlera.light.views.mvp.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanlera.light.R;
import com.lanlera.light.app.ActivityStack;
import com.lanlera.light.app.DApplication;
import com.lanlera.light.views.mvp.base.BaseFragment;
import com.lanlera.light.views.mvp.base.BaseListFragment;
import com.lanlera.light.views.mvp.list.DataList;
import com.lanlera.light.views.mvp.presenter.fragment.MvpFragment;
import com.lanlera.light.views.widget.list.LoadMoreFooterAdapter;
import com.lanlera.light.views.widget.list.RefreshAndLoadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DApplication.class)
public class DBaseActivityTest {

    /**
     * Only a theme is supplied for DBaseActivity to set up with.
     */
    public static class TestActivity extends DBaseActivity {
        @Override
        protected int getThemeRes() {
            return R.style.AppTheme;
        }
    }

    public static class TestView extends BaseFragment {
        /**
         * Counts initViews calls so tests can require exactly one setup.
         */
        int inits;

        @Override
        public int getLayoutId() {
            return R.layout.widget_loading;
        }

        @Override
        public void initViews() {
            inits++;
        }
    }

    public static class TestFragment extends MvpFragment<TestView> {
        List<String> hooks = new ArrayList<>();

        @Override
        public Class<TestView> getViewClass() {
            return TestView.class;
        }

        @Override
        public void onViewCreated() {
            // Records whether the fragment's view exists, and how many times initViews had run,
            // when the hook fires.
            hooks.add("created " + (getView() != null) + " " + view.inits);
        }

        @Override
        public void onViewDestroyed() {
            hooks.add("destroyed");
        }
    }

    public static class ListView extends BaseListFragment<String> {
        int inits;

        @Override
        public int getLayoutId() {
            return R.layout.user_lst;
        }

        @Override
        public int getListViewId() {
            return R.id.lst;
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager() {
            return new LinearLayoutManager(context);
        }

        @Override
        public LoadMoreFooterAdapter<String> createAdapter(List<String> items) {
            // Returns no adapter; the test using this view checks only setup and the refresh
            // state.
            return null;
        }

        @Override
        public void initViews() {
            inits++;
            super.initViews();
        }
    }

    public static class Items extends DataList<String> {
    }

    public static class ListActivity extends RefreshActivityPresenter<String, Items, ListView> {
        @Override
        protected int getThemeRes() {
            return R.style.AppTheme;
        }

        @Override
        public Class<ListView> getViewClass() {
            return ListView.class;
        }

        @Override
        public Class<Items> getModelClass() {
            return Items.class;
        }

        /**
         * Left empty so no load runs during setup.
         */
        @Override
        public void loadData(boolean isTop) {
        }
    }

    private static List<View> windowViews(TestActivity activity) {
        // Views added straight to the window manager, where the offline banner lands, are visible
        // only through this shadow list.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    private void sendNetworkState(TestActivity activity, NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast delivery happens on the main looper, so idling it runs the activity's receiver
        // before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineBannerComesAndGoesWithTheNetwork() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        // The base activity must request a translucent status bar.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        int count = windowViews(activity).size();

        sendNetworkState(activity, null);
        // Two offline broadcasts in a row must add only one banner.
        sendNetworkState(activity, null);
        assertEquals(count + 1, windowViews(activity).size());
        // The banner is the view added after the baseline count.
        View banner = windowViews(activity).get(count);
        assertTrue(banner instanceof LinearLayout);

        sendNetworkState(activity, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Coming back online must remove that banner.
        assertFalse(windowViews(activity).contains(banner));

        sendNetworkState(activity, null);
        // A fresh banner for the next offline event, which destroying the activity must also
        // remove.
        banner = windowViews(activity).get(count);
        controller.pause().stop().destroy();
        assertFalse(windowViews(activity).contains(banner));
    }

    @Test
    public void fragmentHooksRunOnceTheViewExistsAndWhenItGoes() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        TestFragment fragment = new TestFragment();
        // commitNow runs each transaction at once, so both the add and the remove finish before
        // the assertion.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The created hook fires once, with the view present and initViews already run once, and
        // the destroyed hook fires on removal.
        assertEquals("[created true 1, destroyed]", fragment.hooks.toString());
    }

    @Test
    public void resumesKeepOneNetworkReceiverAndDestroyLeavesTheOthersOnTheStack() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        ActivityController<TestActivity> first = Robolectric.buildActivity(TestActivity.class).setup();
        // Baseline count of receivers for the connectivity action once the first activity is set
        // up.
        int receivers = shadowOf(first.get().getApplication()).getReceiversForIntent(change).size();
        // Repeated pause and resume must leave the receiver count as it was.
        first.pause().resume().pause().resume();
        assertEquals(receivers, shadowOf(first.get().getApplication()).getReceiversForIntent(change).size());

        TestActivity second = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Destroying the older activity must leave the newer one on top of ActivityStack.
        first.pause().stop().destroy();
        assertSame(second, ActivityStack.getTop());
    }

    @Test
    public void listScreenWithToolbarSetsItsViewUpOnceAndStopsRefreshing() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        // Setup must call the list view's initViews exactly once.
        assertEquals(1, activity.view.inits);
        activity.view.showRefreshing(true);
        activity.view.showRefreshing(false);
        // R.id.lst in user_lst is the RefreshAndLoadView whose state showRefreshing drives.
        assertFalse(((RefreshAndLoadView) activity.findViewById(R.id.lst)).isRefreshing());
    }
}
