package com.lanlera.light.views.mvp.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanlera.light.R;
import com.lanlera.light.app.DApplication;
import com.lanlera.light.views.mvp.base.BaseFragment;
import com.lanlera.light.views.mvp.presenter.fragment.MvpFragment;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DApplication.class)
public class DBaseActivityTest {

    public static class TestActivity extends DBaseActivity {
        @Override
        protected int getThemeRes() {
            return R.style.AppTheme;
        }
    }

    public static class TestView extends BaseFragment {
        @Override
        public int getLayoutId() {
            return R.layout.widget_loading;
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
            hooks.add("created " + (getView() != null));
        }

        @Override
        public void onViewDestroyed() {
            hooks.add("destroyed");
        }
    }

    private static List<View> windowViews(TestActivity activity) {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    private void sendNetworkState(TestActivity activity, NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineBannerComesAndGoesWithTheNetwork() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        int count = windowViews(activity).size();

        sendNetworkState(activity, null);
        sendNetworkState(activity, null);
        assertEquals(count + 1, windowViews(activity).size());
        View banner = windowViews(activity).get(count);
        assertTrue(banner instanceof LinearLayout);

        sendNetworkState(activity, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(windowViews(activity).contains(banner));

        sendNetworkState(activity, null);
        banner = windowViews(activity).get(count);
        controller.pause().stop().destroy();
        assertFalse(windowViews(activity).contains(banner));
    }

    @Test
    public void fragmentHooksRunOnceTheViewExistsAndWhenItGoes() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        TestFragment fragment = new TestFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals("[created true, destroyed]", fragment.hooks.toString());
    }
}
