/*
 * Lets the user take or pick a photo, optionally crop it, and reports the resulting file path. One
 * shared instance keeps the activity, target files, URIs and listener between show and the
 * activity's onActivityResult and onRequestPermissionsResult, which the activity must forward
 * here. show prepares a fresh camera file and shows a dialog; the chosen item opens the camera or
 * gallery, asking for permissions first when needed. With cropping on, the camera or gallery
 * result starts a crop and only the crop result reaches the listener; otherwise the source path is
 * reported at once.
 */
package com.lanlera.light.views.picker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.lanlera.light.R;
import com.lanlera.light.tool.io.FileUtils;
import com.lanlera.light.tool.ui.ToastUtils;

import java.io.File;

/**
 * usage:
 * <pre>
 *     private ImagePicker manager;
 *
 *     &#064;Override
 *     protected void onCreate(Bundle savedInstanceState) {
 *         super.onCreate(savedInstanceState);
 *
 *         manager = ImagePicker.getInstance();
 *
 *         manager.setListener(new ResultListener() {
 *             &#064;Override
 *             public void onResult(int source, String filePath) {
 *             }
 *         });
 *     }
 *
 *     &#064;Override
 *     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 *         manager.onActivityResult(requestCode, resultCode, data);
 *     }
 *
 *     &#064;Override
 *     public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
 *         manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
 *     }
 * </pre>
 * <p>
 * do photo pick:
 * <pre>
 *     manager.show(this, new ImagePicker.OnPickCallback() {
 *          &#064;Override
 *          public void onPick(int option) {
 *          }
 *     });
 * </pre>
 */
public final class ImagePicker {

    public static final int OPTION_TAKE_PHOTO = 0;

    public static final int OPTION_PICK_PHOTO = 1;

    public static final int OPTION_CANCEL = 2;

    /**
     * Permission request codes arrive in onRequestPermissionsResult and the other three in
     * onActivityResult, so they must stay distinct.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 10001;

    private static final int REQUEST_STORAGE_PERMISSION = 10002;

    private static final int REQUEST_CAMERA = 1001;

    private static final int REQUEST_GALLERY = 1002;

    private static final int REQUEST_CROP = 1003;

    private static ImagePicker instance;

    /**
     * Replaced in show by the app's external pictures directory before any file is created.
     */
    private String imageDir = "camera";

    private boolean enableCrop = true;

    /**
     * Default crop is 3:2 at 300x200.
     */
    private CropConfig cropOptions = new CropConfig().setAspectX(3).setAspectY(2).setOutputX(300).setOutputY(200);

    private Activity activity;

    /**
     * First the capture target set in show, then replaced by the crop output in startCrop.
     */
    private File cameraFile;

    private Uri cameraUri, cropUri;

    private ResultListener listener;

