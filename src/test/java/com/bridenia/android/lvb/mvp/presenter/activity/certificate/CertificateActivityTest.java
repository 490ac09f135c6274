/*
 * Fills in CertificateActivity end to end against the test backend and checks that the form goes
 * off for review. Photos come through the image picker dialog and a faked gallery result. The city
 * comes from three linked wheels in a popup, and income, job, education and marital status from
 * option popups; choose and turn drive these popups. After the commit, the session status and the
 * backend's auth state are both expected to read 2, and a certificate broadcast is expected to
 * have gone out.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.certificate;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridenia.android.lvb.AppTests;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.auth.AuthServiceImpl;
import com.bridenia.android.lvb.domain.auth.model.AuthInfo;
import com.bridenia.android.lvb.domain.city.Area;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.mvp.BroadcastActions;
import com.bridenia.android.lvb.mvp.auth.PersonalInfo;
import com.bridenia.android.lvb.util.widget.wheel.WheelView;
import com.lanlera.light.views.picker.ImagePicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificateActivityTest {

    @Rule
    public AppTests.Backend backend = new AppTests.Backend();

    /**
     * The helpers read this field, so each test sets it before calling them.
     */
    private CertificateActivity activity;

    /** Taps the row, then the popup's option; the popup closes with the choice. */
    private void choose(int row, int option) {
        activity.findViewById(row).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(option).performClick();
        assertFalse(popup.isShowing());
    }

    private void turn(WheelView wheel, int to) {
        // setValue only moves the wheel, so the change listener is called by hand with the old and
        // new value to make the linked wheels refill.
        int from = wheel.getValue();
        wheel.setValue(to);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, from, to);
    }

    @Test
    public void photosCityOptionsAndDetailsAreSubmittedForReview() throws Exception {
        String userId = AppTests.login(backend.server, "13800000061").getUserInfo().getUserId();
        // A province with no cities is saved before the screen opens, so the province wheel can
        // include one whose city list is empty.
        Area noCities = new Area();
        noCities.setPostalCode(810000);
        noCities.setPid("1");
        noCities.setName("香港");
        noCities.setGrade("1");
        noCities.save();
        activity = Robolectric.buildActivity(CertificateActivity.class).setup().get();
        // Storage reading is granted so that picking from the gallery can go ahead.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The phone field is filled from the logged-in session.
        assertEquals("13800000061", ((EditText) activity.findViewById(R.id.edt_phone)).getText().toString());

        // each photo: the picker's options, the gallery, its answer
        File photo = new File(activity.getCacheDir(), "photo.png");
        // A 1600 × 1200 PNG in the cache directory is the file the gallery returns for all three
        // images.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", photo);
        for (int image : new int[]{R.id.img_id_1, R.id.img_id_2, R.id.img_card}) {
            activity.findViewById(image).performClick();
            // The picker dialog's pick-photo item starts an ACTION_PICK intent for a result, which
            // is answered with the file's URI.
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(ImagePicker.OPTION_PICK_PHOTO);
            ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
            shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        // The paths are filled only after the picked images are handled, so the test waits until
        // all three are set.
        AppTests.waitFor(() -> activity.certModel.getIdFrontPath() != null && activity.certModel.getIdBackPath() != null
                && activity.certModel.getBankCardPath() != null);
        // a large photo is uploaded scaled down to 800 pixels
        byte[] jpeg = Base64.getDecoder().decode(activity.certModel.getIdFrontPath());
        assertEquals(800, ImageIO.read(new ByteArrayInputStream(jpeg)).getWidth());

        // the agreement box enables commit; a missing name is reported first
        View commit = activity.findViewById(R.id.btn_commit);
        // Commit stays disabled until the agreement is ticked, and on an empty form it reports the
        // real-name field first.
        assertFalse(commit.isEnabled());
        activity.findViewById(R.id.ck_agreement).performClick();
        assertTrue(commit.isEnabled());
        commit.performClick();
        assertEquals("真实姓名", ShadowToast.getTextOfLatestToast());

        // the city wheels: a province brings its cities, a city its districts
        activity.findViewById(R.id.lyt_city).performClick();
        WheelView provinces = (WheelView) AppTests.popup(R.id.wheel_province), cities = (WheelView) AppTests.popup(R.id.wheel_city),
                districts = (WheelView) AppTests.popup(R.id.wheel_district);
        // The first province lists three cities and index 4 has none. Index 1 lists three cities
        // and fills the district wheel for the first one, and city index 1 then lists its own
        // districts.
        assertEquals("广东省", provinces.getDisplayedValues()[0]);
        assertEquals("[广州市, 深圳市, 珠海市]", Arrays.toString(cities.getDisplayedValues()));
        turn(provinces, 4);
        assertEquals("[]", Arrays.toString(cities.getDisplayedValues()));
        turn(provinces, 1);
        assertEquals("[杭州市, 宁波市, 温州市]", Arrays.toString(cities.getDisplayedValues()));
        assertEquals("上城区", districts.getDisplayedValues()[0]);
        turn(cities, 1);
        assertEquals("[海曙区, 江北区, 北仑区]", Arrays.toString(districts.getDisplayedValues()));
        turn(districts, 2);
        // Sure writes the three chosen names, joined by hyphens, into the city row.
        AppTests.popup(R.id.btn_sure).performClick();
        assertEquals("浙江省-宁波市-北仑区", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());

        // the four option popups store their rows' tags
        choose(R.id.lyt_income, R.id.lyt_3);
        choose(R.id.lyt_job, R.id.lyt_2);
        choose(R.id.lyt_education, R.id.lyt_1);
        choose(R.id.lyt_marriage, R.id.lyt_2);
        PersonalInfo info = activity.certModel.getUserInfo();
        assertEquals("330200 2 1 0 0", info.getCityId() + " " + info.getIncomeId() + " " + info.getJobId() + " "
                + info.getEducationId() + " " + info.getMaritalStatus());

        ((EditText) activity.findViewById(R.id.edt_real_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.edt_card_id)).setText("33020319900101123X");
        ((EditText) activity.findViewById(R.id.edt_detail)).setText("中山路1号");
        commit.performClick();
        // Submission completes asynchronously, so the test waits until the screen is finishing.
        AppTests.waitFor(activity::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The session status is 2, the first broadcast is the certificate action, and the
        // backend's auth state for this user is also 2.
        assertEquals(2, UserSession.getInstance().getStatus());
        assertEquals(BroadcastActions.certificateAction,
                shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
        AuthInfo state = AppTests.await(cb -> new AuthServiceImpl().getAuthState(userId, cb), null);
        assertEquals(2, state.getAuthStatus());
    }
}
