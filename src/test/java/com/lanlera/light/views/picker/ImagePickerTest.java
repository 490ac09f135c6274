/*
 * Tests ImagePicker's chooser dialog and its activity-result chain for gallery, camera and crop,
 * plus ImageUtils.getPath on a media documents URI. pick shows the chooser, clicks one item and
 * returns the activity started for result. The tests then feed that request code back to
 * onActivityResult. The listener records "source:path" strings, so each test can assert what was
 * delivered and when. MediaProvider answers queries from an in-memory SQLite table holding one
 * image row with id 12.
 */
package com.lanlera.light.views.picker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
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

    /**
     * Media store stand-in: one image row, queried through SQLite like the real provider.
     */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing null creates an in-memory database that lives only as long as the provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT)");
            // The only row: id 12 maps to the path that getPath is expected to return.
            db.execSQL("INSERT INTO images VALUES (12, '/sdcard/DCIM/a.jpg')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("images");
            // A media URI whose path is external/images/media/12 has four segments, so its last
            // segment is taken as the row id; shorter paths query the whole table.
            if (uri.getPathSegments().size() > 3) {
                builder.appendWhere("_id=" + ContentUris.parseId(uri));
            }
            // Projection, selection, arguments and sort order from the caller pass through
            // unchanged.
            return builder.query(db, projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Activity activity;

    private List<String> results = new ArrayList<>();

    private List<Integer> options = new ArrayList<>();

    private ImagePicker picker;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Camera and storage permissions are held before any option is chosen.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The picker is a shared instance, and the authority set here is the one the camera output
        // URI must carry.
        picker = ImagePicker.getInstance().setAuthority(activity.getPackageName() + ".fileprovider")
                .setListener((source, filePath) -> results.add(source + ":" + filePath));
    }

    private ShadowActivity.IntentForResult pick(int option) {
        // Each option the user clicks is also passed to the options listener.
        picker.show(activity, options::add);
        // The option constant is used directly as the list index to click.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(option);
        // Returns null when the click started nothing, as for cancel.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void galleryPickWithoutCropGivesThePickedFile() {
        ShadowActivity.IntentForResult gallery = pick(ImagePicker.OPTION_PICK_PHOTO);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "p.jpg");
        // With crop off, the picked file URI's path is delivered at once as a gallery result.
        picker.setEnableCrop(false).onActivityResult(gallery.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        assertEquals(ResultListener.SOURCE_GALLERY + ":" + photo.getPath(), results.get(0));

        // An OK result with no data must only show the error toast and add no result.
        picker.onActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals("图片文件错误", ShadowToast.getTextOfLatestToast());
        assertNull(pick(ImagePicker.OPTION_CANCEL));
        // Both clicks reached the options listener in order, and the failed result added nothing.
        assertEquals("[1, 2]", options.toString());
        assertEquals(1, results.size());
    }

    @Test
    public void cameraShotWithCropGivesTheCroppedFile() {
        // Mounted storage, the camera feature and a resolvable capture activity are set up so the
        // camera path can start.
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
        // The capture output goes through the file provider authority configured in setUp.
        assertEquals(activity.getPackageName() + ".fileprovider", output.getAuthority());

        // The camera returns no data, so the picker must use its own output URI and hand it to the
        // crop.
        picker.setEnableCrop(true).onActivityResult(shot.requestCode, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(output, crop.intent.getData());
        // Nothing is reported until the crop finishes.
        assertTrue(results.isEmpty());

        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop result also has no data, so the path comes from the crop's own output URI.
        picker.onActivityResult(crop.requestCode, Activity.RESULT_OK, null);
        assertEquals(ResultListener.SOURCE_CROP + ":" + cropped.getPath(), results.get(0));
    }

    @Test
    public void galleryPicksReachTheCropAndMediaDocumentsTheirPath() {
        ShadowActivity.IntentForResult gallery = pick(ImagePicker.OPTION_PICK_PHOTO);
        Uri picked = Uri.parse("content://photos/7");
        // With crop on, a gallery content URI is passed to the crop unchanged.
        picker.setEnableCrop(true).onActivityResult(gallery.requestCode, Activity.RESULT_OK,
                new Intent().setData(picked));
        assertEquals(picked, shadowOf(activity).getNextStartedActivityForResult().intent.getData());

        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = "com.android.providers.media.documents";
        // A documents provider with the media documents authority is made resolvable for the
        // lookup below.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        // MediaStore queries are answered by MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The document id "image%3A12" decodes to image:12, so the path of row 12 comes back.
        assertEquals("/sdcard/DCIM/a.jpg", ImageUtils.getPath(activity,
                Uri.parse("content://com.android.providers.media.documents/document/image%3A12")));
    }
}
