/*
 * Loads the picked image on a background thread, builds a preview bitmap and saves a resized copy
 * under huang/Camera/ on external storage. Type 0 resolves a gallery result Intent to a file path;
 * type 1 reads the fixed camera file. The thread writes imagePath, tempPath and imageFile on the
 * activity, which UploadClickListener and UploadThread read later. The bitmap goes to the handler
 * as message 1, the form ThumbnailHandler shows. For type 1, imagePath must already be set, as
 * PickImageDialogListener does before it starts the camera.
 */
package com.zenvitra.huang;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.zenvitra.huang.data.BitmapUtils;
import com.zenvitra.huang.data.ImageUtils;
import com.zenvitra.util.Tool;

import java.io.File;
import java.io.IOException;

/**
 * 加载图片线程
 *
 */
final class ImageLoadThread extends Thread {
    /**
     * 0 means a gallery pick whose result is in data, and 1 means a photo the camera wrote to
     * huang_up.jpg. Any other value finds no bitmap and returns without changes.
     */
    private final int type;
    private final Intent data;
    private final Handler handler;
    final UploadimageActivity activity;

    ImageLoadThread(UploadimageActivity uploadimageActivity, int type, Intent value, Handler uploadHandler) {
        this.activity = uploadimageActivity;
        this.type = type;
        this.data = value;
        this.handler = uploadHandler;
    }

    @Override
    public final void run() {
        try {
            Bitmap thumbBitmap = null;
            if (this.type == 0) {
                // Without a result Intent, nothing is loaded or sent, and the activity's fields
                // keep their values.
                if (this.data == null) {
                    return;
                }
                Uri selectedImageUri = this.data.getData();
                // The URI is decoded so that escaped characters, such as %20, match the prefixes
                // below and give a usable file path.
                String imagePath = Uri.decode(selectedImageUri.toString());
                String selectedImagePath = null;
                String uriPrefix = "file:///sdcard" + File.separator;
                String uriPrefix2 = "file:///mnt/sdcard" + File.separator;
                if (imagePath.startsWith(uriPrefix)) {
                    selectedImagePath = Environment.getExternalStorageDirectory().getPath() + File.separator
                            + imagePath.substring(uriPrefix.length());
                } else if (imagePath.startsWith(uriPrefix2)) {
                    selectedImagePath = Environment.getExternalStorageDirectory().getPath() + File.separator
                            + imagePath.substring(uriPrefix2.length());
                }

                // Any other URI, such as a content: one, is resolved through the media provider's
                // DATA column. A null cursor or an empty result leaves imagePath as "".
                if (Tool.isBlank(selectedImagePath)) {
                    String[] proj = {
                        MediaStore.Images.Media.DATA
                    };
                    Cursor cursor = activity.managedQuery(selectedImageUri, proj, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            activity.imagePath = cursor.getString(column_index);
                        } else {
                            activity.imagePath = "";
                        }
                    } else {
                        activity.imagePath = "";
                    }
                } else {
                    activity.imagePath = selectedImagePath;
                }

                // When the API check passes, this looks up a ready-made micro thumbnail by
                // matching the file's display name among the external images. Column 0 of the
                // first matching row is the _ID that selects it.
                if (Tool.isApiLevelSupported()) {
                    final String[] thumbColumns = new String[] { MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DISPLAY_NAME};
                    String imageName = ImageUtils.getFileName(activity.imagePath);
                    String whereClause = MediaStore.Images.Media.DISPLAY_NAME + "=?";
                    Cursor thumbCursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            thumbColumns, whereClause, new String[] { String.valueOf(imageName) }, null);
                    if ((thumbCursor != null) && (thumbCursor.getCount() > 0) && (thumbCursor.moveToFirst())) {
                        ContentResolver thumbResolver = activity.getContentResolver();
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        bmOptions.inSampleSize = 1;
                        thumbBitmap = MediaStore.Images.Thumbnails.getThumbnail(thumbResolver,
                                thumbCursor.getInt(0),
                                MediaStore.Images.Thumbnails.MICRO_KIND, bmOptions);
                    }
                }

                // Fallback: decode the file itself when no provider thumbnail was found or the API
                // check did not pass.
                if (thumbBitmap == null && !Tool.isBlank(activity.imagePath)) {
                    thumbBitmap = BitmapUtils.loadBitmap(activity.imagePath);
                }
            } else if (this.type == 1) {
                // This is the same folder and file name that PickImageDialogListener gives the
                // camera as EXTRA_OUTPUT.
                String pathCamera = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/huang/Camera/";
                String pathCameraFile = pathCamera + "huang_up.jpg";
                if (!Tool.isBlank(pathCameraFile)) {
                    thumbBitmap = BitmapUtils.loadBitmap(pathCameraFile);
                }
            }

            // With no bitmap there is nothing to preview, so imageFile and tempPath keep their
            // earlier values.
            if (null == thumbBitmap) {
                return;
            }

            String cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/huang/Camera/";
            File file = new File(cameraPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            // Name part of the source path. For the camera it is huang_up.jpg, which gives the
            // copy thumb_huang_up.jpg.
            String imgname = ImageUtils.getFileName(activity.imagePath);
            String heihei = cameraPath + imgname;
            // A picked file that is already a thumb_ copy in this folder is reused as is;
            // otherwise thumb_ plus the name is reused (gallery) or created (always for the
            // camera, whose fixed file name holds a new photo each time).
            if (imgname.startsWith("thumb_") && new File(heihei).exists()) {
                activity.tempPath = heihei;
                activity.imageFile = new File(activity.tempPath);
            } else {
                String newName = "thumb_" + imgname;
                String pathName = cameraPath + newName;
                activity.tempPath = pathName;
                if (this.type == 0 && new File(activity.tempPath).exists()) {
                    activity.imageFile = new File(activity.tempPath);
                } else {
                    try {
                        saveThumbnail(activity.imagePath, activity.tempPath);
                        activity.imageFile = new File(activity.tempPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // what=1 with a non-null bitmap in obj is what ThumbnailHandler checks before it shows
            // the preview.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = thumbBitmap;
            this.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成缩略图，长边超过800时按比例缩小，以质量80保存
     */
    private static void saveThumbnail(String sourcePath, String thumbPath) throws IOException {
        // The long side is scaled down to 800 and the ratio is kept. For example, 1600x1200 scales
        // by 0.5 to 800x600, and 600x400 stays as it is. The int casts truncate, so 1000x333
        // becomes 800x266. If decoding returns null, nothing is written and nothing is thrown.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap source = BitmapUtils.decodeBitmap(sourcePath, options);
        if (source != null) {
            int[] size = {source.getWidth(), source.getHeight()};
            if (size[0] > 800 || size[1] > 800) {
                double scale = 800.0 / Math.max(size[0], size[1]);
                size = new int[] {(int) (size[0] * scale), (int) (scale * size[1])};
            }
            BitmapUtils.saveBitmap(null, thumbPath, BitmapUtils.scaleBitmap(source, size[0], size[1]), 80);
        }
    }
}
