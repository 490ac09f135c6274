package com.lanlera.light.views.picker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lanlera.light.app.DApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DApplication.class)
public class ImagePickerTest {

    private Activity activity;

    private List<String> results = new ArrayList<>();

    private List<Integer> options = new ArrayList<>();

    private ImagePicker picker;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        picker = ImagePicker.getInstance().setAuthority(activity.getPackageName() + ".fileprovider")
                .setListener((source, filePath) -> results.add(source + ":" + filePath));
    }

    private ShadowActivity.IntentForResult pick(int option) {
        picker.show(activity, options::add);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(option);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void galleryPickWithoutCropGivesThePickedFile() {
        ShadowActivity.IntentForResult gallery = pick(ImagePicker.OPTION_PICK_PHOTO);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "p.jpg");
        picker.setEnableCrop(false).onActivityResult(gallery.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        assertEquals(ResultListener.SOURCE_GALLERY + ":" + photo.getPath(), results.get(0));

        picker.onActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals("图片文件错误", ShadowToast.getTextOfLatestToast());
        assertNull(pick(ImagePicker.OPTION_CANCEL));
        assertEquals("[1, 2]", options.toString());
        assertEquals(1, results.size());
    }

    @Test
    public void cameraShotWithCropGivesTheCroppedFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageManager pm = activity.getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Shoot";
        shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        ShadowActivity.IntentForResult shot = pick(ImagePicker.OPTION_TAKE_PHOTO);
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(activity.getPackageName() + ".fileprovider", output.getAuthority());

        picker.setEnableCrop(true).onActivityResult(shot.requestCode, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(output, crop.intent.getData());
        assertTrue(results.isEmpty());

        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picker.onActivityResult(crop.requestCode, Activity.RESULT_OK, null);
        assertEquals(ResultListener.SOURCE_CROP + ":" + cropped.getPath(), results.get(0));
    }
}
