/*
 * Robolectric tests that build the app's widgets against a fresh Activity from setUp, then check
 * what they visibly do: compound-drawable sizes from the dw attributes and setDrawable, the clear
 * icon of the clearable edit field, underline paint flags, CountDown's tick sequence, the loading
 * and progress dialogs, a popup's view lookup, the web view's scroll callback and the line-chart
 * step. Main-looper work runs only when a test drives it with idle or idleFor, so posted layout
 * passes and timer ticks happen at known points. @Before runs before each test, so every test gets
 * a new activity in the shared field.
 */
package com.lanlera.light.views.widget;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlera.light.R;
import com.lanlera.light.app.DApplication;
import com.lanlera.light.tool.http.update.LoadingDialog.Builder;
import com.lanlera.light.views.widget.common.LoadingDialog;
import com.lanlera.light.views.widget.dw.DButton;
import com.lanlera.light.views.widget.dw.DClearEditView;
import com.lanlera.light.views.widget.dw.DEditView;
import com.lanlera.light.views.widget.dw.DPos;
import com.lanlera.light.views.widget.dw.DRButton;
import com.lanlera.light.views.widget.dw.DTextView;
import com.lanlera.light.views.widget.dw.UnderlineUtil;
import com.lanlera.light.views.widget.line.LineChartData;
import com.lanlera.light.views.widget.popup.BasePopup;
import com.lanlera.light.views.widget.timer.CountDown;
import com.lanlera.light.views.widget.webview.ObservableWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DApplication.class)
public class WidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views placed in it can
        // be laid out and dialogs have a live window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Compares width and height as one "WxH" string, so a failure shows both numbers at once
     * instead of only the first one that differs.
     */
    private static void assertSize(int width, int height, Rect bounds) {
        assertEquals(width + "x" + height, bounds.width() + "x" + bounds.height());
    }

    @Test
    public void drawableWidgetsTakeTheToolDwDrawables() {
        // Pixel units keep the expected bounds independent of screen density. Both dwSize and
        // dwWidth are set, and the expected 12x12 below shows that the size wins over the 30px
        // width.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.dwLeft, "@mipmap/ic_back")
                .addAttribute(R.attr.dwSize, "12px").addAttribute(R.attr.dwWidth, "30px").build();
        // The same attribute set goes to all four widget kinds. Each must put the dwLeft icon in
        // slot 0 (left) and leave slot 2 (right) empty, following Android's left, top, right,
        // bottom order.
        for (TextView view : Arrays.asList(new DTextView(activity, attrs), new DButton(activity, attrs),
                new DEditView(activity, attrs), new DRButton(activity, attrs))) {
            assertSize(12, 12, view.getCompoundDrawables()[0].getBounds());
            assertNull(view.getCompoundDrawables()[2]);
        }

        DTextView text = new DTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dwTop, "@mipmap/ic_download").addAttribute(R.attr.dwHeight, "8px").build());
        // Only dwHeight is given here, yet a width of 24 is expected, so the widget must work out
        // the missing width itself.
        assertSize(24, 8, text.getCompoundDrawables()[1].getBounds());
        // setDrawable takes position, resource, width and height. Slot 1 is checked again
        // afterwards to show that adding a right icon leaves the top icon's 24x8 bounds unchanged.
        text.setDrawable(DPos.RIGHT, R.mipmap.ic_clear, 5, 6);
        assertSize(5, 6, text.getCompoundDrawables()[2].getBounds());
        assertSize(24, 8, text.getCompoundDrawables()[1].getBounds());
    }

    @Test
    public void clearEditShowsItsIconWhileFocusedWithTextAndClearsOnTap() {
        DClearEditView edit = new DClearEditView(activity, Robolectric.buildAttributeSet().build());
        // A fixed 300x80 layout gives the view a real width, which the clear-icon tap position
        // below is computed from. idle() runs the posted layout pass so getWidth() is no longer
        // zero.
        activity.setContentView(edit, new ViewGroup.LayoutParams(300, 80));
        shadowOf(Looper.getMainLooper()).idle();
        // Text set before the field has focus must not bring up the icon.
        edit.setText("abc");
        assertNull(edit.getCompoundDrawables()[2]);
        edit.requestFocus();
        // This second setText gives the view a text change while it has focus, which is when the
        // icon is expected to appear.
        edit.setText("abcd");
        assertNotNull(edit.getCompoundDrawables()[2]);

        // Only ACTION_UP events are sent, so the view must act on the up event alone. A tap at
        // x=10 is far from the right edge and must leave the text alone.
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("abcd", edit.getText().toString());
        // The right compound drawable sits just left of the right padding, so x = 300 -
        // paddingRight - 2 falls two pixels inside the icon's right edge.
        float iconX = edit.getWidth() - edit.getPaddingRight() - 2;
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, iconX, 10, 0));
        assertEquals("", edit.getText().toString());
        // With the text now empty, the icon is expected to be gone again.
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void underlineCountDownDialogsPopupAndWebViewCallbacks() {
        TextView label = new TextView(activity);
        UnderlineUtil.setUnderline(label);
        // Masking with the two flags lets the assertion ignore any other paint flags already set
        // and require only that both underline and anti-alias are on.
        assertEquals(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG,
                label.getPaintFlags() & (Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));

        List<Long> ticks = new ArrayList<>();
        CountDown countDown = new CountDown(3);
        countDown.setListener(new CountDown.Listener() {
            @Override
            public void onTick(long secLeft) {
                ticks.add(secLeft);
            }

            @Override
            public void onFinish() {
                ticks.add(-1L);
            }
        });
        countDown.start();
        // idleFor moves the paused main looper's clock 4 seconds ahead and runs every tick due in
        // that span. That covers the ticks for 3, 2 and 1 plus the finish call, which the listener
        // records as -1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[3, 2, 1, -1]", ticks.toString());

        LoadingDialog loading = new LoadingDialog(activity);
        loading.setMessage("加载中");
        loading.show();
        assertTrue(loading.isShowing());
        // The loading image must hold a frame animation, and the message set before show() must
        // appear in tv_loading.
        assertTrue(((ImageView) loading.findViewById(R.id.img_loading)).getDrawable() instanceof AnimationDrawable);
        assertEquals("加载中", ((TextView) loading.findViewById(R.id.tv_loading)).getText().toString());
        loading.dismiss();

        // Only checks that create, show and setProgress run without throwing; the progress value
        // itself is not asserted.
        Builder progress = new Builder(activity);
        progress.create().show();
        progress.setProgress(40);

        // The anonymous subclass supplies its layout through getLayoutId. It borrows the loading
        // layout, so tv_loading exists in it and toolbar does not.
        BasePopup popup = new BasePopup(activity) {
            @Override
            public int getLayoutId() {
                return R.layout.widget_loading;
            }
        };
        // Both lookups must return the very same instance for one id, and an id absent from the
        // layout must give null.
        assertSame(popup.getTextView(R.id.tv_loading), popup.getView(R.id.tv_loading));
        assertNull(popup.getView(R.id.toolbar));
        // No width is set, so MATCH_PARENT (-1) is the expected default.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, popup.getWidth());

        // The lambda can't assign to local ints, so it copies its four arguments into this
        // effectively final array.
        int[] scrolled = new int[4];
        ObservableWebView web = new ObservableWebView(activity);
        web.setOnScrollChangedCallback((l, t, oldl, oldt) -> {
            scrolled[0] = l;
            scrolled[1] = t;
            scrolled[2] = oldl;
            scrolled[3] = oldt;
        });
        // The assertion follows with no looper idling, so the callback must fire synchronously
        // inside scrollTo, reporting new (0, 50) and old (0, 0).
        web.scrollTo(0, 50);
        assertArrayEquals(new int[]{0, 50, 0, 0}, scrolled);

        // Once the activity is finishing, calling show() again is expected to leave the dialog
        // hidden.
        activity.finish();
        loading.show();
        assertFalse(loading.isShowing());
    }

    @Test
    public void lineChartStepFollowsTheLargestValueWhenConnected() {
        // With one point of 3000, the step is expected to be 50 while unconnected and 500 after
        // setConnected(true), so the connected flag alone changes the step for the same data.
        LineChartData data = new LineChartData();
        LineChartData.DataPoint point = new LineChartData.DataPoint();
        point.setValue(3000);
        data.setPoints(Arrays.asList(point));
        assertEquals(50, data.getStep());
        data.setConnected(true);
        assertEquals(500, data.getStep());
    }
}
