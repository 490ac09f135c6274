/*
 * Static helpers for the picker: intents for camera capture, gallery pick and system crop, plus
 * getPath, which resolves an image URI to a file path by reading the MediaStore _data column or
 * the URI's own path. Each launcher starts an activity for result, so the caller's
 * onActivityResult receives it under the given request code.
 */
package com.lanlera.light.views.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.lanlera.light.tool.ui.ToastUtils;

import java.util.List;

public class ImageUtils {

    /**
     * Checks the system camera feature, not whether a capture app is installed; openCamera checks
     * that separately.
     */
    public static boolean hasCamera(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static void openCamera(Activity activity, Uri cameraUri, int requestCode) {
        if (!hasCamera(activity)) {
            ToastUtils.show("");
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no activity can handle the capture intent, nothing is launched.
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfoList == null || resInfoList.size() == 0) {
            ToastUtils.show("");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later the output URI comes from FileProvider in ImagePicker, and the
            // capture app is granted read access to it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        //将用于输出的文件Uri传递给相机
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册
     */
    public static void openGallery(Activity activity, int requestCode) {

        try {
            Intent intent;
            // Below KitKat any image content is requested with GET_CONTENT; from KitKat on, the
            // user picks from external MediaStore images. A failure to launch only shows a toast.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtils.show("打开相机失败");
        }
    }

    public static void cropImage(Activity activity, Uri srcUri, Uri output, CropConfig opts, int requestCode) {
        // Launches the crop action by its action string rather than an SDK constant; the extras
        // carry the CropConfig values.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        cropIntent.setDataAndType(srcUri, "image/*");
        cropIntent.putExtra("crop", true);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("outputX", opts.outputX);
        cropIntent.putExtra("outputY", opts.outputY);
        cropIntent.putExtra("aspectX", opts.aspectX);
        cropIntent.putExtra("aspectY", opts.aspectY);
        cropIntent.putExtra("noFaceDetection", "true");
        // return-data false together with EXTRA_OUTPUT asks the cropper to write to output rather
        // than return a bitmap in the result intent.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);

        activity.startActivityForResult(cropIntent, requestCode);
    }

    /**
     * Returns null when no path can be found; on KitKat and later, document URIs are handled too.
     */
    @SuppressLint("NewApi")
    public static String getPath(final Context context, final Uri uri) {
        // 判断版本是否在4.4以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getPathKitKat(context, uri);
        } else {
            return getPathBelowKitKat(context, uri);
        }
    }

    /**
     * 获取低于4.4版本的图片路径
     */
    private static String getPathBelowKitKat(Context context, Uri uri) {
        return ImageUtils.getDataColumn(context, uri, null, null);
    }

    /**
     * 获取4.4以上版本的图片路径
     */
    @SuppressLint("NewApi")
    private static String getPathKitKat(final Context context, final Uri uri) {
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document中获取Id
            final String docId = DocumentsContract.getDocumentId(uri);
            // MediaProvider
            if (isMediaDocument(uri)) {
                final String selection = "";
                final String[] selectionArgs = {
                        docId.split(":")[1] // 解析出数字格式的Id
                };

                // The id goes into the Uri, as the selection has no placeholder to bind it to.
                final Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.valueOf(selectionArgs[0]));

                return ImageUtils.getDataColumn(context, contentUri, selection, null);
            }

            // DownloadsProvider
            else if (isDownloadsDocument(uri)) {
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                return ImageUtils.getDataColumn(context, contentUri, null, null);
            }
        }

        // 处理content类型Uri
        else if (uri.getScheme() != null) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return ImageUtils.getDataColumn(context, uri, null, null);
            } else if ("file".contains(uri.getScheme())) {
                return uri.getPath();
            }
        }
        // Documents from other providers and URIs with no scheme end here.
        return null;
    }

    /**
     * Reads the _data column of the first row; an empty cursor or any exception gives null, and
     * the cursor is closed in every case, including after the return.
     */
    private static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri
                .getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri
                .getAuthority());
    }

}