    /**
     * FileProvider authority for building content URIs on Android N and later; it must be set
     * before show is used there.
     */
    private String authority;

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }

        return instance;
    }

    public ImagePicker setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }


    public ImagePicker setAuthority(String authority) {
        this.authority = authority;
        return this;
    }

    public ImagePicker setCropOptions(CropConfig cropOptions) {
        this.cropOptions = cropOptions;
        return this;
    }

    public ImagePicker setListener(ResultListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, final OnPickCallback callback) {
        this.activity = activity;
        imageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File dirFile = new File(imageDir);
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            ToastUtils.show("无法创建文件");
            return;
        }
        // A new nanoTime-based name for each show keeps earlier captures from being overwritten,
        // e.g. 123456789.jpg.
        cameraFile = new File(imageDir, Long.toString(System.nanoTime()) + ".jpg");

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item in R.array.photo_pick_options, so the item
                // order must match the OPTION_ constants 0, 1, 2. The callback sees the choice
                // before the camera or gallery opens.
                if (callback != null) {
                    callback.onPick(which);
                }

                switch (which) {
                    case OPTION_TAKE_PHOTO:
                        openCamera();
                        break;

                    case OPTION_PICK_PHOTO:
                        openGallery();
                        break;

                    case OPTION_CANCEL:
                        break;
                }

                dialog.dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(R.array.photo_pick_options, listener);
        // Tapping outside cancels without invoking the item listener, so the callback is not
        // called then.
        builder.show().setCanceledOnTouchOutside(true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // startCrop returns true only with cropping off, so the camera path is reported
                // here; with cropping on the report comes later under REQUEST_CROP.
                if (startCrop(cameraUri)) {
                    notifyResult(ResultListener.SOURCE_CAMERA, cameraFile.getAbsolutePath());
                }
            } else if (requestCode == REQUEST_GALLERY && data != null) {
                Uri source = data.getData();
                // On N and later a file path is turned into a FileProvider URI so the crop app can
                // be granted read access.
                if (enableCrop && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String path = ImageUtils.getPath(activity, source);
                    // A content Uri without a file path goes to the crop as it is.
                    if (path != null) {
                        source = FileProvider.getUriForFile(activity, authority, new File(path));
                    }
                }

                if (startCrop(source)) {
                    // Reached only with cropping off, so source is still the gallery's own URI
                    // here.
                    notifyResult(ResultListener.SOURCE_GALLERY, ImageUtils.getPath(activity, source));
                }
            } else if (requestCode == REQUEST_CROP) {
                notifyResult(ResultListener.SOURCE_CROP, ImageUtils.getPath(activity, cropUri));
            }
        }
    }

    private void notifyResult(int from, String filePath) {
        if (listener != null) {
            listener.onResult(from, filePath);
        }
    }

    /**
     * Returns true when the caller should report the source now; false means the URI was null or a
     * crop has been started.
     */
    private boolean startCrop(Uri source) {
        if (source == null) {
            ToastUtils.show("图片文件错误");
            return false;
        }

        if (!enableCrop) {
            return true;
        }

        // The crop writes to a new <nanoTime>_cropped.jpg in the same directory, and cameraFile
        // now points at it.
        cameraFile = new File(imageDir, Long.toString(System.nanoTime()) + "_cropped.jpg");
        cropUri = Uri.fromFile(cameraFile);

        ImageUtils.cropImage(activity, source, cropUri, cropOptions, REQUEST_CROP);

        return false;
    }

    private void openCamera() {
        // If either permission is missing, both are requested together; the grant arrives in
        // onRequestPermissionsResult, which repeats the launch.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
        } else {
            if (isSdCardAvailable()) {
                cameraUri = Uri.fromFile(cameraFile);
                // Android N and later reject file URIs handed to another app, so a FileProvider
                // URI is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraUri = FileProvider.getUriForFile(activity, authority, cameraFile);
                }
                ImageUtils.openCamera(activity, cameraUri, REQUEST_CAMERA);
            } else {
                ToastUtils.showLong("设备没有SD卡！");
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // Only the first result is checked, which is CAMERA, as it comes first in the
                // request array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isSdCardAvailable()) {
                        cameraUri = Uri.fromFile(cameraFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cameraUri = FileProvider.getUriForFile(activity, authority, cameraFile);
                        }
                        ImageUtils.openCamera(activity, cameraUri, REQUEST_CAMERA);
                    } else {

                        ToastUtils.showLong("设备没有SD卡！");
                    }
                } else {
                    ToastUtils.showLong("");
                }
                break;

            case REQUEST_STORAGE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage was granted after openGallery asked for it, so the gallery opens
                    // now.
                    ImageUtils.openGallery(activity, REQUEST_GALLERY);
                } else {
                    ToastUtils.showLong("请允许打操作SDCard！！");
                }
                break;
        }
    }

    private void openGallery() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        } else {
            ImageUtils.openGallery(activity, REQUEST_GALLERY);
        }
    }

    private boolean isSdCardAvailable() {
        return FileUtils.getInstance().isSdCardMounted();
    }

    /**
     * Called with the tapped option index before the picker acts on it.
     */
    public interface OnPickCallback {

        /**
         * OPTION_TAKE_PHOTO 0
         * OPTION_PICK_PHOTO 1
         * OPTION_CANCEL 2
         *
         * @param option
         */
        void onPick(int option);
    }

}
